/*
 * Scene that also supplies the full list of selectable tags.
 */
package ucux.mdl.personal.share.tag

abstract class UnionTagEditScene : TagEditScene() {

    abstract val unionTagData : Array<String>?

}
