/*
 * Shows a RecyclerView adapter inside a material dialog and lets the adapter dismiss that dialog
 * itself.
 */
package yuku.alkitab.base.widget

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object MaterialDialogAdapterHelper {
    abstract class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Set by show only after the dialog is up, so dismissDialog does nothing before that.
         */
        var dialog: Dialog? = null

        abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): RecyclerView.ViewHolder

        /**
         * Routes the framework call to the abstract form, with its arguments swapped.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateViewHolder(viewType, parent)

        fun dismissDialog() {
            dialog?.dismiss()
        }
    }

    fun show(activity: Activity, adapter: Adapter): Dialog {
        val list = RecyclerView(activity)
        list.adapter = adapter
        return MaterialAlertDialogBuilder(activity).setView(list).show().also { adapter.dialog = it }
    }
}
