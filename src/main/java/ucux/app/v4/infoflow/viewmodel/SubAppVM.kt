/*
 * A clickable sub-app entry with a thumbnail and a title.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppVM : BaseActionVM {

    val vmThumb: String?
    val vmTitle: String?
}
