/*
 * Holds one application to join a group and presents it as a contact-book row. The fields carry
 * the request id, the group's id, name and avatar, and a member object. Display work is handed off
 * to two helpers that are injected after construction through setAdapterStyle and
 * setStickHeaderStyle. List styling (placeholder icon, arrow, extra views) goes to the adapter
 * style, and section header text comes from the stick-header style. Each method falls back to a
 * fixed value while its helper is still null. Getters marked JSONField(serialize = false) are left
 * out of fastjson output.
 */
package ucux.entity.relation;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Member;

import ucux.bl.R;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

/**
 * 申请
 */
public class GroupRequest implements IContactBook {
    /**
     * Also returned by getPrimaryKey, so it identifies the row in the contact book.
     */
    private long requestID;//申请ID
    private long GID; //群组ID
    private String GName; //群组名
    private String GPic; //群组头像
    /**
     * None of the display methods in this class read it; it is only stored and returned.
     */
    private Member member;

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getGPic() {
        return GPic;
    }

    public void setGPic(String GPic) {
        this.GPic = GPic;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public long getRequestID() {
        return requestID;
    }

    public void setRequestID(long requestID) {
        this.requestID = requestID;
    }

    @JSONField(serialize = false)
    @Override
    public int getDefResId() {
        // An injected adapter style decides the icon; without one every request shows the group
        // placeholder drawable.
        if (adapterStyle != null)
            return adapterStyle.getDefResId();
        return R.drawable.placeholder_group;
    }

    @Override
    public long getPrimaryKey() {
        // Keyed by the request rather than by GID, so two requests with different requestIDs for
        // the same group give different keys.
        return requestID;
    }

    @JSONField(serialize = false)
    @Override
    public String getMainName() {
        return GName;
    }

    @Override
    public String getHead() {
        return GPic;
    }

    @Override
    public int getSortFieldOne() {
        // Both numeric sort fields are the constant 0 for every request, so the group name from
        // getSortFieldThree is the only sort field that differs between entries.
        return 0;
    }

    @Override
    public int getSortFieldTwo() {
        return 0;
    }

    @Override
    public String getSortFieldThree() {
        return GName;
    }

    @Override
    public int sourceType() {
        return 0;
    }

    /**
     * Both helpers are package-private and stay null until their setters run; every method that
     * reads them checks for null first.
     */
    IContactBookAdapterStyle adapterStyle;
    IStickHeader stickHeaderStyle;

    @Override
    public boolean isSelected() {
        // Selection is not tracked: setSelected below discards its argument, so this stays false.
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @JSONField(serialize = false)
    @Override
    public String getRemarkName() {
        return "";
    }

    @JSONField(serialize = false)
    @Override
    public String getPYCode() {
        if (stickHeaderStyle != null)
            return stickHeaderStyle.getPYCode();
        // With no header style, a single space is returned instead of a pinyin code.
        return " ";
    }

    @Override
    @JSONField(serialize = false)
    public String getFirstChar() {
        // Any exception thrown by the header style is caught here and the fixed label "未分类" is
        // returned, so a failing helper does not break list rendering; getPYCode above has no such
        // guard.
        try {
            if (stickHeaderStyle != null) {
                return stickHeaderStyle.getFirstChar();
            } else {
                return " ";
            }
        } catch (Exception e) {
            return "未分类";
        }
    }

    /**
     * 获取标题栏字符，不得为空
     */
    @Override
    @JSONField(serialize = false)
    public String getHeaderString() {
        // Both the missing-helper path and the exception path return a single space, which keeps
        // the documented rule that the header text is never empty.
        try {
            if (stickHeaderStyle != null) {
                return stickHeaderStyle.getHeaderString();
            } else {
                return " ";
            }
        } catch (Exception e) {
            return " ";
        }
    }

    @JSONField(serialize = false)
    @Override
    public boolean isShowArrow() {
        if (adapterStyle != null)
            return adapterStyle.isShowArrow();
        return false;
    }

    @Override
    public void setOtherViewStyle(View view) {
        // Does nothing when no adapter style is set, so the views keep their current look.
        if (adapterStyle != null)
            adapterStyle.setOtherViewStyle(view);
    }

    @Override
    public void setOtherView2Style(TextView other) {
        if (adapterStyle != null)
            adapterStyle.setOtherView2Style(other);
    }

    @Override
    public void setAdapterStyle(IContactBookAdapterStyle style) {
        this.adapterStyle = style;
    }

    @Override
    public void setStickHeaderStyle(IStickHeader style) {
        this.stickHeaderStyle = style;
    }
}
