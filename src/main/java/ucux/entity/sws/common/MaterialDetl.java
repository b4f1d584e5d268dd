/*
 * Extends a material record with its subject, grade, chapter, knowledge, textbook and source as
 * text labels.
 */
package ucux.entity.sws.common;

public class MaterialDetl extends Material {
    public String Subject;
    public String PopGrade;
    public String Chapter;
    public String Knowledge;
    public String TextBook;
    public String Source;//来源
}
