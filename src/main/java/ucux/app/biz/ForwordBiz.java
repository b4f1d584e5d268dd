/*
 * Turns a piece of shared content into an InfoContent for forwarding, or into a single text line
 * for SMS. getUXForwardInfoContent switches on source.getType() and hands off to a private helper
 * per kind. Web-page kinds store the serialized content as forward JSON, and the isSave flag
 * decides whether the description, title and a thumbnail image are copied onto the result as well.
 * forwordPMGroupVcard is a separate path that builds a vCard for a PM group and shares it through
 * PBIntentUtl.
 */
package ucux.app.biz;

import android.content.Context;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.utils.PBIntentUtl;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.uri.VCardBiz;

public class ForwordBiz {

	/**
	 * The vCard's own URL is passed as the share link.
	 */
	public static void forwordPMGroupVcard(Context context, PMSessionResult sd, ShareConfig.ShareType shareType) {
		VCardContent vcard = VCardBiz.getPMGroupVCard(sd);
		PBIntentUtl.shareContent(context, vcard, shareType, vcard.getUrl());
	}

	/**
	 * 获取用户转发的信息实体
	 *
     * @param source    原信息体
	 * @param isSave    是否填充标题和描述
     * @return          新的信息体
     */
	public static InfoContent getUXForwardInfoContent(BaseContent source, boolean isSave){
		// Each branch casts source to the class its helper expects, so getType() must match the
		// runtime class, or a ClassCastException is thrown.
		InfoContent forwardInfo = new InfoContent();
		switch (source.getType()) {
			// A single image is wrapped in a one-element list, so the result's image list holds
			// just that source object.
			case 2: {
				List<ImageContent> biList0 = new ArrayList<ImageContent>();
				biList0.add((ImageContent) source);
				forwordImageContent(forwardInfo, biList0);
				break;
			}
			case 5:
			// Both types become one attachment containing the JSON of the whole source.
			case 9:{
				forwordVoiceContent(forwardInfo, source);
				break;
			}
			case 7: {
				forwordWebPageInfo(forwardInfo, source, isSave);
				break;
			}
			case 8: {
				forwordMultiWebPageInfo(forwardInfo, source, isSave);
				break;
			}
			// Only the forward JSON is set here; no description is copied, even when isSave is
			// true.
			case 11:{
				forwardInfo.setForwordContentJson(FastJsonKt.toJson(source));
				break;
			}
			case 12:{
				forwordSingleWebPageInfo(forwardInfo, source, isSave);
				break;
			}
			// The source itself becomes the result, not a copy, so the title set below when isSave
			// is true is written onto the caller's object.
			case 101: {
				forwardInfo = (InfoContent) source;
				break;
			}
			case 102:{
				forwordInfoCmt(forwardInfo, source, isSave);
				break;
			}
			// Any other type keeps only its description, with null turned into an empty string.
			default:
				forwardInfo.setDesc(source.getDesc() == null ? "" : source.getDesc());
				break;
		}

		// Runs after the switch, so the title applies to every branch, including the one returning
		// source.
		if (isSave)
			forwardInfo.setTitle(source.getTitle() == null ? "" : source.getTitle());

		return forwardInfo;
	}

	/**
	 * For web pages the URL is appended after one space: a description "Read" with URL "u" gives
	 * "Read u". String concatenation turns a null description into the text "null" there, while
	 * other content returns a null description as is.
	 */
	public static String GetUXForwardSMS(BaseContent source){
		String msgCont;
		if (source instanceof WebPageContent){
			msgCont = source.getDesc() + " " + ((WebPageContent)source).getUrl();
		}else {
			msgCont = source.getDesc();
		}

		return msgCont;
	}

	/**
	 * The image list and description are copied whether or not isSave is set; the flag is not
	 * read.
	 */
	private static void forwordInfoCmt(InfoContent forwardInfo, BaseContent source, boolean isSave) {
		InfoCmtContent cmtContent = (InfoCmtContent)source;
		forwardInfo.setImageList(cmtContent.getImageList());
		forwardInfo.setDesc(TextUtils.isEmpty(cmtContent.getDesc()) ? "" : cmtContent.getDesc());
	}


	/**
	 * The JSON is always stored. With isSave, the description is added, and when a thumbnail
	 * exists a fresh one-image list holding only that thumbnail URL replaces any image list.
	 */
	private static void forwordWebPageInfo(InfoContent binfo, BaseContent content, boolean isSave) {
		binfo.setForwordContentJson(FastJsonKt.toJson(content));
		if (!isSave)
			return;

		WebPageContent webPage = (WebPageContent)content;
		binfo.setDesc(webPage.getDesc() == null ? "" : webPage.getDesc());
		if(!TextUtils.isEmpty(webPage.getThumbImg())){
			binfo.setImageList(new ArrayList<ImageContent>());
			ImageContent imageInfo = new ImageContent();
			imageInfo.setThumbImg(webPage.getThumbImg());
			binfo.getImageList().add(imageInfo);
		}
	}

	/**
	 * Serializes the ToWebPageContent() form, not the multi-page object; with isSave only the
	 * description is added, never a thumbnail.
	 */
	private static void forwordMultiWebPageInfo(InfoContent binfo, BaseContent content,boolean isSave) {
		MultiWebPageContent multiWeb = (MultiWebPageContent)content;
		binfo.setForwordContentJson(FastJsonKt.toJson(multiWeb.ToWebPageContent()));
		if (!isSave)
			return;

		binfo.setDesc(multiWeb.getDesc() == null ? "" : multiWeb.getDesc());
	}

	/**
	 * Same steps as forwordWebPageInfo, except that the serialized form is toWebPageContent().
	 */
	private static void forwordSingleWebPageInfo(InfoContent binfo, BaseContent content,boolean isSave) {
		SingleWebPageContent singleWeb = (SingleWebPageContent)content;
		binfo.setForwordContentJson(FastJsonKt.toJson(singleWeb.toWebPageContent()));
		if (!isSave)
			return;
		binfo.setDesc(singleWeb.getDesc() == null ? "" : singleWeb.getDesc());

		if(!TextUtils.isEmpty(singleWeb.getThumbImg())){
			binfo.setImageList(new ArrayList<ImageContent>());
			ImageContent imageInfo = new ImageContent();
			imageInfo.setThumbImg(singleWeb.getThumbImg());
			binfo.getImageList().add(imageInfo);
		}
	}

	/**
	 * The given list object is stored as is, so later changes to it show up in binfo.
	 */
	private static void forwordImageContent(InfoContent binfo, List<ImageContent> imageList) {
		binfo.setImageList(imageList);
	}

	private static void forwordVoiceContent(InfoContent binfo, BaseContent content){
		ArrayList<String> attachs = new ArrayList<>();
		attachs.add(FastJsonKt.toJson(content));
		binfo.setAttachList(attachs);
	}
}
