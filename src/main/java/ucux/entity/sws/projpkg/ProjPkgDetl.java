/*
 * Expands a project package summary with descriptions, a question count, a chapter tree, knowledge
 * names as plain strings, and its items.
 */
package ucux.entity.sws.projpkg;

import java.util.List;

import ucux.entity.sws.common.Chapter;

public class ProjPkgDetl extends ProjPkg {
    public String Desc;
    public String TutorDesc;
    public int QuestionCnt;

    public List<Chapter> Chapters;
    public List<String> Knowledges;
    public List<ProjPkgItem> CourseItems;
}
