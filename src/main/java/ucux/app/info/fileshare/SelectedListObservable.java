/*
 * Keeps an ordered list of selected items with no duplicates by equals, and passes observers an
 * unmodifiable view of it after changes. Single add and remove notify only when the list actually
 * changed. replace always notifies, even when both the old and new lists are empty. addAll skips
 * nulls and items already present, and notifies once at the end if anything was added.
 */
package ucux.app.info.fileshare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class SelectedListObservable<T> extends Observable{

    private List<T> mSelectedList = new ArrayList<>();

    /**
     * This is the live mutable list, so changes made through it bypass setChanged and reach no
     * observer.
     */
    public List<T> getSelectedList() {
        return mSelectedList;
    }

    public void add(T item) {
        if (!mSelectedList.contains(item)) {
            mSelectedList.add(item);
            // Observable ignores notifyObservers unless setChanged was called first, so each
            // notifying path sets it just before.
            setChanged();
            notifyObservers(Collections.unmodifiableList(mSelectedList));
        }
    }

    public void replace(List<T> list){
        mSelectedList.clear();
        // A null or empty list simply leaves the selection cleared.
        if (list != null && !list.isEmpty()) {
            mSelectedList.addAll(list);
        }
        setChanged();
        notifyObservers(Collections.unmodifiableList(mSelectedList));
    }

    public void addAll(List<T> updatedList) {
        if (updatedList != null && !updatedList.isEmpty()) {
            boolean hasChanged = false;
            for (T t : updatedList) {
                // Both checks run per element, so a duplicate inside updatedList is added only
                // once.
                if (t != null && !mSelectedList.contains(t)) {
                    hasChanged = true;
                    mSelectedList.add(t);
                }
            }
            if (hasChanged) {
                setChanged();
                notifyObservers(Collections.unmodifiableList(mSelectedList));
            }
        }
    }

    public boolean contains(T t){
        return mSelectedList.contains(t);
    }

    public void remove(T item) {
        if (mSelectedList.contains(item)){
            mSelectedList.remove(item);
            setChanged();
            notifyObservers(Collections.unmodifiableList(mSelectedList));
        }
    }

    public void remove(List<T> updatedList) {
        if (updatedList == null) return;

        boolean isRemove = false;
        for (T t : updatedList) {
            if (mSelectedList.contains(t)){
                mSelectedList.remove(t);
                isRemove = true;
            }

            if (isRemove) {
                setChanged();
                notifyObservers(Collections.unmodifiableList(mSelectedList));
            }
        }
    }
}
