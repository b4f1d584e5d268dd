/*
 * Flattens node trees into lists in depth-first pre-order, with each parent before its
 * descendants.
 */
package ucux.mdl.common.widget.treelist.data

fun <T : Node> List<T>?.tileNodeList():List<T>?{
    // A null list gives null, not an empty list.
    this?:return null

    var listTmp=ArrayList<T>()
    forEach{
        it.recursiveAddToList(listTmp)
    }
    return listTmp
}
fun <T : Node> List<T>?.tileNodeListTo(target:MutableList<T>){
    this?.forEach {
        it.recursiveAddToList(target)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Node> T.recursiveAddToList(target:MutableList<T>){
    target.add(this)
    childrend?.forEach{
        (it as T).recursiveAddToList(target)
    }
}
