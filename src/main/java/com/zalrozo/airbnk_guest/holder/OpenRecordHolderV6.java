/*
 * Fills one row of the newer access-record list from a RecordInfoV6Entity. As in the other record
 * holder, the outer class names the layout and creates an inner Holder whose initView caches four
 * text views. onBindData decides by ftype whether the device line is shown and how it is labelled,
 * then picks the operator text, and ends with the time as HH:mm.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.OpenRecordApi;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;
import com.zalrozo.wanney.library.util.DateConvertUtils;

/**
 * 开门记录
 */
public class OpenRecordHolderV6 extends IViewHolder  {
    
    @Override
    protected XViewHolder create(View rootview, RecyclerView.Adapter adapter) {
        return new Holder(rootview,adapter);
    }

    @Override
    public int getLayout() {       
        return R.layout.s_cell_open_record_v6;
    }

    class Holder extends XViewHolder<OpenRecordApi.RecordInfoV6Entity>{
        private TextView tv_typename,tv_operatorName,tv_deviceId,tvTime;


        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_typename = (TextView) rootView.findViewById(R.id.tv_typename);
            tv_operatorName = (TextView) rootView.findViewById(R.id.tv_operatorName);
            tv_deviceId = (TextView) rootView.findViewById(R.id.tv_deviceId);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);

        }

        @Override
        protected void onBindData(OpenRecordApi.RecordInfoV6Entity itemData) {
            // ftype 4 to 7 hide the device line; 8 labels the id with the once-code label plus a
            // colon and two spaces; every other value uses the device-id label with nothing
            // between label and id.
            if(itemData.getFtype() == 4 || itemData.getFtype() ==5 || itemData.getFtype() == 6 || itemData.getFtype() ==7 ){
                tv_deviceId.setVisibility(View.GONE);
            }else if (itemData.getFtype() ==8){
                tv_deviceId.setVisibility(View.VISIBLE);
                tv_deviceId.setText(mContext.getString(R.string.LOnceCode)+":  "+itemData.getFdeviceId());
            }
            else{
                tv_deviceId.setVisibility(View.VISIBLE);
                tv_deviceId.setText(mContext.getString(R.string.LDeviceId)+itemData.getFdeviceId());
            }
            // Writes "" back into the entity so the concatenation below shows nothing instead of
            // the text "null"; the entity stays changed for later binds.
            if(itemData.getFoperatorName() == null){
                itemData.setFoperatorName("");
            }
            tv_typename.setText(mContext.getString(R.string.LopenlockType)+itemData.getFtypename());
            // ftype 16 and 52 show the user name, 48 shows the operator id after the once-code
            // label, and all others show the operator name, which the step above keeps non-null.
            if(itemData.getFtype() == 16 || itemData.getFtype() == 52 ){
                tv_operatorName.setText(mContext.getString(R.string.LoperatorName)+itemData.getUserName());
            }else if(itemData.getFtype() ==48 ){
                tv_operatorName.setText(mContext.getString(R.string.LOnceCode)+": "+itemData.getFoperatorId());
            }else{
                tv_operatorName.setText(mContext.getString(R.string.LoperatorName)+itemData.getFoperatorName());
            }
            tvTime.setText(DateConvertUtils.timeStampToDate(itemData.getFtime(),"HH:mm"));
        }

        @Override
        public void onClick(View v) {
            if (v.equals(rootView)) {

            }
        }
    }
}
