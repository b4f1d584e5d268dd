/*
 * Keeps the contacts chosen across the select screens in one process-wide map keyed by
 * IContactSelect.getMapKey, with a single snapshot that can be restored. List fragments call
 * updateDataStatus to mark their entries from the map, while add, remove and setBooks change it.
 * init optionally clears both maps, along with the DB identity scope, and then optionally
 * snapshots the current selection; restoreBooks later puts that snapshot back. The class also
 * holds a view holder for bottom-bar items and the callback interfaces that hosts implement.
 */
package ucux.app.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ucux.app.R;
import ucux.app.entity.ContactSceneDataType;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;
import ucux.mgr.db.DBManager;

public class SelectManager {
    /**
     * Holder idiom: the instance is created once, when getInstance first loads the Holder class,
     * with the JVM handling thread-safe initialisation.
     */
    private static class Holder {
        private static SelectManager instance = new SelectManager();
    }

    public static SelectManager getInstance() {
        return Holder.instance;
    }

    /**
     * Current selection. Keying by map key means a contact selected twice is stored once, with the
     * later object replacing the earlier one.
     */
    private HashMap<String, IContactSelect> books = new HashMap<>();
    /**
     * Snapshot taken by cloneData and consumed by restoreBooks.
     */
    private HashMap<String, IContactSelect> cloneBooks = new HashMap<>();


    private SelectManager() {

    }

    @SuppressWarnings("unchecked")
    public void cloneData() throws CloneNotSupportedException {
        // HashMap.clone is shallow: the snapshot has its own map, but the selected objects are
        // shared with books.
        cloneBooks = (HashMap<String, IContactSelect>) books.clone();
    }

    public void restoreBooks() {
        // Replaces the selection with a copy of the snapshot and then empties the snapshot, so a
        // second restore without a new cloneData leaves the selection empty.
        books = (HashMap<String, IContactSelect>) cloneBooks.clone();
        cloneBooks.clear();
    }

    public void updateDataStatus(List<? extends IContactBook> datas) {
        if (datas == null) return;
        for (IContactBook book : datas) {
            // Every entry is reset first, so items removed from the map show as unselected. Each
            // entry is cast to IContactSelect to read its key.
            book.setSelected(false);
            if (books.containsKey(((IContactSelect) book).getMapKey()))
                book.setSelected(true);
        }
    }

    public boolean hasData() {
        return books != null && books.size() > 0;
    }

    public List<IContactBook> getBooks() {

        List<IContactBook> list = new ArrayList<>();
        // Returns a new list in HashMap iteration order, not in the order of selection.
        if (books.values().size() != 0) {
            for (IContactSelect book : books.values()) {
                list.add((IContactBook) book);
            }
        }
        return list;
    }

    public void setBooks(List<IContactBook> datas) {
        if (datas == null) return;
        // A null list leaves the selection unchanged, while an empty list clears it.
        books.clear();
        for (IContactBook book : datas) {
            addData((IContactSelect) book);
        }
    }

    public void addData(IContactSelect book) {
        books.put(book.getMapKey(), book);
    }

    public boolean removeData(IContactSelect book) {
        String mapKey = book.getMapKey();
        // Returns whether the key was present, so callers can tell if anything was deselected.
        if (books.containsKey(mapKey)) {
            books.remove(mapKey);
            return true;
        }
        return false;
    }

    public void init(boolean isClearAll, boolean hasClone) throws CloneNotSupportedException {
        // Clearing runs before the snapshot, so init(true, true) stores an empty snapshot.
        if (isClearAll) {
            clearAll();
            DBManager.instance().clearIdentityScope();
        }
        if (hasClone) {
            cloneData();
        }
    }

    /**
     * 清除克隆数据
     */
    public void clearClone() {
        cloneBooks.clear();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        books.clear();
    }

    public void clearAll() {
        books.clear();
        cloneBooks.clear();
    }

    public static class ContactBottomHolder {
        public View view;
        public ImageView imageV;
        public TextView label;
        public IContactBook infoReceive;

        public ContactBottomHolder(Context ctx, IContactBook book) {
            view = LayoutInflater.from(ctx).inflate(R.layout.
                    adapter_contact_select_bottom_item, null);
            imageV = (ImageView) view.findViewById(R.id.thumImg);
            label = (TextView) view.findViewById(R.id.thumName);

            SetValue(book);

            // The holder is kept as the view tag, so the bottom-bar view leads back to its contact
            // through infoReceive.
            view.setTag(this);
        }

        /**
         * Also called on an existing holder to rebind its view to another contact.
         */
        public void SetValue(IContactBook book) {
            label.setText(book.getMainName());
            ImageLoader.load(book.getHead(), imageV, book.getDefResId());
            infoReceive = book;
        }
    }

    public interface ISelectInterActionWithPM extends ISelectInterAction {
        void onRecentSessionClick();
    }

    /**
     * 联系人选择操作接口
     */
    public interface ISelectInterAction {

        ContactSceneDataType getSceneDataType();

        void setTitle(String title);

        boolean isSingleChoice();

        /**
         * 机构点击接口
         */
        void onOrganClick(IContactBook org);

        /**
         * 圈子点击接口
         */
        void onGroupClick(Groups group);

        void onMemeberClick(Member member);

        List<IContactBook> getGroupBooks();

        List<IContactBook> getOrganBooks();
    }
}
