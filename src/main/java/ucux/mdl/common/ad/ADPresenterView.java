/*
 * Callback that a view implements to receive a newly loaded list of ads.
 */
package ucux.mdl.common.ad;

import java.util.List;

import ucux.entity.common.AD;

public interface ADPresenterView {

    void renderNewAdList(List<AD> datas);
}
