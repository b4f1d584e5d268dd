/*
 * Declares Retrofit endpoints shared across features: skins, app menus, APK versions, single
 * files, an information flow, group file sharing, albums and photos, user tabs and payment
 * signing. Methods fill the {path} and {v} URL segments from their first two arguments, except
 * getInfoFlow, which fixes the first segment to ext. Lists are read either whole or as
 * PageViewModel pages selected by pageSize and pageIndex. Writes send ids or entities as request
 * bodies through the converter. Each method yields an rx Observable of ApiResult.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.AppMenu;
import ucux.entity.base.PayOrderSign;
import ucux.entity.base.SkinPack;
import ucux.entity.base.UserTabApiModel;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.InfoFlowModel;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumGroup;
import ucux.entity.common.album.AlbumPhoto;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.entity.common.fileshare.FileApiModel;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.UFGroup;
import ucux.pb.PageViewModel;

/**
 * 共有的一些接口，和具体业务没有太大关系
 */
public interface PublicApiService {

    /**
     * gID is a primitive long, so it is always sent. For example, path "a", v "v1" and gID 3 give
     * a/v1/Skin/GetCurrSkinPack?gID=3.
     */
    @GET("{path}/{v}/Skin/GetCurrSkinPack")
    Observable<ApiResult<SkinPack>> getCurrSkinPack(@Path("path") String path,
                                                    @Path("v") String v,
                                                    @Query("gID") long gID);

    /**
     * The payload is a map from String keys to AppMenu lists, deserialised as a whole. The request
     * is filtered by the menuType query value.
     */
    @GET("{path}/{v}/AppMenu/GetUserAppMenus")
    Observable<ApiResult<Map<String, List<AppMenu>>>> getUserAppMenus(
            @Path("path") String path,
            @Path("v") String v,
            @Query("menuType") int menuType);

    /**
     * Both devType and apkId are primitives, so both always appear in the query.
     */
    @GET("{path}/{v}/SubApp/GetApkVers")
    Observable<ApiResult<VersionInfo>> getApkVers(@Path("path") String path,
                                                  @Path("v") String v,
                                                  @Query("devType") int devType,
                                                  @Query("apkId") long apkId);

    @GET("{path}/{v}/File/GetFileByFID")
    Observable<ApiResult<FileApiModel>> getFileByFID(@Path("path") String path,
                                                      @Path("v") String v,
                                                      @Query("fid") long fID);

    /**
     * Unlike the other methods here, the first path segment is the literal ext, so only v is
     * supplied. With v "v3" and tabID 9 the call hits ext/v3/Ext/GetInfoFlow?tabid=9.
     */
    @GET("ext/{v}/Ext/GetInfoFlow")
    Observable<ApiResult<InfoFlowModel>> getInfoFlow(@Path("v") String v,
                                                     @Query("tabid") long tabID);

    //region 文件共享相关
    @GET("{path}/{v}/File/GetGroupFolders")
    Observable<ApiResult<List<Folder>>> getGroupFolders(@Path("path") String version,
                                                        @Path("v") String v,
                                                        @Query("pid") long pid);

    /**
     * Sends the whole Folder as the body and receives a Folder in the result.
     */
    @POST("{path}/{v}/File/AddFolder")
    Observable<ApiResult<Folder>> addFolder(@Path("path") String version,
                                            @Path("v") String v,
                                            @Body Folder folder);

    /**
     * The Java argument pId is sent under the key folderId. A null newName is omitted from the
     * query.
     */
    @POST("{path}/{v}/File/RenameFolder")
    Observable<ApiResult<Folder>> renameFolder(@Path("path") String version,
                                       @Path("v") String v,
                                       @Query("folderId") long pId,
                                       @Query("newName") String newName);

    /**
     * Takes a list of ids as the body even though the argument is named folderId, so several
     * folders go in one request.
     */
    @POST("{path}/{v}/File/RemoveFolder")
    Observable<ApiResult<Object>> removeFolder(@Path("path") String version,
                                       @Path("v") String v,
                                       @Body List<Long> folderId);

    /**
     * Pages through one folder of one group; pageSize and pageIndex choose the slice returned
     * inside the PageViewModel.
     */
    @GET("{path}/{v}/File/GetGroupFiles")
    Observable<ApiResult<PageViewModel<GroupFile>>> getGroupFiles(@Path("path") String version,
                                                               @Path("v") String v,
                                                               @Query("gid") long gid,
                                                               @Query("folderId") long folderId,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("pageIndex") int pageIndex);

    /**
     * Searches by name under pid, using searchRange and isSearchForSelect as filters. A null
     * fileName drops that key, while the primitive filters and paging values are always sent.
     */
    @GET("{path}/{v}/File/GetGroupFilesBySearch")
    Observable<ApiResult<PageViewModel<GroupFile>>> getGroupFilesBySearch(@Path("path") String version,
                                                                  @Path("v") String v,
                                                                  @Query("pid") long pid,
                                                                  @Query("searchRange") int searchRange,
                                                                  @Query("fileName") String fileName,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("pageIndex") int pageIndex,
                                                                  @Query("isSearchForSelect") boolean isSearchForSelect);

    @GET("{path}/{v}/File/GetUFGroupsByUID")
    Observable<ApiResult<List<UFGroup>>> getUFGroupsByUID(@Path("path") String version,
                                                            @Path("v") String v);

    /**
     * Overloaded with the next method: both POST to File/AddGroupFile, and Java picks one by
     * signature. This form adds folderId to the query, sends GroupFile entries and yields only an
     * Object payload.
     */
    @POST("{path}/{v}/File/AddGroupFile")
    Observable<ApiResult<Object>> addGroupFile(@Path("path") String version,
                                            @Path("v") String v,
                                            @Query("gid") long gid,
                                            @Query("folderId") long folderId,
                                            @Body List<GroupFile> gfs);

    /**
     * The second AddGroupFile form omits folderId, sends FileEntity entries and expects a
     * FileEntity back.
     */
    @POST("{path}/{v}/File/AddGroupFile")
    Observable<ApiResult<FileEntity>> addGroupFile(@Path("path") String version,
                                                   @Path("v") String v,
                                                   @Query("gid") long gid,
                                                   @Body List<FileEntity> gfs);

    /**
     * Looks a file up by its hashCode string; a null hash leaves the key out of the query.
     */
    @GET("{path}/{v}/File/GetFileByHashCode")
    Observable<ApiResult<FileEntity>> getFileByHashCode(@Path("path") String version,
                                                 @Path("v") String v,
                                                 @Query("hashCode") String hashCode);

    /**
     * Posts a single FileEntity body and gets a FileEntity result, unlike the list-based group
     * upload above.
     */
    @POST("{path}/{v}/File/AddFile")
    Observable<ApiResult<FileEntity>> addFile(@Path("path") String version,
                                         @Path("v") String v,
                                         @Body FileEntity fileEntity);

    /**
     * The ids of the group files to remove travel together as one List body.
     */
    @POST("{path}/{v}/File/RemoveGroupFiles")
    Observable<ApiResult<Object>> removeGroupFiles(@Path("path") String version,
                                                 @Path("v") String v,
                                                 @Body List<Long> gfIds);

    /**
     * Targets a single file by gfid and sends the new name as query text.
     */
    @POST("{path}/{v}/File/RenameGroupFile")
    Observable<ApiResult<Object>> renameGroupFile(@Path("path") String version,
                                                        @Path("v") String v,
                                                        @Query("gfid") long gfid,
                                                        @Query("name") String name);
    //endregion

    //region 相册相关
    @GET("{path}/{v}/Album/GetGroupAlbum")
    Observable<ApiResult<List<AlbumGroup>>> getAlbumGroupList(@Path("path") String version,
                                                              @Path("v") String v);

    /**
     * albType is declared long here but int in getAllTimeAxisPhotos and getMonthPhotos. Both forms
     * become the same decimal text in the query.
     */
    @GET("{path}/{v}/Album/GetGroupAlbums")
    Observable<ApiResult<PageViewModel<AlbumDisplay>>> getGroupAlbums(
            @Path("path") String path,
            @Path("v") String v,
            @Query("gid") long gid,
            @Query("albType") long albType,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    /**
     * The Java method is named createAlbum, but the endpoint is Album/AddAlbum. The AlbumDisplay
     * goes as the body, and another AlbumDisplay comes back.
     */
    @POST("{path}/{v}/Album/AddAlbum")
    Observable<ApiResult<AlbumDisplay>> createAlbum(@Path("path") String version,
                                                    @Path("v") String v,
                                                    @Body AlbumDisplay albumDisplay);

    /**
     * Uses the same body and result shape as createAlbum but posts to UpdateAlbum.
     */
    @POST("{path}/{v}/Album/UpdateAlbum")
    Observable<ApiResult<AlbumDisplay>> updateAlbum(
            @Path("path") String version,
            @Path("v") String v,
            @Body AlbumDisplay albumDisplay);

    /**
     * deleteAlbum maps to Album/RemoveAlbum and sends only the albumID query value.
     */
    @POST("{path}/{v}/Album/RemoveAlbum")
    Observable<ApiResult<Object>> deleteAlbum(
            @Path("path") String version,
            @Path("v") String v,
            @Query("albumID") long albumId);

    /**
     * Pages the photos of one album; the result is a PageViewModel of AlbumPhoto.
     */
    @GET("{path}/{v}/Album/GetAlbumPhotos")
    Observable<ApiResult<PageViewModel<AlbumPhoto>>> getAlbumPhotos(
            @Path("path") String path,
            @Path("v") String v,
            @Query("albumID") long albumId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Album/GetPhoto")
    Observable<ApiResult<AlbumPhoto>> getAlbumPhoto(@Path("path") String version,
                                                                     @Path("v") String v,
                                                                     @Query("photoID") long photoID);

    /**
     * isLastUpload is sent in the query beside the AlbumPhotoUpload body and is always present,
     * since it is a primitive boolean. The result is an AlbumComplex.
     */
    @POST("{path}/{v}/Album/UploadAlbumPhotos")
    Observable<ApiResult<AlbumComplex>> uploadAlbumPhotos(
            @Path("path") String path,
            @Path("v") String v,
            @Query("isLastUpload") boolean isLastUpload,
            @Body AlbumPhotoUpload albumPhotoUpload);

    /**
     * albumID goes in the query and the photo ids go as the list body. The reply is an
     * AlbumDisplay.
     */
    @POST("{path}/{v}/Album/RemoveAlbumPhotos")
    Observable<ApiResult<AlbumDisplay>> deleteAlbumPhotos(
            @Path("path") String path,
            @Path("v") String v,
            @Query("albumID") long albumId,
            @Body List<Long> photoIds
    );

    /**
     * Overloaded with the next method but on a different endpoint: UpdatePhotosDesc sends one desc
     * query text with a body list of photo ids.
     */
    @POST("{path}/{v}/Album/UpdatePhotosDesc")
    Observable<ApiResult<Object>> updateAlbumPhotoDesc(
            @Path("path") String path,
            @Path("v") String v,
            @Query("albumID") long albumID,
            @Query("desc") String desc,
            @Body List<Long> photoIds);

    /**
     * The single-photo form posts a whole AlbumPhoto to UpdatePhotoDesc instead. Java chooses
     * between the two forms by argument types.
     */
    @POST("{path}/{v}/Album/UpdatePhotoDesc")
    Observable<ApiResult<Object>> updateAlbumPhotoDesc(
            @Path("path") String path,
            @Path("v") String v,
            @Body AlbumPhoto photoIns);

    /**
     * The Java argument altType is sent under the key albType, as in getMonthPhotos.
     */
    @GET("{path}/{v}/Album/GetAllTimeAxisPhotos")
    Observable<ApiResult<List<AlbumPhoto>>> getAllTimeAxisPhotos(@Path("path") String version,
                                                                 @Path("v") String v,
                                                                 @Query("gid") long gID,
                                                                 @Query("albType") int altType);

    /**
     * month is a String passed as is, and null drops it from the query. pageSize and pageIndex
     * page the photos returned for that month.
     */
    @GET("{path}/{v}/Album/GetMonthPhotos")
    Observable<ApiResult<PageViewModel<AlbumPhoto>>> getMonthPhotos(@Path("path") String version,
                                                                @Path("v") String v,
                                                                @Query("gid") long gID,
                                                                @Query("albType") int altType,
                                                                @Query("month") String month,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("pageIndex") int pageIndex);
    //endregion

    //region 标签栏接口
    @GET("{path}/{v}/Tab/GetUserTabs")
    Observable<ApiResult<UserTabApiModel>> getUserTabs(@Path("path") String version,
                                                       @Path("v") String v);
    //endregion

    //region 获取支付签名串
    @GET("{path}/{v}/Pay/GetPaySign")
    Observable<ApiResult<PayOrderSign>> getPayOrderSign(@Path("path") String version,
                                           @Path("v") String v,
                                           @Query("uxPayID") long uxPayID);
    //endregion

}
