/*
 * Stores group-following skin state in one private preferences file and loads skin files.
 * startLoadSkinFileAsync loads a cached file at once, or records a pending entry keyed by URL and
 * hands the download to DownloadService. checkAndLoadSkinByUrlComplete later maps that URL back to
 * a group and a path. Every load goes through loadSkinPack, which keeps the stored path in step
 * with what SkinManager applied.
 */
package ucux.app.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import java.io.File;

import easy.skin.SkinManager;
import halo.android.pig.content.PigStorage;
import ucux.entity.base.SkinPack;
import ucux.mdl.common.downloader.DownloadService;
import ucux.mdl.common.downloader.expose.TaskParams;

/**
 * 群景皮肤：记住当前选择的群（皮肤跟随群），保存各群的皮肤包信息，下载并加载皮肤包文件。
 * 皮肤包下载完成后由DownloadService发出完成事件，再调用checkAndLoadSkinByUrlComplete加载。
 */
public class SkinBiz {
    private static final String PREF_NAME = "ux_skin_biz";
    private static final String KEY_CHOICE_GID = "current_choice_gid";
    private static final String KEY_SKIN_PATH = "current_skin_path";
    private static final String KEY_PACK_PREFIX = "skin_pack_";
    private static final String KEY_PENDING_PREFIX = "skin_pending_";

    /**
     * Goes through the application context, so any Activity or Service context reads and writes
     * the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static long getCurrentChoiceGid(Context context) {
        return prefs(context).getLong(KEY_CHOICE_GID, 0L);
    }

    public static void setCurrentChoiceGid(Context context, long gid) {
        prefs(context).edit().putLong(KEY_CHOICE_GID, gid).apply();
    }

    /**
     * 当前使用的皮肤包文件路径，未使用皮肤时为null
     */
    public static String getCurrentSkinPath(Context context) {
        return prefs(context).getString(KEY_SKIN_PATH, null);
    }

    /**
     * 加载指定路径的皮肤包；文件不存在或加载失败时恢复默认皮肤
     */
    public static boolean loadSkinPack(Context context, String skinPath) {
        // The path is stored only on success; on failure loadDefaultSkinPack clears it.
        boolean success = SkinManager.getInstance().changeSkin(skinPath, null);
        if (success) {
            prefs(context).edit().putString(KEY_SKIN_PATH, skinPath).apply();
        } else {
            loadDefaultSkinPack(context);
        }
        return success;
    }

    /**
     * 使用应用自带的资源（默认皮肤）
     */
    public static void loadDefaultSkinPack(Context context) {
        // The stored path is cleared even when no skin is active.
        prefs(context).edit().remove(KEY_SKIN_PATH).apply();
        if (SkinManager.getInstance().isUseSkin())
            SkinManager.getInstance().removeAnySkin();
    }

    /**
     * 保存群的皮肤包信息
     */
    public static void saveEntity(SkinPack skinPack) {
        if (skinPack == null)
            return;
        Context context = ucux.app.UXApp.instance();
        // Keyed by group id (gid 12 gives skin_pack_12), so saving again replaces that group's
        // pack.
        prefs(context).edit().putString(KEY_PACK_PREFIX + skinPack.getGID(), FastJsonKt.toJson(skinPack)).apply();
    }

    /**
     * 已保存的群皮肤包信息
     */
    public static SkinPack getEntity(Context context, long gid) {
        String json = prefs(context).getString(KEY_PACK_PREFIX + gid, null);
        if (TextUtils.isEmpty(json))
            return null;
        return FastJsonKt.toObject(json, SkinPack.class);
    }

    /**
     * 皮肤包的本地文件：按群和版本区分，版本变化时重新下载
     */
    private static File getSkinFile(SkinPack skinPack) {
        // Characters other than letters, digits, dot, underscore and hyphen become underscores,
        // and an empty version becomes 0. For example, version 1.2/beta gives 1.2_beta, so group
        // 12 maps to skin_12_1.2_beta.skin under the cache's skin folder.
        String version = TextUtils.isEmpty(skinPack.getVersion()) ? "0" : skinPack.getVersion().replaceAll("[^0-9A-Za-z._-]", "_");
        File dir = new File(PigStorage.getCacheDirectory(), "skin");
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, "skin_" + skinPack.getGID() + "_" + version + ".skin");
    }

    /**
     * 加载群的皮肤包：本地已有文件时直接加载，否则后台下载，下载完成后再加载
     */
    public static void startLoadSkinFileAsync(Context context, SkinPack skinPack) {
        if (skinPack == null || TextUtils.isEmpty(skinPack.getUrl())) {
            loadDefaultSkinPack(context);
            return;
        }
        File skinFile = getSkinFile(skinPack);
        // A zero-length file counts as absent and is downloaded again.
        if (skinFile.exists() && skinFile.length() > 0) {
            loadSkinPack(context, skinFile.getAbsolutePath());
            return;
        }
        // 记录下载中的皮肤包：url -> 群id和本地路径
        prefs(context).edit()
                .putString(KEY_PENDING_PREFIX + skinPack.getUrl(), skinPack.getGID() + "|" + skinFile.getAbsolutePath())
                .apply();
        TaskParams params = new TaskParams.Builder()
                .remoteUrl(skinPack.getUrl())
                .localUrl(skinFile.getAbsolutePath())
                .type(TaskParams.TYPE_COMMON)
                .showNotify(false)
                .autoOpen(false)
                .fileDisplayName(skinPack.getName())
                .build();
        DownloadService.startDownload(context, params);
    }

    /**
     * 文件下载完成：若是皮肤包且对应的群仍是当前选择的群，则加载该皮肤包
     */
    public static void checkAndLoadSkinByUrlComplete(String url, Context context) {
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferences sp = prefs(context);
        String pending = sp.getString(KEY_PENDING_PREFIX + url, null);
        if (TextUtils.isEmpty(pending))
            return;
        // The entry is removed before it is parsed, so a malformed value is dropped and a second
        // completion event for the same URL does nothing.
        sp.edit().remove(KEY_PENDING_PREFIX + url).apply();
        int split = pending.indexOf('|');
        // A result of -1 means there is no separator, and 0 means an empty id. Example:
        // 12|/x/s.skin splits at index 2 into gid 12 and path /x/s.skin.
        if (split <= 0)
            return;
        long gid;
        try {
            gid = Long.parseLong(pending.substring(0, split));
        } catch (NumberFormatException e) {
            return;
        }
        String path = pending.substring(split + 1);
        // A group switch made during the download wins: the finished file stays on disk but is not
        // applied.
        if (gid != getCurrentChoiceGid(context))
            return;
        if (new File(path).exists())
            loadSkinPack(context, path);
    }
}
