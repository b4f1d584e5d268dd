/*
 * Lets the user create a new album or edit an existing one, for either a photo or a video album,
 * and save it through the album API. Both newIntent factories pack an operation bit and an
 * album-kind bit into one int extra. onCreate unpacks it into mType, and isEditMode and
 * getAlbumType read it back to choose the title, the fields and which request to send. Saving is
 * guarded by isDoing so that one create or update runs at a time, and each request shows a loading
 * dialog, finishes the activity on success and posts an AlbumEvent. A nested adapter lets the user
 * pick one of three visibility values, kept in alumbVisibility.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * 添加或编辑相册信息
 */
public class AlbumCreateOrEditActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Operation flags sit in the low bits and album-kind flags from bit 4 upward, so one int
     * carries both; for example TYPE_CREATE | TYPE_ALBUM_VIDEO is 1 | 32 = 33.
     */
    public static final int TYPE_CREATE = 1; //操作类型
    public static final int TYPE_EDIT = 1 << 1;

    public static final int TYPE_ALBUM_FIX = 1 << 4;//相册子类
    public static final int TYPE_ALBUM_VIDEO = 1 << 5;

    Activity mActivity = this;
    /**
     * Holds the combined operation and album-kind flags from the launching intent and defaults to
     * create.
     */
    int mType = TYPE_CREATE;
    /**
     * Holds the owner id for a new album and is read from the intent only in create mode; it is
     * also compared with the current user id to decide whether the visibility picker is shown.
     */
    long mGid;
    AlbumDisplay displayModel;
    EditText etName, etDesc;
    View vVisibility;
    TextView navMore, navBack, navTitle;
    /**
     * Holds the selected visibility value, 0, 1 or 2 as listed in VisibilityAdapter; it is seeded
     * from the album in edit mode and overwritten when the user taps a picker row.
     */
    private int alumbVisibility = 0;
    Button btnDelete;
    /**
     * Set when a save request starts and cleared in that request's onCompleted or onError, so
     * repeated taps on save send only one request.
     */
    private boolean isDoing = false;

    /**
     * Builds a create intent: albumType 2 selects the video flag and any other value selects the
     * photo flag, and the group id travels as a long extra.
     */
    public static Intent newIntent(Context context, long mGid, int albumType) {
        Intent intent = new Intent(context, AlbumCreateOrEditActivity.class);
        intent.putExtra("extra_type", TYPE_CREATE | (albumType == 2 ? TYPE_ALBUM_VIDEO : TYPE_ALBUM_FIX));
        intent.putExtra("extra_data", mGid);
        return intent;
    }

    /**
     * Builds an edit intent that carries the album itself as a Serializable extra, with its
     * AblType mapped to the kind flag the same way as for creation.
     */
    public static Intent newIntent(Context context, AlbumDisplay display) {
        Intent intent = new Intent(context, AlbumCreateOrEditActivity.class);
        intent.putExtra("extra_type", TYPE_EDIT | (display.AblType == 2 ? TYPE_ALBUM_VIDEO : TYPE_ALBUM_FIX));
        intent.putExtra("extra_data", display);
        return intent;
    }

    /**
     * Shifting away the four low bits leaves the kind: TYPE_ALBUM_FIX (16) gives 1 and
     * TYPE_ALBUM_VIDEO (32) gives 2, so 33 yields 2 and 18 yields 1; the titles and the AblType of
     * a new album rely on these values.
     */
    private int getAlbumType() {
        return mType >>> 4;
    }

    private boolean isEditMode() {
        return (mType & TYPE_EDIT) != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album_create);
            applyThemeColorStatusBar();
            // A missing extra falls back to 17, a photo album in create mode. What extra_data
            // holds then depends on the mode bit: the album object when editing and the group id
            // otherwise.
            mType = getIntent().getIntExtra("extra_type", TYPE_CREATE | TYPE_ALBUM_FIX);
            if (isEditMode()) {
                displayModel = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
                // The picker starts on the album's saved visibility, so saving without touching it
                // keeps that value.
                alumbVisibility = displayModel.VisiblelType;
            } else {
                mGid = getIntent().getLongExtra("extra_data", 0L);
            }
            // initViews reads mType, mGid and displayModel, so it must run only after they are set
            // from the intent.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navMore = (TextView) findViewById(R.id.navMore);
        etName = (EditText) findViewById(R.id.et_name);
        etDesc = (EditText) findViewById(R.id.et_desc);
        vVisibility = findViewById(R.id.grp_visibility);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_visibility);

        navMore.setText(getString(R.string.save));
        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);

        // The visibility rows are built only when mGid matches the user id held in AppDataCache;
        // otherwise the group is hidden and alumbVisibility keeps its current value.
        if (mGid == AppDataCache.instance().getUID()) {
            vVisibility.setVisibility(View.VISIBLE);
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            VisibilityAdapter adapter = new VisibilityAdapter(this);
            list.setAdapter(adapter);
        } else {
            vVisibility.setVisibility(View.GONE);
        }

        if (isEditMode()) {
            navTitle.setText(getAlbumType() == 2 ? "编辑视频相册" : "编辑相册");
            String name = displayModel.Name;
            if (!TextUtils.isEmpty(name)) {
                etName.setText(name);
                etName.setSelection(name.length());
            }
            etDesc.setText(displayModel.Desc);
            // The delete button is looked up and wired only in edit mode, so btnDelete stays null
            // when creating.
            btnDelete = (Button) findViewById(R.id.btn_delete);
            btnDelete.setOnClickListener(this);
            btnDelete.setVisibility(View.VISIBLE);

        } else {
            navTitle.setText(getAlbumType() == 2 ? "新建视频相册" : "新建相册");
        }

    }

    @Override
    public void onClick(View v) {
        // Any exception from a handler is caught here and shown to the user instead of ending the
        // activity.
        try {
            int id = v.getId();
            // navBack comes from the ucux.bl resource class while the other ids come from this
            // module's R, matching the lookups in initViews.
            if (id == ucux.bl.R.id.navBack) {
                finish();

            } else if (id == R.id.navMore) {
                onCommitClick();

            } else if (id == R.id.btn_delete) {
                onDeleteClick();

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onDeleteClick() {
        // Confirming passes this same dialog to deleteAlbumAsync, which turns it into the progress
        // display instead of opening a new one.
        new SweetAlertDialog(mActivity, 3)
                .setTitleText("删除相册")
                .setContentText("确定删除本相册,并清空里面的所有照片")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteAlbumAsync(sweetAlertDialog);
                    }
                })
                .show();
    }

    private void deleteAlbumAsync(final SweetAlertDialog dialog) {
        // Deletes by displayModel.AlbumID, which is set only in edit mode, the only mode that
        // shows the delete button.
        AlbumApi.deleteAlbumAsync(displayModel.AlbumID)
                .compose(new ApiScheduler<Object>())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs before the request emits, so the confirmation dialog
                        // switches to its deleting state before any result arrives.
                        dialog.changeAlertType(5);
                        dialog.setContentText("正在删除相册信息...");
                        dialog.setTitleText("");
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the dialog is closed, the activity is finished and the
                        // deleted album is posted as an event.
                        dialog.dismiss();
                        AppUtil.showToast(mActivity, "删除成功");
                        mActivity.finish();
                        AlbumEvent.postAlbumDelete(displayModel);
                    }
                });
    }

    private void onCommitClick() {
        // The name must be non-empty. This check runs before the isDoing guard, so a blank name
        // never sets the flag.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            AppUtil.showToast(this, "请输入相册名称.");
            return;
        }
        if (isDoing) return;
        isDoing = true;
        if (isEditMode()) {
            updateAlbum();
        } else {
            createAlbum();
        }
    }

    private void updateAlbum() {
        // The edited fields are written into displayModel itself before sending, so the in-memory
        // album holds the new values even if the request fails.
        displayModel.Name = etName.getText().toString();
        displayModel.Desc = etDesc.getText().toString();
        displayModel.VisiblelType = alumbVisibility;

        AlbumApi.updateAlbumAsync(displayModel)
                .compose(new ApiScheduler<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {
                    // Assigned in onStart, which runs before onNext or onError, so those callbacks
                    // find the dialog set.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在更新相册信息,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        isDoing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDoing = false;
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay display) {
                        // The album returned by the server, not displayModel, is the one posted
                        // with the change event.
                        dialog.dismiss();
                        mActivity.finish();
                        AppUtil.showToast(mActivity, "修改成功");
                        AlbumEvent.postAlbumInfoChanged(display);
                    }
                });
    }

    private void createAlbum() {
        // A new album takes its group id from the intent and its AblType from getAlbumType, 1 for
        // a photo album and 2 for a video album.
        AlbumDisplay display = new AlbumDisplay();
        display.GID = this.mGid;
        display.Name = etName.getText().toString();
        display.Desc = etDesc.getText().toString();
        display.AblType = getAlbumType();
        display.VisiblelType = alumbVisibility;

        AlbumApi.createAlbumAsync(display)
                .compose(new ApiScheduler<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {

                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在提交信息,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        isDoing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDoing = false;
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay display) {
                        dialog.dismiss();
                        // The created album goes back to the caller through setResult under
                        // extra_data, and is also posted as an event.
                        Intent intent = new Intent();
                        intent.putExtra("extra_data", display);
                        setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                        AlbumEvent.postAlbumCreate(display);
                    }
                });
    }

    /**
     * Lists the three visibility choices, and the row whose value equals alumbVisibility shows the
     * check icon.
     */
    private class VisibilityAdapter extends RecyclerView.Adapter<VisibilityAdapter.Holder> {
        /**
         * Values and labels are parallel arrays indexed by adapter position: 0 for everyone, 1 for
         * friends only, 2 for only me.
         */
        private int[] ALBUM_VISIBILITY_TYPE = new int[]{0, 1, 2};
        private String[] ALBUM_VISIBILITIES = new String[]{"全部人可见", "仅好友可见", "仅自己可见"};
        private final LayoutInflater inflater;

        VisibilityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(inflater.inflate(R.layout.item_album_visibility, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            holder.labelVisibility.setText(ALBUM_VISIBILITIES[position]);
            holder.icCheck.setVisibility(alumbVisibility == ALBUM_VISIBILITY_TYPE[position] ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time instead of being captured
                    // at binding. Redrawing every row after the value is stored moves the check
                    // mark to this row.
                    int position = holder.getAdapterPosition();
                    alumbVisibility = ALBUM_VISIBILITY_TYPE[position];
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ALBUM_VISIBILITY_TYPE.length;
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView labelVisibility;
            final ImageView icCheck;

            public Holder(View itemView) {
                super(itemView);
                labelVisibility = (TextView) itemView.findViewById(R.id.label_visibility);
                icCheck = (ImageView) itemView.findViewById(R.id.ic_check);
            }
        }
    }
}
