/*
 * Fill-in-the-blank answer option that carries a Name.
 */
package ucux.entity.sws.question;

import com.alibaba.fastjson.annotation.JSONField;

public class QuestionFillBlankOption extends QuestionAnswerOption {
    public String Name;
    /**
     * fastjson neither writes nor reads UserCommit, so it holds only local input.
     */
    @JSONField(serialize = false, deserialize = false)
    public String UserCommit;
}
