/*
 * Adapts a PopGrade record to the ISingleLine contract, showing its name as the title and its ID
 * as the key; fastjson skips these overrides, and equality compares only PopGradeID.
 */
package ucux.mdl.belmerex.viewmodel

import com.alibaba.fastjson.annotation.JSONField

import ucux.entity.sws.PopGrade
import ucux.impl.ISingleLine

/**
 * Description:起始年级(中考年级)
 */
class PopGradeVM : PopGrade(), ISingleLine {
    @JSONField(deserialize = false, serialize = false)
    override fun getTitle(): String {
        // A null PopGradeName gives an empty title instead of null.
        return PopGradeName ?: ""
    }

    @JSONField(deserialize = false, serialize = false)
    override fun getPrimaryKey(): Long {
        return PopGradeID
    }

    @JSONField(deserialize = false, serialize = false)
    override fun equals(other: Any?): Boolean {
        return other is PopGrade && PopGradeID == other.PopGradeID
    }
}
