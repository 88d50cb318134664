package com.prinedor.data.entity;

/**
 * Download address of a ring (get_fileurllist).
 */
public class FileUrlEntity {

    private String url;

    public FileUrlEntity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
