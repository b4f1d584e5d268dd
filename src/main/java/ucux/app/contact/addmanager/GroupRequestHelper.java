/*
 * Carries out agree and reject actions on a pending UserRequest by sending the server call that
 * matches its scene (group invite, group join request, private-group application, room follow) and
 * then recording the outcome locally. The public entry points dispatch on the request's type and
 * scene. Each handler subscribes to an API observable and shows a loading dialog in onStart. On
 * success it sets the request status to Agree or Reject, saves it with UserBiz and posts a session
 * update so request lists refresh. Accepting an invite may first fetch the group, then follow its
 * join mode into a direct add or a verification-code prompt, and a few successful joins trigger a
 * group reload.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.PMBiz;
import ucux.app.biz.UserBiz;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor;
import ucux.app.utils.AppUtil;
import ucux.biz.GroupsBeanBiz;
import ucux.core.ContentsKt;
import ucux.core.net.base.ApiException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.pm.PMSMembers;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.PmApi;
import ucux.frame.api.SnsApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.AppDataCache;

public class GroupRequestHelper {


	/**
	 * Requests with type 1 skip the scene dispatch and accept the invite straight through
	 * joinGroupByInvite with an empty Member; the listener is not used on that path. Any other
	 * type goes to agreeRequest.
	 */
	public static void onUserRequestAgreeClick(Activity context, UserRequest request, IGroupRequestListener listener) {
        if(request.getType()== 1) {
            GroupRequestHelper.agreeGroupApplyInvite(context, request, new Member());
        }else {
            agreeRequest(context, request, listener);
        }
    }

	/**
	 * Picks the handler from the request's scene value, and a scene that matches none of the four
	 * branches does nothing. Exceptions raised while starting a call are only printed, so the
	 * caller gets no failure signal.
	 */
	public static void agreeRequest(Activity context, UserRequest request, IGroupRequestListener listener)
	{
		try {
			int reqScene=request.getReqScene();
			if (reqScene==UserRequestScene.JoinGroupInvite.getValue()) {
				agreeJoinInviate(context, request, listener);
			}
			else if (reqScene==UserRequestScene.JoinGroupRequest.getValue()) {
				agreeJoinGroup(context, request);
			}
			else if (reqScene==UserRequestScene.ApplyGrpPMS.getValue()) {
				agreeJoinPMGroup(context, request);
			}
			else if (reqScene==UserRequestScene.ApplyRoomFollow.getValue()) {
				approveFollowAsync(context, request, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**通过邀请入群**/
	public static void agreeJoinInviate( final Activity context, final UserRequest request, final IGroupRequestListener listener) {
		// Uses the listener's cached group when there is one. Otherwise the group is fetched by
		// the request's BID and handed back through getGroupBack so the listener can keep it, and
		// the invite continues with the fetched group.
		Groups group=listener.getGroups();
		if(group==null){
            SnsApi.getGroupInfo(request.getBID())
                    .compose(new ApiScheduler<Groups>())
                    .subscribe(new DefaultSubscriber<Groups>() {
                        // Set in onStart before any result arrives and shared by onError and
                        // onNext, which update or close this same loading dialog.
                        SweetAlertDialog dialog;
                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(context, "准备信息中...");
                        }
                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }
                        @Override
                        public void onNext(Groups groups) {
                            listener.getGroupBack(groups);
                            agreeJoinInvite(context, request, groups, listener);
                            // Hidden only after agreeJoinInvite has returned; if the fetch fails,
                            // the dialog is handed to toError instead.
                            DialogUtil.hideDialog(dialog);
                        }
                    });
		}
		else {
			agreeJoinInvite(context, request, group, listener);
		}
	}
    /**通过邀请入群**/
	public static void agreeJoinInvite(Activity context, UserRequest request,
                                       Groups group, IGroupRequestListener listener) {
		// The join mode from GroupJoinPresenter picks the path. With 0 only an administrator can
		// add members, so the user is just told so. With 1 the current user is added at once with
		// the UID, phone and name from AppDataCache. With 2 a verification code is asked for
		// first, and any other value shows a generic failure message.
		int restJMode=GroupJoinPresenter.transformJModeForJoin(group);
		if(restJMode==0) {
			AppUtil.showTostMsg(context, "该群组已设置为管理员手动添加。");
		}
		else if(restJMode==1){
			new GroupAddMemberActivity.GroupAddMemeberHelper(context,
                    listener.getEventCode(), group).addMemeber(AppDataCache.instance().getUID()
					,AppDataCache.instance().getUser().getTel(),
					AppDataCache.instance().getUser().getName());
		}
		else if(restJMode==2){
			joinByInCode(context, group, listener);
		}
		else{
			AppUtil.showTostMsg(context, "未能正确处理请求。");
		}
	}

    /**
     * Shows a numeric-only input dialog for the group verification code. On confirm the raw text
     * is first reported to the listener, the dialog is dismissed and the code is then checked with
     * the server. Cancelling or touching outside just closes the dialog without any call.
     */
    private static void joinByInCode(final Activity mActivity, final Groups groups,
                                     final IGroupRequestListener listener) {
		InputAlertDialog dialog = new InputAlertDialog(mActivity);
		dialog.setContentText("验证码");
		dialog.setHintText("请输入加群验证码");
		dialog.setConfirmText("确认");
		dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {

			@Override
			public void onClick(InputAlertDialog sweetAlertDialog) {

				String inCode = sweetAlertDialog.getEditText();
				listener.inCodeBack(inCode);
				sweetAlertDialog.dismiss();
				checkInCodeAsync(mActivity, groups, inCode, listener);
			}
		});
		dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setCancelText("取消");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
    /**
     * Validates the entered code for the group's GID. Only on success does it start the add-member
     * step for the current user and tell them to complete their details. An empty or wrong code is
     * left to the server, whose error is shown in the loading dialog.
     */
    protected static void checkInCodeAsync(final Activity mActivity, final Groups mGroup, final String inCode , final IGroupRequestListener listener){
        SnsApi.validateGroupInCode(mGroup.getGID(),inCode)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在校验验证码...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }
                    @Override
                    public void onNext(Object o) {
                        new GroupAddMemberActivity.GroupAddMemeberHelper(mActivity, listener.getEventCode(), mGroup)
                                .addMemeber(AppDataCache.instance().getUID()
                                        , AppDataCache.instance().getUser().getTel(),
                                        AppDataCache.instance().getUser().getName());
                        AppUtil.showTostMsg(mActivity, "验证码校验成功，请补全个人信息");
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    /**
     * Callback contract for the invite path: getGroups returns a cached group, or null to force a
     * fetch. getGroupBack receives a fetched group, inCodeBack receives the typed code before it
     * is validated, and getEventCode is forwarded to the add-member helper.
     */
    public interface IGroupRequestListener {
        Groups getGroups();
        void getGroupBack(Groups groups);
        void inCodeBack(String inCode);
        int getEventCode();
    }

    /**
     * Mirror of agreeRequest for the reject side. The follow scene reuses approveFollowAsync with
     * false, and unmatched scenes do nothing.
     */
    public static void rejectRequest(Context context, UserRequest request) {
        try {
            int reqScene=request.getReqScene();
            if (reqScene==UserRequestScene.JoinGroupInvite.getValue()) {
                rejectGroupInvite(context, request);
            }
            else if (reqScene==UserRequestScene.JoinGroupRequest.getValue()) {
                rejectJoinGroup(context, request);
            }
            else if (reqScene==UserRequestScene.ApplyGrpPMS.getValue()) {
                rejectJoinPMGroup(context, request);
            }
            else if (reqScene == UserRequestScene.ApplyRoomFollow.getValue()) {
                approveFollowAsync(context, request, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only on an ApiException whose result has ret 5 and errCode 1: the request is deleted
     * from local storage and a session update is posted so it drops out of the lists. Every other
     * error leaves the stored request unchanged. The ApiResult is null-checked before its codes
     * are read.
     */
    public static void handleVolleyError(Throwable error, UserRequest request) {
        try {
            if(error instanceof ApiException){
                ApiException eX = (ApiException) error;
                if (eX.getApiResult()!=null&&eX.getApiResult().getRet()==5&&eX.getApiResult().getErrCode()==1) {
                    UserBiz.delUserRequestLocal(request);
                    EventCenter.Session.postUpdateUserRequest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**同意加入群**/
    private static void agreeJoinGroup(final Context context, final UserRequest request) {
        // Confirms the join request by ReqID. The returned member list is not used; only success
        // matters for marking the request Agree.
        SnsApi.confirmUserGroupRequest(request.getReqID())
                .compose(new ApiScheduler<List<Member>>())
                .subscribe(new DefaultSubscriber<List<Member>>() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                        // The error is shown first, and then handleVolleyError may remove the
                        // request locally.
                        GroupRequestHelper.handleVolleyError(e, request);
                    }
                    @Override
                    public void onNext(List<Member> members) {
                        // The status is saved before the update event is posted, so listeners that
                        // read storage see the new value.
                        request.setStatus(UserRequestStatus.Agree.getValue());
                        UserBiz.saveUserRequestOrReplace(request);
                        EventCenter.Session.postUpdateUserRequest();
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }
    /**拒绝加入群**/
    private static void rejectJoinGroup(final Context context, final UserRequest request) {
        // Rejects the join request by ReqID; the response body is ignored.
        SnsApi.rejectUserGroupRequest(request.getReqID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                        GroupRequestHelper.handleVolleyError(e,request);
                    }
                    @Override
                    public void onNext(Object o) {
                        request.setStatus(UserRequestStatus.Reject.getValue());
                        UserBiz.saveUserRequestOrReplace(request);
                        EventCenter.Session.postUpdateUserRequest();
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    //通过验证码加入群
    public static void agreeInviteByCodeAsync(final Activity mActivity, final Groups groups, final Member member, String inviteCode,
                                              final UserRequest uRequest) {
        // Joins with an invite code and the member details supplied by the caller. Unlike the
        // other handlers, errors are shown as a friendly message and handleVolleyError is not
        // called, so the local request is kept.
        SnsApi.joinGroupByCode(groups.getGID(), inviteCode, member)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在处理,请稍后...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog,ContentsKt.getFriendlyMessage(e));
                    }
                    @Override
                    public void onNext(Object o) {
                        // The same dialog is reused as a progress message while the group data
                        // reloads, and it closes only when the reload succeeds.
                        dialog.setContentText("加入群组成功，正在同步数据...");
                        uRequest.setStatus(UserRequestStatus.Agree.getValue());
                        UserBiz.saveUserRequestOrReplace(uRequest);
                        EventCenter.Session.postUpdateUserRequest();
                        // For a company or school group the parent PGID is reloaded instead of the
                        // group's own GID.
                        new GroupReloadProcessor(GroupsBeanBiz.isCompanyOrSchool(groups)?groups.getPGID():groups.getGID())
                                .startRequest(new GroupReloadProcessor.CallBack() {
                                    @Override
                                    public void onGroupReloadStart() {

                                    }

                                    @Override
                                    public void onGroupReloadError(@Nullable Throwable e) {
                                        AppUtil.toError(dialog, e);
                                    }

                                    @Override
                                    public void onGroupReloadSuccess() {
                                        DialogUtil.hideDialog(dialog);
                                    }
                                });
                    }
                });
    }

    //UserRequest type==1 同意邀请入群
    public static void agreeGroupApplyInvite(final Context context, final UserRequest request, Member member) {
        // Accepts the invite by ReqID with the given member, which is empty when called from
        // onUserRequestAgreeClick.
        SnsApi.joinGroupByInvite(request.getReqID(),member)
                .compose(new ApiScheduler<Boolean>())
                .subscribe(new DefaultSubscriber<Boolean>() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                        GroupRequestHelper.handleVolleyError(e, request);
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result closes the loading dialog at once and skips the reload,
                        // yet the request is still marked Agree and saved. A true result keeps the
                        // dialog open and changes its text when the reload of the request's BID
                        // group starts. The dialog then ends in a success or error state.
                        if (!aBoolean) {
                            dialog.dismiss();
                        }
                        request.setStatus(UserRequestStatus.Agree.getValue());
                        UserBiz.saveUserRequestOrReplace(request);
                        EventCenter.Session.postUpdateUserRequest();
                        if(aBoolean)
                        new GroupReloadProcessor(request.getBID()).startRequest(new GroupReloadProcessor.CallBack() {
                            @Override
                            public void onGroupReloadStart() {
                                dialog.setContentText("正在同步信息...");
                            }

                            @Override
                            public void onGroupReloadError(@Nullable Throwable ex) {
                                AppUtil.toError(dialog, ex);
                            }
                            @Override
                            public void onGroupReloadSuccess() {
                                AppUtil.toSuccess(dialog, "更新完成");
                            }

                        });
                    }
                });
    }
    /**删除邀请**/
    private static void rejectGroupInvite(final Context context, final UserRequest request){
        // Declines the invite by ReqID and marks the request Reject locally.
        SnsApi.rejectGroupInvite(request.getReqID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog,e);
                        GroupRequestHelper.handleVolleyError(e, request);
                    }
                    @Override
                    public void onNext(Object o) {
                        request.setStatus(UserRequestStatus.Reject.getValue());
                        UserBiz.saveUserRequestOrReplace(request);
                        EventCenter.Session.postUpdateUserRequest();
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

	//同意或拒绝关注
	private static void approveFollowAsync(final Context context, final UserRequest request, final boolean isAgree){
		// One call serves both answers to a follow request. isAgree is sent to the server and also
		// picks the local status, Agree or Reject. Here the dialog is hidden before the status is
		// saved.
		FBlogApi.approveFollow(request.getReqID(), isAgree)
				.compose(new ApiScheduler<Follow>())
				.subscribe(new DefaultSubscriber<Follow>() {
					SweetAlertDialog dialog;

					@Override
					public void onStart() {
						dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
					}

					@Override
					public void onError(Throwable e) {
						AppUtil.toError(dialog, e);
						GroupRequestHelper.handleVolleyError(e,request);
					}

					@Override
					public void onNext(Follow follow) {
						DialogUtil.hideDialog(dialog);
						if (isAgree) {
							request.setStatus(UserRequestStatus.Agree.getValue());
						}
						else {
							request.setStatus(UserRequestStatus.Reject.getValue());
						}
						UserBiz.saveUserRequestOrReplace(request);
						EventCenter.Session.postUpdateUserRequest();
					}
				});
	}
    //同意加入私群
    private static void agreeJoinPMGroup(final Context context, final UserRequest request) {
        // Approves the private-group application with true. When the server returns member data it
        // is stored through PMBiz before the request is marked Agree; a null result only skips
        // that store.
        PmApi.approveGrpPMSMember(request.getReqID(), true)
                .compose(new ApiScheduler<PMSMembers>())
                .subscribe(new DefaultSubscriber<PMSMembers>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                        GroupRequestHelper.handleVolleyError(e, request);
                    }

                    @Override
                    public void onNext(PMSMembers members) {
                        DialogUtil.hideDialog(dialog);
                        if(members!=null)
                            PMBiz.updataPmsMember(members);
                        request.setStatus(UserRequestStatus.Agree.getValue());
                        UserBiz.saveUserRequestOrReplace(request);
                        EventCenter.Session.postUpdateUserRequest();
                    }
                });
    }
    /**拒绝加入私群**/
    private static void rejectJoinPMGroup(final Context context, final UserRequest request) {
        // Uses the same approve call with false. Any returned member data is ignored and the
        // request is marked Reject.
        PmApi.approveGrpPMSMember(request.getReqID(), false)
                .compose(new ApiScheduler<PMSMembers>())
                .subscribe(new DefaultSubscriber<PMSMembers>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                        GroupRequestHelper.handleVolleyError(e, request);
                    }

                    @Override
                    public void onNext(PMSMembers members) {
                        DialogUtil.hideDialog(dialog);
                        request.setStatus(UserRequestStatus.Reject.getValue());
                        UserBiz.saveUserRequestOrReplace(request);
                        EventCenter.Session.postUpdateUserRequest();
                    }
                });
    }
}
