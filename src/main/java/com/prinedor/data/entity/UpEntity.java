package com.prinedor.data.entity;

/**
 * Reply of get_uploadurl: where and with which policy and signature a DIY ring file is posted.
 */
public class UpEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private String policy;
        private String signature;

        public String getUrl() {
            return url;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }
    }
}
