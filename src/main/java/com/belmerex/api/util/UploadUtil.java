package com.belmerex.api.util;

/**
 * 后台上传任务的基类，服务按草稿id记录正在进行的上传任务
 */
public abstract class UploadUtil {
}
