/*
 * Syncs plugin scenes and extension plugins from SubAppApi into local tables and reads them back
 * per scene. The sync fetches scenes and replaces the scene table, then fetches plugins and
 * replaces the plugin table, emitting the plugin list. Reads look up a scene by code and parse its
 * plugin or menu id string with FastJson into a list of longs. They load the matching plugins and
 * return them in the scene's id order.
 */
package ucux.frame.biz;

import android.support.annotation.Nullable;
import android.util.Log;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.dao.ExtPluginDao;
import ucux.entity.dao.PlugScenseDao;
import ucux.frame.api.SubAppApi;
import ucux.mgr.db.DBManager;

public class PluginBiz {

    /**
     * 同步插件场景信息(异步)
     * @return
     */
    public static Observable<Object> syncAllSceneAndPlugins() {
        // Scenes are written before the plugin request starts, so a failing plugin fetch leaves
        // the new scenes beside the old plugins.
        return SubAppApi.getAllScensesAsync()
                .flatMap(new Func1<List<PlugScense>, Observable<List<ExtPlugin>>>() {
                    @Override
                    public Observable<List<ExtPlugin>> call(List<PlugScense> plugScenses) {
                        savePluginScenseDb(plugScenses, true);
                        return SubAppApi.getExtPluginsAsync();
                    }
                })
                .map(new Func1<List<ExtPlugin>, Object>() {
                    @Override
                    public Object call(List<ExtPlugin> extPlugins) {
                        saveExtPluginDb(extPlugins, true);
                        return extPlugins;
                    }
                });
    }

    /**
     * 保存插件场景数据
     * @param dataList
     * @param isClear 是否清除所有数据
     */
    public static void savePluginScenseDb(List<PlugScense> dataList, boolean isClear) {
        PlugScenseDao dao = DBManager.instance().getDaoSession().getPlugScenseDao();
        // With isClear the table is emptied even when dataList is null or empty, and nothing is
        // then inserted.
        if(isClear) {
            dao.deleteAll();
        }
        if (Util_collectionKt.isNullOrEmpty(dataList)) {
            return;
        }

        dao.insertOrReplaceInTx(dataList);
    }

    /**
     * 保存扩展插件数据
     * @param dataList
     * @param isClear
     */
    public static void saveExtPluginDb(List<ExtPlugin> dataList, boolean isClear) {
        ExtPluginDao dao = DBManager.instance().getDaoSession().getExtPluginDao();
        if(isClear) {
            dao.deleteAll();
        }
        if (Util_collectionKt.isNullOrEmpty(dataList)) {
            return;
        }

        dao.insertOrReplaceInTx(dataList);

        // The whole table is loaded only to log its row count.
        List<ExtPlugin> result = dao.loadAll();
        Log.i("ExtPluginDao", "保存ExtPlugin完成" + result.size());
    }

    @Nullable
    public static PlugScense getPluginScenseDb(String scenseCode) {
        PlugScenseDao dao = DBManager.instance().getDaoSession().getPlugScenseDao();
        // unique returns null when no scene has this code, and the list getters pass that on as
        // null.
        return dao.queryBuilder()
                .where(PlugScenseDao.Properties.ScenseID.eq(scenseCode))
                .unique();
    }

    @Nullable
    public static List<ExtPlugin> getExtPluginListDb(String scenseCode) {
        // Type 1 selects the scene's plugin id string (PItems); 2 selects its menu id string
        // (MItems).
        return getPluginSceneItemListDb(getPluginScenseDb(scenseCode), 1);
    }

    @Nullable
    public static List<ExtPlugin> getMenuListDb(String scenseCode) {
        return getPluginSceneItemListDb(getPluginScenseDb(scenseCode), 2);
    }


    public static List<ExtPlugin> getPluginSceneItemListDb(PlugScense scense, int type) {
        if (scense == null) {
            return null;
        }

        // Any type other than 1 reads the menu ids.
        List<Long> idList  = (type == 1) ? getScensePluginIds(scense) : getScenseMenuIds(scense);
        if(Util_collectionKt.isNullOrEmpty(idList)) {
            return null;
        }

        // The in query returns rows in database order, not idList order, hence the reordering
        // loop.
        List<ExtPlugin> dataList = DBManager.instance().getDaoSession().getExtPluginDao().queryBuilder()
                .where(ExtPluginDao.Properties.PluginID.in(idList))
                .list();

        //ids 排序
        List<ExtPlugin> result = new ArrayList<>(dataList.size());
        // Output follows idList; ids with no row are skipped and each row is used once, e.g. ids
        // [5, 3] over rows [3, 5] give [5, 3].
        for (long id:idList) {
            // Each id searches the plugins not yet matched from the start.
            Iterator<ExtPlugin> it = dataList.iterator();
            while (it.hasNext()) {
                ExtPlugin plugin = it.next();
                if (plugin.getPluginID() == id) {
                    result.add(plugin);
                    it.remove();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取场景插件ID列表
     * @param scense
     * @return
     */
    private static List<Long> getScensePluginIds(PlugScense scense) {
        if (scense == null) {
            return null;
        }

        String idsStr = scense.getPItems();
        if (Util_stringKt.isNullOrEmpty(idsStr)) {
            return null;
        }

        // The string is parsed as a JSON array of Long values.
        List<Long> idList =  FastJsonKt.toObjectList(idsStr, Long.class);
        return idList;
    }

    /**
     * 获取场景菜单ID列表
     * @param scense
     * @return
     */
    private static List<Long> getScenseMenuIds(PlugScense scense) {
        if (scense == null) {
            return null;
        }

        String idsStr = scense.getMItems();
        if (Util_stringKt.isNullOrEmpty(idsStr)) {
            return null;
        }

        List<Long> idList =  FastJsonKt.toObjectList(idsStr, Long.class);
        return idList;
    }
}
