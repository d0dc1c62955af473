/*
 * Shows lock open/close records in a RecyclerView, one row per Records entry. onCreateViewHolder
 * inflates the row layout, ViewHolder caches its icon and time views, and onBindViewHolder fills
 * them from the list item at that position. The constructor keeps the caller's list reference
 * rather than a copy, so later changes to that list appear once the RecyclerView is notified.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.Records;
import com.zalrozo.locklib.bluetooth.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.ViewHolder> {


    private Context context;

    /**
     * The empty list is replaced in the constructor, so getItemCount always reflects the caller's
     * list.
     */
    private List<Records> mRecordsList = new ArrayList<>();

    public RecordsAdapter(Context context, List<Records> mLogsList) {
        this.mRecordsList = mLogsList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_cell_open_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        LogUtils.d("airbnk", "view初始化");
        Records records = mRecordsList.get(position);

        // Only type 1 gets the open icon; every other type value, including 0, gets the close
        // icon.
        if (records.getType() == 1) {
            holder.recordsType.setImageDrawable(context.getDrawable(R.drawable.record_mobile_open));
        } else {
            holder.recordsType.setImageDrawable(context.getDrawable(R.drawable.record_mobile_close));
        }
        // getTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone, so 0 shows as 1970-01-01 00:00:00 on a UTC device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = simpleDateFormat.format(new Date(records.getTime()));
        holder.time.setText(dateStr);
    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        ImageView recordsType;

        public ViewHolder(View view) {
            super(view);
            recordsType = view.findViewById(R.id.img_tag);
            time = view.findViewById(R.id.tv_time);

        }
    }
}
