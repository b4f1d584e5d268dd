/*
 * Fills the header holder's avatar, name and description fields from source when constructed, and
 * clears them again on unbind.
 */
package ucux.live.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ms.view.CircleImageView;

import ucux.live.R;

public class LectureDetailActivity$HeaderViewHolder_ViewBinding<T extends LectureDetailActivity.HeaderViewHolder> implements Unbinder {
  protected T target;

  public LectureDetailActivity$HeaderViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted string names
    // the field in that error.
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_lecture_name, "field 'tvName'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_lecture_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first call, so a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;

    this.target = null;
  }
}
