package com.ixvitro.activities.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.VCode;
import com.ixvitro.activities.BaseActivity;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserManager;

/**
 * 订购向导的一步，嵌在 OrderGroupActivity 里（intent 的 type 为步骤）：1 校验手机号，3 开通包月，
 * 4 退出会员，5 退订，6 开通彩铃，7 开通 DIY 彩铃，8 清除缓存。确认键由外层调用 open()
 */
public class OrderActivity extends BaseActivity {

	private int mType;
	private EditText mNumberEdit;
	private EditText mVCodeEdit;
	private String mVCodeNumber;
	private String mVCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.order_fram);
		TextView prompt = (TextView) findViewById(R.id.tv_prompt);
		switch (mType) {
		case 1:
			prompt.setText(R.string.checkPhone);
			findViewById(R.id.ll_input_vcode).setVisibility(View.VISIBLE);
			mNumberEdit = (EditText) findViewById(R.id.number_edit);
			mNumberEdit.setText(UserManager.getUserMobile(getGroup()));
			mVCodeEdit = (EditText) findViewById(R.id.vcode_edit);
			findViewById(R.id.get_vcode).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					obtainVCode();
				}
			});
			break;
		case 3:
			prompt.setText(R.string.str_upgrade);
			break;
		case 4:
			prompt.setText(R.string.exit_vpn);
			break;
		case 5:
			prompt.setText(R.string.unsubscribe);
			break;
		case 6:
			prompt.setText(R.string.str_open_crbt);
			break;
		case 7:
			prompt.setText(R.string.str_open_diycrbt);
			break;
		case 8:
			prompt.setText(R.string.isClearCache);
			break;
		}
	}

	/**
	 * 对话框、提示挂在外层的向导页上
	 */
	private Context getGroup() {
		Activity parent = getParent();
		return parent != null ? parent : this;
	}

	private void obtainVCode() {
		final String number = mNumberEdit.getText().toString();
		if (!OrderManager.checkNumber(getGroup(), number)) {
			return;
		}
		AsyncTaskManager.getInstance().executeTask(37, getGroup(), number, 2);
		AsyncTaskManager.getInstance().setListener(37, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				if (object instanceof VCode && ((VCode) object).getVcode() != null) {
					mVCodeNumber = number;
					mVCode = ((VCode) object).getVcode().toString().trim();
				}
			}

			@Override
			public void onFailListener(Object object) {
			}
		});
	}

	/**
	 * 第 1 步核对短信验证码，其它步骤不需要
	 */
	public boolean checkVCode() {
		if (mType != 1) {
			return true;
		}
		String vcode = mVCodeEdit.getText().toString();
		if (TextUtils.isEmpty(vcode)) {
			AppManager.makeText(getGroup(), R.string.vcode_can_not_null);
			return false;
		}
		if (mNumberEdit.getText().toString().equals(mVCodeNumber) && OrderManager.checkVCode(vcode, mVCode)) {
			return true;
		}
		AppManager.makeText(getGroup(), R.string.VcodeError);
		return false;
	}

	/**
	 * 执行这一步，成功后交给外层进入下一步
	 */
	public void open() {
		final OrderGroupActivity group = (OrderGroupActivity) getParent();
		AsyncTaskManager.AsyncTaskListener next = new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				group.next(mType == 3 ? 1 : mType);
			}

			@Override
			public void onFailListener(Object object) {
				AppManager.makeText(getGroup(), R.string.str_caozuo_fail);
			}
		};
		switch (mType) {
		case 1:
			if (checkVCode()) {
				AsyncTaskManager.getInstance().executeTask(25, group, mNumberEdit.getText().toString(), 1);
				AsyncTaskManager.getInstance().setListener(25, next);
			}
			break;
		case 3:
			AsyncTaskManager.getInstance().executeTask(19, group, "", "");
			AsyncTaskManager.getInstance().setListener(19, next);
			break;
		case 4:
		case 5:
			AsyncTaskManager.getInstance().executeTask(36, group, next);
			break;
		case 6:
			AsyncTaskManager.getInstance().executeTask(27, group, next, "", "");
			break;
		case 7:
			AsyncTaskManager.getInstance().executeTask(28, group, next, "", "");
			break;
		default:
			group.next(mType);
			break;
		}
	}

	/**
	 * 向服务器查询彩铃状态
	 */
	public void checkCrbtIsOpen(AsyncTaskManager.AsyncTaskListener listener) {
		AsyncTaskManager.getInstance().executeTask(34, getGroup(), listener);
	}
}
