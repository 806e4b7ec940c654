/*
 * Checks how the app starts. The manifest must name AnalyticsApp as the application and MainMenu
 * as the launcher. Starting the menu must send its tracked screens to the analytics log. The log
 * is read only after the analytics executor has drained, so every queued hit has been written by
 * then.
 */
package zalravik.words2grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import zalravik.words2grid.activity.MainMenu;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The app keeps GameState, config and the selected pack in statics, so they are cleared
        // here before the menu is built.
        TestSupport.resetState();
    }

    @Test
    public void theAppStartsFromItsManifestToTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AnalyticsApp.class, app.getClass());

        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // the next line would then throw a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();

        // the screens it tracks reach the tracker
        AnalyticsApp.getExecutor().shutdown();
        // shutdown lets queued hits finish, and awaitTermination returns false if they take longer
        // than five seconds, which fails the test.
        assertTrue(AnalyticsApp.getExecutor().awaitTermination(5, TimeUnit.SECONDS));
        StringBuilder hits = new StringBuilder();
        // Joins every message logged under the Analytics tag, one per line, so each check can
        // search all the hits and print them on failure.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) hits.append(item.msg).append('\n');
        assertTrue(hits.toString(), hits.toString().contains("action=Меню"));
        assertTrue(hits.toString(), hits.toString().contains("action=" + menu.getString(R.string.track_scrLevelSel)));
    }
}
