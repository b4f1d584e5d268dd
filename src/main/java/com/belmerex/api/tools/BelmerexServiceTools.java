/*
 * Runs upload, save-chapter and download requests on BelmerexService for any caller holding a
 * Context. Every request method starts the service, then either calls the cached service or binds
 * with a fresh ServiceConnection that holds the request's arguments and replays them when the
 * binder arrives. The service reference and the latest connection are fields shared by all three
 * request methods, so once any bind completes, later calls to any of them go straight to the
 * service. unbindUpload releases the connection held in the field.
 */
package com.belmerex.api.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.service.BelmerexService;

import java.util.List;

/**
 * Starts BelmerexService and binds to it lazily; each request runs directly once bound, otherwise it
 * runs from onServiceConnected.
 */
public class BelmerexServiceTools {
    private static final String TAG = BelmerexServiceTools.class.getSimpleName();

    /**
     * The context used for every start, bind and unbind call, held for the lifetime of this
     * object.
     */
    private Context context;
    /**
     * Set only by a connection's onServiceConnected and reset by neither onServiceDisconnected nor
     * unbindUpload, so once it is non-null every request method calls the service directly.
     */
    private BelmerexService mUploadService=null;//资源上传service
    private ServiceConnection mServiceConnection=null;

    public BelmerexServiceTools(Context context) {
        this.context = context;
        // The service is started here and again at every request, so it is already running before
        // any bind.
        context.startService(new Intent(context, BelmerexService.class));
    }

    public void uploadResources(final String localId, final BelmerexEventHandler handler){
        //在没绑定service之前，要先保证service活着
        Intent intent=new Intent(context, BelmerexService.class);
        // A started service keeps running after unbindService until it is stopped, so starting it
        // before binding keeps it alive past unbindUpload.
        context.startService(intent);
        //再去做绑定
        if(mUploadService!=null){
            mUploadService.uploadResources(localId,handler);
        }else{
            // Each request made before the bind completes binds with its own connection, whose
            // callback runs that request; the field keeps the latest one for unbindUpload().
            mServiceConnection= new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The binder must be a BelmerexService.MsgBinder; any other IBinder makes this
                    // cast throw ClassCastException.
                    mUploadService = ((BelmerexService.MsgBinder) service).getService();
                    mUploadService.uploadResources(localId,handler);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            // BIND_AUTO_CREATE creates the service if needed; the request runs later in
            // onServiceConnected, so this method returns before the upload starts.
            context.bindService(intent,mServiceConnection,Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same start-then-bind flow as uploadResources, passing the chapter list and handler to
     * BelmerexService.saveChapter.
     */
    public void saveChapter(final List<Kplist> kplistList, final BelmerexEventHandler handler){
        //在没绑定service之前，要先保证service活着
        Intent intent=new Intent(context, BelmerexService.class);
        context.startService(intent);
        //再去做绑定
        if(mUploadService!=null){
            mUploadService.saveChapter(kplistList,handler);
        }else{
            mServiceConnection= new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mUploadService = ((BelmerexService.MsgBinder) service).getService();
                    mUploadService.saveChapter(kplistList,handler);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            context.bindService(intent,mServiceConnection,Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same flow again, except the outcome goes to the given BelmerexService.OnDownloadStatus
     * instead of a BelmerexEventHandler.
     */
    public void downloadKplist(final Kplist kplist, final BelmerexService.OnDownloadStatus onDownloadStatus){
        //在没绑定service之前，要先保证service活着
        Intent intent=new Intent(context, BelmerexService.class);
        context.startService(intent);
        //再去做绑定
        if(mUploadService!=null){
            mUploadService.downloadKplist(kplist,onDownloadStatus);
        }else{
            mServiceConnection= new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mUploadService = ((BelmerexService.MsgBinder) service).getService();
                    mUploadService.downloadKplist(kplist,onDownloadStatus);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            context.bindService(intent,mServiceConnection,Context.BIND_AUTO_CREATE) ;
        }
    }

    /**
     * mServiceConnection is cleared here, so a second call does nothing; mUploadService is not, so
     * later calls still use the cached service reference without rebinding.
     */
    public void unbindUpload(){
        if(mServiceConnection!=null) {
            context.unbindService(mServiceConnection);
            mServiceConnection=null;
        }
    }
}
