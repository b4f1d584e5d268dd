/*
 * Background service that reads a Topic parcel from the "extra_data" extra, passes it to send, and
 * holds the upload helpers for its attachments. Each upload helper wraps a blocking upload in an
 * Observable on the io scheduler and, on success, rewrites the content object in place so it
 * points at the server copy instead of the local file. uploadImageList starts one upload per image
 * and gathers the results into one list. sendFailed re-saves the topic into its draft with status
 * 2, and sendSuccess deletes the draft.
 */
package ucux.app.circle;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.app.biz.DraftBoxBiz;
import ucux.app.sns.fblog.FblogSupport;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.DraftBox;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.VoiceContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;
import ucux.model.sns.fblog.Topic;

@Deprecated
public class TopicSendService extends IntentService
{
    /**
     * IntentService needs a public no-argument constructor so the system can create it; the class
     * name becomes the worker thread's name.
     */
    public TopicSendService() {
        super(TopicSendService.class.getName());
    }

	public TopicSendService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any exception from reading the extras or sending is swallowed, so a bad intent ends
		// without a visible error.
		try {
			Bundle bundle = intent.getExtras();
			if (null == bundle || !bundle.containsKey("extra_data"))
				return;

			Topic topic = bundle.getParcelable("extra_data");
			if (null != topic) {
				send(topic);
			}
		} catch (Exception e) {
		}
	}

	private List<ImageContent> filterUploadImageList(List<ImageContent> imageList) {
		List<ImageContent> uploadList = new ArrayList<>();
		if (!Util_collectionKt.isNullOrEmpty(imageList)) {
			for (ImageContent ic : imageList) {
				// An image with no local path but a thumbnail URL counts as already uploaded and
				// is skipped; every other image, even one with neither value, is kept for upload.
				if (TextUtils.isEmpty(ic.getLocalPath()) && !TextUtils.isEmpty(ic.getThumbImg()))
					continue;
				uploadList.add(ic);
			}
		}
		return uploadList;
	}

	private Observable<ImageContent> uploadImage(final ImageContent ic,
			final AttachmentProcessInfo processInfo) {
		return rx.Observable.create(new rx.Observable.OnSubscribe<AttachmentApi>() {
			@Override
			public void call(Subscriber<? super AttachmentApi> subscriber) {
				try {
					// The image bytes are read from the local file and uploaded under the fixed
					// name "a.jpg".
					byte[] data = BitmapUtilKt.getBitmapData(ic.getLocalPath());
					AttachmentApi attachment = BaseApi.uploadFileAsync(processInfo, "a.jpg", data)
							.toBlocking()
							.first();
					subscriber.onNext(attachment);
				} catch (Exception e) {
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).map(new Func1<AttachmentApi, ImageContent>() {
			@Override
			public ImageContent call(AttachmentApi attachmentApi) {
				if (null != attachmentApi) {
					ic.setThumbImg(attachmentApi.getThumbUrl());// 此属性复用为上传成功后，返回的缩略图地址
					ic.setLUrl(attachmentApi.getUrl());// 此属性复用为上传成功后，返回的原图地址
					// Emptying the local path, with the thumbnail now set, makes
					// filterUploadImageList skip this image on a later pass.
					ic.setLocalPath("");
					ic.setSchemaPath("");
					ic.setWidth(attachmentApi.getSWidth());
					ic.setHeight(attachmentApi.getSHeight());
				}
				return ic;
			}
		}).subscribeOn(Schedulers.io());
	}

	private Observable<VideoContent> uploadVideoThumbImage(final VideoContent vc) {
		// The video thumbnail always uses the single-picture processing info.
		final AttachmentProcessInfo processInfo = AttachmentBiz.createSinglePictureAttachInfo(Scence.Fblog);

		return rx.Observable.create(new rx.Observable.OnSubscribe<AttachmentApi>() {
			@Override
			public void call(Subscriber<? super AttachmentApi> subscriber) {
				try {
					byte[] data = BitmapUtilKt.getBitmapData(vc.getLocalThumbUrl());
					AttachmentApi attachment = BaseApi.uploadFileAsync(processInfo, "a.jpg", data)
							.toBlocking()
							.first();
					subscriber.onNext(attachment);
				} catch (Exception e) {
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).map(new Func1<AttachmentApi, VideoContent>() {
			@Override
			public VideoContent call(AttachmentApi attachmentApi) {
				if (null != attachmentApi) {
					vc.setThumbImg(attachmentApi.getThumbUrl());// 此属性复用为上传成功后，返回的缩略图地址
					vc.setWidth(attachmentApi.getSWidth());
					vc.setHeight(attachmentApi.getSHeight());
				}
				return vc;
			}
		}).subscribeOn(Schedulers.io());
	}

	private Observable<VoiceContent> uploadVoiceContent(final VoiceContent vc) {
		File file = new File(vc.LocalPath);
		// A missing recording fails the stream at once, before any upload starts.
		if (!file.exists())
			return rx.Observable.error(new Exception("录音文件不存在，无法上传."));

		return BaseApi.uploadVoiceAsync(Scence.Fblog.name(), file.getName(), file)
				.map(new Func1<AttachmentApi, VoiceContent>() {
					@Override
					public VoiceContent call(AttachmentApi attachmentApi) {
						if (null != attachmentApi) {
							vc.DataUrl = attachmentApi.getUrl();
							// After upload DataUrl holds the server address and the emptied
							// LocalPath marks the voice clip as sent.
							vc.LocalPath = "";
						}

						return vc;
					}
				}).subscribeOn(Schedulers.io());
	}

	private Observable<List<ImageContent>> uploadImageList(List<ImageContent> list) {
		boolean isSimpleImage = false;
		// Exactly one image uses the single-picture processing info; with two or more, every image
		// uses the multi-picture info.
		if (1 == list.size())
			isSimpleImage = true;

		List<Observable<ImageContent>> observables = new ArrayList<>();
		for (ImageContent ic : list) {
			final AttachmentProcessInfo processInfo = isSimpleImage ? AttachmentBiz.createSinglePictureAttachInfo(Scence.Fblog)
					: AttachmentBiz.createPictureAttachInfo(Scence.Fblog);
			observables.add(uploadImage(ic, processInfo));
		}

		// merge runs the uploads together, so results may arrive in completion order rather than
		// input order; buffer(list.size()) emits one list after all N arrive, e.g. three images
		// give one list of three after the third upload finishes.
		return Observable.merge(observables).buffer(list.size());
	}

	private void sendFailed(Throwable e, Topic topic, DraftBox draftBox) {
		// 保存草稿
		if (null != draftBox && null != draftBox.getId()) {
			// The topic's content is replaced by its JSON form before the whole topic is
			// serialized into the draft's value.
			String draftBoxContent = FastJsonKt.toJson(FblogSupport.getTopicInfoContent(topic));
			topic.setCont(draftBoxContent);

			draftBox.setValue(FastJsonKt.toJson(topic));
			draftBox.setStatus(2);
			DraftBoxBiz.update(draftBox);
		}
	}

	private void sendSuccess(Topic topic, DraftBox draftBox){
		if (null != draftBox && null != draftBox.getId()) {
			// Drafts without an id are left untouched.
			DraftBoxBiz.delete(draftBox.getId());
		}
	}

	public void send(Topic topic) {
	}
}
