package com.prinedor.data.api;

/**
 * 一次 WebJs 调用：类型、要执行的 js 函数文本和结果回调。
 */
public class JsRequest {

    private String type;
    private String function;
    private WebJsAPI.WebJsCallBack jsCallBack;

    public void setType(String type) {
        this.type = type;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public WebJsAPI.WebJsCallBack getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(WebJsAPI.WebJsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    @Override
    public String toString() {
        return "JsRequest{type='" + type + "', function='" + function + "'}";
    }
}
