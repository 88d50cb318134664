/*
 * Links a Ruler index strip to a ContactListView. The scroll listener maps a ruler index to a
 * character, finds the first group-header row whose tab starts with that character, scrolls the
 * list there and shows the upper-case letter in a dialog TextView.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixvitro.views.Ruler;
import com.ixvitro.views.listviews.BaseGroupListView;
import com.ixvitro.views.listviews.ContactListView;

import java.util.List;

public class RulerUtil {

    /**
     * Ruler index 0 maps to '#' and indexes 1 to 26 map to 'a' to 'z'; a larger index makes charAt
     * throw.
     */
    private final String mAlphabets = "#abcdefghijklmnopqrstuvwxyz";

    private ContactListView mListView;

    private TextView mDialogText;

    public Ruler.OnScrollListener mScrollViewHandler = new Ruler.OnScrollListener() {

        @Override
        public void scrollTo(int index) {
            char alphabet = mAlphabets.charAt(index);
            int position = getAlphabetIndex(alphabet);
            // When no header matches, neither the list position nor the dialog text changes.
            if (position != -1) {
                mListView.setSelection(position);
                if (alphabet != '#') {
                    // Subtracting 32 upper-cases an ASCII letter, e.g. 'c' (99) becomes 'C' (67);
                    // '#' is shown as is.
                    alphabet -= 32;
                }
                mDialogText.setText(Character.valueOf(alphabet).toString());
            }
        }

        @Override
        public void scrollFinished() {

        }

    };

    public Ruler.OnScrollListener getScrollViewHandler() {
        return mScrollViewHandler;
    }

    public RulerUtil(Context context, ContactListView listView, TextView dialog) {
        mListView = listView;
        mDialogText = dialog;
    }

    /**
     * Linear scan that returns the position of the first TAB item whose tab's first character
     * equals the given one, or -1 for an empty list or no match. The comparison is case-sensitive.
     */
    private int getAlphabetIndex(char alphabet) {
        List<BaseGroupListView.ItemInfo> list = mListView.getAdapterList();
        if (!ListUtil.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                BaseGroupListView.ItemInfo info = list.get(i);
                // type 1: group header item
                if (info.type == BaseGroupListView.ItemInfo.Type.TAB) {
                    if (info.tab.charAt(0) == alphabet) {
                        return i;
                    }
                } else {
                    continue;
                }
            }
        }
        return -1;
    }

}
