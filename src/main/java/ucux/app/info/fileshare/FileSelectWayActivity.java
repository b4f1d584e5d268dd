/*
 * Hosts the screen where the user picks a source for files to attach, and keeps the host in select
 * mode throughout. Both newIntent variants store the current selection as JSON and turn select
 * mode on; the superclass onCreate reads these extras back into its shared selection. onCreate
 * adds FileSelectWayFragment to grp_content only when the fragment manager has no fragment there
 * yet. Because carryBackSelectedFiles returns false, finish() sets no result of its own. The
 * selection is returned to the caller only when a new intent carrying it reaches onNewIntent.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.List;

import ucux.app.R;
import ucux.entity.common.fileshare.GroupFile;

public class FileSelectWayActivity extends FileSupportSelectActivity {
    public FileSelectWayActivity() {
    }

    public static Intent newIntent( Context context, List<GroupFile> selected, int maxCount ) {
        Intent intent = new Intent( context, FileSelectWayActivity.class );
        intent.putExtra( EXTRA_FILES_SELECTED, FastJsonKt.toJson( selected ) );
        intent.putExtra( EXTRA_MAX_SELECT_COUNT, maxCount );
        intent.putExtra( EXTRA_USE_SELECT_MODE, true );
        return intent;
    }

    /**
     * Without a max count extra, the superclass falls back to Integer.MAX_VALUE, so the selection
     * size is effectively unlimited.
     */
    public static Intent newIntent( Context context, List<GroupFile> selected ) {
        Intent intent = new Intent( context, FileSelectWayActivity.class );
        intent.putExtra( EXTRA_FILES_SELECTED, FastJsonKt.toJson( selected ) );
        intent.putExtra( EXTRA_USE_SELECT_MODE, true );
        return intent;
    }

    /**
     * 皮肤改变
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The status bar color is set from the skin, so it is applied again after every skin
        // change as well as in onCreate.
        applyThemeColorStatusBar();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_replace_to_fragment );
        applyThemeColorStatusBar();

        FragmentManager fm = getSupportFragmentManager();

        boolean canloadContent = true;
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so finding one here means a second copy must not be added.
        Fragment fragmentContent = fm.findFragmentById( R.id.grp_content );
        FragmentTransaction ft = null;
        if ( fragmentContent != null ) {
            canloadContent = false;
        } else {
            ft = fm.beginTransaction();
        }

        if ( canloadContent ) {
            // ft is non-null here, since canloadContent stays true only on the branch that began
            // the transaction.
            ft.add( R.id.grp_content, FileSelectWayFragment.newInstance() );
            ft.commit();
        }

        initView();
    }

    @Override
    protected boolean carryBackSelectedFiles() {
        // Returning false stops the superclass finish() from setting RESULT_CODE_FILES_SELECTED,
        // so closing this screen by back or the nav button returns no selection.
        return false;
    }

    private void initView() {
        // The nav views come from ucux.bl.R, and each is null-checked so the title and back
        // handling are skipped when the layout has no such view.
        TextView tvTitle = ( TextView ) findViewById( ucux.bl.R.id.navTitle );
        if ( tvTitle != null ) {
            tvTitle.setText( getString( R.string.file_nav_title_choice_way ) );
        }
        View txtBack = findViewById( ucux.bl.R.id.navBack );
        if ( txtBack != null ) {
            txtBack.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    finish();
                }
            } );
        }
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // This runs only in select mode and only for an intent with the selection extra. The JSON
        // string is passed on unchanged under "extra_result_data" with RESULT_OK, unlike the
        // superclass result, which uses EXTRA_FILES_SELECTED and code 2000.
        if ( isSelectMode() ) {
            if ( intent != null && intent.hasExtra( EXTRA_FILES_SELECTED ) ) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra( "extra_result_data",
                        intent.getStringExtra( FileSupportSelectActivity.EXTRA_FILES_SELECTED ) );
                setResult( Activity.RESULT_OK, returnIntent );
                finish();
            }
        }
    }
}
