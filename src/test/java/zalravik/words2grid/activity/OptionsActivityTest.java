/*
 * Robolectric tests of the options screen, each reaching it as a player would: a main menu is
 * built, its settings button is clicked, and the captured intent starts the options activity. The
 * tests then click one option and check the next started intent, the saved GameState, or what a
 * fresh menu shows. The controller and options fields hold the screen opened most recently, so
 * open() must run before click() or any lookup, and calling it again replaces both.
 */
package zalravik.words2grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words2grid.TestSupport.saveSolved;
import static zalravik.words2grid.TestSupport.solvedCount;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zalravik.words2grid.R;
import zalravik.words2grid.TestSupport;
import zalravik.words2grid.activity2.DefaultActivityHandler;
import zalravik.words2grid.activity2.SettingsProvider;
import zalravik.words2grid.core.GameConfig;
import zalravik.words2grid.shared.GameState;
import zalravik.words2grid.ui.ConfigManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
    /**
     * Kept so a test can drive the screen's lifecycle, such as stop(), after its clicks.
     */
    private ActivityController<OptionsActivity> controller;
    private OptionsActivity options;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; checks below, such as the sound label first reading "on" and a
        // reset count of 0, depend on the state it leaves.
        TestSupport.resetState();
    }

    /** Opens the options the way the menu's settings button does. */
    private void open() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_top_settings).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Confirms the menu targets OptionsActivity before that same intent builds the screen, so
        // whatever the menu put on it reaches the options.
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(OptionsActivity.class, intent).setup();
        options = controller.get();
    }

    private Intent click(int id) {
        options.findViewById(id).performClick();
        // Robolectric hands back and removes the next queued started intent, or null if the click
        // started nothing.
        return shadowOf(options).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheStorePage() {
        open();

        Intent intent = click(R.id.rateApp);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=zalravik.words2grid", intent.getDataString());
    }

    @Test
    public void soundShowsAndFlipsTheSavedSetting() {
        open();
        Button sound = options.findViewById(R.id.soundSwBtn);
        assertEquals(options.getString(R.string.btn_str_sounds_on), sound.getText().toString());

        sound.performClick();

        assertEquals(options.getString(R.string.btn_str_sounds_off), sound.getText().toString());
        assertFalse(GameState.getInstance().isSoundOn());
        // Reopening shows that the label is read from the saved setting, not carried over from the
        // previous screen's button.
        open();
        sound = options.findViewById(R.id.soundSwBtn);
        assertEquals(options.getString(R.string.btn_str_sounds_off), sound.getText().toString());
        sound.performClick();
        assertTrue(GameState.getInstance().isSoundOn());
    }

    @Test
    public void resetStatsClearsTheSavedProgress() {
        // Seeds solved puzzles and a last position so the reset has something to clear.
        saveSolved(1, 2);
        GameState.getInstance().saveLastProgress(2, 1);
        open();

        click(R.id.resetStats);

        assertEquals(0, solvedCount(1));
        // After the reset the last position is level 1, puzzle 0.
        assertEquals(1, GameState.getInstance().getLastLevelNumber());
        assertEquals(0, GameState.getInstance().getLastPuzzle());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Lets the new menu fill its pack list before the first row is read; its count should then
        // start at 0, matching solvedCount(1).
        TestSupport.idle(10);
        TextView count = menu.packList.getChildAt(0).findViewById(R.id.levelPuzzleCount);
        assertEquals("0/3", count.getText().toString());
    }

    @Test
    public void moreGamesOpensTheDeveloperPageAndIsHiddenForAmazon() {
        open();
        assertEquals(ConfigManager.getInstance().getConfig().developerUrl, click(R.id.moreGames).getDataString());

        GameConfig config = ConfigManager.getInstance().getConfig();
        // The config is the shared instance from ConfigManager, so the store type is put back in
        // finally and later tests still see PLAY.
        config.storeType = GameConfig.StoreType.AMAZON;
        try {
            open();
            assertEquals(View.GONE, options.findViewById(R.id.moreGames).getVisibility());
        } finally {
            config.storeType = GameConfig.StoreType.PLAY;
        }
    }

    @Test
    public void gameServicesGoThroughTheProgramsHandler() throws Exception {
        open();
        View services = options.findViewById(R.id.gameServicesBtn);
        assertEquals(View.VISIBLE, services.getVisibility());

        services.performClick();
        controller.stop();

        // Reads the handler's private "activity" field by reflection to confirm that the click
        // attached this options screen to it.
        DefaultActivityHandler handler = (DefaultActivityHandler) SettingsProvider.getInstance().getServices();
        Field attached = DefaultActivityHandler.class.getDeclaredField("activity");
        attached.setAccessible(true);
        assertSame(options, attached.get(handler));
    }

    @Test
    public void theBackButtonClosesTheScreen() {
        open();

        options.findViewById(R.id.btn_top_back).performClick();

        // isFinishing() is true once finish() has been called on the screen.
        assertTrue(options.isFinishing());
    }
}
