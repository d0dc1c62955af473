/*
 * Lists a guest's devices from a single List, with one row per device in list order.
 * getItemViewType picks one of two layouts by whether the current user is the device's landlord,
 * but both layouts use the same holder, so every row binds through one path. That path fills the
 * text fields, loads an image asynchronously from the device's picture field, and shows a
 * Bluetooth-open button only for types Utils accepts. Taps, Bluetooth opens and renames go to a
 * SubClickListener, which must be set before any interaction; delete removes the row from the list
 * and then posts a request to the server.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

import java.util.List;

public class MyDevicesAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SubClickListener subClickListener;
    private Context context;
    /**
     * The caller's list reference is stored as is, so removals made here show up in it, and
     * changes made elsewhere need a notify call.
     */
    private List<Mydevice> mLockList1;
    private static final int TYPE_FIRST = 0;
    private static final int TYPE_SECOND = 1;
    private static final int TYPE_THIRD = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_FIVE = 4;
    public MyDevicesAdapter2(Context context, List<Mydevice> mLockList1) {
        this.mLockList1 = mLockList1;
        this.context = context;
    }

    /**
     * Only rows not owned by the current user get the activity_mydevices_item layout; every other
     * view type gets activity_mydevices_item1, still with a FirstViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FIRST){
            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item, parent, false);
            FirstViewHolder firstViewHolder = new FirstViewHolder(view);
            return firstViewHolder;
        }
            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item1, parent, false);
            FirstViewHolder firstViewHolder = new FirstViewHolder(view);
            return firstViewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Always true, since onCreateViewHolder builds only FirstViewHolder.
        if (holder instanceof FirstViewHolder){
            FirstViewHolder firstViewHolder = (FirstViewHolder) holder;
            final     Mydevice   lock = mLockList1.get(position);
            firstViewHolder.lockName.setText(lock.getSnName());
            firstViewHolder.landordName.setText(context.getResources().getString(R.string.from)+":" + lock.getLandlordName());
            firstViewHolder.lockSn.setText("SN:" + lock.getSn());

            //这里根据FPic加载图片
            Utils.asyncloadImage(context,firstViewHolder.deviceType,lock.getFpic());

            //根据类型显示为否显示蓝牙开锁
            if (!Utils.checkisbleopenlock(lock.getDeviceType())){
                // INVISIBLE hides the button but keeps its space, so rows have the same layout
                // whether or not the type supports Bluetooth opening.
                firstViewHolder.bleopenlock.setVisibility(View.INVISIBLE);
            }else {
                firstViewHolder.bleopenlock.setVisibility(View.VISIBLE);
            }

            // These two listeners are replaced on every bind and capture the lock bound now, so
            // they always match the row's current device.
            firstViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subClickListener.startMydevicedetailActivity(lock);
                }
            });

            firstViewHolder.bleopenlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subClickListener.bleopenlockoperate(lock);
                }
            });

            // Only other landlords' devices get delete and rename, which matches the TYPE_FIRST
            // test in getItemViewType. getLandlordId must be non-null, because equals is called on
            // it.
            if (!lock.getLandlordId().equals(PreferenceHelper.getUserId())) {
                // Attached once per recycled holder, so the row is found at click time through
                // getAdapterPosition.
                if (! firstViewHolder.delete.hasOnClickListeners()){
                    firstViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The context must be an Activity, because it is cast for the dialog.
                            DialogCommon dialogCommon = new DialogCommon((Activity) context, new DialogUtils.OnResult() {

                                @Override
                                public void onResult(String st) {

                                    // Only the result "22222" deletes; anything else, including
                                    // null, does nothing.
                                    if (st != null && st.equals("22222")){
                                        // the listener is set only once, so the row's current device is looked up by position
                                        int adapterPosition = holder.getAdapterPosition();
                                        // NO_POSITION means the row is no longer in the adapter,
                                        // for example if it was removed while the dialog was open,
                                        // so nothing is removed or sent.
                                        if (adapterPosition == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        // Removing before notifyItemRemoved keeps getItemCount
                                        // consistent with the notification, and the request then
                                        // uses the removed device's serial.
                                        Mydevice removedLock = mLockList1.remove(adapterPosition);
                                        notifyItemRemoved(adapterPosition);
                                        OperatorApi api = OperatorApi.deleteSharedLock(context, removedLock.getSn(), 1, null);//type1  masterID 可以为空
                                        api.setTag("111");
                                        //没有判断是否删除成功，默认是成功的
                                        ApiClient.postRequestNoCache(null, api);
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
                if (! firstViewHolder.edit.hasOnClickListeners()){
                    firstViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands renaming to the host, passing the device currently at this
                            // holder's position.
                            subClickListener.startChangeNoteName(mLockList1.get(holder.getAdapterPosition()));
                        }
                    });
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        return mLockList1.size();
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public interface SubClickListener {
        void startMydevicedetailActivity(Mydevice mydevice);
        void startChangeNoteName(Mydevice mydevice);
        void bleopenlockoperate(Mydevice mydevice);
    }
    /**
     * The position<size test holds for every valid position, so the result depends only on whether
     * the landlord id matches the stored user id.
     */
    @Override
    public int getItemViewType(int position) {
        int size = mLockList1.size();
        if (position<size&& ! mLockList1.get(position).getLandlordId().equals(PreferenceHelper.getUserId())) {
            return TYPE_FIRST;
        } else{
            return TYPE_SECOND;
        }
    }
    /**
     * Caches one row's views, including the Bluetooth-open image; edit and delete are wired only
     * for rows not owned by the current user.
     */
    static class FirstViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView lockName,lockSn,landordName,edit,delete;
        ImageView deviceType,bleopenlock;
        public FirstViewHolder(View view) {
            super(view);
            lockSn = view.findViewById(R.id.tv_locksn);
            lockName = view.findViewById(R.id.lockName);
            deviceType= view.findViewById(R.id.device_type);
            bleopenlock= view.findViewById(R.id.bleopenlock);
            clickArea = view.findViewById(R.id.mydevice_item);
            landordName=view.findViewById(R.id.tv_landlord_name);
            edit=view.findViewById(R.id.tv_collect);
            delete=view.findViewById(R.id.tv_delete);
        }
    }
}
