/*
 * Shows a bottom-anchored dialog with two side-by-side wheel pickers, one for grades and one for
 * class numbers, both filled from the locally stored value lists. initViews runs once from
 * onCreate and reads the models given to setInitialGrade and setInitialClass at that point, so
 * those setters only preselect a row when called before the dialog is first shown. Each selection
 * a wheel reports is passed as its model to the OnSelectListener. The inner adapter renders each
 * row as a centred text view.
 */
package ucux.app.contact.addmanager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;

import halo.common.android.util.Util_dimenKt;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.entity.common.ValueListApiModel;
import ucux.enums.ValueListType;
import ucux.frame.biz.BaseBiz;

public class GradeAndClassDialog  extends Dialog {
    WheelView gradeWheel,classWheel;
    WheelTextAdapter gradeAdapter,classAdapter;
    /**
     * Row positions applied to the wheels after the delay; they keep their default of 0, the first
     * row, when no initial model was set or no row id matches.
     */
    int gradeIndex,classIndex;
    ValueListApiModel gradeModel,classModel;
    OnSelectListener listener;
    private Context context;

    public GradeAndClassDialog(Context context,  OnSelectListener listener) {
        this(context,R.style.TransparentDialog,listener);
    }

    public GradeAndClassDialog(Context context, int theme,  OnSelectListener listener) {
        super(context, theme);
        this.context=context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ux_home_dialog);
        getWindow().setWindowAnimations(R.style.PushDownAnim);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_grade_and_class);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setInitialGrade(ValueListApiModel gradeModel){
        this.gradeModel=gradeModel;
    }


    public void setInitialClass(ValueListApiModel classModel){
        this.classModel=classModel;
    }

    private void initViews() {
        // Screen width in pixels; each wheel gets half of it, so on a 1080 px wide screen each
        // wheel is 540 px wide.
        int gridView_h = context.getResources().getDisplayMetrics().widthPixels ;
        int itemWidth=(int)(0.5*gridView_h);
        int height= Util_dimenKt.dip(context,150);
        // This one params object is shared by both wheels, giving each the half-width and a 150 dp
        // height.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(itemWidth,height);
        gradeWheel=(WheelView)findViewById(R.id.wheel_grade);
        gradeWheel.setLayoutParams(params);
        gradeWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                // Reports the model at the selected row; nothing is stored here, so the listener
                // must keep the latest grade itself.
                ValueListApiModel gradeModel= (ValueListApiModel) gradeAdapter.getItem(position);
                if (listener != null){
                    listener.onGradeSelected(gradeModel);
                }
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {

            }
        });
        gradeAdapter=new WheelTextAdapter(context,gradeWheel);
        // The height is given in dp and converted inside setItemSize, while the width is already
        // in pixels.
        gradeAdapter.setItemSize(itemWidth,30);
        List<ValueListApiModel> gradeList=BaseBiz.queryValueListApiModelsDB(ValueListType.Grade);
        gradeAdapter.setData(gradeList);
        gradeWheel.setAdapter(gradeAdapter);
        classWheel=(WheelView)findViewById(R.id.wheel_calss);
        classWheel.setLayoutParams(params);
        classWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                ValueListApiModel classModel= (ValueListApiModel) classAdapter.getItem(position);
                if (listener != null){
                    listener.onClassSelected(classModel);
                }
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {

            }
        });
        classAdapter=new WheelTextAdapter(context,classWheel);
        classAdapter.setItemSize(itemWidth,30);
        List<ValueListApiModel> classList=BaseBiz.queryValueListApiModelsDB(ValueListType.ClassNO);
        classAdapter.setData(classList);
        classWheel.setAdapter(classAdapter);
        // Ids are compared by longValue so the comparison is by numeric value rather than by boxed
        // object identity; only the first matching row is used.
        if(gradeModel!=null){
            for(int i=0;i<gradeList.size();i++){
                if(gradeList.get(i).getId().longValue()==gradeModel.getId().longValue()){
                    gradeIndex=i;
                    break;
                }
            }
        }
        if(classModel!=null){
            for(int i=0;i<classList.size();i++){
                if(classList.get(i).getId().longValue()==classModel.getId().longValue()){
                    classIndex=i;
                    break;
                }
            }
        }
        // The two selections are set 280 ms later instead of here, and gradeIndex and classIndex
        // are read when the runnable runs.
        AppUtil.postDelay(new Runnable() {
            @Override
            public void run() {
                gradeWheel.setSelection(gradeIndex);
                classWheel.setSelection(classIndex);
            }
        },280);
    }

    /**
     * Adapter shared by both wheels; each instance holds one list of value-list models and builds
     * one fixed-size text row per entry.
     */
    protected class WheelTextAdapter extends BaseAdapter {

        List<ValueListApiModel> mData = null;
        int mWidth = -1;
        int mHeight = 50;
        Context mContext = null;
        int focusColor=0xff000000;//默认黑色
        WheelView wheelView;

        public WheelTextAdapter(Context context,WheelView wheelView) {
            this.mContext = context;
            // Converts the default 50 dp row height to pixels; setItemSize later replaces it.
            this.mHeight=Util_dimenKt.dip(context,mHeight);
            this.wheelView=wheelView;
            focusColor = this.mContext.getResources().getColor(R.color.blue_light);
        }

        public void setData(List<ValueListApiModel> list) {
            this.mData = list;
            notifyDataSetChanged();
        }

        public void setItemSize(int width, int height) {
            this.mWidth = width;
            // Converts through the dialog's context field, not mContext.
            this.mHeight = Util_dimenKt.dip(context,height);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, but getItem and getView still require a list.
            return (mData != null) ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView txtView = null;
            // Size, gravity, 14 sp text size and colour are set only on newly created rows; a
            // reused row keeps them, so only its text is updated below.
            if (convertView == null) {
                convertView = new TextView(mContext);
                convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));
                txtView = (TextView) convertView;
                txtView.setGravity(Gravity.CENTER);
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                txtView.setTextColor(0xff000000);//黑色
                Log.d("GradeAndClassDialog","新建");
            } else {
                txtView = (TextView) convertView;
                Log.d("GradeAndClassDialog","重用");
            }
            txtView.setText(mData.get(position).getName());
            return convertView;
        }

    }

    /**
     * Receives grade and class picks separately, one call per wheel selection.
     */
    public interface OnSelectListener{
        void onGradeSelected(ValueListApiModel model);

        void onClassSelected(ValueListApiModel model);
    }
}
