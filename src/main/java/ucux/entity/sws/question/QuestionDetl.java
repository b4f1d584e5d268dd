/*
 * Adds detail fields to Question: grade, subject and textbook names, Source, TextAnalysis, and
 * video picture, ID and type.
 */
package ucux.entity.sws.question;

public class QuestionDetl extends Question {
    public String PopGradeName;
    public String Source;
    public String SubjectName;
    public String TextAnalysis;
    public String TextBookName;
    public String VideoPic;
    public long VideoResID;
    public int VideoResType;
}
