/*
 * One question in a student's list: status code, stem text and question type.
 */
package ucux.entity.sws.projpkg;

import ucux.entity.sws.question.QuestionType;

public class ProjPkgStuQue {
    @QueCommitStatus
    public int ST;
    public String Stem;
    @QuestionType
    public int QuestionType;
}
