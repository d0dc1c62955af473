/*
 * Lets the user choose between two ways of adding a member to a lock: copying from another lock's
 * members, or searching for a user to invite. The lock serial and type come from the launching
 * intent and are forwarded to the chosen screen, and this screen then closes.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;

public class Activity_GAddMember extends ZBaseActivity {

    private String lockType;

    private String lockSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_member_add);
        super.onCreate(savedInstanceState);
        lockSn=getIntent().getStringExtra("lockSn");
        lockType=getIntent().getStringExtra("lockType");
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_copy, R.id.btn_search_view})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy://生成复制码
                Intent copyIntent=new Intent(this, Activity_GLockList.class);
                copyIntent.putExtra("landlordId",getIntent().getStringExtra("landlordId"));
                copyIntent.putExtra("lockSn",lockSn);
                startActivity(copyIntent);
                finish();
                break;
            case R.id.btn_search_view://搜索邀请
                Intent intent = new Intent(this, Activity_GSearchMember.class);
                // The search screen receives the serial under the key "sn", not "lockSn" as the
                // copy screen does.
                intent.putExtra("sn",lockSn);
                intent.putExtra("lockType",lockType);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
