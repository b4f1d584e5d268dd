/*
 * Lets the user choose tags for a room and returns the chosen ones to the caller. The tags already
 * chosen arrive under "extra_data" and are matched by ID against the full list from
 * FBlogBiz.getTags. Each match is flagged as selected. The adapter draws every tag as a checkbox
 * and writes each toggle back into that tag's selected flag. Confirming returns the flagged tags
 * with RESULT_OK. Back closes without setting a result.
 */
package ucux.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.app.utils.AppUtil;
import ucux.entity.session.blog.Tag;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class CircleTagChoiceActivity extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Request code offered to callers that start this screen for a result; nothing here reads it.
     */
    public static final int REQUEST_CODE_CIRCLE_TYPE = 0x1010;
    ListView listView;
    TagAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_moretext);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        this.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("圈子类别");

        TextView mNavAddTv = (TextView) findViewById(R.id.navMore);
        mNavAddTv.setText("确定");
        mNavAddTv.setOnClickListener(this);
        listView = (ListView) findViewById(ucux.live.R.id.listView);
        // The caller must pass a list here; a null list makes the loop below throw, and onCreate's
        // catch reports the load error.
        List<Tag> selects = getIntent().getParcelableArrayListExtra("extra_data");
        List<Tag> sources = FBlogBiz.getTags();
        // Each source tag is compared with each selected tag by ID and stops at the first match;
        // e.g. sources 1, 2, 3 with selection 2 flag only tag 2, and selected IDs missing from
        // sources are dropped.
        for (Tag s : sources)
            for (Tag t : selects) {
                if (s.getID() == t.getID()) {
                    s.setSelected(true);
                    break;
                }
            }
        adapter = new TagAdapter(this, sources);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                this.finish();
            else if (v.getId() == R.id.navMore)
                onOkClick();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onOkClick() {
        Intent intent = new Intent();
        // The result holds only tags whose selected flag is set, in the order of the full tag
        // list.
        intent.putParcelableArrayListExtra("extra_data", adapter.getSelects());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class TagAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        Context context;
        List<Tag> sources;

        public TagAdapter(Context context, List<Tag> sources) {
            this.context = context;
            this.sources = sources;
        }

        /**
         * Walks every tag and keeps the flagged ones, so the result reflects every toggle made so
         * far.
         */
        public ArrayList<Tag> getSelects() {
            ArrayList<Tag> selects = new ArrayList<>();
            for (Tag s : sources) {
                if (s.isSelected()) selects.add(s);
            }
            return selects;
        }

        @Override
        public int getCount() {
            return sources.size();
        }

        @Override
        public Object getItem(int position) {
            return sources.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0, so row IDs cannot tell tags apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout's root must be a CheckBox, because the view is cast to one right
            // after inflation.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_circle_tab, null);
            CheckBox cb = (CheckBox) convertView;
            Tag r = sources.get(position);
            cb.setText(r.getName());
            // detach the listener so a recycled view does not write into its previous item
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(r.isSelected());
            cb.setOnCheckedChangeListener(this);
            // The row's position is stored on the checkbox so onCheckedChanged can find the
            // matching tag.
            cb.setTag(position);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the position back from the tag and updates that tag through the activity's
            // adapter field, which is this same adapter.
            int position = (int) buttonView.getTag();
            Tag r = (Tag) adapter.getItem(position);
            r.setSelected(isChecked);

        }
    }

}
