/*
 * Lists the phone's contacts, loaded through ContactBookBiz.getUserBooks, and returns either one
 * tapped contact or a set of checked contacts to the caller. Nothing is built until the
 * READ_CONTACTS permission is granted: the grant callback creates the views and adapter, and a
 * denial closes the screen. When "extra_boolean" is false, a row tap returns that UserBook under
 * "extra_data". When it is true, rows toggle checkboxes and the done button returns the selection
 * as a JSON string under the same key. The adapter's selectBooks list is the selection state
 * shared by the row checkboxes and the done button.
 */
package ucux.app.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.permission.request.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ucux.app.R;
import ucux.app.biz.ContactBookBiz;
import ucux.app.utils.AppUtil;
import ucux.core.app.permission.CorePerm;
import ucux.entity.relation.user.UserBook;
import ucux.frame.activity.base.BaseActivityWithSkin;

@Deprecated
public class PhoneContactListActivity extends BaseActivityWithSkin implements
        View.OnClickListener,
        AdapterView.OnItemClickListener {



    ListView mListView;
    TextView emptyView;
    TextView rightTextView;
    FrameLayout contentLayout;
    MobileContactsAdapter adapter;

    /**
     * Set from "extra_boolean" in findViews. The adapter reads it when building rows, so it must
     * be set before the adapter is created.
     */
    boolean multyChoice = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_moretext);

            applyThemeColorStatusBar();

            // findViews runs only from the grant callback, so every view field stays null until
            // permission is granted.
            CorePerm.create(Manifest.permission.READ_CONTACTS)
                    .setListener(new PermissionListener() {
                        @Override
                        public void onPermissionGrand(@NotNull List<String> permissions) {
                            findViews();
                        }
                        @Override
                        public void onPermissionDenied(@NotNull List<String> permissions) {
                            PhoneContactListActivity.this.finish();
                        }
                    }).request(this);

            }catch (Exception e){
            AppUtil.screenLoadError(this,e);
            }

    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        multyChoice = getIntent().getBooleanExtra("extra_boolean", false);

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("手机通讯录");

        mListView =  findViewById(ucux.live.R.id.listView);
        emptyView =  findViewById(R.id.empty_view);
        rightTextView = (TextView) findViewById(R.id.navMore);
        rightTextView.setText("完成");
        rightTextView.setOnClickListener(this);

        adapter = new MobileContactsAdapter(this, ContactBookBiz.getUserBooks());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // The done button is shown only in multi-choice mode, where it confirms the selection.
        if(multyChoice)
            rightTextView.setVisibility(View.VISIBLE);
        else
            rightTextView.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        try{
            int rid = v.getId();
            if(rid == ucux.bl.R.id.navBack){
                this.finish();
            }else if(rid == R.id.navMore){
                onCommitClick();
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    private void onCommitClick(){

        // An empty selection shows a prompt and keeps the screen open.
        if(adapter.getSelectBooks() == null || adapter.getSelectBooks().size() == 0){
            AppUtil.showTostMsg(this,"请选择你要邀请的人");
            return;
        }

        Intent data = new Intent();
        // The selected books are serialized to JSON text, so the caller must parse the string
        // rather than read objects.
        data.putExtra("extra_data", FastJsonKt.toJson(adapter.getSelectBooks()));
        setResult(RESULT_OK, data);
        finish();


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
        // Subtracts header rows to map the list position to an adapter index; with one header,
        // position 3 maps to index 2. Positions outside 0 to getCount()-1, such as a header tap,
        // are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if(index < 0 || index > adapter.getCount() - 1)
            return;

        if(multyChoice){

            MobileContactsAdapter.ViewHolder holder = (MobileContactsAdapter.ViewHolder) view.getTag();
            // Toggling the checkbox fires the adapter's onCheckedChanged, which adds or removes
            // the book in selectBooks. The flag set next lets a recycled row show the right state
            // when bindValue runs again.
            holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
            UserBook book = (UserBook) adapter.getItem(index);
            book.setIsSelected(holder.cbCheck.isChecked());

        }else{
            UserBook item = (UserBook) adapter.getItem(index);
            Intent data = new Intent();
            data.putExtra("extra_data", item);
            setResult(RESULT_OK, data);
            finish();
        }

        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    /**
     * Backs the list with the given UserBook list and keeps the checked books in selectBooks, in
     * the order they were checked.
     */
    public class MobileContactsAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
        int nameIndex, numberIndex;
        List<UserBook> userBooks;
        List<UserBook> selectBooks;
        Context context;
        public MobileContactsAdapter(Context context, List<UserBook> list){
            this.context = context;
            this.userBooks = list;
            selectBooks = new ArrayList<>();
        }


        public List<UserBook> getSelectBooks(){
            return this.selectBooks;
        }
        public void setSelectBooks(List<UserBook> books){
            this.selectBooks = books;
        }

        @Override
        public int getCount() {
            return userBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return userBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Inflates and binds a row only when no recycled view is offered. A recycled row
            // reuses the ViewHolder stored in its tag and only gets new values.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context)
                        .inflate(R.layout.adapter_phone_contact_list, null);
                holder.bindViews(view);
                if(multyChoice) {
                    holder.cbCheck.setOnCheckedChangeListener(this);
                    holder.cbCheck.setVisibility(View.VISIBLE);
                }else{
                    holder.cbCheck.setVisibility(View.GONE);
                }
                view.setTag(holder);
            }else{
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.bindValue(userBooks.get(position));
            return view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            try {
                UserBook book = (UserBook) buttonView.getTag();
                if (isChecked)
                    selectBooks.add(book);
                else
                    selectBooks.remove(book);
            }catch (Exception e){
            }
        }

        private class ViewHolder{
            public TextView tvName;
            public TextView tvTel;
            public CheckBox cbCheck;

            public void bindViews(View view){
                tvName = view.findViewById(R.id.tv_name);
                tvTel =  view.findViewById(R.id.tv_tel);
                cbCheck =  view.findViewById(R.id.rb_check);
            }

            public void bindValue(UserBook user){
                tvName.setText(user.getName());
                tvTel.setText(user.getTel());
                // The listener is detached while the checked state is restored, so redrawing a row
                // never adds or removes its book from selectBooks. It is reattached only in
                // multi-choice mode.
                cbCheck.setOnCheckedChangeListener(null);
                cbCheck.setChecked(user.isIsSelected());
                cbCheck.setOnCheckedChangeListener(multyChoice ? MobileContactsAdapter.this : null);
                // Stores the row's book so onCheckedChanged can tell which contact the checkbox
                // belongs to.
                cbCheck.setTag(user);
            }
        }
    }
}
