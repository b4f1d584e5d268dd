/*
 * Base for answer options: holds whether the option is an answer and its Sort value.
 */
package ucux.entity.sws.question;

public class QuestionAnswerOption {
    public boolean IsAnswer;
    public int Sort;
}
