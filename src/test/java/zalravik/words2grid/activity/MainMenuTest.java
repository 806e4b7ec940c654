/*
 * Exercises the level menu: a list of packs, one per level, each showing its solved count and a
 * lock, and a grid of puzzle cells per pack that starts the game. Each test clears the static
 * state, and may seed solves through TestSupport.saveSolved before building a fresh menu. The
 * tests then read the list or grid children, their visibilities and texts, or the next started
 * intent. Locks depend on how many puzzles of the previous pack are solved, and the tests pin that
 * threshold.
 */
package zalravik.words2grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words2grid.TestSupport.saveSolved;
import static zalravik.words2grid.TestSupport.solvedCount;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words2grid.PuzzleInfo;
import zalravik.words2grid.R;
import zalravik.words2grid.TestSupport;
import zalravik.words2grid.core.PuzzleEntry;
import zalravik.words2grid.shared.GameState;
import zalravik.words2grid.ui.ConfigManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainMenu menu;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetState();
    }

    private void open() {
        // No intent is given, and setup runs the activity through create, start and resume.
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        TestSupport.idle(10);
    }

    private View pack(int position) {
        // Returns the list row at that position, or null if the list has not laid it out.
        return menu.packList.getChildAt(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void openPack(int position) {
        pack(position).performClick();
        // A full second lets the pack's posted work finish before the grid is read.
        TestSupport.idle(1000);
    }

    @Test
    public void theListShowsOnePackPerLevelWithItsProgressAndLock() {
        open();

        assertEquals(3, menu.packList.getChildCount());
        View first = pack(0);
        assertEquals("Выпуск 1", text(first, R.id.levelPuzzleTitle));
        assertEquals(menu.getString(R.string.levelDescr1), text(first, R.id.levelPuzzleDescr));
        // The count reads solved over total: none of the three puzzles of level 1 is solved.
        assertEquals("0/3", text(first, R.id.levelPuzzleCount));
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_next_step).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.LayDis).getVisibility());
        View locked = pack(2);
        assertEquals("Выпуск 3", text(locked, R.id.levelPuzzleTitle));
        // A locked pack hides its arrow as INVISIBLE and shows the LayDis overlay.
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.icon_next_step).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.LayDis).getVisibility());
    }

    @Test
    public void withLockingOffALockedPackIsDrawnOpenAsItOpens() {
        // Changed on the config singleton before the menu is built. resetState clears that
        // singleton, so the change does not carry over to other tests.
        ConfigManager.getInstance().getConfig().lockPacks = false;
        open();

        View pack = pack(2);
        assertEquals(View.GONE, pack.findViewById(R.id.LayDis).getVisibility());
        assertEquals(View.VISIBLE, pack.findViewById(R.id.icon_next_step).getVisibility());
        openPack(2);
        assertEquals(View.VISIBLE, menu.levelGrid.getVisibility());
    }

    @Test
    public void anOpenPackShowsItsGridAndBackReturnsToTheList() {
        open();

        openPack(0);

        assertEquals(View.VISIBLE, menu.levelGrid.getVisibility());
        assertEquals(View.GONE, menu.packList.getVisibility());
        // The top title follows the view: the level list inside a pack, the pack list on the way
        // back.
        assertEquals("Список уровней", text(menu.getWindow().getDecorView(), R.id.text_top_menu));
        assertEquals(3, menu.levelGrid.getChildCount());
        assertEquals("1", text(menu.levelGrid.getChildAt(0), R.id.thumbTVNum));
        assertEquals("3", text(menu.levelGrid.getChildAt(2), R.id.thumbTVNum));
        View back = menu.findViewById(R.id.btn_top_back);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();

        assertEquals(View.GONE, menu.levelGrid.getVisibility());
        assertEquals(View.VISIBLE, menu.packList.getVisibility());
        assertEquals("Список выпусков", text(menu.getWindow().getDecorView(), R.id.text_top_menu));
        // On the pack list the back button is INVISIBLE rather than GONE, so it still keeps its
        // place in the top bar.
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void theBackKeyOnTheListLeaves() {
        open();

        menu.onBackPressed();

        // On the pack list, the back key finishes the menu instead of returning to a grid.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aLockedPackToastsAndShakes() {
        open();

        pack(1).performClick();

        assertEquals("Вы не открыли выпуски полегче", ShadowToast.getTextOfLatestToast());
        // A non-null animation shows the shake has started, and the grid stays hidden, so the
        // locked pack did not open.
        assertNotNull(pack(1).getAnimation());
        assertEquals(View.GONE, menu.levelGrid.getVisibility());
    }

    @Test
    public void theSoundButtonSwitchesAndSavesTheSetting() {
        open();
        ImageButton sound = menu.findViewById(R.id.btn_top_sound);

        sound.performClick();
        assertFalse(GameState.getInstance().isSoundOn());
        assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // A second menu in the same test must read the sound setting back from GameState and draw
        // the off icon.
        open();
        sound = menu.findViewById(R.id.btn_top_sound);
        assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(GameState.getInstance().isSoundOn());
        assertEquals(R.drawable.icon_sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPuzzleCellOpensTheGameAtItsLevelAndPosition() {
        open();
        openPack(0);

        View cell = menu.levelGrid.getChildAt(1);
        // Clicking the second cell of the first pack must start the game with position 1 and
        // levelNumber 1: positions count from 0, levels from 1.
        menu.levelGrid.performItemClick(cell, 1, menu.levelGrid.getItemIdAtPosition(1));

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ConnectWordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(1, started.getIntExtra("levelNumber", -1));
    }

    @Test
    public void aPackOpensOnceThePreviousHasEnoughSolves() {
        saveSolved(1, 1);
        List<PuzzleInfo> packs = GameState.getInstance().loadPuzzleInfos(null);
        // After one solve in level 1, the fourth dash-separated field of the second pack's CSV id
        // reads 1.
        assertEquals("1", packs.get(1).getCsvId().split("-")[3]);

        // Saves the first two puzzles of level 1 as solved; the first was already saved and its
        // row is replaced.
        saveSolved(1, 2);
        open();

        assertEquals("2/3", text(pack(0), R.id.levelPuzzleCount));
        // Two solves of level 1 unlock the second pack, while the third pack stays locked because
        // level 2 has none.
        assertEquals(View.GONE, pack(1).findViewById(R.id.LayDis).getVisibility());
        assertEquals("0/3", text(pack(1), R.id.levelPuzzleCount));
        assertEquals(View.VISIBLE, pack(2).findViewById(R.id.LayDis).getVisibility());
    }

    @Test
    public void solvedPuzzlesShowGreenWithTheirFirstWord() {
        saveSolved(1, 1);
        open();

        openPack(0);

        View solved = menu.levelGrid.getChildAt(0);
        ViewGroup faces = (ViewGroup) solved.findViewById(R.id.thumbTVNum).getParent();
        // A solved cell has thumbTVNumGuess as the last child of the number's parent and shows its
        // first word. An unsolved cell keeps thumbTVNum last and an empty word.
        assertEquals(R.id.thumbTVNumGuess, faces.getChildAt(faces.getChildCount() - 1).getId());
        assertEquals("ЛУНА", text(solved, R.id.textView));
        View unsolved = menu.levelGrid.getChildAt(1);
        faces = (ViewGroup) unsolved.findViewById(R.id.thumbTVNum).getParent();
        assertEquals(R.id.thumbTVNum, faces.getChildAt(faces.getChildCount() - 1).getId());
        assertEquals("", text(unsolved, R.id.textView));
    }

    @Test
    public void loadingALevelKeepsItsSavedSolves() {
        saveSolved(1, 1);

        // Starting a level saves its puzzles again, and the saved solve must survive.
        // CellStore.saveAll ignores rows that already exist.
        GameState.getInstance().startLevel(1, 0);

        assertEquals(1, solvedCount(1));
    }

    @Test
    public void savingPuzzlesWithOverwriteKeepsTheSavedEntries() {
        saveSolved(2, 1);
        List<PuzzleEntry> entries = TestSupport.puzzles(1);
        for (PuzzleEntry entry : entries) entry.setSolved(true);

        // With overwrite on, all three level-1 entries, each marked solved, are saved.
        GameState.getInstance().savePuzzles(entries, true);

        // Both counts are read from the same default set: all three level-1 puzzles count as
        // solved, and the level-2 solve saved at the start no longer counts.
        assertEquals(3, solvedCount(1));
        assertEquals(0, solvedCount(2));
    }
}
