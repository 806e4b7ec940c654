/*
 * Drives the word game screen under Robolectric with real touch drags and clicks. The tests check
 * tiles, solution rows, points, hints, sounds, the end-of-puzzle dialog, and the move to the next
 * puzzle and level. Each test resets the static state, opens the activity with an intent as the
 * menu would, and lets the main looper run posted work before it reads views. find works out the
 * expected score from the tiles before dragging, so the tests compare points without hard-coding
 * them. Saved solves are read back through TestSupport.solvedCount in the default set.
 */
package zalravik.words2grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words2grid.TestSupport.solvedCount;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zalravik.words2grid.R;
import zalravik.words2grid.TestSupport;
import zalravik.words2grid.external.Point;
import zalravik.words2grid.shared.GameState;
import zalravik.words2grid.shared.view.GameView;
import zalravik.words2grid.shared.view.LetterTile;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectWordActivityTest {
    /**
     * Set by open for each test, together with grid, the letters_view the drags are sent to.
     */
    private ConnectWordActivity activity;
    private GameView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetState();
    }

    /** Opens the game as the menu's grid does, or with no extras when level is -1. */
    private void open(int level, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectWordActivity.class);
        // With level -1 no extras are sent, so the activity has to fall back on its saved
        // position; position is then ignored.
        if (level != -1) {
            intent.putExtra("position", position);
            intent.putExtra("levelNumber", level);
        }
        activity = Robolectric.buildActivity(ConnectWordActivity.class, intent).setup().get();
        // Lets the work the activity posted during setup run before any view is read.
        TestSupport.idle(10);
        grid = activity.findViewById(R.id.letters_view);
    }

    private String text(int id) {
        // Casts to TextView, so an id of any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads count consecutive cells named letterButton plus index. For example, row(9, 5) reads
     * letterButton9 to letterButton13, which is the second word's row in the first puzzle of level
     * 1, while row(1, 4) reads that puzzle's first row.
     */
    private String row(int from, int count) {
        StringBuilder letters = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            letters.append(((TextView) activity.findViewById(activity.getResourceId("letterButton" + i))).getText());
        }
        return letters.toString();
    }

    private String letters() {
        StringBuilder letters = new StringBuilder();
        // Joins the tile texts in grid order, so the 3x3 first puzzle reads as one nine-letter
        // string.
        for (LetterTile tile : grid.getLettersArray()) letters.append(tile.getText());
        return letters.toString();
    }

    /** Drags across the word and releases; returns the points its tiles are worth. */
    private int find(String word) {
        // tilesFor throws AssertionError when the grid lacks distinct tiles for every letter, so a
        // word the grid cannot spell fails here rather than in the drag.
        List<LetterTile> path = TestSupport.tilesFor(grid, word);
        int sum = 0;
        int multiplier = 1;
        for (LetterTile tile : path) {
            sum += tile.getPoints();
            // Expected score is the sum of the tile points times the product of the multipliers.
            // For example, tiles worth 2, 3 and 1, one of them a double-word tile, give (2+3+1)*2
            // = 12.
            multiplier *= tile.getMultiplier();
        }
        TestSupport.drag(grid, path, true);
        // 200 ms lets the release finish its posted handling before the rows, sounds or points are
        // checked.
        TestSupport.idle(200);
        return sum * multiplier;
    }

    private AlertDialog solveAndWaitForDialog(String... words) {
        for (String word : words) find(word);
        // The extra 700 ms gives the end-of-puzzle dialog time to appear. If none was shown,
        // getLatestDialog returns null and the caller fails when it uses the result.
        TestSupport.idle(700);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void openingAPuzzleShowsItsTilesSolutionRowsPointsAndLevel() {
        open(1, 0);

        assertEquals("ЛУНОКАШКА", letters());
        assertEquals(3, grid.getGridLength());
        // one blank row per word: four letters, then five on the second row
        assertEquals(View.VISIBLE, activity.findViewById(R.id.letterButton4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.letterButton5).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.letterButton13).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.letterButton14).getVisibility());
        // An empty join of both rows means no cell shows a letter yet.
        assertEquals("", row(1, 4) + row(9, 5));
        // The hint button shows the player's points, which start at 200 in a fresh state.
        assertEquals("200", text(R.id.use_hint_button));
        assertEquals("№1", text(R.id.text_top_menu));
    }

    @Test
    public void openedWithoutExtrasItRestoresTheSavedPosition() {
        // The saved position must decide which puzzle loads, because the intent below carries no
        // extras.
        GameState.getInstance().saveLastProgress(2, 1);

        open(-1, -1);

        assertEquals("СОЖНДДЕГЬ", letters());
    }

    @Test
    public void aWordOfThePuzzleFillsItsRowAndScores() {
        open(1, 0);

        // Without a release, the word button shows the letters traced so far, in upper case.
        TestSupport.drag(grid, TestSupport.tilesFor(grid, "лун"), false);
        assertEquals("ЛУН", text(R.id.wordButton));

        int points = find("луна");

        assertEquals("луна", row(1, 4));
        assertEquals("+" + points, text(R.id.plusPointsId));
        assertTrue(points > 0);
        // The shadow SoundPool records every resource played, so the sound can be checked without
        // audio.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.correct));
    }

    @Test
    public void aWordNotInThePuzzleFillsNothing() {
        open(1, 0);

        // The grid has tiles for this word, but it is not one of the puzzle's words, so only the
        // error sound may play.
        find("кош");

        assertEquals("", row(1, 4) + row(9, 5));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.error));
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.correct));
    }

    @Test
    public void aFoundWordDoesNotCountTwice() {
        open(1, 0);
        find("луна");
        // Clearing the record makes the next assertions see only the sounds of the repeated find.
        shadowOf(activity.soundPool).clearPlayed();

        find("луна");

        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.error));
        // No dialog means the repeated word was not counted again toward finishing the puzzle.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aHintSpendsAPointAndRevealsTheNextLetter() {
        open(1, 0);

        activity.findViewById(R.id.use_hint_button).performClick();

        // One hint costs one point: 200 becomes 199, both on the button and in GameState.
        assertEquals("199", text(R.id.use_hint_button));
        assertEquals(199, GameState.getInstance().getPoints());
        assertEquals("л", row(1, 4));
    }

    @Test
    public void hintsGoRoundTheWordsAndSkipFoundOnes() {
        open(1, 0);
        View hint = activity.findViewById(R.id.use_hint_button);

        // Hints take turns between unfinished words: the first click reveals л in the first row,
        // the second reveals к in the second, and the third reveals у in the first.
        hint.performClick();
        hint.performClick();
        hint.performClick();
        assertEquals("лу", row(1, 4));
        assertEquals("к", row(9, 5));

        find("луна");
        // Once луна is found, both clicks go to the second word and add two letters after the к
        // already shown.
        hint.performClick();
        hint.performClick();
        assertEquals("кош", row(9, 5));
    }

    @Test
    public void withTooFewPointsAHintShowsTheDialogAndRevealsNothing() {
        // Points are set before open so the screen starts with none to spend.
        GameState.getInstance().setPoints(0);
        open(1, 0);

        activity.findViewById(R.id.use_hint_button).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.str_no_points_for_hint), shadowOf(dialog).getMessage().toString());
        // With no points, the hint reveals nothing and charges nothing.
        assertEquals("", row(1, 4) + row(9, 5));
        assertEquals(0, GameState.getInstance().getPoints());
    }

    @Test
    public void theLastWordShowsTheDialogAndSavesTheSolve() {
        open(1, 0);

        int points = find("луна") + find("кошка");
        TestSupport.idle(700);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        TextView xp = dialog.findViewById(R.id.dialog_pointsTV);
        // No hint was used, so the total is the 200 starting points plus exactly the points of
        // both words.
        assertEquals("+" + points + " XP", xp.getText().toString());
        assertEquals(200 + points, GameState.getInstance().getPoints());
        assertEquals(1, GameState.getInstance().getPuzzleStats());
        assertEquals(1, solvedCount(1));
        // the offer follows the solves counted before this one: 0 is a multiple of 3 and of 2,
        // and the share offer wins
        assertEquals(activity.getString(R.string.str_share_btn),
                ((TextView) dialog.findViewById(R.id.rateAppButton)).getText().toString());
    }

    @Test
    public void nextLoadsTheNextPuzzleThenTheNextLevel() {
        // Position 1 is the second of the three puzzles in level 1. The first next goes to
        // position 2 with empty rows, and the second next, from the last puzzle of level 1, goes
        // to the first puzzle of level 2.
        open(1, 1);
        solveAndWaitForDialog("лиса", "волна").findViewById(R.id.nextLevelButton).performClick();
        assertEquals("СОВКААЛЕБ", letters());
        assertEquals("", row(1, 4));

        solveAndWaitForDialog("сова", "белка").findViewById(R.id.nextLevelButton).performClick();
        assertEquals("МОСОПТЛКА", letters());
        // Only the two puzzles solved here count, not position 0.
        assertEquals(2, solvedCount(1));
    }

    @Test
    public void theLastPuzzleOfTheLastLevelCompletesTheGame() {
        // Level 3 at position 2 is the last puzzle of the last of the three packs, so the dialog
        // switches to its game-complete text and buttons.
        open(3, 2);
        AlertDialog dialog = solveAndWaitForDialog("стол", "книга", "телефон");

        assertEquals(activity.getString(R.string.str_nd_complete_game),
                ((TextView) dialog.findViewById(R.id.dialog_perfectTV)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_wordTV).getVisibility());
        TextView next = dialog.findViewById(R.id.nextLevelButton);
        assertEquals(activity.getString(R.string.str_nd_back_to_levels), next.getText().toString());
        assertEquals(activity.getString(R.string.btn_str_more_games),
                ((TextView) dialog.findViewById(R.id.rateAppButton)).getText().toString());

        next.performClick();
        // From the game-complete dialog, the next button finishes the activity instead of loading
        // a puzzle.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackButtonLeaves() {
        open(1, 0);

        activity.findViewById(R.id.btn_top_back).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void bonusTilesMultiplyLetterOrWordPoints() {
        open(1, 0);
        // Only the tile's letter and bonus code matter to these checks, so the center and size are
        // arbitrary.
        Point center = new Point(10, 10);
        // Л is worth 2
        assertEquals(2, new LetterTile(activity, 40, center, "Л", 0, null).getPoints());
        // The assertions fix the bonus codes. Code 0 is plain, 4 doubles the letter (2 to 4), and
        // 2 triples it (2 to 6). Code 3 leaves the points at 2 but gives a word multiplier of 2,
        // and code 1 gives a word multiplier of 3.
        assertEquals(4, new LetterTile(activity, 40, center, "Л", 4, null).getPoints());
        assertEquals(6, new LetterTile(activity, 40, center, "Л", 2, null).getPoints());
        LetterTile doubleWord = new LetterTile(activity, 40, center, "Л", 3, null);
        assertEquals(2, doubleWord.getPoints());
        assertEquals(2, doubleWord.getMultiplier());
        assertEquals(3, new LetterTile(activity, 40, center, "Л", 1, null).getMultiplier());
    }

    @Test
    public void aPuzzleThatFitsTheSmallRowsAfterALargeOneShowsOnlyItsCells() {
        open(3, 1);
        // four words need four rows: the large rows take them
        assertEquals(View.VISIBLE, activity.findViewById(R.id.solutionLLLarge).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lletterButton19).getVisibility());

        // Solving this four-word puzzle and pressing next loads a sixteen-letter puzzle whose
        // words fit the small rows.
        solveAndWaitForDialog("книга", "кот", "белка", "сок").findViewById(R.id.nextLevelButton).performClick();

        assertEquals("СТОЛЛЕФКЕНОНТАГИ", letters());
        // The large rows must be hidden again and the small row cut back to four cells, so
        // switching puzzles resets the layout the previous one set.
        assertEquals(View.GONE, activity.findViewById(R.id.solutionLLLarge).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.letterButton4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.letterButton5).getVisibility());
    }

    @Test
    public void aPlainTileTakesAlphaAndAColorFilter() {
        open(1, 0);
        LetterTile plain = new LetterTile(activity, 40, new Point(10, 10), "Л", 0, null);

        // a tile without a bonus marker has no third drawable; neither call may throw
        plain.setAlpha(100);
        // There is no assertion: the test passes as long as both calls return without throwing.
        plain.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
    }

    @Test
    public void aNewGridCanLeavePracticeMode() {
        open(1, 0);
        // The view is built with a null attribute set, outside any layout, to check that a bare
        // instance can switch mode.
        GameView fresh = new GameView(activity, null);

        fresh.setGameMode(false);

        assertFalse(fresh.getPracticeMode());
    }
}
