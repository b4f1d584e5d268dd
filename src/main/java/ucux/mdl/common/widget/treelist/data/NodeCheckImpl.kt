/*
 * Adds check state that spreads down to children and up to ancestors when union checking is on.
 */
package ucux.mdl.common.widget.treelist.data

abstract class NodeCheckImpl:NodeImpl(), NodeCheckVM {
    protected var _isCheck=false
    override val isCheckUnion: Boolean get() = true
    override var isCheck: Boolean
        get() = _isCheck
        set(value) {
            // The setter pushes the value to every descendant, then asks the parent to recheck.
            _isCheck=value
            if(!isLeaf && isCheckUnion)
                childrend?.forEach { it.isCheck=value }
            parent?.onChildCheckChanged()
        }

    override fun onChildCheckChanged() {
        if(!isLeaf && isCheckUnion){
            var ok=false
            childrend?.run{
                ok=isCheck
                var allCheck=all{it.isCheck}
                // The node changes only when its state differs from whether all children are
                // checked, so climbing stops at the first ancestor that stays the same.
                if(ok!=allCheck){
                    ok=allCheck
                    // Writing the backing field skips the setter, so an ancestor update never
                    // pushes back down to children.
                    this@NodeCheckImpl._isCheck=ok
                    parent?.onChildCheckChanged()
                }
            }
        }
    }
}
