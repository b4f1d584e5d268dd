/*
 * Shows the user's recent search keywords as a three-column grid and turns a tap on one into a new
 * search through its host. The keywords come from the host each time the fragment is laid out or
 * shown again, so a keyword saved while this fragment was hidden appears on its next display. When
 * there is no history, the grid area is hidden and an empty-record message is shown instead. The
 * host must implement IFragmentContainer, which FileSearchActivity does.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;

public class FileSearchLatestFragment extends BaseFragment  {

    private KeywordAdapter mAdapter;
    private IFragmentContainer mContainer;
    private TextView mTvEmptyRecord;
    private View mLayoutSearchLatest;

    public static FileSearchLatestFragment newInstance() {
        FileSearchLatestFragment fragment = new FileSearchLatestFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_search_latest, container, false);
    }

    @Override
    protected void initViews(View root) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_search_latest);
        mLayoutSearchLatest = root.findViewById(R.id.layout_search_latest);
        mTvEmptyRecord = (TextView) root.findViewById(R.id.tv_empty_record);
        // Three keywords per row, so the six-entry history fills at most two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new KeywordAdapter();
        recyclerView.setAdapter(mAdapter);
        displayLatestKeywords();
    }

    /**
     * The host hides this fragment during a search and saves the keyword then, so the list is
     * reloaded each time it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            displayLatestKeywords();
        }
    }

    private void displayLatestKeywords(){
        // Reads the list from the host on every call, so it requires the fragment to be attached.
        List<String> list = mContainer.getLatestFileSearchKeywords();
        if(Util_collectionKt.isNullOrEmpty(list)){
            // On empty or null, the adapter keeps its old items; they stay hidden because the
            // whole grid area is gone.
            mLayoutSearchLatest.setVisibility(View.GONE);
            mTvEmptyRecord.setVisibility(View.VISIBLE);
        } else {
            mLayoutSearchLatest.setVisibility(View.VISIBLE);
            mTvEmptyRecord.setVisibility(View.GONE);
            mAdapter.replace(list);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws on attach when the host cannot supply or receive keywords, since display and taps
        // both depend on it.
        if (context instanceof IFragmentContainer) {
            mContainer = (IFragmentContainer) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContainer = null;
    }

    /**
     * Host side of this fragment: supplies the saved keywords and receives the keyword the user
     * tapped.
     */
    interface IFragmentContainer{
        List<String> getLatestFileSearchKeywords();

        void setSearchKeyword(String keyword);
    }

    /**
     * Keeps its own copy of the keywords, so later changes to the host's list do not affect what
     * is shown until replace runs again.
     */
    class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder>{

        private List<String> mKeywords = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_file_keyword, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindValue(mKeywords.get(position));
        }

        public void replace(List<String> keywords){
            // Clears first, so a null or empty argument leaves the adapter empty.
            mKeywords.clear();
            if(keywords != null && !keywords.isEmpty()){
                mKeywords.addAll(keywords);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mKeywords.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private final TextView mTvKeyword;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvKeyword = (TextView) itemView.findViewById(R.id.tv_keyword);
            }

            public void bindValue(final String word){
                mTvKeyword.setText(word);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host fills the search box with this word and runs the search, which
                        // switches the screen to the results fragment.
                        mContainer.setSearchKeyword(word);
                    }
                });
            }
        }
    }
}
