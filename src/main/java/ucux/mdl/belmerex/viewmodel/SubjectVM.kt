/*
 * Adapts a Subject record to ISingleLine, with SubjectName as the title and SubjectID as the key,
 * and excludes these overrides from fastjson.
 */
package ucux.mdl.belmerex.viewmodel

import com.alibaba.fastjson.annotation.JSONField

import ucux.entity.sws.Subject
import ucux.impl.ISingleLine

class SubjectVM : Subject(), ISingleLine {
    @JSONField(deserialize = false, serialize = false)
    override fun getTitle(): String {
        return SubjectName ?: ""
    }

    @JSONField(deserialize = false, serialize = false)
    override fun getPrimaryKey(): Long {
        return SubjectID
    }

    @JSONField(deserialize = false, serialize = false)
    override fun equals(other: Any?): Boolean {
        return other is Subject && other.SubjectID == SubjectID
    }

    /**
     * Hashes SubjectID alone, matching equals, so two SubjectVM objects with the same ID collapse
     * in a HashSet or map.
     */
    override fun hashCode(): Int {
        return SubjectID.hashCode()
    }
}
