package com.yaming.widget.titlepup;

/**
 * One choice of a TitlePopup.
 */
public class ActionItem {

    public final CharSequence title;

    public ActionItem(CharSequence title) {
        this.title = title;
    }
}
