/*
 * Shows one knowledge element's details and lets the user rename it. The details are the title,
 * the formatted duration, a question placeholder, the author's nickname from the stored user info
 * and a subject placeholder. setKlgElement fills the text views, so it must run after
 * onCreateView, and it keeps the record that the rename dialog edits. A successful rename writes
 * the record through ControlDb, updates the title view and sets BelmerexConstant.isDataChange.
 */
package com.belmerex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.tools.AnimUtils;
import com.belmerex.api.tools.NumberTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.tools.UserInfoKeeper;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexBaseDialog;

import org.xutils.ex.DbException;

public class KlgElementAttFragment extends Fragment {

    private TextView klg_title;
    private TextView klg_time;
    private TextView klg_question;
    private TextView klg_author;
    private TextView klg_subject;
    private ImageView img_edit_title;
    /**
     * Fired once, on the first layout pass of the edit icon after it is set, then cleared.
     */
    private OnFinished onFinished;
    private BelmerexBaseDialog rtmpUrlEditDialog;

    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * A null record leaves the views unchanged, but it still replaces the stored record.
     */
    public void setKlgElement(KnowledgeElementsDB mKnowledgeElementsDB) {
        if(mKnowledgeElementsDB!=null){
            klg_title.setText(mKnowledgeElementsDB.getTitle());
            // The duration is cast to a long before TimeTools formats it.
            klg_time.setText(TimeTools.SecondToString2((long)mKnowledgeElementsDB.getDuration()));
            if(TextUtils.isEmpty(mKnowledgeElementsDB.getQuestion())){
                klg_question.setText("暂无问答");
            }
            // mUserInfo is read in onCreateView, so this line also depends on the view having been
            // created.
            klg_author.setText(mUserInfo.getNickname());
            klg_subject.setText("暂无");
        }
        this.mKnowledgeElementsDB = mKnowledgeElementsDB;
    }

    private KnowledgeElementsDB mKnowledgeElementsDB;
    private UserInfo mUserInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_klg_element_att, container, false);
        mUserInfo= UserInfoKeeper.readUserInfo(getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        klg_title = view.findViewById(R.id.klg_title);
        klg_time = view.findViewById(R.id.klg_time);
        klg_question = view.findViewById(R.id.klg_question);
        klg_author = view.findViewById(R.id.klg_author);
        klg_subject = view.findViewById(R.id.klg_subject);
        img_edit_title = view.findViewById(R.id.img_edit_title);
        img_edit_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        img_edit_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (onFinished != null) {
                    onFinished.onFinished();
                    onFinished = null;
                }
            }
        });
    }

    /**
     * Builds a dialog from the shared edit layout, filled in with the current title;
     * mKnowledgeElementsDB must already be set.
     */
    private void showEditDialog() {
        View view = View.inflate(getActivity(), R.layout.belmerex_dialog_edit, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("输入重命名");
        final EditText editText = (EditText) view.findViewById(R.id.dialog_content);
        editText.setText(mKnowledgeElementsDB.getTitle());
        NumberTools.setEditTextInputFilter(getActivity(), editText);
        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = editText.getText().toString();
                // Empty input shakes the field and keeps the dialog open.
                if (TextUtils.isEmpty(str)) {
                    AnimUtils.sharkEditText(getActivity(), editText);
                    return;
                }
                // The title in memory changes before the database write. On a DbException the
                // object keeps the new title, but the view and the change flag stay as they were.
                // The dialog closes in both cases.
                try {
                    mKnowledgeElementsDB.setTitle(editText.getText().toString());
                    ControlDb.getInstance().update(mKnowledgeElementsDB);
                    klg_title.setText(editText.getText().toString());
                    BelmerexConstant.isDataChange = true;
                } catch (DbException e) {
                    ToastHelper.showToast(getActivity(), "重命名失败");
                    e.printStackTrace();
                }
                rtmpUrlEditDialog.getDialog().dismiss();

            }
        });
        view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtmpUrlEditDialog.getDialog().dismiss();
            }
        });
        // Kept in a field so that the listeners of both buttons can dismiss it.
        rtmpUrlEditDialog = new BelmerexBaseDialog(getActivity(), view, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.AlertDialogStyleLoading);
        rtmpUrlEditDialog.show(true);
    }
}
