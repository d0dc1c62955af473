/*
 * Lists the child devices of a gateway, one row each with the child's name, its serial prefixed
 * with SN: and an online-status text. Two ints from the constructor apply to every row.
 * gatewayOnline decides whether the child's own online flag is consulted at all. mark decides
 * whether rows open Activity_SetChildDevice or are shown greyed out with no click handler.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_SetChildDevice;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;

import java.util.List;

public class ChildDeviceAdapter extends RecyclerView.Adapter<ChildDeviceAdapter.ViewHolder> {
    private List<DeviceDetailInfoApi.childDeviceEntity1> list;
    private Context context;
    private int mark;
    private int gatewayOnline;
    private String sn;

    public ChildDeviceAdapter(Context context, String sn, List<DeviceDetailInfoApi.childDeviceEntity1> list,int mark,int gatewayOnline) {
        this.list = list;
        this.context = context;
        this.sn = sn;
        this.mark = mark;
        this.gatewayOnline = gatewayOnline;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_gateway_childdevice_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DeviceDetailInfoApi.childDeviceEntity1 childdevice = list.get(position);
        holder.cName.setText(childdevice.getCname());
        holder.clockSn.setText("SN:" + childdevice.getChildDeviceSn());
        // A gatewayOnline of 0 makes every row show the two_169 text, whatever the child reports.
        // With any other value, the child's getOnline decides: 0 gives two_169 and anything else
        // gives two_168. For example, gatewayOnline 1 with child online 1 shows two_168.
        if(gatewayOnline == 0){
            holder.online.setText(context.getResources().getString(R.string.two_169));
        }else {
            if(childdevice.getOnline() == 0){
                holder.online.setText(context.getResources().getString(R.string.two_169));
            } else{
                holder.online.setText(context.getResources().getString(R.string.two_168));
            }
        }

        // Only mark 1 attaches the click handler. Any other value colors the name with
        // textDisableColor and leaves clicks unhandled. Because mark is fixed per adapter, every
        // row of one list gets the same treatment.
        if(mark == 1){
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_SetChildDevice.class);
                    // The gateway serial given to the constructor is sent as gatewaySn, next to
                    // this row's child name and child serial.
                    intent.putExtra("gatewaySn",sn);
                    intent.putExtra("name", childdevice.getCname());
                    intent.putExtra("childDeviceSn", childdevice.getChildDeviceSn());
                    context.startActivity(intent);
                }
            });
        }else {
            holder.cName.setTextColor(context.getResources().getColor(R.color.textDisableColor));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cName, clockSn,online;
        View clickArea;
        public ViewHolder(View itemView) {
            super(itemView);
            cName = (TextView) itemView.findViewById(R.id.childdeviceName);
            clockSn = (TextView) itemView.findViewById(R.id.childdevicesn);
            clickArea = itemView.findViewById(R.id.childdevice_item);
            online = (TextView) itemView.findViewById(R.id.online);
        }
    }
}
