/*
 * Lists devices found by a scan, one row per DeviceModel, showing name, MAC address and distance
 * plus fields read directly from the device's raw byte array. onBindViewHolder does all decoding
 * at bind time and indexes up to byte 17, so each array needs at least 18 bytes. The list
 * reference is shared with the caller, not copied.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.blellib.datafactory.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class ScandeviceAdapter extends RecyclerView.Adapter<ScandeviceAdapter.ViewHolder> {


    private Context context;

    private List<DeviceModel> mRecordsList = new ArrayList<>();

    public ScandeviceAdapter(Context context, List<DeviceModel> mLogsList) {
        this.mRecordsList = mLogsList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_cell_scandevice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        DeviceModel records = mRecordsList.get(position);
        holder.name.setText(records.getName());
        holder.macAddress.setText(records.getMacAddress());
        // Distance is printed with two decimals in the default locale, so 1.234 shows as 1.23, or
        // 1,23 where a comma is the decimal mark.
        holder.distance.setText(String.format("%.2f", records.getDistance()));

        // Voltage is a big-endian value in bytes 16-17, in units of 0.01 V
        int power = (records.getBytes()[16] & 0xFF) << 8 | (records.getBytes()[17] & 0xFF);
        // Example: bytes 0x01 and 0x2C combine to 300, which is 3 V.
        double v = power * 0.01f;
        holder.voltage.setText(String.valueOf(v));
        // Bytes 3 to 6 are printed as signed Java bytes in the form "a-b.c.d", so 1, 2, 0, 5 shows
        // "1-2.0.5" and a byte of 0xFF shows as -1.
        String firmware = records.getBytes()[3] + "-" + records.getBytes()[4] + "." + records.getBytes()[5] + "." + records.getBytes()[6];
        holder.version.setText(firmware);
        // Byte 2 is widened with its sign, so values above 0x7F show as negative numbers.
        int prInfo = records.getBytes()[2];
        holder.productinfo.setText(String.valueOf(prInfo));


    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView macAddress;
        TextView distance;
        TextView version;
        TextView voltage;
        TextView productinfo;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            macAddress = view.findViewById(R.id.tv_macaddress);
            distance = view.findViewById(R.id.tv_distance);
            distance = view.findViewById(R.id.tv_distance);
            version = view.findViewById(R.id.tv_version);
            voltage = view.findViewById(R.id.tv_voltage);
            productinfo = view.findViewById(R.id.tv_productinfo);

        }
    }
}
