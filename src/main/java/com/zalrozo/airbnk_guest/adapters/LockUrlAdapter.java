/*
 * Lists lock-sharing links in a RecyclerView, one row per LockUrlEntity. Each link is a fixed page
 * address, chosen by urltype, with the entity's Furl appended. A row shows a shortened link that
 * switches to the full link with a language parameter when tapped, plus an optional one-time
 * label, optional remarks and a validity window. Delete and copy taps are not handled here; they
 * are passed to the SubClickListener, which must be set through setsubClickListener before a row
 * is tapped.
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
import com.zalrozo.airbnk_guest.models.LockUrlApi;

import java.util.ArrayList;
import java.util.List;

public class LockUrlAdapter extends RecyclerView.Adapter<LockUrlAdapter.ViewHolder> {

    /**
     * The constructor replaces this default list with the caller's list by reference, so
     * getItemCount and binding always read the caller's current list.
     */
    private List<LockUrlApi.LockUrlEntity> mRecordsList = new ArrayList<>();
    private Context context;
    private String sn;
    /**
     * A value of 3 selects the getotp page and any other value selects the unlock page, both here
     * and in the tap handler.
     */
    private int urltype;


    /**
     * Stays null until setsubClickListener is called, and the delete and copy handlers call it
     * without a check.
     */
    private SubClickListener subClickListener;

    public LockUrlAdapter(Context context, List<LockUrlApi.LockUrlEntity> mRecordsList, String sn, int urltype) {
        this.mRecordsList = mRecordsList;
        this.context = context;
        this.sn = sn;
        this.urltype = urltype;

    }

    @Override
    public LockUrlAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_lockurl_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LockUrlAdapter.ViewHolder holder, int position) {
        final LockUrlApi.LockUrlEntity records = mRecordsList.get(position);
        String url;
        if (urltype == 3) {
            url = "https://otp-portal.example/otpapi/getotp.html?Id=" + records.getFurl();
        } else {
            url = "https://otp-portal.example/otpapi/unlock.html?Id=" + records.getFurl();
        }
        // Show a shortened form of long links
        if (url.length() > 32) {
            // Keeps the first 24 and last 8 characters around "***", so a 50-character link shows
            // as 35 characters; links of 32 characters or fewer are shown whole.
            String urlp1 = url.substring(0, 24);
            String urlp2 = url.substring(url.length() - 8);
            url = urlp1 + "***" + urlp2;
        }
        holder.urltxt.setText(url);
        // Tapping toggles between the shortened link and the full link with language
        holder.urltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A "*" marks the shortened form, so its presence decides the direction of the
                // toggle; only the full form carries the language parameter, which the shortened
                // one omits.
                if (holder.urltxt.getText().toString().contains("*")) {
                    if (urltype == 3) {
                        holder.urltxt.setText("https://otp-portal.example/otpapi/getotp.html?Id=" + records.getFurl() + "&language=" + records.getFlanguage());
                    } else {
                        holder.urltxt.setText("https://otp-portal.example/otpapi/unlock.html?Id=" + records.getFurl() + "&language=" + records.getFlanguage());
                    }

                } else {
                    String oldUrl;
                    if (urltype == 3) {
                        oldUrl = "https://otp-portal.example/otpapi/getotp.html?Id=" + records.getFurl();
                    } else {
                        oldUrl = "https://otp-portal.example/otpapi/unlock.html?Id=" + records.getFurl();
                    }

                    // If the bare link is 32 characters or shorter, the text is left as it is, so
                    // tapping it again does nothing.
                    if (oldUrl.length() > 32) {
                        String urlp1 = oldUrl.substring(0, 24);
                        String urlp2 = oldUrl.substring(oldUrl.length() - 8);
                        oldUrl = urlp1 + "***" + urlp2;
                        holder.urltxt.setText(oldUrl);
                    }
                }
            }
        });
        // Only the value 1 shows the one-time label; any other value hides it with GONE so the row
        // collapses, which also clears the label on a recycled row.
        if (records.getOnetimeuse() == 1) {
            holder.onetimeuse.setVisibility(View.VISIBLE);
            holder.onetimeuse.setText("[" + context.getResources().getString(R.string.two_176) + "]");
        } else {
            holder.onetimeuse.setVisibility(View.GONE);
        }

        // Remarks appear only when non-null and non-empty, after the two_182 string as a prefix.
        if (records.getRemarks() != null && !"".equals(records.getRemarks())) {
            holder.view_remarks.setVisibility(View.VISIBLE);
            holder.view_remarks.setText(context.getResources().getString(R.string.two_182) + records.getRemarks());
        } else {
            holder.view_remarks.setVisibility(View.GONE);
        }
        long startDate = records.getStartTime();
        long endDate = records.getEndTime();
        // A zero start or end clears the time text, so no validity window is shown for that item.
        if (startDate != 0 && endDate != 0) {
            StringBuilder sb = new StringBuilder();
            // Language code 1 gets the labels in this branch and every other code gets From/To;
            // both long timestamps are passed to the formatter as decimal strings.
            if (Utils.getCurrentLanguage(context) == 1) {

                sb.append("有效期: ")
                        .append(DataFactory.getDateWithFormat(context, startDate + ""))
                        .append(" 到 ")
                        .append(DataFactory.getDateWithFormat(context, endDate + ""));
            } else {

                sb.append("From ")
                        .append(DataFactory.getDateWithFormat(context, startDate + ""))
                        .append(" To ")
                        .append(DataFactory.getDateWithFormat(context, endDate + ""));
            }
            holder.time.setText(sb.toString());
        } else {
            // This reset is needed because holders are recycled; without it, a reused row would
            // keep the previous item's dates.
            holder.time.setText("");
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the Fid is passed for delete, while copy receives the whole entity.
                subClickListener.deleteClickListener(records.getFid());
            }
        });
        holder.lcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subClickListener.copyClickListener(records);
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

    public interface SubClickListener<T> {

        void deleteClickListener(String fid);

        void copyClickListener(LockUrlApi.LockUrlEntity obj);
    }

    /**
     * Finds the row's views once when it is inflated, so each later bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView urltxt, time, onetimeuse, view_remarks;

        View lcopy, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            urltxt = (TextView) itemView.findViewById(R.id.urltxt);
            onetimeuse = (TextView) itemView.findViewById(R.id.view_onetimeuse);
            view_remarks = (TextView) itemView.findViewById(R.id.view_remarks);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            delete = itemView.findViewById(R.id.delete);
            lcopy = itemView.findViewById(R.id.copymessage);
        }
    }
}
