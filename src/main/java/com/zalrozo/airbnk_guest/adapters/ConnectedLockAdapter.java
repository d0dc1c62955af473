/*
 * Lists subdevices as rows with a name, a serial and a connection icon, and launches
 * Activity_ControllerDeviceConnecting for a tapped row after a confirmation dialog. A row whose
 * type is "1" gets the connect-success icon and launches with operateType 1. Any other type gets
 * the default icon and launches with operateType 0 plus the lockSn. In both cases the extras
 * combine the constructor's values, which are the same for every row, with the row's own sninfo
 * and app key.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_ControllerDeviceConnecting;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.AllSubdevicesApi;
import com.zalrozo.airbnk_guest.models.Mydevice;

import java.util.List;

public class ConnectedLockAdapter extends RecyclerView.Adapter<ConnectedLockAdapter.ViewHolder> {
    private List<AllSubdevicesApi.AllSubdevicesEntity> list;
    private Context context;
    private String snInfo;
    private String appKey1;
    private String lockSn;
    private String snName;
    /**
     * This is passed on to the next screen as the device extra, so Mydevice must be Serializable
     * or Parcelable for putExtra to accept it.
     */
    private Mydevice device;
    public ConnectedLockAdapter(Context context, Mydevice device, String snInfo, String appKey1, String snName,String lockSn, List<AllSubdevicesApi.AllSubdevicesEntity> list) {
        this.list = list;
        this.context = context;
        this.snInfo = snInfo;
        this.lockSn = lockSn;
        this.snName = snName;
        this.appKey1 = appKey1;
        this.device = device;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fingerprintconnectedlock_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllSubdevicesApi.AllSubdevicesEntity fingerprint = list.get(position);
        holder.lockName.setText(fingerprint.getCname());
        holder.lockSn.setText("SN:"+fingerprint.getChildDeviceSn());
        // The type is compared as a string, so only exactly "1" takes this branch, and a null type
        // throws here. The branch chooses the icon, the dialog text, the operateType and whether
        // lockSn is sent.
        if(fingerprint.getType().equals("1")){
            holder.connected.setImageDrawable(context.getDrawable(R.drawable.lock_btn_connect_success));
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast means the adapter must be built with an Activity context. The
                    // dialog reports through onResult, and only a non-null flag equal to "22222"
                    // leads on to the launch. Any other flag starts nothing.
                    DialogCommon dialogCommon = new DialogCommon((Activity) context, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String flag) {
                            if (flag != null && flag.equals("22222")) {
                                Intent intent = new Intent(context, Activity_ControllerDeviceConnecting.class);
                                intent.putExtra("snInfo",snInfo);
                                // lockSninfo and appKey come from this row's subdevice. snInfo,
                                // appKey1 and snName come from the constructor and are the same
                                // for every row, so the next screen gets values for both the
                                // adapter's device and the chosen subdevice.
                                intent.putExtra("lockSninfo", fingerprint.getNewSninfo());
                                intent.putExtra("appKey", fingerprint.getAppKey());
                                intent.putExtra("appKey1",appKey1);
                                intent.putExtra("operateType",1);
                                intent.putExtra("snName",snName);
                                intent.putExtra("device",device);
                                context.startActivity(intent);
                            }
                        }
                    });
                    dialogCommon.setTitle(context.getString(R.string.dialog_tips_title));
                    // two_20 is the prompt for rows of type "1", while the other branch uses
                    // two_21. In both branches the right button is titled with the confirm string.
                    dialogCommon.setContent(context.getString(R.string.two_20));
                    dialogCommon.setRightBtnTitle(context.getString(R.string.confirm));
                    dialogCommon.show();
                }
            });
        }else {
            // Both branches set the icon and replace the click listener, so a recycled row never
            // keeps the previous row's icon or action.
            holder.connected.setImageDrawable(context.getDrawable(R.drawable.lock_btn_connect_default));
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCommon dialogCommon = new DialogCommon((Activity) context, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String flag) {
                            if (flag != null && flag.equals("22222")) {
                                Intent intent = new Intent(context, Activity_ControllerDeviceConnecting.class);
                                intent.putExtra("snInfo",snInfo);
                                intent.putExtra("lockSninfo", fingerprint.getNewSninfo());
                                intent.putExtra("appKey", fingerprint.getAppKey());
                                intent.putExtra("appKey1",appKey1);
                                // This launch differs from the type "1" one only in operateType 0
                                // and in also sending lockSn from the constructor.
                                intent.putExtra("operateType",0);
                                intent.putExtra("snName",snName);
                                intent.putExtra("lockSn",lockSn);
                                intent.putExtra("device",device);

                                context.startActivity(intent);
                            }
                        }
                    });
                    dialogCommon.setTitle(context.getString(R.string.dialog_tips_title));
                    dialogCommon.setContent(context.getString(R.string.two_21));
                    dialogCommon.setRightBtnTitle(context.getString(R.string.confirm));
                    dialogCommon.show();
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView lockName, lockSn;
        ImageView connected;
        View clickArea;
        public ViewHolder(View itemView) {
            super(itemView);
            lockName = (TextView) itemView.findViewById(R.id.lockName);
            lockSn = (TextView) itemView.findViewById(R.id.lockSn);
            connected = (ImageView) itemView.findViewById(R.id.connected);
            clickArea = itemView.findViewById(R.id.finger_connected_lock_item);
        }
    }
}
