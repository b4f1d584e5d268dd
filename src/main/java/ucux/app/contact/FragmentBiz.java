/*
 * Helpers that feed contact lists into a ContactAdapter and its letter index bar, and build the
 * horizontal radio tab strip that switches between member types. One tab is made per MemberType:
 * the first gets the left-edge skin background, inner ones the middle background and the last the
 * right background. When a skin delegate is used, each tab is registered with it so theme changes
 * restyle it. Each tab's id derives from the MemberType's hashCode and its tag holds the
 * MemberType, so checked-change listeners can recover the type. createGroupTabItemsWithNumber adds
 * member counts and a preselection rule, and routes NoCache types to a click listener instead of
 * checking them.
 */
package ucux.app.contact;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;
import easy.skin.impl.ISkinDelegate;
import ucux.lib.util.SkinUtil;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.MemberType;
import ucux.impl.IContactBook;

public class FragmentBiz {

    /**
     * The adapter is updated first because refreshIndexBar reads the section letters the adapter
     * holds after the new data.
     */
    public static void refreshDatas(Context context, ContactAdapter contactAdapter, IndexBarView menuBar, List<? extends IContactBook> datas){
        refreshAdapterData(context, contactAdapter, datas);
        refreshIndexBar(contactAdapter, menuBar);
    }

    /**
     * 刷新数据
     * @param contactAdapter
     * @param datas
     */
    public static void refreshAdapterData(Context context, ContactAdapter contactAdapter, List<? extends IContactBook> datas){
        // Null and empty lists both clear the adapter rather than passing an empty list to
        // setDatas.
        if (null == datas || 0 == datas.size()) {
            contactAdapter.clear();
        } else {
            contactAdapter.setDatas(datas);
        }
    }

    public static void refreshIndexBar(ContactAdapter contactAdapter, IndexBarView menuBar) {
        String[] letters = contactAdapter.getmSectionLetters();

        // With no section letters, the index bar keeps its previous entries.
        if(letters == null) return;

        final ArrayList<String> strings = new ArrayList<>(letters.length);
        for (int i = 0; i < letters.length; i++) {
            strings.add(String.valueOf(letters[i]));
        }
        menuBar.setData(strings);
    }

    public static RadioGroup createGoupTabGroup(Context context){
        final RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Full width, content height, 15dp side and 8dp vertical padding on a white background.
        radioGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        final int p15dp = Util_dimenKt.dip(context, 15F);
        final int p8dp = Util_dimenKt.dip(context, 8F);
        radioGroup.setPadding(p15dp, p8dp, p15dp, p8dp);
        radioGroup.setBackgroundResource(android.R.color.white);
        return radioGroup;
    }

    /**
     * 生成顶部分类Tab
     *
     * @param context
     */
    public static void createGroupTabItems(Context context, RadioGroup radioGroup, List<MemberType> datas, CompoundButton.OnCheckedChangeListener checkedChangeListener, ISkinDelegate skinDelegate) {
        // datas must hold at least one entry, or get(0) throws. The listener is attached before
        // setChecked(true), so it fires for the first tab. With one entry, that entry is also
        // taken as the last and gets a second tab; with two entries, the middle loop runs zero
        // times.
        final RadioButton rbTab = createGroupTabItem(context, datas.get(0));
        rbTab.setOnCheckedChangeListener(checkedChangeListener);
        rbTab.setChecked(true);
        if(null != skinDelegate) {
            addTabToSkinSupport(context, skinDelegate, rbTab, R.drawable.skin_zz_tab_left_white_to_theme_checked_slt);
        }

        radioGroup.addView(rbTab);

        // Middle tabs cover indexes 1 to size-2. For four types that is indexes 1 and 2, with 0
        // and 3 as the edge tabs.
        for (int i=1; i < datas.size()-1; i++) {
            final RadioButton rb = createGroupTabItem(context, datas.get(i));
            rb.setOnCheckedChangeListener(checkedChangeListener);
            radioGroup.addView(rb);

            if(null != skinDelegate) {
                addTabToSkinSupport(context, skinDelegate, rb, R.drawable.skin_zz_tab_middle_white_to_theme_checked_slt);
            }
        }

        final RadioButton lrb = createGroupTabItem(context, datas.get(datas.size()-1));
        lrb.setOnCheckedChangeListener(checkedChangeListener);
        radioGroup.addView(lrb);

        if(null != skinDelegate) {
            addTabToSkinSupport(context, skinDelegate, lrb, R.drawable.skin_zz_tab_right_white_to_theme_checked_slt);
        }
    }

    public static void createGroupTabItemsWithNumber(final Context context, Groups group, final RadioGroup radioGroup, List<MemberType> datas,
                                                     CompoundButton.OnCheckedChangeListener checkedChangeListener, long chooseMemberTypeID, boolean
                                                             showStudentTableTitle, ISkinDelegate skinDelegate, View.OnClickListener noCacheItemClick) {
        // Records whether any tab matched chooseMemberTypeID; if none did, the first tab is
        // checked at the end.
        boolean isTabCheckCache=false;

        MemberType memberType = datas.get(0);
        String title = memberType.getName();
        // When showStudentTableTitle is set, type 13 shows a fixed title instead of the type's own
        // name; the same rule repeats for middle and last tabs.
        if (showStudentTableTitle && memberType.getMTypeID() == 13) {
            title = "学生名单";
        }
        final RadioButton rbTab = createGroupTabItemWithMemberCount(context, group, memberType, title, checkedChangeListener,noCacheItemClick);
        // A chooseMemberTypeID of 0 means no preference and selects the first tab. Because the
        // group keeps one button checked, a later matching tab replaces this selection.
        if (memberType.getMTypeID() == chooseMemberTypeID||chooseMemberTypeID==0) {
            rbTab.setChecked(true);
            isTabCheckCache=true;
        }
        radioGroup.addView(rbTab);
        // skinDelegate is used here without a null check, so this builder needs a non-null
        // delegate.
        addTabToSkinSupport(context, skinDelegate, rbTab, R.drawable.skin_zz_tab_left_white_to_theme_checked_slt);

        for (int i = 1; i < datas.size() - 1; i++) {
            String t = datas.get(i).getName();
            if (showStudentTableTitle && datas.get(i).getMTypeID() == 13) {
                t = "学生名单";
            }
            final RadioButton rb = createGroupTabItemWithMemberCount(context,group, datas.get(i), t,checkedChangeListener,noCacheItemClick);
            radioGroup.addView(rb);

            addTabToSkinSupport(context, skinDelegate, rb, R.drawable.skin_zz_tab_middle_white_to_theme_checked_slt);
            if (datas.get(i).getMTypeID() == chooseMemberTypeID) {
                rb.setChecked(true);
                isTabCheckCache=true;
            }
        }

        memberType = datas.get(datas.size() - 1);
        title = memberType.getName();
        if (showStudentTableTitle && memberType.getMTypeID() == 13) {
            title = "学生名单";
        }
        final RadioButton lrb = createGroupTabItemWithMemberCount(context, group, memberType, title, checkedChangeListener,noCacheItemClick);
        radioGroup.addView(lrb);

        addTabToSkinSupport(context, skinDelegate, lrb, R.drawable.skin_zz_tab_right_white_to_theme_checked_slt);
        if (memberType.getMTypeID() == chooseMemberTypeID) {
            lrb.setChecked(true);
            isTabCheckCache=true;
        }
        // Example: with chooseMemberTypeID 7 and no tab of type 7, every check above fails and the
        // first tab is selected as the fallback.
        if(!isTabCheckCache){
            rbTab.setChecked(true);
        }
    }

    /**
     * 生成顶部分类Tab
     *
     * @param context
     */
    public static void createGroupTabItemsForSelect(Context context, RadioGroup radioGroup, List<MemberType> datas, CompoundButton.OnCheckedChangeListener checkedChangeListener, ISkinDelegate skinDelegate) {
        // Same layout as createGroupTabItems, with the same at-least-one-entry requirement; the
        // first tab is added to the group before its skin is registered.
        final RadioButton rbTab = createGroupTabItem(context, datas.get(0));
        rbTab.setOnCheckedChangeListener(checkedChangeListener);
        rbTab.setChecked(true);
        radioGroup.addView(rbTab);

        if(null != skinDelegate) {
            addTabToSkinSupport(context, skinDelegate, rbTab, R.drawable.skin_zz_tab_left_white_to_theme_checked_slt);
        }

        for (int i=1; i < datas.size() - 1; i++) {
            final RadioButton rb = createGroupTabItem(context, datas.get(i));
            rb.setOnCheckedChangeListener(checkedChangeListener);
            radioGroup.addView(rb);
            if(null != skinDelegate) {
                addTabToSkinSupport(context, skinDelegate, rb, R.drawable.skin_zz_tab_middle_white_to_theme_checked_slt);
            }
        }

        final RadioButton lrb = createGroupTabItem(context, datas.get(datas.size() - 1));
        lrb.setOnCheckedChangeListener(checkedChangeListener);
        radioGroup.addView(lrb);

        if(null != skinDelegate) {
            addTabToSkinSupport(context, skinDelegate, lrb, R.drawable.skin_zz_tab_right_white_to_theme_checked_slt);
        }
    }

    private static void addTabToSkinSupport(Context context, ISkinDelegate skinDelegate, View view, int drawableId){
        // Two attributes are registered by resource entry name: the text color state list and the
        // position-specific background drawable. The skin engine swaps both when the theme
        // changes.
        final List<SkinAttr> skinAttrList = new ArrayList<>(2);

        skinAttrList.add(SkinAttrSupport.genSkinAttr("textColor", SkinUtil.getResourceEntryName(context, R.color.skin_theme_to_white_checked), "color"));
        skinAttrList.add(SkinAttrSupport.genSkinAttr("background", ucux.lib.util.SkinUtil.getResourceEntryName(context, drawableId), "drawable"));

        skinDelegate.addSkinView(view, skinAttrList);
    }

    private static RadioButton createGroupTabItem(Context context, MemberType memberType) {
        RadioButton rb = new RadioButton(context);
        final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 with wrap-content width lets the tabs share the group's spare width equally.
        layoutParams.weight = 1;
        rb.setLayoutParams(layoutParams);

        rb.setTextColor(context.getResources().getColorStateList(R.color.skin_theme_to_white_checked));

        rb.setGravity(Gravity.CENTER);
        // A transparent button drawable hides the radio circle, so the tab shows only its text and
        // background.
        rb.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
        // The tag keeps the MemberType so listeners can read which type a tab stands for.
        rb.setId(memberType.hashCode());
        rb.setTag(memberType);

        rb.setText(memberType.getName());

        return rb;
    }

    private static RadioButton createGroupTabItemWithMemberCount(Context context, Groups group, final MemberType memberType, String name,
                                                                CompoundButton.OnCheckedChangeListener checkedChangeListener,View.OnClickListener clickListener) {
        final RadioButton rb = createGroupTabItem(context, memberType);
        // NoCache tabs show the bare name and consume every touch. ACTION_DOWN calls
        // clickListener, and returning true stops the button from checking itself by touch, so no
        // checked-change listener is attached.
        if (memberType.NoCache) {
            rb.setText(name);
            rb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
                        clickListener.onClick(view);
                    }
                    return true;
                }
            });
        } else {
            // Cached types show a local member count; for example, name "Staff" with 12 members
            // renders "Staff(12)".
            final long count = MemberBiz.getMembersCount(group, memberType.getMTypeID());
            String countStr = String.format("%s(%d)", name, count);
            rb.setText(countStr);
            rb.setOnCheckedChangeListener(checkedChangeListener);
        }
        return rb;
    }
}
