// Stand-in for Compose's pager state: the current page and the page count.
package androidx.compose.foundation.pager

/**
 * currentPage is fixed here, while Compose moves it as the pager scrolls.
 */
class DefaultPagerState(val currentPage: Int, val currentPageOffsetFraction: Float, private val updatedPageCount: () -> Int) {
    val pageCount get() = updatedPageCount()
}
