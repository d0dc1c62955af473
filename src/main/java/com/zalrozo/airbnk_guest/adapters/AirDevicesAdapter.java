/*
 * Shows Airdevice records in a RecyclerView in one of two modes chosen at construction. With
 * network, it uses the online item layout, loads the picture by URL, enables rows by their live
 * flag and offers delete and rename actions. Without network, it uses the second layout, decodes a
 * stored picture and enables rows by comparing the current time with their validity window. Clicks
 * are passed to a SubClickListener set through setsubClickListener, and a delete removes the row
 * locally and sends a delete request. The list passed in is kept as the backing list, so removals
 * here change the caller's list too.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.LogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.models.Airdevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AirDevicesAdapter extends RecyclerView.Adapter<AirDevicesAdapter.ViewHolder> {
    private List<Airdevice> mLockList = new ArrayList<>();
    private Context context;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Fixed for the adapter's lifetime. It selects both the layout in onCreateViewHolder and the
     * branch in onBindViewHolder, so the two always match.
     */
    private boolean network;
    /**
     * Must be set before any row or rename button is clicked, because the click handlers call it
     * without a null check.
     */
    private SubClickListener subClickListener;

    public AirDevicesAdapter(Context context, List<Airdevice> list, boolean network) {
        this.mLockList = list;
        this.context = context;
        this.network = network;
    }

    /**
     * Callbacks into the host for opening a device and for renaming it. The adapter passes only
     * the tapped Airdevice.
     */
    public interface SubClickListener {
        void startAirdevicedetailActivity(Airdevice airdevice);
        void startChangeNoteName(Airdevice comment);


    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView lockName;
        TextView landlordName;
        TextView time;
        ImageView deviceType;
        View clickArea;
        TextView edit;
        TextView delete;
        /**
         * The item's original text colours, captured once, so a reused holder that was greyed out
         * for an unusable device can be restored.
         */
        ColorStateList lockNameColor;

        public ViewHolder(View view) {
            super(view);
            // lockName must exist in both layouts, since its colours are read on the next line.
            // The other lookups return null if their id is absent.
            lockName = (TextView) view.findViewById(R.id.lockName);
            lockNameColor = lockName.getTextColors();
            time = (TextView) view.findViewById(R.id.tv_Time);
            landlordName = (TextView) view.findViewById(R.id.landlordName);
            deviceType = (ImageView) view.findViewById(R.id.device_type);
            clickArea = view.findViewById(R.id.airdevice_item);
            edit = (TextView) view.findViewById(R.id.tv_collect);
            delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (network) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_airdevices_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_airdevices_item1, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (network) {
            final Airdevice airdevice = mLockList.get(position);
            holder.lockName.setText(airdevice.getSnName());
            holder.landlordName.setText(context.getResources().getString(R.string.from) + ": " + airdevice.getLandlordName());
            Utils.asyncloadImage(context, holder.deviceType, airdevice.getFpic());

            // Times are numeric strings parsed as longs, and a non-numeric or null value makes
            // parseLong throw. A zero start or end means there is no window, which is shown as the
            // two_4 string.
            long startTime = Long.parseLong(airdevice.getStartTime());
            long endTime = Long.parseLong(airdevice.getEndTime());
            if (startTime == 0 || endTime == 0) {
                holder.time.setText(context.getResources().getString(R.string.two_4));
            } else {
                // Language code 1 selects the Chinese labels, and any other value uses the English
                // From/To format. DataFactory formats both dates in either case.
                if (Utils.getCurrentLanguage(context) == 1) {

                    holder.time.setText("有效期: " + DataFactory.getDateWithFormat(context, startTime + "") + " 到 " + DataFactory.getDateWithFormat(context, endTime + ""));
                } else {
                    holder.time.setText("From " + DataFactory.getDateWithFormat(context, startTime + "") + " To " + DataFactory.getDateWithFormat(context, endTime + ""));
                }
            }

            // Only live devices get a click handler. Every bind sets or clears the listener and
            // the colour, because holders are reused for other rows.
            if (airdevice.getLive() == 1) {
                final Airdevice finalAirdevice = airdevice;
                holder.lockName.setTextColor(holder.lockNameColor);
                // On a tap, a device whose getOfflineUseable() is 0 opens only if some network is
                // connected; otherwise a toast is shown and nothing opens. Devices with any other
                // value open without a connection.
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //网络连接
                        if (!isNetworkAvailable((Activity) context) && (finalAirdevice.getOfflineUseable() == 0)) {
                            XToastUtil.showToast((Activity) context, context.getResources().getString(R.string.two_16));
                            return;
                        }
                        subClickListener.startAirdevicedetailActivity(finalAirdevice);


                    }
                });
            } else {
                // Clearing the listener matters on a reused holder, which may still carry the
                // handler of the previous row.
                holder.clickArea.setOnClickListener(null);
                holder.lockName.setTextColor(context.getResources().getColor(R.color.textColorSecond));
            }
            // Listeners are set once per holder, so the device is looked up by the holder's current position
            if (!holder.delete.hasOnClickListeners()) {
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogCommon dialogCommon = new DialogCommon((Activity) context, new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String status) {
                                // The device is removed only for the dialog result "22222". Any
                                // other status, or null, leaves the list unchanged.
                                if (status != null && status.equals("22222")) {
                                    {
                                        // The position is read when the dialog is confirmed, not
                                        // at bind time, because earlier removals shift the rows.
                                        // NO_POSITION means the row is no longer in the adapter,
                                        // so nothing is removed or sent.
                                        int adapterPosition = holder.getAdapterPosition();
                                        if (adapterPosition == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        // The list index equals the adapter position because the
                                        // adapter shows one row per element of mLockList. The
                                        // removed record then supplies the sn and guest id for the
                                        // delete request, which uses the fixed value 2 and tag
                                        // "111".
                                        Airdevice removed = mLockList.remove(adapterPosition);
                                        notifyItemRemoved(adapterPosition);
                                        OperatorApi operatorApi = OperatorApi.deleteSharedLock(context, removed.getSn(), 2, removed.getGuestId());
                                        operatorApi.setTag("111");
                                        ApiClient.postRequestNoCache(null, operatorApi);
                                    }
                                }
                            }
                        });
                        dialogCommon.setTitle(context.getResources().getString(R.string.dialog_tips_title));
                        dialogCommon.setContent(context.getResources().getString(R.string.two_100));
                        dialogCommon.setRightBtnTitle(context.getResources().getString(R.string.confirm));
                        dialogCommon.show();
                    }
                });
            }

            if (!holder.edit.hasOnClickListeners()) {
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the current position, so a rename targets the right device even
                        // after earlier deletions have shifted the rows.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            subClickListener.startChangeNoteName(mLockList.get(adapterPosition));
                        }

                    }
                });
            }
        }else {
            final Airdevice finalAirdevice = mLockList.get(position);
            final Airdevice airdevice = finalAirdevice;
            holder.lockName.setText(finalAirdevice.getSnName());
            holder.landlordName.setText(context.getResources().getString(R.string.from) + ": " + finalAirdevice.getLandlordName());
            // A null picture leaves the image view showing whatever it held before.
            if (finalAirdevice.getPic() != null) {
                byte[] byteArr = finalAirdevice.getPic();
                holder.deviceType.setImageBitmap(BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length));
            }
            long startTime = Long.parseLong(finalAirdevice.getStartTime());
            long endTime = Long.parseLong(finalAirdevice.getEndTime());
            if (startTime == 0 || endTime == 0){
                holder.time.setText(context.getResources().getString(R.string.two_4));
            }else {
                if (Utils.getCurrentLanguage(context) == 1){
                    holder.time.setText("有效期: "+DataFactory.getDateWithFormat(context,startTime+"") +" 到 "+DataFactory.getDateWithFormat(context,endTime+""));
                }else {
                    holder.time.setText("From "+DataFactory.getDateWithFormat(context,startTime+"") +" To "+DataFactory.getDateWithFormat(context,endTime+""));
                }
            }

            holder.lockName.setTextColor(holder.lockNameColor);
            // A zero start or end makes the device always openable; otherwise it opens only while
            // start <= now <= end. Example: with start 1000 and end 2000, now 2500 greys the row
            // and clears its listener, while now 1500 sets a handler. This branch checks neither
            // network nor the live flag.
            if (startTime != 0 && endTime != 0) {
                if (System.currentTimeMillis() < startTime || System.currentTimeMillis() > endTime){
                    LogUtils.d("airbnk","view初始化没在有效期");
                    holder.clickArea.setOnClickListener(null);
                    holder.lockName.setTextColor(context.getResources().getColor(R.color.textColorSecond));
                }else {
                    holder.clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subClickListener.startAirdevicedetailActivity(airdevice);
                        }
                    });
                }

            }else {
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        subClickListener.startAirdevicedetailActivity(airdevice);

                    }
                });
            }
        }

    }


    @Override
    public int getItemCount() {
        return mLockList.size();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, so a connection of any type counts. A
     * missing ConnectivityManager, or a null or empty network array, gives false. The state and
     * type name of each network checked are printed to standard output.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener=subClickListener;
    }

}
