/*
 * Comment on a course with author, parent-comment and scene fields; its body is a JSON string in
 * Cont that getInfoContent turns into an InfoContent, and nested replies come in SubComments.
 */
package ucux.live.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.util.Date;
import java.util.List;

import ucux.entity.content.InfoContent;

/**
 * 课程评论信息
 */
public class CourseComment {
    public long BID;//业务id
    public long CommID;
    public long BRID;//业务以外ID（例如：发布撰写评论时，如果选择回答某个问题，这时BRID就是某个问题的ID值）
    public long BUID;
    public long PCommID;
    public long UID;
    public Date Date;
    public String UPic;
    public String UName;

    public long PUID;
    public String PUName;
    public int ContType;//内容类型，1：威语，2：转发威语，3：晒晒
    public String Cont;
    /**
     * A preset InfoContent held here takes priority over parsing Cont; serialize = false keeps it
     * out of the JSON that is written.
     */
    @JSONField(serialize = false)
    public InfoContent infoContent;

    /**
     * Returns infoContent if it is set, otherwise parses Cont with FastJsonKt on every call
     * without storing the result; an empty or null Cont yields a fresh, empty InfoContent.
     */
    @JSONField(serialize = false)
    public InfoContent getInfoContent() {
        if (infoContent != null)
            return infoContent;
        InfoContent content = new InfoContent();
        if (!TextUtils.isEmpty(Cont))
            content = FastJsonKt.toObject(Cont, InfoContent.class);
        return content;
    }

    public long GID;
    public int Scence;//业务场景，1：课件，2：课程问答，3：精彩回顾，4服务号问答
    public boolean IsDel;//是否已删除
    public String PDesc;

    public String SectionTitle;
    public String CourseTitle;

    public List<CourseReply> SubComments;
}
