/*
 * Works like LockApplyMessageAdapter but for records from several locks. Each row also shows the
 * record's own serial. A tap opens Activity_OperateLockApplyMessage1 with that per-record serial
 * as "lockSn", plus the name, start time, end time and id. The constructor takes only a context
 * and the records, with no lock serial.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_OperateLockApplyMessage1;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.locklib.bluetooth.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LockApplyMessageAdapter1 extends RecyclerView.Adapter<LockApplyMessageAdapter1.ViewHolder> {

    private List<LockApplyMessageApi.LockApplyMessageEntity1> mRecordsList = new ArrayList<>();

    private Context context;

    public LockApplyMessageAdapter1(Context c, List<LockApplyMessageApi.LockApplyMessageEntity1> list) {
        this.mRecordsList = list;
        this.context=c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_cell_lockapplymessage1, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.d("airbnk","view初始化");
        final LockApplyMessageApi.LockApplyMessageEntity1 records = mRecordsList.get(position);
        String headPic = records.getHeadPic();
        holder.tvUserName.setText(BaseApiEntity.getNetParaString(records.getUserName()));
        // The avatar path goes through insertStr and then getImgUrlString before the
        // SimpleDraweeView loads it asynchronously.
        holder.imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(headPic)));
        holder.contact.setText(BaseApiEntity.getNetParaString(records.getContact()));
        // The displayed serial passes through getNetParaString, while the intent below sends getSn
        // as it is.
        holder.sn.setText(BaseApiEntity.getNetParaString(records.getSn()));
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new intent from the record captured when this row was bound,
                // so a recycled row opens its current record.
                Intent intent = new Intent(context, Activity_OperateLockApplyMessage1.class);
                intent.putExtra("userName", BaseApiEntity.getNetParaString(records.getUserName()));
                // The serial comes from each record rather than from the adapter, so rows for
                // different locks open with their own lock.
                intent.putExtra("lockSn", records.getSn());
                intent.putExtra("sTime", records.getOrderSTime());
                intent.putExtra("eTime", records.getOrderETime());
                intent.putExtra("id", records.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgHeader;
        TextView contact;
        TextView tvUserName;
        View view1;
        TextView sn;

        public ViewHolder(View view) {
            super(view);
            imgHeader = view.findViewById(R.id.img_header);
            contact = view.findViewById(R.id.tv_phone);
            tvUserName = view.findViewById(R.id.tv_user_name);
            view1 = view.findViewById(R.id.touch);
            // Finds the serial's TextView, a view that LockApplyMessageAdapter's holder does not
            // look up.
            sn = view.findViewById(R.id.sn);
        }
    }
}
