package zalravik.words2grid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import zalravik.words2grid.shared.view.LetterTile;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the grid view; the listener interfaces carry game events between the view and the game
 * logic.
 */
public abstract class WordGridView extends View {
    public WordGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface GridListener {
        void onWordFound(String word);
        void onScoreChanged(int score);

        void onCellChanged(int index, boolean selected);
        void onReset();
        void onGameOver();

        void onHintToggled(boolean enabled);

        void onHintGiven(int count);
    }

    public abstract float getNodeDiameter();

    public abstract float getFontSize();

    public abstract void setGameMode(boolean active);

    public interface ProgressListener{
        void onProgress(int progress);
     }

    protected GameControl gameControl;
    protected GridListener gridListener;

    protected ProgressListener progressListener;

    /**
     * Game-side callbacks the view queries; submitWord reports whether the word was accepted.
     */
    public interface GameControl {
        void onLetterSelected(LetterTile tile);
        boolean submitWord(String word);

        boolean isGameOver();
        int rollBonus();
        int getHintsLeft();

        List<String> getFoundWords();
        int getTotalWords();
    }

    public abstract void setLetterToEmpty(String letter);

    public abstract ArrayList<LetterTile> getLettersArray();


    public abstract void setLetterToSelect(LetterTile letter);

    public abstract void setLetterUnselected(int index);

    public abstract int getGamePoints();
}
