/*
 * Extends Question with a selection flag and a comma-joined knowledge string, both kept out of
 * fastjson serialization, and bases equality and hashing on ResRefID alone.
 */
package ucux.mdl.belmerex.viewmodel.quesion

import com.alibaba.fastjson.annotation.JSONField

import ucux.entity.sws.question.Question

class QuestionVM : Question() {

    @get:JSONField(serialize = false, deserialize = false)
    @set:JSONField(serialize = false, deserialize = false)
    var isSelect: Boolean = false

    @get:JSONField(serialize = false, deserialize = false)
    val relateKnowledgeString: String by lazy {
        KnowledgeName?.joinToString(",") ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other is Question) {
            return this.ResRefID == other.ResRefID
        }
        return false
    }

    override fun hashCode(): Int {
        return super.ResRefID.hashCode()
    }
}
