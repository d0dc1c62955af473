/*
 * Shows the user's devices in a RecyclerView, one row per Mydevice. Each row holds the device
 * name, landlord, serial number and an image decoded from the device's stored picture bytes. The
 * Bluetooth-unlock button is shown only for device types that Utils.checkisbleopenlock accepts.
 * Taps on that button and on the row area go to the SubClickListener, which must be set through
 * setsubClickListener before the rows are tapped.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.Mydevice;

import java.util.ArrayList;
import java.util.List;

public class MyDevicesAdapter extends RecyclerView.Adapter<MyDevicesAdapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, so item count and binding follow that list
     * as held.
     */
    private List<Mydevice> mLockList = new ArrayList<>();
    private boolean network;
    private Context context;
    private SubClickListener subClickListener;


    public MyDevicesAdapter(Context context, List<Mydevice> mLockList) {
        this.mLockList = mLockList;
        this.context = context;

    }

    @Override
    public MyDevicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydevices_item1, parent, false);
        return new MyDevicesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDevicesAdapter.ViewHolder holder, int position) {

        final Mydevice lock = mLockList.get(position);
        holder.lockName.setText(lock.getSnName());
        // Prefixes the landlord name with the "from" string resource and a colon.
        holder.landordName.setText(context.getResources().getString(R.string.from)+":" +lock.getLandlordName());
        holder.lockSn.setText("SN:"+lock.getSn());
        byte[] pics=lock.getPic();
        // Decodes the full byte array on every bind; BitmapFactory returns null for data it cannot
        // decode, which leaves the image empty.
        Bitmap bmp = BitmapFactory.decodeByteArray(pics, 0, pics.length);
        holder.deviceType.setImageBitmap(bmp);
        if (!Utils.checkisbleopenlock(lock.getDeviceType())) {// 是否支持蓝牙开锁
            // INVISIBLE keeps the button's space in the layout, and both branches set the
            // visibility so a recycled row does not keep the previous device's state.
            holder.bleopenlock.setVisibility(View.INVISIBLE);
        } else {
            holder.bleopenlock.setVisibility(View.VISIBLE);
        }
        holder.bleopenlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound device itself so the listener can act on that lock.
                subClickListener.bleopenlockoperate(lock);
            }
        });
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subClickListener.startMydevicedetailActivity(lock);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLockList.size();
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * Both callbacks receive the Mydevice bound to the tapped row.
     */
    public interface SubClickListener {
        void bleopenlockoperate(Mydevice mesh);

        void startMydevicedetailActivity(Mydevice mesh);
    }


    /**
     * Looks up the row's views once when it is inflated so that binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView lockSn, lockName, landordName;
        View clickArea;
        ImageView deviceType,bleopenlock;

        public ViewHolder(View itemView) {
            super(itemView);
            lockSn = (TextView) itemView.findViewById(R.id.tv_locksn);
            lockName = (TextView) itemView.findViewById(R.id.lockName);
            clickArea = itemView.findViewById(R.id.mydevice_item);
            landordName = (TextView) itemView.findViewById(R.id.tv_landlord_name);
            deviceType = (ImageView) itemView.findViewById(R.id.device_type);
            bleopenlock=(ImageView) itemView.findViewById(R.id.bleopenlock);
        }
    }
}
