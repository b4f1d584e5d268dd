/*
 * Contract the presenter drives to stop the refresh or load-more indicator and to render a fetched
 * page.
 */
package ucux.app.info.content;

import java.util.List;

import ucux.entity.session.sd.Info;
import ucux.frame.mvp.MvpView;

public interface InfoListMvpView extends MvpView {
  void finishLoadMore();

  void finishRefresh();

  void renderInfoList(List<Info> infoList, boolean isPullDown, boolean hasMore);
}
