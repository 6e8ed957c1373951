package com.calvotro.myweather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.receiver.WidgetRefreshReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * Base of the tests: the stand-in server answers over loopback, and every test starts like a
 * fresh process (Robolectric keeps the app's static singletons between tests, event bus included,
 * so they are cleared, FileProvider's folders of the last test's app included).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppSettings.loaded = false;
        WeatherRequestManager.loadingInProgress = false;
        WeatherRequestManager.SingletonHolder.INSTANCE.appContext = null;
        RequestQueueManager.instance = null;
        RequestQueueManager.requestQueue = null;
        ThemeManager.instance = null;
        WeatherWidgetProvider.sharedHelper = null;
        WidgetRefreshReceiver.sharedStore = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Starts MainActivity from the intent (the default one when null). The weather cards of its
     * Today page animate without end, so from here on frames come only as {@link #waitFor} moves
     * the clock on.
     */
    protected static ActivityController<MainActivity> startMain(Intent intent) {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * A weather load or cache write still under way would reach into the next test's fresh process;
     * the server's data changed by a test is put back.
     */
    @After
    public void loadsEnded() throws Exception {
        Field executor = CSThreadpoolExecutorHelper.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(CSThreadpoolExecutorHelper.getInstance());
        waitFor(() -> !WeatherRequestManager.loadingInProgress && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        TestServer.restore();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            nextFrame();
            Thread.sleep(25);
        }
    }

    /**
     * Runs the main looper up to the next frame. The weather card's animations never end, so frames
     * come only as the clock is moved on (the choreographer is paused in {@link #startMain}).
     */
    protected static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }
}
