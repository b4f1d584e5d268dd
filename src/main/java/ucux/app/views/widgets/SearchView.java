/*
 * Builds a search bar in code inside a padded, gray, vertically centred row. The row holds a
 * weighted ClearableEditText with a search icon on its left and a wrap-content search button after
 * it. The view listens to its own edit text: when text appears, onTextChanged enables the button
 * and switches it to the green selector, and when the text is cleared it disables the button and
 * greys it again. btnEnabled makes each style change happen only on a transition. setShowCommitBtn
 * hides the button and also stops this toggling, while the accessors expose both child views and
 * their fixed ids so hosts can attach listeners.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import halo.common.android.util.Util_dimenKt;
import halo.common.android.widget.ClearableEditText;

import ucux.app.R;

public class SearchView extends LinearLayout implements TextWatcher {
    /**
     * Both ids come from fixed resources, so every instance uses the same pair and two search
     * views in one hierarchy carry identical ids.
     */
    public static final int EDIT_TEXT_ID = R.id.search_view_edittext_id;
    public static final int SEARCH_BUTTON_ID = R.id.search_view_button_id;


        ImageView searchIcon;
        ClearableEditText inputEdit;
        Button searchBtn;


    /**
     * Also gates onTextChanged; while false, the button's enabled state and style are left
     * untouched.
     */
    private boolean mStatus=true; //true 显示搜索按钮。
        public SearchView(Context context) {
            this(context, null);
        }

        public SearchView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        /**
         * 初始化界面
         */
        private void init() {
            setBackgroundResource(R.color.gray_light);
            // The 8dp horizontal and 5dp vertical padding frame the row; the 8dp value is reused
            // below for the icon gap, the edit and button padding and the button's left margin.
            int padding = Util_dimenKt.dip(getContext(), 8);
            int vpadding = Util_dimenKt.dip(getContext(), 5);
            setPadding(padding, vpadding, padding, vpadding);
            setGravity(Gravity.CENTER_VERTICAL);
            //设置编辑文本
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A zero width with weight 1 gives the edit text all the width left over after the
            // wrap-content button.
            lp.weight = 1;
            inputEdit = new ClearableEditText(getContext());
            inputEdit.setId(EDIT_TEXT_ID);
            inputEdit.setLayoutParams(lp);
            inputEdit.setCompoundDrawablePadding(padding);
            Drawable searchIconSrc= getResources().getDrawable(R.drawable.search_gray);
            // setCompoundDrawables draws a drawable only if its bounds are set, so the icon is
            // sized to its minimum width and height here.
            searchIconSrc.setBounds(0, 0, searchIconSrc.getMinimumWidth(), searchIconSrc.getMinimumHeight());
            // Only the left slot is replaced; whatever top, right and bottom drawables the edit
            // text already holds are passed back unchanged.
            inputEdit.setCompoundDrawables(searchIconSrc, inputEdit.getCompoundDrawables()[1],
                    inputEdit.getCompoundDrawables()[2], inputEdit.getCompoundDrawables()[3]);

            inputEdit.setHintTextColor(getResources().getColor(R.color.light_gray_text));
            inputEdit.setBackgroundResource(R.drawable.bg_conner_stroke_solid_gray);
            inputEdit.setPadding(Util_dimenKt.dip(getContext(), 15), padding, padding, padding);
            inputEdit.setTextColor(getResources().getColor(R.color.black_text));
            inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            inputEdit.setMaxLines(1);

            addView(inputEdit);


            //设置搜索按钮
            LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnlp.gravity = Gravity.CENTER;
            btnlp.leftMargin = padding;
            searchBtn = new Button(getContext());
            searchBtn.setId(SEARCH_BUTTON_ID);
            searchBtn.setLayoutParams(btnlp);
            searchBtn.setText("搜索");
            searchBtn.setTextColor(getResources().getColor(R.color.black_text));
            searchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchBtn.setPadding(padding, padding, padding, padding);
            searchBtn.setBackgroundResource(R.drawable.bg_conner_stroke_solid_theme_dark_gray);
            // The edit text starts empty, so the button starts disabled, matching the state that
            // onTextChanged expects.
            btnEnabled = false;
            searchBtn.setEnabled(btnEnabled);
            addView(searchBtn);

            //编辑框文本变化监听
            inputEdit.addTextChangedListener(this);

        }

    public void setHint(String holder)
    {
        inputEdit.setHint(holder);
    }
        public int getEditId() {
            return inputEdit.getId();
        }

        public int getSearchBtnId() {
            return searchBtn.getId();
        }

        public EditText getInputView() {
            return inputEdit;
        }

        public Button getButton() {
            return searchBtn;
        }

    /**
     * Hiding the button leaves btnEnabled as it is; after showing it again, its state is
     * recomputed only on the next text change.
     */
    public void setShowCommitBtn(boolean status){
        this.mStatus=status;
        if(mStatus) {
            searchBtn.setVisibility(VISIBLE);
        }else{
            searchBtn.setVisibility(GONE);
        }
    }

        public void setOnSearchClickListener(OnClickListener listener) {
            searchBtn.setOnClickListener(listener);
        }

        public String getText() {
            return inputEdit.getText().toString();
        }

        public void setHint(CharSequence hint) {
            inputEdit.setHint(hint);
        }

        public void setText(CharSequence text) {
            inputEdit.setText(text);
        }

        public EditText getEditText() {
            return inputEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!mStatus){
                return;
            }
            // Example: typing "a" into an empty box flips the button on once; typing "b" then
            // returns early; deleting both characters flips it back off.
            if (inputEdit.getText().length() == 0) {// 如果不包含search内容则不能搜索
                // Already disabled, so the style is not reset on every keystroke that leaves the
                // box empty.
                if (!btnEnabled)
                    return;
                searchBtn.setTextColor(getResources().getColor(R.color.black_text));
                searchBtn.setBackgroundResource(R.drawable.bg_conner_stroke_solid_theme_dark_gray);
                btnEnabled = false;
                searchBtn.setEnabled(btnEnabled);
            } else {
                // Already enabled, so further typing does not reapply the green selector.
                if (btnEnabled)
                    return;
                btnEnabled = true;
                searchBtn.setEnabled(btnEnabled);
                searchBtn.setTextColor(Color.WHITE);
                searchBtn.setBackgroundResource(R.drawable.selector_conner_deep_green);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
        /**
         * Field initializers run before the constructor body, so init still sets this to false
         * after this declaration has been applied.
         */
        boolean btnEnabled = false;

}
