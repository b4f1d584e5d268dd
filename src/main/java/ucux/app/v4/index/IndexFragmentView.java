/*
 * Callbacks that IndexFragmentPresenter makes on the screen to show the group header and the group
 * choice dialog.
 */
package ucux.app.v4.index;

import java.util.List;

public interface IndexFragmentView {
    void setHeaderTitleAndFlagValue(String title, boolean flagValue);

    void showMultiGroupSceneChoiceDialog(List<IndexFragmentPresenter.OrganNameWrapper> nameWrappers, String longestOrgName);
}
