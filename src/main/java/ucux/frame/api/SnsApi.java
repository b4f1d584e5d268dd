/*
 * Static facade over a Retrofit-created SnsService for group, member, permission, type and
 * registration requests. Each request method first runs checkService to create the service lazily.
 * It then calls the service with the fixed PATH "sns" and VER "v3" and flatMaps the raw response
 * through an ApiCheckResultFunc, giving an Observable of the payload. The update... methods chain
 * a fetch with a SnsBiz or BaseBiz save-with-clear, so local storage is replaced by the fetched
 * list. The getAll... methods use PageRequestCreator to merge pages, starting at index 1, into one
 * list; the only shared state is the static service field, which getValueListAsync bypasses in
 * favor of BaseApi's service.
 */
package ucux.frame.api;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import ucux.frame.network.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.FuncControl;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.GroupRequest;
import ucux.entity.relation.contact.GroupJMode;
import ucux.entity.relation.contact.GroupMember;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberRelateApiModel;
import ucux.entity.relation.contact.MemberSearch;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.GroupSD;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.api.impl.SnsService;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.biz.BaseBiz;
import ucux.frame.biz.SnsBiz;
import ucux.pb.PageViewModel;

public class SnsApi {
    /**
     * Sent as the first two arguments of every service call in this class, including the BaseApi
     * call in getValueListAsync, so changing either changes all of them at once.
     */
    static final String PATH="sns";
    static final String VER="v3";
    /**
     * Created on first use by checkService and shared by every request method; because it is
     * public, an instance assigned from outside is kept and checkService will not replace it.
     */
    public static SnsService service;

    /**
     * Builds the service from ApiClient's Retrofit instance only while the field is null; every
     * method that touches service directly calls this first, otherwise the call would throw a
     * NullPointerException. The update... and getAll... methods skip it because they delegate to
     * methods that already call it.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(SnsService.class);
        }
    }

    /**
     * The third argument is passed as true; flatMap with ApiCheckResultFunc turns the raw response
     * Observable into an Observable of the permission list.
     */
    public static Observable<List<GroupPermission>> getGroupPermissionsAsync() {
        checkService();
        return service.getGroupPermissions(PATH, VER,true)
                .flatMap(new ApiCheckResultFunc<List<GroupPermission>>());
    }

    /**
     * Fetches permissions, then stores them through SnsBiz.saveGroupPermissionsWithClear before
     * passing the same list on. The save runs inside map, so it happens only when the fetch emits
     * a list, is skipped if the fetch errors, and runs on whatever scheduler delivers the result.
     */
    public static Observable<List<GroupPermission>> updateGroupPermissionsAsync() {
        return getGroupPermissionsAsync().map(new Func1<List<GroupPermission>, List<GroupPermission>>() {
            @Override
            public List<GroupPermission> call(List<GroupPermission> gpList) {
                SnsBiz.saveGroupPermissionsWithClear(gpList);
                return gpList;
            }
        });
    }

    public static Observable<List<GroupType>> getGroupTypeAsync() {
        checkService();
        return service.getGroupType(PATH, VER)
                .flatMap(new ApiCheckResultFunc<List<GroupType>>());
    }

    /**
     * Same fetch-then-save pattern as updateGroupPermissionsAsync, storing group types through
     * SnsBiz.saveGroupTypeWithClear.
     */
    public static Observable<List<GroupType>> updateGroupTypeAsync() {
        return getGroupTypeAsync().map(new Func1<List<GroupType>, List<GroupType>>() {
            @Override
            public List<GroupType> call(List<GroupType> gtList) {
                SnsBiz.saveGroupTypeWithClear(gtList);
                return gtList;
            }
        });
    }

    public static Observable<List<MemberType>> getMemberTypeAsync() {
        checkService();
        return service.getGroupMemberType(PATH, VER)
                .flatMap(new ApiCheckResultFunc<List<MemberType>>());
    }

    /**
     * Same fetch-then-save pattern, storing member types through SnsBiz.saveMemberTypeWithClear.
     */
    public static Observable<List<MemberType>> updateMemberTypeAsync() {
        return getMemberTypeAsync().map(new Func1<List<MemberType>, List<MemberType>>() {
            @Override
            public List<MemberType> call(List<MemberType> mtList) {
                SnsBiz.saveMemberTypeWithClear(mtList);
                return mtList;
            }
        });
    }

    /**
     * Unlike the lookups above, this and most group-management calls below build
     * ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER; the emitted value is the member list the
     * server returns.
     */
    public static Observable<List<Member>> setMainGuardianParentAsync(long myMid,long parentMid){
        checkService();
        return service.setMainGuardianParent(PATH, VER,myMid,parentMid)
                .flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The group id, pId, pm and pn are forwarded unchanged; the emitted Member is the one the
     * server returns.
     */
    public static Observable<Member> addGuardianParent(long gId,long pId,String pm,String pn) {
        checkService();
        return service.addGuardianParent(PATH, VER,gId,pId,pm,pn)
                    .flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<FuncControl>> getGroupFuncControlInfosAsync() {
        checkService();
        return service.getGroupFuncControlInfos(PATH, VER)
                .flatMap(new ApiCheckResultFunc<List<FuncControl>>());
    }

    /**
     * Uses flatMap with Observable.just instead of map, which still emits the one list; the save
     * through SnsBiz.saveFuncControlWithClear finishes before the list reaches subscribers.
     */
    public static Observable<List<FuncControl>> updateAllFuncControlAsync() {
        return getGroupFuncControlInfosAsync().flatMap(new Func1<List<FuncControl>, Observable<List<FuncControl>>>() {
            @Override
            public Observable<List<FuncControl>> call(List<FuncControl> fcList) {
                SnsBiz.saveFuncControlWithClear(fcList);
                return Observable.just(fcList);
            }
        });
    }

    public static Observable<List<UserFamilyMember>> getUserFamiliesAsync() {
        checkService();
        return service.getUserFamilies(PATH,VER)
                .flatMap(new ApiCheckResultFunc<List<UserFamilyMember>>());
    }

    /**
     * The payload is typed as Object and is not inspected here.
     */
    public static Observable<Object> removeParentAsync(long guardianId,long parentId){
        checkService();
        return service.removeParent(PATH,VER,guardianId,parentId)
                .flatMap(new ApiCheckResultFunc<Object>());
    }

    /**
     * The key is sent as given; no trimming or empty check happens before the request.
     */
    public static Observable<List<MemberSearch>> getSearchMembersAsync(String key){
        checkService();
        return service.getSearchMembers(PATH, VER, key)
                .flatMap(new ApiCheckResultFunc<List<MemberSearch>>());
    }

    /**
     * includeUser is forwarded to the server as a flag; the two-argument overload below passes
     * false.
     */
    public static Observable<Member> getMemberAsync(long groupId, long mid,boolean includeUser) {
        checkService();
        return service.getMember(PATH,VER,groupId,mid,includeUser)
                .flatMap(new ApiCheckResultFunc<Member>());
    }
    public static Observable<Member> getMemberAsync(long groupId, long mid) {
        return getMemberAsync(groupId,mid,false);
    }
    /**
     * name, mobile and gender are forwarded unchanged, with the same handler-less
     * ApiCheckResultFunc as the other lookups.
     */
    public static Observable<List<MemberSearch>> getMembersForInviteCodeAsync(String name, String mobile, int gender) {
        checkService();
        return service.getMembers(PATH, VER, name, mobile, gender)
                .flatMap(new ApiCheckResultFunc<List<MemberSearch>>());
    }

    /**
     * Positional registration variant. BaseApi.getDeviceApiModelString is called synchronously
     * while building the request, so any exception it throws comes out of this method before an
     * Observable is returned; the declared checked exceptions must be handled by callers.
     */
    public static Observable<User> registerUserByInitCodeAsync(String initCode,
                                                               String mname,
                                                               long mid,
                                                               String ucode,
                                                               int gender,
                                                               String uname,
                                                               String upwd,
                                                               String avatar) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        return service.registerUserByInitCode(PATH, VER, initCode, mname, mid, ucode, gender,
                uname,upwd, avatar, BaseApi.getDeviceApiModelString())
                .flatMap(new ApiCheckResultFunc<User>());
    }

    /**
     * Map-based registration variant; a null map throws a NullPointerException at containsKey.
     */
    public static Observable<User> registerUserByInitCodeAsync(Map<String,String> paramsMap)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // The caller's map is changed in place: "deviceApiModelStr" is added only when absent, so
        // a value the caller already put there is kept and sent.
        if (!paramsMap.containsKey("deviceApiModelStr"))
            paramsMap.put("deviceApiModelStr", BaseApi.getDeviceApiModelString());
        return service.registerUserByInitCode(PATH, VER,paramsMap)
                .flatMap(new ApiCheckResultFunc<User>());
    }

    private static Map<String,Object> getRegisterParamMap(String initCode,String mname,long mid,
                            String ucode,String uname,int gender,String upwd,long rid,
                            String avatar,String extra){
        Map<String,Object> params=new HashMap<>();
        params.put("initCode",initCode);
        params.put("mName",mname);
        params.put("mid",mid);
        params.put("uCode",ucode);
        params.put("uName",uname);
        params.put("gender",gender);
        params.put("uPwd",upwd);
        params.put("rid", rid);
        return params;
    }

    /**
     * Takes no arguments; the request carries only PATH and VER.
     */
    public static Observable<Object> relateUserMembersAsync(){
        checkService();
        return service.relateUserMembers(PATH,VER)
                .flatMap(new ApiCheckResultFunc<Object>());
    }

    /**
     * state is forwarded unchanged as an int.
     */
    public static Observable<List<MemberRelateApiModel>> getMyMembersAsync(int state){
        checkService();
        return service.getMyMembers(PATH,VER,state)
                .flatMap(new ApiCheckResultFunc<List<MemberRelateApiModel>>());
    }

    /**
     * Uses BaseApi.checkService and BaseApi.service rather than this class's service, while still
     * sending this class's PATH and VER, so SnsApi.checkService would not initialize the service
     * used here.
     */
    public static Observable<PageViewModel<ValueListApiModel>> getValueListAsync(final int pageSize,int pageIndex){
        BaseApi.checkService();
        return BaseApi.service.getValueList(PATH,VER,pageSize,pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<ValueListApiModel>>());
    }

    /**
     * Loads every page of value lists through PageRequestCreator, 200 items per page starting at
     * page 1, then replaces local storage with the merged list via BaseBiz.saveValueListWithClear
     * and re-emits that list.
     */
    public static Observable<List<ValueListApiModel>> updateAllValueListAsync(){
        return PageRequestCreator.create(new PageRequest<ValueListApiModel>() {
            // PageRequestCreator supplies (pageSize, pageIndex), and getValueListAsync takes them
            // in that same order, so no swap is needed here.
            @Override
            public Observable<PageViewModel<ValueListApiModel>> genApiRequest(int pageSize, int pageIndex) {
                return getValueListAsync(pageSize,pageIndex);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 200;
            }
        }).flatMap(new Func1<List<ValueListApiModel>, Observable<List<ValueListApiModel>>>() {
            @Override
            public Observable<List<ValueListApiModel>> call(List<ValueListApiModel> valueLists) {
                BaseBiz.saveValueListWithClear(valueLists);
                return Observable.just(valueLists);
            }
        });
    }

    /**
     * getGroup and getGroupInfo call different service endpoints for the same group id; both emit
     * a Groups.
     */
    public static Observable<Groups> getGroup(long groupId) {
        checkService();
        return service.getGroup(PATH, VER, groupId)
                .flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Groups> getGroupInfo(long groupId) {
        checkService();
        return service.getGroupInfo(PATH, VER, groupId)
                .flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The name, the creation scene and the Groups body go out together in one request; the emitted
     * GroupMember is what the server returns.
     */
    public static Observable<GroupMember> addGroup(String gname, CreateGroupScene scene, Groups group){
        checkService();
        return service.addGroup(PATH, VER, gname, scene, group)
                .flatMap(new ApiCheckResultFunc<GroupMember>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Groups> updateGroup(Groups group) {
        checkService();
        return service.updateGroup(PATH, VER, group)
                .flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The number is sent as a long; the server's matching Groups is emitted.
     */
    public static Observable<Groups> getGroupByCardNo(long number) {
        checkService();
        return service.getGroupByCardNo(PATH, VER, number)
                .flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * UseChatWindow is forwarded as a boolean flag together with the group and member ids.
     */
    public static Observable<Member> addGroupAdm(long groupId, long mid, boolean UseChatWindow){
        checkService();
        return service.addGroupAdm(PATH, VER, groupId, mid, UseChatWindow)
                .flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Member> removeGroupAdm(long groupId, long mid){
        checkService();
        return service.removeGroupAdm(PATH,VER, groupId, mid)
                .flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits the server's Boolean rather than an untyped Object.
     */
    public static Observable<Boolean> joinGroupByInvite(long groupId, Member member){
        checkService();
        return service.joinGroupByInvite(PATH, VER, groupId, member)
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Groups>> getSubGroups(long groupId){
        checkService();
        return service.getSubGroups(PATH, VER, groupId)
                .flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Overload that adds scene.getValue(); a null scene throws a NullPointerException before the
     * request is built.
     */
    public static Observable<List<Groups>> getSubGroups(long groupId,SearchGroupScene scene){
        checkService();
        return service.getSubGroups(PATH, VER, groupId,scene.getValue())
                .flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * scene is dereferenced the same way, so it must not be null; keyword and userId are forwarded
     * unchanged.
     */
    public static Observable<List<Groups>> getGroupByKeyWord(SearchGroupScene scene, String keyword, long userId){
        checkService();
        return service.getGroupByKeyWord(PATH, VER, scene.getValue(), keyword,userId)
                .flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<GroupRequest>> getConfirmGroupRequest(){
        checkService();
        return service.getConfirmGroupRequest(PATH, VER)
                .flatMap(new ApiCheckResultFunc<List<GroupRequest>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Groups>> getRecommendGroups(){
        checkService();
        return service.getRecommendGroups(PATH, VER)
                .flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The id list is sent as is; an empty list still makes a request.
     */
    public static Observable<List<AppSD>> getGroupSDs(List<Long> list){
        checkService();
        return service.getGroupSDs(PATH, VER, list)
                .flatMap(new ApiCheckResultFunc<List<AppSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Groups>> getGroups(long userId){
        checkService();
        return service.getGroups(PATH, VER, userId)
                .flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * permission, enable and the member id list are forwarded as given; the members the server
     * returns are emitted.
     */
    public static Observable<List<Member>> setMemberPermission(long groupId, String permission, boolean enable, List<Long> members){
        checkService();
        return service.setMemberPermission(PATH,VER,groupId,permission,enable,members)
                .flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Member>> createGroupMember(long groupId, Member member){
        checkService();
        return service.createGroupMember(PATH,VER,groupId,member)
                .flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Member>> confirmUserGroupRequest(long requestId){
        checkService();
        return service.confirmUserGroupRequest(PATH,VER,requestId)
                .flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static  Observable<Object> removeGroupMembers(long groupId,long mid){
        checkService();
        return service.removeGroupMembers(PATH, VER, groupId, mid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns a raw Observable, so callers get no payload type; the two reject methods below do
     * the same.
     */
    public static Observable relateMember(long gid){
        checkService();
        return service.relateMember(PATH, VER, gid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable rejectGroupInvite(long gid){
        checkService();
        return service.rejectGroupInvite(PATH, VER, gid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable rejectUserGroupRequest(long gid){
        checkService();
        return service.rejectUserGroupRequest(PATH, VER, gid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends the invite code together with the member body, while validateGroupInCode below sends
     * only the code.
     */
    public static Observable<Object> joinGroupByCode(long groupId, String inviteCode, Member member){
        checkService();
        return service.joinGroupByCode(PATH, VER, groupId, inviteCode,member)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> validateGroupInCode(long groupId, String inviteCode){
        checkService();
        return service.validateGroupInCode(PATH, VER, groupId, inviteCode)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * mobiles is a list here, whereas inviteUnRegisterGroupMembers takes the mobiles as a single
     * String.
     */
    public static Observable<Object> inviteJoinGroup(long groupId, String inviteCode, List<String> mobiles){
        checkService();
        return service.inviteJoinGroup(PATH, VER, groupId,inviteCode,mobiles)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Boolean> joinGroup(long gid, Member member){
        checkService();
        return service.joinGroup(PATH, VER, gid,member)
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setMemberInfo(long gid, Member member){
        checkService();
        return service.setMemberInfo(PATH, VER, gid,member)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> inviteUnRegisterGroupMembers(long groupId, String mobileList){
        checkService();
        return service.inviteUnRegisterGroupMembers(PATH, VER, groupId, mobileList)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> exitGroup(long gid){
        checkService();
        return service.exitGroup(PATH, VER, gid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteGroup(long gid){
        checkService();
        return service.deleteGroup(PATH, VER, gid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Takes (pageIndex, pageSize), the reverse of PageRequest.genApiRequest's (pageSize,
     * pageIndex); the getAll... wrappers swap them when delegating.
     */
    public static Observable<PageViewModel<Member>> getMembers(long groupId, int pageIndex, int pageSize,boolean isLoadsubGroupMember){
        checkService();
        return service.getMembers(PATH, VER, groupId, pageIndex, pageSize,isLoadsubGroupMember)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Overload without a group id; unlike the group-scoped version it builds ApiCheckResultFunc
     * without a handler.
     */
    public static Observable<PageViewModel<Member>> getMembers(int pageIndex, int pageSize){
        checkService();
        return service.getMembers(PATH,VER,pageIndex,pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Member>>());
    }

    /**
     * Fetches every member page, 500 per page from index 1, through PageRequestCreator; it passes
     * an extra true to create that getAllMembers does not.
     */
    public static Observable<List<Member>> getAllMember(){
        return PageRequestCreator.create(new PageRequest<Member>() {
            // Swaps the order when calling getMembers: with pageSize 500 and pageIndex 1 this
            // calls getMembers(1, 500), whereas passing them straight through would ask for page
            // 500 with size 1.
            @Override
            public Observable<PageViewModel<Member>> genApiRequest(int pageSize, int pageIndex) {
                return getMembers(pageIndex, pageSize);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 500;
            }
        },true);
    }

    /**
     * Same paging as getAllMember but scoped to gid; gid and isLoadsubGroupMember are final so the
     * anonymous PageRequest can capture them.
     */
    public static  Observable<List<Member>> getAllMembers(final long gid,final boolean isLoadsubGroupMember){
        return PageRequestCreator.create(new PageRequest<Member>() {
            @Override
            public Observable<PageViewModel<Member>> genApiRequest(int pageSize, int pageIndex) {
                return getMembers(gid, pageIndex, pageSize,isLoadsubGroupMember);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 500;
            }
        });
    }

    /**
     * Fetches one page of members for the given permission under groupId, with pageIndex and
     * pageSize passed straight through.
     */
    public static Observable<PageViewModel<Member>> getSubGroupMemberPermissions(
            long groupId, String permission, int pageIndex, int pageSize){
        checkService();
        return service.getSubGroupMemberPermissions(PATH,VER,groupId,permission, pageIndex, pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<GroupSD>> getInitGroupSDs(int pageIndex, int pageSize){
        checkService();
        return service.getInitGroupSDs(PATH, VER, pageIndex, pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<GroupSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Pages through initial group SDs at 200 per page from index 1, merging them into one list.
     */
    public static Observable<List<GroupSD>> getAllInitGroupSDs() {
        return PageRequestCreator.create(new PageRequest<GroupSD>() {
            @Override
            public Observable<PageViewModel<GroupSD>> genApiRequest(int pageSize, int pageIndex) {
                return getInitGroupSDs(pageIndex, pageSize);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 200;
            }
        });
    }

    public static Observable<PageViewModel<Groups>> getGroups(int pageIndex, int pageSize){
        checkService();
        return service.getGroups(PATH, VER, pageIndex,pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Pages through groups at 100 per page from index 1; getAllExtGroups below uses the same size
     * against the ext endpoint.
     */
    public static Observable<List<Groups>> getAllGroups() {
        return PageRequestCreator.create(new PageRequest<Groups>() {
            @Override
            public Observable<PageViewModel<Groups>> genApiRequest(int pageSize, int pageIndex) {
                return getGroups(pageIndex, pageSize);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 100;
            }
        });
    }

    public static Observable<PageViewModel<Groups>> getExtGroups(int pageIndex, int pageSize){
        checkService();
        return service.getExtGroups(PATH, VER, pageIndex,pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Groups>> getAllExtGroups() {
        return PageRequestCreator.create(new PageRequest<Groups>() {
            @Override
            public Observable<PageViewModel<Groups>> genApiRequest(int pageSize, int pageIndex) {
                return getExtGroups(pageIndex, pageSize);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 100;
            }
        });
    }

    public static Observable<List<GroupJMode>> getJoinGroupMode(long groupId) {
        checkService();
        return service.getJoinGroupMode(PATH, VER, groupId)
                .flatMap(new ApiCheckResultFunc<List<GroupJMode>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * gid, cacheVer, count and extParam are forwarded unchanged around the fixed page size.
     */
    public static Observable<PageViewModel<Member>> getNoCacheMembers(long gid, long cacheVer,
                                                                   int count, String extParam) {
        checkService();
        // page size is fixed at 20
        return service.getNoCacheMembers(PATH,VER,gid,cacheVer,20, count, extParam)
                .flatMap(new ApiCheckResultFunc<PageViewModel<Member>>(ApiConfig.RET_DEF_HANDLER));
    }
}
