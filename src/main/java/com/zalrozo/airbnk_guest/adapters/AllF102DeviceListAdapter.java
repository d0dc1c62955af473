/*
 * Lists device records by sn and, on a tap, opens Activity_CardAndDeviceManage with details of two
 * devices. The adapter's own sn, snInfo and appKey go under the plain keys, and the tapped
 * record's values go under the keys ending in 1. The card number passed to the constructor and a
 * mark of 1 are sent with every row.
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
import com.zalrozo.airbnk_guest.activities.Activity_CardAndDeviceManage;
import com.zalrozo.airbnk_guest.models.AllF102DeviceListApi;

import java.util.List;

public class AllF102DeviceListAdapter extends RecyclerView.Adapter<AllF102DeviceListAdapter.ViewHolder>{

    private Context context;
    private List<AllF102DeviceListApi.Entity> list;
    private String sn;
    private String snInfo;
    private String appKey;
    private String cardNo;

    /**
     * Note the order snInfo, appKey, sn, cardNo. Because all four are strings, passing them in
     * AllCardListAdapter's order would compile and quietly swap the values.
     */
    public AllF102DeviceListAdapter(Context context, List<AllF102DeviceListApi.Entity> list, String snInfo, String appKey, String sn, String cardNo) {
        this.list = list;
        this.context = context;
        this.cardNo = cardNo;
        this.appKey = appKey;
        this.snInfo = snInfo;
        this.sn = sn;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView sn;
        View clickArea;

        public ViewHolder(View view) {
            super(view);
            sn = (TextView)view.findViewById(R.id.sn);
            clickArea = view.findViewById(R.id.item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_f102_item, parent, false);
        return new AllF102DeviceListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The record is final so the listener created on each bind reads this row's values. Each
        // bind replaces the previous listener on a reused holder.
        final AllF102DeviceListApi.Entity record = list.get(position);

        holder.sn.setText(record.getSn());

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Activity_CardAndDeviceManage.class);
                // The plain keys carry the constructor's device and the keys ending in 1 carry the
                // chosen record, so the receiving screen gets both.
                intent.putExtra("sn", sn);
                intent.putExtra("snInfo", snInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("sn1", record.getSn());
                intent.putExtra("snInfo1", record.getSnInfo());
                // An int extra that this adapter always sets to 1, for every row.
                intent.putExtra("mark", 1);
                intent.putExtra("appKey1", record.getAppKey());
                intent.putExtra("cardNo", cardNo);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {

        return list.size();
    }
}
