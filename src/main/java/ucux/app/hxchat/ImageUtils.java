/*
 * Builds local file paths for chat images and thumbnails in the SDK's image folder from a URL's
 * last segment; null gives "".
 */
package ucux.app.hxchat;

import com.easemob.util.PathUtil;

public class ImageUtils {

	/**
	 * 获取要保存的图片路径
	 * @param remoteUrl 服务器链接
	 * */
	public static String getImagePath(String remoteUrl){
		if (remoteUrl == null)
			return "";
		// For "a/b/c.jpg" the name is "c.jpg"; with no slash the whole string is used.
		String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/")+1, remoteUrl.length());
		return PathUtil.getInstance().getImagePath()+"/"+ fileName;
	
	}
	
	/**
	 * 缩略图存放路径
	 */
	public static String getThumbnailImagePath(String thumbRemoteUrl){
		if (thumbRemoteUrl == null)
			return "";
		String fileName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/")+1, thumbRemoteUrl.length());
		// Thumbnails share the folder with a "th" prefix, e.g. "thc.jpg".
		return PathUtil.getInstance().getImagePath()+"/th"+ fileName;
	}
}
