/*
 * Lists key-box history records, one row per entry. Each row shows the slot number followed by
 * "#", the remark, an operation label chosen by type, a formatted time and the operator name. The
 * delete control does not change the list. It passes the record's fid to the SubClickListener
 * given through setsubClickListener, which has to be registered before the first delete tap.
 * Removing the row and refreshing the adapter is left to that listener's owner.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.KeyBoxRecordApi;

import java.util.ArrayList;
import java.util.List;

public class KeyBoxRecordAdapter extends RecyclerView.Adapter<KeyBoxRecordAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's list, which is kept by reference.
     */
    private List<KeyBoxRecordApi.KeyBoxRecordEntity> mRecordsList = new ArrayList<>();

    private SubClickListener subClickListener;

    private Context context;
    private String sn;

    public KeyBoxRecordAdapter(Context c, List<KeyBoxRecordApi.KeyBoxRecordEntity> list,String sn) {
        this.mRecordsList = list;
        this.context=c;
        this.sn = sn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_keyboxrecord_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KeyBoxRecordApi.KeyBoxRecordEntity records = mRecordsList.get(position);
        // A long timestamp. Below it is turned into its decimal string by concatenation before
        // DataFactory formats it.
        long addTime = records.getAddTime();
        holder.viewkeynumber.setText(records.getFnumber()+"#");
        holder.viewkeyremark.setText(context.getString(R.string.two_182)+" : "+records.getFremark());
        // Type 1 shows the LAddKeybox2 text, and every other value, including 0, shows
        // LSaveKeybox2.
        if(records.getType()==1){
            holder.viewtype.setText(R.string.LAddKeybox2);
        }else{
            holder.viewtype.setText(R.string.LSaveKeybox2);
        }
        // The prefix depends on the code from Utils.getCurrentLanguage. Code 1 uses a hard-coded
        // prefix, and any other code uses "Time: ". The date itself is formatted the same way in
        // both cases.
        if(Utils.getCurrentLanguage(context)==1){
            holder.time.setText("时间: " + DataFactory.getDateWithFormat(context,""+addTime));
        }else{
            holder.time.setText("Time: " + DataFactory.getDateWithFormat(context,""+addTime));
        }
        holder.viewkeyopname.setText(context.getString(R.string.act_hotel_title) + " : " + records.getName());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fid comes from the record captured at this bind, so the id matches the row
                // the user sees.
                subClickListener.deleteClickListener(records.getFid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView viewkeynumber,viewkeyremark,viewkeyopname,viewtype,time;
        View delete;

        public ViewHolder(View view) {
            super(view);
            viewkeynumber = view.findViewById(R.id.view_keynumber);
            viewkeyremark = view.findViewById(R.id.view_keyremark);
            viewkeyopname = view.findViewById(R.id.view_keyopname);
            viewtype = view.findViewById(R.id.view_type);
            time = view.findViewById(R.id.tv_time);
            delete = view.findViewById(R.id.delete);
        }
    }

    /*--- 点击事件 ---*/
    public void setsubClickListener(SubClickListener listener) {
        this.subClickListener = listener;
    }

    /*--- 接口 （删除） ---*/
    public interface SubClickListener<copyClickListener> {
        void deleteClickListener(String fid);
    }
}
