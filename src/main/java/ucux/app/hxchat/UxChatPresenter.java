/*
 * Supports a chat screen that works over an Easemob-style messaging SDK. It picks the scene for a
 * session and reads that scene's stored switches. It builds the "more" popup and opens plugin
 * actions from it, and it handles @-mentions by inserting names into the input box and drawing
 * them as coloured bitmaps. It also sends, labels and time-checks message revokes. Between calls
 * the presenter keeps only the mention names gathered so far and the text size used to draw them.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_apkKt;
import halo.common.android.util.Util_encoderKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.adapters.ChatPopWindowAdapter;
import ucux.app.biz.PushBiz;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.mgr.AlertBuilder;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.biz.PluginBiz;
import ucux.frame.view.RTPopWinUtil;
import ucux.impl.chat.IPM;
import ucux.mgr.cache.AppDataCache;

public class UxChatPresenter {
    /**
     * Pixel size for mention bitmaps; stays 20 unless the Activity constructor scales it to the
     * screen.
     */
    private int TEXT_SIZE = 20;
    /**
     * Every name inserted by sendMember, joined directly with no separator, for the life of this
     * presenter.
     */
    private String nameStr; //拼接所有的名字字符串
    private String lastNameStr; //当前的名字

    public UxChatPresenter(){}
    public UxChatPresenter(Activity act){
        if(act != null){
            // On a 1080x1920 screen this gives round(20 x min(2.25, 2.4)) = 45.
            TEXT_SIZE = getTextSizeByDisplayMetrics(act);
        }
    }

    /**
     * 优先使用会话的场景ID，其次是传入的场景ID，最后按聊天类型取默认值
     */
    public String getSceneID(PMSessionResult pms, byte currentChatType, String sceneID) {
        String scenceID = null;
        if (pms != null) {
            scenceID = pms.getScenceID();
        }
        // Fallback order: the session's scene, then the caller's sceneID, then a default for the
        // chat type. For example, with a null session, an empty sceneID and chat type 2, the
        // result is "PM_Group".
        if (Util_stringKt.isNullOrEmpty(scenceID)) {
            if (Util_stringKt.isNullOrEmpty(sceneID)) {
                switch (currentChatType) {
                    case 1:
                        scenceID = "PM";
                        break;
                    case 2:
                        scenceID = "PM_Group";
                        break;
                    case 3:
                        scenceID = "MP";
                        break;
                    default:
                        scenceID = "PM";
                        break;
                }
            } else {
                scenceID = sceneID;
            }
        }
        return scenceID;
    }

    /**
     * 按SNO的字符串形式倒序排列
     */
    public List<ExtPlugin> sortListBySNo(List<ExtPlugin> list) {
        // A null list gives a new empty list; any other list is sorted in place and the same list
        // is returned.
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.sort(list, new Comparator<ExtPlugin>() {
            @Override
            public int compare(ExtPlugin o1, ExtPlugin o2) {
                // This compares text, not numbers, so SNOs 2, 10 and 9 come out as "9", "2", "10".
                return String.valueOf(o2.getSNO()).compareTo(String.valueOf(o1.getSNO()));
            }
        });
        return list;
    }

    public boolean getCreateGrpPM(String sceneID) {
        Props props = getPropsByscenseID(sceneID);
        // With no stored props for the scene the feature stays enabled.
        return props == null || props.isPM_CreateGrpPM();
    }

    public boolean getPM_ShowVCard(String sceneID) {
        Props props = getPropsByscenseID(sceneID);
        return props == null || props.isPM_ShowVCard();
    }


    /**
     * Only chat types 1, 2 and 3 change visibility; any other type leaves the three containers as
     * they were.
     */
    private void dealWithNormal(Activity act, byte chatType) {
        switch (chatType) {
            case 1:
            case 3:
                act.findViewById(R.id.container_more).setVisibility(View.GONE);
                act.findViewById(R.id.container_to_group).setVisibility(View.GONE);
                act.findViewById(R.id.container_remove).setVisibility(View.VISIBLE);
                break;
            case 2:
                act.findViewById(R.id.container_more).setVisibility(View.GONE);
                act.findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
                act.findViewById(R.id.container_remove).setVisibility(View.GONE);
                break;
        }
    }

    private void dealWithShowMore(Activity act) {
        act.findViewById(R.id.container_more).setVisibility(View.VISIBLE);
        act.findViewById(R.id.container_to_group).setVisibility(View.GONE);
        act.findViewById(R.id.container_remove).setVisibility(View.GONE);
    }

    private void dealWihtGoneAll(Activity act) {
        act.findViewById(R.id.container_more).setVisibility(View.GONE);
        act.findViewById(R.id.container_to_group).setVisibility(View.GONE);
        act.findViewById(R.id.container_remove).setVisibility(View.GONE);
    }

    /**
     * 返回根据插件返回参数 而处理后的按钮状态
     */
    public List<ExtPlugin> dealWithPopWindow(Activity act, byte chatType, List<ExtPlugin> pms, String sceneID) {
        //初始化参数
        Props props = getPropsByscenseID(sceneID);
        if (props == null) {
            // With no stored props, every switch defaults to on.
            props = new Props(true, true, true);
        }
        // Three outcomes: no plugins and the main menu off hides all three containers; no plugins
        // shows the plain container for the chat type; otherwise the "more" container is shown.
        if ((pms == null || pms.size() == 0) && !props.isPM_ShowMainMenu()) {
            dealWihtGoneAll(act);
            return pms;
        }
        if (pms == null || pms.size() == 0) {
            dealWithNormal(act, chatType);
        } else {
            dealWithShowMore(act);
            if (props.isPM_ShowMainMenu()) {
                switch (chatType) {
                    case 1:
                        ExtPlugin p1 = new ExtPlugin();
                        p1.setResId(R.drawable.personal_default_pm);
                        p1.setName("聊天信息");
                        // The header item is put into the caller's list itself, at index 0. Its
                        // non-zero resId is how onMoreClick tells it apart from plugin entries.
                        pms.add(0, p1);
                        break;
                    case 2:
                        ExtPlugin p3 = new ExtPlugin();
                        p3.setResId(R.drawable.contact_set);
                        p3.setName("群聊信息");
                        pms.add(0, p3);
                        break;
                    case 3:
                        ExtPlugin p4 = new ExtPlugin();
                        p4.setResId(R.drawable.personal_default_pm);
                        p4.setName("订阅号");
                        pms.add(0, p4);
                        break;
                }
            }
        }
        return pms;
    }

    public void onMoreClick(final Context context, final List<ExtPlugin> MenuList, final byte currentChatType, final String targetUID,
                            final View view_pm, final View view_group, final View view_mp) {
        // The context must be an Activity, because it is cast for the browser launch and for the
        // view lookups below.
        final RTPopWinUtil popWinUtil = new RTPopWinUtil(context);
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The popup is 40% of the screen width, for example 432 px on a 1080 px wide screen.
        int scalecon = (int) (screenWidth * 0.4);
        popWinUtil.create(scalecon, ViewGroup.LayoutParams.WRAP_CONTENT, 11, scalecon, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any failure while handling a tap, such as a null action, is caught and printed
                // so the popup click cannot crash the screen.
                try {
                    popWinUtil.hide();
                    // A header entry forwards the tap to the info view for the current chat type;
                    // plugin entries have resId 0.
                    if (MenuList.get(position).getResId() != 0) {

                        switch (currentChatType) {
                            case 1:
                                view_pm.performClick();
                                break;
                            case 2:
                                view_group.performClick();
                                break;
                            case 3:
                                view_mp.performClick();
                                break;
                        }
                    } else {
                        //检测当前版本和插件要求的最低版本比较
                        if (PushBiz.compareVersion(Util_apkKt.getVersionName(UXApp.instance()), MenuList.get(position).getMinAppVer()) < 0) {
                            // A plugin that needs a newer app version than the installed one gets
                            // the unrecognized-action alert instead of opening.
                            showDialog(context);
                        } else {
                            String flowAction = MenuList.get(position).getAction();
                            flowAction = replaceActionString(flowAction, targetUID);
                            PBIntentUtl.runInnerBrowser((Activity) context, flowAction, 30);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ChatPopWindowAdapter mChatListAdapter = new ChatPopWindowAdapter(context, MenuList);
        popWinUtil.getListView().setAdapter(mChatListAdapter);
        popWinUtil.update();
        LinearLayout top_title_bar = (LinearLayout) ((Activity) context).findViewById(R.id.top_bar);

        // The popup is anchored 5 px in from the right edge and 5 px plus 1.5 top-bar heights
        // down; a 100 px bar gives a 155 px offset.
        popWinUtil.show(((Activity) context).findViewById(R.id.relativeLayout1), -5, 5 + (top_title_bar.getHeight() * 15 / 10), Gravity.RIGHT | Gravity.TOP);
    }

    public String replaceActionString(String flowAction, String targetUID) {
        // flowAction must not be null. For example, "a?u={uid}&t={targetUID}" with UID 7 and
        // target "42" becomes "a?u=7&t=42".
        if (flowAction.contains("{uid}")) {
            flowAction = flowAction.replace("{uid}", String.valueOf(AppDataCache.instance().getUID()));
        }
        // When targetUID is null or empty, the {targetUID} placeholder is left in the string.
        if (flowAction.contains("{targetUID}") && !Util_stringKt.isNullOrEmpty(targetUID)) {
            flowAction = flowAction.replace("{targetUID}", targetUID);
        }
        return flowAction;
    }


    public Drawable[] getChatDrawable(Context context) {
        // The fourteen recording animation frames, in playback order 01 to 14.
        Drawable[] micImages = new Drawable[]{
                ContextCompat.getDrawable(context, R.drawable.record_animate_01),
                ContextCompat.getDrawable(context, R.drawable.record_animate_02),
                ContextCompat.getDrawable(context, R.drawable.record_animate_03),
                ContextCompat.getDrawable(context, R.drawable.record_animate_04),
                ContextCompat.getDrawable(context, R.drawable.record_animate_05),
                ContextCompat.getDrawable(context, R.drawable.record_animate_06),
                ContextCompat.getDrawable(context, R.drawable.record_animate_07),
                ContextCompat.getDrawable(context, R.drawable.record_animate_08),
                ContextCompat.getDrawable(context, R.drawable.record_animate_09),
                ContextCompat.getDrawable(context, R.drawable.record_animate_10),
                ContextCompat.getDrawable(context, R.drawable.record_animate_11),
                ContextCompat.getDrawable(context, R.drawable.record_animate_12),
                ContextCompat.getDrawable(context, R.drawable.record_animate_13),
                ContextCompat.getDrawable(context, R.drawable.record_animate_14)};
        return micImages;
    }

    /***
     * 根据输入的@人的集合，取出当前输入框内的人员selectedMember
     */
    public ArrayList<String> getAtMemberList(EditText mEditTextContent, Map<String, String> selectedMember) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> content = new ArrayList<>();
        String contentStr = String.valueOf(mEditTextContent.getText().toString().trim());
        // The trimmed input is split on single spaces, so each token is tested separately.
        String[] str = contentStr.split(" ");
        for (String record : str) {
            content.add(record);
        }
        for (int j = 0; j < content.size(); j++) {
            String IMid = "";
            /**第一步根据对比切割出的内容 和 名字的集合相比较得到 当前编辑的名字和环信账号的对应**/
            for (Map.Entry<String, String> entry : selectedMember.entrySet()) {
                String value = entry.getValue();
                if (value != null && content.get(j).contains(value)) {
                    IMid = entry.getKey();
                }
            }
            if (!TextUtils.isEmpty(IMid)) {
                list.add(IMid);
            }
        }
        return list;
    }

    public void sendMember(Context context, String IMID, String fUserName, Map<String, String> selectedMember, EditText mEditTextContent) {
        // IDs and names are paired by position, and extra IDs with no matching name are skipped.
        // For example, "a b" with "Ann" stores only a->Ann.
        String[] IMIDS = IMID.split(" ");
        String[] USERS = fUserName.split(" ");
        if (IMIDS.length > 0) {
            for (int i = 0; i < IMIDS.length; i++) {
                if (USERS.length > i) {
                    selectedMember.put(IMIDS[i], USERS[i]);
                }
            }
        }
        /**第一步判断名字是否以存在当前的collection中如果存在则不插入
         * 否则遍历检测之前有没有这个名字，如果有这个名字表示需要剪切这段名字**/
        ArrayList<String> content = new ArrayList<>();
        String contentStr = String.valueOf(mEditTextContent.getText().toString().trim());
        String[] str = contentStr.split(" ");
        Collections.addAll(content, str);
        //用于检测是否多余
        for (int j = 0; j < content.size(); j++) {
            // If the whole name is already a token in the box, the presenter removes the character
            // before the cursor and inserts nothing.
            if (content.get(j).equals(fUserName.trim())) {
                int position = mEditTextContent.getSelectionStart();
                if (position >= 1) {
                    mEditTextContent.getText().replace(position - 1, position, "");
                }
                return;
            }
        }
        /*****  检测完毕 *****/
        //当前的任务是拼接
        if (nameStr == null) {
            nameStr = fUserName;
        } else {
            // Names are joined with no separator, so setAtImageSpan's split on spaces finds them
            // only if the names themselves carry spaces.
            nameStr += fUserName;
        }
        lastNameStr = fUserName;
        int position = mEditTextContent.getSelectionStart();
        // The name goes in at the cursor, and then the character just before the original cursor
        // position is removed.
        mEditTextContent.getText().insert(position, lastNameStr);
        if (position >= 1) {
            mEditTextContent.getText().replace(position - 1, position, "");
        }
        setAtImageSpan(context, mEditTextContent, nameStr);
    }


    /**
     * 为@的名字加上高亮颜色效果
     */
    private void setAtImageSpan(final Context context, EditText mEditTextContent, String nameStr) {
        String content = String.valueOf(mEditTextContent.getText());
        // A trailing ASCII or full-width @ is removed before the spans are applied.
        if (content.endsWith("@") || content.endsWith("＠")) {
            content = content.substring(0, content.length() - 1);
        }
        final SpannableString spanString = new SpannableString(content);
        if (nameStr != null) {
            String[] nameList = nameStr.split(" ");
            if (nameList.length > 0) {
                for (String name : nameList) {
                    if (name != null && name.trim().length() > 0) {
                        final Bitmap nameBitmap = getNameBitmap(context, name);
                        // Only the first occurrence of each name gets the bitmap span.
                        if (content.contains(name) && content.indexOf(name) + name.length() <= content.length()) {
                            spanString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                                @Override
                                public Drawable getDrawable() {
                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), nameBitmap);
                                    drawable.setBounds(0, 0, nameBitmap.getWidth(), nameBitmap.getHeight());
                                    return drawable;
                                }
                            }, content.indexOf(name), content.indexOf(name) + name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        // setTextKeepState keeps the cursor and selection while the text is replaced with the
        // spanned copy.
        mEditTextContent.setTextKeepState(spanString);
    }

    private Bitmap getNameBitmap(Context context, String nickName) {
        String nameStr = "" + nickName;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE);
        Rect rect = new Rect();
        paint.getTextBounds(nameStr, 0, nameStr.length(), rect);
        // The width comes from the measured advance and the height from the tight text bounds, so
        // the bitmap fits the glyphs closely.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(nameStr), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled with the primary colour. The text is then drawn with its
        // baseline at height minus bounds.bottom, so descenders stay inside the bitmap.
        canvas.drawColor(context.getResources().getColor(R.color.color_primary));
        canvas.drawText(nameStr, rect.left, rect.height() - rect.bottom, paint);
        return bitmap;
    }

    public boolean isExistInMemberList(Map<String, String> selectedMember, long uid) {
        try {
            for (Map.Entry<String, String> entry : selectedMember.entrySet()) {
                // Keys are parsed as longs. A non-numeric key throws, and the method then returns
                // false without checking the remaining entries.
                if (Long.parseLong(entry.getKey().toString()) == uid) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showDialog(Context context) {
        AlertBuilder.INSTANCE.showUnrecognizedActionAlert(context);
    }

    public BaseContent onPluginContentBack(String contentStr) {
        BaseContent baseContent;
        try {
            // Content that cannot be parsed is turned into a TextContent carrying the raw string
            // as its description.
            baseContent = BaseContent.toRealContent(contentStr);
        } catch (Exception e) {
            baseContent = new TextContent();
            baseContent.setDesc(contentStr);
        }
        return baseContent;
    }

    public Props getPropsByscenseID(String sceneID) {
        PlugScense ps = PluginBiz.getPluginScenseDb(sceneID);
        // Returns null when the scene has no record, has empty props, or has props that fail to
        // parse as JSON.
        if (ps != null && !Util_stringKt.isNullOrEmpty(ps.getProps())) {
            try {
                return FastJsonKt.toObject(ps.getProps(), Props.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private int getTextSizeByDisplayMetrics(Activity act) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return Math.round(20 * Math.min((float) displayMetrics.widthPixels / 480, (float) displayMetrics.heightPixels / 800));
    }

    public void revoke(int chatType, String receipt, String msgId) {
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // Chat type 1 marks the command as a group chat; any other value keeps the SDK's default
        // chat type.
        if (chatType == 1) {
            cmdMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        CmdMessageBody dlc = new CmdMessageBody("REVOKE_FLAG");
        cmdMessage.addBody(dlc);
        cmdMessage.setReceipt(receipt);
        cmdMessage.setAttribute("msgId", msgId);
        // The send result is not observed, so a failed revoke command leaves no trace here.
        EMChatManager.getInstance().sendMessage(cmdMessage, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public EMConversation getEMConversationByEMMessage(EMMessage message) {
        String username;
        // Group and chat-room messages are filed under their recipient, and one-to-one messages
        // under their sender.
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            username = message.getTo();
        } else {
            username = message.getFrom();
        }

        return EMChatManager.getInstance().getConversation(username);
    }

    public EMConversation getEMConversationByIPM(IPM ipm) {
        String username;
        // Chat types 50 and 51 use the recipient as the conversation key; all others use the
        // sender.
        if (ipm.getChatType() == 50 || ipm.getChatType() == 51) {
            username = ipm.getTo();
        } else {
            username = ipm.getFrom();
        }
        return EMChatManager.getInstance().getConversation(username);
    }

    public String getRevokeDesc(EMMessage message, Context context) {
        String content = "该消息已撤回";
        try {
            EMPM pm = new EMPM(context, message);
            // When direct() is true, the label carries the forward's name; when it is false, the
            // "you revoked" text is used. Any failure keeps the generic label.
            if (pm.direct()) {
                Forward fo = MessageTranslateUtil.TranformForward(pm);
                if (fo != null) {
                    content = fo.getName() + "撤回了一条消息";
                }
            } else {
                content = "你撤回了一条消息";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public Forward getOldForwardByEMMessage(EMMessage message, Context context) {
        try {
            // Never returns null; a failed or empty translation yields a blank Forward.
            Forward fo = MessageTranslateUtil.TranformForward(new EMPM(context, message));
            if (fo != null) {
                return fo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Forward();
    }

    public String getWithRevokeContent(String desc, Forward old) {
        BaseContent content = new BaseContent();
        content.setType(103);
        content.setDesc(desc);

        Forward forward = new Forward();
        // Only these five identity fields are copied from the old forward; the old content is
        // replaced by the revoke notice.
        forward.setPMSID(old.getPMSID());
        forward.setChatRoomID(old.getChatRoomID());
        forward.setHead(old.getHead());
        forward.setName(old.getName());
        forward.setUID(old.getUID());
        forward.setCont(FastJsonKt.toJson(content));
        // The result is URL-encoded JSON, which is the form written into the message's "ucux"
        // attribute.
        return Util_encoderKt.urlEncode(FastJsonKt.toJson(forward));
    }

    /**
     * {撤回}方法需要的业务处理
     */
    public void dealWithRevoke(Context context, EMMessage message) {
        try {
            // The description and the old forward are both taken from the message before its
            // "ucux" attribute is overwritten below.
            String desc = getRevokeDesc(message, context);
            Forward old = getOldForwardByEMMessage(message, context);
            String content = getWithRevokeContent(desc, old);
            message.setAttribute("ucux", content);
            // The changed attribute is saved through the SDK before the chat view is told to
            // refresh.
            EMChatManager.getInstance().updateMessageBody(message);
            new HxChatClass().notifyView("NOTIFY_CHAT_VIEW", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean dealWithRevokeTime(final Context context, Long date) {
        long nowDate = System.currentTimeMillis();
        // The limit is 120000 ms, which is 2 minutes. A gap of exactly 120000 ms is still allowed.
        if ((nowDate - date) > 120000) {
            final SweetAlertDialog dialog = new SweetAlertDialog(context, 0);
            dialog.setTitleText("温馨提示");
            dialog.setContentText("发送时间超过2分钟的消息，不能被撤回");
            dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Returns true when the message is too old, after the dialog is shown, so the caller
            // should stop the revoke; otherwise it returns false.
            return true;
        }
        return false;
    }
}
