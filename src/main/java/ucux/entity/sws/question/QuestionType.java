/*
 * Annotation holding the int codes for question kinds, from Other 0 to FillBlack 4.
 */
package ucux.entity.sws.question;

public @interface QuestionType {
    int Other = 0;
    int SingleChoice = 1;
    int MultipleChoice = 2;
    int Judge = 3;
    int FillBlack = 4;
}
