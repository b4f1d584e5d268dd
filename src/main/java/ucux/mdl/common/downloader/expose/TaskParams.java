/*
 * Holds one upload or download task as public fields, and the nested Builder is the only way to
 * create one from outside the class. Each Builder setter stores one value and returns the builder,
 * so calls can be chained. build() then checks that both URLs are non-empty before it calls the
 * private constructor, so every built instance starts with a remote and a local URL. Its public
 * fields can still be reassigned afterwards. The class is Serializable, so a whole task can be
 * written out as one object.
 */
package ucux.mdl.common.downloader.expose;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 上传或下载任务相关信息
 */
public class TaskParams implements Serializable{

    private static final long serialVersionUID = -2955250409031508106L;
    public String remoteUrl;            //文件网络url
    public String localUrl;             //文件本地url
    public String fileDisplayName;      //文件名称 --> 主要用于下载
    public boolean isShowNotify;        //显示下载进度通知 --> 主要用于下载
    public boolean isAutoOpen;          //下载完毕后自动打开 --> 主要用于下载
    public int type;


    public static final int TYPE_COMMON = 0;
    public static final int TYPE_OSS = 1;

    /**
     * 创建任务信息，使用Builder创建
     * @param remoteUrl
     * @param localUrl
     * @param fileDisplayName
     * @param isShowNotify
     * @param isAutoOpen
     * @param type TaskParams.TYPE_COMMON or TaskParams.TYPE_OSS,
     *             TaskParams.TYPE_OSS:oss 文件上传
     *             TaskParams.TYPE_COMMON:文件下载
     */
    private TaskParams(String remoteUrl, String localUrl, String fileDisplayName, boolean isShowNotify, boolean isAutoOpen, int type){
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
        this.fileDisplayName = fileDisplayName;
        this.isShowNotify = isShowNotify;
        this.isAutoOpen = isAutoOpen;
        this.type = type;
    }

    public static class Builder{
        private String remoteUrl; //网络url
        private String localUrl;  //本地url
        private String fileDisplayName; //文件名称
        private boolean isShowNotify;  //是否显示下载进度
        private boolean isAutoOpen;    //是否自动打开
        /**
         * Defaults to TYPE_COMMON, so a builder that never calls type() makes a common task;
         * isShowNotify and isAutoOpen default to false and fileDisplayName to null.
         */
        public int type = TYPE_COMMON;       //0直接url 1阿里oss

        public Builder remoteUrl(String remoteUrl){
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder localUrl(String localUrl){
            this.localUrl = localUrl;
            return this;
        }

        public Builder fileDisplayName(String fileDisplayName){
            this.fileDisplayName = fileDisplayName;
            return this;
        }

        public Builder showNotify(boolean isShowNotify){
            this.isShowNotify = isShowNotify;
            return this;
        }

        public Builder autoOpen(boolean isAutoOpen){
            this.isAutoOpen = isAutoOpen;
            return this;
        }

        /**
         * Any int is stored as given; the value is not checked against TYPE_COMMON or TYPE_OSS.
         */
        public Builder type(int type){
            this.type = type;
            return this;
        }

        public TaskParams build(){
            // check() runs first, so a missing URL throws IllegalArgumentException and no
            // TaskParams is created.
            check();
            return new TaskParams(remoteUrl, localUrl, fileDisplayName, isShowNotify, isAutoOpen, type);
        }

        private void check(){
            // TextUtils.isEmpty treats both null and "" as empty; for example, setting remoteUrl
            // but never calling localUrl() makes build() throw.
            if(TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localUrl)){
                throw new IllegalArgumentException("remoteUrl or localUrl is Empty");
            }
        }

    }
}
