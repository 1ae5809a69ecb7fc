package yuku.alkitab.base.smartsearch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import yuku.alkitab.base.util.QueryTokenizer;

/** Resolves each distinct token of a query to a PlannedTerm. */
public final class SmartSearchPlanner {
	public final @Nullable SearchLexicon lexicon;
	public final @Nullable VersionVocabulary vocabulary;

	public SmartSearchPlanner(@Nullable SearchLexicon lexicon, @Nullable VersionVocabulary vocabulary) {
		this.lexicon = lexicon;
		this.vocabulary = vocabulary;
	}

	public @NonNull ArrayList<PlannedTerm> plan(@NonNull String query) {
		final ArrayList<PlannedTerm> terms = new ArrayList<>();
		final String[] tokens = QueryTokenizer.tokenize(query);
		// Drops repeated tokens but keeps first-seen order; "a b a" plans a, then b, one term
		// each.
		final LinkedHashSet<String> distinctTokens = new LinkedHashSet<>(MapsKt.mapCapacity(tokens.length));
		ArraysKt.toCollection(tokens, distinctTokens);
		for (String token : CollectionsKt.toList(distinctTokens)) {
			terms.add(planToken(token));
		}
		return terms;
	}

	@NonNull
	private PlannedTerm planToken(@NonNull String token) {
		final SearchLexicon lex = this.lexicon;
		// Plussed tokens skip the lexicon entirely; 0xF0 leaves root null and forms empty, and
		// phrases get no count.
		if (QueryTokenizer.isPlussedToken(token)) {
			final String bare = QueryTokenizer.tokenWithoutPlus(token);
			final boolean exactPhrase = QueryTokenizer.tokenizeMultiwordToken$Alkitab(bare) != null;
			return new PlannedTerm(
				bare,
				exactPhrase ? TermKind.PHRASE : TermKind.EXACT_WORD,
				exactPhrase ? Resolution.EXPLICIT_PHRASE : Resolution.EXPLICIT_EXACT,
				token, null, null, exactPhrase || vocabulary == null ? -1 : vocabulary.countOf(bare),
				0xF0
			);
		}

		if (lex == null) {
			// 0x1F0 replaces the passed 0 with -1, so the count reads as not counted.
			return new PlannedTerm(token, TermKind.SUBSTRING, Resolution.SMART_OFF, token, null, null, 0, 0x1F0);
		}

		final HashMap<String, String> rootOf = lex.rootOf;

		// Only letters and hyphens can make up a lexicon word; anything else goes
		// straight to substring matching.
		for (int i = 0; i < token.length(); i++) {
			final char c = token.charAt(i);
			if (!Character.isLetter(c) && c != '-') {
				return new PlannedTerm(token, TermKind.SUBSTRING, Resolution.NOT_A_WORD, token, null, null, 0, 0x1F0);
			}
		}

		// This lookup uses the token's own case; only the peeling below lowercases it.
		if (rootOf.containsKey(token)) {
			final String root = rootOf.get(token);
			return family(token, root, Resolution.LEXICON_DIRECT, CollectionsKt.<PeelStep>emptyList(), lex);
		}

		// A word the version itself contains is searched as its own exact word,
		// without peeling it down to a root.
		if (vocabulary != null && (vocabulary.counts.containsKey(token) || vocabulary.partCounts.containsKey(token))) {
			return new PlannedTerm(
				token,
				TermKind.EXACT_WORD,
				Resolution.OWN_FAMILY,
				"+" + token,
				token,
				Collections.singletonList(token),
				vocabulary.countOf(token),
				0xC0
			);
		}

		// Peel suffixes and prefixes breadth-first, up to 4 levels, until a word
		// known to the lexicon is reached.
		final String lower = token.toLowerCase(Locale.ROOT);
		// steps keeps, for each reached word, the step that first produced it; seen stops a word
		// from being queued twice.
		final HashMap<String, PeelStep> steps = new HashMap<>();
		final HashSet<String> seen = new HashSet<>(MapsKt.mapCapacity(1));
		seen.add(lower);
		List<String> frontier = Collections.singletonList(lower);
		List<PeelStep> peels = null;
		search:
		for (int depth = 0; depth < 4; depth++) {
			final ArrayList<String> next = new ArrayList<>();
			for (String word : frontier) {
				if (rootOf.containsKey(word)) {
					peels = SearchLab.pathTo(word, steps);
					break search;
				}
				for (String suffix : SearchLab.SUFFIXES) {
					// The stem must keep at least 3 characters; a 6-letter word can shed a suffix
					// of at most 3.
					if (word.endsWith(suffix) && word.length() - suffix.length() >= 3) {
						final String stem = word.substring(0, word.length() - suffix.length());
						if (seen.add(stem)) {
							steps.put(stem, new PeelStep(word, stem, suffix, false, ""));
							next.add(stem);
						}
					}
				}
				for (String prefix : SearchLab.PREFIXES) {
					if (word.startsWith(prefix) && word.length() - prefix.length() >= 3) {
						final String rest = word.substring(prefix.length());
						for (String restored : SearchLab.restoresFor(prefix, rest.charAt(0))) {
							final String candidate = restored + rest;
							if (seen.add(candidate)) {
								steps.put(candidate, new PeelStep(word, candidate, prefix, true, restored));
								next.add(candidate);
							}
						}
					}
				}
			}
			if (next.isEmpty()) {
				break;
			}
			frontier = next;
		}

		// A path with no steps means the lowercased token is itself a lexicon word.
		if (peels != null) {
			// The family root is the root of the last step's target word, or of the lowercased token.
			final String root = rootOf.get(peels.isEmpty() ? lower : peels.get(peels.size() - 1).to);
			return family(token, root, peels.isEmpty() ? Resolution.LEXICON_DIRECT : Resolution.LEXICON_PEELED, peels, lex);
		}

		return new PlannedTerm(
			token,
			TermKind.SUBSTRING,
			Resolution.FALLBACK_LETTERS,
			token,
			null,
			null,
			vocabulary != null ? vocabulary.countOf(token) : -1,
			0xF0
		);
	}

	@NonNull
	public PlannedTerm family(@NonNull String typed, @NonNull String root, @NonNull Resolution resolution, @NonNull List<PeelStep> peels, @NonNull SearchLexicon lex) {
		final List<String> listed = lex.families.get(root);
		// Without a listed family the forms are just the root; a missing root, then a missing
		// typed word, is put in front of the list.
		List<String> forms = listed == null ? Collections.singletonList(root) : listed;
		if (!forms.contains(root)) {
			forms = CollectionsKt.plus(Collections.singletonList(root), forms); // the root comes first
		}
		if (!forms.contains(typed)) {
			forms = CollectionsKt.plus(Collections.singletonList(typed), forms); // the typed word is always one of the forms
		}
		final PlannedTerm term = new PlannedTerm(
			typed,
			TermKind.FAMILY,
			resolution,
			typed, // the legacy token is the bare typed word
			root,
			forms,
			peels,
			new FamilyMatcher(CollectionsKt.toHashSet(forms), lex.rootOf.keySet()),
			-1
		);
		// Without a vocabulary the count stays -1; otherwise the counts of all forms are summed
		// and the matcher already built is reused.
		if (vocabulary == null) {
			return term;
		}
		int occurrences = 0;
		for (String member : forms) {
			occurrences += vocabulary.countOf(member);
		}
		return new PlannedTerm(typed, TermKind.FAMILY, resolution, typed, root, forms, peels, term.matcher, occurrences);
	}
}
