/*
 * A clickable entry with a thumbnail and a title.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppTextOverVM : BaseActionVM{

    val vmThumb:String?
    val vmTitle:String?
}
