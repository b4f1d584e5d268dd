package ucux.live.bean.video;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoAct {
    /***
     * 动作触发时间
     */
    public long Time;
    /***
     * 是否需要通过HTTP获取动作(目前ContType=2) 图文消息
     */
    public boolean NeedRequest;
    /***
     * 获取动作的URL
     */
    public String RequestUrl;
    /***
     * HTTP请求超时时间
     */
    public long RequestTimeOut;
    /***
     * 是否需要暂停
     */
    public boolean Pause;
    /***
     * 是否重复
     */
    public boolean Repeat;
    /***
     * 动作类型(其它类型 那是为了PC控件直接写)
     */
    public int MotionType;
    /***
     * 条件类型
     */
    public int CondType;
    /***
     * 执行状态
     */
    public int ExecuteState;
    /***
     * mAct:{
     *         Time:50000, //50s
     *         Pause:true, //暂停
     *         ActStyle : {
     *             Title : "答题奖励",
     *             Msg : "击败了20%的人，获得奖励50金币",
     *             ActCont : {//互动内容
     *                 ContType: 0,
     *                 Msg:""//消息
     *             },
     *             ActBtns: [{//按钮
     *                 Title :"查看答案",
     *                 IsConfirm: false, //是否确认
     *                 ActCont : {//互动内容
     *                 ContType: 0,
     *                 Msg:"",//消息内容
     *                 Url:"http://www.baidu.com", //消息内容
     *                 },
     *                 Play:false,//是否播放
     *             }],
     *         }
     *     }
     */
    public VideoActStyle ActStyle;

    /**
     * Excluding this from JSON keeps fastjson from treating the getter as a "stateDone" property.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isStateDone() {
        // ExecuteState values: 0 = not run, -1 = in progress, 1 = done; only 1 counts as done.
        return this.ExecuteState == 1;
    }

    public void resetState(){
        this.ExecuteState = 0;
    }

    /**
     * Marks the act as being handled (-1), so it is neither pending nor done while it runs.
     */
    public void setStateHanding(){
        this.ExecuteState = -1;
    }

    public void setStateDone() {
        this.ExecuteState = 1;
    }
}
