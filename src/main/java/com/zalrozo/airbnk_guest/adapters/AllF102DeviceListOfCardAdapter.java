/*
 * Shows a list of CardAssociatedEquipmentEntity records in a RecyclerView, one activity_f102_item1
 * row per entry, with each row's text set from the entity's fsn. onCreateViewHolder inflates a
 * row, the ViewHolder finds its views once, and onBindViewHolder fills them for a position in the
 * list passed to the constructor.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.CardAssociatedEquipmentListApi;

import java.util.List;

public class AllF102DeviceListOfCardAdapter extends RecyclerView.Adapter<AllF102DeviceListOfCardAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list as given, without copying it. Later edits by the
     * caller therefore show only after the adapter is notified, and getItemCount reads this list's
     * size.
     */
    private List<CardAssociatedEquipmentListApi.CardAssociatedEquipmentEntity> list;
    private Context context;
    private String cardNo;

    public AllF102DeviceListOfCardAdapter(Context context, List<CardAssociatedEquipmentListApi.CardAssociatedEquipmentEntity> list, String cardNo) {
        this.list = list;
        this.context = context;
        this.cardNo = cardNo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_f102_item1, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CardAssociatedEquipmentListApi.CardAssociatedEquipmentEntity cardRecord = list.get(position);
        holder.sn.setText(cardRecord.getFsn());
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            // These lookups run once per holder. RecyclerView reuses the holder for other
            // positions, so binding only has to update the text.
            sn = (TextView) itemView.findViewById(R.id.sn);
            clickArea = itemView.findViewById(R.id.item);
        }
    }
}
