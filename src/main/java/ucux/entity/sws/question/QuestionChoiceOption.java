/*
 * Choice option that adds a Name, an ST code and a Section to the base option fields.
 */
package ucux.entity.sws.question;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.entity.sws.projpkg.QueCommitStatus;

public class QuestionChoiceOption extends QuestionAnswerOption {
    public String Name;
    @QueCommitStatus
    public int ST;
    public String Section;
    /**
     * fastjson neither writes nor reads this flag, so it holds only local selection state and
     * never travels through JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isUserSelect;
}
