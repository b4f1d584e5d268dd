/*
 * Maps a click on the editor's tab bar to a picker. The clicked tab's type is read from the tab
 * adapter, and the matching screen is started for EditorFragment, so each result comes back to it
 * under its own request code. Tab types other than these four do nothing.
 */
package ucux.app.dns.editor

import android.view.View
import halo.android.permission.request.PermissionListener
import ucux.app.activitys.VideoGridActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.app.permission.CorePerm

class EditorTabClickListener(private val fragment: EditorFragment,
                                     private val tabAdapter: EditorFragment.TabAdapter) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
        // Position indexes the adapter's current data, so the tab list must not change between
        // binding and click.
        val tab = tabAdapter.data[position]
        val type = tab.type

        // Picture tabs allow up to 4 images; the puzzle tab allows up to 9 and flags puzzle mode.
        if (type == EditorFragment.Tab.PIC)
            fragment.selectPic(4, false)
        else if (type == EditorFragment.Tab.PUZZLE)
            fragment.selectPic(9, true)
        else if (type == EditorFragment.Tab.VIDEO)
            // Videos are capped at 60000, passed with the request code so the result is routed
            // back here.
            fragment.startActivityForResult(VideoGridActivity.newIntent(fragment.context, 60000, true),
                    EditorFragment.REQUEST_CODE_SELECT_VIDEO)
        else if (type == EditorFragment.Tab.AUDIO) {
            // The audio picker opens only after the audio permission is granted; a denial does
            // nothing.
            CorePerm.requestAudio(fragment, object : PermissionListener {
                // The picture with its voices comes back from AudioPicActivity under
                // REQUEST_CODE_ADD_AUDIO_PIC. context!! requires the fragment to still be attached
                // when the permission answer arrives.
                override fun onPermissionGrand(permissions: List<String>) =
                        fragment.startActivityForResult(AudioPicActivity.newIntent(fragment.context!!),
                                EditorFragment.REQUEST_CODE_ADD_AUDIO_PIC)

                override fun onPermissionDenied(permissions: List<String>) {}
            })
        }
    }
}
