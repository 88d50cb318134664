/*
 * Holds a count and the list of OrderBrancheItem payment options, plus a set of pay-type codes.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBranche extends BaseModel implements Serializable {

	private int listCount;
	private ArrayList<OrderBrancheItem> orderBrancheItems;
	
	/**
	 * Overrides BaseModel's accessor and keeps the count in this class's own field instead of
	 * calling super.
	 */
	@Override
	public int getListCount() {
		return this.listCount;
	}

	@Override
	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public ArrayList<OrderBrancheItem> getOrderBrancheItems() {
		return orderBrancheItems;
	}

	public void setOrderBrancheItems(ArrayList<OrderBrancheItem> orderBrancheItems) {
		this.orderBrancheItems = orderBrancheItems;
	}
	
	/**
	 * Codes 1 to 4. No code here checks a stored payType against them.
	 */
	public static class PayType {
		public static final int PAYPLE = 1;
		public static final int AMAZON = 2;
		public static final int ALIPAY = 3;
		public static final int MOVEMM = 4;
	}
	
}
