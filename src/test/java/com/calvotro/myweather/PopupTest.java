/*
 * Builds CSPopupActivity through Robolectric with a link to the local TestServer. It checks that
 * the activity puts one visible child in its content view, keeps the link it was given, and starts
 * finishing when back is pressed.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.calvotro.clover_app.ui.activity.CSPopupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The popup screen. */
public class PopupTest extends AppTest {

    @Test
    public void popupShowsItsLayoutAndBackClosesIt() {
        // The link goes in under the extra key PARAM_LINK, and getLink() is expected to return
        // this exact string.
        Intent intent = new Intent(context, CSPopupActivity.class).putExtra("PARAM_LINK", TestServer.url + "/story/air");
        CSPopupActivity popup = Robolectric.buildActivity(CSPopupActivity.class, intent).setup().get();

        ViewGroup content = popup.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0).isShown());
        assertEquals(TestServer.url + "/story/air", popup.getLink());
        assertFalse(popup.isFinishing());

        popup.onBackPressed();
        assertTrue(popup.isFinishing());
    }
}
