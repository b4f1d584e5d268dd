/*
 * Deletes the clicked row's item through the holder's adapter, reading the position at click time.
 */
package ucux.app.sns.editor.adapter

import android.view.View

internal class DeleteClickListener(private val holder: EditorContentAdapterImpl.ViewHolder)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.deleteContent(holder.adapterPosition)
    }
}
