package ms.view.alert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * iOS-style action sheet: a list of buttons sliding up from the bottom over a dimmed background,
 * with a separate cancel button. Built with {@link #createBuilder(Context, FragmentManager)}; the
 * {@link ActionSheetListener} hears which button was tapped and when the sheet closes.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BG_VIEW_ID = 10;
    private static final int ANIMATION_DURATION = 200;

    private boolean mDismissed = true;
    private ActionSheetListener mListener;
    private View mView;
    private LinearLayout mPanel;
    private ViewGroup mGroup;
    private View mBg;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed || manager.isDestroyed()) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        fm.popBackStack();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // recreated by the system without its listener: close at once
            mDismissed = false;
            dismiss();
            return null;
        }
        mView = createView();
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        createItems();
        mGroup.addView(mView);
        mBg.startAnimation(createAlphaAnimation(0, 1));
        mPanel.startAnimation(createTranslationAnimation(1, 0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mView != null) {
            mPanel.startAnimation(createTranslationAnimation(0, 1));
            mBg.startAnimation(createAlphaAnimation(1, 0));
            final View view = mView;
            final ViewGroup group = mGroup;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    group.removeView(view);
                }
            }, ANIMATION_DURATION);
            if (mListener != null) {
                mListener.onDismiss(this, isCancel);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == BG_VIEW_ID && !getCancelableOnTouchOutside()) {
            return;
        }
        dismiss();
        if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
            if (mListener != null) {
                mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
            }
            isCancel = false;
        }
    }

    private View createView() {
        Context context = getActivity();
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBg = new View(context);
        mBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setId(BG_VIEW_ID);
        mBg.setOnClickListener(this);

        mPanel = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mPanel.setLayoutParams(params);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp2px(10);
        mPanel.setPadding(padding, padding, padding, padding + getNavBarHeight(context));

        parent.addView(mBg);
        parent.addView(mPanel);
        return parent;
    }

    private void createItems() {
        String[] titles = getOtherButtonTitles();
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                Button bt = createButton(titles[i], Color.rgb(0x00, 0x7a, 0xff));
                bt.setId(CANCEL_BUTTON_ID + i + 1);
                bt.setBackground(createBackground(i == 0, i == titles.length - 1));
                LinearLayout.LayoutParams params = createButtonLayoutParams();
                if (i > 0) {
                    params.topMargin = 1;
                }
                mPanel.addView(bt, params);
            }
        }
        Button cancel = createButton(getCancelButtonTitle(), Color.rgb(0x00, 0x7a, 0xff));
        cancel.getPaint().setFakeBoldText(true);
        cancel.setId(CANCEL_BUTTON_ID);
        cancel.setBackground(createBackground(true, true));
        LinearLayout.LayoutParams params = createButtonLayoutParams();
        params.topMargin = dp2px(10);
        mPanel.addView(cancel, params);
    }

    private Button createButton(String text, int textColor) {
        Button bt = new Button(getActivity());
        bt.setText(text);
        bt.setTextColor(textColor);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bt.setAllCaps(false);
        bt.setOnClickListener(this);
        return bt;
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
    }

    /**
     * White, with the outer corners of a group rounded.
     */
    private GradientDrawable createBackground(boolean roundTop, boolean roundBottom) {
        float r = dp2px(8);
        float top = roundTop ? r : 0;
        float bottom = roundBottom ? r : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        return drawable;
    }

    private Animation createTranslationAnimation(float fromY, float toY) {
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        an.setDuration(ANIMATION_DURATION);
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaAnimation(float from, float to) {
        AlphaAnimation an = new AlphaAnimation(from, to);
        an.setDuration(ANIMATION_DURATION);
        an.setFillAfter(true);
        return an;
    }

    private int getNavBarHeight(Context context) {
        // the sheet is added to the decor view, which reaches under a bottom navigation bar
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private String getCancelButtonTitle() {
        return getArguments().getString(ARG_CANCEL_BUTTON_TITLE);
    }

    private String[] getOtherButtonTitles() {
        return getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
    }

    private boolean getCancelableOnTouchOutside() {
        return getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);
    }

    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /**
         * @param index position of the button among the other buttons (the cancel button is not
         *              counted)
         */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
