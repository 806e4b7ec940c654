/*
 * Keeps the player's position in the puzzle sequence and the player's settings. Scalar values go
 * to one SharedPreferences file, and puzzles with their saved cell state come from the
 * PuzzleDatabaseHelper and CellStore databases. getInstance creates the single instance and opens
 * the preferences. restore or startLevel must run before the current-puzzle methods, which index
 * into the puzzles list those calls fill. getCurrentIndex wraps the index at the per-level count
 * and saves the position on every call, so even read-only queries write progress. Each
 * SQLException from opening a database is rethrown as an Error.
 */
package zalravik.words2grid.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.PuzzleInfo;
import zalravik.words2grid.core.CellStore;
import zalravik.words2grid.core.PuzzleDatabaseHelper;
import zalravik.words2grid.core.PuzzleEntry;
import zalravik.words2grid.ui.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage state.
 */
@SuppressWarnings("checkstyle:HiddenField")
public class GameState {
    private static GameState instance;

    private Context context;
    private int levelNumber;
    /**
     * Zero-based position within the current level; it may briefly equal puzzlesPerLevel until
     * getCurrentIndex wraps it back to 0.
     */
    private int puzzleIndex;
    private List<PuzzleEntry> puzzles;
    /**
     * Static and set by the first getInstance call, so the save and read helpers depend on
     * getInstance having run.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    /**
     * Ensure this is a singleton.
     *
     * @return the game state instance
     */
    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
            instance.context = AnalyticsApp.getAppContext();
            // All settings below live in this one "SETTINGS" file.
            prefs = instance.context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Each save opens a fresh editor and commits one key synchronously, so the value is on disk
     * when the method returns.
     */
    private void saveFloat(String key, float value) {
        editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    private void saveInt(String key, int value) {
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Records level and index, then loads that level's puzzles and writes them to the cell store
     * without clearing existing entries first.
     */
    private void loadLevel(int level, int index) {
        levelNumber = level;
        puzzleIndex = index;
        PuzzleDatabaseHelper helper = new PuzzleDatabaseHelper(context);
        try {
            helper.getWritableDatabase();
            puzzles = helper.getPuzzlesForLevel(levelNumber);

            // store the loaded puzzles
            savePuzzles(puzzles, false);

            helper.close();
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    /**
     * Chooses the level and puzzle to resume at. Saved progress is used when both saved values
     * exist; otherwise it scans levels in order for the first unsolved puzzle. Example: with
     * levels [1, 2], all of level 1 solved and only the first puzzle of level 2 solved, the scan
     * ends with levelNumber 2 and puzzleIndex 1.
     */
    private void restoreState() {
        // first level
        levelNumber = 0;

        PuzzleDatabaseHelper helper = new PuzzleDatabaseHelper(context);
        try {
            helper.getWritableDatabase();

            // get the cell store
            CellStore store = new CellStore(context);
            try {
                store.getWritableDatabase();

                // find all levels
                List<Integer> levels = helper.getLevelNumbers();

                // last saved position
                int lastPuzzleIndex = getLastPuzzle();
                int lastLevelNumber = getLastLevelNumber();

                // Either value still at its -1 default means no progress was saved, so the
                // position is derived from solved state instead.
                if (lastPuzzleIndex == -1 || lastLevelNumber == -1) {
                    // iterate through each level until the first unsolved puzzle
                    levelLoop:
                    for (int i = 0; i < levels.size(); i++) {
                        levelNumber = levels.get(i);
                        List<PuzzleEntry> levelPuzzles = helper.getPuzzlesForLevel(levelNumber);

                        // find if there is anything saved and see if it was finished
                        store.sumScores("default", levelPuzzles);

                        // count solved ones
                        int solvedCount = 0;
                        for (PuzzleEntry p : levelPuzzles) {
                            // if not, quit here
                            if (!p.isSolved()) {
                                // The labelled break leaves both loops at once, keeping
                                // levelNumber on the level that holds the unsolved puzzle.
                                break levelLoop;
                            }
                            solvedCount++;
                            // Set after the increment, so the index points just past the last
                            // solved puzzle, at the first unsolved one.
                            puzzleIndex = solvedCount;
                        }
                    }
                } else {
                    levelNumber = lastLevelNumber;
                    puzzleIndex = lastPuzzleIndex;
                }

                // always load puzzles for the current level
                puzzles = helper.getPuzzlesForLevel(levelNumber);

                helper.close();
                store.close();
            } catch (SQLException ex) {
                throw new Error("Unable to open database");
            }
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    /**
     * Moves to levelNumber + 1 instead of the next value from getLevelNumbers and leaves
     * puzzleIndex unchanged; getCurrentIndex later wraps it to 0.
     */
    private void advanceLevel() {
        levelNumber = levelNumber + 1;

        PuzzleDatabaseHelper helper = new PuzzleDatabaseHelper(context);
        try {
            helper.getWritableDatabase();
            puzzles = helper.getPuzzlesForLevel(levelNumber);
            helper.close();
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    private void incrementPuzzleStats() {
        saveInt("countPuzzleStats", getPuzzleStats() + 1);
    }

    /**
     * Builds one PuzzleInfo per unlocked level, in level order. When info is null it fills a new
     * list; otherwise it overwrites the given list from index 0, which must already hold an entry
     * at each index written. csvId joins level, cell count, score, locked flag, required and
     * solved counts; for example an open level 2 with 40 cells, score 35, 10 puzzles and 7 solved
     * gives 2-40-35-0-10-7.
     */
    public List<PuzzleInfo> loadPuzzleInfos(List<PuzzleInfo> info) {
        PuzzleDatabaseHelper helper = new PuzzleDatabaseHelper(context);
        try {
            helper.getWritableDatabase();

            // get the cell store
            CellStore store = new CellStore(context);
            try {
                store.getWritableDatabase();

                // find all levels
                List<Integer> levels = helper.getLevelNumbers();

                // a new list is only built when none was passed in
                List<PuzzleInfo> newInfo = null;
                if (info == null) {
                    newInfo = new ArrayList<PuzzleInfo>();
                }

                // iterate through each level, and count the scores
                int nextLevelRequiredSolved = -1;
                int totalStars = 0;
                int totalSolved = 0;
                int numberOfLevels = 1;
                int priorLevelScore = 0;
                int j = 0;
                for (int i = 0; i < levels.size(); i++) {
                    int levelNumber = levels.get(i);

                    // get puzzles
                    List<PuzzleEntry> levelPuzzles = helper.getPuzzlesForLevel(levelNumber);

                    // find if there is anything saved and see if it was finished
                    int totalStarsForLevel = store.countCells("default", levelPuzzles);
                    int totalStarsForLevelScore = store.sumScores("default", levelPuzzles);
                    totalStars += totalStarsForLevelScore;

                    // is level open
                    boolean locked = true;
                    // The first level is always open because nextLevelRequiredSolved starts at -1.
                    // Each later level opens only when the previous level's countCells result
                    // reaches requiredToUnlock.
                    if (nextLevelRequiredSolved == -1 || nextLevelRequiredSolved >= ConfigManager.getInstance().getConfig().requiredToUnlock) {
                        locked = false;
                        numberOfLevels++;
                    }

                    // create new info
                    if (!locked) {
                        // count solved ones
                        int solvedCount = 0;
                        for (PuzzleEntry p : levelPuzzles) {
                            if (p.isSolved()) {
                                solvedCount++;
                            }
                        }
                        totalSolved += solvedCount;

                        // check if level is solved
                        int requiredSolved = levelPuzzles.size();

                        if (solvedCount == requiredSolved) {
                            priorLevelScore++;
                        }

                        // level is open
                        if (info == null) {
                            PuzzleInfo pack = new PuzzleInfo();
                            pack.csvId = levelNumber + "-" + totalStarsForLevel + "-" + totalStarsForLevelScore + "-" + (locked ? 1 : 0) + "-"
                                    + requiredSolved + "-" + solvedCount;
                            pack.puzzles = levelPuzzles;
                            pack.number = levelNumber;
                            newInfo.add(pack);
                        } else {
                            // replace current puzzle
                            PuzzleInfo pack = new PuzzleInfo();
                            pack.csvId = levelNumber + "-" + totalStarsForLevel + "-" + totalStarsForLevelScore + "-" + (locked ? 1 : 0) + "-"
                                    + requiredSolved + "-" + solvedCount;
                            pack.puzzles = levelPuzzles;
                            pack.number = levelNumber;
                            info.set(j, pack);
                        }
                        j++;
                    } else {
                        // create all remaining locked levels
                        for (int k = levelNumber; k <= levels.size(); k++) {
                            if (info == null) {
                                PuzzleInfo pack = new PuzzleInfo();
                                pack.csvId = k + "-" + 0 + "-" + 0 + "-" + 1 + "-" + ConfigManager.getInstance().getConfig().puzzlesPerLevel + "-" + 0;
                                pack.puzzles = levelPuzzles;
                                pack.number = k;
                                newInfo.add(pack);
                            } else {
                                PuzzleInfo pack = new PuzzleInfo();
                                pack.csvId = k + "-" + 0 + "-" + 0 + "-" + 1 + "-" + ConfigManager.getInstance().getConfig().puzzlesPerLevel + "-" + 0;
                                pack.puzzles = levelPuzzles;
                                pack.number = k;
                                info.set(j, pack);
                                j++;
                            }
                        }

                        // nothing follows the locked levels
                        break;
                    }

                    // next level
                    nextLevelRequiredSolved = totalStarsForLevel;
                }

                helper.close();
                store.close();

                if (info == null) {
                    info = newInfo;
                }
                return info;
            } catch (SQLException ex) {
                throw new Error("Unable to open database");
            }
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    /**
     * Saves only while no size is stored (-1), so the first value passed in is kept and later
     * calls have no effect.
     */
    public void setFontSize(float fontSize) {
        float fontSave = getFontSize();
        if (fontSave == -1)
            saveFloat("fontSize", fontSize);
    }

    public void setSound(int sound) {
        saveInt("gameSound", sound);
    }

    public void startLevel(int levelNumber, int puzzleIndex) {
        // load level
        loadLevel(levelNumber, puzzleIndex);
    }

    /**
     * With overwrite true, every "default" entry is cleared before saving, so the store ends up
     * holding only these entries plus nothing older.
     */
    public void savePuzzles(List<PuzzleEntry> entries, boolean overwrite) {
        CellStore store = new CellStore(context);
        try {
            store.getWritableDatabase();
            if (overwrite) {
                store.clear("default");
            }
            store.saveAll("default", entries);
            store.close();
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    public void restore() {
        restoreState();
    }

    /**
     * Builds on getPoints, so the first addition starts from the configured startPoints when
     * nothing is stored yet.
     */
    public void addPoints(int points) {
        saveInt("gamePoints", getPoints() + points);
    }

    public void saveLastProgress(int levelNumber, int puzzleIndex) {
        saveInt("lastPuzzle", puzzleIndex);
        saveInt("lastLevelNumber", levelNumber);
    }

    public void setLastPuzzle(int puzzleIndex) {
        saveInt("lastPuzzle", puzzleIndex);
    }

    public void setPoints(int points) {
        saveInt("gamePoints", points);
    }

    public int getLastPuzzle() {
        return prefs.getInt("lastPuzzle", -1);
    }

    /**
     * With full hints this returns true without deducting anything. Example: with 50 points,
     * spending 30 leaves 20 and returns true, while spending 60 returns false and leaves 50.
     */
    public boolean trySpendPoints(int amount) {
        if (hasFullHints()) {
            return true;
        }

        if (getPoints() < amount) {
            return false;
        }

        addPoints(-amount);
        return true;
    }

    public int getLastLevelNumber() {
        return prefs.getInt("lastLevelNumber", -1);
    }

    public PuzzleEntry getCurrentPuzzle() {
        return puzzles.get(getCurrentIndex());
    }

    /**
     * Example: with puzzlesPerLevel 10 and index 9, the index becomes 10, the next level's puzzles
     * are loaded, and getCurrentIndex wraps the index to 0 and saves progress as (level + 1, 0).
     */
    public PuzzleEntry nextPuzzle() {
        puzzleIndex++;
        if (puzzleIndex == ConfigManager.getInstance().getConfig().puzzlesPerLevel) {
            advanceLevel();
        }
        return puzzles.get(getCurrentIndex());
    }

    /**
     * Besides returning the index, this wraps it at puzzlesPerLevel and saves level and index to
     * preferences on every call, including calls from getters.
     */
    public int getCurrentIndex() {
        if (puzzleIndex == ConfigManager.getInstance().getConfig().puzzlesPerLevel) {
            puzzleIndex = 0;
        }
        saveLastProgress(levelNumber, puzzleIndex);
        return puzzleIndex;
    }

    /**
     * Persists only the current entry, then raises the solved-puzzle counter that getPuzzleStats
     * reads.
     */
    public void markSolved() {
        PuzzleEntry p = puzzles.get(getCurrentIndex());
        p.setSolved(true);
        CellStore store = new CellStore(context);
        try {
            store.getWritableDatabase();
            store.save("default", p);
            store.close();

            incrementPuzzleStats();
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    public boolean isCurrentSolved() {
        return puzzles.get(getCurrentIndex()).isSolved();
    }

    public int getCurrentEntryId() {
        return puzzles.get(getCurrentIndex()).getEntryId();
    }

    public boolean isLastPuzzle() {
        return getCurrentIndex() + 1 == ConfigManager.getInstance().getConfig().puzzlesPerLevel;
    }

    /**
     * levelNumber is compared with the unboxed last value of getLevelNumbers; only on that level
     * does it check whether the current puzzle is the last one loaded.
     */
    public boolean isLastLevel() {
        PuzzleDatabaseHelper helper = new PuzzleDatabaseHelper(context);
        try {
            helper.getWritableDatabase();

            List<Integer> levels = helper.getLevelNumbers();
            helper.close();

            // last valid entry is last level number
            if (levelNumber == levels.get(levels.size() - 1))
                return getCurrentIndex() + 1 == puzzles.size();
            return false;
        } catch (SQLException ex) {
            throw new Error("Unable to open database");
        }
    }

    /**
     * Any stored value other than -1 counts as set; markRated stores 1.
     */
    public boolean isRated() {
        return prefs.getInt("gameRate", -1) != -1;
    }

    public void markRated() {
        saveInt("gameRate", 1);
    }

    public boolean isShared() {
        return prefs.getInt("gameShare", -1) != -1;
    }

    public boolean isTutorDone() {
        return prefs.getInt("gameTutor", -1) != -1;
    }

    /**
     * Unset (-1) or 1 means on, and any other value means off, so setSound(0) turns sound off.
     */
    public boolean isSoundOn() {
        int sound = prefs.getInt("gameSound", -1);
        if (sound == -1 || sound == 1)
            return true;
        return false;
    }

    /**
     * When no points are stored, the configured startPoints is returned; otherwise the stored
     * value is returned.
     */
    public int getPoints() {
        return prefs.getInt("gamePoints", -1) == -1 ? ConfigManager.getInstance().getConfig().startPoints : prefs.getInt("gamePoints",
                200);
    }

    public float getFontSize() {
        return prefs.getFloat("fontSize", -1f);
    }

    public boolean hasFullHints() {
        return prefs.getBoolean("fullHints", false);
    }

    public boolean isPurchased() {
        return prefs.getBoolean("inaps_purchased", false);
    }

    public int getPuzzleStats() {
        return prefs.getInt("countPuzzleStats", 0);
    }

    /**
     * Zeroes the solved counter and saves progress as level 1, puzzle 0. Points, ratings and other
     * settings stay as they are.
     */
    public void reset() {
        saveInt("countPuzzleStats", 0);
        saveLastProgress(1, 0);
    }
}
