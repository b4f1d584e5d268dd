/*
 * Butterknife binding for LiveController. The constructor finds each required view by id, stores
 * it into the controller's fields and attaches debouncing click listeners that forward to the
 * controller's handler methods. unbind undoes this: it clears the controller's view fields,
 * removes each listener and drops every reference. The clickable views are also kept in this
 * object's own fields, because unbind needs them to detach the listeners after the controller's
 * fields are cleared.
 */
package ucux.live.activity.livepush.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.TapEditText;

import ucux.frame.emojiutil.EmojiView;
import ucux.live.R;

public class LiveController_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private LiveController target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in
   * target.btnClose.
   */
  private View closeButton;

  private View menuSwitchButton;

  private View menuScreenButton;

  private View emojiIndicatorView;

  private View sendMenuButton;

  @UiThread
  public LiveController_ViewBinding(final LiveController target, View view) {
    this.target = target;

    target.tvPlayCnt = Utils.findRequiredViewAsType(view, R.id.tv_play_cnt, "field 'tvPlayCnt'", TextView.class);
    // Reused for each clickable view: it is found untyped, cast for the controller field, kept in
    // the matching field here, then given its listener.
    View view1;
    // findRequiredView throws if the id is absent, and the description text is used in that error
    // message.
    view1 = Utils.findRequiredView(view, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view1, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    closeButton = view1;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a fast double tap calls onCloseClick only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_menu_switch, "field 'btnMenuSwitch' and method 'onMenuSwitchClick'");
    target.btnMenuSwitch = Utils.castView(view1, R.id.btn_menu_switch, "field 'btnMenuSwitch'", ImageButton.class);
    menuSwitchButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSwitchClick(p0);
      }
    });
    // This view fills the field btnRightMenu, but its clicks go to onScreenOrientationClick.
    view1 = Utils.findRequiredView(view, R.id.btn_menu_screen, "field 'btnRightMenu' and method 'onScreenOrientationClick'");
    target.btnRightMenu = Utils.castView(view1, R.id.btn_menu_screen, "field 'btnRightMenu'", ImageButton.class);
    menuScreenButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenOrientationClick(p0);
      }
    });
    target.grpMenuRoot = Utils.findRequiredViewAsType(view, R.id.grp_menu_root, "field 'grpMenuRoot'", LinearLayout.class);
    target.grpInputRoot = Utils.findRequiredViewAsType(view, R.id.grp_menu_input, "field 'grpInputRoot'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(view, R.id.et_menu_input, "field 'etInput'", TapEditText.class);
    target.vEmoji = Utils.findRequiredViewAsType(view, R.id.v_emoji, "field 'vEmoji'", EmojiView.class);
    view1 = Utils.findRequiredView(view, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator' and method 'onEmojiIndicatorClick'");
    target.ivEmojiIndicator = Utils.castView(view1, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator'", ImageView.class);
    emojiIndicatorView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiIndicatorClick(p0);
      }
    });
    target.lvTm = Utils.findRequiredViewAsType(view, R.id.lv_dm, "field 'lvTm'", ListView.class);
    // The send button has no field on the controller; the binding keeps the only reference to it,
    // for its listener.
    view1 = Utils.findRequiredView(view, R.id.btn_menu_send, "method 'onSendMenuClick'");
    sendMenuButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveController target = this.target;
    // A second call to unbind throws here rather than touching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call hits the check above even though the rest of this method
    // still uses the local copy.
    this.target = null;

    target.tvPlayCnt = null;
    target.btnClose = null;
    target.btnMenuSwitch = null;
    target.btnRightMenu = null;
    target.grpMenuRoot = null;
    target.grpInputRoot = null;
    target.etInput = null;
    target.vEmoji = null;
    target.ivEmojiIndicator = null;
    target.lvTm = null;

    // The anonymous listeners capture the controller, so removing them stops these views from
    // keeping it reachable after unbinding.
    closeButton.setOnClickListener(null);
    closeButton = null;
    menuSwitchButton.setOnClickListener(null);
    menuSwitchButton = null;
    menuScreenButton.setOnClickListener(null);
    menuScreenButton = null;
    emojiIndicatorView.setOnClickListener(null);
    emojiIndicatorView = null;
    sendMenuButton.setOnClickListener(null);
    sendMenuButton = null;
  }
}
