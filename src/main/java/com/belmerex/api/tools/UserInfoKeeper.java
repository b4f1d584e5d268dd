/*
 * Persists the signed-in user's profile in a single SharedPreferences file and rebuilds it on
 * demand. writeUserInfo(Context, UserInfo) copies the profile field by field into one editor and
 * commits it, storing the subject, grade and relation lists as JSON. readUserInfo(Context) reads
 * every key back into the shared AccountHelper.mUserInfo object, substituting a per-key default
 * for anything absent. Typed key-based overloads read or write single entries, and clearUserInfo
 * wipes the file. Every method accepts a null Context and then falls back to the context captured
 * from BelmerexEngineImpl when this class loaded.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.util.GradesUtil;
import com.belmerex.api.util.RelationsUtil;
import com.belmerex.api.util.SubjectsUtil;
import com.belmerex.api.util.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserInfoKeeper {
	/**
	 * Read once during class initialisation, so a later assignment to BelmerexEngineImpl.mContext
	 * is not seen here. Each method uses this context only when the caller passes null.
	 */
	private static Context mContext = BelmerexEngineImpl.mContext;
	
	/**
	 * Name of the single preferences file shared by every reader, every writer and clearUserInfo.
	 */
	private static final String DB_NAME_USER_INFO = "UserInformation";
	/** 会话 */
	public static final String KEY_SESSION = "Session";
	/** 头像 */
	public static final String KEY_AVATAR = "avatar_";
	/** 专家级别 */
	public static final String KEY_EXPERT_RANK = "expertRank_";
	/** 会员等级 */
	public static final String KEY_ACCOUNT_STATUS = "accountStatus_";
	/** 是否vip */
	public static final String KEY_VIP = "vip_";
	/** 失效日期 */
	public static final String KEY_EXPIRE_DATE = "expireDate_";
	/** 主播vip海报 */
	public static final String KEY_POSTER = "poster_";
	/** 【普通专家】是否有专家权益 */
	public static final String KEY_EXPERTVIP = "expertVip_";
	/** 【普通专家】专家权益价格 */
	public static final String KEY_EXPERTVIPPRICE = "expertVipPrice_";
	/** 【黄金专家】专家权益价格 */
	public static final String KEY_EXPERTGOLDVIPPRICE = "expertGoldVipPrice_";
	/** 描述 */
	public static final String KEY_SUMMARY = "summary_";
  	/** 首次登录标识 */
	public static final String KEY_IS_LOGIN = "isLogin_";
	
	/** 用户id */
	public static final String KEY_USER_ID = "UserID_";
	/** 用户名 */
	public static final String KEY_USER_NAME = "UserName_";
	/** 用户昵称 */
	public static final String KEY_USER_NICKNAME = "NickName_";
	/** 用户密码 */
	public static final String KEY_USER_PWD = "UserPassWord_";
	/** 设备ip地址 */
	public static final String KEY_DEVICE_IP = "DeviceIP_";
	/** 设备mac */
	public static final String KEY_DEVICE_MAC = "DeviceMac_";
	/** ***********具体参照UserInfo类 ************ */
	/**
	 * 自动登陆开关
	 */
	public static final String KEY_AUTO_LOGIN = "IsAuto_";
	/**
	 * 系统管理员标志， 管理员为1；非管理员为0
	 *//* 特权在UserInfo类里面，注时刻避免无意之间提升成admin */
	public static final String KEY_ADMIN_FLAG = "IsAdmin";
	/**
	 * 退出登陆登陆标志 退出为true；非退出为false
	 */
	public static final String KEY_IS_LOGOUT = "IsLogout_";
	/** 摄像头名称 */
	public static final String KEY_CAMERA_IP = "CameraIP_";
	/** 角色（学生或老师） */
	public static final String KEY_ROLE = "Role";
	/** 登录的用户信息封装成了JSON */
	public static final String KEY_USER_INFO_JSON = "UserInfoJson";
	/** 登录模式 */
	public static final String KEY_LOGIN_MODE = "LoginMode_";
	/** 电话号码 */
	public static final String KEY_PHONE_NUMBER = "PhoneNumber_";
	/** NODE基本url */
	public static final String KEY_NODE_BASE_URL = "NodeBaseUrl_";
	/** NODE的序列号 */
	public static final String KEY_NODE_SN = "NodeSn_";
	/** NODE的网关及端口 */
	public static final String KEY_NODE_GATEWAY = "NODEgateway_";
	/** 云平台node节点的名称 */
	public static final String KEY_NODE_NAME = "NodeName_";

	/** Cloud Session token */
	public static final String KEY_CLOUD_TOKEN = "CloudToken_";

	/** 视频下载缓存最大个数 */
	public static final String KEY_DOWNLOAD_CACHE_VIDEO = "download_cache_video";
	/** 视频下载地址 */
	public static final String KEY_DOWNLOAD_PATH = "SavePath";
	/** 设备型号 */
	public static final String KEY_DEVICE_MODEL = "DeviceModel";
	/** 是否打开Logcat调试状态 */
	public static final String KEY_LOGCAT_STATUS = "logcat_";
	/**更新版本的url的key*/
	public static final String KEY_UPDATE_VERSION_APK = "updata_apk";

	public static final String KEY_USER_DIRECT_ID = "direct_id_";

	public static final String KEY_USER_DIRECT_RTMP = "direct_rtmp_";
	/** 课程体系 */
	public static final String  KEY_SUBJECTS = "subjects_";

	/** 年级 */
	public static final String  KEY_GRADES = "grades_";
	/**
	 * 关系
	 */
	public static final String KEY_RELATIONS = "relations";
	/**
	 * 所在院校类型
	 */
	public static final String KEY_ORGANKIND = "organkind_";
	/**
	 * 所在院校id
	 */
	public static final String KEY_ORGANID = "organid_";

	/** 默认用户名 */
	public static final String DEFAULT_USER_NAME = "";
	/** 默认用户密码 */
	public static final String DEFAULT_USER_PWD = "";
	/** 默认用户id */
	public static final String DEFAULT_USER_ID = "-1";
	/** 默认设备ip */
	public static final String DEFAULT_DEVICE_IP = "";
	/** 默认设备mac */
	public static final String DEFAULT_DEVICE_MAC = "";
	/** 默认Session */
	public static final String DEFAULT_SESSION = "";
	/** 默认未退出登录 */
	public static final boolean DEFAULT_IS_LOGOUT = false;
	/** 默认自动登陆 */
	public static final boolean DEFAULT_AUTO_LOGIN = true;
	/** 默认管理员标志，0表示非管理员，1表示管理员 */
	public static final int DEFAULT_ADMIN_FLAG = 0;
	/** 默认下载地址 */
	public static final String DEFAULT_DOWNLOAD_PATH = "";
	/** 默认下载存储路径 */
	public static final String DEFAULT_DOWNLOAD_STORE_PATH = "/WeiLuBo";
	/** 手机未插入内存卡时的标识 */
	public static final String DOWNLOAD_PATH_NO_SDCARD = "NoSDCard";
	/** 默认摄像头名称 */
	public static final String DEFAULT_CAMERA_IP = "";
	/** 默认设备型号 */
	public static final String DEFAULT_DEVICE_MODEL = "";
	
	/**
	 * 功能:将用户信息写入配置文件
	 * @param context 
	 * @param userInfo 用户信息
	 * @return 执行结果：ture-操作成功/false-操作失败
	 */
	public static boolean writeUserInfo(Context context, UserInfo userInfo) {
		// Falls back to the static context, and returns false without writing anything when
		// neither a context nor a userInfo is available.
		Context mContext = (context == null) ? UserInfoKeeper.mContext: context;
		if (mContext == null || userInfo == null)
			return false;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		// All puts go into one editor and are committed once at the end, so the profile is saved
		// as a unit. The return value is commit's synchronous success flag.
		SharedPreferences.Editor editor = sharedPreferences.edit();

		/* 常规配置  **/
		editor.putString(KEY_USER_ID, userInfo.getUserId());
		editor.putString(KEY_USER_NAME, userInfo.getUserName());
		editor.putString(KEY_USER_PWD, userInfo.getUserPwd());
		editor.putString(KEY_DEVICE_IP, userInfo.getDeviceIp()); /*网关连接的IP地址*/
		editor.putInt(KEY_ROLE, userInfo.getRole());
		editor.putString(KEY_USER_INFO_JSON, userInfo.getUserInfoJson());
		editor.putString(KEY_USER_NICKNAME, userInfo.getNickname());
		editor.putInt(KEY_LOGIN_MODE, userInfo.getLoginMode());
		editor.putString(KEY_PHONE_NUMBER, userInfo.getPhoneNumber());
		editor.putString(KEY_CLOUD_TOKEN, userInfo.getToken());
		editor.putString(KEY_NODE_NAME, userInfo.getNodeName());
		editor.putString(KEY_AVATAR, userInfo.getAvatar());
		editor.putString(KEY_EXPERT_RANK, userInfo.getExpertRank());
		editor.putString(KEY_ACCOUNT_STATUS, userInfo.getAccountStatus());

		/* 可选配置  **/
		if(userInfo.getCameraIPAdd() != null) {
			// Optional fields are written only when non-null, because putString with null removes
			// the key and would erase a value saved earlier. The mandatory fields above have no
			// such guard.
			editor.putString(KEY_CAMERA_IP, userInfo.getCameraIPAdd());
		}
		if(userInfo.getDownPath() != null)
			editor.putString(KEY_DOWNLOAD_PATH, userInfo.getDownPath());
		/** 保存机型 */
		if (userInfo.getDeviceModel() != null) {
			editor.putString(KEY_DEVICE_MODEL, userInfo.getDeviceModel());
		}
		//科目 年级 关系
		if (userInfo.getSubjects() != null) {
			// Lists are stored as JSON array text via GsonTools; readUserInfo parses them back
			// element by element.
			editor.putString(KEY_SUBJECTS, GsonTools.getInstance().toJson(userInfo.getSubjects()));
		}
		if (userInfo.getGrades() != null) {
			editor.putString(KEY_GRADES, GsonTools.getInstance().toJson(userInfo.getGrades()));
		}
		if (userInfo.getRelations() != null) {
			editor.putString(KEY_RELATIONS, GsonTools.getInstance().toJson(userInfo.getRelations()));
		}
		//所在院校类型及id
		editor.putString(KEY_ORGANKIND, userInfo.getOrgankind());
		editor.putString(KEY_ORGANID, userInfo.getOrganid());
		//vip 专家
		editor.putString(KEY_VIP, userInfo.getVip());
		editor.putString(KEY_EXPIRE_DATE, userInfo.getExpireDate());
		editor.putString(KEY_POSTER, userInfo.getPoster());
		editor.putString(KEY_EXPERTVIP, userInfo.getExpertVip());
		editor.putString(KEY_EXPERTVIPPRICE, userInfo.getExpertVipPrice());
		editor.putString(KEY_EXPERTGOLDVIPPRICE, userInfo.getExpertGoldVipPrice());
		editor.putString(KEY_SUMMARY, userInfo.getSummary());
		// Session, admin flag, auto-login, logout flag, MAC address and the node URL, serial and
		// gateway are not part of this bulk write. readUserInfo still reads them, so they keep
		// whatever the key-based writers last stored.
		return editor.commit();
	}
	public static boolean clearUserInfo(Context context) {
		// Removes every key in the file, including entries that only the key-based writers set.
		// commit reports whether the removal was saved.
		Context mContext = (context == null) ? UserInfoKeeper.mContext : context;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		return editor.commit();
	}
	/**
	 * 功能:根据key将指定的UserInfo进行更新
	 * @param context
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean writeUserInfo(Context context, String key, String value) {
		// A null value returns false rather than removing the key, so this overload can set a
		// string but never delete one.
		Context mContext = (context == null) ? UserInfoKeeper.mContext : context;
		if (mContext == null || key == null || value == null)
			return false;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * The int, long and boolean overloads store the value with the matching typed put. The key
	 * must later be read with the same type, because SharedPreferences throws ClassCastException
	 * on a type mismatch; for example, KEY_ROLE is stored as an int.
	 */
	public static boolean writeUserInfo(Context context, String key, int value) {
		Context mContext = (context == null) ? UserInfoKeeper.mContext : context;
		if (mContext == null || key == null)
			return false;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static boolean writeUserInfo(Context context, String key, long value) {
		Context mContext = (context == null) ? UserInfoKeeper.mContext : context;
		if (mContext == null || key == null)
			return false;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static boolean writeUserInfo(Context context, String key, boolean value) {
		Context mContext = (context == null) ? UserInfoKeeper.mContext : context;
		if (mContext == null || key == null)
			return false;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * 功能:读取用户信息（从配置文件）
	 * @param context
	 * @return 用户类
	 */
	public static UserInfo readUserInfo(Context context) {
		// Fills and returns the shared AccountHelper.mUserInfo instance rather than a new object.
		// Every holder of that instance therefore sees the reloaded values, and earlier in-memory
		// changes to it are overwritten.
		Context mContext = (context == null) ? UserInfoKeeper.mContext : context;
		if (mContext == null)
			return null;
		
		UserInfo userInfo = AccountHelper.mUserInfo;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_NAME_USER_INFO, Context.MODE_APPEND);
		
		// Missing keys fall back to defaults, so a fresh file yields user id "-1", role and login
		// mode -1, auto-login true, and "0" for the rank, status, VIP and price fields.
		userInfo.setUserId(sharedPreferences.getString(KEY_USER_ID, DEFAULT_USER_ID));
		userInfo.setUserName(sharedPreferences.getString(KEY_USER_NAME, DEFAULT_USER_NAME));
		userInfo.setUserPwd(sharedPreferences.getString(KEY_USER_PWD, DEFAULT_USER_PWD));
		userInfo.setDeviceIp(sharedPreferences.getString(KEY_DEVICE_IP, DEFAULT_DEVICE_IP));
		userInfo.setDeviceMac(sharedPreferences.getString(KEY_DEVICE_MAC, DEFAULT_DEVICE_MAC));
		userInfo.setAutoLogin(sharedPreferences.getBoolean(KEY_AUTO_LOGIN, DEFAULT_AUTO_LOGIN));
		userInfo.setLogout(sharedPreferences.getBoolean(KEY_IS_LOGOUT, DEFAULT_IS_LOGOUT));
		userInfo.setAdmin(sharedPreferences.getInt(KEY_ADMIN_FLAG, DEFAULT_ADMIN_FLAG));
		userInfo.setSession(sharedPreferences.getString(KEY_SESSION, DEFAULT_SESSION));
		userInfo.setDownPath(sharedPreferences.getString(KEY_DOWNLOAD_PATH, DEFAULT_DOWNLOAD_PATH));
		userInfo.setDeviceModel(sharedPreferences.getString(KEY_DEVICE_MODEL, DEFAULT_DEVICE_MODEL));
		userInfo.setCameraIPAdd(sharedPreferences.getString(KEY_CAMERA_IP, DEFAULT_CAMERA_IP));
		userInfo.setRole(sharedPreferences.getInt(KEY_ROLE, -1));
		userInfo.setUserInfoJson(sharedPreferences.getString(KEY_USER_INFO_JSON, ""));
		userInfo.setNickname(sharedPreferences.getString(KEY_USER_NICKNAME, ""));
		userInfo.setLoginMode(sharedPreferences.getInt(KEY_LOGIN_MODE, -1));
		userInfo.setPhoneNumber(sharedPreferences.getString(KEY_PHONE_NUMBER, ""));
		userInfo.setNodeBaseUrl(sharedPreferences.getString(KEY_NODE_BASE_URL, ""));
		userInfo.setNodeSn(sharedPreferences.getString(KEY_NODE_SN, ""));
		userInfo.setGateway(sharedPreferences.getString(KEY_NODE_GATEWAY, ""));
		userInfo.setToken(sharedPreferences.getString(KEY_CLOUD_TOKEN, ""));
		userInfo.setNodeName(sharedPreferences.getString(KEY_NODE_NAME, ""));
		userInfo.setAvatar(sharedPreferences.getString(KEY_AVATAR, ""));
		userInfo.setExpertRank(sharedPreferences.getString(KEY_EXPERT_RANK, "0"));
		userInfo.setAccountStatus(sharedPreferences.getString(KEY_ACCOUNT_STATUS, "0"));
		userInfo.setVip(sharedPreferences.getString(KEY_VIP, "0"));
		userInfo.setExpireDate(sharedPreferences.getString(KEY_EXPIRE_DATE, ""));
		userInfo.setPoster(sharedPreferences.getString(KEY_POSTER, ""));
		userInfo.setExpertVip(sharedPreferences.getString(KEY_EXPERTVIP, "0"));
		userInfo.setExpertVipPrice(sharedPreferences.getString(KEY_EXPERTVIPPRICE, "0"));
		userInfo.setExpertGoldVipPrice(sharedPreferences.getString(KEY_EXPERTGOLDVIPPRICE, "0"));
		userInfo.setSummary(sharedPreferences.getString(KEY_SUMMARY, ""));

		//返回数据json格式
		String users = sharedPreferences.getString(KEY_SUBJECTS, "");
		String users2 = sharedPreferences.getString(KEY_GRADES, "");
		String users4 = sharedPreferences.getString(KEY_RELATIONS, "");

		//处理json数据
		List<SubjectsUtil> dwe = new ArrayList<>();
		// When the stored text is empty the setter is not called, so the instance keeps whatever
		// list it held before.
		if (!TextUtils.isEmpty(users)) {
			try {
				JSONArray aa = new JSONArray(users);
				for (int i = 0; i < aa.length(); i++) {
					// Each element is pulled back out as JSON text with getString and handed to
					// Gson. For example, a stored array of two subject objects yields two
					// SubjectsUtil entries.
					dwe.add(GsonTools.getInstance().fromJson(aa.getString(i), SubjectsUtil.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			userInfo.setSubjects(dwe);

		}
		List<GradesUtil> dwe2 = new ArrayList<>();
		if (!TextUtils.isEmpty(users2)) {
			try {
				JSONArray aa = new JSONArray(users2);
				for (int i = 0; i < aa.length(); i++) {
					dwe2.add(GsonTools.getInstance().fromJson(aa.getString(i), GradesUtil.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			userInfo.setGrades(dwe2);
		}
		List<RelationsUtil> dwe4 = new ArrayList<>();
		if (!TextUtils.isEmpty(users4)) {
			try {
				JSONArray aa = new JSONArray(users4);
				for (int i = 0; i < aa.length(); i++) {
					dwe4.add(GsonTools.getInstance().fromJson(aa.getString(i), RelationsUtil.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			userInfo.setRelations(dwe4);
		}
			userInfo.setOrgankind(sharedPreferences.getString(KEY_ORGANKIND, ""));
			userInfo.setOrganid(sharedPreferences.getString(KEY_ORGANID, "0"));
			return userInfo;
		}


	/**
	 * 功能:读取String信息（从配置文件）
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return 数据值
	 */
	public static String readUserInfo(Context context, String key,
			String defaultValue) {
		// Unlike the typed readers, this one returns null rather than the default when the context
		// or key is missing.
		Context mContext = (context == null) ? UserInfoKeeper.mContext
				: context;
		if (mContext == null || key == null)
			return null;
		// A null default is replaced by the key's built-in default. So an absent session reads as
		// an empty string, while an absent key outside getDefaultValueByKey's list still reads as
		// null.
		defaultValue = getDefaultValueByKey(key, defaultValue);
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				DB_NAME_USER_INFO, Context.MODE_APPEND);
		return sharedPreferences.getString(key, defaultValue);
	}

	public static long readUserInfo(Context context, String key,
			long defaultValue) {
		Context mContext = (context == null) ? UserInfoKeeper.mContext
				: context;
		// Here a missing context or null key returns the caller's default unchanged.
		if (mContext == null || key == null)
			return defaultValue;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				DB_NAME_USER_INFO, Context.MODE_APPEND);
		return sharedPreferences.getLong(key, defaultValue);
	}

	public static int readUserInfo(Context context, String key, int defaultValue) {
		Context mContext = (context == null) ? UserInfoKeeper.mContext
				: context;
		if (mContext == null || key == null)
			return defaultValue;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				DB_NAME_USER_INFO, Context.MODE_APPEND);
		return sharedPreferences.getInt(key, defaultValue);
	}

	public static boolean readUserInfo(Context context, String key,
			boolean defaultValue) {
		Context mContext = (context == null) ? UserInfoKeeper.mContext
				: context;
		if (mContext == null || key == null)
			return defaultValue;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				DB_NAME_USER_INFO, Context.MODE_APPEND);
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * A non-null default always wins. Only a null default is mapped, and only for the user name,
	 * password, device IP, MAC, session and download path keys, all of which map to the empty
	 * string; any other key keeps the null.
	 */
	private static String getDefaultValueByKey(String key, String defaultValue) {
		if (defaultValue != null) {
			return defaultValue;
		}
		if (key.equals(KEY_USER_NAME)) {
			defaultValue = DEFAULT_USER_NAME;
		} else if (key.equals(KEY_USER_PWD)) {
			defaultValue = DEFAULT_USER_PWD;
		} else if (key.equals(KEY_DEVICE_IP)) {
			defaultValue = DEFAULT_DEVICE_IP;
		} else if (key.equals(KEY_DEVICE_MAC)) {
			defaultValue = DEFAULT_DEVICE_MAC;
		} else if (key.equals(KEY_SESSION)) {
			defaultValue = DEFAULT_SESSION;
		} else if (key.equals(KEY_DOWNLOAD_PATH)) {
			defaultValue = DEFAULT_DOWNLOAD_PATH;
		}
		return defaultValue;
	}
}
