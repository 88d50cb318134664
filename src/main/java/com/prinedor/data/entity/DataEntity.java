package com.prinedor.data.entity;

import java.util.List;

/**
 * One page of a list reply: the items, how many came in this page and how many there are in all.
 * isFromCache tells whether the page was read from the cache instead of the network.
 */
public class DataEntity<T> {

    protected List<T> list;
    protected int list_count;
    protected int total_count;
    protected transient boolean isFromCache;

    public DataEntity() {
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getList_count() {
        return list_count;
    }

    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }
}
