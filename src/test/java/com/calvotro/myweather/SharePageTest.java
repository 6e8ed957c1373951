/*
 * Opens main on page 2, the share page, and waits until every detail card shows 27℃ for Beijing.
 * The tests cover the city popup switching both cards to London at 14℃, the note text mirrored
 * between the two cards, and the shared image measured against the first card.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.ShareDetailFragment;
import com.calvotro.myweather.ui.fragment.ShareFragment;

import org.junit.Test;

import java.io.File;
import java.util.List;

/** The Share page. */
public class SharePageTest extends AppTest {

    private MainActivity main;
    private ShareFragment share;

    private void openShare() throws Exception {
        main = MainPages.open(context, 2).get();
        share = (ShareFragment) main.fragments.get(2);
        waitFor(() -> cardsShow("27℃"));
    }

    private boolean cardsShow(String temperature) {
        // Returns false while any card has no weather card or data yet, so waitFor keeps polling.
        // With no detail fragments it returns true.
        for (ShareDetailFragment card : share.detailFragments) {
            if (card.mMainWeatherCard == null || card.mMainWeatherCard.cardData == null
                    || !temperature.equals(card.mMainWeatherCard.cardData.today.daySummary)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void popupListsSavedCitiesAndPickedCityShowsOnBothCards() throws Exception {
        openShare();
        assertEquals("Beijing", share.cityNameText.getText().toString());
        assertTrue(cardsShow("27℃"));

        share.cityNameText.performClick();
        // The click listener is a LocationListClickListener whose popupWindow lists the saved
        // cities; item 2 is London.
        LocationListClickListener opener = (LocationListClickListener) shadowOf(share.cityNameText).getOnClickListener();
        assertTrue(opener.popupWindow.isShowing());
        assertEquals(List.of("Beijing", "Shanghai", "London"), MainPages.rows(opener.popupWindow.getListView()));
        opener.popupWindow.performItemClick(2);
        waitFor(() -> cardsShow("14℃"));
        assertEquals("London", share.cityNameText.getText().toString());
        assertTrue(cardsShow("14℃"));
    }

    @Test
    public void typedNoteFollowsOnTheOtherCard() throws Exception {
        openShare();
        ShareDetailFragment single = share.detailFragments.get(0);
        ShareDetailFragment twin = share.detailFragments.get(1);
        single.mInfoText.setText("Picnic in the park");
        assertEquals("Picnic in the park", twin.mInfoText.getText().toString());
        twin.mInfoText.setText("Rain later");
        assertEquals("Rain later", single.mInfoText.getText().toString());
    }

    @Test
    public void shareBuildsTheCardImageWithItsWatermark() throws Exception {
        openShare();
        // The write-storage permission is granted before clicking share, and the send intent is
        // polled until main has started it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.mButtonShare.performClick();
        Intent[] send = new Intent[1];
        waitFor(() -> (send[0] = MainPages.shared(main)) != null);
        assertTrue(send[0].getStringExtra(Intent.EXTRA_TEXT).startsWith("Beijing @ "));
        Uri uri = send[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // Stripping the /images/ prefix from the stream URI's path gives the file's name within
        // the cache directory, which is then decoded.
        Bitmap image = BitmapFactory.decodeFile(new File(context.getCacheDir(), uri.getPath().substring("/images/".length())).getPath());
        View card = share.detailFragments.get(0).getCard();
        // The image is the card's width plus 110, so a 600-pixel card gives 710. Its height only
        // has to exceed the card's height plus 75.
        assertEquals(card.getWidth() + 110, image.getWidth());
        assertTrue(image.getHeight() > card.getHeight() + 75);
    }
}
