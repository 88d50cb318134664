package com.ixvitro.activities;

import android.os.Bundle;

import com.prinedor.R;
import com.ixvitro.fragment.CrbtManageFragment;

/**
 * 彩铃管理：type 0 可删除彩铃，type 1 选一首彩铃作为结果返回
 */
public class CrbtManageActivity extends BaseActivity {

    private static int mType;

    public static int getType() {
        return mType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(TYPE_KEY, 0);
        setContentView(R.layout.common_fragment_fram);
        onBack();
        setTitle(getString(R.string.default_crbt));
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new CrbtManageFragment()).commit();
    }
}
