package com.prinedor.data.entity;

import java.util.List;

/**
 * Result of a China Mobile business call answered by the WebJs portal page: code 1 is success,
 * type names the function that answered, currentType (getRingBase) carries its ring list text
 * from the reply's "ringbase" key. The field keeps its name because EntityParser maps this class
 * with Gson.
 */
public class MobBizOperateResultEntity {

    private int code;
    private String message;
    private String type;
    private String currentType;
    private String crbt;
    private int monthState;
    private String auditionUrl;
    private Data data;

    public MobBizOperateResultEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRingBase() {
        return currentType;
    }

    public void setRingBase(String ringBase) {
        this.currentType = ringBase;
    }

    public String getCrbt() {
        return crbt;
    }

    public void setCrbt(String crbt) {
        this.crbt = crbt;
    }

    public void setMonthState(int monthState) {
        this.monthState = monthState;
    }

    public String getAuditionUrl() {
        return auditionUrl;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private String resCode;
        private String resMsg;
        private List<RingEntity> ringEntities;
        private String downUrl;

        public void setResCode(String resCode) {
            this.resCode = resCode;
        }

        public String getResMsg() {
            return resMsg;
        }

        public List<RingEntity> getRingEntities() {
            return ringEntities;
        }

        public void setRingEntities(List<RingEntity> ringEntities) {
            this.ringEntities = ringEntities;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }
    }
}
