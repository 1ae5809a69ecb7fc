package yuku.alkitab.base.smartsearch;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Word families keyed by their root, with a reverse index from each word to its root.
 */
public final class SearchLexicon {
	/** Identifier of this lexicon. */
	@NonNull
	public final String id;

	@NonNull
	public final LexiconOrigin origin;

	@NonNull
	public final Map<String, List<String>> families;

	/** Time taken to load, in milliseconds. */
	public final long loadMillis;

	/** family member word -> its root (roots map to themselves), for FamilyMatcher. */
	@NonNull
	public final HashMap<String, String> rootOf;

	public SearchLexicon(@NonNull String id, @NonNull LexiconOrigin origin, @NonNull Map<String, List<String>> families, long loadMillis) {
		this.id = id;
		this.origin = origin;
		this.families = families;
		this.loadMillis = loadMillis;

		final HashMap<String, String> map = new HashMap<>(families.size() * 8);
		// A word listed in several families maps to whichever root this iteration reaches last.
		for (Map.Entry<String, List<String>> entry : families.entrySet()) {
			final String root = entry.getKey();
			for (String word : entry.getValue()) {
				map.put(word, root);
			}
		}
		// Runs after every member has been mapped, so a root also listed in another family keeps
		// that family's root rather than itself.
		for (String root : families.keySet()) {
			if (!map.containsKey(root)) {
				map.put(root, root); // a root not listed under another family maps to itself
			}
		}
		rootOf = map;
	}

	/** Total words across all families. */
	public int getFormCount() {
		// Counts list entries, so a word repeated across families counts once per listing.
		int n = 0;
		for (List<String> forms : families.values()) {
			n += forms.size();
		}
		return n;
	}
}
