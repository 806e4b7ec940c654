package zalravik.words2grid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import zalravik.words2grid.activity.MainMenu;
import zalravik.words2grid.core.CellStore;
import zalravik.words2grid.core.PuzzleDatabaseHelper;
import zalravik.words2grid.core.PuzzleEntry;
import zalravik.words2grid.shared.GameState;
import zalravik.words2grid.shared.view.GameView;
import zalravik.words2grid.shared.view.LetterTile;
import zalravik.words2grid.ui.ConfigManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the tests: fresh singletons for each test's application, and drags across
 * the game's tiles.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The app keeps its state in statics; each test starts from a new application. */
    public static void resetState() throws Exception {
        // These private static fields are looked up by name. Renaming one makes this throw
        // NoSuchFieldException in every test's setup.
        Field instance = GameState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field config = ConfigManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        MainMenu.selectedPack = null;
    }

    /** Saves the first puzzles of a level as solved, as a finished puzzle does. */
    public static void saveSolved(int level, int count) {
        List<PuzzleEntry> entries = puzzles(level);
        CellStore store = new CellStore(RuntimeEnvironment.getApplication());
        store.getWritableDatabase();
        // subList throws IndexOutOfBoundsException when count is larger than the number of puzzles
        // in the level.
        for (PuzzleEntry entry : entries.subList(0, count)) {
            entry.setSolved(true);
            // save replaces the row, so calling this twice for the same puzzles leaves one row per
            // puzzle.
            store.save("default", entry);
        }
        store.close();
    }

    /** How many puzzles of the level are saved as solved. */
    public static int solvedCount(int level) {
        CellStore store = new CellStore(RuntimeEnvironment.getApplication());
        store.getWritableDatabase();
        int solved = store.countCells("default", puzzles(level));
        store.close();
        return solved;
    }

    /** The level's puzzles as the data holds them, with nothing saved. */
    public static List<PuzzleEntry> puzzles(int level) {
        PuzzleDatabaseHelper helper = new PuzzleDatabaseHelper(RuntimeEnvironment.getApplication());
        // The query methods need getWritableDatabase to have been called first.
        helper.getWritableDatabase();
        List<PuzzleEntry> entries = helper.getPuzzlesForLevel(level);
        helper.close();
        return entries;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Distinct tiles spelling the word, in its order. */
    public static List<LetterTile> tilesFor(GameView view, String word) {
        // The grid's list is copied so that removing tiles from it never changes the view's own
        // list, and so that each tile is used once.
        List<LetterTile> free = new ArrayList<>(view.getLettersArray());
        List<LetterTile> path = new ArrayList<>();
        for (char c : word.toUpperCase().toCharArray()) {
            for (LetterTile tile : free) {
                // The word is upper-cased to match the tile texts, which are compared one
                // character at a time.
                if (tile.getText().equals(String.valueOf(c))) {
                    path.add(tile);
                    // The break right after the removal stops iterating the list that just
                    // changed, which would otherwise throw ConcurrentModificationException.
                    free.remove(tile);
                    break;
                }
            }
        }
        // A letter with no free tile is skipped silently above, so a short path is the only sign
        // of it.
        if (path.size() != word.length()) throw new AssertionError("no tiles for " + word);
        return path;
    }

    /** Presses the first tile, moves over each tile in turn; releases when asked to. */
    public static void drag(GameView view, List<LetterTile> path, boolean release) {
        // Every event carries the same time. The first tile gets both the down and a move event.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, path.get(0));
        for (LetterTile tile : path) touch(view, t, MotionEvent.ACTION_MOVE, tile);
        if (release) touch(view, t, MotionEvent.ACTION_UP, path.get(path.size() - 1));
    }

    private static void touch(GameView view, long time, int action, LetterTile tile) {
        MotionEvent event = MotionEvent.obtain(time, time, action, tile.getCenter().x, tile.getCenter().y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
