package yuku.alkitab.base.smartsearch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Which lexicon to search with, and why.
 */
public final class LexiconSelection {
	/** May be null. */
	public final @Nullable SearchLexicon lexicon;

	@NonNull
	public final SelectionReason reason;

	/** Word counts of the loaded version; may be null. */
	public final @Nullable VersionVocabulary vocabulary;

	/**
	 * Stores the arguments as given; lexicon and vocabulary may each be null, while reason must
	 * not be.
	 */
	public LexiconSelection(@Nullable SearchLexicon lexicon, @NonNull SelectionReason reason, @Nullable VersionVocabulary vocabulary) {
		this.lexicon = lexicon;
		this.reason = reason;
		this.vocabulary = vocabulary;
	}
}
