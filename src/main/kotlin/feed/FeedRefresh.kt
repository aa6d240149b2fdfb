package feed

import app.adapters.ThumbnailAdapter
import app.feeds.FeedAdapter
import app.sections.SectionHolder

/** Starts the feed row's auto-scroll ([FeedAdapter.startAutoScroll]) on [holder]'s list; [kind] 0. */
class FeedRefresh(
    private val feedAdapter: FeedAdapter,
    private val thumbnailAdapter: ThumbnailAdapter,
    private val holder: SectionHolder,
    private val kind: Int,
) : Runnable {
    override fun run() {
        feedAdapter.startAutoScroll(thumbnailAdapter, holder.recyclerView)
    }
}
