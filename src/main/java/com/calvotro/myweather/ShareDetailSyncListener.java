package com.calvotro.myweather;

import com.calvotro.myweather.ui.fragment.ShareDetailFragment;
import com.calvotro.myweather.ui.fragment.ShareFragment;

/**
 * Copies the note typed on the single card to the double card. Equal text is not set again, so
 * the two cards' watchers do not echo it back and forth.
 */
public class ShareDetailSyncListener implements ShareDetailFragment.ShareTextListener {
    public final ShareFragment shareFragment;
    public final ShareDetailFragment target;

    public ShareDetailSyncListener(ShareFragment shareFragment, ShareDetailFragment target) {
        this.shareFragment = shareFragment;
        this.target = target;
    }

    @Override
    public void onContentChanged(String text) {
        if (target.getInfoText() != null && !text.equals(target.getInfoText().getText().toString())) {
            target.setInfoText(text);
        }
    }
}
