/*
 * Form for adding (type 1) or editing (type 2) one course section, returned to the caller through
 * setResult instead of being saved here. The intent extras set the title, charge mode, mode and,
 * when editing, the section and its list position. mCalendar holds the chosen date and time; the
 * date and time pickers update its fields and refresh the labels. Saving checks the name and, when
 * the date row shows, that the time is in the future, then sends back the section with the
 * unchanged position.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import halo.common.util.Util_dateKt;

import java.util.Calendar;
import java.util.Date;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionSave;
import ucux.live.biz.CourseBiz;

public class CreateSectionActivity extends BaseActivityWithSkin {

    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.nav_more)
    TextView navMore;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.grp_date)
    RelativeLayout grpDate;
    @BindView(R.id.grp_charge_root)
    RelativeLayout grpChargeRoot;

    Activity mActivity = this;
    /** 1 插入 ; 2 修改*/
    int mActivityType;

    CourseSectionSave mSection;

    boolean isChargeCourse;
    /** 章节时间 */
    Calendar mCalendar;
    /** section下标 */
    int sectionPosition = -1;

    /**
     * Insert mode: no section or position is passed.
     */
    public static Intent newIntent(Context context, boolean isChargeCourse, String title) {
        Intent intent = new Intent(context, CreateSectionActivity.class);
        intent.putExtra("extra_type",1);
        intent.putExtra("extra_boolean",isChargeCourse);
        intent.putExtra("extra_title",title);
        return intent;
    }

    /**
     * Edit mode: the section is passed as a Serializable, together with its index.
     */
    public static Intent newIntent(Context context, String title, boolean isChargeCourse, CourseSectionSave sectionSave,int position) {
        Intent intent = new Intent(context, CreateSectionActivity.class);
        intent.putExtra("extra_type",2);
        intent.putExtra("extra_title",title);
        intent.putExtra("extra_boolean",isChargeCourse);
        intent.putExtra("extra_data",sectionSave);
        intent.putExtra("extra_integer", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_section);
            applyThemeColorStatusBar();

            ButterKnife.bind(this);

            initViews();
        }catch(Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this,e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        sectionPosition = getIntent().getIntExtra("extra_integer", -1);
        String title = getIntent().getStringExtra("extra_title");

        navTitle.setText(title);

        mActivityType = getIntent().getIntExtra("extra_type", 1);

        mCalendar = Calendar.getInstance();


        isChargeCourse = getIntent().getBooleanExtra("extra_boolean",true);
        // The charge/free choice is shown only for charge courses; the extra defaults to true.
        grpChargeRoot.setVisibility(isChargeCourse? View.VISIBLE : View.GONE);

        if(1 == mActivityType) {
            setDateText();
            setTimeText();
        }else {
            mSection = (CourseSectionSave) getIntent().getSerializableExtra("extra_data");

            // Editing mode expects "extra_data" to hold a section with a date and a title.
            mCalendar.setTime(mSection.Date);

            etName.setText(mSection.Title);
            // Places the cursor at the end of the existing title.
            etName.setSelection(mSection.Title.length());

            // Only live sections show the date and time row; otherwise it is hidden and the stored
            // date is left alone on save.
            if(CourseBiz.isLiveCourse(mSection.ST)) {
                setDateText();
                setTimeText();
            }else {
                grpDate.setVisibility(View.GONE);
            }

            if(mSection.IsCharge) {
                rgType.check(R.id.rb_charge);
            }else {
                rgType.check(R.id.rb_free);
            }
        }

        navMore.setText("保存");
    }

    private void setDateText() {
        tvDate.setText(Util_dateKt.format(mCalendar.getTime(),"yyyy-MM-dd"));
    }

    private void setTimeText() {
        tvTime.setText(Util_dateKt.format(mCalendar.getTime(),"HH:mm"));
    }

    @OnClick(R.id.nav_more)
    void onSaveClick(View view) {
        try {
            String sectionName = etName.getText().toString();

            if(TextUtils.isEmpty(sectionName)) {
                AppUtil.showToast(mActivity,"请输入名称.");
                return;
            }

            // The future-time rule applies only while the date row is visible, e.g. a picked 09:00
            // today fails when it is already 10:00.
            if(grpDate.getVisibility() == View.VISIBLE) {
                if(mCalendar.getTime().before(new Date())) {
                    AppUtil.showToast(mActivity, "直播时间必须大于当前时间.");
                    return;
                }
            }

            // When the charge row is hidden the checked button still decides, so the result
            // depends on the radio group's state.
            boolean isChargeSection = rgType.getCheckedRadioButtonId() == R.id.rb_charge;

            CourseSectionSave sectionSave;
            if(1 == mActivityType) {
                sectionSave = new CourseSectionSave();
                // New sections are created with ST 1; editing keeps the passed section and its ST,
                // changing only the fields below.
                sectionSave.ST = 1;
            }else {
                sectionSave = mSection;
            }

            sectionSave.Title = sectionName;
            sectionSave.IsCharge = isChargeSection;

            // Non-live sections keep their original Date because the hidden row is never written
            // back.
            if(grpDate.getVisibility() == View.VISIBLE) {
                sectionSave.Date = mCalendar.getTime();
            }

            Intent intent = new Intent();
            intent.putExtra("extra_data",sectionSave);
            intent.putExtra("extra_integer",sectionPosition);

            setResult(Activity.RESULT_OK,intent);
            finish();
        }catch(Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity,e);
        }
    }

    @OnClick(R.id.tv_date)
    void onDateClick(View view) {
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mCalendar.set(Calendar.YEAR, year);
                    mCalendar.set(Calendar.MONTH, monthOfYear);
                    mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    setDateText();
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity,e);
        }
    }

    @OnClick(R.id.tv_time)
    void onTimeClick(View view) {
        try {
            // 24-hour picker; only hour and minute change, so the chosen date is kept.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendar.set(Calendar.MINUTE,minute);

                    setTimeText();
                }
            }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
            timePickerDialog.show();
        }catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity,e);
        }
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        mActivity.finish();
    }
}
