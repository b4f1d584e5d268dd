/*
 * Captures one meta and is passed where a (MetaDetlVM) -> Boolean is expected, so a list search
 * can test each element against it.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

internal class SwsMetaCourseInfoSameMetaIdPredicate(private val meta: MetaDetlVM) : (MetaDetlVM) -> Boolean {
    /**
     * Matches by MetaID only, so any item with the same ID counts as the deleted one.
     */
    override fun invoke(predicate: MetaDetlVM): Boolean = predicate.MetaID == meta.MetaID
}
