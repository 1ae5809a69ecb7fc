package yuku.alkitab.base.smartsearch

/**
 * One affix step of a derivation path, from [from] to [to]. [restored] is what
 * is put back after a peeled prefix; [label] is the step's display form.
 */
data class PeelStep(val from: String, @JvmField val to: String, val affix: String, val isPrefix: Boolean, val restored: String) {
    /**
     * For example, suffix "kan" gives "-kan", and prefix "meny" restoring "s" gives "meny- (+s)".
     */
    val label get() = if (!isPrefix) "-$affix" else if (restored.isEmpty()) "$affix-" else "$affix- (+$restored)"
}
