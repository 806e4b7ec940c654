package zalravik.words2grid;

import zalravik.words2grid.core.PuzzleEntry;

import java.util.ArrayList;
import java.util.List;

public class PuzzleInfo {
    public int number = -1;
    public String csvId = "";
    public List<PuzzleEntry> puzzles = new ArrayList<PuzzleEntry>();

    public PuzzleInfo() {
    }

    /**
     * Returns the list itself, so callers' changes alter this pack.
     */
    public List<PuzzleEntry> getPuzzles() {
        return puzzles;
    }

    public String getCsvId() {
        return csvId;
    }
}
