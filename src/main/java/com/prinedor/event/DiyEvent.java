/*
 * Mutable carrier pairing an item index with a nullable Boolean flag; the constructor sets both,
 * and the setters let one instance be updated and reused.
 */
package com.prinedor.event;

public class DiyEvent {

    private int currentItem;
    private Boolean editer;

    public DiyEvent(int currentItem, Boolean editer) {
        this.currentItem = currentItem;
        this.editer = editer;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public Boolean getEditer() {
        return editer;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setEditer(Boolean editer) {
        this.editer = editer;
    }
}
