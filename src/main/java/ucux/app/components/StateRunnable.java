/*
 * Wraps a task with a tag and an ordering choice, and carries a success flag and a message that
 * callers set and read; start never touches those two.
 */
package ucux.app.components;

import ucux.core.mgr.ThreadPoolManager;

public class StateRunnable {
    private String tag;
    private Runnable runnable;
    private boolean isOrder;
    private boolean isSuccess;
    private String msg;

    public StateRunnable(String tag,Runnable runnable,boolean isOrder){
        this.runnable = runnable;
        this.tag = tag;
        this.isOrder = isOrder;
    }

    /**
     * 按照ThreadPoolManager规则 进行任务的顺序处理 异步非顺序处理
     */
    public void start(){
        // isOrder is fixed at construction; among the fields, only the runnable, tag, success flag
        // and message have setters.
        if(isOrder){
            ThreadPoolManager.getInstance().startSingle(runnable);
        }else {
            ThreadPoolManager.getInstance().start(runnable);
        }
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
