/*
 * Screen offering two ways to add a member to a lock: searching for a person, or copying members
 * from another lock. It reads the lock serial and type from the launching intent, forwards them to
 * whichever screen is chosen, and then closes itself.
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovel.cloudsmartlock.R;

public class Activity_GAddMember extends ZBaseActivity {
    private String lockSn, lockType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate and ButterKnife.bind runs after it, so the
        // views already exist when the click bindings look them up.
        setContentView(R.layout.m_activity_member_add);
        super.onCreate(savedInstanceState);

        lockSn = getIntent().getStringExtra("lockSn");
        lockType = getIntent().getStringExtra("lockType");
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_search_view, R.id.btn_copy})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_view:
                Intent intent = new Intent(this, Activity_GSearchMember.class);
                intent.putExtra("sn", lockSn);
                intent.putExtra("lockType", lockType);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_copy:
                Intent intent1 = new Intent(Activity_GAddMember.this, Activity_GLockList.class);
                // The landlordId extra is passed straight through from this screen's own intent;
                // it is null if the caller did not supply it.
                intent1.putExtra("landlordId", getIntent().getStringExtra("landlordId"));
                intent1.putExtra("lockSn", lockSn);
                startActivity(intent1);
                finish();
                break;
        }
    }
}
