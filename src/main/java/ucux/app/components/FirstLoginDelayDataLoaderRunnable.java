/*
 * Fetches and stores the helper data needed after a first login: two ad lists, member and group
 * types, the user's memberships, friends, groups, external groups and a value list. The
 * constructor fills requestRunnables with one StateRunnable per key. run starts each entry not yet
 * marked successful. Each task stores its data and then reports through onRequestSuccess or
 * onRequestError, which update that entry's state and the shared success counter. Completion is
 * only logged; no callback is made.
 */
package ucux.app.components;

import android.util.Log;
import android.util.SparseArray;

import java.util.List;

import ucux.app.biz.MemberBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.UserBiz;
import ucux.core.ContentsKt;
import ucux.entity.common.AD;
import ucux.entity.relation.contact.Groups;
import ucux.frame.api.SnsApi;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.mdl.common.ad.ADMgr;

/**首次登陆后请求的辅助数据
 * Groups-Info
 * Memeber
 * User.Friend
 */
public class FirstLoginDelayDataLoaderRunnable implements Runnable {
    private final String REQUEST_TAG="FirstLoginDataLoaderThead"+hashCode();
    private String TAG="FirstLoginDataLoaderThead";

    /**
     * Keys of requestRunnables. SparseArray keeps keys sorted, so startRequest visits entries in
     * the order 1, 2, 3, 101, 102, 201, 202, 303, 304, not the order they were put in.
     */
    private static final int KEY_UX_TOP_AD =1;
    private static final int KEY_FBOLG_TOP_AD =2;
    private static final int KEY_M_TYPE =102;
    private static final int KEY_G_TYPE =101;
    private static final int KEY_MEMBERS =304;
    private static final int KEY_USER_FRIEND =303;
    private static final int KEY_GROUPS =201;
    private static final int KEY_EXT_GROUPS =202;
    private static final int KEY_VALUE_LIST =3;

    /**
     * Set to the number of entries at the start of each run, nine after prepareFirstLoginRequest.
     */
    private int maxRequestCnt;
    /**
     * Counts entries already successful when the run starts, plus successes reported during the
     * run.
     */
    private int currentRequest=0;
    private boolean isRunning=false;
    /**
     * Shared by startRequest and the result handlers; entries keep their success flag between
     * runs.
     */
    private SparseArray<StateRunnable> requestRunnables=new SparseArray<>();

    public FirstLoginDelayDataLoaderRunnable(){
        prepareFirstLoginRequest();
    }

    //提前准备数据
    public void prepareFirstLoginRequest(){
        // Clearing and rebuilding gives every entry a new unsuccessful StateRunnable, so the next
        // run requests everything again.
        requestRunnables.clear();

        requestRunnables.put(KEY_UX_TOP_AD, getUXAdsRunnable());
        requestRunnables.put(KEY_FBOLG_TOP_AD, getFBlogTopAdsRunnable());

        requestRunnables.put(KEY_M_TYPE, getMemberTypeRunnable());
        requestRunnables.put(KEY_G_TYPE, getGroupTypeRunnable());

        //添加用户在各组的成员信息
        requestRunnables.put(KEY_MEMBERS, getMembersRunnalbe());

        //添加用户好友
        requestRunnables.put(KEY_USER_FRIEND, getUserFriendRunnable());

        //添加最新的所在组群
        requestRunnables.put(KEY_GROUPS, getGroupsRunnable());

        requestRunnables.put(KEY_EXT_GROUPS, getExtGroupsRunnable());

        requestRunnables.put(KEY_VALUE_LIST, getValueListRunnable());


    }

    @Override
    public void run() {
        startRequest();
    }

    private void startRequest() {
        isRunning=true;

        // Includes entries that already succeeded; they are counted below instead of being
        // started.
        maxRequestCnt=requestRunnables.size();

        // Reset before the skipped entries are counted. If three entries succeeded before, the run
        // begins at 3 and needs six more successes to reach 9.
        currentRequest=0;
        Log.d(TAG,String.format("startUploadAndRequest-总共请求%d,当前请求%d", maxRequestCnt, currentRequest));

        for(int i=0; i<requestRunnables.size(); i++){
            StateRunnable sr=requestRunnables.valueAt(i);
            // Only relevant when run is called again on the same instance without
            // prepareFirstLoginRequest in between.
            if(sr.isSuccess()){
                Log.d(TAG,String.format("startUploadAndRequest-[%s]之前已完成，不再重新请求", sr.getTag()));
                currentRequest++;
            }
            else{
                sr.start();
            }
        }
    }

    private StateRunnable getUXAdsRunnable(){
        return getRequestRunnable("UXTOPAD请求", new Runnable() {
            @Override
            public void run() {
                try {

                    // The same first argument goes to updateADList, so the fetched list is stored
                    // under the value it was requested with.
                    List<AD> adList=OtherBiz.getADsSync(2,10);
                    ADMgr.INSTANCE.updateADList(adList,2);
                    // Reported only after the list is stored; any exception on the way goes to
                    // onRequestError with a friendly message.
                    onRequestSuccess(KEY_UX_TOP_AD);

                }
                catch (Exception e){
                    onRequestError(KEY_UX_TOP_AD, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, true);
    }

    private StateRunnable getFBlogTopAdsRunnable(){
        return getRequestRunnable("FBlogTop请求", new Runnable() {
            @Override
            public void run() {
                try {

                    List<AD> adList=OtherBiz.getADsSync(31,10);
                    // Same pattern as the other ad task, but with 31 as the value for both the
                    // fetch and the store.
                    ADMgr.INSTANCE.updateADList(adList,31);
                    onRequestSuccess(KEY_FBOLG_TOP_AD);

                }
                catch (Exception e){
                    onRequestError(KEY_FBOLG_TOP_AD, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, true);
    }

    private StateRunnable getGroupTypeRunnable(){
        return getRequestRunnable("GType请求", new Runnable() {
            @Override
            public void run() {
                try {

                    // The fetched types are not handled here; the task only reports whether the
                    // call threw.
                    OtherBiz.getGroupTypesSync();
                    onRequestSuccess(KEY_G_TYPE);

                }
                catch (Exception e){
                    onRequestError(KEY_G_TYPE, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, true);
    }

    private StateRunnable getMemberTypeRunnable(){
        return getRequestRunnable("MType请求", new Runnable() {
            @Override
            public void run() {
                try {

                    OtherBiz.getMemberTypesSync();
                    onRequestSuccess(KEY_M_TYPE);

                }
                catch (Exception e){
                    onRequestError(KEY_M_TYPE, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, true);
    }

    private StateRunnable getGroupsRunnable(){
        return getRequestRunnable("Groups群组请求", new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until the first emission of the groups observable.
                    List<Groups> JWGroups= SnsApi.getAllGroups().toBlocking().first();
                    // insertOrReplaceInTx writes the whole list in one transaction, overwriting
                    // rows that share a key.
                    DaoMaster.INSTANCE.getGroupDao().insertOrReplaceInTx(JWGroups);
                    onRequestSuccess(KEY_GROUPS);
                    // Posted only after the groups are saved and the success is recorded; if
                    // saving throws, no header event is sent.
                    EventCenter.Session.postResetUXHeaderTitle();
                }
                catch(Exception e){
                    onRequestError(KEY_GROUPS,ContentsKt.getFriendlyMessage(e));
                }
            }
        }, true);
    }

    private StateRunnable getExtGroupsRunnable(){
        return getRequestRunnable("EXT群组请求", new Runnable() {
            @Override
            public void run() {
                try {
                    List<Groups> ExtGrps= SnsApi.getAllExtGroups().toBlocking().first();
                    // External groups go into the same group table as ordinary groups.
                    DaoMaster.INSTANCE.getGroupDao().insertOrReplaceInTx(ExtGrps);
                    onRequestSuccess(KEY_EXT_GROUPS);
                }
                catch(Exception e){
                    onRequestError(KEY_EXT_GROUPS, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, true);
    }

    private StateRunnable getValueListRunnable(){
        return getRequestRunnable("ValueList请求", new Runnable() {
            @Override
            public void run() {
                try {

                    OtherBiz.getValueListSync();
                    onRequestSuccess(KEY_VALUE_LIST);

                }
                catch (Exception e){
                    onRequestError(KEY_VALUE_LIST, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, false);
    }

    private StateRunnable getUserFriendRunnable(){
        return getRequestRunnable("好友请求", new Runnable() {
            @Override
            public void run() {
                try {

                    UserBiz.getUserFriendsSync();
                    onRequestSuccess(KEY_USER_FRIEND);

                }
                catch (Exception e){
                    onRequestError(KEY_USER_FRIEND, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, false);
    }

    private StateRunnable getMembersRunnalbe(){
        return getRequestRunnable("Memeber请求", new Runnable() {
            @Override
            public void run() {
                try {
                    // Raw List; the item type is whatever SnsApi emits and
                    // MemberBiz.saveAfterClear accepts.
                    List members= SnsApi.getAllMember().toBlocking().first();
                    MemberBiz.saveAfterClear(members);
                    onRequestSuccess(KEY_MEMBERS);
                }
                catch(Exception e){
                    onRequestError(KEY_MEMBERS, ContentsKt.getFriendlyMessage(e));
                }
            }
        }, false);
    }


    /**
     * Every entry starts unsuccessful, so the first run starts all of them.
     */
    private StateRunnable getRequestRunnable(String tag, Runnable runnable, boolean isReUpload){
        StateRunnable rr= new StateRunnable(tag, runnable, isReUpload);
        rr.setSuccess(false);
        return rr;
    }


    /**
     * Records the failure and its message without touching currentRequest. After any failure the
     * count stays below maxRequestCnt for that run, so the all-succeeded log never appears.
     */
    private void onRequestError(int reqTag, String errorMsg){

        StateRunnable rr=requestRunnables.get(reqTag);
        if(rr!=null){
            rr.setSuccess(false);
            rr.setMsg(errorMsg);
            Log.i(TAG,"任务:"+rr.getTag()+" 执行失败-"+errorMsg);
        }

    }

    /**
     * Looks up the entry by key, marks it successful and counts it; an unregistered key is still
     * counted.
     */
    private void onRequestSuccess(int reqTag){
        StateRunnable rr=requestRunnables.get(reqTag);
        if(rr!=null){
            rr.setSuccess(true);
            Log.i(TAG,"任务:"+rr.getTag()+" 执行成功");
        }

        currentRequest++;

        // Reaching the total is only logged, for example when the count reaches 9 of 9.
        if(currentRequest==maxRequestCnt){
            Log.d(TAG,"onRequestSuccessBack-currentRequest == maxRequestCnt，所有请求成功结束");
        }
        else{
            Log.d(TAG,String.format("onRequestSuccessBack-请求继续，currentRequest =%d, maxRequestCnt=%d",currentRequest,maxRequestCnt));
        }
    }

}
