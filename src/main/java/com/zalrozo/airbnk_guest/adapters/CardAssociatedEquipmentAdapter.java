/*
 * Lists CardRecord entries, each row showing a record's sn and its start and end times formatted
 * to the minute. Tapping a row opens Activity_CardAndDeviceManage for a result. The launch hands
 * over the lock values given to the constructor, which are the same for every row, together with
 * that row's record data. The result then returns to the calling activity.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_CardAndDeviceManage;
import com.zalrozo.blellib.datafactory.CardRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class CardAssociatedEquipmentAdapter extends RecyclerView.Adapter<CardAssociatedEquipmentAdapter.ViewHolder> {
    private List<CardRecord> list;
    private Context context;
    private String sn;
    private String snInfo;
    private String appKey;
    private boolean network;
    private String cardNo;

    public CardAssociatedEquipmentAdapter(Context context, boolean network, List<CardRecord> list, String cardNo, String snInfo, String appKey, String sn) {
        this.list = list;
        this.context = context;
        this.network = network;
        this.cardNo = cardNo;
        this.sn = sn;
        this.snInfo = snInfo;
        this.appKey = appKey;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cardassociatedequipment_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CardRecord cardRecord = list.get(position);
        // The pattern yields year-month-day, then 24-hour hours and minutes, in the device's
        // default time zone. A new formatter is built on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tv_sn.setText(cardRecord.getSn());
        // DateFormat.format reads the Long as milliseconds since the epoch, so the record times
        // must be stored in milliseconds to show correctly.
        holder.tv_startTime.setText(sdf.format(Long.valueOf(cardRecord.getStartTime())));
        holder.tv_endTime.setText(sdf.format(Long.valueOf(cardRecord.getEndTime())));

        holder.clickArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to Activity for startActivityForResult, so the adapter must
                // be built with an Activity. The result comes back to that activity's
                // onActivityResult under the fixed request code.
                Intent intent = new Intent(context, Activity_CardAndDeviceManage.class);
                // sn is the value given to the constructor, the same for every row, while sn1
                // carries this row's record sn. Mark 2 and the raw, unformatted start and end
                // times are sent as well.
                intent.putExtra("sn",sn);
                intent.putExtra("snInfo",snInfo);
                intent.putExtra("appKey",appKey);
                intent.putExtra("sn1", cardRecord.getSn());
                intent.putExtra("mark", 2);
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("startTime", cardRecord.getStartTime());
                intent.putExtra("endTime", cardRecord.getEndTime());
                ((Activity) context).startActivityForResult(intent, 666);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sn, tv_startTime, tv_endTime;
        View clickArea;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sn = (TextView) itemView.findViewById(R.id.tv_sn);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_endTime = (TextView) itemView.findViewById(R.id.tv_endTime);
            clickArea = itemView.findViewById(R.id.item);
        }
    }
}
