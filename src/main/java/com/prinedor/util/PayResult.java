package com.prinedor.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果：resultStatus，以及 result 中商户订单号（即本应用的订单流水号）
 */
public class PayResult {

    private String resultStatus;
    private String serialnum;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result != null && result.length() > 0) {
            try {
                serialnum = new JSONObject(result).getJSONObject("alipay_trade_app_pay_response").optString("out_trade_no");
            } catch (JSONException e) {
                LogUtil.e("PayResult " + e);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getSerialnum() {
        return serialnum;
    }
}
