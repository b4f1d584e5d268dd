/*
 * A list row that shows one submission from a ProjPkgQueCommit. The constructor inflates the row
 * layout without attaching it to the parent, and the view fields are looked up once. bindData then
 * fills those views for each item, so a recycled row can be bound again.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ms.view.CircleImageView

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.sws.projpkg.ProjPkgQueCommit
import ucux.mdl.belmerex.R

internal class ProjPkgQueCommitVH(ctx: Context, parent: ViewGroup?)
    : RecyclerView.ViewHolder((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.sws_item_proj_pkg_que_commit, parent, false)) {
    private val avatarImage: CircleImageView = itemView.findViewById(R.id.avatarImage) as CircleImageView
    private val nameText: TextView = itemView.findViewById(R.id.nameText) as TextView
    private val arrowView: View = itemView.findViewById(R.id.arrowView)
    private val stateImage: ImageView = itemView.findViewById(R.id.stateImage) as ImageView


    /**
     * ST selects the state. At 0 both the state icon and the arrow are hidden, at 1 the right icon
     * is shown, and any other value (for example 2 or -1) shows the error icon. Visibility is set
     * on every branch, so a recycled row keeps nothing from its previous item.
     */
    fun bindData(data: ProjPkgQueCommit){
        avatarImage.loadImageUrl(data.Pic,R.drawable.skin_ph_avatar)
        nameText.text = data.Name
        if(data.ST == 0){
            stateImage.visibility = View.GONE
            arrowView.visibility = View.GONE
        }else {
            stateImage.visibility = View.VISIBLE
            arrowView.visibility = View.VISIBLE
            if(data.ST == 1){
                stateImage.setImageResource(R.drawable.ic_anwser_right_red)
            }else{
                stateImage.setImageResource(R.drawable.ic_anwser_error_red)
            }
        }
    }
}
