/*
 * Extends the inherited question data with a ChapterName, a list of KnowledgeName values and a
 * ResRefID.
 */
package ucux.entity.sws.question;

import java.util.List;

import ucux.entity.sws.BaseQuestionInfo;

public class Question extends BaseQuestionInfo {
    public String ChapterName;
    public List<String> KnowledgeName;
    public long ResRefID;
}
