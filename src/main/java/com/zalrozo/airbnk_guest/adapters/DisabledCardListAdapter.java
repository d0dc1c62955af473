/*
 * Lists card numbers as plain strings, one activity_f102_item row each, and opens
 * Activity_DisabledCardManager for the tapped card. The lock values sn, snInfo and appKey come
 * from the constructor and are sent with every launch. cardNo is the string at the tapped
 * position.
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
import com.zalrozo.airbnk_guest.activities.Activity_DisabledCardManager;

import java.util.List;

public class DisabledCardListAdapter extends RecyclerView.Adapter<DisabledCardListAdapter.ViewHolder> {
    /**
     * Each entry is shown as-is as the row text, with no formatting or de-duplication, so
     * duplicate numbers appear as separate rows.
     */
    private List<String > list;
    private Context context;
    private String sn;
    private String snInfo;
    private String appKey;

    public DisabledCardListAdapter(Context context, List<String > list, String sn, String snInfo, String appKey) {
        this.list = list;
        this.context = context;
        this.sn = sn;
        this.snInfo = snInfo;
        this.appKey = appKey;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_f102_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click listener runs later, and it sends the number captured when this row was bound.
        // Because the listener is replaced on each bind, a reused holder always sends its current
        // row's number.
        final String  cardNo = list.get(position);
        holder.sn.setText(cardNo);
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_DisabledCardManager.class);
                intent.putExtra("snInfo",snInfo);
                intent.putExtra("appKey",appKey);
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sn;
        View clickArea;
        public ViewHolder(View itemView) {
            super(itemView);
            sn = (TextView) itemView.findViewById(R.id.sn);
            clickArea = itemView.findViewById(R.id.item);
        }
    }
}
