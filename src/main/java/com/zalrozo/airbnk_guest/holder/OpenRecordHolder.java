/*
 * Builds and fills one row of a lock's access-record list. The outer class is a factory: getLayout
 * names the row layout and create wraps each inflated row in an inner Holder. The Holder looks up
 * its views once in initView, then onBindData fills them from a RecordInfoEntity: an optional
 * header with the lock name, a title, a contact line, an HH:mm time and a type icon. The title is
 * first set from the identity field and then, for many record types, overwritten inside the
 * closing switch, so the switch must stay after the identity step.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OpenRecordApi;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;
import com.zalrozo.wanney.library.util.DateConvertUtils;

/**
 * 开门记录
 */
public class OpenRecordHolder extends IViewHolder  {
    
    /**
     * Each call yields a fresh Holder tied to the given row view and adapter; the factory itself
     * keeps no per-row state.
     */
    @Override
    protected XViewHolder create(View rootview, RecyclerView.Adapter adapter) {
        return new Holder(rootview,adapter);
    }

    /**
     * Every id looked up in initView must exist in this layout, or findViewById returns null and
     * the first bind throws a NullPointerException.
     */
    @Override
    public int getLayout() {
        return R.layout.s_cell_open_record_1;
    }

    class Holder extends XViewHolder<OpenRecordApi.RecordInfoEntity>{
        /**
         * Cached once per row view in initView and reused for every later bind, so each bind must
         * set every property it touches or a recycled row keeps the previous record's values.
         */
        private TextView tvLockName,tvTitle,tvContact,tvTime;
        private ImageView imgTag;
        private LinearLayout headerView;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvLockName = (TextView) rootView.findViewById(R.id.tv_lock_name);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_name);
            tvContact = (TextView) rootView.findViewById(R.id.tv_contact);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            imgTag = (ImageView) rootView.findViewById(R.id.img_tag);
            headerView = (LinearLayout) rootView.findViewById(R.id.view_header);

        }

        @Override
        protected void onBindData(OpenRecordApi.RecordInfoEntity itemData) {
            // The lock name is written only when the header is shown; a hidden header may keep an
            // older name, but it is GONE so nothing of it appears.
            if (itemData.isShowHeader()) {
                tvLockName.setText(BaseApiEntity.getNetParaString(itemData.getLockName()));
                headerView.setVisibility(View.VISIBLE);
            }else{
                headerView.setVisibility(View.GONE);
            }
            // Identity 1 picks the act_hotel_title prefix and any other value, including 0, picks
            // the cell_guest_title prefix; with identity 1 and user name X the title reads
            // 【act_hotel_title text】X.
            if(itemData.getIdentity() == 1){
                String s = "【"+mContext.getResources().getString(R.string.act_hotel_title)+"】"+itemData.getUserName();
                tvTitle.setText(s);
            }else{
                String s = "【"+mContext.getResources().getString(R.string.cell_guest_title)+"】"+itemData.getUserName();
                tvTitle.setText(s);
            }
            // Types 2, 4, 5, 7, 9, 10, 11 and 12 hide the contact line; every other value,
            // including types with no case below, shows it. The phone number, masked by
            // getSecurityPhoneNumber, wins over the email, which is used only when the phone is
            // null or empty.
            if(itemData.getType() == 2 || itemData.getType() ==4 || itemData.getType() == 5 || itemData.getType() ==7 || itemData.getType() == 9 || itemData.getType() ==10 || itemData.getType() == 11|| itemData.getType() ==12){
                tvContact.setVisibility(View.GONE);
            }else{
                tvContact.setVisibility(View.VISIBLE);
                if(itemData.getPhoneNo() == null || TextUtils.isEmpty(itemData.getPhoneNo())){
                    tvContact.setText(BaseApiEntity.getNetParaString(itemData.getEmail()));
                }else{
                    tvContact.setText(DataFactory.getSecurityPhoneNumber(itemData.getPhoneNo()));
                }
            }
            // Only hours and minutes are shown; the record's date does not appear in this row.
            tvTime.setText(DateConvertUtils.timeStampToDate(itemData.getTime(),"HH:mm"));
            // Types without their own icon show none, not one left from an earlier row.
            imgTag.setImageDrawable(null);
            // Cases replace the identity-based title for most types. Types 1 and 6 only set an
            // icon and keep that title, types 13 to 19 only set a title and keep no icon, and any
            // value without a case keeps both the identity title and no icon.
            switch (itemData.getType()){
                case 1:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_mobile_open));
                    break;
                case 2:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.key_open));
                    // Key types other than 1 and 2 leave the identity-based title in place while
                    // still showing the key icon.
                    if(itemData.getKeyType() == 2){
                        tvTitle.setText(mContext.getResources().getString(R.string.two_149));
                    }else if(itemData.getKeyType() == 1 ){
                        tvTitle.setText(mContext.getResources().getString(R.string.act_open_record_dym));
                    }
                    break;
                case 4:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_manual_close));
                    tvTitle.setText(mContext.getResources().getString(R.string.act_open_record_manual_close));
                    break;
                case 5:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_manual_open));
                    tvTitle.setText(mContext.getResources().getString(R.string.act_open_record_manual_open));
                    break;
                case 6:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_mobile_close));
                    break;
                case 7:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.key_open));
                    // Key types 1 and 7 share one title; any key type outside 1, 2 and 3 keeps the
                    // identity-based title.
                    if(itemData.getKeyType() == 1 || itemData.getKeyType() == 7){
                        tvTitle.setText(mContext.getResources().getString(R.string.act_open_record_time_code));
                    }else if(itemData.getKeyType() == 2){
                        tvTitle.setText(mContext.getResources().getString(R.string.act_open_record_today_code));
                    }else if(itemData.getKeyType() == 3){
                        tvTitle.setText(mContext.getResources().getString(R.string.act_open_record_today_reset));
                    }
                    break;
                case 8:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_key));
                    // Unlike most cases, this title keeps the user name, joined to the label by
                    // two spaces.
                    tvTitle.setText(mContext.getResources().getString(R.string.two_180)+"  "+itemData.getUserName());
                    break;
                case 9:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.fingeroperate));
                    // An empty fingerprint name shows the bare label; otherwise the name comes
                    // first, one space before the label.
                    if(itemData.getFingerprintName().equals("")){
                        tvTitle.setText((mContext.getResources().getString(R.string.two_146)));
                    }else{
                        tvTitle.setText((itemData.getFingerprintName()+" "+mContext.getResources().getString(R.string.two_146)));
                    }

                    break;
                case 10:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.touchlock));
                    tvTitle.setText(mContext.getResources().getString(R.string.two_147));
                    break;
                case 11:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_manual_close));
                    tvTitle.setText(mContext.getResources().getString(R.string.two_179));
                    break;
                case 12:
                    imgTag.setImageDrawable(mContext.getDrawable(R.drawable.record_mobile_open));
                    tvTitle.setText(mContext.getResources().getString(R.string.two_181));
                    break;

                case 13:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_205));
                    break;
                case 14:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_206));
                    break;

                case 15:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_207));
                    break;

                case 16:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_208));
                    break;

                case 17:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_209));
                    break;

                case 18:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_210));
                    break;

                case 19:
                    tvTitle.setText(mContext.getResources().getString(R.string.two_211));
                    break;

            }
        }

        /**
         * A tap on the row root matches this branch but runs no code, so tapping a row does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            if (v.equals(rootView)) {

            }
        }
    }
}
