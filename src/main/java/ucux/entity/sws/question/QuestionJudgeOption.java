/*
 * Judge-type answer option that adds only a Name to the base option fields.
 */
package ucux.entity.sws.question;

public class QuestionJudgeOption extends QuestionAnswerOption {
    public String Name;
}
