/*
 * Shows a gateway's sub-devices as a checkable list and collects the devices the user ticks. Each
 * row's icon comes from the device type and from listAdded. Rows of type "1" always show the
 * ticked icon and do nothing when tapped. Any other row adds itself to listAdded on a tap and
 * removes itself on the next tap. The hosting screen reads the picks through getListAdded.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.AllSubdevicesApi;

import java.util.ArrayList;
import java.util.List;

public class GatewayConnectedLockAdapter extends RecyclerView.Adapter<GatewayConnectedLockAdapter.ViewHolder> {
    /**
     * Kept by reference as passed in; getItemCount and binding read it directly, so changes to it
     * reach the screen only after the adapter is notified.
     */
    private List<AllSubdevicesApi.AllSubdevicesEntity> list;
    private Context context;
    /**
     * Starts empty and gains or loses entries only from taps on rows whose type is not "1".
     */
    private List<AllSubdevicesApi.AllSubdevicesEntity> listAdded = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so taps made later still change what the caller
     * holds.
     */
    public List<AllSubdevicesApi.AllSubdevicesEntity> getListAdded() {
        return listAdded;
    }

    public GatewayConnectedLockAdapter(Context context,List<AllSubdevicesApi.AllSubdevicesEntity> list){
        this.list = list;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView lockName;
        TextView lockSn;
        ImageView connected;
        View clickArea;
        public ViewHolder(View view) {
            super(view);
            lockName = view.findViewById(R.id.lockName);
            lockSn = view.findViewById(R.id.lockSn);
            connected = view.findViewById(R.id.connected);
            clickArea = view.findViewById(R.id.finger_connected_lock_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_gatewayconnectedlock_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllSubdevicesApi.AllSubdevicesEntity childDevice = list.get(position);
        holder.lockName.setText(childDevice.getCname());
        holder.lockSn.setText("SN:" + childDevice.getChildDeviceSn());
        // The type is compared as a string: exactly "1" takes the fixed branch, and every other
        // value becomes selectable.
        if (childDevice.getType().equals("1")){
            // Already connected devices cannot be toggled
            holder.connected.setImageDrawable(context.getDrawable(R.drawable.choose_on));
            // An empty listener replaces any listener a recycled holder kept from a selectable
            // row, so a tap here cannot toggle the earlier row's device.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            // The icon is recomputed from listAdded on every bind, so a recycled view shows this
            // device's state. Membership is tested with List.contains, so it depends on the
            // entity's equals.
            holder.connected.setImageDrawable(context.getDrawable(listAdded.contains(childDevice) ? R.drawable.choose_on : R.drawable.choose));
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A first tap on an unticked device adds it and shows choose_on, and a second
                    // tap removes it and shows choose. The icon is set on the holder directly,
                    // with no adapter notify.
                    if (listAdded.contains(childDevice)){
                        holder.connected.setImageDrawable(context.getDrawable(R.drawable.choose));
                        listAdded.remove(childDevice);
                    }else{
                        holder.connected.setImageDrawable(context.getDrawable(R.drawable.choose_on));
                        listAdded.add(childDevice);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
