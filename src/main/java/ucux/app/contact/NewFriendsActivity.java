/*
 * Hosts the new-friends list in a fragment screen with a theme-colored status bar. Its nav-bar
 * action opens the add-friend screen, and newIntent builds the routed intent that opens this
 * screen.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.IntentUtil;
import ucux.core.content.rout.UxRouter;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.manager.uri.UriHolder;

public class NewFriendsActivity extends BaseReplaceToFragmentActivity {

    public static final Intent newIntent() {
        // Builds the intent from the friend-request URI through UxRouter instead of naming this
        // class directly.
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getFriendRequestUri());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity's setup runs with this layout already
        // chosen.
        layoutId = R.layout.activity_replace_to_fragment2;
        super.onCreate(savedInstanceState);

        // Also re-run in onSkinChanged, so the status bar follows theme changes after creation.
        applyThemeColorStatusBar();

        TextView navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("添加好友");
        navMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.runAddFriendActy(NewFriendsActivity.this);
            }
        });
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        // A new fragment instance is returned on each call.
        return NewFriendsFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "新好友";
    }
}
