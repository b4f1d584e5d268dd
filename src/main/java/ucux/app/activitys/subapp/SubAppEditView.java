/*
 * The contract the presenter drives: render category lists, toggle the refresh indicator, and
 * confirm a successful save.
 */
package ucux.app.activitys.subapp;

import java.util.List;

import ucux.entity.common.SubAppCategory;
import ucux.frame.mvp.MvpView;

public interface SubAppEditView extends MvpView {
    void renderSubAppCategoryList(List<SubAppCategory> subAppCategoryList);

    void setSwipeLayoutRefresh(boolean enable);

    void onSaveSubAppsSuccess();
}
