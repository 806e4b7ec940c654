/*
 * Abstract custom view for the letter grid. It declares the callbacks it exchanges with its host:
 * GridListener receives word, score and control events, ProgressListener receives sound ids, and
 * GameControl supplies the puzzle logic. Three protected fields hold these collaborators for
 * subclasses. Subclasses also handle selecting individual letters and report the game's points.
 */
package zalravik.words2grid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import zalravik.words2grid.shared.view.LetterTile;

import java.util.ArrayList;
import java.util.List;

public abstract class WordGridView extends View {
    public WordGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface GridListener {
        void onWordSelected(String word);
        void onPuzzleSolved(int score);

        void onWordAccepted(int points, boolean gained);
        void onWordRejected();
        void onSelectionShown();

        void onControlsEnabled(boolean enabled);

        void onPointsEarned(int points);
    }

    public abstract float getNodeDiameter();

    public abstract float getFontSize();

    public abstract void setGameMode(boolean active);

    public interface ProgressListener{
        void onSound(int sound);
     }

    protected GameControl gameControl;
    protected GridListener gridListener;

    protected ProgressListener progressListener;

    /**
     * submitWord, isPuzzleSolved and rollBonus have the same shapes as WordPuzzle's checkWord,
     * isSolved and rollBonus. The load methods return ints.
     */
    public interface GameControl {
        void onLetterSelected(LetterTile tile);
        boolean submitWord(String word);

        boolean isPuzzleSolved();
        int rollBonus();
        int loadCurrentGrid();

        List<String> getGridLetters();
        int loadNextGrid();
    }

    public abstract void setLetterToEmpty(String letter);

    public abstract ArrayList<LetterTile> getLettersArray();


    public abstract void setLetterToSelect(LetterTile letter);

    public abstract void setLetterUnselected(int index);

    public abstract int getGamePoints();
}
