package com.ixvitro.manager;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinedor.R;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderBrancheItem;
import com.ixvitro.utils.ListUtil;

import java.util.List;

class OrderManager$4 implements AsyncTaskManager.AsyncTaskListener {
	private final RadioGroup payGroup;
	private final RadioButton payType1;
	private final RadioButton payType2;
	private final Context context;

	OrderManager$4(RadioGroup payGroup, RadioButton payType1, RadioButton payType2, Context context) {
		this.payGroup = payGroup;
		this.payType1 = payType1;
		this.payType2 = payType2;
		this.context = context;
	}

	@Override
	public void onSuccessListener(Object obj) {
		// A null result, an empty branch list or a failure leaves everything unchanged. The first
		// branch item's pay type becomes the global pay type used for task 32.
		if (obj != null) {
			OrderBranche orderBranchList = (OrderBranche) obj;
			List<OrderBrancheItem> items = orderBranchList.getOrderBrancheItems();
			if (!ListUtil.isEmpty(items)) {
				UserManager.setPayType(items.get(0).getPayType());
				int id = payGroup.getCheckedRadioButtonId();
				GoodsOrderInfo info = null;
				// Any checked button other than pay_type1, including none, takes the order info
				// from payType2's tag.
				if (id == R.id.pay_type1) {
					info = (GoodsOrderInfo) payType1.getTag();
				} else {
					info = (GoodsOrderInfo) payType2.getTag();
				}
				AsyncTaskManager.getInstance().executeTask(
						32, context,
						UserManager.getPayType(), info);
				AsyncTaskManager.getInstance().setListener(
						32, new OrderManager$4$1(this, context));
			}
		}
	}

	@Override
	public void onFailListener(Object error) {

	}
}
