/*
 * Lists card numbers and, on a tap, opens Activity_CardAndDeviceConnecting for that card. The
 * device sn, snInfo and appKey given to the constructor are the same for every row. They go into
 * the intent together with the tapped row's card number.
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
import com.zalrozo.airbnk_guest.activities.Activity_CardAndDeviceConnecting;
import com.zalrozo.airbnk_guest.models.AllCardListApi;

import java.util.List;

public class AllCardListAdapter extends RecyclerView.Adapter<AllCardListAdapter.ViewHolder>{

    private Context context;
    private List<AllCardListApi.Entity> list;
    private String sn;
    private String snInfo;
    private String appKey;
    /**
     * The parameter order is sn, snInfo, appKey, unlike AllF102DeviceListAdapter, which takes
     * snInfo, appKey, sn. The list reference is kept as given.
     */
    public AllCardListAdapter(Context context, List<AllCardListApi.Entity> list, String sn, String snInfo, String appKey) {
        this.list = list;
        this.context = context;
        this.sn = sn;
        this.snInfo = snInfo;
        this.appKey = appKey;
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

        // Shares the activity_f102_item layout with AllF102DeviceListAdapter, so that layout must
        // contain the sn and item ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_f102_item, parent, false);
        return new AllCardListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Captured as final so that the listener, created anew on every bind, uses this row's card
        // number; rebinding a reused holder replaces the listener.
        final String cardNo = list.get(position).getFcardNo();
        holder.sn.setText(cardNo);
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Activity_CardAndDeviceConnecting.class);
                intent.putExtra("snInfo", snInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("sn", sn);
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
