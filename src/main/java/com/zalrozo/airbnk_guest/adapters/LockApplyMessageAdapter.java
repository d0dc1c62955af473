/*
 * Lists request records for a single lock, showing each requester's avatar, name and contact.
 * Tapping a row opens Activity_OperateLockApplyMessage. It passes the requester name, the lock
 * serial given to the constructor, the start and end times and the record id as the extras
 * "userName", "lockSn", "sTime", "eTime" and "id".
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
import com.zalrozo.airbnk_guest.activities.Activity_OperateLockApplyMessage;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.locklib.bluetooth.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LockApplyMessageAdapter extends RecyclerView.Adapter<LockApplyMessageAdapter.ViewHolder> {

    private List<LockApplyMessageApi.LockApplyMessageEntity> mRecordsList = new ArrayList<>();

    private Context context;
    /**
     * One serial for the whole list, set at construction and sent unchanged with every row's tap.
     */
    private String lockSn;

    public LockApplyMessageAdapter(Context c, List<LockApplyMessageApi.LockApplyMessageEntity> list, String sn) {
        this.mRecordsList = list;
        this.context=c;
        this.lockSn = sn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_cell_lockapplymessage, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.d("airbnk","view初始化");
        final LockApplyMessageApi.LockApplyMessageEntity records = mRecordsList.get(position);
        String headPic = records.getHeadPic();
        // Name and contact go through BaseApiEntity.getNetParaString before display. The intent
        // also uses that form of the name.
        holder.tvUserName.setText(BaseApiEntity.getNetParaString(records.getUserName()));
        // The avatar path goes through NovateAdapter.insertStr and then getImgUrlString, and
        // Fresco's SimpleDraweeView loads the result asynchronously.
        holder.imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(headPic)));
        holder.contact.setText(BaseApiEntity.getNetParaString(records.getContact()));
        // The listener reads the final records captured at this bind, so a recycled view opens the
        // record it was last bound to.
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_OperateLockApplyMessage.class);
                intent.putExtra("userName", BaseApiEntity.getNetParaString(records.getUserName()));
                intent.putExtra("lockSn", lockSn);
                intent.putExtra("sTime", records.getOrderSTime());
                intent.putExtra("eTime", records.getOrderETime());
                intent.putExtra("id", records.getId());
                // Launched with startActivity, so nothing is returned to this list when the opened
                // screen finishes.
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

        public ViewHolder(View view) {
            super(view);
            imgHeader = view.findViewById(R.id.img_header);
            contact = view.findViewById(R.id.tv_phone);
            tvUserName = view.findViewById(R.id.tv_user_name);
            view1 = view.findViewById(R.id.touch);
        }
    }
}
