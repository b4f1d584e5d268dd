/*
 * Uploads one local file as a Runnable and reports each outcome through an OnUploadFileResult
 * listener; every listener call is skipped when the listener is null. run checks connectivity and
 * that the path is an existing regular file, then hands off to pushAliOSS. pushAliOSS gets the
 * node serial from the account host and reuses an upload the server already knows by the file's
 * MD5. Otherwise it pushes the file to object storage through AliOSSSeverTools (for PDFs, one PNG
 * per page first), registers it and ends with Result(0, "/resource/" + hashid) or a negative code.
 * pushMyCloud is a separate chunked path against a node host: it queries or creates a task keyed
 * by MD5, sends 512 KiB chunks through a temporary cache file, then polls for the hash id.
 */
package com.belmerex.api.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.text.TextUtils;
import android.util.Log;

import com.joanzapata.pdfview.tools.PdfToBitmapFactory;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.api.UploadFileHelper;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.LocalFileDb;
import com.belmerex.api.model.HashData;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.NetworkTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.jni.JNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the arguments of a single upload; run reads these fields and never reassigns them.
 */
public class UploadFileThread implements Runnable{

    private static final String TAG = "UploadFileThread";

    /**
     * May be null; each callback site checks it, so the upload still runs without a listener.
     */
    private OnUploadFileResult onUploadFileResult;
    private String filePath;
    private String type;
    private UserInfo mUserInfo;

    /**
     * 2097152 bytes is 2 MiB (2 × 1024 × 1024). Only files strictly larger use multipart upload,
     * so a file of exactly 2097152 bytes still goes in one request.
     */
    private static final long MAX_SINGLE_FILE_LENGTH = 2097152;

    public UploadFileThread(UserInfo u, String type, String filePath, OnUploadFileResult onUploadFileResult){
        this.onUploadFileResult = onUploadFileResult;
        this.filePath = filePath;
        this.mUserInfo = u;
        this.type = type;
    }

    @Override
    public void run() {
        // onStart fires before any check, so a listener receives it even when the upload is
        // rejected straight away.
        if (onUploadFileResult != null)
            onUploadFileResult.onStart();

        // With no connection the upload ends with -3 before the file is touched.
        if (!NetworkTools.isConnectingToInternet(BelmerexEngineImpl.mContext)){
            if (onUploadFileResult != null)
                onUploadFileResult.Result(-3,"手机没有网络");
            return;
        }

        File f = new File(this.filePath);
        if (!f.exists()) {
            if (onUploadFileResult != null)
                onUploadFileResult.Result(-2,"文件不存在");
            return;
        }

        // A directory gets the same -2 code as a missing path; only the message tells the two
        // apart.
        if (f.exists() && f.isDirectory()){
            if (onUploadFileResult != null)
                onUploadFileResult.Result(-2,"文件是个文件夹，不是有效文件");
            return;
        }

        MyLog.i(TAG,"file Path:"+f.getPath());

        // The whole upload runs synchronously on the thread that executes run.
        pushAliOSS(mUserInfo,f,type,onUploadFileResult);
    }


    /**
     * 上传 到私有云
     */
    private void pushMyCloud(UserInfo u, File f,String type,boolean isNodeIp,OnUploadFileResult onUploadFileResult){

        // Only the exact upper-case "MP4" is lowered, e.g. "MP4" becomes "mp4" but "Mp4" is kept.
        // CreateUploadFile uses the result as the extension when the file name has none.
        if (type.contains("MP4")){
            type = type.replace("MP4","mp4");
        }

        // s counts rounds: rounds 1 to 3 do the work, and entering a fourth reports -1. Rounds are
        // separated by a 2-second sleep.
        int s = 0;
        UploadAddress addr = null;
        while (true){
            s++;
            if (s>3){
                if (onUploadFileResult != null)
                    onUploadFileResult.Result(-1,"上传超时");
                return;
            }

            String host = null;
            try{
                // A failed host lookup is caught and leaves host null, which ends the upload with
                // -3 at once rather than starting another round.
                host = AccountHelper.getHostSync();
                MyLog.i(TAG,"获取到的下载地址:"+host);
            }catch (Throwable e){
                e.printStackTrace();
                MyLog.e(TAG,"获取上传地址:"+e.toString());
            }
            if (TextUtils.isEmpty(host)){
                if (onUploadFileResult != null)
                    onUploadFileResult.Result(-3,"获取上传地址失败");
                return;
            }
            try {
                // The reply is read as JSON with success, data and msg. A failure whose msg
                // matches neither phrase, or a JSONException, leaves addr unset and leads to the
                // retry below. addr lives outside the loop, so an address from an earlier round is
                // kept if a later parse fails.
                JSONObject jsonObject = new JSONObject(host);
                if (jsonObject.getBoolean("success")){

                    String data = jsonObject.getString("data");
                    addr = GsonTools.getInstance().fromJson(data, UploadAddress.class);
                }else {
                    String msg = jsonObject.getString("msg");
                    if (msg.contains("无organId")){
                        if (onUploadFileResult != null)
                            onUploadFileResult.Result(-3,"你没有知识元主机,无法上传");
                        return;
                    }else{
                        if (msg.contains("无法上传")){
                            if (onUploadFileResult != null)
                                onUploadFileResult.Result(-3,"你没有知识元主机,无法上传");
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLog.e(TAG,e.toString());
            }

            if (addr == null) {
                MyLog.i(TAG,"获取上传地址失败");
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }else{
                if (onUploadFileResult != null)
                    onUploadFileResult.onUploadAddress(addr);
            }

            // The MD5 keys the task on the server and names the cache directory. df stays in
            // memory and is written to ControlDb only when a chunk reply says the upload is
            // complete.
            String md5 = FileTools.getFileMD5(f);
            LocalFileDb df = new LocalFileDb();
            df.setFilePath(f.getPath());
            df.setMD5(md5);

            if (onUploadFileResult != null)
                onUploadFileResult.onTaskId(md5);

            // This per-user, per-MD5 directory must exist before readFileChunk writes its "test"
            // temp file inside it.
            File file = new File(FileTools.getAppStorageCachePath(BelmerexEngineImpl.mContext) + "/File/" + u.getUserId()
                    + "/" + md5);
            if (!file.exists()){
                file.mkdirs();
            }

            // 获取任务状态
            MyLog.i(TAG,"md5:"+md5);
            try {

                String uploadAddr = addr.getNodeHost();
                if (isNodeIp){
                    uploadAddr = "http://"+addr.getNodeIp();
                }
                MyLog.i(TAG,"上传地址："+uploadAddr);

                String s_r = UploadFileHelper.uploadStatusSync(u,uploadAddr,md5);
                MyLog.i(TAG,"上传状态:"+s_r);
                JSONObject json = new JSONObject(s_r);
                // A successful status means the server holds a partial task. index is the next
                // chunk number, and the resume offset is index × 524288, e.g. index 3 resumes at
                // byte 1572864.
                if (isSuccess(json)) {
                    int index = json.getInt("index");

                    int r = UploadFragmentSync(u,addr,df,index * 1024 * 512,index,isNodeIp,onUploadFileResult);
                    // A non-zero r (-100) falls through to the sleep and a new round, which
                    // re-reads the status and resumes from the server's index.
                    if (r == 0) {
                        // 上传成功 获取任务
                        String hashId = getFileHashIdSync(u,md5, addr.getNodeSn());
                        isUploadFileSuccess(hashId,onUploadFileResult);
                        return;
                    }
                } else {
                    // create is 0 when a task was opened (upload from byte 0), 100 when the server
                    // already has the whole file, and -100 on an exception, which leads to another
                    // round.
                    int create = CreateUploadFile(u,addr,df,type,isNodeIp,onUploadFileResult);
                    if (create == 0){
                        int r = UploadFragmentSync(u,addr,df,0,0,isNodeIp,onUploadFileResult);
                        if (r == 0) {
                            // 上传成功 获取任务
                            String hashId = getFileHashIdSync(u,md5, addr.getNodeSn());
                            isUploadFileSuccess(hashId,onUploadFileResult);
                            return;
                        }
                    }else if (100 == create){
                        // 已经上传成功
                        // 上传成功 获取任务
                        String hashId = getFileHashIdSync(u,md5, addr.getNodeSn());
                        isUploadFileSuccess(hashId,onUploadFileResult);
                        return;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
                MyLog.i(TAG,"上传状态:"+e.toString());
            }

            // An interrupt is only printed, so it neither stops the loop nor ends the upload.
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Polls until a non-empty hashid arrives. Checks run with s from 0 to 10, so at most 11
     * requests, each followed by a 1-second sleep, including the successful one. Returns
     * "/resource/" + hashid, or null when all attempts fail.
     */
    private String getFileHashIdSync(UserInfo u,String md5,String nodeSn){
        String HashId = null;
        String csPath = null;

        int s = 0;
        // A reply without "hashid" throws inside getString, is caught, and counts as a failed
        // attempt.
        while (TextUtils.isEmpty(HashId)){
            if (s>10)
                return null;
            try {
                String response = UploadFileHelper.getFileHashIdSync(u,md5,nodeSn);
                MyLog.i(TAG,"获取文件的 hashId:"+response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")){
                    HashId = jsonObject.getString("hashid");

                    csPath = "/resource/"+HashId;
                    MyLog.i(TAG,csPath);

                }
            } catch (Throwable e) {
                e.printStackTrace();
                MyLog.i(TAG,"获取Pdf hashId:"+e.toString());
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            s++;
        }
        return csPath;
    }

    /**
     * A missing "success" key counts as false, so a reply without it is treated as a failure.
     */
    private boolean isSuccess(JSONObject jsonObject) {
        return jsonObject.optBoolean("success",false);
    }

    /**
     * A null or empty path becomes Result(-100); otherwise the path is passed on with code 0.
     */
    private void isUploadFileSuccess(String msg,OnUploadFileResult onUploadFileResult){
        if (TextUtils.isEmpty(msg)){
            if (onUploadFileResult != null){
                onUploadFileResult.Result(-100,"上传失败。");
            }
        }else{
            if (onUploadFileResult != null){
                onUploadFileResult.Result(0,msg);
            }
        }

    }

    /**
     * Returns 100 only for a failure reply with case 1, which reports progress 100. A thrown error
     * or a missing "case" key gives -100. A success reply, and any other failure reply, both end
     * up returning 0.
     */
    private int CreateUploadFile(UserInfo u,UploadAddress addr,LocalFileDb df,String type,boolean isNodeIp,OnUploadFileResult onUploadFileResult){
        File f = new File(df.getFilePath());

        // 创建 上传任务
        try {
            String fileName = f.getName();
            // A name with no dot gets the type as its extension, e.g. "scan" with type "pdf"
            // becomes "scan.pdf".
            if (!fileName.contains(".")){
                fileName += "."+type;
            }
            // Every "pic" anywhere in the name is replaced, e.g. "a.pic" becomes "a.jpg".
            if (fileName.contains("pic")){
                fileName = fileName.replace("pic","jpg");
            }

            // The chunk size sent with the task is 524288 bytes, or the file length when smaller,
            // e.g. 100000 for a 100000-byte file.
            long size = 1024 * 512;
            if (f.length() < size){
                size = f.length();
            }

            String uploadAddr = addr.getNodeHost();
            if (isNodeIp){
                uploadAddr = "http://"+addr.getNodeIp();
            }
            MyLog.i(TAG,"上传地址："+uploadAddr);

            String s = UploadFileHelper.uploadCreateTaskSync(u,uploadAddr,df.getMD5(),
                    fileName,f.length(),size);

            MyLog.i(TAG,"创建上传任务:"+s);

            JSONObject json = new JSONObject(s);
            if (!isSuccess(json)){
                int caseCode = json.getInt("case");
                if (caseCode == 1){
                    // 完成
                    // 回传上传完成进度
                    if (onUploadFileResult != null)
                        onUploadFileResult.onProgress(100);
                    return 100;
                }
            }else {
                return 0;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.i(TAG,"创建上传任务:"+throwable.toString());
            return -100;
        }

        return 0;
    }

    /**
     * Starting at offset and chunk number index, each round copies up to 512 KiB into the temp
     * file and sends it. It returns 0 when the server reports completion or all bytes are sent,
     * and -100 when a send or parse throws. IOException from readFileChunk goes to pushMyCloud's
     * catch. For an empty file, 0 / 0 is NaN, which casts to progress 0, the loop is skipped, and
     * the method returns 0.
     */
    private int UploadFragmentSync(UserInfo u,UploadAddress addr,LocalFileDb df,long offset,int index,boolean isNodeIp,OnUploadFileResult onUploadFileResult) throws IOException {
        File f = new File(df.getFilePath());

        // 回传上传完成进度
        if (onUploadFileResult != null)
            onUploadFileResult.onProgress((int)(offset * 100.0f / f.length()));

        while (offset < f.length()) {

            int off_;
            byte[] b = new byte[1024 * 512];
            off_ =  readFileChunk(u,f,offset,b,df.getMD5());
            MyLog.i(TAG,"上传文件index:"+off_);

            // offset moves by the bytes actually read, so the last chunk can be short. For
            // example, a 1200000-byte file is sent as 524288, 524288 and 151424 bytes.
            offset += off_;

            // The chunk is sent from the temp file that readFileChunk just wrote, not from the
            // buffer.
            File file_ = new File(FileTools.getAppStorageCachePath(BelmerexEngineImpl.mContext)+"/File/" + u.getUserId()
                    + "/"+df.getMD5()+"/test");
            MyLog.i(TAG,"上传文件file_:"+file_.length());


            try {
                String uploadAddr = addr.getNodeHost();
                if (isNodeIp){
                    uploadAddr = "http://"+addr.getNodeIp();
                }
                MyLog.i(TAG,"上传地址："+uploadAddr);

                String s = UploadFileHelper.uploadFragmentSync(u,uploadAddr,df.getMD5(),file_,index);
                // index moves only after a send returns, so each chunk carries its own number and
                // the next one follows.
                index = index + 1;

                MyLog.i(TAG,"上传单个:"+s);
                MyLog.i(TAG,"上传单个chunkIndex:"+index);

                JSONObject json = new JSONObject(s);
                // Only the "completed" flag ends the upload early. Without it the loop reports
                // progress and sends the next chunk.
                if (json.optBoolean("completed",false)) {
                    // 完成
                    // 回传上传完成进度
                    if (onUploadFileResult != null)
                        onUploadFileResult.onProgress(100);


                    df.setComplete(true);
                    ControlDb.getInstance().update(df);
                    return 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                MyLog.i(TAG,"上传单个:"+e.toString());
                return -100;
            }
            if (onUploadFileResult != null)
                onUploadFileResult.onProgress((int)(offset * 100.0f / f.length()));

        }

        // 回传上传完成进度
        if (onUploadFileResult != null)
            onUploadFileResult.onProgress((int)(offset * 100.0f / f.length()));
        // Reaching the end without a "completed" flag still returns 0, so pushMyCloud goes on to
        // poll for the hash id.
        return 0;
    }

    /**
     * Deletes and rewrites the per-MD5 temp file for every chunk. It skips to off, reads once into
     * b and writes the r bytes read. Both streams are closed in the finally block even when a read
     * or write throws.
     */
    private int readFileChunk(UserInfo u,File f, long off, byte[] b,String md5) throws IOException {

        // 获取临时文件
        File file_ = new File(FileTools.getAppStorageCachePath(BelmerexEngineImpl.mContext)+"/File/" + u.getUserId()
                + "/"+md5+"/test");
        if (file_.exists())
            file_.delete();

        FileInputStream in = new FileInputStream(f);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file_.getPath());

            long off_ = in.skip(off);
            Log.i(TAG,"off_:"+off_);
            int r = in.read(b);
            out.write(b,0,r);
            return r;
        } finally {
            in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * 获取文件hash
     */
    private HashData getFileHash(UserInfo u,String md5,String sn){
        // Returns null when the request throws, when success is false, or when cs_path is empty.
        // pushAliOSS treats a non-null result as a file already stored on the server. Unlike
        // getFileHashIdSync, this reads the "data" object, not "hashid".
        HashData data = null;
        try {
            String response = UploadFileHelper.getFileHashIdSync(u,md5,sn);
            MyLog.i(TAG,"获取文件的 hashId:"+response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")){
               String s = jsonObject.getString("data");
                data = GsonTools.getInstance().fromJson(s,HashData.class);
                if (TextUtils.isEmpty(data.getCs_path()))
                    data = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            MyLog.i(TAG,"获取Pdf hashId:"+e.toString());
        }

        return data;
    }

    /**
     * 上传阿里云
     */
    private void pushAliOSS(final UserInfo u, File f, final String type,final OnUploadFileResult onUploadFileResult){

        // Here the host lookup is used only for the node serial. Any failure along the way leaves
        // sn empty and ends with -3 below.
        String host = null;
        try{
            host = AccountHelper.getHostSync();
            MyLog.i(TAG,"获取到的下载地址:"+host);
        }catch (Throwable e){
            e.printStackTrace();
            MyLog.e(TAG,"获取上传地址:"+e.toString());
        }
        String sn = null;
        if (host != null){
            try {
                JSONObject jsonObject = new JSONObject(host);
                // "data" is read before "success" is checked, so a reply without "data" throws
                // JSONException even when it is a failure reply, and sn stays null.
                String data = jsonObject.getString("data");
                if (jsonObject.getBoolean("success")){
                    UploadAddress addr = GsonTools.getInstance().fromJson(data, UploadAddress.class);
                    sn = addr.getNodeSn();
                }else {
                    // These branches only log; all of them reach the same -3 result at the sn
                    // check.
                    if (host.contains("无organId")){
                        MyLog.e(TAG,"获取到的下载 无organId");
                    }else if (host.contains("无法上传")){
                        MyLog.e(TAG,"获取到的下载 无法上传");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLog.e(TAG,e.toString());
            }

        }
        if (TextUtils.isEmpty(sn)){
            if (onUploadFileResult != null)
                onUploadFileResult.Result(-3,"你没有知识元主机,无法上传");
            return;
        }
        // The type defaults to "jpg" when empty and has its dots removed, e.g. ".pdf" becomes
        // "pdf".
        String aliType = FileTools.getFileType_(f.getPath());
        if (TextUtils.isEmpty(aliType)){
            aliType = "jpg";
        }
        if (aliType.contains(".")){
            aliType = aliType.replace(".","");
        }
        MyLog.i(TAG,"注册上传信息 type:"+aliType);

        String md5 = FileTools.getFileMD5(f);

        // If the server already knows this MD5, the stored metadata is re-registered and success
        // is reported without uploading anything. A registration error is only logged, and the
        // result is still 0.
        HashData data = getFileHash(u, md5, sn);
        if (data != null){
            String r = null;
            try {
                r = UploadFileHelper.addMyCloudUpyunSync(u,data.getSource_hashid(),"oss.files.example",data.getCs_path(),data.getName(),data.getType(),
                        data.getSize(),data.getSn(),data.getPic_cs(),data.getCount_page(),data.getGop(),data.getDuration());

                MyLog.i(TAG,"注册上传信息："+r);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                MyLog.e(TAG,"注册上传信息："+throwable.toString());
            }
            if (onUploadFileResult != null)
                onUploadFileResult.Result(0,"/resource/"+""+data.getHashid());
            return;
        }
        String fileCount = "";
        String webp_url = "";

        // A substring match: any type containing "pdf" takes the page-image path.
        if(aliType.contains("pdf")){

            MyLog.i(TAG,"pdf 下载路径："+f.getPath());

            // Page images are rendered into an app-storage directory named by the file's MD5.
            String filePath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext)+"/"+md5;
            MyLog.i(TAG,"pdf 单页路径："+filePath);
            File filePdf = new File(filePath);
            if (!filePdf.exists()){
                filePdf.mkdirs();
            }

            // A rendering error is only logged. The page loop then finds a missing page file and
            // reports -100.
            try {
                // 解析生成图片到本地
                PdfToBitmapFactory.startParsePdfSync(BelmerexEngineImpl.mContext.getContentResolver(), f.getPath(), filePath);
            } catch (Exception e) {
                MyLog.e(TAG,"------------Exception:"+e.toString());
            }

            MyLog.i(TAG,"-----------------------------------------------");

            // Local page files are numbered from 0, but object names start at 1, e.g. page file
            // "0" is uploaded as "img/<md5>/1.png". The first missing or failed page stops the
            // upload with -100.
            int imgCount = PdfToBitmapFactory.getPdfCount(
                    BelmerexEngineImpl.mContext.getContentResolver(), f.getPath());
            //上传
            for (int i = 0; i < imgCount; i++) {

                String uploadFilePath_ = "img/" + md5 + "/" + (i + 1) + ".png";

                File uploadFile_ = new File(filePath + "/" + i);
                if (!uploadFile_.exists()){
                    if (onUploadFileResult != null)
                        onUploadFileResult.Result(-100,"上传失败");
                    return;
                }

                int status = AliOSSSeverTools.getInstance().uploadSync(uploadFilePath_,uploadFile_.getPath());
                if (status != 0){
                    if (onUploadFileResult != null)
                        onUploadFileResult.Result(-100,"上传失败");
                    return;
                }

                MyLog.i(TAG,"pdf 缩略图上传阿里云成功 uploadFilePath"+":"+uploadFilePath_);
            }

            // fileCount and webp_url go into registration. Both stay empty for files that are not
            // PDFs.
            fileCount = String.valueOf(imgCount);
            webp_url = "http://oss.files.example"+"/"+"img/"+md5+"/";
        }

        // 上传阿里云
        // 判断是否需要分割上传
        if (f.length() > MAX_SINGLE_FILE_LENGTH){
            // 分割上传
            String s = AliOSSSeverTools.getInstance().multipartUpload(md5,f.getPath(),new AliOSSSeverTools.OSSStatus() {
                @Override
                public void success() {

                }

                @Override
                public void failure() {

                }

                @Override
                public void onProgress(long current, long total) {

                    // The /1000 factors cancel, so this is current × 100 / total, e.g. 1500000 of
                    // 3000000 gives 50. success and failure are empty; the outcome comes from the
                    // returned string.
                    if (onUploadFileResult != null){
                        double sum_ = Double.valueOf(current);
                        double sum_sum = Double.valueOf(total);
                        // 显示百分比进度
                        double sum = sum_ / 1000d * 100d / (sum_sum /1000d ) ;

                        MyLog.i(TAG,"上传阿里云*过程 sum:"+sum);
                        onUploadFileResult.onProgress((int) Math.round(sum));
                    }
                }
            });
            // An empty return string means the multipart upload failed.
            if (TextUtils.isEmpty(s)){
                if (onUploadFileResult != null)
                    onUploadFileResult.Result(-100,"上传失败");
                MyLog.e(TAG,"-------------------------------------------------------------------------失败 上传阿里云服务器");
                return;
            }else{
                MyLog.i(TAG,"阿里云上传成功");
                // 上传成功

            }
        }else{
            // Both branches pass the MD5 as the first argument. Registration below builds the
            // object path as "/" + md5.
            int code = AliOSSSeverTools.getInstance().uploadSync(md5,f.getPath());
            if (code != 0){
                if (onUploadFileResult != null)
                    onUploadFileResult.Result(-100,"上传失败");
                MyLog.e(TAG,"-------------------------------------------------------------------------失败 上传阿里云服务器");
                return;
            }else{
                // This single-request path sends progress 100 only after success. The multipart
                // path reports progress through its callback instead.
                MyLog.i(TAG,"阿里云上传成功");
                // 上传成功
                // 回传上传完成进度
                if (onUploadFileResult != null)
                    onUploadFileResult.onProgress(100);
            }
        }

        MyLog.i(TAG,"-------------------------------------------------------------------------成功 上传阿里云服务器");

        String gop = "";
        String duration = "";
        // For mp4 files, native helpers supply the gop and duration values. If they throw, both
        // stay empty strings and registration goes ahead.
        if (aliType.contains("mp4") || aliType.contains("MP4")){
            if (aliType.contains("MP4")){
                aliType = aliType.replace("MP4","mp4");
            }
            try{
                int gop_ = JNI.filecheck(f.getPath());
                float duration_ = JNI.ffgetduration(f.getPath());
                gop = String.valueOf(gop_);
                duration = String.valueOf(duration_);
            }catch (Exception ee){
                MyLog.e(TAG,"read gop or duration error");
            }
        }


        String r = null;
        try {
            // The file is registered with its MD5 as source hash, a storage path built from the
            // MD5, the size as a string, the node serial and any PDF page data.
            String objectPath = "/"+md5;
            r = UploadFileHelper.addMyCloudUpyunSync(u,md5,"oss.files.example","http://oss.files.example"+objectPath,f.getName(),aliType, String.valueOf(f.length()),sn,webp_url,fileCount,gop,duration);

            MyLog.i(TAG,"注册上传信息："+r);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.e(TAG,"注册上传信息："+throwable.toString());
        }
        // Only a success reply with a non-empty hashid gives Result(0, "/resource/" + hashid). A
        // missing reply, a failure flag, an empty hashid, or JSON that can't be parsed (including
        // a missing "hashid") all give -100.
        if (!TextUtils.isEmpty(r)){
            try {
                JSONObject jsonObject = new JSONObject(r);
                if (jsonObject.getBoolean("success")){
                    String msg = jsonObject.getString("hashid");
                    MyLog.i(TAG,msg);
                    if (TextUtils.isEmpty(msg)){
                        if (onUploadFileResult != null)
                            onUploadFileResult.Result(-100,"上传失败");
                    }else{
                        if (onUploadFileResult != null)
                            onUploadFileResult.Result(0,"/resource/"+""+msg);
                    }
                }else{
                    if (onUploadFileResult != null)
                        onUploadFileResult.Result(-100,"上传失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (onUploadFileResult != null)
                    onUploadFileResult.Result(-100,"上传失败");
                MyLog.e(TAG,"注册文件信息失败："+e.toString());
            }
        }else{
            if (onUploadFileResult != null)
                onUploadFileResult.Result(-100,"上传失败");
            MyLog.e(TAG,"注册文件信息失败");
        }
    }

}
