/*
 * Plain holder for a search's state: the keyword, the selected item index and whether the
 * hot-search list should be shown, which start as null, 0 and false until set.
 */
package com.prinedor.event;

public class SearchResultEvent {

    private String key;

    private int currItem;

    private boolean isShowHotSearch;

    public int getCurrItem() {
        return currItem;
    }

    public String getKey() {
        return key;
    }

    public boolean isShowHotSearch() {
        return isShowHotSearch;
    }

    public void setCurrItem(int currItem) {
        this.currItem = currItem;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowHotSearch(boolean showHotSearch) {
        isShowHotSearch = showHotSearch;
    }
}
