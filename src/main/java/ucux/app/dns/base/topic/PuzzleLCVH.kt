/*
 * Holder that shows puzzle content in its puzzle view. For any other content type it hides that
 * view, so a mismatched row takes no space.
 */
package ucux.app.dns.base.topic

import android.view.View

import ucux.app.R
import ucux.app.dns.editor.PuzzleView
import ucux.entity.content.BaseContent
import ucux.entity.content.PuzzleContent

class PuzzleLCVH(itemView: View) : BaseContentVH(itemView) {

    private val puzzleView: PuzzleView = itemView.findViewById(R.id.puzzle) as PuzzleView

    override fun bindContent(data: BaseContent) {
        if(data is PuzzleContent){
            puzzleView.visibility = View.VISIBLE
            puzzleView.binData(data)
        }else{
            puzzleView.visibility = View.GONE
        }
    }
}
