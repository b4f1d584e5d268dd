/*
 * Static launchers for the contact screens. Each puts the group under "extra_data", the key those
 * activities read in initViews, and applies the start animation after launching.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.entity.relation.contact.Groups;
import ucux.frame.util.AppUtil;

/**
 * 通讯录界面启动intent
 */
public class ContactIntent {

    /**跳转到上级的分部列表界面*/
    public static void runContactGroupListActivity(Context context, Groups extras){
        Intent in = new Intent(context, ContactGroupListActivity.class);
        in.putExtra("extra_data", extras);
        context.startActivity(in);

        AppUtil.startActivityAnim(context);
    }

    /**跳转到人员列表*/
    public static void runContactPersonListActivity(Context context, Groups group){
        Intent in = new Intent(context, ContactPersonListActivity.class);
        in.putExtra("extra_data", group);
        context.startActivity(in);

        AppUtil.startActivityAnim(context);
    }


    /**
     * Needs an Activity because startActivityForResult is an Activity method;
     * ContactGroupListActivity uses this overload to learn when the person list's group is
     * missing.
     */
    public static void runContactPersonListActivity(Activity context, Groups group, int reqCode){
        Intent in = new Intent(context, ContactPersonListActivity.class);
        in.putExtra("extra_data", group);
        context.startActivityForResult(in, reqCode);
        AppUtil.startActivityAnim(context);
    }
}
