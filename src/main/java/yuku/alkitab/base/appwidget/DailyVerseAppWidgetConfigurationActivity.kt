/*
 * Sets up the daily verse widget with a list that shows versions by long name. The adapter starts
 * with no versions; once the list is on screen, IsiActivityLambda9 runs with this activity and 15.
 */
package yuku.alkitab.base.appwidget

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import yuku.alkitab.base.IsiActivityLambda9
import yuku.alkitab.base.ac.base.BaseActivity
import yuku.alkitab.base.model.MVersion

class DailyVerseAppWidgetConfigurationActivity : BaseActivity() {
    /**
     * Null until onCreate builds it.
     */
    var adapter: VersionAdapter? = null

    class VersionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var versions = emptyList<MVersion>()

        /**
         * Each row is a bare TextView that onBindViewHolder fills with the version's long name.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecyclerView.ViewHolder(TextView(parent.context))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = versions[position].longName
        }

        /**
         * The row count follows versions, but assigning a new list does not by itself make the
         * RecyclerView redraw.
         */
        override fun getItemCount() = versions.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        adapter = VersionAdapter()
        list.adapter = adapter
        setContentView(list)
        IsiActivityLambda9(this, 15).run()
    }
}
