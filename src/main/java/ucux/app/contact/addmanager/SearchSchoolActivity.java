/*
 * Lets the user search schools or organisations by keyword within a chosen region, then pick one
 * to build a group under it, or build a group with no school at all. The region is held in three
 * tagged TextViews (sheng, shi, qu) plus RID, the id actually sent with the search. RID starts at
 * 0 and may be filled by a lookup on the cached phone number. Any region picked through
 * onActivityResult overwrites RID and blocks later lookup results. onSearchClick sends keyword,
 * searchType and RID; handleSearchResult fills the list, and a tapped result is either returned to
 * the caller (StaffGroup) or opens the creation screen.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_dimenKt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.views.widgets.SearchView;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.Region;
import ucux.entity.relation.contact.Groups;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBookAdapterStyle;
import ucux.mgr.cache.AppDataCache;

/**
 * 创建小组搜索学校的界面
 */
public class SearchSchoolActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SearchSchoolActivity";
    SearchSchoolActivity mActivity = this;

    /**
     * Three consecutive request codes (65297, 65298, 65299) let onActivityResult tell which region
     * level's picker answered.
     */
    public static final int REQUEST_CODE_REGION_SHENG = 65297;
    public static final int REQUEST_CODE_REGION_SHI = REQUEST_CODE_REGION_SHENG + 1;
    public static final int REQUEST_CODE_REGION_QU = REQUEST_CODE_REGION_SHI + 1;


    ListView listView;
    SearchView searchView;
    TextView shengText;
    TextView shiText;
    TextView quText;

    TextView titleText;

    ContactAdapter adapter;
    private CreateGroupScene createType;
    private SearchGroupScene searchType;

    /**
     * Region id passed to the search; setDefaultRegionValue resets it to 0 together with the
     * all-regions display.
     */
    private long RID = 0;

    /**
     * Cleared by every successful region pick so that a phone-number lookup finishing later cannot
     * overwrite the user's choice.
     */
    private boolean isAllowAuto = true;
    /**
     * Placeholder row built lazily by creataNoFindGroup on the first empty result and reused
     * afterwards.
     */
    private Groups noFindGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during layout, extras or view setup is routed to screenLoadError instead
        // of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_create_search_school);
            applyThemeColorStatusBar();
            initExtras();
            findViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        // Both scenes fall back to Other when the extra is absent; extra_type carries the create
        // scene and extra_integer the search scene.
        createType = CreateGroupScene.valueOf(getIntent().getIntExtra("extra_type", CreateGroupScene.Other.getValue()));
        searchType = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_integer", SearchGroupScene.Other.getValue()));
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        listView = (ListView) findViewById(ucux.live.R.id.listView);

        // The direct-create footer button is added for every search scene except Company.
        if (searchType != SearchGroupScene.Company) {
            addListFooterView();
        }

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnSearchClickListener(this);
        searchView.setHint("请输入学校名称");

        shengText = (TextView) findViewById(R.id.sheng_text);
        // Each region field's tag carries the id chosen at that level; onClick and
        // onActivityResult read it back cast to Long.
        shengText.setTag(-1);
        shengText.setOnClickListener(this);

        shiText = (TextView) findViewById(R.id.shi_text);
        shiText.setOnClickListener(this);
        shiText.setTag(-1);

        quText = (TextView) findViewById(R.id.qu_text);
        quText.setOnClickListener(this);
        quText.setTag(-1);

        // The default region is applied first, so the fields show it until the asynchronous
        // lookup, if any, replaces it.
        setDefaultRegionValue();

        String tel = AppDataCache.instance().getTel();
        // Auto region lookup runs only when a phone number is cached.
        if (!TextUtils.isEmpty(tel)) { //自动获取地区信息
            getRegionAutoAsync(tel);
        }

        if (createType == CreateGroupScene.StaffGroup) {
            titleText.setText("查找机构");
        } else {
            titleText.setText("查找学校");
        }
    }

    private void addListFooterView() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        RelativeLayout parent = new RelativeLayout(SearchSchoolActivity.this);
        parent.setLayoutParams(layoutParams);
        parent.setBackgroundResource(R.drawable.bg_border_top_padding10_solid_white);
        RelativeLayout.LayoutParams leftlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Raw pixel margin, unlike the padding below, which is converted from dip.
        leftlp.topMargin = 25;
        leftlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        Button button = new Button(SearchSchoolActivity.this);
        button.setLayoutParams(leftlp);
        // This fixed id is what onClick matches to reach runCreateDirectActy.
        button.setId(R.id.create_class_id);
        // For any other create scene the button is left without text.
        if (createType == CreateGroupScene.Class) {
            button.setText("直接创建班级(不关联学校)");
        } else if (createType == CreateGroupScene.TeacherGroup) {
            button.setText("直接创建教师组(不关联学校)");
        } else if (createType == CreateGroupScene.StaffGroup) {
            button.setText("直接创建职员组(不关联机构)");
        }
        button.setTextColor(Color.WHITE);
        button.setPadding(Util_dimenKt.dip(this, 20), Util_dimenKt.dip(this, 10), Util_dimenKt.dip(this, 20), Util_dimenKt.dip(this, 10));
        button.setTextSize(18);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.bg_conner_solid_button_orange);
        parent.addView(button);
        listView.addFooterView(parent);
    }

    private void getRegionAutoAsync(String tel) {
        // Without a network connection only a toast is shown, and the default region stays in
        // place.
        if (Util_deviceKt.isNetworkConnected(this) == false) {
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }
        addSubscription(BaseApi.getRegionByTel(tel)
                .compose(new ApiScheduler<Region>())
                .subscribe(new Action1<Region>() {
                    @Override
                    public void call(Region region) {
                        try {
                            // 用户已手动选择地区后，此标记为false，不再用自动获取的结果覆盖
                            if (!isAllowAuto)
                                return;

                            RID = region.getRID();
                            setRegionValue(region);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Lookup failures are only printed; the region fields keep their current
                        // values.
                        throwable.printStackTrace();
                    }
                }));
    }

    private void setDefaultRegionValue() {
        RID = 0;
        setRegionValue(Region.createAllRegion());
    }

    /**
     * Region type 1 fills the sheng level only; type 2 also fills sheng from the parent name and
     * id before filling shi. Any other type changes nothing.
     */
    private void setRegionValue(Region region) {
        if (region.getType() == 1) {
            setShengValue(region.getName(), region.getRID());
        } else if (region.getType() == 2) {
            shengText.setText(region.getPName());
            shengText.setTag(region.getPRID());

            setShiValue(region.getName(), region.getRID());
        }
    }

    /**
     * Sets the sheng level and resets the levels below. Id 0 hides shi with tag -1; any other id
     * shows shi as "全部" with tag 0. The qu level is always cleared and hidden.
     */
    private void setShengValue(String region, long RID) {
        shengText.setVisibility(View.VISIBLE);
        shengText.setText(region);
        shengText.setTag(RID);

        if (RID == 0) {
            shiText.setText("");
            shiText.setTag(-1L);
            shiText.setVisibility(View.INVISIBLE);
        } else {
            shiText.setText("全部");
            shiText.setTag(0L);
            shiText.setVisibility(View.VISIBLE);
        }

        quText.setText("");
        quText.setTag(-1L);
        quText.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern one level down: sets shi, then hides qu for id 0 or offers "全部" with tag 0. The
     * sheng level is left untouched.
     */
    private void setShiValue(String region, long RID) {
        shiText.setVisibility(View.VISIBLE);
        shiText.setText(region);
        shiText.setTag(RID);


        if (RID == 0) {
            quText.setText("");
            quText.setTag(-1L);
            quText.setVisibility(View.INVISIBLE);
        } else {
            quText.setText("全部");
            quText.setTag(0L);
            quText.setVisibility(View.VISIBLE);
        }
    }

    private void setQuValue(String region, long RID) {
        quText.setVisibility(View.VISIBLE);
        quText.setText(region);
        quText.setTag(RID);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == searchView.getSearchBtnId()) {
                onSearchClick();
            } else if (v.getId() == R.id.create_class_id) { // 不关联创建学校
                runCreateDirectActy();
            } else if (v.getId() == R.id.sheng_text) {
                IntentUtil.runSelectRegionActy(this, REQUEST_CODE_REGION_SHENG, true);
            } else if (v.getId() == R.id.shi_text) {
                // The shi picker is opened for level 2 and given the current sheng name and id as
                // its parent.
                long sheng = (Long) shengText.getTag();
                IntentUtil.runSelectRegionActy(this, REQUEST_CODE_REGION_SHI, shengText.getText().toString(), sheng, (byte) 2, true);
            } else if (v.getId() == R.id.qu_text) {
                // The qu picker is opened for level 3 with the shi name and id as its parent.
                long shi = (Long) shiText.getTag();
                IntentUtil.runSelectRegionActy(this, REQUEST_CODE_REGION_QU, shiText.getText().toString(), shi, (byte) 3, true);
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Set before a request and cleared in onError or onNext, so taps made while a search is
     * pending are ignored.
     */
    boolean isSearching = false;

    /**
     * 点击搜索按钮
     */
    private synchronized void onSearchClick() throws UnsupportedEncodingException {
        if (isSearching) {
            return;
        }
        isSearching = true;

        // Sends the current keyword and RID for the scene chosen in initExtras.
        SnsApi.getGroupByKeyWord(searchType, searchView.getText(), RID)
                .compose(new ApiScheduler<List<Groups>>())
                .subscribe(new DefaultSubscriber<List<Groups>>() {
                    SweetAlertDialog dialog;

                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在搜索，请稍候...");
                    }

                    public void onError(Throwable e) {
                        isSearching = false;
                        // The loading dialog is turned into the error message.
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
                    }

                    public void onNext(List<Groups> groups) {
                        isSearching = false;
                        // The list is refreshed before the loading dialog is hidden.
                        handleSearchResult(groups);

                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    /**
     * 处理搜索结果
     */
    private void handleSearchResult(List<Groups> groupss) {
        try {
            List<Groups> groups;
            // A non-empty result is copied and made clickable. A null or empty one becomes a
            // single placeholder row with item clicks switched off, so the placeholder cannot be
            // picked.
            if (groupss != null && groupss.size() != 0) {
                groups = new ArrayList<>(groupss);
                listView.setOnItemClickListener(mActivity);
            } else {
                groups = new ArrayList<>();
                if (noFindGroup == null) {
                    creataNoFindGroup();
                }
                groups.add(noFindGroup);
                listView.setOnItemClickListener(null);
            }

            // The adapter is created on the first result; later searches only replace its data.
            if (adapter == null) {
                adapter = new ContactAdapter(mActivity, groups);
                listView.setAdapter(adapter);
            } else {
                adapter.setDatas(groups);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Groups groups = (Groups) adapter.getItem(position);

            // For StaffGroup the picked group goes back to the caller in extra_data with
            // RESULT_OK, and this screen closes.
            if (createType == CreateGroupScene.StaffGroup) {
                Intent intent = new Intent();
                intent.putExtra("extra_data", groups);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                runCreateWithSchoolActy(groups);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void runCreateWithSchoolActy(Groups groups) {
        // For Class only an information dialog is shown and no creation screen opens.
        if (createType == CreateGroupScene.Class) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setContentText("该学校是认证机构，创建班级请通过电脑端访问。");
            sweetAlertDialog.showCancelButton(false);
            sweetAlertDialog.setConfirmText("确定");
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setCanceledOnTouchOutside(true);
            sweetAlertDialog.show();

            return;
        }

        Intent intent = new Intent(this, CreateTeacherGroupActivity.class);
        intent.putExtra("extra_integer", createType.getValue());
        // extra_type 1 here and 2 in runCreateDirectActy tell the creation screen which path it
        // was opened from.
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_data", groups);
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    /**
     * 直接创建与学校无关的班级组和教师组
     */
    private void runCreateDirectActy() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, 3);
        // Class gives "班级"; every other scene, StaffGroup included, gives "教师组".
        String groupType = createType == CreateGroupScene.Class ? "班级" : "教师组";
        sweetAlertDialog.setContentText(String.format("创建不关联学校的独立%s，只能接受本%s内的通知，无法接受学校的群发通知，是否继续?", groupType, groupType));
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setCancelText("取消");

        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                try {
                    sweetAlertDialog.dismiss();

                    Intent intent;
                    // Class opens CreateClassGroupActivity; any other scene opens
                    // CreateTeacherGroupActivity.
                    if (createType == CreateGroupScene.Class) {
                        intent = new Intent(mActivity, CreateClassGroupActivity.class);
                    } else {
                        intent = new Intent(mActivity, CreateTeacherGroupActivity.class);
                    }

                    intent.putExtra("extra_integer", createType.getValue());
                    intent.putExtra("extra_type", 2);

                    // The typed keyword is passed on under "EXTRA_EXTRA".
                    intent.putExtra("EXTRA_EXTRA", searchView.getText());
                    startActivity(intent);
                    AppUtil.startActivityAnim(mActivity);
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(mActivity, ex);
                }
            }
        });

        sweetAlertDialog.show();
    }

    private void creataNoFindGroup() {
        noFindGroup = new Groups();
        // Placeholder row whose name depends on whether organisations or schools were searched.
        noFindGroup.setPY("wucixuexiao");
        if (createType == CreateGroupScene.StaffGroup) {
            noFindGroup.setName("小优没搜索到这个公司喔！");
        } else {
            noFindGroup.setName("小优没搜索到这个学校喔！");
        }

        // The style hides the arrow, shows no remark and a not-found main name, and uses a fixed
        // default icon.
        noFindGroup.setAdapterStyle(new IContactBookAdapterStyle() {
            @Override
            public void setOtherView2Style(TextView otherv2) {

            }

            @Override
            public void setOtherViewStyle(View logoView) {

            }

            @Override
            public boolean isShowArrow() {
                return false;
            }

            @Override
            public String getRemarkName(Object obj) {
                return "";
            }

            @Override
            public String getMainName(Object obj) {

                if (createType == CreateGroupScene.StaffGroup) {
                    return "未查到此机构";
                }

                return "未查到此学校";
            }

            @Override
            public int getDefResId() {
                return R.drawable.my_relation_class;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled picker changes nothing, and auto lookup stays allowed.
            if (resultCode != RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_CODE_REGION_SHENG) {
                // Auto lookup is blocked even when the same region is picked again, because this
                // runs before the unchanged check.
                isAllowAuto = false;
                long rid = data.getLongExtra("extra_data", 0);
                byte level = data.getByteExtra("extra_type", (byte) 1);
                // Picking the id already in the tag at the expected level is treated as no change.
                if (rid == (Long) shengText.getTag() && level == 1) { //地区没有更改
                    return;
                }
                RID = rid;
                setShengValue(data.getStringExtra("extra_string"), rid);
            } else if (requestCode == REQUEST_CODE_REGION_SHI) {
                isAllowAuto = false;
                long rid = data.getLongExtra("extra_data", 0);
                byte level = data.getByteExtra("extra_type", (byte) 2);
                if (rid == (Long) shiText.getTag() && level == 2) { //地区没有更改
                    return;
                }

                // "全部" at the shi level (rid 0) makes the search use the sheng id. For example, a
                // sheng tag of 5 and rid 0 give RID 5; rid 8 gives RID 8.
                if (rid == 0) {
                    RID = (Long) shengText.getTag();
                } else {
                    RID = rid;
                }

                setShiValue(data.getStringExtra("extra_string"), rid);
            } else if (requestCode == REQUEST_CODE_REGION_QU) {
                isAllowAuto = false;
                long rid = data.getLongExtra("extra_data", 0);
                byte level = data.getByteExtra("extra_type", (byte) 3);
                if (rid == (Long) quText.getTag() && level == 3) { //地区没有更改
                    return;
                }
                // The same fallback one level down: qu "全部" searches with the shi id.
                if (rid == 0) {
                    RID = (Long) shiText.getTag();
                } else {
                    RID = rid;
                }

                setQuValue(data.getStringExtra("extra_string"), rid);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
