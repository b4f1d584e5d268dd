/*
 * Gives inner adapters their click listener, inflater and the ids of the info being shown.
 */
package ucux.app.info.detail

import android.view.LayoutInflater

internal interface InnerAdapterParent {
    val listener: InfoDetailAdapterListener
    val inflater : LayoutInflater
    val infoUid : Long
    val infoId : Long
    val infoGid : Long
}
