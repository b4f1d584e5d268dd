/*
 * Walks a chapter's poster and every knowledge point in its kplist, recording each local file that
 * must be uploaded into the caller's filePaths map under a type tag, and collecting distinct clip
 * media paths into videoPaths with an audio-only flag. Both collections belong to the caller and
 * are changed in place, so they carry the results out once run returns. After collecting, each
 * media path is turned into an idx file through FFmpegTools and that file is uploaded
 * synchronously. run stops with false on the first failure.
 */
package com.belmerex.api.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.api.UploadFileHelper;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Clips;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.util.UserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 整理需要上传的资源,并生成idx
 */

public class UploadArrangeResources 
{
    private  static  final String  TAG = UploadArrangeResources.class.getSimpleName();
    private UserInfo mUserInfo;
    private Chapter mChapter;
    private Map<String, String> filePaths;
    /**
     * Each pair holds an audio-only flag and a local media path. run only appends to this list and
     * never clears it, so entries the caller supplied are kept, are checked for duplicates, and
     * also get idx files.
     */
    private List<Pair<Boolean,String>> videoPaths;//第一个代表是否为纯音频video


    public UploadArrangeResources(UserInfo userInfo,Chapter chapter, Map<String, String> filePaths,
                                  List<Pair<Boolean,String> > videoPaths) {
        this.filePaths = filePaths;
        this.videoPaths = videoPaths;
        mChapter = chapter;
        mUserInfo = userInfo;
    }

    /**
     * Returns true only when every entry in videoPaths produced an idx path and its upload did not
     * throw. kplist, each clip list, and each clip's content and slide are dereferenced without
     * null checks, so the caller must supply them non-null.
     */
    public boolean run() {
        String poster = mChapter.getPoster();
        MyLog.i(TAG, "课时封面:" + poster);
        if (!TextUtils.isEmpty(poster)) {
            String fileType = FileTools.getFileType(poster);
            MyLog.i(TAG, fileType);

            // A path whose type cannot be determined is tagged "pic". filePaths is keyed by path,
            // so a path reached twice keeps only the tag written last.
            if (TextUtils.isEmpty(fileType)) {
                filePaths.put(poster, "pic");
            } else {
                filePaths.put(poster, fileType);
            }
        }

        String video_url = mChapter.getVideo_url();
        // The merged video path is only logged here and is not added to filePaths.
        MyLog.i(TAG, "这个是整合后的视频路径?:" + video_url);

        List<Kplist> kplist = mChapter.getKplist();
        // 每个知识点判断重复
        for (int i = 0; i < kplist.size(); i++) {
            Kplist kplistItem = kplist.get(i);

            String image = kplistItem.getImage();
            MyLog.i(TAG, "知识点的封面:" + image);
            if (!TextUtils.isEmpty(image)) {
                String fileType = FileTools.getFileType(image);
                MyLog.i(TAG, fileType);

                if (TextUtils.isEmpty(fileType)) {
                    filePaths.put(image, "pic");
                } else {
                    filePaths.put(image, fileType);
                }
            }

            String kplistPoster = kplistItem.getPoster();
            MyLog.i(TAG, "知识点的封面:" + kplistPoster);
            if (!TextUtils.isEmpty(kplistPoster)) {
                String fileType = FileTools.getFileType(kplistPoster);
                MyLog.i(TAG, fileType);

                if (TextUtils.isEmpty(fileType)) {
                    filePaths.put(kplistPoster, "pic");
                } else {
                    filePaths.put(kplistPoster, fileType);
                }
            }

            String assist_url = kplistItem.getAssist_url();
            MyLog.i(TAG, "pdf:" + assist_url);

            if (!TextUtils.isEmpty(assist_url)) {
                File file = new File(assist_url);
                // Unlike images, the assist file is queued only when it exists on disk as a
                // regular file, so a path already uploaded or never saved locally is skipped.
                if (file.exists() && !file.isDirectory()) {
                    String fileType = FileTools.getFileType(assist_url);
                    MyLog.i(TAG, fileType);

                    if (TextUtils.isEmpty(fileType)) {
                        filePaths.put(assist_url, "pic");
                    } else {
                        filePaths.put(assist_url, fileType);
                    }
                }
            }

            List<Clips> clips = kplistItem.getClips();

            MyLog.i(TAG, "知识元数组长度:" + clips.size());

            for (int j = 0; j < clips.size(); j++) {
                Clips clips1 = clips.get(j);

                String thumbnail = clips1.getThumbnail();
                MyLog.i(TAG, "知识元截图:" + thumbnail);
                if (!TextUtils.isEmpty(thumbnail)) {
                    String fileType = FileTools.getFileType(thumbnail);
                    MyLog.i(TAG, fileType);

                    if (TextUtils.isEmpty(fileType)) {
                        filePaths.put(thumbnail, "pic");
                    } else {
                        filePaths.put(thumbnail, fileType);
                    }
                }


                String pdf = clips1.getContent().getSlide().getFile();
                MyLog.i(TAG, "知识元pdf文件:" + pdf);
                if (!TextUtils.isEmpty(pdf)) {
                    File file = new File(pdf);
                    // The slide file must exist but is not tested for being a directory, and its
                    // fallback tag is "pdf" rather than "pic".
                    if (file.exists()) {
                        String fileType = FileTools.getFileType(pdf);
                        MyLog.i(TAG, fileType);

                        if (TextUtils.isEmpty(fileType)) {
                            filePaths.put(pdf, "pdf");
                        } else {
                            filePaths.put(pdf, fileType);
                        }
                    }
                }

                String resource = clips1.getContent().getResource();
                boolean isAudio_only = clips1.getContent().isAudio_only();
                MyLog.i(TAG, "知识元视频资源:" + resource);

                if (!TextUtils.isEmpty(resource)) {

                    // 去重
                    boolean isSame = false;
                    // This is a linear scan that compares by path, so the flag from the first
                    // occurrence wins. For example, if videoPaths holds (false, "a.ts") and an
                    // audio-only clip also uses "a.ts", isSame becomes true, nothing is added and
                    // the entry stays non-audio.
                    for (Pair<Boolean,String> pair : videoPaths) {
                        isSame = resource.equals(pair.second);
                        if (isSame)
                            break;
                    }
                    if (!isSame) {
                        Pair<Boolean,String> pair = new Pair<Boolean, String>(isAudio_only,resource);
                        videoPaths.add(pair);
                    }

                    // The resource is still put into filePaths when it is a duplicate, because the
                    // map already collapses repeated keys. Its fallback tag is "ts".
                    String fileType1 = FileTools.getFileType(resource);
                    if(TextUtils.isEmpty(fileType1))
                    {
                        filePaths.put(resource,"ts");
                    }
                    else
                    {
                        filePaths.put(resource, fileType1);
                    }
                }
            }
        }

        MyLog.i(TAG,"gkh 视频资源size："+videoPaths.size());
        // 截取idx索引
        for(Pair<Boolean,String> pair : videoPaths)
        {
            MyLog.i(TAG,"gkh 视频资源："+pair.second);
            // An empty result means idx extraction failed for this path. run returns at once, so
            // later paths are not processed, and idx files already uploaded for earlier paths stay
            // uploaded.
            String idxPath = FFmpegTools.tsparseridxFileMD5(BelmerexEngineImpl.mContext, pair.second);
            if(TextUtils.isEmpty(idxPath))
            {
                MyLog.e(TAG,"gkh 获取idx失败");
                return false;
            }

            MyLog.i(TAG,"gkh idx路径："+idxPath);

            try {
                File byteFile = new File(idxPath);

                // The returned URL is only logged. Any throwable from building the file or from
                // the upload ends run with false.
                String idxUrl = UploadFileHelper.uploadIdxSync(mUserInfo,byteFile);
                MyLog.i(TAG,"gkh 上传idx文件："+idxUrl);
            }catch(Throwable throwable)
            {
                throwable.printStackTrace();
                MyLog.e(TAG,"gkh 上传idx文件："+throwable.toString());
                return false;
            }

        }

        return true;
    }





}
