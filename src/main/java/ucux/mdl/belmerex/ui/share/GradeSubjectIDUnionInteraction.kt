package ucux.mdl.belmerex.ui.share

/**
 * 年级学科联合信息交互接口
 */
interface GradeSubjectIDUnionInteraction {

    /**
     * 获取联合年级 id
     */
    fun getUnionGradeId(): Long

    /**
     * 获取联合学科 id
     */
    fun getUnionSubjectId(): Long

}
