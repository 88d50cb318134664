/*
 * Hosts a MyRingFragment in a plain fragment-container layout, after setting up back navigation
 * and the screen title.
 */
package com.ixvitro.activities;

import android.os.Bundle;

import com.prinedor.R;
import com.ixvitro.fragment.MyRingFragment;

/**
 * 我的铃声：已下载和 DIY 作品
 */
public class MyRingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_fram);
        onBack();
        setTitle(getString(R.string.ring_of_download));
        // Needs setContentView first so R.id.content exists; replace, not add, avoids stacking a
        // second fragment when the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MyRingFragment()).commit();
    }
}
