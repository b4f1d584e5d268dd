/*
 * Builds and sends requests to the Dns endpoints (path "Dns", version "v3") for topics, shows,
 * sub-task submissions, praises and comments. Each reply comes back as an Observable of its typed
 * result after ApiCheckResultFunc with the default handler has run on it. Every public method
 * first calls checkService so the shared Retrofit proxy exists. Several methods assemble a request
 * body here from plain arguments with fixed content and business type codes, and the list calls
 * fix the page size at 20.
 */
package ucux.frame.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.dns.AddTopicInfoH5;
import ucux.entity.dns.CommentH5;
import ucux.entity.dns.CommitSubTask;
import ucux.entity.dns.DnsComment;
import ucux.entity.dns.DnsTopic;
import ucux.entity.dns.DnsTopicWrapper;
import ucux.entity.dns.GTopicH5;
import ucux.entity.dns.TaskTreeDetail;
import ucux.entity.dns.TopViewModel;
import ucux.entity.dns.UserGroup;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.frame.api.impl.DNSApiService;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

public class DNSApi {

    protected static final String PATH = "Dns";
    protected static final String VERSION = "v3";

    /**
     * Shared by all calls and public, so a proxy assigned from outside is used as is; checkService
     * only fills it when null.
     */
    public static DNSApiService service;


    /**
     * Creates the proxy from ApiClient's Retrofit instance the first time any method runs while
     * the field is null, with no lock around the check.
     */
    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(DNSApiService.class);
        }
    }
    /**
     * Fills a GTopicH5 with content type 104, extended business type 6 and the given group ids,
     * then delegates to the GTopicH5 overload; callers that need other codes must build the body
     * themselves.
     */
    public static Observable<DnsTopic> addTopic(String content, List<Long>groupIds) {
        checkService();
        GTopicH5 h5=new GTopicH5();
        h5.setContent(content);
        h5.setContentType(104);
        h5.setExtBizType(6);
        h5.setGIDs(groupIds);
        return addTopic(h5);
    }
    public static Observable<DnsTopic> addTopic(GTopicH5 gTopicH5) {
        checkService();
        return service.addTopic(PATH,VERSION,gTopicH5).flatMap(new ApiCheckResultFunc<DnsTopic>(RET_DEF_HANDLER));
    }
    /**
     * Uses the same fixed content type 104 as addTopic but extended business type 3; topicId is
     * stored through setVisible and the group ids through setGids.
     */
    public static Observable<Object> addShow(String content, List<Long>groupIds,int topicId) {
        checkService();
        AddTopicInfoH5 h5=new AddTopicInfoH5();
        h5.setContent(content);
        h5.setContentType(104);
        h5.setExtBizType(3);
        h5.setVisible(topicId);
        h5.setGids(groupIds);
        return service.addShow(PATH,VERSION,h5).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
    /**
     * Sends the text with content type 104 against one sub-task id; nothing else is set on the
     * body.
     */
    public static Observable<Object> commitSubTaskTopic(String content,long subTaskId){
        checkService();
        CommitSubTask commitSubTask=new CommitSubTask();
        commitSubTask.setContent(content);
        commitSubTask.setContentType(104);
        commitSubTask.setSubTaskID(subTaskId);
        return service.commitSubTaskTopic(PATH,VERSION,commitSubTask).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
    public static Observable<List<TaskTreeDetail>> getTaskTreeDetailTree(long groupId,long topicId){
        checkService();
        return service.getTaskTreeDetailTree(PATH,VERSION,groupId,topicId).flatMap(new ApiCheckResultFunc<List<TaskTreeDetail>>(RET_DEF_HANDLER));
    }
    public static Observable<List<UserGroup>> getUserJoinGroups(){
        checkService();
        return service.getUserJoinGroups(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<UserGroup>>(RET_DEF_HANDLER));
    }

    public static Observable<DnsTopicWrapper> getTopicList(long gid, long cursor, int index){
        checkService();
        // The trailing -1 is the only difference from getPerfectTopicList, which passes 1; cursor
        // and index are forwarded untouched with a page size of 20.
        return service.getTopicList(PATH, VERSION, 20, gid, cursor, index, -1).flatMap(new ApiCheckResultFunc<DnsTopicWrapper>(RET_DEF_HANDLER));
    }

    public static Observable<DnsTopicWrapper> getPerfectTopicList(long gid, long cursor,int index){
        checkService();
        return service.getTopicList(PATH, VERSION, 20, gid, cursor,index,1).flatMap(new ApiCheckResultFunc<DnsTopicWrapper>(RET_DEF_HANDLER));
    }
    public static Observable<TopViewModel<DnsTopic>> getSubTopicList(long gid, long pid, long cursor, int index) {
        checkService();
        return service.getSubTopicList(PATH, VERSION, 20,gid,pid,cursor,index).flatMap(new ApiCheckResultFunc<TopViewModel<DnsTopic>>(RET_DEF_HANDLER));
    }

    public static Observable<Praise> addPraise(long gid, long bid, long buid){
        checkService();

        // The body is a map whose keys GID, BID and BUID are sent as named fields, so renaming a
        // key changes the request itself.
        Map<String, Long> paramMap = new HashMap<>();
        paramMap.put("GID", gid);
        paramMap.put("BID", bid);
        paramMap.put("BUID", buid);

        return service.addPraise(PATH, VERSION, paramMap).flatMap(new ApiCheckResultFunc<Praise>(RET_DEF_HANDLER));
    }

    public static Observable<Object> delPraise(long praiseID){
        checkService();
        return service.delPraise(PATH, VERSION, praiseID).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteTopic(long gid, long topicID){
        checkService();
        return service.deleteTopic(PATH, VERSION, gid, topicID).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> setTopicTop(long gid, long topicID, boolean isPage){
        checkService();
        return service.setTopicTop(PATH, VERSION, gid, topicID, isPage).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> setTopicPerfect(long gid, long topicID, boolean isPerfect){
        checkService();
        return service.setTopicPerfect(PATH, VERSION, gid, topicID, isPerfect).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<TopViewModel<DnsComment>> getMoreCmtPages(long guid, long topicID){
        checkService();
        // Requests 20 comments per page for the topic, with guid first and a fixed true as the
        // last argument.
        return service.getMoreCmtPages(PATH, VERSION, guid, 20, topicID, true).flatMap(new ApiCheckResultFunc<TopViewModel<DnsComment>>(RET_DEF_HANDLER));
    }
    
    public static Observable<DnsComment> addCommModel(CommentH5 commentH5){
        checkService();
        return service.addCommModel(PATH, VERSION, commentH5).flatMap(new ApiCheckResultFunc<DnsComment>(RET_DEF_HANDLER));
    }

    public static Observable<Object> delComment(long cmtID){
        checkService();
        return service.delComment(PATH, VERSION, cmtID).flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<DnsTopic> getTopicDetail(long topicID) {
        checkService();
        return service.getTopicDetail(PATH, VERSION, topicID).flatMap(new ApiCheckResultFunc<DnsTopic>(RET_DEF_HANDLER));
    }

    public static Observable<List<Comment>> getUserComments(long uid, long cursor) {
        checkService();
        // Page size 20 again, passed last here rather than before the ids as in the topic list
        // calls.
        return service.getUserComments(PATH, VERSION, uid, cursor, 20).flatMap(new ApiCheckResultFunc<List<Comment>>(RET_DEF_HANDLER));
    }

}
