/*
 * Callback receiving the AppSD data of a clicked session item.
 */
package ucux.app.v4.activitys.impl;

import ucux.entity.session.sd.AppSD;

public interface OnSessionItemClickListener {

    void onSessionItemClick(AppSD itemData);

}
