/*
 * Shows the slots of a key box as tappable tiles. Each tile shows its number with "#" and an icon
 * and text colour chosen by the slot's type. Type 1 uses the fimgkeyboxkey2 icon with the layout's
 * original text colour, and any other type uses fimgkeyboxkey with red text. Tapping a tile passes
 * its number to the SubClickListener set through setsubClickListener, which must be set before the
 * first tap.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.KeyBoxAddRecord;

import java.util.ArrayList;
import java.util.List;

public class KeyBoxRecordAddAdapter extends RecyclerView.Adapter<KeyBoxRecordAddAdapter.ViewHolder> {

    private List<KeyBoxAddRecord> mRecordsList = new ArrayList<>();

    private SubClickListener subClickListener;

    private Context context;
    private String sn;

    public KeyBoxRecordAddAdapter(Context c, List<KeyBoxAddRecord> list, String sn) {
        this.mRecordsList = list;
        this.context=c;
        this.sn = sn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_keyboxaddrecord_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KeyBoxAddRecord records = mRecordsList.get(position);
        records.getAddTime();
        holder.viewkeynumber.setText(records.getFnumber()+"#");
        // Both branches set the colour explicitly, so a recycled holder never keeps the red or
        // default colour of its previous row.
        if(records.getType()==1){
            holder.imgkeybox.setImageDrawable(context.getResources().getDrawable(R.drawable.fimgkeyboxkey2));
            holder.viewkeynumber.setTextColor(holder.defaultkeynumbercolors);
        }else {
            holder.imgkeybox.setImageDrawable(context.getResources().getDrawable(R.drawable.fimgkeyboxkey));
            holder.viewkeynumber.setTextColor(Color.rgb(255,0,0));
        }
        holder.keyboxaddrecorditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the slot number as an int, taken from the record captured when this row
                // was bound.
                subClickListener.imgkeyboxClickListener(records.getFnumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView viewkeynumber;
        ColorStateList defaultkeynumbercolors;
        ImageView imgkeybox;
        LinearLayout keyboxaddrecorditem;
        public ViewHolder(View view) {
            super(view);
            viewkeynumber = view.findViewById(R.id.view_keynumber);
            // Captured once when the holder is built, before any bind paints it red, so type 1
            // rows can restore the layout default later.
            defaultkeynumbercolors = viewkeynumber.getTextColors();
            imgkeybox = view.findViewById(R.id.img_keybox);
            keyboxaddrecorditem = view.findViewById(R.id.keyboxaddrecord_item);
        }
    }

    /*--- 点击事件 ---*/
    public void setsubClickListener(SubClickListener listener) {
        this.subClickListener = listener;
    }

    /*--- 接口 （点击钥匙） ---*/
    public interface SubClickListener<copyClickListener> {


        void imgkeyboxClickListener(int fnumber);
    }
}
