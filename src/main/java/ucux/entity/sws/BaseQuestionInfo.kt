/*
 * Holds a question's type, stem and raw option JSON, and turns that JSON into typed option
 * objects. The lazy option list picks an option class by QuestionType, converts OptContent to it,
 * widens the items to QuestionAnswerOption and sorts them by Sort. The answer string then reads
 * that cached list per type. The list is computed only once, so changing QuestionType or
 * OptContent after first access does not change it.
 */
package ucux.entity.sws

import com.alibaba.fastjson.annotation.JSONField
import com.fenrovio.integration.converter.toObjectList

import halo.common.util.toSuperList

import ucux.entity.sws.question.QuestionAnswerOption
import ucux.entity.sws.question.QuestionChoiceOption
import ucux.entity.sws.question.QuestionFillBlankOption
import ucux.entity.sws.question.QuestionJudgeOption
import ucux.entity.sws.question.QuestionType

open class BaseQuestionInfo{
    /**
     * 试题分类
     * TypeJsonName:"QuestionType"
     */
    @QuestionType
    var QuestionType: Int = 0
    /**
     * 题目描述
     * TypeJsonName:"Stem"
     */
    var Stem: String? = null
    /**
     * 试题选项 Json格式的字符串
     */
    var OptContent: String? = null

    /**
     * 下列字段不需要与服务器交互
     */
    @get:JSONField(deserialize = false, serialize = false)
    val optionContentList: MutableList<QuestionAnswerOption>? by lazy {
        // Types 1 and 2 share the choice class, 3 uses judge, 4 uses fill-blank, and any other
        // type uses the base option class.
        when (QuestionType) {
            1, 2 ->
                OptContent.toObjectList(QuestionChoiceOption::class.java)
            3 -> OptContent.toObjectList(QuestionJudgeOption::class.java)
            4 -> OptContent.toObjectList(QuestionFillBlankOption::class.java)
            else -> OptContent.toObjectList(QuestionAnswerOption::class.java)
        }?.toSuperList(QuestionAnswerOption::class.java)?.toMutableList()?.also {
            if (it.size > 1) {
                it.sortWith(compareBy { it.Sort })
            }
        }
    }

    /**
     * 作为答案时，获取题目选项内容，多个使用','分割
     */
    @get:JSONField(deserialize = false, serialize = false)
    val answerOptionContentString: String?
        get() = when (QuestionType) {
            // Joins the Section of each option with IsAnswer set, so answer sections A and C give
            // "A,C".
            1, 2 ->{
                (optionContentList as List<QuestionChoiceOption>?)?.filter {
                    it.IsAnswer
                }?.joinToString(",") {
                    it.Section ?: ""
                }
            }
            3 -> {
                (optionContentList as List<QuestionJudgeOption>?)?.filter {
                    it.IsAnswer
                }?.joinToString(",") {
                    it.Name ?: ""
                }
            }
            // Joins every option's Name, not only the answers; a null name adds an empty entry.
            4 -> {
                (optionContentList as List<QuestionFillBlankOption>?)?.joinToString(",") {
                    it.Name ?: ""
                }
            }
            else -> {
                // Returns the raw OptContent text unchanged.
                OptContent
            }
        }
}
