/*
 * Shows a half-width panel on the right that lists "year-month" keys, newest first, and reports
 * the tapped key to a listener. The constructor copies and sorts the keys, and onCreate sizes the
 * window and installs TimeChoiceAdapter. For each position the adapter picks one of four row
 * kinds: the first row, a row that starts a new year, a plain month row, or a trailing end row.
 * Tapping a month row calls onTimeStringChoice, which notifies the listener and then dismisses.
 * Tapping the panel background also dismisses.
 */
package ucux.app.activitys.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import ms.widget.QuickAdapter;

import ucux.app.R;

public class AlbumTimeChoiceDialog extends Dialog {
    ViewGroup grpContentRoot;
    ListView     mListView;

    TimeChoiceAdapter mAdapter;

    List<String> mDatas;
    Context                 mContext;
    OnTimeChoiceListener mListener;

    /**
     * Copies the given keys into a new list, so later changes to the caller's set do not reach
     * this dialog. A null set gives an empty list that shows only the end row.
     */
    public AlbumTimeChoiceDialog(Context context, Set<String> set,OnTimeChoiceListener listener) {
        super(context, R.style.TransparentDialog);
        mListener = listener;
        mContext=context;
        if (null == set) {
            mDatas = new ArrayList<>();
        } else {
            mDatas=new ArrayList<>(set);
        }
        if(mDatas.size()>1){
            // Sorts in reverse string order. For keys such as "2021-03" and "2020-12" this puts
            // the later month first, because "2021" compares greater than "2020", and it keeps
            // months of one year next to each other for the adapter's year check.
            Collections.sort(mDatas, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return rhs.compareTo(lhs);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_album_time_choice);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().setWindowAnimations(R.style.PushRightAnim);
        // Views must be looked up before the sizing and adapter steps below use grpContentRoot and
        // mListView.
        findViews();

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The panel takes half the screen width and the full height. On a 1080 x 1920 screen the
        // root becomes 540 x 1920 pixels.
        int newWidth = (int) (screenWidth * 0.5);
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        ViewGroup.LayoutParams rootParams = grpContentRoot.getLayoutParams();
        // Creates params when the root has none yet, so the width and height assignments below
        // never hit null.
        rootParams = (rootParams == null) ? new ViewGroup.LayoutParams(newWidth, screenHeight) : rootParams;
        rootParams.width = newWidth;
        rootParams.height = screenHeight;
        grpContentRoot.setLayoutParams(rootParams);

        // Taps on the panel background close the dialog. Month rows handle their own clicks.
        grpContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumTimeChoiceDialog.this.dismiss();
            }
        });

        setUiValues();
    }

    private void findViews() {
        grpContentRoot = (ViewGroup) findViewById(R.id.grp_content_root);
        mListView = (ListView) findViewById(R.id.lv_time);
    }

    private void setUiValues(){
        mAdapter=new TimeChoiceAdapter(mContext,mDatas);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The listener is optional, and the dialog closes after every choice whether or not one is
     * set.
     */
    protected void onTimeStringChoice(String str){
        if(mListener!=null){
            mListener.onTimeChoice(str);
        }
        this.dismiss();
    }

    public interface OnTimeChoiceListener{
        void onTimeChoice(String timeStr);
    }

    /**
     * Rows come from mDatas plus one extra end row. View types run from 0 to 3 and must stay below
     * getViewTypeCount.
     */
    private class TimeChoiceAdapter extends QuickAdapter<String,TCViewHolder>{
        static final int VIEW_TYPE_FIRST = 0;
        static final int VIEW_TYPE_WITH_HEADER = 1;
        static final int VIEW_TYPE_CONTENT = 2;
        static final int VIEW_TYPE_END = 3;

        public TimeChoiceAdapter(Context context) {
            super(context);
        }

        public TimeChoiceAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public TCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // QuickAdapter passes the row's view type, already mapped by getItemViewType.
            int vt=viewType;
            TCViewHolder holder;
            // The first row and year-starting rows share the header layout. They differ only in
            // holder class, which decides whether the top line shows.
            if(vt==VIEW_TYPE_FIRST){
                View view= LayoutInflater.from(mContext).inflate(R.layout.adapter_album_time_choice_item_header,null);
                holder=new TimeFirstViewHolder(view);
            }
            else if(vt==VIEW_TYPE_WITH_HEADER){
                View view= LayoutInflater.from(mContext).inflate(R.layout.adapter_album_time_choice_item_header,null);
                holder=new TimeHeaderViewHolder(view);
            }
            else if(vt==VIEW_TYPE_CONTENT){
                View view= LayoutInflater.from(mContext).inflate(R.layout.adapter_album_time_choice_item_content,null);
                holder=new TimeContentViewHolder(view);
            }
            else{
                View view= LayoutInflater.from(mContext).inflate(R.layout.adapter_album_time_choice_item_ending,null);
                holder=new EndViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(TCViewHolder holder, int position) {
            // The extra row at index mDatas.size() has no data, so the end holder gets null.
            if(position >= mDatas.size()){
                holder.bindValue(null);
            }
            else{
                holder.bindValue(getItem(position));
            }
        }

        // One extra row for the ending item
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With keys 2021-03, 2021-01 and 2020-12, the rows are FIRST, then CONTENT (same year
            // as the row above), then WITH_HEADER (2020 differs from 2021), then END at index 3.
            // An empty list makes index 0 equal to the size, so that row falls to END.
            if(position==0 && !mDatas.isEmpty()){
                return VIEW_TYPE_FIRST;
            }
            if(position==mDatas.size()){
                return VIEW_TYPE_END;
            }
            // Reading position-1 stays in range here, because position 0 with data and the end row
            // both returned above.
            String[] itemPrevResult=getItem(position-1).split("-");
            String[] itemResult=getItem(position).split("-");
            if(itemPrevResult[0].equals(itemResult[0])){
                return VIEW_TYPE_CONTENT;
            }
            return VIEW_TYPE_WITH_HEADER;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct view types, so ListView keeps separate recycled
            // views for each type.
            return 4;
        }
    }

    private abstract class TCViewHolder extends QuickAdapter.ViewHolder{

        public TCViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindValue(String str);
    }

    /**
     * Month-only row for a month in the same year as the row above.
     */
    private class TimeContentViewHolder extends TCViewHolder implements View.OnClickListener{
        public TextView tvMonth;
        public RelativeLayout grpMonth;

        String key="";
        public TimeContentViewHolder(View itemView) {
            super(itemView);

            tvMonth=(TextView)itemView.findViewById(R.id.tv_month);
            grpMonth=(RelativeLayout)itemView.findViewById(R.id.grp_content_month);
            grpMonth.setOnClickListener(this);
        }

        @Override
        public void bindValue(String str) {
            // The full "yyyy-MM" key is kept so a tap can report it. It is reassigned on each bind
            // because ListView reuses holders.
            key=str;
            String[] result= key.split("-");
            // Takes the part after the first dash, so "2021-03" shows as "03月".
            tvMonth.setText(result[1]+"月");
        }

        @Override
        public void onClick(View view) {
            AlbumTimeChoiceDialog.this.onTimeStringChoice(key);
        }
    }

    private class TimeHeaderViewHolder extends TCViewHolder implements View.OnClickListener{
        public TextView tvYear;
        public TextView tvMonth;
        public RelativeLayout grpMonth;
        protected View vTopLine;

        String key="";
        public TimeHeaderViewHolder(View itemView) {
            super(itemView);

            vTopLine=itemView.findViewById(R.id.v_top_line);
            tvYear=(TextView)itemView.findViewById(R.id.tv_year);
            tvMonth=(TextView)itemView.findViewById(R.id.tv_month);
            grpMonth=(RelativeLayout)itemView.findViewById(R.id.grp_content_month);
            grpMonth.setOnClickListener(this);
        }

        @Override
        public void bindValue(String str) {
            key=str;
            // Visibility is reset on every bind, so the top line shows on year-starting rows.
            vTopLine.setVisibility(View.VISIBLE);
            String[] result= key.split("-");
            tvYear.setText(result[0] + "年");
            tvMonth.setText(result[1]+"月");
        }

        @Override
        public void onClick(View view) {
            AlbumTimeChoiceDialog.this.onTimeStringChoice(key);
        }
    }

    /**
     * Header row for index 0, which hides the top line above the first year.
     */
    private class TimeFirstViewHolder extends TimeHeaderViewHolder{
        public TimeFirstViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindValue(String str) {
            super.bindValue(str);
            vTopLine.setVisibility(View.GONE);
        }
    }

    /**
     * Ending row that shows only its layout and ignores the bound value.
     */
    private class EndViewHolder extends TCViewHolder{
        public EndViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindValue(String str) {
        }
    }

}
