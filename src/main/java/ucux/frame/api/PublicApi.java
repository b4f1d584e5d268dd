/*
 * Wraps the public HTTP endpoints as static methods that return RxJava Observables, covering
 * skins, stored files, group files and folders, payment order signing, APK version info, user
 * tabs, app menus, album groups and an info flow. Each method first calls checkService so the
 * shared Retrofit service exists, then passes the route prefix and version constants plus its own
 * arguments. It then flatMaps the raw response through a fresh ApiCheckResultFunc, built with
 * ApiConfig.RET_DEF_HANDLER in some methods and with no argument in others. getUserAppMenus alone
 * adds a map step that sorts the menus and stores them locally.
 */
package ucux.frame.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import ucux.frame.network.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.base.AppMenu;
import ucux.entity.base.PayOrderSign;
import ucux.entity.base.SkinPack;
import ucux.entity.base.UserTabApiModel;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.InfoFlowModel;
import ucux.entity.common.album.AlbumGroup;
import ucux.entity.common.fileshare.FileApiModel;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.UFGroup;
import ucux.frame.api.impl.PublicApiService;
import ucux.frame.biz.UserBiz;
import ucux.mgr.cpt.Comparators;
import ucux.pb.PageViewModel;

/**
 * 公共API
 */


public class PublicApi {


    /**
     * Route prefix given as the first argument to almost every service call; getPayOrderSignAsync
     * passes "pay" instead, and getInfoFlow passes no prefix at all.
     */
    protected static final String PATH = "public";
    protected static final String VERSION = "v3";

    /**
     * Shared by every method here and created on first use by checkService; since it is public and
     * non-final, outside code can also assign it, and checkService only replaces it while it is
     * null.
     */
    public static PublicApiService service;

    /**
     * Must run before any use of service: the first call builds the implementation from
     * ApiClient's Retrofit instance, and later calls reuse it unchanged.
     */
    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(PublicApiService.class);
        }
    }


    /**
     * 根据groupID获取皮肤
     *
     * @param groupId
     */
    public static Observable<SkinPack> getSkinPackByGidApi(long groupId) {
        checkService();
        return service.getCurrSkinPack(PATH, VERSION, groupId).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<FileEntity> getFileByHashCode(String hashCode) {
        checkService();
        return service.getFileByHashCode(PATH, VERSION, hashCode).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<FileEntity> addFile(FileEntity fileEntity) {
        checkService();
        return service.addFile(PATH, VERSION, fileEntity).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 上传群文件
     *
     * @param gid
     * @param files 文件集合
     */
    public static Observable<FileEntity> addGroupFiles(long gid, List<FileEntity> files) {
        checkService();
        return service.addGroupFile(PATH, VERSION, gid, files).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取群文件
     */
    public static Observable<PageViewModel<GroupFile>> getGroupFiles(long gid, long addTime, int pageIndex, int pageSize) {
        checkService();
        return service.getGroupFiles(PATH, VERSION, gid, addTime, pageIndex, pageSize).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 删除群文件
     *
     * @param fids
     */
    public static Observable<Object> removeGroupFiles(List<Long> fids) {
        checkService();
        return service.removeGroupFiles(PATH, VERSION, fids).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 重命名群文件
     */
    public static Observable<Object> renameGroupFile(long fid, String fileName) {
        checkService();
        return service.renameGroupFile(PATH, VERSION, fid, fileName).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Unlike the file methods, this one uses the "pay" route prefix with the shared version and
     * the no-argument result check.
     */
    public static Observable<PayOrderSign> getPayOrderSignAsync(long orderId) {
        checkService();
        return service.getPayOrderSign("pay", VERSION, orderId).flatMap(new ApiCheckResultFunc());
    }

    public static Observable<VersionInfo> getApkVersAsync(long versionSno) {
        checkService();
        // The literal 3 is sent ahead of versionSno on every call; callers can vary only the
        // serial number.
        return service.getApkVers(PATH, VERSION, 3, versionSno).flatMap(new ApiCheckResultFunc());
    }

    /**
     * 获取群文件夹
     *
     * @param gid
     */
    public static Observable<List<Folder>> getGroupFoldersAsync(long gid) {
        checkService();
        return service.getGroupFolders(PATH, VERSION, gid).flatMap(new ApiCheckResultFunc());
    }

    /**
     * 添加文件夹
     *
     * @param folder
     */
    public static Observable<Folder> addFolderAsync(Folder folder) {
        checkService();
        return service.addFolder(PATH, VERSION, folder).flatMap(new ApiCheckResultFunc());
    }

    /**
     * 删除文件夹
     *
     * @param fids
     */
    public static Observable<Object> removeFolderAsync(List<Long> fids) {
        checkService();
        return service.removeFolder(PATH, VERSION, fids).flatMap(new ApiCheckResultFunc());
    }

    /**
     * Convenience overload for one folder: it wraps fid in a one-element list and sends the same
     * removeFolder request as the list version, so deleting folder 7 sends the list [7].
     */
    public static Observable<Object> removeFolderAsync(long fid) {
        checkService();
        List<Long> fids = new ArrayList<>(1);
        fids.add(fid);
        return service.removeFolder(PATH, VERSION, fids).flatMap(new ApiCheckResultFunc());
    }

    /**
     * 重命名文件夹
     *
     * @param fid
     * @param newName
     */
    public static Observable<Folder> renameFolderAsync(long fid, String newName) {
        checkService();
        return service.renameFolder(PATH, VERSION, fid, newName).flatMap(new ApiCheckResultFunc());
    }

    /**
     * 获取最近文件
     *
     * @param gid
     * @param fType
     * @param pSize
     * @param pIndex
     */
    public static Observable<PageViewModel<GroupFile>> getRecentFileAsync(long gid, int fType, int pSize, int pIndex) {
        checkService();
        // Recent files reuse the search endpoint with a null keyword and subfolders excluded,
        // paging with the caller's pSize and pIndex; note that size comes before index here, the
        // reverse of getGroupFiles.
        return service.getGroupFilesBySearch(PATH, VERSION, gid, fType, null, pSize, pIndex, false).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 搜索文件
     *
     * @param gid
     * @param keyword
     */
    public static Observable<PageViewModel<GroupFile>> getSearchFileAsync(long gid, String keyword, boolean includeSonFolder) {
        checkService();
        // Search requests a single page, index 1 with size Integer.MAX_VALUE, so every match
        // arrives at once; file type is fixed at 0 and only the keyword and the subfolder flag
        // come from the caller.
        return service.getGroupFilesBySearch(PATH, VERSION, gid, 0, keyword, Integer.MAX_VALUE, 1, includeSonFolder).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取自己能访问的文件库列表
     */
    public static Observable<List<UFGroup>> getUFGroupsByUIDAsync() {
        checkService();
        return service.getUFGroupsByUID(PATH, VERSION).flatMap(new ApiCheckResultFunc());
    }

    /**
     * 上传群文件到文件夹
     *
     * @param folderId
     * @param files    文件集合
     */
    public static Observable<Object> addGroupFiles(long gid, long folderId, List<GroupFile> files) {
        checkService();
        return service.addGroupFile(PATH, VERSION, gid, folderId, files).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取各个项目类型配置的UserTab
     *
     * @return UserTabApiModel
     */
    public static Observable<UserTabApiModel> getUserTabs() {
        checkService();
        return service.getUserTabs(PATH, VERSION).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 通过公共文件系统ID获取文件对象
     */
    public static Observable<FileApiModel> getFileByFID(long fID) {
        checkService();
        return service.getFileByFID(PATH, VERSION, fID).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<AppMenu>> getUserAppMenus(final int conv) {
        checkService();
        // After the result check the response is a map, and the map step below narrows it to the
        // menu list under the "AppMenus" key.
        return service.getUserAppMenus(PATH, VERSION, conv).flatMap(new ApiCheckResultFunc())
                .map(new Func1<Map<String, List<AppMenu>>, List<AppMenu>>() {
                    @Override
                    public List<AppMenu> call(Map<String, List<AppMenu>> listMap) {
                        // A null map or a missing key both yield null, which then flows on to the
                        // store call and out to subscribers.
                        List<AppMenu> menus = listMap != null ? listMap.get("AppMenus") : null;
                        // The list is sorted in place with TWO_SNO_CPT_ASC; lists of zero or one
                        // item are left as they are.
                        if (menus != null && menus.size() > 1)
                            Collections.sort(menus, Comparators.TWO_SNO_CPT_ASC);
                        // The sorted menus, or null, are stored against conv before they are
                        // emitted, so the local copy matches what subscribers receive.
                        UserBiz.INSTANCE.insertOrReplaceAppMenusDB(conv, menus);
                        return menus;
                    }
                });
    }

    public static Observable<List<AlbumGroup>> getAlbumGroupList() {
        checkService();
        return service.getAlbumGroupList(PATH, VERSION).flatMap(new ApiCheckResultFunc());
    }

    public static Observable<InfoFlowModel> getInfoFlow(long albumId) {
        checkService();
        // Passes only the version and album id, with no route prefix, and uses the default-handler
        // form of the result check.
        return service.getInfoFlow(VERSION, albumId).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }
}
