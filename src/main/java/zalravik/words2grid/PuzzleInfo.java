package zalravik.words2grid;

import zalravik.words2grid.core.PuzzleEntry;

import java.util.ArrayList;
import java.util.List;

public class PuzzleInfo {
    public int number = -1;
    public String name = "";
    public List<PuzzleEntry> words = new ArrayList<PuzzleEntry>();

    public PuzzleInfo() {
    }

    /**
     * Returns the list itself, so callers' changes alter this puzzle.
     */
    public List<PuzzleEntry> getWords() {
        return words;
    }

    public String getName() {
        return name;
    }
}
