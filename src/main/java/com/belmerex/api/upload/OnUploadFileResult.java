package com.belmerex.api.upload;

/**
 * 单个文件上传的回调
 */
public interface OnUploadFileResult {

    /** 开始上传 */
    void onStart();

    /** 拿到上传节点地址 */
    void onUploadAddress(UploadAddress mUploadAddress);

    /** 上传任务id（文件MD5） */
    void onTaskId(String vframesId);

    /** 上传进度 0~100 */
    void onProgress(int progress);

    /**
     * 上传结果：0 成功（body为资源路径），-1 超时，-2 文件无效，-3 无网络/无上传地址，-100 上传失败
     */
    void Result(int responseStatus, String body);
}
