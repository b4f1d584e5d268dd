/*
 * Holds one image-selection session that wraps an ImageProviderHelper whose recent-photos folder
 * is capped at 100 items. The static Holder keeps the single current session. newSession replaces
 * it after unregistering the old session's event subscribers, clearSession drops it, and instance
 * returns it or null. Selection calls pass straight to the wrapped helper, except that
 * switchChoiceItem also posts the new selection count.
 */
package ucux.app.activitys.album;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ucux.app.pbcoms.imageprovider.IImageProviderHelper;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageProviderHelper;
import ucux.app.utils.AppUtil;

public class AlbumImageProviderHelper implements IImageProviderHelper {
    static final int MAX_LATEST_ITEM_COUNT = 100;

    static final String MAX_LATEST_DIR_NAME = "最近照片";

    private ImageProviderHelper helper;

    /**
     * Every subscriber registered through this session, kept so that unregisterAll can detach them
     * when the session is replaced or cleared.
     */
    List<Object> eventRegisters;

    private AlbumImageProviderHelper(boolean isSingleChoice) {
        helper = new ImageProviderHelper(isSingleChoice,MAX_LATEST_ITEM_COUNT, MAX_LATEST_DIR_NAME);
        eventRegisters = new ArrayList<>();
    }

    private AlbumImageProviderHelper(boolean isSingleChoice, int maxChoiceNum) {
        helper = new ImageProviderHelper(isSingleChoice,MAX_LATEST_ITEM_COUNT, MAX_LATEST_DIR_NAME,maxChoiceNum);
        eventRegisters = new ArrayList<>();
    }


    /**
     * Registers on the event bus and records the subscriber, keeping the bus and this list in
     * step.
     */
    public void registerEvent(Object subscriber) {
        AppUtil.registEventBus(subscriber);
        eventRegisters.add(subscriber);
    }

    /**
     * If unregistering fails, the subscriber stays in the list and the exception is only printed.
     */
    public void unregisterEvent(Object subscriber) {
        try {
            AppUtil.unregistEventBus(subscriber);

            eventRegisters.remove(subscriber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void unregisterAll() {
        if (eventRegisters.size() == 0) return;
        // Removing through the iterator lets the list be emptied during the loop without a
        // concurrent modification error.
        for (Iterator<Object> iterator = eventRegisters.iterator(); iterator.hasNext(); ) {
            Object register = iterator.next();
            AppUtil.unregistEventBus(register);
            iterator.remove();
        }
    }

    @Override
    public List<ImageFolder> getImageFolders(Context context) {
        return helper.getImageFolders(context);
    }

    @Override
    public List<ImageItem> getChoiceItems() {
        return helper.getChoiceItems();
    }

    @Override
    public boolean addChoiceItem(ImageItem item) throws Exception {
        return helper.addChoiceItem(item);
    }

    @Override
    public boolean removeChoiceItem(ImageItem item) {
        return helper.removeChoiceItem(item);
    }

    @Override
    public void clearChoiceItems() {
        helper.clearChoiceItems();
    }

    @Override
    public void setChoiceItems(List<ImageItem> items) throws Exception {
        helper.setChoiceItems(items);
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        return helper.containsChoiceItem(item);
    }

    /**
     * Within this class only switchChoiceItem posts the count. Add, remove, set and clear change
     * the selection without notifying subscribers.
     */
    @Override
    public int switchChoiceItem(ImageItem item) throws Exception {
        int choiceResult = helper.switchChoiceItem(item);

        AlbumEvent.postAlbumChoiceCountChange(helper.getChoiceItems().size());

        return choiceResult;
    }

    public ImageProviderHelper getHelper() {
        return helper;
    }

    public static AlbumImageProviderHelper newSession(boolean isSingleChoice) {
        return Holder.newSession(isSingleChoice);
    }

    public static AlbumImageProviderHelper newSession(boolean isSingleChoice, int maxChoiceNum) {
        return Holder.newSession(isSingleChoice, maxChoiceNum);
    }

    public static void clearSession() {
        Holder.clearSession();
    }

    public static AlbumImageProviderHelper instance() {
        return Holder.getInstance();
    }

    private static class Holder {
        private static AlbumImageProviderHelper instance;

        public static AlbumImageProviderHelper newSession(boolean isSingleChoice) {
            if (instance != null) {
                instance.unregisterAll();
            }

            instance = new AlbumImageProviderHelper(isSingleChoice);

            return instance;
        }

        public static AlbumImageProviderHelper newSession(boolean isSingleChoice, int maxChoiceNum) {
            if (instance != null) {
                instance.unregisterAll();
            }

            instance = new AlbumImageProviderHelper(isSingleChoice, maxChoiceNum);

            return instance;
        }

        /**
         * Returns null before the first newSession and after clearSession.
         */
        public static AlbumImageProviderHelper getInstance() {
            return instance;
        }

        /**
         * Unregisters the old session's subscribers before dropping it, so they stop receiving its
         * events.
         */
        public static void clearSession() {
            if (instance != null) {
                instance.unregisterAll();
            }

            instance = null;
        }
    }
}
