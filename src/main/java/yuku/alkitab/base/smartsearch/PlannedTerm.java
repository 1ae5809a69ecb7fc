package yuku.alkitab.base.smartsearch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * How one typed query term resolved in the planner.
 */
public final class PlannedTerm {
	@NonNull
	public final String typed;

	@NonNull
	public final TermKind kind;

	@NonNull
	public final Resolution resolution;

	/**
	 * The token handed on to the search engine for this term: "+word" for a word
	 * searched as its own exact family, the bare typed word for family rungs.
	 * Substring rungs carry the typed word here unchanged.
	 */
	@NonNull
	public final String legacyToken;

	/** Null on every rung that is not family-backed. */
	@Nullable
	public final String root;

	@NonNull
	public final List<String> forms;

	/** The peel steps behind LEXICON_PEELED. Empty on every other rung. */
	@NonNull
	public final List<PeelStep> peelPath;

	/** Null on every rung except family ones. */
	@Nullable
	public final FamilyMatcher matcher;

	/**
	 * Total occurrences of this term's forms in the version, or -1 when not counted.
	 */
	public final int occurrencesInText;

	/**
	 * Constructor with defaults picked by bits of {@code defaults}: 0x10 leaves root null,
	 * 0x20 leaves forms empty, 0x100 sets occurrencesInText to -1. The peel path is always
	 * empty and the matcher null.
	 */
	public PlannedTerm(@NonNull String typed, @NonNull TermKind kind, @NonNull Resolution resolution, @NonNull String legacyToken, @Nullable String root, @Nullable List<String> forms, int occurrencesInText, int defaults) {
		// Only bits 0x10, 0x20 and 0x100 are read; for example 0xF0 nulls root and empties forms
		// but keeps the count, while 0x1F0 also forces the count to -1.
		this(
			typed,
			kind,
			resolution,
			legacyToken,
			(defaults & 0x10) != 0 ? null : root,
			(defaults & 0x20) != 0 ? CollectionsKt.<String>emptyList() : forms,
			CollectionsKt.<PeelStep>emptyList(),
			null,
			(defaults & 0x100) != 0 ? -1 : occurrencesInText
		);
	}

	/**
	 * Stores every argument as given, including the list references, so later changes to those
	 * lists show through this term.
	 */
	public PlannedTerm(@NonNull String typed, @NonNull TermKind kind, @NonNull Resolution resolution, @NonNull String legacyToken, @Nullable String root, @NonNull List<String> forms, @NonNull List<PeelStep> peelPath, @Nullable FamilyMatcher matcher, int occurrencesInText) {
		this.typed = typed;
		this.kind = kind;
		this.resolution = resolution;
		this.legacyToken = legacyToken;
		this.root = root;
		this.forms = forms;
		this.peelPath = peelPath;
		this.matcher = matcher;
		this.occurrencesInText = occurrencesInText;
	}
}
