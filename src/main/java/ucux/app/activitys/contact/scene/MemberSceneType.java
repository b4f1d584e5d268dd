/*
 * Source-only int annotation that limits member-selection scenes to three constants: 0 opens the
 * member's profile, 1 is single select and 2 is multi select. Because flag is false, the values
 * are alternatives and are not bits to combine.
 */
package ucux.app.activitys.contact.scene;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = false, value = {
        MemberSceneType.MEMBER_SCENE_CONTACT,
        MemberSceneType.MEMBER_SCENE_SINGLE_SELECT,
        MemberSceneType.MEMBER_SCENE_MULTI_SELECT
})
public @interface MemberSceneType {
    /**
     * 成员选择的场景：在“通讯录”中使用的选择方式：点击成员， 进入成员资料页。
     */
    public static final int MEMBER_SCENE_CONTACT = 0;

    /**
     * 成员选择的场景：单选
     */
    public static final int MEMBER_SCENE_SINGLE_SELECT = MEMBER_SCENE_CONTACT + 1;
    /**
     * 成员选择的场景：多选， 多选为群组代表多个成员 （包含单选的选择形式）
     */
    public static final int MEMBER_SCENE_MULTI_SELECT = MEMBER_SCENE_SINGLE_SELECT + 1;
}
