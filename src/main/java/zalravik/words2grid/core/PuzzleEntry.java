/*
 * Carries one puzzle row with the player's state for it and passes it between Android components
 * as a Parcelable. writeToParcel and readFromParcel must read and write the same fields in the
 * same order. score is not written, so an entry rebuilt from a parcel has score 0.
 */
package zalravik.words2grid.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PuzzleEntry implements Parcelable {

	/**
	 * PuzzleDatabaseHelper fills this with the levels row id.
	 */
	private int entryId = 0;
	private String letters;
	private String json;
	private int score;
	private int difficulty;
	private int progress = 0;
	private boolean solved = false;

    public int getEntryId() {
		return entryId;
	}

	public void setEntryId(int entryId) {
		this.entryId = entryId;
	}

	public void setPuzzle(String letters, String json, int difficulty) {
		this.letters = letters;
		this.json = json;
		this.difficulty = difficulty;
	}

	public void setSolved(boolean solved) {
		this.solved = solved;
	}

	public String getLetters() {
		return letters;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getJson() {
		return json;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getDifficulty() {
		return difficulty;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isSolved() {
		return solved;
	}

	public int getScore() {
		return score;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(entryId);
		dest.writeString(letters);
		dest.writeString(json);
		dest.writeInt(difficulty);
		// solved travels as a one-element array; readFromParcel reads it into an array of length
		// 1, and the two lengths must match.
		dest.writeBooleanArray(new boolean[] { solved });
		dest.writeInt(progress);
	}

	private void readFromParcel(Parcel in) {
		entryId = in.readInt();
		letters = in.readString();
		json = in.readString();
		difficulty = in.readInt();
		final boolean[] booleanArray = new boolean[1];
		in.readBooleanArray(booleanArray);
		solved = booleanArray[0];
		progress = in.readInt();
	}

	/**
	 * The Parcelable contract requires this static field; it builds an empty entry and fills it
	 * via readFromParcel.
	 */
	public static final Parcelable.Creator<PuzzleEntry> CREATOR
			= new Parcelable.Creator<PuzzleEntry>() {
				public PuzzleEntry createFromParcel(Parcel in) {
					PuzzleEntry puzzleEntry = new PuzzleEntry();
					puzzleEntry.readFromParcel(in);
					return puzzleEntry;
				}

				public PuzzleEntry[] newArray(int size) {
					return new PuzzleEntry[size];
				}
			};
}
