/*
 * Queues devotion articles and starts one background thread for them on the first add.
 */
package yuku.alkitab.base.devotion

import java.util.concurrent.LinkedBlockingQueue
import yuku.alkitab.base.IsiActivityLambda9

class DevotionDownloader {
    val queue = LinkedBlockingQueue<DevotionArticle>()
    private var thread: Thread? = null

    @Synchronized
    fun add(article: DevotionArticle) {
        queue.add(article)
        // The null check runs under @Synchronized, so two adds at once can't start two threads;
        // the daemon thread won't keep the process alive.
        if (thread == null) {
            thread = Thread(IsiActivityLambda9(this, 16), "DevotionDownloader").apply {
                isDaemon = true
                start()
            }
        }
    }
}
