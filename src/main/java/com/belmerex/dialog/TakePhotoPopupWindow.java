/*
 * Shows a bottom-anchored BelmerexBaseDialog with two choices and a cancel row. A choice reports 0
 * for txt_bluam or 1 for txt_cream through OnClik, and then closes the dialog.
 */
package com.belmerex.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.demo.sewisesdk.R;

public class TakePhotoPopupWindow {

	private Activity context;
	private TextView txt_bluam, txt_cream, txt_cancle;
	private RelativeLayout mBackLayout;
	private BelmerexBaseDialog myDialog;
	private OnClik onClik;

	public interface OnClik {
		public void onClik(int position);
	}

	/**
	 * Must be set before either choice is tapped, because both handlers call onClik without a null
	 * check.
	 */
	public void setOnClik(OnClik l) {
		onClik = l;
	}

	private Resources mResources;

	public TakePhotoPopupWindow(Activity c) {
		context = c;
		mResources = context.getApplicationContext().getResources();
		View mView = LayoutInflater.from(context).inflate(R.layout.belmerex_pop_window_take_photo, null);
		mBackLayout = (RelativeLayout) mView.findViewById(R.id.layout_list);
		txt_bluam = (TextView) mView.findViewById(R.id.txt_bluam);
		txt_cream = (TextView) mView.findViewById(R.id.txt_cream);
		txt_cancle = (TextView) mView.findViewById(R.id.txt_cancle);

		// Tapping the background or cancel only closes the dialog and sends no callback.
		mBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		txt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		txt_bluam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClik.onClik(0);
				dismiss();
			}
		});
		txt_cream.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClik.onClik(1);
				dismiss();
			}
		});
		// The dialog is 95% of the screen width, truncated to whole pixels. For example, 1080 px
		// gives 1026 px.
		int width = (int) (mResources.getDisplayMetrics().widthPixels * 0.95);

		// 初始化myDialog
		myDialog = new BelmerexBaseDialog(context, mView, Gravity.BOTTOM, width, ViewGroup.LayoutParams.WRAP_CONTENT,
				R.style.AlertDialogStyle);

	}

	public void dismiss() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	public void showPopupCenter() {
		myDialog.show(true);
	}
}
