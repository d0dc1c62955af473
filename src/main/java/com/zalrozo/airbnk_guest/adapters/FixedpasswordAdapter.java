/*
 * Shows a lock's stored passwords. Each row has a masked password, a localized add-time label, an
 * optional remark line, and delete and copy controls. Binding masks the password according to its
 * length, and tapping the masked text reveals it in place until the row is bound again. Delete and
 * copy taps are passed out through a SubClickListener that the owner registers with
 * setsubClickListener, so the adapter itself changes no data.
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
import com.zalrozo.airbnk_guest.models.LockPasswordApi;

import java.util.ArrayList;
import java.util.List;

public class FixedpasswordAdapter extends RecyclerView.Adapter<FixedpasswordAdapter.ViewHolder> {
    private List<LockPasswordApi.LockPasswordEntity> mRecordsList = new ArrayList<>();
    private Context context;
    private String sn;
    private String addTime;

    public FixedpasswordAdapter(Context context, List<LockPasswordApi.LockPasswordEntity> records, String sn) {
        this.mRecordsList = records;
        this.context = context;
        this.sn = sn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fixedpassword_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LockPasswordApi.LockPasswordEntity record = mRecordsList.get(position);
        final String pwd = record.getPassword();
        // A language code of 1 selects a Chinese label and any other value an English one. Both
        // format the record's add time through DataFactory.getDateWithFormat.
        if (Utils.getCurrentLanguage(context) == 1)
            holder.password_addTime.setText("增加时间: " + DataFactory.getDateWithFormat(context, record.getAddTime()));
        else
            holder.password_addTime.setText("Set Password Time: " + DataFactory.getDateWithFormat(context, record.getAddTime() + ""));
        // A remark shows only if it is longer than one character after trimming. For example, " a
        // " trims to "a" of length 1, so the line stays hidden. Visibility is set in both
        // branches, so a recycled row does not keep an old remark line.
        if (record.getPwdremarks() != null && record.getPwdremarks().trim().length() > 1) {
            holder.passwordnewline.setVisibility(View.VISIBLE);
            String newline = context.getString(R.string.two_182) + ":" + record.getPwdremarks();
            holder.passwordnewline.setText(newline);
        } else {
            holder.passwordnewline.setVisibility(View.GONE);
        }
        // Mask the password, keeping only its first and last characters visible
        if(pwd.length()<4){
            holder.password.setText(pwd.substring(0,1)+"**");
        }else if(pwd.length()<6){
            holder.password.setText(pwd.substring(0,1)+"**"+pwd.substring(pwd.length()-1));
        }else {
            holder.password.setText(pwd.substring(0,2)+"****"+pwd.substring(pwd.length()-2));
        }

        holder.password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asterisk check means only masked text is replaced. After the password is
                // revealed, further taps do nothing until a rebind masks it again.
                if(holder.password.getText().toString().contains("*"))
                    holder.password.setText(pwd);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setsubClickListener must be called before the first delete or copy tap, because
                // subClickListener is used here without a null check. The delete callback receives
                // the record's id and pwdindex.
                subClickListener.deleteClickListener(record.getId(),record.getPwdindex());
            }
        });
        holder.lcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subClickListener.copyClickListener(record);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }


    private SubClickListener subClickListener;

    public static interface SubClickListener {
        void deleteClickListener(String id, int position);
        void copyClickListener(LockPasswordApi.LockPasswordEntity record);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView password, password_addTime, passwordnewline;
        View delete,lcopy;
        public ViewHolder(View itemView) {
            super(itemView);
            password = (TextView) itemView.findViewById(R.id.password);
            password_addTime = (TextView) itemView.findViewById(R.id.password_addtime);
            passwordnewline = (TextView) itemView.findViewById(R.id.passwordnewline);
            delete = itemView.findViewById(R.id.delete);
            lcopy = itemView.findViewById(R.id.copymessage);
        }
    }
}
