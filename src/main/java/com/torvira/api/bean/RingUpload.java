/*
 * Holds a URL, a user ring id and a DIY ring id, each with a plain getter and setter, plus a set
 * of UseType codes.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class RingUpload extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String userringid;
    private String diyringid;

    public String getUserringid() {
        return userringid;
    }

    public void setUserringid(String userringid) {
        this.userringid = userringid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDiyringid() {
        return diyringid;
    }

    public void setDiyringid(String diyringid) {
        this.diyringid = diyringid;
    }
    /**
     * Codes 0 to 3. As compile-time constants in an inner class, they are read as
     * RingUpload.UseType.DIY without an instance, and no field here stores one.
     */
    public class UseType{
        public static final int DIY = 0;
        public static final int SET = 1;
        public static final int ACTIVITY  = 2;
        public static final int LINES_SHOW = 3;
    }
}
