package com.prinedor.data.entity;

/**
 * Reply of upload_userring: the id the uploaded DIY ring got.
 */
public class UploadEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String diyringid;

        public String getDiyringid() {
            return diyringid;
        }
    }
}
