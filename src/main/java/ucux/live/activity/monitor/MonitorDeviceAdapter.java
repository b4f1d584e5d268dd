/*
 * Fills one list row per CameraDisplay from adapter_monitor_devices; QuickAdapter provides
 * mContext and mDatas, and each ViewHolder looks up its three views once when it is created and
 * refills them on each bind.
 */
package ucux.live.activity.monitor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ms.widget.QuickAdapter;

import ucux.live.R;
import ucux.live.bean.CameraDisplay;

public class MonitorDeviceAdapter extends QuickAdapter<CameraDisplay,
        MonitorDeviceAdapter.ViewHolder> {

    public MonitorDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the row's root are not applied against
        // the list.
        return new ViewHolder(View.inflate(mContext, R.layout.adapter_monitor_devices, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindValue(mDatas.get(position));
    }

    public static class ViewHolder extends QuickAdapter.ViewHolder {

        public final ImageView ivDevice;
        public final TextView tvLocation;
        public final TextView tvStatus;

        public ViewHolder(View v) {
            super(v);

            ivDevice = (ImageView) v.findViewById(R.id.iv_device);
            tvLocation = (TextView) v.findViewById(R.id.tv_location);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
        }

        /**
         * Status 0 shows the online icon and text; any other status value shows the off icon and
         * the "camera closed" text.
         */
        public void bindValue(CameraDisplay val) {
            ivDevice.setImageResource(val.getStatus() == 0 ? R.drawable.camera_list : R.drawable.camera_list_off);
            tvLocation.setText(val.getPosition());
            tvStatus.setText(val.getStatus()==0?"摄像机在线":"摄像机关闭");
        }
    }
}
