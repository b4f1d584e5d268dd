/*
 * Builds a drawing-editor dialog in which every control edits one shared DrawPPTUtil and redraws
 * it on a DrawPPTView as a live preview. The constructor inflates the layout and wires the colour
 * grid and the fill/stroke radio group. It then uses drawType to choose the slider ranges, the
 * visible controls and the starting type, and uses screenStatus to size the dialog. The caller
 * must call show() afterwards. Shape buttons change the type and redraw. OK passes the shared
 * object to the registered OnDrawFigure callback. In text mode, touching the preview opens a
 * second dialog that writes the entered text back into the same object.
 */
package com.belmerex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.adapter.EditorTextColorAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.util.DrawPPTUtil;
import com.belmerex.api.widget.DrawPPTView;
import com.belmerex.demo.sewisesdk.R;

import java.util.ArrayList;

/**
 * Serves as the click listener for the close button, the OK button and the six shape buttons;
 * onClick tells them apart only by view id.
 */
public class EditDrawPPTDialog implements View.OnClickListener {
    private static final String TAG = EditDrawPPTDialog.class.getSimpleName();
    private ImageButton add_rectangle;
    private ImageButton add_circle;
    private ImageButton add_triangle;
    private ImageButton add_mouse_ppt;
    private ImageButton add_white_line;
    private ImageButton add_wave_line;
    /**
     * Preview surface; every listener that changes myDrawPPTUtil passes the whole object back to
     * draw() here.
     */
    private DrawPPTView mDrawPPTView;


    /**
     * drawType values read by the constructor's switch. A value outside 0–4 matches no case, so
     * every control stays visible, neither slider gets a listener and no type is set.
     */
    public static final int DRAW_SHAPE = 0;  //绘制图形
    public static final int DRAW_TEXT = 1;  //绘制文字
    public static final int DRAW_FREE = 2;  //绘制自由画
    public static final int DRAW_LIVE_FREE = 3;  //直播自由画
    public static final int DRAW_VIDEO_FREE = 4;  //视频自由画

    /**
     * Main dialog, created as the last step of the constructor; show() and the close/OK paths in
     * onClick all go through it.
     */
    private BelmerexBaseDialog myDialog;
    /**
     * Text-input dialog, replaced by a new instance on each showEditDialog call; its button
     * handlers dismiss whichever instance this field holds.
     */
    private BelmerexBaseDialog editDialog;
    private Context context;

    private TextView tv_title;
    private SeekBar seekBarVideo;
    private SeekBar seekBarVideo1;
    private TextView tv_text1;
    private TextView tv_text2;
    /**
     * The single mutable drawing state shared by all listeners. OK hands this same instance to the
     * callback, not a copy.
     */
    private DrawPPTUtil myDrawPPTUtil;
    /**
     * Palette shown in the colour grid. The grid's click position indexes this array directly, so
     * the adapter and the array must keep the same order and length.
     */
    private String[] color_2 = {"#ffffff", "#000000", "#3c3c3c", "#999999", "#ebebeb", "#ea3f2d", "#ff6e3f",
            "#fe993f", "#feb938", "#fcff2a", "#fdff70", "#ffff9d", "#c4ff31", "#76e117", "#00b300",
            "#00d47f", "#00f3d5", "#00b1f4", "#087aed", "#4d4eff", "#734cff", "#975aff", "#d180ff",
            "#ff9eff", "#ff6c98", "#e73f58", "#ba0001"};
    private RadioGroup isFillRadioGroup;
    private GridView gd_color;
    private EditorTextColorAdapter mAdapter;
    private LinearLayout select_shape_layout;

    /**
     * Register before the user presses OK; if no callback is set, OK only dismisses the dialog.
     */
    public void setOnDrawFigure(OnDrawFigure onDrawFigure) {
        this.onDrawFigure = onDrawFigure;
    }

    private OnDrawFigure onDrawFigure;

    /**
     * Receives the finished drawing state when OK is pressed.
     */
    public interface OnDrawFigure{
        void onDrawFigure(DrawPPTUtil myDrawPPTUtil);
    }

    /**
     * drawType picks the editing mode from the DRAW_* constants; screenStatus only affects the
     * dialog size at the end.
     */
    public EditDrawPPTDialog(final Context context, int drawType, int screenStatus) {
        this.context = context;
        // A fresh state object per dialog. Its type stays empty until a mode or a shape button
        // sets it, and the isEmpty(getType()) guards below skip previews until then.
        myDrawPPTUtil = new DrawPPTUtil();
        View view = View.inflate(context, R.layout.edit_ppt_draw_dialog, null);

        gd_color = (GridView) view.findViewById(R.id.gd_color);

        tv_title = (TextView) view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        mAdapter = new EditorTextColorAdapter(context, color_2);
        mAdapter.setSize(25);
        gd_color.setAdapter(mAdapter);
        gd_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen hex string, previews only if a type is already set, then tells
                // the adapter which cell to mark. For example, tapping position 0 stores the first
                // palette entry.
                myDrawPPTUtil.setColor(color_2[position]);
                if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                    mDrawPPTView.draw(myDrawPPTUtil);
                }
                mAdapter.setPosition(position);
            }
        });

        add_rectangle = (ImageButton) view.findViewById(R.id.add_rectangle);
        add_circle = (ImageButton) view.findViewById(R.id.add_circle);
        add_triangle = (ImageButton) view.findViewById(R.id.add_triangle);
        add_mouse_ppt = (ImageButton) view.findViewById(R.id.add_mouse_ppt);
        add_white_line = (ImageButton) view.findViewById(R.id.add_white_line);
        add_wave_line = (ImageButton) view.findViewById(R.id.add_wave_line);

        mDrawPPTView = (DrawPPTView) view.findViewById(R.id.mDrawPPTView);

        tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        seekBarVideo = (SeekBar) view.findViewById(R.id.SeekBarVideo);
        seekBarVideo1 = (SeekBar) view.findViewById(R.id.SeekBarVideo1); //用于设置图形粗细
        // Both choices write setIsFill (1 for fill, 0 for stroke) and redraw when a type exists;
        // any other checked id is ignored.
        isFillRadioGroup = (RadioGroup) view.findViewById(R.id.isFillRadioGroup); //设置是填充还是描边
        select_shape_layout = (LinearLayout) view.findViewById(R.id.select_shape_layout);

        isFillRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio1) {
                    MyLog.i(TAG, "选择填充");
                    myDrawPPTUtil.setIsFill(1);
                    if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                        mDrawPPTView.draw(myDrawPPTUtil);
                    }
                } else if (checkedId == R.id.radio2) {
                    MyLog.i(TAG, "选择描边");
                    myDrawPPTUtil.setIsFill(0);
                    if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                        mDrawPPTView.draw(myDrawPPTUtil);
                    }
                }
            }
        });

        // Each case sets the title, hides the controls that do not apply, fixes the slider ranges
        // and their mappings, and for most modes sets an initial type so the preview draws at
        // once.
        switch (drawType) {
            case DRAW_SHAPE:
                tv_title.setText("选择形状");
                tv_text1.setText("透明度:0%");
                tv_text2.setText("粗细:12");

                // Transparency slider from 0 to 100, stored inverted as alpha = 1 − progress/100.
                // For example, progress 30 shows "30%" and stores alpha 0.7.
                seekBarVideo.setMax(100);
                seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_text1.setText("透明度:" + seekBar.getProgress() + "%");
                        // Integer progress is divided as a float so that values between 0 and 100
                        // give fractions rather than 0.
                        float alpha = seekBar.getProgress() / 100.0f;
                        myDrawPPTUtil.setAlpha(1f - alpha);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Repeats the onProgressChanged update using the position at release.
                        tv_text1.setText("透明度:" + seekBar.getProgress() + "%");
                        float alpha = seekBar.getProgress() / 100.0f;
                        myDrawPPTUtil.setAlpha(1f - alpha);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }
                });


                // The thickness slider runs from 0 to 35 and maps to size progress + 1, so size
                // ranges from 1 to 36. The progress is set before the listener is attached, so
                // this initial value fires no callback and the util's size is left unchanged until
                // the slider moves.
                seekBarVideo1.setMax(35);
                seekBarVideo1.setProgress(12);
                seekBarVideo1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // For example, progress 12 shows "12" in the label here as 12 + 1 = 13 and
                        // stores size 13.
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }
                });
                break;
            // Text mode hides the fill choice, the transparency slider and the shape picker,
            // leaving only font size.
            case DRAW_TEXT:
                tv_title.setText("添加文本");

                isFillRadioGroup.setVisibility(View.GONE); //设置是填充还是描边
                seekBarVideo.setVisibility(View.GONE);
                tv_text1.setVisibility(View.GONE);
                select_shape_layout.setVisibility(View.GONE);


                tv_text2.setText("字体大小:35");
                // The font-size slider runs from 0 to 99 and maps to sizes 1 to 100. Progress 34
                // matches the initial size 35 and the label "35".
                seekBarVideo1.setMax(99);
                seekBarVideo1.setProgress(34);

                // The type is set up front so that the preview guards pass and the initial draw
                // below shows text straight away.
                myDrawPPTUtil.setType("text");
                myDrawPPTUtil.setSize(35);

                seekBarVideo1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_text2.setText("字体大小:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tv_text2.setText("字体大小:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }
                });
                mDrawPPTView.draw(myDrawPPTUtil);
                // Each touch on the preview opens the text editor, always pre-filled with an empty
                // string rather than the current text.
                mDrawPPTView.setOnTouchListion(new DrawPPTView.OnTouchListion() {
                    @Override
                    public void onTouch() {
                        showEditDialog("");
                    }
                });
                break;
            // Free drawing: type "freeEnd" at size 12 with an empty spot list, so the preview
            // starts with no recorded points.
            case DRAW_FREE:
                tv_title.setText("自由画");

                isFillRadioGroup.setVisibility(View.GONE); //设置是填充还是描边
                seekBarVideo.setVisibility(View.GONE);
                tv_text1.setVisibility(View.GONE);
                select_shape_layout.setVisibility(View.GONE);

                tv_text2.setText("粗细:12");
                seekBarVideo1.setMax(35);
                seekBarVideo1.setProgress(12);

                myDrawPPTUtil.setType("freeEnd");
                myDrawPPTUtil.setSize(12);
                myDrawPPTUtil.setSpotDataList(new ArrayList<>());

                seekBarVideo1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }
                });
                mDrawPPTView.draw(myDrawPPTUtil);
                // Loads the preview background from the path returned by the static
                // JuniorEditorActivity.mKnowledgeElementsDB. That static must be initialised
                // before a dialog in this mode is built.
                mDrawPPTView.setBackgroundBitmap( BitmapTools.getLocalBitmap( JuniorEditorActivity.mKnowledgeElementsDB.getResource()));
                break;
            case DRAW_LIVE_FREE:
                // The type is set and drawn before the size is set to 5 below, so this first
                // preview uses whatever size DrawPPTUtil starts with.
                myDrawPPTUtil.setType("line");
                mDrawPPTView.draw(myDrawPPTUtil);
                // The title is cleared in this mode; only the thickness slider remains visible
                // among the hidden controls.
                tv_title.setText("");

                isFillRadioGroup.setVisibility(View.GONE); //设置是填充还是描边
                seekBarVideo.setVisibility(View.GONE);
                tv_text1.setVisibility(View.GONE);
                select_shape_layout.setVisibility(View.GONE);

                // The slider runs from 0 to 35, and the starting progress 5 is paired with size 5.
                // Once the slider moves, the label and the size both use progress + 1.
                tv_text2.setText("粗细:5");
                seekBarVideo1.setMax(35);
                seekBarVideo1.setProgress(5);
                myDrawPPTUtil.setSize(5);
                seekBarVideo1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }
                });
                break;

            // Same setup as DRAW_FREE (type "freeEnd", size 12, empty spot list) but without
            // loading a background bitmap.
            case DRAW_VIDEO_FREE:
                tv_title.setText("自由画");

                isFillRadioGroup.setVisibility(View.GONE); //设置是填充还是描边
                seekBarVideo.setVisibility(View.GONE);
                tv_text1.setVisibility(View.GONE);
                select_shape_layout.setVisibility(View.GONE);

                tv_text2.setText("粗细:12");
                seekBarVideo1.setMax(35);
                seekBarVideo1.setProgress(12);

                myDrawPPTUtil.setType("freeEnd");
                myDrawPPTUtil.setSize(12);
                myDrawPPTUtil.setSpotDataList(new ArrayList<>());

                seekBarVideo1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tv_text2.setText("粗细:" + (seekBar.getProgress() + 1));
                        myDrawPPTUtil.setSize(seekBar.getProgress() + 1);
                        if (!TextUtils.isEmpty(myDrawPPTUtil.getType())) {
                            mDrawPPTView.draw(myDrawPPTUtil);
                        }
                    }
                });
                mDrawPPTView.draw(myDrawPPTUtil);
                break;
        }

        // The shape buttons are wired after the switch in every mode, including those that hid
        // their layout.
        add_rectangle.setOnClickListener(this);
        add_circle.setOnClickListener(this);
        add_triangle.setOnClickListener(this);
        add_mouse_ppt.setOnClickListener(this);
        add_white_line.setOnClickListener(this);
        add_wave_line.setOnClickListener(this);
        // Dialog size is a fraction of the screen. For status 2 it is 50% of the width and 90% of
        // the height, so a 1080×1920 display gives 540×1728; any other status gives 80% × 70%,
        // here 864×1344.
        if (screenStatus == 2) {
            myDialog = new BelmerexBaseDialog(context, view, Gravity.CENTER, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5), (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9), R.style.AlertDialogStyleLoading);
        } else {
            myDialog = new BelmerexBaseDialog(context, view, Gravity.CENTER, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7), R.style.AlertDialogStyleLoading);
        }
    }


    /**
     * The constructor only builds the dialog; nothing appears until this is called.
     */
    public void show() {
        myDialog.show(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Each shape branch marks its own button with
        // the highlight drawable and resets the other five to the gray colour, so exactly one of
        // them appears selected.
        int id = v.getId();
        if (id == R.id.btn_close) {
            // Closing skips the callback, so the caller never receives the edits made in this
            // dialog.
            myDialog.dismiss();
        } else if (id == R.id.add_rectangle) {
            add_rectangle.setBackgroundResource(R.drawable.belmerex_edit_ppt_draw_bg1);
            add_circle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_triangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_mouse_ppt.setBackgroundResource(R.color.belmerex_gray_3b);
            add_white_line.setBackgroundResource(R.color.belmerex_gray_3b);
            add_wave_line.setBackgroundResource(R.color.belmerex_gray_3b);
            // Sets the type after the highlight update and redraws at once, using the current
            // colour, size, alpha and fill values.
            myDrawPPTUtil.setType("rect");
            mDrawPPTView.draw(myDrawPPTUtil);
        } else if (id == R.id.add_circle) {
            add_rectangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_circle.setBackgroundResource(R.drawable.belmerex_edit_ppt_draw_bg1);
            add_triangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_mouse_ppt.setBackgroundResource(R.color.belmerex_gray_3b);
            add_white_line.setBackgroundResource(R.color.belmerex_gray_3b);
            add_wave_line.setBackgroundResource(R.color.belmerex_gray_3b);
            myDrawPPTUtil.setType("circle");
            mDrawPPTView.draw(myDrawPPTUtil);
        } else if (id == R.id.add_triangle) {
            add_rectangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_circle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_triangle.setBackgroundResource(R.drawable.belmerex_edit_ppt_draw_bg1);
            add_mouse_ppt.setBackgroundResource(R.color.belmerex_gray_3b);
            add_white_line.setBackgroundResource(R.color.belmerex_gray_3b);
            add_wave_line.setBackgroundResource(R.color.belmerex_gray_3b);
        } else if (id == R.id.add_mouse_ppt) {
            add_rectangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_circle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_triangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_mouse_ppt.setBackgroundResource(R.drawable.belmerex_edit_ppt_draw_bg1);
            add_white_line.setBackgroundResource(R.color.belmerex_gray_3b);
            add_wave_line.setBackgroundResource(R.color.belmerex_gray_3b);
        } else if (id == R.id.add_white_line) {
            add_rectangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_circle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_triangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_mouse_ppt.setBackgroundResource(R.color.belmerex_gray_3b);
            add_white_line.setBackgroundResource(R.drawable.belmerex_edit_ppt_draw_bg1);
            add_wave_line.setBackgroundResource(R.color.belmerex_gray_3b);
            // Switches to "line" and previews with the current colour and size.
            myDrawPPTUtil.setType("line");
            mDrawPPTView.draw(myDrawPPTUtil);
        } else if (id == R.id.add_wave_line) {
            add_rectangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_circle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_triangle.setBackgroundResource(R.color.belmerex_gray_3b);
            add_mouse_ppt.setBackgroundResource(R.color.belmerex_gray_3b);
            add_white_line.setBackgroundResource(R.color.belmerex_gray_3b);
            add_wave_line.setBackgroundResource(R.drawable.belmerex_edit_ppt_draw_bg1);
        } else if (id == R.id.btn_ok) {
            if(onDrawFigure != null){
                onDrawFigure.onDrawFigure(myDrawPPTUtil);
            }
            myDialog.dismiss();
        }

    }

    /**
     * Builds a new input dialog on each call. Confirm writes the entered text into the shared
     * state, redraws the preview and closes; cancel closes without touching the state. editDialog
     * is assigned below before the dialog is shown, so both handlers dismiss this new instance.
     */
    private void showEditDialog(String text) {
        View editDialog_view = View.inflate(context, R.layout.belmerex_dialog_edit, null);
        TextView dialog_title = (TextView) editDialog_view.findViewById(R.id.dialog_title);
        dialog_title.setText("输入需要修改的文字");
        final EditText editText = (EditText) editDialog_view.findViewById(R.id.dialog_content);
        editText.setText(text);
        editDialog_view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken exactly as typed, so an empty entry stores an empty string.
                String str = editText.getText().toString();
                myDrawPPTUtil.setText(str);
                mDrawPPTView.draw(myDrawPPTUtil);
                editDialog.getDialog().dismiss();
            }
        });
        editDialog_view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.getDialog().dismiss();
            }
        });
        // WRAP_CONTENT for both dimensions lets the input dialog size itself to its layout, unlike
        // the screen-fraction sizing of the main dialog.
        editDialog = new BelmerexBaseDialog(context, editDialog_view, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.AlertDialogStyleLoading);
        editDialog.show(true);
    }
}
