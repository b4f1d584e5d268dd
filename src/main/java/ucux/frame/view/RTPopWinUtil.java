/*
 * Wraps a PopupWindow that shows a ListView inside a full-size RelativeLayout root. create must
 * run first; show, update and hide do not check for a missing window. Tapping the root outside the
 * list closes the window.
 */
package ucux.frame.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ucux.frame.R;

/**
 * 弹出列表界面
 *
 */
public class RTPopWinUtil {

	public PopupWindow mPopWin;
	public RelativeLayout mPopRoot;
	private ListView mList;
	Context context;

	public RTPopWinUtil(Context context) {
		this.context = context;
	}

	/**
	 * listLocation is one RelativeLayout rule, for example ALIGN_PARENT_RIGHT, used to place the
	 * list inside the root; the root and the window share the popRootW and popRootH sizes.
	 */
	public void create(int listW, int listH, int listLocation, int popRootW,
			int popRootH) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_lit_popup,
				null);
		mPopRoot = (RelativeLayout) v.findViewById(R.id.popup_root);
		ViewGroup.LayoutParams paramRoot = new ViewGroup.LayoutParams(popRootW,
				popRootH);
		mPopRoot.setLayoutParams(paramRoot);
		mPopRoot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A tap on the root, outside the list, dismisses the window; failures are only
					// logged.
					mPopWin.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mList = (ListView) v.findViewById(R.id.popup_list);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				listW, listH);
		layoutParam.addRule(listLocation);
		mList.setLayoutParams(layoutParam);

		mPopWin = new PopupWindow(v, popRootW, popRootH);
		// The window is focusable, and a transparent background is set, so that back presses and
		// touches outside the window can dismiss it.
		mPopWin.setFocusable(true);
		mPopWin.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));
		mPopWin.setAnimationStyle(R.style.FadeAnim);

	}

	public void update() {
		mPopWin.update();
	}

	public ListView getListView() {
		return mList;
	}

	public void showAsDropDown(View anchor) {
		showAsDropDown(anchor, 0, 0);
	}

	/**
	 * Does nothing before create; update is called first so that size changes take effect before
	 * showing.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (mPopWin == null)
			return;
		mPopWin.update();
		mPopWin.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		if (mPopWin == null)
			return;
		mPopWin.update();
		mPopWin.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	/**
	 * Unlike showHalfPopAtLocation, this does not guard against a window that has not been
	 * created.
	 */
	public void show(View parent, int x, int y, int gravity) {
		mPopWin.showAtLocation(parent, gravity, x, y);
	}

	public void showHalfPopAtLocation(View parent, int gravity, int x, int y) {
		if (mPopWin == null)
			return;
		mPopWin.update();
		mPopWin.showAtLocation(parent, gravity, x, y);
	}

	public void hide() {
		mPopWin.dismiss();
	}

}
