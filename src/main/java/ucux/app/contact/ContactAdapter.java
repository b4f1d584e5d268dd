/*
 * Backs a sticky-header contact list: it keeps its own sorted copy of contact entries, splits them
 * into sections by first character, and renders three row kinds: a contact row, a centered title
 * row for special entries, and a single empty-state row. setDatas and addDatas sort the list and
 * rebuild the section arrays, which drive the sticky headers, the SectionIndexer lookups and the
 * divider style of each section's last row. The AdapterState given at construction decides whether
 * rows show a checkbox. Checkbox clicks come back to onClick, which updates the entry's selected
 * flag and posts an add or remove event on the default EventBus.
 */
package ucux.app.contact;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;
import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ms.view.RoundImageView;

import org.simple.eventbus.EventBus;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.app.managers.ComparatorManager;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;
import ucux.mdl.contact.model.AppMenuContactWrapper;

public class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer,
        View.OnClickListener{

    /**
     * Normal hides every checkbox, Edit shows one on every contact row, and EditButNoGroup shows
     * one on every row except Groups entries.
     */
    public enum AdapterState {Normal, Edit, EditButNoGroup}

    /**
     * These three values must stay in the range 0 to 2, because getViewTypeCount returns 3 and the
     * list sizes its recycler from it.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY_VIEW = 1;
    private static final int TYPE_SPEC = 2;


    Context context;
    LayoutInflater mInflater;
    /**
     * Fixed after construction; bindData reads it for every row to choose checkbox visibility and
     * click handling.
     */
    AdapterState mAdapterState;
    /**
     * The adapter's own list: callers' lists are copied into it, so sorting and removal never
     * touch the caller's list.
     */
    List<IContactBook> datas;
    /**
     * The four section structures below are rebuilt together by resetSectonIndexAndLetters, and
     * index i of each array describes the same section.
     */
    private String[] sectionLetterArray;
    private int[] sectionIndexArray;
    /**
     * Position of the last row in each section; it ascends, which lets bindData use
     * Arrays.binarySearch on it.
     */
    private int[] sectionLastIndexArray;
    /**
     * Maps a first character to the start position of its section; getHeaderId uses it so that all
     * rows of one section share a header id.
     */
    private HashMap<String,Integer> sectionLetterIndexMap;
    /**
     * Vertical padding reapplied whenever bindData swaps a row's background.
     */
    private int topPadding;
    private boolean isShowEmptyView=false;
    private String emptyString="";
    /**
     * One reused header view, returned for the empty-state row so that no header layout is
     * inflated when there is no data.
     */
    private TextView emptyHeader;


    public ContactAdapter(Context context){
        this(context, new ArrayList(), AdapterState.Normal);
    }

    public ContactAdapter(Context context, List<? extends IContactBook> datas){
        this(context,datas,AdapterState.Normal);
    }

    public ContactAdapter(Context context,AdapterState adapterState){
        this(context, new ArrayList<IContactBook>(),adapterState);
    }

    /**
     * The list is created before setDatas, because setDatas clears it and then fills it with a
     * sorted copy of the argument.
     */
    public ContactAdapter(Context context,List<? extends IContactBook> datas,AdapterState adapterState){
        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.datas=new ArrayList<>();
        topPadding=context.getResources().getDimensionPixelSize(R.dimen.icon_line_top_padding);
        this.mAdapterState=adapterState;
        setDatas(datas);
        emptyHeader=new TextView(context);
    }

    /**
     * Only stores the flag and text; nothing is redrawn until the next data change, which goes
     * through getCount and getItemViewType.
     */
    public void setEmptyView(boolean isShow,String desc){
        this.isShowEmptyView=isShow;
        this.emptyString=desc;
    }

    /**
     * Only the first matching menu entry is changed and only then is the list refreshed; if no
     * entry matches, nothing is notified.
     */
    public void processNewFriendNotify(){
        for(IContactBook cb : getDatas()){
            if(cb instanceof AppMenuContactWrapper){
                AppMenuContactWrapper menuContactWrapper=(AppMenuContactWrapper)cb;
                // 18: the new-friends menu entry
                if(menuContactWrapper.getMenu().ActType==18){
                    menuContactWrapper.setUnreadCnt(1);
                    menuContactWrapper.setTipLevel(0);
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setDatas(List<? extends IContactBook> list) {
        setDatas(list, false);
    }

    /**
     * Replaces the first entry with the same primary key in place. The list is not re-sorted and
     * the sections are not rebuilt, so the new entry keeps the old slot. If no key matches, the
     * call does nothing.
     */
    public void updateContact(IContactBook contact) {
        int pos = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getPrimaryKey() == contact.getPrimaryKey()) {
                pos = i;
                break;
            }
        }
        if(pos>=0){
            datas.set(pos,contact);
            this.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list leaves the adapter empty with zero sections. isInvalidate picks
     * notifyDataSetInvalidated over notifyDataSetChanged.
     */
    public void setDatas(List<? extends IContactBook> list, boolean isInvalidate) {
        datas.clear();
        if (!Util_collectionKt.isNullOrEmpty(list)) {
            datas.addAll(list);
            if(datas.size() > 1){
                Collections.sort(this.datas, ComparatorManager.contactComparator);
            }
        }
        resetSectonIndexAndLetters();
        if (isInvalidate)
            this.notifyDataSetInvalidated();
        else
            this.notifyDataSetChanged();
    }

    /**
     * A null or empty list returns at once without notifying. Otherwise the merged list is sorted
     * again, so new entries land in their sorted sections rather than at the end.
     */
    public void addDatas(List<? extends IContactBook> list) {
        if (list == null || list.size() == 0) return;
        datas.addAll(list);
        if (datas.size() > 1) {
            Collections.sort(this.datas, ComparatorManager.contactComparator);
        }
        resetSectonIndexAndLetters();
        this.notifyDataSetChanged();
    }

    /**
     * An index outside 0 to size-1 is ignored.
     */
    public void removeData(int pos) {
        if (pos < 0 || pos > datas.size() - 1) return;
        datas.remove(pos);
        this.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose primary key matches and notifies only when one was
     * removed.
     */
    public void removeData(IContactBook data) {
        Iterator<IContactBook> itor = datas.iterator();
        boolean isFound = false;
        while (itor.hasNext()) {
            if (itor.next().getPrimaryKey() == data.getPrimaryKey()) {
                itor.remove();
                isFound = true;
                break;
            }
        }
        if (isFound) this.notifyDataSetChanged();
    }

    /**
     * Both the argument and every list entry are cast to IContactSelect and matched by equal map
     * keys; only the first match is deselected.
     */
    public void unSelectItem(IContactBook data) {
        boolean isUpdate = false;
        IContactSelect sourceSelect = (IContactSelect) data;
        Iterator<IContactBook> itor = this.datas.iterator();
        while (itor.hasNext()) {
            IContactBook book = itor.next();
            IContactSelect targetSelect = (IContactSelect) book;
            if (sourceSelect.getMapKey().equals(targetSelect.getMapKey())) {
                book.setSelected(false);
                isUpdate = true;
                break;
            }
        }
        if (isUpdate) this.notifyDataSetChanged();
    }
    /**
     * Notifies only if at least one entry was selected before the call.
     */
    public void unSelectAll(){
        boolean isUpdate=false;
        for(IContactBook book:this.datas){
            if(book.isSelected()){
                book.setSelected(false);
                isUpdate=true;
            }

        }
        if (isUpdate) this.notifyDataSetChanged();
    }

    /**
     * Returns the internal array itself, so a caller's changes would alter the adapter's section
     * data.
     */
    public int[] getmSectionIndices() {
        return sectionIndexArray;
    }

    public String[] getmSectionLetters() {
        return sectionLetterArray;
    }

    public List<IContactBook> getDatas() {
        return datas;
    }

   /**
    * First pass records the index of each row whose first character differs from the previous
    * counted row. Special entries and rows with a null first character are skipped and start no
    * section, so A, special, A stays one section. Example: first chars A, A, B, C, C give starts
    * [0,2,3], letters [A,B,C] and last indices [1,2,4].
    */
   private void resetSectonIndexAndLetters() {

       //填充
       ArrayList<Integer> sectionList = new ArrayList<>();
       String lastString = null;
       for (int i = 0; i < datas.size(); i++) {
           IContactBook userBook = datas.get(i);

           if (!(userBook instanceof MemberBiz.SpecIContactBook)) {
               String curString = userBook.getFirstChar();
               if (curString == null)
                   continue;
               if (!curString.equals(lastString)) {
                   sectionList.add(i);
                   lastString = curString;
               }
           }
       }

       int listSize=sectionList.size();
       sectionLastIndexArray= new int[listSize];
       sectionLetterIndexMap=new HashMap<String,Integer>(listSize);
       sectionIndexArray = new int[listSize];
       sectionLetterArray = new String[listSize];

       // Each section ends just before the next section starts. The final section ends at the last
       // row of the list, even if special entries come after it.
       if (!sectionList.isEmpty()) {
           for (int i = 0; i < sectionList.size(); i++) {
               int position = sectionList.get(i);
               sectionIndexArray[i] = position;
               String letter=datas.get(position).getFirstChar();
               sectionLetterArray[i] = letter;
               sectionLetterIndexMap.put(letter,position);
               if ((i + 1) < sectionList.size()) {
                   sectionLastIndexArray[i] = sectionList.get(i + 1) - 1;
               }
           }
           sectionLastIndexArray[sectionList.size() - 1] = datas.size() - 1;
       }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * When the list is empty and the empty view is enabled, one row is reported so that the
     * empty-state row can be drawn.
     */
    @Override
    public int getCount() {
        if (datas.size() == 0 && isShowEmptyView)
            return 1;
        return datas.size();
    }

    /**
     * The id is the position, so ids shift whenever the list is re-sorted or changed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    /**
     * The empty-state header is detached from any previous parent before it is returned, because
     * an Android view can have only one parent.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position)==TYPE_EMPTY_VIEW){
            if(emptyHeader.getParent()!=null)
                ((ViewGroup)emptyHeader.getParent()).removeView(emptyHeader);
            return emptyHeader;
        }else{
            HeaderHolder holder;
            // The list hands back the empty header it showed before the first data came.
            if (convertView == null || convertView == emptyHeader) {
                holder = new HeaderHolder();
                convertView = mInflater.inflate(R.layout.view_sticky_header_text_gray, null);
                convertView.setTag(holder);
                holder.headerText = (TextView) convertView.findViewById(R.id.section_text);
            }else{
                holder = (HeaderHolder) convertView.getTag();
            }
            // Section header text comes from the row at this position, so every row in a section
            // is expected to give the same header string.
            holder.headerText.setText(datas.get(position).getHeaderString());
            return convertView;
        }

    }

    /**
     * Dispatches on getItemViewType: empty-state, special title row, or regular contact row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        if(type==TYPE_EMPTY_VIEW)
            return getEmptyView(position,convertView,parent);
        else if(type==TYPE_SPEC){
            // A recycled view is reused only if it is a TextView; otherwise a new one is built
            // with 16 sp text, a white background and 12 dp padding above and below.
            if(convertView==null || !(convertView instanceof TextView)){
                TextView textView=new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.skin_color_primary));
                textView.setTextSize(16);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setBackgroundResource(R.color.white);
                textView.setGravity(Gravity.CENTER);
                int p= Util_dimenKt.dip(context, 12);
                textView.setPadding(0,p,0,p);
                convertView=textView;
            }
            IContactBook book=(IContactBook)getItem(position);
            // The title text is set only when the entry is a special entry; any other entry of
            // source type 1 keeps the recycled view's old text.
            if(book instanceof MemberBiz.SpecIContactBook){
                MemberBiz.SpecIContactBook spec= (MemberBiz.SpecIContactBook) book;
                ((TextView)convertView).setText(spec.title);
            }

        }else{
            convertView = getContentView(position, convertView, parent);
        }

        return convertView;
    }

    /**
     * The inflated layout's root is cast straight to TextView, so that layout must be a single
     * TextView.
     */
    private View getEmptyView(int position,View convertView,ViewGroup parent){
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.share_view_empty_view_text, null);
            convertView.setVisibility(View.VISIBLE);
        }
        TextView textView=(TextView)convertView;
        textView.setText(emptyString);
        return convertView;
    }

    /**
     * Standard holder pattern: views are looked up once per inflated row and cached in the tag,
     * then bindData fills them for this position.
     */
    public View getContentView(int position, View convertView, ViewGroup parent) {
        IContactBook data = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_contact_list, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, data, position);
        return convertView;
    }

    /**
     * The empty-state check comes first, because on that path the list is empty and datas.get
     * would fail.
     */
    @Override
    public int getItemViewType(int position) {
        if(isShowEmptyView && datas.size()==0 )
            return TYPE_EMPTY_VIEW;
        // source type 1 marks a special (title-only) entry
        if(datas.get(position).sourceType()== 1)
            return TYPE_SPEC;
        else
            return TYPE_ITEM;
    }

    public boolean isEmptyView(int position){
        return (isShowEmptyView && datas.size()==0);
    }

    /**
     * The checkbox tag holds the row position set in bindData, so the click maps back to its
     * entry. Any failure, such as a missing tag or a stale position, is caught and shown through
     * AppUtil instead of being thrown.
     */
    @Override
    public void onClick(View v) {
        try {
            CheckBox checkBox = (CheckBox) v;
            int position = (Integer) checkBox.getTag();
            IContactBook invitor = datas.get(position);
            invitor.setSelected(checkBox.isChecked());
            if (checkBox.isChecked())
                EventBus.getDefault().post(invitor, "EVENT_ADD_CONTACT");
            else
                EventBus.getDefault().post(invitor, "EVENT_REMOVE_CONTACT");
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }

    /**
     * In Normal state the click listener is cleared and the tag is not written, so a recycled
     * checkbox cannot fire for the wrong row.
     */
    private void bindData(ViewHolder holder, IContactBook data, int position) {
        Context context = holder.mHeadImg.getContext();

        if (mAdapterState == AdapterState.Edit) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setOnClickListener(this);
        } else if (mAdapterState == AdapterState.EditButNoGroup) {
            if (data instanceof Groups) {
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mCheckBox.setOnClickListener(null);
            } else {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setOnClickListener(this);
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mCheckBox.setOnClickListener(null);
        }
        if (mAdapterState != AdapterState.Normal) {
            holder.mCheckBox.setChecked(data.isSelected());
            holder.mCheckBox.setTag(position);
        }
        // Any image request tied to this reused view is cancelled before the new entry's head is
        // loaded, so an older load cannot overwrite this row.
        ImageLoader.cancel(holder.mHeadImg);
        ImageLoader.load(holder.mHeadImg, data.getDefResId(), data.getHead());
        holder.mNameText.setText(data.getMainName());

        // The position is stored on both extra text views before the entry styles them, so the
        // entry can identify the row.
        holder.mOtherText.setTag(position);
        data.setOtherViewStyle(holder.mOtherText);
        holder.mOherText2.setTag(position);
        data.setOtherView2Style(holder.mOherText2);
        // For Member entries a suffix is appended to the remark name based on the member's type,
        // parent flag and app state. App state 1 shows the app icon, 2 shows the message icon and
        // adds a suffix, and any other value hides the icon and adds a different suffix.
        String remarkName=data.getRemarkName();
        if (data instanceof Member) {
            Member me = (Member) data;
            int appST = me.getAppST();
            if (me.getMTypeID() == 12 && me.getMParent()) {
                remarkName += "(主监护人)";
            }
            if (appST == 1) {
                holder.mDevStateImg.setVisibility(View.VISIBLE);
                holder.mDevStateImg.setImageResource(R.drawable.type_app_icon);
            } else if (appST == 2) {
                holder.mDevStateImg.setVisibility(View.VISIBLE);
                holder.mDevStateImg.setImageResource(R.drawable.type_msg_icon);
                remarkName +="(未激活)";
            } else {
                holder.mDevStateImg.setVisibility(View.GONE);
                remarkName +="(未登记手机号)";
            }
        } else if(data instanceof AppMenuContactWrapper){
            AppMenuContactWrapper menuContactWrapper=(AppMenuContactWrapper)data;
            if(menuContactWrapper.getUnreadCnt()>0){
                holder.mDevStateImg.setVisibility(View.VISIBLE);
                holder.mDevStateImg.setImageResource(R.drawable.unread_small);
            }else
                holder.mDevStateImg.setVisibility(View.GONE);
        } else{
            holder.mDevStateImg.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(remarkName)) {
            holder.mRemarkText.setVisibility(View.GONE);
            holder.mRemarkText.setText("");
        } else {
            holder.mRemarkText.setVisibility(View.VISIBLE);
            holder.mRemarkText.setText(remarkName);
        }

        if (data.isShowArrow()) {
            holder.mRightArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mRightArrow.setVisibility(View.GONE);
        }

        // A row is the last of its section when its position is in the ascending last-index array.
        // Example: with last indices [1,2,4], row 2 matches and row 3 does not.
        boolean isGroupLast = Arrays.binarySearch(sectionLastIndexArray, position) >= 0;
        // The background is swapped only when the holder's cached flag differs, which avoids
        // reloading drawables on every bind. Padding is set again because a new background
        // drawable can replace the view's padding.
        if (isGroupLast) {
            if (!holder.isGroupLast) {
                holder.rootLayout.setBackgroundResource(R.drawable.selector_line_white_margin);
                holder.rootLayout.setPadding(holder.rootLayout.getPaddingLeft(), topPadding, holder.rootLayout.getPaddingRight(), topPadding);
            }
        } else {
            if (holder.isGroupLast) {
                holder.rootLayout.setBackgroundResource(R.drawable.slt_border_bottom_padding10_solid_white);
                holder.rootLayout.setPadding(holder.rootLayout.getPaddingLeft(), topPadding, holder.rootLayout.getPaddingRight(), topPadding);
            }
        }
        holder.isGroupLast = isGroupLast;
    }

    private static class HeaderHolder {
        public TextView headerText;
    }

    /**
     * isGroupLast records which background the row currently has; it starts false, matching the
     * inflated layout's default background.
     */
    public static class ViewHolder {

        public boolean isGroupLast = false;
        public RelativeLayout rootLayout;
        public AppCompatCheckBox mCheckBox;
        public RoundImageView mHeadImg;
        public TextView mNameText;
        public TextView mOtherText;
        public TextView mOherText2;
        public TextView mRemarkText;
        public ImageView mRightArrow;
        public ImageView mDevStateImg;

        public void bindViews(View view) {
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            mCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
            mHeadImg = (RoundImageView) view.findViewById(com.coinsight.hxw.R.id.head_img);
            mNameText = (TextView) view.findViewById(com.coinsight.hxw.R.id.name_text);
            mRemarkText = (TextView) view.findViewById(R.id.remark_name_text);
            mRightArrow = (ImageView) view.findViewById(R.id.right_arrow);
            mDevStateImg = (ImageView) view.findViewById(R.id.dev_state);
            mOtherText = (TextView) view.findViewById(R.id.other_text);
            mOherText2 = (TextView) view.findViewById(R.id.other_text2);
        }
    }

    @Override
    public Object[] getSections() {
        return sectionLetterArray;
    }

    /**
     * Out-of-range section numbers are clamped. Example: with starts [0,2,3], section 5 becomes 2
     * and returns 3, and section -1 becomes 0 and returns 0. With no sections it returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (sectionIndexArray.length == 0) {
            return 0;
        }
        if (section >= sectionIndexArray.length) {
            section = sectionIndexArray.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndexArray[section];
    }

    /**
     * Finds the first section that starts after the position and returns the one before it.
     * Example: with starts [0,2,3], position 2 stops at i=2 and returns 1, and position 4 passes
     * all starts and returns 2. A position before the first start returns -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndexArray.length; i++) {
            if (position < sectionIndexArray[i]) {
                return i - 1;
            }
        }
        return sectionIndexArray.length - 1;
    }

    /**
     * The header id is the start position of the row's section, found by first character. A
     * character with no section, such as null for a skipped row, gets id 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (isEmptyView(position))
            return 0;
        String key = datas.get(position).getFirstChar();
       if(sectionLetterIndexMap.containsKey(key))
           return sectionLetterIndexMap.get(key);
       else return 0;
    }

    /**
     * Empties the list and the start and letter arrays before notifying, so getSections and the
     * position lookups see zero sections.
     */
    public void clear() {
        if (datas != null) {
            datas.clear();
            sectionIndexArray = new int[0];
            sectionLetterArray = new String[0];
            this.notifyDataSetChanged();
        }
    }
}
