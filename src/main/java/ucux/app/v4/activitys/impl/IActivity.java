/*
 * Declares onCreate, onResume and onDestroy lifecycle callbacks for an implementing object to
 * provide.
 */
package ucux.app.v4.activitys.impl;

import android.os.Bundle;

public interface IActivity {

    public void onCreate(final Bundle savedInstanceState);

    public void onResume();

    public void onDestroy();
}
