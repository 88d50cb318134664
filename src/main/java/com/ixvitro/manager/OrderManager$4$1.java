package com.ixvitro.manager;

import android.content.Context;

import com.prinedor.R;
import com.torvira.api.bean.Order;

class OrderManager$4$1 implements AsyncTaskManager.AsyncTaskListener {
	final OrderManager$4 owner;
	private final Context context;

	OrderManager$4$1(OrderManager$4 owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onSuccessListener(Object result) {
		Order order = (Order) result;
		// Pay type 5 uses PayActManager's stored order, not this result; pay type 4 passes the
		// result. Other types do nothing.
		switch (UserManager.getPayType()) {
		case 5:
			OpenTypeManager.goPliPayActivityByUrl(context, PayActManager.getmOrder().getWebAlipayAdress());
			break;
		case 4:
			InterfaceStatueManager.mmPay(context, order, UserManager.getCrbtState(context));
			break;
		}
	}

	@Override
	public void onFailListener(Object error) {
		AppManager.makeText(context, R.string.str_caozuo_fail);

	}
}
