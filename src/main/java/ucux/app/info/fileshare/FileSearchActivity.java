/*
 * Hosts the file search screen: a search bar in the navigation area switches a shared content
 * container between a recent-keywords fragment and a results fragment, both created on demand and
 * then only hidden or shown. Typing alone never searches; a search starts only from the search
 * button or from a tapped recent keyword, and each one is saved into a per-user history capped at
 * six entries. The activity also takes part in file selection through its base class, so a bottom
 * bar shows the current selection and is refreshed through the Observer callback whenever that
 * selection changes. The pid passed in the launch intent is handed to the results fragment, which
 * sends it with each search request.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import ucux.app.R;
import ucux.app.views.widgets.FileSelectedLayout;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * Implements both fragments' host interfaces, so FileSearchFragment reads the keyword and pid from
 * here, and FileSearchLatestFragment reads and sets keywords here.
 */
public class FileSearchActivity extends FileSupportSelectActivity implements FileSearchFragment.OnFragmentInteractionListener
        , FileSearchLatestFragment.IFragmentContainer, Observer {

    protected TextView navSearch;
    protected EditText navInput;
    protected View navBack;

    /**
     * Read once from the "extra_data" extra; it defaults to 0 when the caller omitted it.
     */
    private long mPid;
    private FileSelectedLayout mLayoutFileSelected;

    /**
     * Builds the launch intent; the selected files travel as a JSON string, and the select-mode
     * flag decides whether the selection bar is shown.
     */
    public static Intent newIntent(Context context, long pid, boolean useSelectMode, List<GroupFile> selectedFiles, int maxSelect) {
        Intent intent = new Intent(context, FileSearchActivity.class);
        intent.putExtra("extra_data", pid);
        intent.putExtra("extra_use_select_mode", useSelectMode);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(selectedFiles));
        intent.putExtra("extra_max_select_count", maxSelect);
        return intent;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        applyThemeColorStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including in the base class onCreate, is passed to
        // AppUtil.onActivityLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_file_search);
            applyThemeColorStatusBar();
            mPid = getIntent().getLongExtra("extra_data", 0);
            // The observer is registered before initViews, which is why update checks the
            // selection bar for null.
            registerSelectedFilesObserver(this);
            initViews();
            // Calls update by hand once the views exist, so the bar shows the selection passed in
            // the intent; its arguments are ignored.
            update(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no selection change reaches this activity after it
        // is torn down.
        unregisterSelectedFilesObserver(this);
        super.onDestroy();
    }

    private void initViews() {
        navInput = (EditText) findViewById(ucux.bl.R.id.navTitle);
        navSearch = (TextView) findViewById(R.id.nav_search);
        navBack = findViewById(ucux.bl.R.id.navBack);
        navInput.setHint("请输入搜索条件");
        navInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the input brings the recent-keywords list back; non-empty text has no
                // effect until a search is requested.
                if (TextUtils.isEmpty(charSequence)) {
                    selectFileSearchLatestFragment();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        navSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyword(getSearchKeyword());
            }
        });
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutFileSelected = (FileSelectedLayout) findViewById(R.id.layout_file_selected);
        // The selection bar only appears in select mode; outside it, the bar is still bound by
        // update but stays invisible.
        mLayoutFileSelected.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
        mLayoutFileSelected.setOnFileRemoveListener(new FileSelectedLayout.OnFileRemoveListener() {
            @Override
            public void onRemoveFiles(List<GroupFile> files) {
                removeSelectedItems(files);
            }
        });
        mLayoutFileSelected.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FileSelectWayActivity.newIntent(FileSearchActivity.this, getSelectedList());
                // CLEAR_TOP with SINGLE_TOP reuses an existing FileSelectWayActivity in the task
                // and closes the activities above it, this one included, instead of stacking a new
                // copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        // Shows the recent-keywords fragment first, because the input starts empty.
        selectFileSearchLatestFragment();
    }

    /**
     * An empty trimmed keyword only shows the hint as a toast; otherwise it shows the results
     * fragment, saves the keyword and hides the keyboard.
     */
    private void searchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, getSearchHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        selectFileSearchFragment();
        // Saves the trimmed text now in the input box, not the keyword argument; every caller has
        // already put that keyword into the input.
        saveLatestFileSearchKeyword(getSearchKeyword());
        Util_deviceKt.hideSoftInput(this);
    }

    private void selectFileSearchLatestFragment() {
        selectFragment(FileSearchLatestFragment.class);
    }

    private void selectFileSearchFragment() {
        selectFragment(FileSearchFragment.class);
    }

    /**
     * Hides every visible fragment in the same transaction, then shows the one tagged with the
     * target class name or creates and adds it under that tag. Reusing the instance is what makes
     * FileSearchFragment.onHiddenChanged run a new search when it is shown again.
     */
    private void selectFragment(Class<? extends Fragment> fragment) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragment(transaction);
        Fragment target = fm.findFragmentByTag(fragment.getName());
        if (target == null) {
            // Fragment.instantiate calls the public no-argument constructor, so the fragment gets
            // no arguments here.
            target = Fragment.instantiate(this, fragment.getName());
            transaction.add(R.id.grp_content, target, fragment.getName());
        } else {
            transaction.show(target);
        }
        transaction.commit();
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        FragmentManager fm = getSupportFragmentManager();
        if (!Util_collectionKt.isNullOrEmpty(fm.getFragments())) {
            for (Fragment fragment : fm.getFragments()) {
                // The manager's fragment list can hold null slots, so they are skipped.
                if (fragment == null) {
                    continue;
                }
                if (!fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    @Override
    public String getSearchKeyword() {
        // Trimmed, so "  pdf " and "pdf" count as the same keyword both for searching and for the
        // history.
        return navInput.getText().toString().trim();
    }

    @Override
    public long getPid() {
        return mPid;
    }

    private String getSearchHint(){
        return navInput.getHint().toString();
    }

    /**
     * Called when a recent keyword is tapped: it fills the input, moves the cursor to the end and
     * runs the search; an empty keyword is ignored.
     */
    @Override
    public void setSearchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            navInput.setText(keyword);
            navInput.setSelection(keyword.length());
            searchKeyword(keyword);
        }
    }

    @Override
    public List<String> getLatestFileSearchKeywords() {
        return UserCache.getLatestFileSearchKeywords(AppDataCache.instance().getUID());
    }

    /**
     * Moves the keyword to the front and caps the list at six. For example, with [a,b,c,d,e,f],
     * keyword c gives [c,a,b,d,e,f], while keyword g gives [g,a,b,c,d,e,f] and then drops f.
     */
    private void saveLatestFileSearchKeyword(String keyword){
        List<String> histories = getLatestFileSearchKeywords();
        if(histories.contains(keyword)){
            histories.remove(keyword);
        }
        histories.add(0, keyword);
        while(histories.size() > 6){
            histories.remove(histories.size() - 1);
        }
        UserCache.saveLatestFileSearchKeywords(AppDataCache.instance().getUID(), histories);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The null check covers notifications that arrive after the observer is registered in
        // onCreate but before initViews creates the bar.
        if (mLayoutFileSelected != null) {
            mLayoutFileSelected.bindValue(getSelectedList());
        }
    }
}
