/*
 * Lists fingerprints by name and, when enabled, lets a tap open Activity_SetFingerprint for the
 * chosen entry. Every row uses the same lock values from the constructor: sn, snInfo, appKey, type
 * and device. isEnableFinger decides for the whole list whether rows respond to taps or are drawn
 * in the disabled text color.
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
import com.zalrozo.airbnk_guest.activities.Activity_SetFingerprint;
import com.zalrozo.airbnk_guest.models.FingerPrintListApi;
import com.zalrozo.airbnk_guest.models.Mydevice;

import java.util.List;

public class FingerPrintAdapter extends RecyclerView.Adapter<FingerPrintAdapter.ViewHolder> {
    private List<FingerPrintListApi.FingerPrintEntity> list;
    private Context context;
    private String sn;
    private String snInfo;
    private String appKey;
    private int type;
    private boolean network;
    /**
     * Only the constructor sets this flag. To switch the rows between enabled and disabled, a new
     * adapter has to be built.
     */
    private boolean isEnableFinger;
    private Mydevice device;

    public FingerPrintAdapter(Context context,Mydevice device, boolean network, int type, String sn, String snInfo, String appKey, List<FingerPrintListApi.FingerPrintEntity> list,boolean isEnableFinger) {
        this.list = list;
        this.context = context;
        this.sn = sn;
        this.type = type;
        this.snInfo = snInfo;
        this.appKey = appKey;
        this.network = network;
        this.isEnableFinger = isEnableFinger;
        this.device = device;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fingerprint_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FingerPrintListApi.FingerPrintEntity fingerprint = list.get(position);
        holder.fingerprintName.setText(fingerprint.getFingerprintName());
        if(isEnableFinger){
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_SetFingerprint.class);
                    intent.putExtra("sn",sn);
                    intent.putExtra("snInfo",snInfo);
                    intent.putExtra("type",type);
                    intent.putExtra("appKey",appKey);
                    // Two ids are sent: id is the record's getId and fingerPrintId is its
                    // getFingerprintId. type and device come from the constructor and are the same
                    // for every row.
                    intent.putExtra("id",fingerprint.getId());
                    intent.putExtra("fingerPrintId",fingerprint.getFingerprintId());
                    intent.putExtra("name", fingerprint.getFingerprintName());
                    intent.putExtra("device",device);
                    context.startActivity(intent);
                }
            });
        }else {
            // When disabled, no click listener is set in this bind, so only the grey text marks
            // the row. The color is never reset in the enabled branch, which holds together
            // because the flag is the same for every row.
            holder.fingerprintName.setTextColor(context.getResources().getColor(R.color.textDisableColor));
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView fingerprintName;
        View clickArea;
        public ViewHolder(View itemView) {
            super(itemView);
            fingerprintName = (TextView) itemView.findViewById(R.id.fingerprintName);
            clickArea = itemView.findViewById(R.id.fingerprint_item);
        }
    }
}
