package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The code reads resources by number: the ids pinned in public.xml must keep their values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until AppApplication is in the build
public class ResourceIdsTest {
    @Test
    public void numericIdsReachTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.setting_module), context.getString(2131755261));
        assertEquals(R.integer.push_bad_time, 2131361809);
        assertEquals(R.layout.item_timeline_text, 2131493001);
        assertEquals(R.style.NotificationText, 2131820747);
    }
}
