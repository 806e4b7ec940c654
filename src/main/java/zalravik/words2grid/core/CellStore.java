package zalravik.words2grid.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Saved progress of the puzzles: one row per set name and entry id. Like PuzzleDatabaseHelper,
 * the query methods need getWritableDatabase to have been called first.
 */
public class CellStore extends SQLiteOpenHelper {

    private static String databaseName = "cells.db";
    private SQLiteDatabase database;

    private static String createCellsSql = "CREATE TABLE cells (" +
            "    set_name TEXT NOT NULL, " +
            "    entry_id INTEGER NOT NULL, " +
            "    solved INTEGER NOT NULL, " +
            "    score INTEGER NOT NULL, " +
            "    progress INTEGER NOT NULL, " +
            "    PRIMARY KEY (set_name, entry_id) " +
            "); ";

    public CellStore(Context context) {
        super(context, databaseName, null, 1);
    }

    /**
     * The conflict algorithm decides what happens when a row for the same set name and entry id
     * already exists. CONFLICT_REPLACE overwrites that row, and CONFLICT_IGNORE keeps it
     * untouched.
     */
    private long insert(String set, PuzzleEntry entry, int conflictAlgorithm) {
        ContentValues values = new ContentValues();
        values.put("set_name", set);
        values.put("entry_id", entry.getEntryId());
        // Solved is stored as 1 or 0. The queries below test solved=1 and getInt(0) == 1, so any
        // other value would read as unsolved.
        values.put("solved", entry.isSolved() ? 1 : 0);
        values.put("score", entry.getScore());
        values.put("progress", entry.getProgress());
        // database is null until getWritableDatabase has been called on this helper, so every
        // method that uses it needs that call first.
        return database.insertWithOnConflict("cells", null, values, conflictAlgorithm);
    }

    /**
     * Replaces the saved row of the entry.
     */
    public long save(String set, PuzzleEntry entry) {
        return insert(set, entry, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves the entries that have no row yet; rows already saved are kept, so loading a level does
     * not wipe its solves.
     */
    public void saveAll(String set, List<PuzzleEntry> entries) {
        for (PuzzleEntry entry : entries) {
            insert(set, entry, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Loads the saved solved state, score and progress into the entries that have a row, and
     * returns the sum of their scores.
     */
    public int sumScores(String set, List<PuzzleEntry> entries) {
        int sum = 0;
        for (PuzzleEntry entry : entries) {
            // This runs one query per entry. An entry without a saved row keeps its values from
            // memory and adds nothing to the sum.
            Cursor cursor = database.rawQuery("SELECT solved, score, progress FROM cells WHERE set_name=? AND entry_id=?",
                    new String[]{set, String.valueOf(entry.getEntryId())});
            if (cursor.moveToFirst()) {
                entry.setSolved(cursor.getInt(0) == 1);
                entry.setScore(cursor.getInt(1));
                entry.setProgress(cursor.getInt(2));
                sum += entry.getScore();
            }
            cursor.close();
        }
        return sum;
    }

    /**
     * Returns how many of the entries are saved as solved.
     */
    public int countCells(String set, List<PuzzleEntry> entries) {
        int count = 0;
        for (PuzzleEntry entry : entries) {
            // The set name and entry id form the whole primary key, so each entry adds 0 or 1. The
            // total is never more than entries.size().
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM cells WHERE set_name=? AND entry_id=? AND solved=1",
                    new String[]{set, String.valueOf(entry.getEntryId())});
            if (cursor.moveToFirst()) {
                count += cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    public void clear() {
        database.delete("cells", null, null);
    }

    public void clear(String set) {
        database.delete("cells", "set_name=?", new String[]{set});
    }

    /**
     * Drops the table and creates it empty.
     */
    public void reset() {
        // onUpgrade ignores both version numbers, so any pair drops and recreates the table.
        onUpgrade(database, 1, 1);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The handle is kept in a field because the query methods read it from there instead of
        // opening the database again.
        database = super.getWritableDatabase();
        return database;
    }

    @Override
    public synchronized void close() {
        // The kept handle is closed before the helper's own close.
        if (database != null) database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createCellsSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cells");
        onCreate(db);
    }
}
