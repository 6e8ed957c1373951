package com.calvotro.myweather;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvotro.myweather.ui.fragment.ShareDetailFragment;

/**
 * Hands each change of a card's note to the card's listener, which copies it to the other card.
 */
public class InfoTextWatcher implements TextWatcher {
    public final ShareDetailFragment fragment;

    public InfoTextWatcher(ShareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.listener != null) {
            fragment.listener.onContentChanged(s.toString());
        }
    }
}
