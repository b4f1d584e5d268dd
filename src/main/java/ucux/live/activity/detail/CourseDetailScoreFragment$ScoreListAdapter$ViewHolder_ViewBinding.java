/*
 * Binds the five views of one score row holder to their layout ids, and clears them again. The
 * constructor looks up each required view in `source` by id and casts it to the field's type, so a
 * missing view or a view of the wrong type fails at bind time. `unbind` nulls every field and the
 * stored target, so a second call throws instead of running silently.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ms.view.RoundImageView;

import ucux.live.R;

public class CourseDetailScoreFragment$ScoreListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseDetailScoreFragment.ScoreListAdapter.ViewHolder target;

  @UiThread
  public CourseDetailScoreFragment$ScoreListAdapter$ViewHolder_ViewBinding(CourseDetailScoreFragment.ScoreListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument only names the field in the error that is raised when the id is absent
    // from `source`.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailScoreFragment.ScoreListAdapter.ViewHolder target = this.target;
    // A null target means `unbind` already ran for this binding, so a repeated call is reported as
    // an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvDate = null;
    target.rbScore = null;
    target.tvDesc = null;
  }
}
