/*
 * Card message content whose FontColor code picks Android color resources for its type and
 * description text. Its large avatar URL is derived lazily from the thumbnail.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;

public class CardContent extends BaseContent {

    public static final transient int CARD_TYPE_SAFE = 1;
    public static final transient int CARD_TYPE_HEALTH = 2;

    @JSONField(serialize = false)
    private String largeAvatar = null;

    public int CardType;
    public int FontColor;

    public String Url;
    public String CheckTime;
    public String CheckType;
    public String Name;
    public long Mid;
    public String ClassName;

    @JSONField(serialize = false)
    public int getTypeTextColor() {
        if (FontColor == 1) {//绿色
            return R.color.safe_green_text;
        } else if (FontColor == 2) {//红色
            return R.color.safe_red_text;
        } else if (FontColor == 3) {//橙色
            return R.color.safe_orange_text;
        } else {
            return R.color.black_text;
        }
    }

    @JSONField(serialize = false)
    public int getDescTextColor() {
        // Same mapping as getTypeTextColor except that code 1 gives black here, so green only ever
        // colors the type text.
        if (FontColor == 2) {//红色
            return R.color.safe_red_text;
        } else if (FontColor == 3) {//橙色
            return R.color.safe_orange_text;
        } else {
            return R.color.black_text;
        }
    }

    @JSONField(serialize = false)
    public String getLargeAvatarImageUrl() {
        if (largeAvatar == null)
            largeAvatar = ContentUtil.getLargeImageUrl(this.thumbImg);
        return largeAvatar;
    }

}
