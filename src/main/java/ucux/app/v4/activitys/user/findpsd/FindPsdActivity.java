/*
 * Hosts the password-recovery flow: newIntent packs the account into the launch intent, and
 * onCreate reads it back and shows the first step, FindPsdTypeFragment, in the container. Through
 * StepFragment.StepFragmentContainer the activity gives each step the container id, the title view
 * and the top-right action view, so every step sets its own title and next button.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.v4.activitys.BackStackActivity;
import ucux.app.v4.activitys.user.StepFragment;

public class FindPsdActivity extends BackStackActivity implements StepFragment.StepFragmentContainer {

    private static final String EXTRA_ACCOUNT = "arg_param_account";
    public static Intent newIntent(Context context, String account){
        Intent i = new Intent(context, FindPsdActivity.class);
        i.putExtra(EXTRA_ACCOUNT, account);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or navBack, navTitle and navMore
        // would not be found.
        setContentView(R.layout.activity_find_psd);

        applyThemeColorStatusBar();
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        applyFragment(FindPsdTypeFragment.class, FindPsdTypeFragment.newArguments(account));
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected int getContainerViewId() {
        return R.id.container;
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView)findViewById(ucux.bl.R.id.navTitle);
    }

    @Override
    public TextView getNextActionView() {
        return (TextView)findViewById(R.id.navMore);
    }

}
