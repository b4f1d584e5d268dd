/*
 * Base for tracking a set of keyed requests until they all succeed. Subclasses put StateRunnables
 * into requestRunnables under integer keys and set maxRequestCnt. Each request then reports back
 * through onRequestSuccess or onRequestError. A success advances currentRequest and triggers
 * onTasksProcess, or onTasksComplete once the count reaches maxRequestCnt. An error marks the
 * entry failed and calls onTaskError without moving the count.
 */
package ucux.app.components;

import android.util.Log;
import android.util.SparseArray;

public abstract class DataTaskRunnable {
    protected String TAG="DataTaskRunnable";
    /**
     * Must be set before results arrive; completion is checked by equality, so a count that passes
     * it never completes again.
     */
    protected int maxRequestCnt;
    protected int currentRequest=0;


    protected SparseArray<StateRunnable> requestRunnables=new SparseArray<>();

    protected StateRunnable getRequestRunnable(String tag, Runnable runnable, boolean isReUpload){
        StateRunnable rr= new StateRunnable(tag, runnable, isReUpload);
        // New entries always start unsuccessful.
        rr.setSuccess(false);
        return rr;
    }

    protected abstract void onTaskError(String errorMsg);

    protected abstract void onTasksProcess(int current, int total);

    protected void onRequestError(int reqTag, String errorMsg){

        StateRunnable rr=requestRunnables.get(reqTag);
        // Unknown keys still reach onTaskError.
        if(rr!=null){
            rr.setSuccess(false);
            rr.setMsg(errorMsg);
            Log.i(TAG,"任务:"+rr.getTag()+" 执行失败-"+errorMsg);
        }
        onTaskError(errorMsg);
    }

    protected void onRequestSuccess(int reqTag){
        StateRunnable rr=requestRunnables.get(reqTag);
        if(rr!=null){
            rr.setSuccess(true);
            Log.i(TAG,"任务:"+rr.getTag()+" 执行成功");
        }

        // Counts even when the key is not registered. With maxRequestCnt 3, the first two
        // successes report 1/3 and 2/3, and the third calls onTasksComplete.
        currentRequest++;

        if(currentRequest==maxRequestCnt){
            Log.d(TAG,"onRequestSuccessBack-currentRequest == maxRequestCnt，所有请求成功结束");
            onTasksComplete();
        }
        else{
            Log.d(TAG,String.format("onRequestSuccessBack-请求继续，currentRequest =%d, maxRequestCnt=%d",currentRequest,maxRequestCnt));
            onTasksProcess(currentRequest, maxRequestCnt);
        }
    }

    protected abstract void onTasksComplete();
}
