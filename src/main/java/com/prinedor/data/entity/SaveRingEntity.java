/*
 * Plain mutable bean for a saved ring entry. It holds string fields for the entry's name, links,
 * identifiers, time and type, plus a nullable Boolean selection flag. It is not Parcelable and has
 * no logic beyond getters and setters, so every value is stored and returned exactly as given.
 */
package com.prinedor.data.entity;

public class SaveRingEntity {
    private String diyringid;
    // 铃声的名称
    private String name;
    // 铃声的链接
    private String url;

    private String url_mp3;
    private String isPlay;

    // DIY铃声生成的时间
    private String time;
    // DIY铃声的类型
    private String type;

    // 是否是选中
    private Boolean isSelect;

    private String uploadurl;

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUploadurl() {
        return uploadurl;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    public String getSharediyringid() {
        return sharediyringid;
    }

    public void setSharediyringid(String sharediyringid) {
        this.sharediyringid = sharediyringid;
    }

    private String sharediyringid;


    public String getDiyringid() {
        return diyringid;
    }

    public void setDiyringid(String diyringid) {
        this.diyringid = diyringid;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * Leaves every field null, including the Boolean isSelect.
     */
    public SaveRingEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the Boolean wrapper, which is null after the no-argument constructor. Unboxing it
     * into a boolean in that state throws a NullPointerException.
     */
    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getUrl_mp3() {
        return url_mp3;
    }

    public void setUrl_mp3(String url_mp3) {
        this.url_mp3 = url_mp3;
    }

    /**
     * Arguments are positional and every one except isSelect is a String, so swapping, for
     * example, shareUrl and sharediyringid still compiles. isPlay is not a parameter and stays
     * null.
     */
    public SaveRingEntity(String name, String url, String time, String type, Boolean isSelect, String diyringid, String uploadurl, String shareUrl,String sharediyringid, String url_mp3) {
        this.name = name;
        this.url = url;
        this.time = time;
        this.type = type;
        this.isSelect = isSelect;
        this.diyringid=diyringid;
        this.uploadurl=uploadurl;
        this.shareUrl=shareUrl;
        this.sharediyringid=sharediyringid;
        this.url_mp3 = url_mp3;

    }
}
