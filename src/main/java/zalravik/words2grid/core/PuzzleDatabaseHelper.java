/*
 * Creates a SQLite database on first open and fills two tables from raw CSV resources. The puzzles
 * table holds letters, JSON and a difficulty for each id, and levels links a level number to a
 * puzzle id. The two query methods use the database field, which only the overridden
 * getWritableDatabase sets, so it must be called first. onUpgrade drops both tables and rebuilds
 * them from the CSVs.
 */
package zalravik.words2grid.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zalravik.words2grid.R;
import zalravik.words2grid.csv.CsvReader;
import zalravik.words2grid.csv.Logger;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PuzzleDatabaseHelper extends SQLiteOpenHelper {

	private static String databasePath = "";
	private static String databaseName = "data.db";
	private SQLiteDatabase database;
    private final Context context;

    private static String createPuzzlesSql = "CREATE TABLE puzzles (" +
    		"    _id TEXT PRIMARY KEY, " +
    		"    letters TEXT NOT NULL," +
    		"    json TEXT NOT NULL, " +
    		"    difficulty INTEGER " +
    		"); ";

    private static String createLevelsSql = "CREATE TABLE levels (" +
    		"    _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    		"    level INTEGER, " +
    		"    puzzle_id TEXT NOT NULL " +
    		"); ";

    public PuzzleDatabaseHelper(Context context) {
    	// Version 1: onUpgrade runs only once this number is raised above the version stored on
    	// the device.
    	super(context, databaseName, null, 1);
    	databasePath = "/data/data/" + context.getPackageName() + "/databases/";
    	this.context = context;
    }

	public long insertLevel(SQLiteDatabase db, int level, String puzzleId) {
    	ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("puzzle_id", puzzleId);
        return db.insert("levels", null, values);
	}

	public long insertPuzzle(SQLiteDatabase db, String uuid, String gridLetters, String json, int difficulty) {
    	ContentValues values = new ContentValues();
        values.put("_id", uuid);
        values.put("letters", gridLetters);
        values.put("json", json);
        values.put("difficulty", difficulty);
        return db.insert("puzzles", null, values);
	}

	public List<Integer> getLevelNumbers() {
		List<Integer> levels = new ArrayList<Integer>();
		// DISTINCT with ORDER BY gives unique levels in ascending order, and the check below drops
		// 0 and negatives, so rows 2, 1, 1, 0 yield [1, 2].
		Cursor cursor = database.rawQuery("SELECT DISTINCT level FROM levels ORDER BY level", null);
		while (cursor.moveToNext()) {
			if (cursor.getInt(0) > 0) {
				levels.add(cursor.getInt(0));
            }
		}

        cursor.close();
		return levels;
	}

	public List<PuzzleEntry> getPuzzlesForLevel(int level) {
		List<PuzzleEntry> levels = new ArrayList<PuzzleEntry>();
		// AUTOINCREMENT ids rise with insertion, so ordering by l._id keeps the CSV row order; the
		// entry id set below is the levels row id, not the puzzle id.
		Cursor cursor = database.rawQuery("SELECT l._id, p.letters, p.json, p.difficulty FROM " +
                "levels l JOIN puzzles p ON l.puzzle_id=p._id WHERE l.level=" + level + " ORDER BY l._id", null);
		while (cursor.moveToNext()) {
			PuzzleEntry entry = new PuzzleEntry();
			entry.setEntryId(cursor.getInt(0));
			entry.setPuzzle(cursor.getString(1), cursor.getString(2), cursor.getInt(3));
			levels.add(entry);
		}

        cursor.close();
		return levels;
	}

	public void loadPuzzles(SQLiteDatabase db) {
		// Rows are read as id, letters, json, difficulty. Any exception, such as a non-numeric
		// difficulty, ends loading at that row, keeps the rows already inserted, and is only
		// printed.
		try (InputStreamReader input = new InputStreamReader(context.getResources().openRawResource(R.raw.puzzles_wc))) {
			CsvReader csvReader = new CsvReader(input);
			String[] line;
			int i = 0;
			while ((line = csvReader.readNext()) != null) {
				// the first row is the CSV header
				if (i != 0) {
					// db.insert returns -1 rather than throwing when a row fails, for example on a
					// repeated _id.
					insertPuzzle(db, line[0], line[1], line[2], Integer.parseInt(line[3]));
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadLevels(SQLiteDatabase db) {
		try (InputStreamReader input = new InputStreamReader(context.getResources().openRawResource(R.raw.levels))) {
			CsvReader csvReader = new CsvReader(input);
			String[] line;
			int i = 0;
			while ((line = csvReader.readNext()) != null) {
				// the first row is the CSV header
				if (i != 0) {
					// Column 0 is not read; column 1 is the level and column 2 the puzzle id.
					insertLevel(db, Integer.parseInt(line[1]), line[2]);
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void close() {
	    if(database != null) database.close();
	    super.close();
	}

    @Override
    public SQLiteDatabase getWritableDatabase() {
    	// Caches the handle that getLevelNumbers and getPuzzlesForLevel query.
    	database = super.getWritableDatabase();
        return database;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so the CSV inserts commit together
		// with the tables.
		db.execSQL(createPuzzlesSql);
		db.execSQL(createLevelsSql);
		this.loadPuzzles(db);
		this.loadLevels(db);

        Logger.log("Insert to DB");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS puzzles");
		db.execSQL("DROP TABLE IF EXISTS levels");
		onCreate(db);
	}
}
