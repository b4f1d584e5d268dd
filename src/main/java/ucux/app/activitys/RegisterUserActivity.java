/*
 * Collects a nickname and password for the phone number and verification code passed in by the
 * previous screen, then submits a registration. On start it asks the server for a region matching
 * the phone number; if one is found, it fills the region row and marks the region as
 * auto-completed. Tapping the region row opens the region picker, and so does submitting when no
 * region is set or the auto-filled one is partial; the pick comes back through onActivityResult,
 * which may call onOkClick again. The isAutoCompletion and isAutoSubmit flags carry that state
 * across the click, the picker and its result.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.Region;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.PBCache;

public class RegisterUserActivity extends BaseActivityWithSkin implements
		View.OnClickListener {

	private static final String TAG = "RegistActivity";
	/**
	 * Reference to this activity for use inside the anonymous Rx callbacks and dialog listeners,
	 * where this would mean the inner object.
	 */
	Activity mActivity = this;
	private TextView appTitle;
	private TextView headRightTxt,regionText;
	private EditText nameEdit, psdEdit, confirmPsdEdit;
	private String phoStr,codeStr;
	private String regionName = "";
	/**
	 * Zero means no region has been chosen yet; onOkClick then opens the picker instead of
	 * submitting.
	 */
	private long regionId = 0;
	private byte regionType = 1;
	private boolean isAutoCompletion = false;
	private boolean isAutoSubmit = false;//自动补全后是否自动执行提交
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_regist_user);
			applyThemeColorStatusBar();
			findViews();
			initViews();
		} catch (Exception ex) {
			AppUtil.screenLoadError(this,
					TAG + "->onCreate:", ex);
		}
	}

	@Override
	public void onSkinChanged() {
		applyThemeColorStatusBar();
	}

	private void findViews() {
		findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
		appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);

		headRightTxt = (TextView) findViewById(R.id.navMore);
		headRightTxt.setOnClickListener(this);

		regionText = (TextView) findViewById(R.id.regionText);
		regionText.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.nameEdit);

		psdEdit = (EditText) findViewById(R.id.psdEdit);
		confirmPsdEdit=(EditText) findViewById(R.id.confirmPsdEdit);
	}

	private void initViews() {
		headRightTxt.setText("完成");
		appTitle.setText("填写资料");
		// onOkClick calls trim() on both extras, so both must be present by the time the user
		// submits.
		phoStr = getIntent().getStringExtra(
				"EXTRA_PHONE_NUMBER");
		codeStr = getIntent().getStringExtra(
				"extra_string");
		getRegionAutoAsync(phoStr);
	}

	/**
	 * 根据登录账号自动补全地区信息
	 */
	private void getRegionAutoAsync(String TelNo){
		// Without a network the lookup is skipped with a toast and the region stays unset, leaving
		// the manual picker as the only way to choose one.
		if (!Util_deviceKt.isNetworkConnected(this)) {
			AppUtil.showTostMsg(this,"当前无网络连接，请检查您的网络设置。");
			return;
		}
		// On success the region's id, name and type are stored and its full name is shown. On
		// failure the error is only printed, so the region stays unset. The subscription is handed
		// to addSubscription.
		final Subscription subscription= BaseApi.getRegionByTel(TelNo)
				.compose(new ApiScheduler<Region>())//数据转换和线程调度（不含回调函数）
				.subscribe(new Action1<Region>(){//含回调函数的订阅者
					@Override
					public void call(Region region) {
						try {
							regionId = region.getRID();
							regionName = region.getName();
							regionType = region.getType();
							isAutoCompletion = true;
							regionText.setText(region.getFName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});

		addSubscription(subscription);
	}
	@Override
	public void onClick(View v) {
		try {
			int vid = v.getId();
			if (vid == ucux.bl.R.id.navBack) {
				finish();
			} else if (vid == R.id.regionText) {
				// For an auto-filled region, the picker opens at that region and passes regionType
				// + 1 (type 1 becomes 2). Otherwise it starts from the top.
				if (isAutoCompletion) {
					IntentUtil.runSelectRegionActy(RegisterUserActivity.this,
							SelectRegionActivity.REQUEST_CODE_REGION, regionName, regionId, (byte) (regionType + 1));
				} else {
					IntentUtil.runSelectRegionActy(RegisterUserActivity.this,
							SelectRegionActivity.REQUEST_CODE_REGION);
				}
			}else if (vid == R.id.navMore) {
				onOkClick();
			}
		} catch (Exception ex) {
			MtaManager.reportException(this,TAG + "->onClick："
					,ex);
			AppUtil.showExceptionMsg(this, ex);
		}
	}

	/**
	 * Exceptions thrown here, including UxException messages for bad input, go to the caller:
	 * onClick reports and shows them, while onActivityResult only prints them.
	 */
	private void onOkClick() throws NoSuchAlgorithmException, UnsupportedEncodingException, UxException {
		//验证网络
		if (!Util_deviceKt.isNetworkConnected(this)) {
			throw new UxException("当前无网络连接，请检查您的网络设置。");
		}
		//登陆前数据验证
		if (!checkInput())
			return;
		//如果补全地区信息后自动执行提交
		if (isAutoCompletion&&regionId % 100 == 0) {
			isAutoSubmit = true;
			regionText.performClick();
			return;
		}
		if (regionId==0) {
			IntentUtil.runSelectRegionActy(RegisterUserActivity.this,
					SelectRegionActivity.REQUEST_CODE_REGION);
			return;
		}
		//注册信息
		String account=phoStr.trim();//获取电话号码
		final String verificationCode=codeStr.trim();//获取验证码
		String nickName =nameEdit.getText().toString().trim();
		String pstStr = psdEdit.getText().toString().trim();//登录密码
		// Password and nickname length are checked again after checkInput, this time by throwing
		// instead of toasting. Account validity is checked only here.
		if(!InputChecker.isValidPassword(pstStr))
		{
			throw new UxException(InputChecker.getInvalidPsdTipStr());
		}
		if(!InputChecker.isValidTelNumber(account))
		{
			throw new UxException(InputChecker.getInValidAccountTipStr());//"请输入有效的手机号码'
		}
		if(nickName.length()<2||nickName.length()>10)
		{
			throw new UxException("输入的用户名过长或过短(2-10位)");
		}
		// The same wrapped hash is sent with the registration and, on success, cached as the last
		// login password.
		final String nextPsdStr = BaseApi.wrapMd5Password(pstStr);
		// onStart shows a non-cancelable progress dialog before the request runs. onNext turns
		// that same dialog into the success prompt, and onError hands it to AppUtil.toError.
		final Subscription subscription= BaseApi.register(account,verificationCode,nickName,-1,nextPsdStr,regionId)//http请求封装和数据转换（不含线程调度）
				.compose(new ApiScheduler<>())//数据转换和线程调度（不含回调函数）
				.subscribe(new Subscriber<Object>(){//含回调函数的订阅者
					SweetAlertDialog mDialog = null;
					@Override
					public void onCompleted() {

					}

					@Override
					public void onStart() {
						super.onStart();
						mDialog = new SweetAlertDialog(RegisterUserActivity.this, 5);
						mDialog.setContentText("正在提交注册信息,请稍后")
								.setCancelable(false);
						mDialog.setCanceledOnTouchOutside(false);
						mDialog.show();
					}

					@Override
					public void onError(Throwable e) {
						AppUtil.toError(mDialog, e);
					}

					@Override
					public void onNext(Object result) {
						mDialog.changeAlertType(2);
						mDialog.setContentText("注册成功")
								.setConfirmText("立即登录")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Hides the dialog, caches the account and hashed
                                        // password, then opens the login screen with the NEW_TASK
                                        // and CLEAR_TOP flags.
                                        DialogUtil.hideDialog(mDialog);
                                        PBCache.setLastLoginUserCode(account);
										PBCache.setLastLoginPsd(nextPsdStr);
										IntentUtil.runLoginActy(mActivity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									}
								});

					}
				});
		addSubscription(subscription);
	}

	/**
	 * 登陆前数据验证
	 * @return 验证结果true/false
	 */
	private boolean checkInput() {
		//姓名检查
		String nickNameStr = nameEdit.getText().toString().trim();
		// Checks stop at the first failure and show one toast. After trimming, the nickname must
		// be 2 to 10 characters, so "A" fails as too short.
		if (TextUtils.isEmpty(nickNameStr)) {
			AppUtil.showTostMsg(mActivity,"请输入姓名");
			return false;
		}
		if(nickNameStr.length()<2)
		{
			AppUtil.showTostMsg(mActivity,"输入的用户名过短（2-10位）");
			return false;
		}
		if(nickNameStr.length()>10)
		{
			AppUtil.showTostMsg(mActivity,"输入的用户名过长（2-10位）");
			return false;
		}
		//登陆密码检查
		String psdStr = psdEdit.getText().toString().trim();
		String confirmPsdStr = confirmPsdEdit.getText().toString().trim();

		if (psdStr.length()==0) {
			AppUtil.showTostMsg(mActivity,"请输入密码");
			return false;
		}
		// Each entry must pass InputChecker on its own before the equality check, so a mismatch is
		// reported only when both entries are individually valid.
		if(!InputChecker.isValidPassword(psdStr))
		{
			AppUtil.showTostMsg(mActivity,InputChecker.getInvalidPsdTipStr());
			return false;
		}
		if (confirmPsdStr.length()==0) {
			AppUtil.showTostMsg(mActivity,"请输入确认密码");
			return false;
		}
		if(!InputChecker.isValidPassword(confirmPsdStr))
		{
			AppUtil.showTostMsg(mActivity,InputChecker.getInvalidPsdTipStr());
			return false;
		}
		if (!psdStr.equals(confirmPsdStr)) {
			AppUtil.showTostMsg(mActivity,"两次输入的密码不一致");
			return false;
		}

		return true;
	}

	/** 选择地区回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		 try {
				super.onActivityResult(requestCode, resultCode, data);
				if (resultCode != RESULT_OK)
					return;
				if (requestCode == SelectRegionActivity.REQUEST_CODE_REGION) {
					//查看地区全名
					String fName = data.getStringExtra("extra_string2");
					//查看地区最后节点名称
					regionName = data.getStringExtra("extra_string");
					regionId = data.getLongExtra(
							"extra_data", 0);
					regionType = data.getByteExtra(
							"extra_type", (byte) 1);
					// After an auto-filled region, the shown text is the existing text plus a
					// space and the picked leaf name. For example, "X Y" plus "Z" gives "X Y Z".
					// The flag is then cleared, so later picks show the picker's full name
					// unchanged.
					if (isAutoCompletion) {
						isAutoCompletion = false;
						fName=regionText.getText().toString()+" "+regionName;
					}
					regionText.setText(fName);
					//在已经获取用户信息的情况下自动提交
					if (isAutoSubmit) {
						isAutoSubmit = false;
						onOkClick();
					}
				}
			} catch (Exception e) {
				// Any failure here, including validation errors from the resumed submit, is only
				// printed and is not shown to the user.
				e.printStackTrace();
			}

	}

}
