/*
 * Base fragment for a contact list with sticky headers and an alphabet index bar. Subclasses
 * supply the rows through getDataList(arg) and call tryRefreshData when the data changes. A
 * refresh is applied at once if the fragment is visible. Otherwise it is deferred by storing the
 * argument and raising a flag, which onResume acts on. Touching the index bar jumps the list to
 * the matching section.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.FragmentBiz;
import ucux.frame.activity.base.impl.UxFragment;
import ucux.impl.IContactBook;

public abstract class BaseContactListFragment<T> extends UxFragment implements IIndexBarFilter {
    protected View fakeStatusBar;
    protected TextView navBack;
    protected TextView navTitle;
    protected ImageView navMore;
    protected ContactAdapter mAdapter;
    protected StickyListHeadersListView mListView;
    protected TextView vEmpty;
    protected IndexBarView indexBar;
    protected TextView floatText;

    /**
     * Marks a pending refresh. It is set by initViews for the first load and by tryRefreshData
     * while hidden, and cleared by doRefreshData.
     */
    boolean flagRefreshData = false;
    /**
     * Subclasses can set this false so onResume never refreshes; tryRefreshData still works while
     * visible.
     */
    protected boolean enabledFlagRefresh = true;
    /**
     * Argument held for a deferred refresh. On the first load it is whatever the subclass has
     * stored, possibly null.
     */
    protected T attachData;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_contact_list, null);
    }

    private void findViews(View main){
        fakeStatusBar = main.findViewById(R.id.fake_status_bar);
        fakeStatusBar.setVisibility(View.GONE);
        navBack = (TextView) main.findViewById(ucux.bl.R.id.navBack);
        navTitle = (TextView) main.findViewById(ucux.bl.R.id.navTitle);
        navMore = (ImageView) main.findViewById(R.id.navMore);
        mListView = (StickyListHeadersListView) main.findViewById(R.id.list_view);
        vEmpty = (TextView) main.findViewById(R.id.empty_view);
        indexBar = (IndexBarView) main.findViewById(R.id.index_bar);
        floatText = (TextView) main.findViewById(R.id.floating_textview);
    }

    /**
     * Overridable. The default ContactAdapter shows its own "无联系人" empty row in addition to the
     * list's empty view.
     */
    protected void setListViewAdapter(){
        mAdapter = new ContactAdapter(getActivity());
        mAdapter.setEmptyView(true, "无联系人");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initViews(View rootView) {
        findViews(rootView);

        mListView.setEmptyView(vEmpty);
        vEmpty.setText("你还没有任何联系人信息哦。");
        setListViewAdapter();

        indexBar.setIndexBarFilter(this);

        // The first data load does not happen here; it waits for the next onResume.
        flagRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(enabledFlagRefresh && flagRefreshData) {
            doRefreshData(attachData);
        }
   }

    protected abstract List<IContactBook> getDataList(T arg);

    protected void doRefreshData(T arg){
        FragmentBiz.refreshDatas(getActivity(), mAdapter, indexBar, getDataList(arg));
        flagRefreshData = false;
    }


    /**
     * isVisible is false while the fragment is hidden or not yet shown, so those calls are
     * deferred to onResume with the latest argument.
     */
    protected void tryRefreshData(T arg){
        if(isVisible()) {
            doRefreshData(arg);
        }
        else{
            attachData = arg;
            flagRefreshData = true;
        }
    }

    @Override
    public void filterList(float filterNumber, int index, String text, boolean centerShown) {
        try {
            int sectionIndex = mAdapter.getPositionForSection(index);
            mListView.setSelection(sectionIndex);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

}
