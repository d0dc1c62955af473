/*
 * Shows a guest's devices as one RecyclerView list built from a LockInfoDetail. The list is laid
 * out as four consecutive blocks: locks, fingerprint devices, gateways, then sense devices.
 * getItemCount adds up the four list sizes, and getItemViewType maps a flat position to a block
 * (and, for locks, to whether the current user is the landlord). onCreateViewHolder picks the
 * layout and holder class from that type, and onBindViewHolder subtracts the sizes of the earlier
 * blocks to index into the right list. Row taps go to a SubClickListener, which must be set
 * through setsubClickListener before any row is tapped.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_ChangeSharedLockName;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.LockInfoDetail;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

import java.util.List;

/**
 * Holds no copy of the data: every count and lookup reads the LockInfoDetail lists directly, so
 * any change to those lists must be followed by a notify call to keep positions in step.
 */
public class MyDevicesAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SubClickListener subClickListener;
    private Context context;
    /**
     * Source of all four device lists; only the three-argument constructor sets it.
     */
    private LockInfoDetail mLockList1;
    private boolean network;

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_SECOND = 1;
    private static final int TYPE_THIRD = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_FIVE = 4;

    public MyDevicesAdapter1(Context context, List<Mydevice> list) {
        this.context = context;
    }

    public MyDevicesAdapter1(Context context, LockInfoDetail mLockList1, boolean network) {
        this.mLockList1 = mLockList1;
        this.context = context;
        this.network = network;
    }

    /**
     * View types map to holders as follows: TYPE_FIRST gets the activity_mydevices_item layout
     * with a FirstViewHolder, and every other type uses activity_mydevices_item1. TYPE_SECOND is a
     * lock row with a FirstViewHolder, TYPE_THIRD a fingerprint row, TYPE_FOUR a gateway row and
     * any other type a sense row. Only the two lock types share a holder class, so
     * onBindViewHolder can separate the other three blocks by instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FIRST){

            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item, parent, false);
            FirstViewHolder firstViewHolder = new FirstViewHolder(view);
            return firstViewHolder;
        } else    if (viewType == TYPE_SECOND){
            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item1, parent, false);
            FirstViewHolder firstViewHolder = new FirstViewHolder(view);
            return firstViewHolder;
        }else    if (viewType == TYPE_FOUR){
            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item1, parent, false);
            ThirdViewHolder thirdViewHolder = new ThirdViewHolder(view);
            return thirdViewHolder;
        } else if (viewType == TYPE_THIRD){
            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item1, parent, false);
            SecondViewHolder secondViewHolder = new SecondViewHolder(view);
            return secondViewHolder;
        }else{

            View     view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item1, parent, false);
            FourViewHolder fourViewHolder = new FourViewHolder(view);
            return fourViewHolder;
        }


    }
    /**
     * Each block's index is the flat position minus the sizes of the blocks before it. For
     * example, with 3 locks, 2 fingerprint devices, 1 gateway and 2 sense devices, position 4 is
     * fingerprint index 4-3=1. Position 5 is gateway index 5-3-2=0, and position 7 is sense index
     * 7-3-2-1=1.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
if (holder instanceof FirstViewHolder){
    FirstViewHolder firstviewholder = (FirstViewHolder) holder;

    // Lock rows come first, so the flat position is already the index into the lock list.
    final Mydevice lock = mLockList1.getLock().get(position);
    firstviewholder.lockName.setText(lock.getSnName());
    firstviewholder.landordName.setText(context.getResources().getString(R.string.from)+":" + lock.getLandlordName());
    firstviewholder.lockSn.setText("SN:" + lock.getSn());
    // Unknown or null device types fall through to the generic lock icon. The comparisons are
    // null-safe because the literal is the receiver of equals.
    if ("M300".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m300));
    } else if ("M500".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m500));
    } else if ("M510".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m510));
    } else if ("M520".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m520));
    } else if ("M501".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m501));
    } else if ("K101".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.k101));
    } else if ("U100".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.u100));
    } else if ("K100".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.k100));
    } else if ("U101".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.u101));
    }else if ("B100".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.b100));
    }else if ("B200".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.b200));
    }else if ("U302".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.u302));
    }else if ("U102".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.u102));
    }else if ("B300".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.b300));
    }else if ("G200".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.g200));
    }else if ("M521".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m521));
    }else if ("M530".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m530));
    }
    else if ("M531".equals(lock.getDeviceType())) {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.m531));
    }
    else {
        firstviewholder.deviceType.setImageDrawable(context.getDrawable(R.drawable.icon_lock));
    }

    //区分有beacon锁和无Beacon锁
    if (lock.getDeviceType() != null && lock.getDeviceType().contains("B")) {
        if (lock.getDeviceType().equals("B300")){
            firstviewholder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subClickListener.startMydevicedetailOnlyOpen(lock);
                }
            });
        }
        //有beacon锁
        else {
            firstviewholder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subClickListener.startMydevicedetailActivityBox(lock);
                }
            });
        }

    } else {
        // Among types without a B, these four go to the only-open screen; every remaining type,
        // including null, goes to the standard detail screen.
        if ("U302".equals(lock.getDeviceType()) || "U100".equals(lock.getDeviceType()) || "K101".equals(lock.getDeviceType())|| "G200".equals(lock.getDeviceType())) {
            firstviewholder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subClickListener.startMydevicedetailOnlyOpen(lock);
                }
            });
        } else {
            //无beacon锁
            firstviewholder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subClickListener.startMydevicedetailActivity(lock);
                }
            });
        }
    }

    // Only rows whose landlord is someone other than the current user get delete and rename.
    // getLandlordId must be non-null here because equals is called on it. These rows always sit in
    // TYPE_FIRST holders, since getItemViewType applies the same test.
    if (!lock.getLandlordId().equals(PreferenceHelper.getUserId())) {
        // Holders are recycled, so the delete and edit listeners are attached once per holder and
        // find their row at click time through getAdapterPosition instead of capturing the lock
        // bound now. The clickArea listener above, by contrast, is replaced on every bind.
        if (! firstviewholder.delete.hasOnClickListeners()){
            firstviewholder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The context must be an Activity, because it is cast for the dialog.
                    DialogCommon dialogCommon = new DialogCommon((Activity) context, new DialogUtils.OnResult() {

                        @Override
                        public void onResult(String st) {

                            // Only the result string "22222" removes the row; any other result,
                            // including null, leaves the list untouched.
                            if (st != null && st.equals("22222")){
                                // the listener is set only once, so the row's current device is looked up by position
                                int adapterPosition = holder.getAdapterPosition();
                                // The adapter position equals the lock-list index because locks
                                // are the first block. Removing from the shared list before
                                // notifyItemRemoved keeps getItemCount consistent with the
                                // notification.
                                Mydevice removedLock = mLockList1.getLock().remove(adapterPosition);
                                notifyItemRemoved(adapterPosition);
                                // The serial is read from the removed object, so the request
                                // targets the row that was just taken out of the list.
                                OperatorApi           allocateLockApi    = OperatorApi.deleteSharedLock(context, removedLock.getSn(), 1, null);//type1  masterID 可以为空
                                allocateLockApi.setTag("111");
                                //没有判断是否删除成功，默认是成功的
                                ApiClient.postRequestNoCache(null, allocateLockApi);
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
        if (! firstviewholder.edit.hasOnClickListeners()){
            firstviewholder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rename screen receives the current serial and name, with mark set to 1.
                    // The lock is looked up at click time for the same recycling reason as delete.
                    Mydevice currentLock = mLockList1.getLock().get(holder.getAdapterPosition());
                    Intent intent = new Intent(context, Activity_ChangeSharedLockName.class);
                    intent.putExtra("lockSn", currentLock.getSn());
                    intent.putExtra("lockName", currentLock.getSnName());
                    intent.putExtra("mark",1);
                    context.startActivity(intent);
                }
            });
        }
    }}else if (holder instanceof ThirdViewHolder){
    ThirdViewHolder  thirdViewHolder = (ThirdViewHolder) holder;
    // Gateways follow the lock and fingerprint blocks, so both sizes are subtracted. Gateway rows
    // always show the w100 icon and send taps to startGatewayManager.
    final    Mydevice lock = mLockList1.getGateWay().get(position - mLockList1.getLock().size() - mLockList1.getFingerPrintDevice().size());
    //position -mLockList1.getLock().size()需要根据内容长度变化
    thirdViewHolder.lockName.setText(lock.getSnName());
    thirdViewHolder.landordName.setText(context.getResources().getString(R.string.from)+":" + lock.getLandlordName());
    thirdViewHolder.lockSn.setText("SN:" + lock.getSn());
    thirdViewHolder.deviceType.setImageDrawable(context.getDrawable(R.drawable.w100));
    thirdViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            subClickListener.startGatewayManager(lock);
        }
    });

}else if (holder instanceof SecondViewHolder){
    SecondViewHolder   secondViewHolder = (SecondViewHolder) holder;
    // Fingerprint rows follow only the lock block. Their device type must be non-null, because
    // equals is called on it below.
    final    Mydevice lock = mLockList1.getFingerPrintDevice().get(position -mLockList1.getLock().size());
    //position -mLockList1.getLock().size()需要根据内容长度变化
    secondViewHolder.lockName.setText(lock.getSnName());
    secondViewHolder.landordName.setText(context.getResources().getString(R.string.from)+":" + lock.getLandlordName());
    secondViewHolder.lockSn.setText("SN:" + lock.getSn());
    final String lockType = lock.getDeviceType();
if (lockType.equals("F100")){
    secondViewHolder.deviceType.setImageDrawable(context.getDrawable(R.drawable.f100));
}else if (lockType.equals("F101")){
    secondViewHolder.deviceType.setImageDrawable(context.getDrawable(R.drawable.f101));
}else{
    secondViewHolder.deviceType.setImageDrawable(context.getDrawable(R.drawable.icon_lock));
}

    // F101 opens startFingerPrintDeviceManager; every other fingerprint type, F100 included, opens
    // startFingerPrintDeviceManager_F.
    secondViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (lockType.equals("F101")){
                subClickListener.startFingerPrintDeviceManager(lock);
            }else{
                subClickListener.startFingerPrintDeviceManager_F(lock);
            }
        }
    });
}else {
    FourViewHolder fourViewHolder = (FourViewHolder) holder;
    // Sense devices are the last block, so all three earlier sizes are subtracted.
    final    Mydevice lock = mLockList1.getSense().get(position -mLockList1.getLock().size() - mLockList1.getFingerPrintDevice().size() -mLockList1.getGateWay().size());
    //position -mLockList1.getLock().size()需要根据内容长度变化
    fourViewHolder.lockName.setText(lock.getSnName());
    fourViewHolder.landordName.setText(context.getResources().getString(R.string.from)+":" + lock.getLandlordName());
    fourViewHolder.lockSn.setText("SN:" + lock.getSn());
    fourViewHolder.deviceType.setImageDrawable(context.getDrawable(R.drawable.s100));
    fourViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            subClickListener.startSenseManager(lock);
        }
    });
}
    }
    /**
     * The row count is the sum of the four list sizes, so it changes only when those lists change.
     */
    @Override
    public int getItemCount() {
        return mLockList1.getLock().size() + mLockList1.getFingerPrintDevice().size() + mLockList1.getGateWay().size() + mLockList1.getSense().size();
    }
    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * Implemented by the host screen. Each method receives the device of the tapped row, and the
     * host decides which screen or action follows.
     */
    public interface SubClickListener {
        void startMydevicedetailActivity(Mydevice mydevice);
        void startMydevicedetailActivityBox(Mydevice mydevice);
        void startMydevicedetailOnlyOpen(Mydevice mydevice);
        void startGatewayManager(Mydevice mydevice);
        void startFingerPrintDeviceManager(Mydevice mydevice);
        void startFingerPrintDeviceManager_F(Mydevice mydevice);
        void startSenseManager(Mydevice mydevice);
    }

    /**
     * Decides by range. Positions below the lock count are lock rows, split by whether the lock's
     * landlord id equals the stored user id; the fingerprint, gateway and sense ranges follow.
     * With 3 locks, 2 fingerprint devices and 1 gateway, positions 3 and 4 give TYPE_THIRD, 5
     * gives TYPE_FOUR and 6 onward give TYPE_FIVE.
     */
    @Override
    public int getItemViewType(int position) {
        int size = mLockList1.getLock().size();
        int sizefingerPrintDevice = mLockList1.getFingerPrintDevice().size();
        int sizegataway = mLockList1.getGateWay().size();
        int senseSize = mLockList1.getSense().size();
        if (position<size && ! mLockList1.getLock().get(position).getLandlordId().equals(PreferenceHelper.getUserId())) {
            return TYPE_FIRST;
        } else if  (position<size && mLockList1.getLock().get(position).getLandlordId().equals(PreferenceHelper.getUserId())){
            return TYPE_SECOND;
        } else if  ((position<mLockList1.getLock().size() + mLockList1.getFingerPrintDevice().size()) && position>=size){
            return TYPE_THIRD;
        }else if  ((position >= mLockList1.getLock().size() +  mLockList1.getFingerPrintDevice().size()) && position< (mLockList1.getLock().size() +  mLockList1.getFingerPrintDevice().size())+mLockList1.getGateWay().size()){
            return TYPE_FOUR;
        }else{
            return TYPE_FIVE;
        }
    }

    /**
     * Caches the views of one lock row; edit and delete are wired only for non-landlord rows.
     */
    static class FirstViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView lockName,lockSn,landordName,edit,delete;
        ImageView deviceType;
        public FirstViewHolder(View view) {
            super(view);
            lockSn = view.findViewById(R.id.tv_locksn);
            lockName = view.findViewById(R.id.lockName);
            deviceType= view.findViewById(R.id.device_type);
            clickArea = view.findViewById(R.id.mydevice_item);
            landordName=view.findViewById(R.id.tv_landlord_name);
            edit=view.findViewById(R.id.tv_collect);
            delete=view.findViewById(R.id.tv_delete);
        }
    }
    /**
     * Used for gateway rows (TYPE_FOUR); it holds the row views without edit and delete.
     */
    static class ThirdViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView lockName,lockSn,landordName;
        ImageView deviceType;
        public ThirdViewHolder(View view) {
            super(view);
            lockSn = view.findViewById(R.id.tv_locksn);
            lockName = view.findViewById(R.id.lockName);
            deviceType= view.findViewById(R.id.device_type);
            clickArea = view.findViewById(R.id.mydevice_item);
            landordName=view.findViewById(R.id.tv_landlord_name);
        }
    }
  /**
   * Used for fingerprint rows (TYPE_THIRD).
   */
  static class SecondViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView lockName,lockSn,landordName;
        ImageView deviceType;
        public SecondViewHolder(View view) {
            super(view);
            lockSn = view.findViewById(R.id.tv_locksn);
            lockName = view.findViewById(R.id.lockName);
            deviceType= view.findViewById(R.id.device_type);
            clickArea = view.findViewById(R.id.mydevice_item);
            landordName=view.findViewById(R.id.tv_landlord_name);
        }
    }
    /**
     * Used for sense rows, the type returned for every position after the gateway block.
     */
    static class FourViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView lockName,lockSn,landordName;
        ImageView deviceType;
        public FourViewHolder(View view) {
            super(view);
            lockSn = view.findViewById(R.id.tv_locksn);
            lockName = view.findViewById(R.id.lockName);
            deviceType= view.findViewById(R.id.device_type);
            clickArea = view.findViewById(R.id.mydevice_item);
            landordName=view.findViewById(R.id.tv_landlord_name);
        }
    }
}
