/*
 * Activity base that shows one fragment at a time in a container given by a subclass. Each
 * fragment is tagged with its class name. When it switches, it detaches the fragment shown before
 * and puts the change on the back stack, so Back brings that fragment back.
 */
package ucux.app.v4.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ucux.frame.activity.base.BaseActivityWithSkin;

public abstract class BackStackActivity extends BaseActivityWithSkin {

    protected abstract int getContainerViewId();

    public void applyFragment(Class<? extends Fragment> clss, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment last = fm.findFragmentById(getContainerViewId());
        Fragment current = fm.findFragmentByTag(clss.getName());
        // The fragment is looked up by its class-name tag; if it is already the one in the
        // container, nothing changes and no transaction is committed.
        if (current != null && current == last) {
            return;
        }

        if (current == null) {
            current = Fragment.instantiate(this, clss.getName(), args);
            ft.add(getContainerViewId(), current, clss.getName());
        } else {
            ft.attach(current);
        }

        // 以前获取得旧的选择对象，也在回退栈中
        if (last != null) {
            // A detached fragment keeps its instance while its view is torn down, and
            // addToBackStack lets Back undo this transaction and attach it again.
            ft.detach(last);
            ft.addToBackStack(null);
        }

        ft.commit();
    }
}
