/*
 * Each method makes sure a Retrofit proxy of CommentApiService exists, calls one endpoint with the
 * fixed path "comment" and version "v3", and pipes the raw reply through ApiCheckResultFunc with
 * the default handler to get an Observable of the typed result. Comments, favorites and praises
 * all share the one lazily created proxy. isFavorite and isPraise add a second step that turns the
 * returned record into a single id.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.Favorite;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.frame.api.impl.CommentApiService;
import ucux.pb.PageViewModel;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

public class CommentApi {
    protected  final static String PATH="comment";
    protected  final static String VERSION="v3";
    /**
     * Public and volatile so that a proxy written by one thread is seen fully built by others;
     * callers may also assign it before the first call, since checkService only creates one while
     * it is null.
     */
    public static volatile CommentApiService service;

    /**
     * Double-checked locking: the unlocked test skips the monitor once the proxy exists, and the
     * second test inside the lock stops two threads that both saw null from each creating a proxy.
     */
    protected static void checkService(){
        if (service == null) {
            synchronized (CommentApi.class){
                if(service == null){
                    service = ApiClient.getRetrofit().create(CommentApiService.class);
                }
            }
        }
    }
    public static Observable<Integer> getFavoriteCnt(int SceneType){
        checkService();
        return service.getFavoriteCnt(PATH,VERSION,SceneType).flatMap(new ApiCheckResultFunc<Integer>(RET_DEF_HANDLER));
    }
    public static Observable<List<Comment>> getScenceCommentsDesc(int sceneType, long sceneID, long latestCursor, int offset) {
        checkService();
        return service.getScenceCommentsDesc(PATH,VERSION,sceneType,sceneID,latestCursor,offset).flatMap(new ApiCheckResultFunc<List<Comment>>(RET_DEF_HANDLER));
    }
    public static Observable<Comment> addComment(Comment comment) {
        checkService();
        return service.addComment(PATH, VERSION , comment).flatMap(new ApiCheckResultFunc<Comment>(RET_DEF_HANDLER));
    }
    public static Observable<Object> delComment(long cid) {
        checkService();
        return service.delComment(PATH,VERSION, cid).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
    public static Observable<Favorite> addFavorite(Favorite favorite) {
        checkService();
        return service.addFavorite(PATH,VERSION,favorite).flatMap(new ApiCheckResultFunc<Favorite>(RET_DEF_HANDLER));
    }
    public static Observable<Object> delFavorite(long id) {
        checkService();
        return service.delFavorite(PATH,VERSION,id).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
    public static Observable<Long> isFavorite(int sceneType, long sceneID) {
        checkService();
        return service.getUserFavorite(PATH,VERSION,sceneType,sceneID).flatMap(new ApiCheckResultFunc<Favorite>(RET_DEF_HANDLER))
                .flatMap(new Func1<Favorite, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(Favorite favorite) {
                        // A null checked result is reported as 0L instead of passing null
                        // downstream; otherwise the favorite id is emitted, e.g. a record with
                        // FavID 57 yields 57L, so callers can test for non-zero.
                        if(favorite==null)
                            return Observable.just(0L);
                        return Observable.just(favorite.getFavID());
                    }
                });
    }
    public static Observable<Praise> setPraise(Praise praise,boolean bCancel) {
        checkService();
        return service.setPraise(PATH,VERSION,bCancel,praise).flatMap(new ApiCheckResultFunc<Praise>(RET_DEF_HANDLER));
    }
    public static Observable<Long> isPraise(int sceneType, long sceneID) {
        checkService();
        return service.getUserPraise(PATH,VERSION,sceneType,sceneID).flatMap(new ApiCheckResultFunc<Praise>(RET_DEF_HANDLER))
                .flatMap(new Func1<Praise, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(Praise favorite) {
                        // Same mapping as isFavorite: null gives 0L, otherwise the praise id.
                        if(favorite==null)
                            return Observable.just(0L);
                        return Observable.just(favorite.getPraiseID());
                    }
                });
    }


    public static Observable<PageViewModel<Favorite>> getFavoriteByScene(int sceneType, int index){
        checkService();
        // Page size is fixed at 20 here and in the two favorite queries below; index selects the
        // page.
        return service.getFavoriteByScene(PATH, VERSION, 20, sceneType, index).flatMap(new ApiCheckResultFunc<PageViewModel<Favorite>>(RET_DEF_HANDLER));
    }
    public static Observable<PageViewModel<Favorite>> getFavoriteForSearch(int index,String key){
        checkService();
        return service.getFavoriteForSearch(PATH, VERSION, 20, index,key).flatMap(new ApiCheckResultFunc<PageViewModel<Favorite>>(RET_DEF_HANDLER));
    }
    public static Observable<PageViewModel<Favorite>> getFavoriteByTag(int sceneType,long tagId,int index){
        checkService();
        return service.getFavoriteByTag(PATH, VERSION, 20,sceneType,tagId,index).flatMap(new ApiCheckResultFunc<PageViewModel<Favorite>>(RET_DEF_HANDLER));
    }
}
