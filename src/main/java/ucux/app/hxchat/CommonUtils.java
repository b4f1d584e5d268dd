/*
 * Static helpers for the chat screens: checking network and storage state, building the one-line
 * summary of a message shown in conversation lists, and loading, scaling and opening message
 * images. getMessageDigest picks a text for each message type. For group chats it then wraps that
 * text with the sender name, using an at-mention format found by scanning the conversation's
 * unread messages. Image display uses ImageCache for local thumbnails and otherwise hands off to
 * the message's LoadImageTask. Tapping an image gathers the image messages of a list into a
 * ScanEntity and opens the image viewer at the tapped one. measure reads a screen width that
 * SetScreenWith stores, which is 0 until that runs.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.fenrovio.integration.converter.FastJsonKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.session.mp.MP;
import ucux.entity.session.pm.Forward;
import ucux.impl.chat.IPM;
import ucux.mgr.cache.AppDataCache;

public class CommonUtils {

	/**
	 * Returns true only when a context is given and an active network reports itself available; a
	 * null context or no active network gives false.
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so read-only mounts and every other storage state give
	 * false.
	 */
	public static boolean isExitsSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * A forward whose content decodes to the revoked type returns the revoke description at once.
	 * Otherwise the message type chooses a resource string or the message text. An unknown type
	 * returns an empty string before any group-chat handling.
	 */
	public static String getMessageDigest(EMMessage message, Context context) throws EaseMobException {
        Forward forward  = MessageTranslateUtil.TranformForward(new EMPM(context,message));
        if(forward!=null && !TextUtils.isEmpty(forward.getCont())) {
            BaseContent baseContent = BaseContent.toRealContent(forward.getCont());
            // content type 103 marks a revoked message
            if (baseContent != null && baseContent.getType() == 103) {
                return new UxChatPresenter().getRevokeDesc(message, context);
            }
        }
        String digest = "";
		switch (message.getType()) {
		case LOCATION:
            // Received locations return a fixed string right away, so they skip the group-chat
            // sender wrapping below; sent locations get a prefix and go on.
            if (message.direct == EMMessage.Direct.RECEIVE) {
                return getStrng(context, R.string.location_recive);
            }
			digest = getStrng(context, R.string.location_prefix);
			break;
		case IMAGE:
			digest = getStrng(context, R.string.picture);
			break;
		case VOICE:
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO:
			digest = getStrng(context, R.string.video);
			break;
		case TXT:
			// Voice and video call records are plain text messages marked by a boolean attribute;
			// the call label is put in front of the body text.
			if (message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, false)){
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
			}else if(message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_VIDEO_CALL,false)){
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.video_call) + txtBody.getMessage();
			}else{
				// A message carrying the UCUX_MESSAGE attribute holds structured content. When
				// that content cannot be decoded, the raw text body is used instead.
				if(message.getStringAttribute(Constant.UCUX_MESSAGE) != null){
					BaseContent tempContent = MessageTranslateUtil.TranformBasecont(message, new MP());
					if(tempContent != null){
						// types 7, 12 and 8 show their title, type 9 is a file
						if(tempContent.getType() == 7 || tempContent.getType() == 12 || tempContent.getType() == 8) {
							digest = tempContent.getTitle();
						}
                        else if(tempContent.getType() == 9)
                            digest = "文件";
						else
							digest = tempContent.getDesc();
					}else{
                        TextMessageBody txtBody = (TextMessageBody) message.getBody();
                        digest = txtBody.getMessage();
					}
				}else{
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				}
			}
			break;
            case FILE:
                digest = getStrng(context, R.string.file);
                break;
		default:
			System.err.println("error, unknow type");
			return "";
		}


        // For group chats the digest is rebuilt from the sender name and the text through one of
        // two format strings, with both parts HTML-escaped. Any exception here is caught and
        // printed, and the unwrapped digest is returned.
        if(message.getChatType() == EMMessage.ChatType.GroupChat){
            try {
                long uid = AppDataCache.instance().getUID();
                EMConversation conversation = EMChatManager.getInstance().getConversation(message.getTo());
                boolean hasAt = false;
                // The conversation is looked up by the message's recipient, and its loaded
                // messages are scanned only while it has unread ones. A message matches when it is
                // unread and its at-list holds 0, which matches any user, or the current non-zero
                // uid. Example: a list [0] matches everyone, and a list [42] matches only uid 42.
                if (conversation.getUnreadMsgCount() != 0) {
                    for (EMMessage m : conversation.getAllMessages()) {
                        String em_at_list = m.getStringAttribute(Constant.EM_AT_LIST, null);
                        if(!TextUtils.isEmpty(em_at_list)){
                            List<Long> list = FastJsonKt.toObjectList(em_at_list, Long.class);
                            if (m.isUnread() && (list.contains(0L) || (uid != 0 && list.contains(uid)))) {
                                hasAt = true;
                                break;
                            }
                        }
                    }
                }
                // The sender name comes from the forward translation of this message, not from the
                // message that matched the at-check.
                Forward f = MessageTranslateUtil.TranformForward(message);
                if (hasAt)
                    digest = String.format(UXApp.instance().getResources().getString(R.string.format_em_at), TextUtils.htmlEncode(f.getName()), TextUtils.htmlEncode(digest));
                else
                    digest = String.format(UXApp.instance().getResources().getString(R.string.format_em_not_at), TextUtils.htmlEncode(f.getName()), TextUtils.htmlEncode(digest));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return digest;
	}

	static String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Asks for a single running task and returns the class name of its top activity, or an empty
	 * string when the system returns a null list.
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).getClassName();
		else
			return "";
	}



	/**
	 * When the chat type is XGCHAT and direct() is false, an http thumbnail goes to ImageLoader,
	 * and a local path is decoded once and then kept in ImageCache under that path. Every other
	 * message only checks the cache. If no bitmap results, which includes the ImageLoader branch,
	 * LoadImageTask starts with the thumbnail, local and remote paths. Both branches return true.
	 */
	public static boolean showImageView(Activity context, String thumbpath, ImageView iv, String localFullSizePath, String remoteDir, IPM iPM) {
		EMLog.d("###", "local = " + localFullSizePath + " remote: " + remoteDir );
		Bitmap bitmap=null;
		if(thumbpath != null && (iPM.getInitType() == IPM.CHAT.XGCHAT && !iPM.direct())){
			if (thumbpath.contains("http")){
				ImageLoader.loadProfile(thumbpath, iv);
			}else {
				// Cancels any pending ImageLoader request on this view so it cannot replace the
				// bitmap set from the local file.
				ImageLoader.cancel(iv);
				if(ImageCache.getInstance().get(thumbpath) == null){
					bitmap = getBitmap(context, thumbpath);
					ImageCache.getInstance().put(thumbpath, bitmap);
				}else {
					bitmap = ImageCache.getInstance().get(thumbpath);
				}
			}
		}else {
			bitmap=ImageCache.getInstance().get(thumbpath);
		}
		if (bitmap!=null) {
			iv.setImageBitmap(bitmap);
			return true;
		} else {
			iPM.LoadImageTask(thumbpath, localFullSizePath, remoteDir, iPM.getChatType(), iv, context);
			return true;
		}
	}
	/**
	 * Decodes the file scaled toward one eighth of the screen in each dimension; for example, a
	 * 1080x1920 screen asks for about 135x240.
	 */
	public static Bitmap getBitmap(Activity context,  String thumbpath) {
		Bitmap bitmap=null;
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		bitmap=com.easemob.util.ImageUtils.decodeScaleImage(thumbpath, metrics.widthPixels/8, metrics.heightPixels/8);
		return bitmap;
	}
	/**
	 * Opens the viewer on one image at index 0, with deletion off and a single save action. The
	 * URL fills both item paths with flag 0. showLocalBitMap instead passes the path, null and
	 * flag 1, the same remote/local split the list handlers use.
	 */
	public static void showBitMap(String durl, Activity context){
		ScanEntity scanEntity = new ScanEntity();
		scanEntity.setFirstPosition(0);
		scanEntity.setCanDel(false);
		List<String> actions = new ArrayList<String>();
		actions.add("保存图片到本地");
		scanEntity.setActions(actions);
		List<ScanItem> items = new ArrayList<ScanItem>(1);
		items.add(new ScanItem(R.drawable.ph_square_img, durl, durl,0));
		scanEntity.setItems(items);
		PBIntentUtl.runImageScan(context, scanEntity);

	}
	public static void showLocalBitMap(String path, Activity context){
		ScanEntity scanEntity = new ScanEntity();
		scanEntity.setFirstPosition(0);
		scanEntity.setCanDel(false);
		List<String> actions = new ArrayList<String>();
		actions.add("保存图片到本地");
		scanEntity.setActions(actions);
		List<ScanItem> items = new ArrayList<ScanItem>(1);
		items.add(new ScanItem(R.drawable.ph_square_img, path, null,1));
		scanEntity.setItems(items);
		PBIntentUtl.runImageScan(context, scanEntity);
	}

	/**
	 * Images wider than 75% of the stored screen width shrink by 0.7. After that, images narrower
	 * than 30% grow by 1.5, and this second check reads the possibly shrunk bitmap. On a 1000 px
	 * screen, 800 px becomes 560, 200 px becomes 300, and 500 px stays as it is. With a stored
	 * width of 0, every bitmap with a width above 0 shrinks and none grows.
	 */
	public static Bitmap measure(Bitmap bitmap) {
		if(bitmap== null)
			return bitmap;
		int imgWidth = bitmap.getWidth();
		float ScreenWith = CommonUtils.getScreenWith();
		if(ScreenWith*0.75*1.0 < bitmap.getWidth())
			bitmap = zoomImage(bitmap, 0.7f);
		if(CommonUtils.getScreenWith()*0.3*1.0 > bitmap.getWidth()){
			bitmap = zoomImage(bitmap, 1.5f);
		}
		return bitmap;
	}
	/**
	 * Scales both axes by the same factor through a matrix, with filtering turned on, over the
	 * full source area.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, float f) {
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(f, f);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		return bitmap;
	}
	/**
	 * Screen width in pixels as stored by SetScreenWith; 0 until that method runs.
	 */
	private static float mWith;

	public static float getScreenWith(){
		return mWith;
	}

	public static void SetScreenWith(Activity c) {
		mWith = c.getWindowManager().getDefaultDisplay().getWidth();
	}
	/**
	 * Gathers the type-2 (image) messages in list order and casts each one to EMPM. Each message
	 * becomes a viewer item, built from its ImageMessageBody, or from its ImageContent when the
	 * body is of another type. The viewer then opens at the tapped message. The read
	 * acknowledgement is sent for the tapped message iPM when its direct() is true, and failures
	 * are only printed.
	 */
	public static void ImageOnclick(List<IPM> ucuxMessages, IPM iPM, Activity context){
		List<IPM> imgList = new ArrayList<IPM>();

		for(int i = 0; i < ucuxMessages.size(); i++){
			IPM temp = ucuxMessages.get(i);
			if(temp.getType() == 2){
				imgList.add(temp);
				try {
					if(iPM.direct()) {
						EMChatManager.getInstance().ackMessageRead(iPM.getFrom(), iPM.getMsgId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		ScanEntity scanEntity = new ScanEntity();
		List<String> actions = new ArrayList<String>();
		List<ScanItem> items = new ArrayList<ScanItem>();
		actions.add("保存图片到本地");
		for(int i = 0; i < imgList.size(); i++){
			EMPM ucuxMessage = (EMPM)imgList.get(i);
			MessageBody body  = ucuxMessage.getbody();
			ImageMessageBody imImg;
			if(body instanceof ImageMessageBody){
				imImg = (ImageMessageBody) body;
			}else{
				if(ucuxMessage.getBaseContent() != null) {
					imImg = new ImageMessageBody();
					ImageContent img = (ImageContent)ucuxMessage.getBaseContent();
					imImg.setRemoteUrl(img.getLUrl());
					imImg.setThumbnailUrl(img.getThumbImg());
				}else{
					imImg = new ImageMessageBody();
				}
			}
			// A remote URL wins unless it is empty or the text "null", giving a remote item (flag
			// 0). Otherwise a local path gives a local item (flag 1). A message with neither adds
			// no item.
			if(!TextUtils.isEmpty(imImg.getRemoteUrl()) && !imImg.getRemoteUrl().equals("null"))
				items.add(new ScanItem(R.drawable.ph_square_img, imImg.getThumbnailUrl(), imImg.getRemoteUrl(),0));
			else if(!TextUtils.isEmpty(imImg.getLocalUrl()))
				items.add(new ScanItem(R.drawable.ph_square_img, imImg.getLocalUrl(), imImg.getLocalUrl(),1));
			// The start position is the tapped message's index among the image messages, matched
			// by message id.
			if(imgList.get(i).getMsgId().equals(iPM.getMsgId()))
				scanEntity.setFirstPosition(i);
		}
		scanEntity.setCanDel(false);
		scanEntity.setActions(actions);
		scanEntity.setItems(items);
		PBIntentUtl.runImageScan(context, scanEntity);
	}
	/**
	 * Same viewer flow for XGMP messages, whose content is cast to ImageContent and which send no
	 * read acknowledgement. The source used is the local file as a file URI, then the full remote
	 * URL, then the thumbnail; with none of these, no item is added.
	 */
	public static void ImageOnclick_xg(List<IPM> ucuxMessages, IPM iPM, Activity context){
		List<IPM> imgList = new ArrayList<IPM>();

		for(int i = 0; i < ucuxMessages.size(); i++){
			IPM temp = ucuxMessages.get(i);
			if(temp.getType() == 2){
				imgList.add(temp);
			}
		}
		ScanEntity scanEntity = new ScanEntity();
		List<String> actions = new ArrayList<String>();
		List<ScanItem> items = new ArrayList<ScanItem>();
		actions.add("保存图片到本地");
		for(int i = 0; i < imgList.size(); i++){
			XGMP ucuxMessage = (XGMP)imgList.get(i);
			ImageContent body = (ImageContent) ucuxMessage.getBaseContent();
			if(!TextUtils.isEmpty(body.getLocalPath())){
				String localPath = body.getLocalPath();
				String localUri = Uri.fromFile(new File((localPath))).toString();
				items.add(new ScanItem(R.drawable.ph_square_img, localUri, null,1));
			}else if(!TextUtils.isEmpty(body.getLUrl())) {
				String remoteUrl = body.getLUrl();
				items.add(new ScanItem(R.drawable.ph_square_img, remoteUrl, null,0));
			}else if(!TextUtils.isEmpty(body.getThumbImg())){
				String remoteUrl = body.getThumbImg();
				items.add(new ScanItem(R.drawable.ph_square_img, remoteUrl, null,0));
			}
			if(imgList.get(i).getMsgId().equals(iPM.getMsgId()))
				scanEntity.setFirstPosition(i);
		}
		scanEntity.setCanDel(false);
		scanEntity.setActions(actions);
		scanEntity.setItems(items);
		PBIntentUtl.runImageScan(context, scanEntity);
	}
}
