/*
 * A form to start creating a user's own group, holding a name field and a category panel that
 * fades in and out. The nav bar "create" button is visible only while the name is non-empty.
 * Committing needs a category (1 organization, 2 interest); without one it opens the panel and
 * shows a toast, and with one it starts CreateMineGroupCommitActivity for a result and closes
 * itself on RESULT_OK. A touch outside the open panel hides it, and the isHiding flag shared
 * between the fade-out listener and dispatchTouchEvent stops a fade-out from being restarted while
 * one is running.
 */
package ucux.app.contact.addmanager;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.ArrayList;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.view.RTPopWinUtil;
import ucux.impl.ISingleLine;
import ucux.mdl.common.adapter.SingleLineAdapter;

public class CreateMineGroupActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {

    /**
     * Request code matched in onActivityResult to close this screen once the commit screen
     * succeeds.
     */
    private static final int REQUEST_CODE_CREATE_GROUP = 20500;

    TextView rightText;
    ClearableEditText nameEdit;
    TextView allowTypeText;

    LinearLayout socialTypeLayout;
    LinearLayout socialOrganLayout;
    LinearLayout socialFavLayout;


    /**
     * 0 means no category chosen, and onCommitClick will not proceed then; clicks on the
     * organization or interest rows set 1 or 2.
     */
    int socialTypeId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_create_mine1);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        //nav bar
        View navBack = findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);

        TextView navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("创建群组");

        rightText = (TextView) findViewById(R.id.navMore);
        rightText.setText("创建");
        // Hidden at first because the name starts empty; onTextChanged toggles it afterwards.
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
        nameEdit = (ClearableEditText) findViewById(R.id.name_edit);
        nameEdit.addTextChangedListener(this);
        allowTypeText = (TextView) findViewById(R.id.allow_type_text);
        socialTypeLayout = (LinearLayout) findViewById(R.id.lot_social_type);
        socialOrganLayout = (LinearLayout) findViewById(R.id.lot_organ);
        socialOrganLayout.setOnClickListener(this);
        socialFavLayout = (LinearLayout) findViewById(R.id.lot_fav);
        socialFavLayout.setOnClickListener(this);

        findViewById(R.id.allow_type_layout).setOnClickListener(this);
        initAnimations();
    }

    Animation fadeIn;
    Animation fadeOut;

    private void initAnimations() {
        //动画
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The panel is disabled during the fade-in so clicks on it are ignored until the animation
        // ends.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                socialTypeLayout.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                socialTypeLayout.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel stays VISIBLE throughout the fade and is set GONE only in
                // onAnimationEnd, so isHiding tells dispatchTouchEvent a hide is already under
                // way.
                isHiding = true;
                socialTypeLayout.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isHiding = false;
                socialTypeLayout.setEnabled(true);
                socialTypeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    boolean isHiding = false;

    @Override
    public void onClick(View v) {
        try {
            int clickId = v.getId();
            // 返回
            if (clickId == ucux.bl.R.id.navBack) {
                finish();
            } else if (clickId == R.id.navMore) {
                onCommitClick();
            } else if (clickId == R.id.allow_type_layout) {
                // During a fade-out the panel is still VISIBLE, so a tap here calls hide again
                // instead of show.
                if (socialTypeLayout.getVisibility() == View.GONE) {
                    showSocialTypeLayout();
                } else {
                    hideSocialTypeLayout();
                }
            } else if (clickId == R.id.lot_organ) {
                // Choosing a category stores its id, shows its label and fades the panel out.
                socialTypeId = 1;
                allowTypeText.setText("机构群");
                hideSocialTypeLayout();
            } else if (clickId == R.id.lot_fav) {
                socialTypeId = 2;
                allowTypeText.setText("兴趣群");
                hideSocialTypeLayout();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(CreateMineGroupActivity.this, ex);
        }
    }

    private void onCommitClick() {
        // With no category the panel is opened if closed and a toast asks for one; the commit
        // screen starts only once socialTypeId is 1 or 2.
        if (socialTypeId == 0) {
            if (socialTypeLayout.getVisibility() == View.GONE) {
                showSocialTypeLayout();
            }
            AppUtil.showTostMsg(CreateMineGroupActivity.this, "请选择群组分类");
        } else {
            Intent intent = new Intent(CreateMineGroupActivity.this, CreateMineGroupCommitActivity.class);
            // The name is trimmed here, while the button's visibility tests the untrimmed length,
            // so a name of only spaces is sent as an empty string.
            intent.putExtra("extra_string", nameEdit.getText().toString().trim());
            intent.putExtra("extra_type", socialTypeId);
            startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
            AppUtil.startActivityAnim(CreateMineGroupActivity.this);
        }
    }

    private void showSocialTypeLayout() {
        // Visibility is set before the fade-in starts so the animation can be seen; clearAnimation
        // first stops any running fade.
        socialTypeLayout.setVisibility(View.VISIBLE);
        socialTypeLayout.clearAnimation();
        socialTypeLayout.startAnimation(fadeIn);
    }

    private void hideSocialTypeLayout() {
        socialTypeLayout.clearAnimation();
        socialTypeLayout.startAnimation(fadeOut);
    }

    @Override
    @TargetApi(11)
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_DOWN is checked. With the panel at y=300 and height 200, a tap at y=250
            // or y=550 hides it and a tap at y=400 does not. The event always goes on to super, so
            // the tap still reaches its view, and errors are uploaded rather than shown.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (socialTypeLayout.getVisibility() == View.VISIBLE) {
                    if (!isHiding && (ev.getY() < socialTypeLayout.getY()
                            || ev.getY() > (socialTypeLayout.getY() + socialTypeLayout.getHeight()))) {
                        hideSocialTypeLayout();
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.uploadError(this, e);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Row model for SingleLineAdapter; getPrimaryKey widens the int id to long.
     */
    private static class SocialGroupType implements ISingleLine {

        public SocialGroupType(String namel, int id) {
            this.namel = namel;
            this.id = id;
        }

        int id;
        String namel;

        @Override
        public long getPrimaryKey() {
            return id;
        }

        @Override
        public String getTitle() {
            return namel;
        }
    }

    /**
     * Created on the first onTypeClick and reused by later calls.
     */
    RTPopWinUtil popWind = null;

    /**
     * The popup and its two entries, which use the same ids as socialTypeId, are built only once;
     * later calls just update it and show it centered on allowTypeText.
     */
    private void onTypeClick() {
        if (popWind == null) {
            popWind = new RTPopWinUtil(this);
            final int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
            final int screenHight = this.getResources().getDisplayMetrics().heightPixels;
            popWind.create(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 13, screenWidth, screenHight);

            ArrayList list = new ArrayList<>(2);
            SocialGroupType organizationType = new SocialGroupType("机构群", 1);
            SocialGroupType interestType = new SocialGroupType("兴趣群", 2);
            list.add(organizationType);
            list.add(interestType);

            SingleLineAdapter adapter = new SingleLineAdapter(this, list);
            popWind.getListView().setAdapter(adapter);
            popWind.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

        }
        popWind.update();
        popWind.showHalfPopAtLocation(allowTypeText, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the commit screen, leaves this
        // form open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CREATE_GROUP:
                this.finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; both hold the same text, and an empty name hides
        // the button.
        if (nameEdit.getText().length() == 0) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
