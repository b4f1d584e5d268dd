/*
 * Converts a QuestionDetl into a new QuestionVM by copying six fields: ResRefID, QuestionType,
 * Stem, OptContent, KnowledgeName and ChapterName.
 */
package ucux.mdl.belmerex.viewmodel.quesion

import ucux.entity.sws.question.QuestionDetl

fun QuestionDetl.toQuestionVM(): QuestionVM {
    val vm = QuestionVM()
    vm.ResRefID = this.ResRefID
    vm.QuestionType = this.QuestionType
    vm.Stem = this.Stem
    vm.OptContent = this.OptContent
    vm.KnowledgeName = this.KnowledgeName
    vm.ChapterName = this.ChapterName
    return vm
}
