/*
 * Screen that shows subscription-account search results. It reads the "extra_data" intent string,
 * uses it as the nav title and passes it to MPSearchFragment, which searches with it as the
 * keyword. Any tap on the registered back view finishes the activity.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class MPSearchActivity extends BaseActivityWithSkin
        implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Failures anywhere in setup, including in super.onCreate and the encoding exception
        // initViews declares, go to screenLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_container);
            applyThemeColorStatusBar();
            initViews();
        }catch (Exception ex){
            AppUtil.screenLoadError(this,ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() throws UnsupportedEncodingException {
        String title = getIntent().getStringExtra("extra_data");
        TextView titleView = (TextView) findViewById(ucux.bl.R.id.navTitle);
        titleView.setText(title);

        View backView = findViewById(ucux.bl.R.id.navBack);
        backView.setOnClickListener(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace keeps one search fragment in the container even if this runs again.
        transaction.replace(R.id.lot_container, MPSearchFragment.getMpFragment(title));
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any click here means "back".
        finish();
    }
}
