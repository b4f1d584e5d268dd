/*
 * Lets the user edit the stored attributes of one knowledge record and write them back to the
 * local database. The record is found by the "klgKey" extra. onCreate reads the user profile and
 * picks K12 mode or non-K12 mode from the organisation kind. initView then wires the views, and
 * getKonwledgeDB copies the record into the widgets and into the working fields grade, subject,
 * isPublic, price, introduction and newPdfImage. Clicks change those fields directly or open a
 * chooser, the camera or the gallery, whose answers come back through onActivityResult into the
 * same fields. Saving copies the working fields onto the record loaded by getKonwledgeDB and
 * updates it.
 */
package com.belmerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.tools.UserInfoKeeper;
import com.belmerex.api.util.GradesUtil;
import com.belmerex.api.util.ListUtil;
import com.belmerex.api.util.SubjectsUtil;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.TakePhotoPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class KnowledgeAttributeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used for every log line of this activity.
     */
    private final String TAG = KnowledgeAttributeActivity.class.getSimpleName();
    private TakePhotoPopupWindow popWindow;
    private EditText edit_name, edit_author;
    private CheckBox btn_not_public, btn_public;
    private RelativeLayout rl_grade, rl_subject, rl_label, rl_introduction, rl_remarks;
    private ImageView klg_poster, img_take_pic;
    private TextView tv_grade, tv_subject, tv_label, tv_introduction, tv_coordinate, tv_plus, tv_less, tv_price;
    private KnowledgeDB mKnowledgeDB;
    private ImageButton name_del, author_del;
    /**
     * klgKey is the record key from the intent; introduction holds the description from the record
     * or the chooser and is written on save only when non-empty.
     */
    private String klgKey, introduction;

    /**
     * Path of the poster image to store; while empty, the save leaves the record's image as it
     * was.
     */
    private String newPdfImage = "";
    /**
     * Set by startCamera before the camera starts and read back when the camera result arrives.
     */
    private String takePhotoPath = "";

    /**
     * A value of -1 means "not chosen". In K12 mode grade holds a profile grade id and subject
     * holds a profile subject code; otherwise subject holds the code of a child entry of the
     * chosen grade.
     */
    private int grade = -1;
    private int subject = -1;
    private int subject_category = -1;
    /**
     * Stays -1 until set from the record or a checkbox; the save accepts only 0 or 1.
     */
    private int isPublic = -1;
    /**
     * Copied from the record; the save writes it only when it is 0 or more.
     */
    private float price = -1;

    /**
     * Request codes for the gallery and the camera; onActivityResult handles them only under
     * RESULT_OK.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 3;

    /**
     * These values are used both as the chooser's "type" extra and as request codes.
     * onActivityResult expects the chooser to answer with the same value as its result code, which
     * cannot clash with RESULT_OK (-1).
     */
    public static final int TYPEGRADE = 4;//知识点年级
    public static final int TYPESUBJECT = 5;//知识点科目
    public static final int TYPEINTRODUCTION = 6;//知识点简介
    private UserInfo mUserInfo;
    /**
     * Cleared for organisation kinds "4" and "5"; it decides which profile lists are offered and
     * which record field receives `subject`.
     */
    private boolean isK12 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klg_attribute);
        // A missing or empty key closes the screen.
        klgKey = getIntent().getStringExtra("klgKey");
        if (TextUtils.isEmpty(klgKey)) {
            finish();
        }
        mUserInfo = UserInfoKeeper.readUserInfo(this);
        // The organisation kind is compared as a string, so mUserInfo and its kind must be
        // non-null here.
        if (mUserInfo.getOrgankind().equals("4") || mUserInfo.getOrgankind().equals("5")) {
            isK12 = false;
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        klg_poster = (ImageView) findViewById(R.id.klg_poster);
        img_take_pic = (ImageView) findViewById(R.id.img_take_pic);
        img_take_pic.setOnClickListener(this);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_author = (EditText) findViewById(R.id.edit_author);
        name_del = (ImageButton) findViewById(R.id.name_del);
        author_del = (ImageButton) findViewById(R.id.author_del);
        name_del.setOnClickListener(this);
        author_del.setOnClickListener(this);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_coordinate = (TextView) findViewById(R.id.tv_coordinate);
        tv_less = (TextView) findViewById(R.id.tv_less);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_plus = (TextView) findViewById(R.id.tv_plus);
        tv_less.setOnClickListener(this);
        tv_plus.setOnClickListener(this);
        btn_not_public = (CheckBox) findViewById(R.id.btn_not_public);
        btn_not_public.setOnClickListener(this);
        btn_public = (CheckBox) findViewById(R.id.btn_public);
        btn_public.setOnClickListener(this);
        rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
        rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        rl_introduction = (RelativeLayout) findViewById(R.id.rl_introduction);
        rl_remarks = (RelativeLayout) findViewById(R.id.rl_remarks);
        rl_grade.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        rl_introduction.setOnClickListener(this);
        rl_remarks.setOnClickListener(this);

        // Kind "5" hides the subject row; in that mode the child choice is shown in the grade row
        // instead (see the matching branches in getKonwledgeDB and onActivityResult).
        if (mUserInfo.getOrgankind().equals("5")) {
            rl_subject.setVisibility(View.GONE);
        }
        getKonwledgeDB();
    }

    private void getKonwledgeDB() {
        try {
            mKnowledgeDB = ControlDb.getInstance().getKnowledgeDB(klgKey);
            edit_name.setText(mKnowledgeDB.getTitle());
            // Places the cursor after the loaded text; the same is done for the author field.
            edit_name.setSelection(mKnowledgeDB.getTitle().length());
            edit_author.setText(mKnowledgeDB.getCreator_nickname());
            edit_author.setSelection(mKnowledgeDB.getCreator_nickname().length());

            MyLog.i(TAG, "mKnowledgeDB.getGrade():" + mKnowledgeDB.getGrade());
            MyLog.i(TAG, "mKnowledgeDB.getSubject():" + mKnowledgeDB.getSubject());
            MyLog.i(TAG, "getSubject_category:" + mKnowledgeDB.getSubject_category());

            if (isK12) {
                // Finds the profile grade whose id equals the stored grade. If none matches, grade
                // stays -1 and the text keeps its layout default; if several match, the last one
                // wins.
                if (mKnowledgeDB.getGrade() != -1 && mUserInfo.getGrades() != null) {
                    for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                        if (mKnowledgeDB.getGrade() == mUserInfo.getGrades().get(i).getId()) {
                            grade = mUserInfo.getGrades().get(i).getId();
                            tv_grade.setText(mUserInfo.getGrades().get(i).getName());
                        }
                    }
                }
                // Same lookup for subjects, matched by code instead of id.
                if (mKnowledgeDB.getSubject() != -1 && mUserInfo.getSubjects() != null) {
                    for (int i = 0; i < mUserInfo.getSubjects().size(); i++) {
                        if (mKnowledgeDB.getSubject() == mUserInfo.getSubjects().get(i).getCode()) {
                            subject = mUserInfo.getSubjects().get(i).getCode();
                            tv_subject.setText(mUserInfo.getSubjects().get(i).getName());
                        }
                    }
                }
            } else {
                // Non-K12 first resolves the grade the same way, since the subject list depends on
                // it.
                if (mKnowledgeDB.getGrade() != -1 && mUserInfo.getGrades() != null) {
                    for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                        if (mKnowledgeDB.getGrade() == mUserInfo.getGrades().get(i).getId()) {
                            grade = mUserInfo.getGrades().get(i).getId();
                            tv_grade.setText(mUserInfo.getGrades().get(i).getName());
                        }
                    }
                }
                // The child lookup runs only when a grade was found and searches only that grade's
                // child list. Example: record grade 7 with subject_category 12 gives grade = 7,
                // then the code 12 is looked up among grade 7's children; if found, subject = 12
                // and its name goes to the grade row for kind "5" and to the subject row
                // otherwise.
                if (grade != -1) {
                    MyLog.i(TAG, "getSubject_category:" + mKnowledgeDB.getSubject_category());
                    if (mKnowledgeDB.getSubject_category() != -1 && mUserInfo.getGrades() != null) {
                        for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                            if (mKnowledgeDB.getGrade() == mUserInfo.getGrades().get(i).getId()) {
                                List<SubjectsUtil> childs = mUserInfo.getGrades().get(i).getChilds();
                                for (int j = 0; j < childs.size(); j++) {
                                    if (mKnowledgeDB.getSubject_category() == childs.get(j).getCode()) {
                                        subject = childs.get(j).getCode();
                                        if (mUserInfo.getOrgankind().equals("5")) {
                                            tv_grade.setText(childs.get(j).getName());
                                        } else {
                                            tv_subject.setText(childs.get(j).getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The poster is shown and kept only if the file exists on disk; otherwise newPdfImage
            // stays empty and the stored path is not rewritten on save.
            File mFile = new File(mKnowledgeDB.getImage());
            if (mFile.exists()) {
                newPdfImage = mKnowledgeDB.getImage();
                x.image().bind(klg_poster, mKnowledgeDB.getImage());
            }
            if (!TextUtils.isEmpty(mKnowledgeDB.getLocation())) {
                tv_coordinate.setText(mKnowledgeDB.getLocation());
            }
            // Any value other than 1 shows "not public" checked, but isPublic keeps the raw value,
            // so a stored value other than 0 or 1 blocks saving until a checkbox is pressed.
            isPublic = mKnowledgeDB.getIsPublic();
            MyLog.i(TAG, "isPublic:" + isPublic);
            if (isPublic == 1) {//公开
                btn_public.setChecked(true);
                btn_not_public.setChecked(false);
            } else {//不公开
                btn_public.setChecked(false);
                btn_not_public.setChecked(true);
            }

            price = mKnowledgeDB.getPrice();
            // Shown as float text, so 5 appears as "5.0".
            tv_price.setText(mKnowledgeDB.getPrice() + "");

            // The description is taken only when non-empty, and the text colour switches to black.
            if (!TextUtils.isEmpty(mKnowledgeDB.getDescription())) {
                tv_introduction.setText(mKnowledgeDB.getDescription());
                introduction = mKnowledgeDB.getDescription();
                tv_introduction.setTextColor(getResources().getColor(android.R.color.black));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.tv_save) {//保存
            // Checks run in the order name, author, public flag; the first failure shows a toast
            // and returns without writing anything.
            if (TextUtils.isEmpty(edit_name.getText().toString())) {
                ToastHelper.showToast(this, "请填写知识点名称");
                return;
            }
            if (TextUtils.isEmpty(edit_author.getText().toString())) {
                ToastHelper.showToast(this, "请填写知识点作者");
                return;
            }
            if (isPublic != 0 && isPublic != 1) {
                ToastHelper.showToast(this, "请选择知识点是否公开");
                return;
            }
            mKnowledgeDB.setTitle(edit_name.getText().toString());
            mKnowledgeDB.setCreator_nickname(edit_author.getText().toString());
            mKnowledgeDB.setIsPublic(isPublic);

            // Both modes write grade. Non-K12 stores `subject` in the subject_category field, and
            // K12 stores it in the subject field.
            if (!isK12) {
                mKnowledgeDB.setGrade(grade);
                mKnowledgeDB.setSubject_category(subject);
            } else {
                mKnowledgeDB.setGrade(grade);
                mKnowledgeDB.setSubject(subject);
            }

            // Empty values leave the record's existing description and image unchanged.
            if (!TextUtils.isEmpty(introduction)) {
                mKnowledgeDB.setDescription(introduction);
            }
            if (!TextUtils.isEmpty(newPdfImage)) {
                mKnowledgeDB.setImage(newPdfImage);
            }

            if (price >= 0) {
                mKnowledgeDB.setPrice(price);
            }
            try {
                // The shared change flag is raised before the update. The screen closes only when
                // the update returns without a DbException; otherwise it stays open and the
                // failure is logged.
                BelmerexConstant.isDataChange = true;
                ControlDb.getInstance().update(mKnowledgeDB);
                ToastHelper.showToast(this, "保存成功");
                finish();
            } catch (DbException e) {
                e.printStackTrace();
                MyLog.i(TAG, "保存失败 DbException：" + e.toString());
            }
        } else if (view.getId() == R.id.img_take_pic) {//拍照
            takePhoto(this);
        } else if (view.getId() == R.id.btn_not_public) {
            // The two checkboxes behave as a radio pair: each click forces its own box on, the
            // other off, and sets isPublic.
            btn_not_public.setChecked(true);
            btn_public.setChecked(false);
            isPublic = 0;
        } else if (view.getId() == R.id.btn_public) {
            btn_public.setChecked(true);
            btn_not_public.setChecked(false);
            isPublic = 1;
        } else if (view.getId() == R.id.name_del) {
            edit_name.setText("");
        } else if (view.getId() == R.id.author_del) {
            edit_author.setText("");
        } else if (view.getId() == R.id.tv_less) {
            // Decreases only when at least 1 remains, so this button never takes the price below
            // 0. Example: 3.0 becomes 2.0, while 0.5 stays 0.5.
            if (price >= 1) {
                price = price - 1;
                tv_price.setText(price + "");
            }
        } else if (view.getId() == R.id.tv_plus) {
            // No upper bound; a price of -1 from the record becomes 0.0 after one press.
            price = price + 1;
            tv_price.setText(price + "");
        } else if (view.getId() == R.id.rl_grade) {//年级
            // Builds one option per profile grade, in profile order, and marks the current grade.
            // The chooser's returned position is used as an index into this same order.
            if (isK12) {
                List<ListUtil> listOptions = new ArrayList<>();
                if (mUserInfo.getGrades() != null) {
                    for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                        ListUtil options = new ListUtil();
                        options.setName(mUserInfo.getGrades().get(i).getName());
                        if (grade == mUserInfo.getGrades().get(i).getId()) {
                            options.setExtend(true);
                        }
                        listOptions.add(options);
                    }
                }
                Intent intent = new Intent(this, KnowLedgeAttributeChooseActivity.class);
                intent.putExtra("data", (Serializable) listOptions);
                intent.putExtra("type", TYPEGRADE);
                startActivityForResult(intent, TYPEGRADE);
            } else {
                // For kind "5", grade is fixed to 15 before the list is built. The options are
                // therefore the children of the profile grade with id 15 (empty if there is none),
                // and they are offered as a subject choice.
                if (mUserInfo.getOrgankind().equals("5")) {
                    grade = 15;
                    List<ListUtil> listOptions = new ArrayList<>();
                    for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                        GradesUtil gradesUtil = mUserInfo.getGrades().get(i);
                        if (grade == gradesUtil.getId()) {//如果年级是选中的
                            for (int j = 0; j < gradesUtil.getChilds().size(); j++) {
                                ListUtil options = new ListUtil();
                                options.setName(gradesUtil.getChilds().get(j).getName());
                                if (subject_category == gradesUtil.getChilds().get(j).getCode()) {
                                    options.setExtend(true);
                                }
                                listOptions.add(options);
                            }
                        }
                    }
                    Intent intent = new Intent(this, KnowLedgeAttributeChooseActivity.class);
                    intent.putExtra("data", (Serializable) listOptions);
                    intent.putExtra("type", TYPESUBJECT);
                    startActivityForResult(intent, TYPESUBJECT);
                } else {
                    // Other non-K12 kinds get the same flat grade list as K12.
                    List<ListUtil> listOptions = new ArrayList<>();
                    if (mUserInfo.getGrades() != null) {
                        for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                            ListUtil options = new ListUtil();
                            options.setName(mUserInfo.getGrades().get(i).getName());
                            if (grade == mUserInfo.getGrades().get(i).getId()) {
                                options.setExtend(true);
                            }
                            listOptions.add(options);
                        }
                    }
                    Intent intent = new Intent(this, KnowLedgeAttributeChooseActivity.class);
                    intent.putExtra("data", (Serializable) listOptions);
                    intent.putExtra("type", TYPEGRADE);
                    startActivityForResult(intent, TYPEGRADE);
                }
            }
        } else if (view.getId() == R.id.rl_subject) {//科目
            // The K12 subject list follows profile subject order, which onActivityResult relies on
            // when indexing by position.
            if (isK12) {
                List<ListUtil> listOptions = new ArrayList<>();
                if (mUserInfo.getSubjects() != null) {
                    for (int i = 0; i < mUserInfo.getSubjects().size(); i++) {
                        ListUtil options = new ListUtil();
                        options.setName(mUserInfo.getSubjects().get(i).getName());
                        if (subject == mUserInfo.getSubjects().get(i).getCode()) {
                            options.setExtend(true);
                        }
                        listOptions.add(options);
                    }
                }
                Intent intent = new Intent(this, KnowLedgeAttributeChooseActivity.class);
                intent.putExtra("data", (Serializable) listOptions);
                intent.putExtra("type", TYPESUBJECT);
                startActivityForResult(intent, TYPESUBJECT);
            } else {
                // In non-K12 mode a grade must be chosen first, because the options are that
                // grade's children.
                if (grade == -1) {
                    ToastHelper.showToast(this, "请选择科目");
                    return;
                }
                List<ListUtil> listOptions = new ArrayList<>();
                for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                    GradesUtil gradesUtil = mUserInfo.getGrades().get(i);
                    if (grade == gradesUtil.getId()) {//如果年级是选中的
                        for (int j = 0; j < gradesUtil.getChilds().size(); j++) {
                            ListUtil options = new ListUtil();
                            options.setName(gradesUtil.getChilds().get(j).getName());
                            if (subject_category == gradesUtil.getChilds().get(j).getCode()) {
                                options.setExtend(true);
                            }
                            listOptions.add(options);
                        }
                    }
                }
                Intent intent = new Intent(this, KnowLedgeAttributeChooseActivity.class);
                intent.putExtra("data", (Serializable) listOptions);
                intent.putExtra("type", TYPESUBJECT);
                startActivityForResult(intent, TYPESUBJECT);
            }
        } else if (view.getId() == R.id.rl_label) {  //标签
        } else if (view.getId() == R.id.rl_introduction) {  //简介
            // The introduction chooser gets no list and answers with an "introduction" extra.
            Intent intent = new Intent(this, KnowLedgeAttributeChooseActivity.class);
            intent.putExtra("type", TYPEINTRODUCTION);
            startActivityForResult(intent, TYPEINTRODUCTION);
        } else if (view.getId() == R.id.rl_remarks) {  //备注

        }
    }

    /**
     * Shows a popup whose callback passes 0 for the gallery and any other value for the camera.
     */
    private void takePhoto(Activity activity) {
        popWindow = new TakePhotoPopupWindow(activity);
        popWindow.setOnClik(new TakePhotoPopupWindow.OnClik() {
            @Override
            public void onClik(int have) {//0代表相册   1代表照相
                if (have == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, ALBUM_REQUEST_CODE);
                } else {
                    startCamera(CAMERA_REQUEST_CODE);
                }
            }
        });
        popWindow.showPopupCenter();
    }

    // 启动摄像头
    public String startCamera(int camera) {
        // Capture needs mounted external storage. The photo goes into the public pictures
        // directory, which is created if absent, under a name built from TimeTools.getSystemTime.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, TimeTools.getSystemTime() + ".jpg");
            Uri uri = Uri.fromFile(file);
            MyLog.i("", "getAbsolutePath=" + file.getAbsolutePath());
            // The path is recorded before the camera starts, because the camera branch of
            // onActivityResult reads it from this field rather than from the result intent.
            takePhotoPath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//低质量
            startActivityForResult(intent, camera);
            return file.getAbsolutePath();
        } else {
            Toast.makeText(KnowledgeAttributeActivity.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            // Without mounted storage, a toast is shown, null is returned and takePhotoPath is
            // left unchanged.
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, "requestCode" + requestCode + "-----resultCode:" + resultCode);
        String path = "";
        // RESULT_OK covers the gallery and the camera. Chooser answers arrive as result codes
        // equal to the TYPE constants whatever the request code was; any other result, such as a
        // cancel, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:
                    try {
                        // The gallery uri is turned into a file path; an empty path ends handling.
                        // newPdfImage is replaced even when the file is absent, and only the
                        // preview depends on the file existing.
                        path = FileTools.getFileByUri(this, data.getData());
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        File file = new File(path);
                        MyLog.i(TAG, "选择的相片PATH:" + file.getAbsolutePath());
                        newPdfImage = file.getAbsolutePath();
                        if (file.exists()) {
                            x.image().bind(klg_poster, newPdfImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.i(TAG, "选择的相片eeee:" + e.toString());
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // Relies on takePhotoPath having been set by startCamera in this same activity
                    // instance.
                    newPdfImage = takePhotoPath;
                    MyLog.i(TAG, "拍照:" + newPdfImage);
                    File file = new File(newPdfImage);
                    if (file.exists()) {
                        x.image().bind(klg_poster, newPdfImage);
                    }
                    break;
            }
        } else if (resultCode == TYPEGRADE) {     //年级
            if (isK12) {
                // position is an index into the profile grade list, with -1 meaning nothing was
                // picked; both modes apply it the same way.
                int check = data.getIntExtra("position", -1);
                if (check != -1) {
                    grade = mUserInfo.getGrades().get(check).getId();
                    tv_grade.setText(mUserInfo.getGrades().get(check).getName());
                }
            } else {
                int check = data.getIntExtra("position", -1);
                if (check != -1) {
                    grade = mUserInfo.getGrades().get(check).getId();
                    tv_grade.setText(mUserInfo.getGrades().get(check).getName());
                }
            }
            MyLog.i(TAG, "grade:" + grade);
        } else if (resultCode == TYPESUBJECT) {  //科目
            if (isK12) {
                int check = data.getIntExtra("position", -1);
                if (check != -1) {
                    subject = mUserInfo.getSubjects().get(check).getCode();
                    tv_subject.setText(mUserInfo.getSubjects().get(check).getName());
                }
            } else {
                // position indexes the child list of the grade whose id equals the current grade.
                // Example: grade 7 with position 2 picks the third child of grade 7, whose code
                // becomes subject.
                int check = data.getIntExtra("position", -1);
                if (check != -1) {
                    for (int i = 0; i < mUserInfo.getGrades().size(); i++) {
                        GradesUtil gradesUtil = mUserInfo.getGrades().get(i);
                        if (grade == gradesUtil.getId()) {//如果年级是选中的
                            subject = gradesUtil.getChilds().get(check).getCode();
                            if (mUserInfo.getOrgankind().equals("5")) {
                                tv_grade.setText(gradesUtil.getChilds().get(check).getName());
                            } else {
                                tv_subject.setText(gradesUtil.getChilds().get(check).getName());
                            }
                        }
                    }
                }
            }
            MyLog.i(TAG, "subject:" + subject);
        } else if (resultCode == TYPEINTRODUCTION) {  //简介
            // An empty answer keeps the previous introduction and text.
            String introductions = data.getStringExtra("introduction");
            if (!TextUtils.isEmpty(introductions)) {
                tv_introduction.setText(introductions);
                introduction = introductions;
            }
        }
    }

}
