/*
 * Renders time-limited lock passwords, one row per LockPasswordEntity, with a masked password, an
 * optional remark line, a validity range, and delete and copy actions. onBindViewHolder resets and
 * refills each recycled row and attaches fresh click listeners on every bind. Delete and copy taps
 * go to the SubClickListener given through setsubClickListener. That listener must be set before
 * the user taps delete or copy, because the handlers call it without a null check. The sn value is
 * stored but not read in this class.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class TimeperiodpasswordAdapter extends RecyclerView.Adapter<TimeperiodpasswordAdapter.ViewHolder> {


    private Context context;
    private String sn;
    private SubClickListener subClickListener;

    /**
     * Callback to the screen that owns the list; the adapter itself performs no deletion or
     * copying.
     */
    public interface SubClickListener {
        void deleteClickListener(String pwdId, int pwdindex);

        void copyClickListener(LockPasswordApi.LockPasswordEntity lockPasswordEntity);
    }

    public TimeperiodpasswordAdapter(Context context, List<LockPasswordApi.LockPasswordEntity> mLogsList, String sn) {
        this.mRecordsList = mLogsList;
        this.context = context;
        this.sn = sn;
    }

    /**
     * Field initializers run before the constructor body, so this empty list is always replaced by
     * the caller's list even though it is declared after the constructor.
     */
    private List<LockPasswordApi.LockPasswordEntity> mRecordsList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_timeperiodpassword_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final LockPasswordApi.LockPasswordEntity lockPasswordEntity = mRecordsList.get(position);
        String passwordStr = lockPasswordEntity.getPassword();
        // Mask the password until it is tapped
        if (passwordStr.length() < 4) {
            passwordStr = passwordStr.substring(0, 1) + "**";
        } else if (passwordStr.length() < 6) {
            passwordStr = passwordStr.substring(0, 1) + "**" + passwordStr.substring(passwordStr.length() - 1);
        } else {
            passwordStr = passwordStr.substring(0, 2) + "****" + passwordStr.substring(passwordStr.length() - 2);
        }
        // The remark line is hidden and cleared first because holders are reused; without this, a
        // row with no remark would keep the previous row's remark.
        holder.passwordnewline.setVisibility(View.GONE);
        holder.passwordnewline.setText("");
        if (lockPasswordEntity.getPwdremarks() != null) {
            // The trimmed remark must be longer than one character, so a single-character remark
            // stays hidden.
            if (lockPasswordEntity.getPwdremarks().trim().length() > 1) {
                holder.passwordnewline.setVisibility(View.VISIBLE);
                String strs = context.getString(R.string.two_182) + ":" + lockPasswordEntity.getPwdremarks();
                holder.passwordnewline.setText(strs);
            }
        }
        // The one-time label is appended after masking, so the mask and the label appear together.
        if (lockPasswordEntity.getOnetimeuse() == 1) {
            passwordStr += "(" + context.getResources().getString(R.string.two_176) + ")";
            holder.password.setText(passwordStr);
        } else {
            holder.password.setText(passwordStr);
        }
        holder.password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap reveals the full password only while the text still contains '*'. A second
                // tap changes nothing, and the masked form returns only when the row is rebound.
                if (holder.password.getText().toString().contains("*")) {

                    if (lockPasswordEntity.getOnetimeuse() == 1) {
                        String pwd = lockPasswordEntity.getPassword() + "(" + context.getResources().getString(R.string.two_176) + ")";

                        holder.password.setText(pwd);

                    } else {
                        holder.password.setText(lockPasswordEntity.getPassword());
                    }
                }
            }
        });
        // Both times must be decimal strings; Long.parseLong throws NumberFormatException
        // otherwise, including for null.
        long startDate = Long.parseLong(lockPasswordEntity.getStartTime());
        long endDate = Long.parseLong(lockPasswordEntity.getEndTime());
        holder.time.setText("");
        // A zero start or end leaves the time line empty; otherwise both values are passed back to
        // DataFactory as strings for formatting.
        if (startDate != 0 && endDate != 0) {
            // Language code 1 selects the Chinese wording, and any other value selects the English
            // "From … To …" wording.
            if (Utils.getCurrentLanguage(context) == 1) {
                holder.time.setText("有效期: " + DataFactory.getDateWithFormat(context, startDate + "") + " 到 " + DataFactory.getDateWithFormat(context, endDate + ""));
            } else {
                holder.time.setText("From " + DataFactory.getDateWithFormat(context, startDate + "") + " To " + DataFactory.getDateWithFormat(context, endDate + ""));
            }
        }

        // The delete callback receives both the id and the pwdindex of this row's entity.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subClickListener.deleteClickListener(lockPasswordEntity.getId(), lockPasswordEntity.getPwdindex());
            }
        });
        holder.lcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subClickListener.copyClickListener(lockPasswordEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecordsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView password;
        TextView passwordnewline;
        TextView time;
        View delete;
        View lcopy;

        public ViewHolder(View view) {
            super(view);
            password = view.findViewById(R.id.password);
            time = view.findViewById(R.id.tv_time);
            passwordnewline = view.findViewById(R.id.passwordnewline);
            delete = view.findViewById(R.id.delete);
            lcopy = view.findViewById(R.id.copymessage);

        }
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }
}
