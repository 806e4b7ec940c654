/*
 * Runs one word-connect puzzle screen: it loads a WordPuzzle from the session's current
 * PuzzleEntry, lays out blank solution cells for its words, and reacts to callbacks from the grid
 * view as words are selected, accepted or rejected and as the puzzle is solved. onCreate publishes
 * this instance through the static gameControl, gridListener and progressListener fields and the
 * static currentPuzzle. onDestroy clears the three listener fields only while they still point
 * here. Solution cells are found by building resource names such as letterButton plus an index and
 * resolving them at run time, in a small grid or in a large one when the words don't fit. Points
 * live in the shared GameState: completing a puzzle adds them, each hint spends one, and the
 * level-complete dialog either rebuilds the board or finishes the screen.
 */
package zalravik.words2grid.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.R;
import zalravik.words2grid.core.PuzzleEntry;
import zalravik.words2grid.model.WordPuzzle;
import zalravik.words2grid.shared.GameState;
import zalravik.words2grid.shared.base.BaseGameActivity;
import zalravik.words2grid.shared.view.GameView;
import zalravik.words2grid.shared.view.LetterTile;
import zalravik.words2grid.ui.ConfigManager;
import zalravik.words2grid.ui.WordGridView;
import zalravik.words2grid.activity2.SettingsProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectWordActivity extends BaseGameActivity implements WordGridView.ProgressListener, WordGridView.GridListener, WordGridView.GameControl {
    /**
     * Use large layout for Solution
     */
    private boolean useLargeLayout;
    /**
     * Rows with buttons
     */
    private List<List<Button>> buttonRows;
    /**
     * Static handles to the running screen, assigned in onCreate before the layout is inflated and
     * cleared in onDestroy.
     */
    public static WordGridView.GameControl gameControl;
    public static WordGridView.GridListener gridListener;
    /**
     * Entry read by loadCurrentGrid; onCreate sets it to the session's current puzzle.
     */
    public static PuzzleEntry currentPuzzle;
    public static WordGridView.ProgressListener progressListener;
    protected GameView lettersView;
    protected int position;
    protected WordPuzzle wordGrid;
    protected TextView pointsPopupView;
    /**
     * Dialog shown by showNextLevelDialog; its next button dismisses it through this field, so the
     * field is assigned before show.
     */
    protected AlertDialog levelDialog = null;
    protected GameState session;
    TextView topMenuTitle;
    TextView hintButtonView;
    RelativeLayout wordButtonLayout;
    AdView adView;
    protected SoundPool soundPool;
    /**
     * Maps the sound numbers 1 to 13 used by playSound and onSound to SoundPool sample ids, filled
     * by loadSounds.
     */
    protected HashMap<Integer, Integer> soundIds;

    /**
     * Builds the puzzle from the entry's letters, JSON and difficulty; if construction throws, the
     * trace is printed and wordGrid keeps the grid it held before, or null on a first load.
     */
    private void loadGrid(PuzzleEntry levelEntry) {
        try {
            wordGrid = new WordPuzzle(levelEntry.getLetters(), levelEntry.getJson(), levelEntry.getDifficulty());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the additional solution rows and all letter buttons
     */
    private void hideExtraLetters() {
        // Large-grid rows from 2 up and every large cell are hidden and reset to white text. The
        // counts come from the config, so with 3 rows of 10 columns the cells lletterButton1 to
        // lletterButton30 are reset.
        if (useLargeLayout) {
            findViewById(getResourceId("solutionLLLarge")).setVisibility(View.GONE);
            for (int i = 2; i <= ConfigManager.getInstance().getConfig().largeSolutionRows; i++) {
                findViewById(getResourceId("llinearLayoutSolution" + i)).setVisibility(View.GONE);
            }
            for (int i = 1; i <= ConfigManager.getInstance().getConfig().largeSolutionColumns * ConfigManager.getInstance().getConfig().largeSolutionRows; i++) {
                findViewById(getResourceId("lletterButton" + i)).setVisibility(View.GONE);
                ((Button) findViewById(getResourceId("lletterButton" + i))).setTextColor(Color.WHITE);
            }
        }
        // The small grid is hidden after a large level too: its first pass showed small cells
        // before it switched.
        for (int i = 2; i <= ConfigManager.getInstance().getConfig().solutionRows; i++) {
            // Small-grid lookups are null-checked, so names missing from the layout are skipped.
            View v = findViewById(getResourceId("linearLayoutSolution" + i));
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        for (int i = 1; i <= ConfigManager.getInstance().getConfig().solutionColumns * ConfigManager.getInstance().getConfig().solutionRows; i++) {
            View b = findViewById(getResourceId("letterButton" + i));
            if (b != null) {
                b.setVisibility(View.GONE);
                ((Button) b).setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Delegates to the loaded puzzle, as do submitWord, getGridLetters and isPuzzleSolved; each
     * needs wordGrid loaded first.
     */
    @Override
    public int rollBonus() {
        return wordGrid.rollBonus();
    }

    /**
     * Points are added only the first time the current puzzle is completed. On the last level they
     * are added to the session, but the puzzle is not marked solved and neither the puzzle index
     * nor the points are written to settings.
     */
    public void completePuzzle(int points) {
        if (!session.isCurrentSolved()) {
            session.addPoints(points);
            if (!session.isLastLevel()) {
                session.markSolved();
                // save
                SettingsProvider.getInstance().getSettings().setLastPuzzle(session.getCurrentIndex());
                SettingsProvider.getInstance().getSettings().setPoints(session.getPoints());
            }
        }
    }

    @Override
    public void onWordAccepted(int points, boolean gained) {
        // The found word's cells are filled before the popup shows the gained or lost points.
        revealFoundWord();
        showPointsPopup(points, gained);
    }

    @Override
    public void onLetterSelected(LetterTile tile) {
    }

    @Override
    public void onWordSelected(String selectedWord) {
        showSelectedWord(selectedWord);
    }

    @Override
    public void onControlsEnabled(final boolean enabled) {
        // Passes the grid view's enable state on to the sound, refresh and hint buttons.
        setControlsClickable(enabled);
    }

    @Override
    protected void showOptionalContent() {
        super.showOptionalContent();
    }

    @Override
    public void onPointsEarned(int points) {
        // The grid view reports earned points here; completePuzzle ignores them if the current
        // puzzle was already solved.
        completePuzzle(points);
    }

    public void showPointsPopup(int points, boolean gained) {
        // A true gained shows the value with a plus sign and false with a minus sign. For example,
        // (30, true) shows "+30".
        pointsPopupView.setText((gained ? "+" : "-") + points);
        pointsPopupView.setVisibility(View.VISIBLE);
        pointsPopupView.bringToFront();
    }

    /**
     * Only clickability changes; the buttons stay visible.
     */
    public void setControlsClickable(boolean clickable) {
        ((Button) findViewById(R.id.sndBtn)).setClickable(clickable);
        ((Button) findViewById(R.id.refreshBtn)).setClickable(clickable);
        ((Button) findViewById(R.id.hintsBtn)).setClickable(clickable);
    }

    @Override
    public boolean submitWord(String checkWord) {
        return wordGrid.checkWord(checkWord);
    }

    /**
     * Reloads wordGrid from the static currentPuzzle and returns that entry's difficulty, the grid
     * size.
     */
    @Override
    public int loadCurrentGrid() {
        PuzzleEntry levelEntry = currentPuzzle;
        loadGrid(levelEntry);
        return levelEntry.getDifficulty();
    }

    /**
     * Resolves a view id from its name in the configured package; an unknown name gives 0, and the
     * lookups that may miss check findViewById for null.
     */
    protected int getResourceId(String buttonIdName) {
        return getResources().getIdentifier(buttonIdName, "id", ConfigManager.getInstance().getConfig().packageName);
    }

    @Override
    public void onSound(int sound) {
        playSound(sound);
    }

    @Override
    public List<String> getGridLetters() {
        return wordGrid.getLetters();
    }

    /**
     * Volume is the music stream's current level as a fraction of its maximum, for example 5 of 15
     * gives about 0.33 on both channels. The sample plays once at normal rate with priority 1, and
     * only the sound numbers loaded by loadSounds have an entry in soundIds.
     */
    public void playSound(int sound) {
        if (soundEnabled) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            soundPool.play(soundIds.get(sound), volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Shows the current selection in the word button in place of the top title; updateHintCount
     * later clears that text, and the next-level click hides the button.
     */
    public void showSelectedWord(String selectedWord) {
        TextView wordButton = (TextView) findViewById(R.id.wordButton);
        wordButton.setVisibility(View.VISIBLE);
        wordButton.setText(selectedWord);
        Log.w("gg", "" + selectedWord);
        topMenuTitle.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionShown() {
        // A new selection clears any points popup left from the previous word.
        hidePointsPopup();
    }

    @Override
    public void onPuzzleSolved(int score) {
        showLevelCompleteDialog(score);
    }

    /**
     * Does nothing for a blank current word, or when the word button already shows that word in
     * upper case.
     */
    public void useHint(String text) {
        if (!text.trim().equals("")) {
            String cText = ((TextView) findViewById(R.id.wordButton)).getText().toString().trim();
            if (!cText.equals(text.toUpperCase())) {
                // One point is spent per reveal. If trySpendPoints refuses, the hints dialog is
                // shown and no letter is revealed.
                if (this.session.trySpendPoints(1)) {
                    revealLetter();
                    String hints = Integer.toString(this.session.getPoints());
                    // The hint button shows the remaining points as the hint count.
                    hintButtonView.setText(hints);
                } else {
                    showHintsDialog(false, false, false);
                }
            }
        }
    }

    /**
     * Empty hook that onCreate calls before setContentView; setupExtras and setupListeners are
     * empty hooks called after setupViews.
     */
    protected void onSetupViews() {
        //NOP
    }

    /**
     * The top buttons are made unclickable before the dialog opens.
     */
    public void showLevelCompleteDialog(int score) {
        setControlsClickable(false);
        showNextLevelDialog(score);
    }

    /**
     * Moves the session to its next puzzle and loads that grid, replacing whatever grid was loaded
     * before; returns the puzzle's difficulty, the grid size.
     */
    @Override
    public int loadNextGrid() {
        PuzzleEntry nextPuzzle = session.nextPuzzle();
        loadGrid(nextPuzzle);
        return nextPuzzle.getDifficulty();
    }

    /**
     * Builds the level-complete dialog from dialog_nextlevel and shows the score as XP, so a score
     * of 40 reads "+40 XP". A single extra button is reused for rate, share or more games, and
     * each later branch replaces the text and listener set by an earlier one.
     */
    protected void showNextLevelDialog(int score) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_nextlevel, (ViewGroup) findViewById(R.id.layout_dialog));
        TextView dialog_points = (TextView) layout.findViewById(R.id.dialog_pointsTV);
        TextView dialog_word = (TextView) layout.findViewById(R.id.dialog_wordTV);
        TextView dialog_perfectTV = (TextView) layout.findViewById(R.id.dialog_perfectTV);
        dialog_perfectTV.setTextSize(fontSize * 0.9f);
        dialog_points.setText("+" + score + " " + "XP");
        Button moreGames = (Button) layout.findViewById(R.id.rateAppButton);
        // Rate is offered when the app isn't rated yet and the puzzle count is a multiple of 3,
        // such as 3, 9 or 15; at 6 or 12 the share branch below replaces it when sharing hasn't
        // happened.
        if (!session.isRated() && session.getPuzzleStats() % 3 == 0) {
            moreGames.setVisibility(View.VISIBLE);
            moreGames.setText(getString(R.string.btn_str_rate_app));
            moreGames.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigManager.getInstance().getConfig().rateUrlPrefix + getApplicationContext().getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    }
                    // The session is marked rated even when no activity could open the link.
                    session.markRated();
                    trackEvent(R.string.track_btnRate);
                }
            });
        }

        // Share is offered when sharing hasn't happened and the puzzle count is even, such as 2, 4
        // or 6.
        if (!session.isShared() && session.getPuzzleStats() % 2 == 0) {
            moreGames.setVisibility(View.VISIBLE);
            moreGames.setText(getString(R.string.str_share_btn));
            moreGames.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "";
                    // The subject embeds the puzzle count between two resource strings.
                    String subj = getString(R.string.str_share_desr2) + " " + session.getPuzzleStats() + " " + getString(R.string.str_share_desr3);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.str_share_via)));
                    trackEvent(R.string.track_btnShare);

                }
            });

        }

        Button nextLevel = (Button) layout.findViewById(R.id.nextLevelButton);

        // On the last level the dialog text changes, and the next button reads as back to levels.
        // Its click then finishes the activity because isLastLevel is true.
        if (session.isLastLevel()) {
            dialog_word.setVisibility(View.VISIBLE);
            dialog_word.setText(getResources().getString(R.string.str_nd_comming));
            nextLevel.setText(getResources().getString(R.string.str_nd_back_to_levels));
            dialog_perfectTV.setText(getString(R.string.str_nd_complete_game));
            moreGames.setVisibility(View.VISIBLE);
            moreGames.setText(getString(R.string.btn_str_more_games));
            moreGames.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigManager.getInstance().getConfig().developerUrl)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    }
                    trackEvent(R.string.track_btnMoreGamesCompleteGame);
                }
            });

        }

        // Both branches attach the same next-button behaviour and build a non-cancellable dialog,
        // so among the shown controls only the next button dismisses it.
        if (session.isLastPuzzle()) {
            nextLevel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    levelDialog.dismiss();
                    if (session.isLastLevel()) {
                        ConnectWordActivity.this.finish();
                    } else {
                        // Hiding the word button, rebuilding the board, clearing the popup and
                        // refreshing the hint count prepare the screen for the following puzzle.
                        TextView textView = (TextView) findViewById(R.id.wordButton);
                        textView.setVisibility(View.INVISIBLE);
                        resetLevel();
                        hidePointsPopup();
                        updateHintCount();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);

            levelDialog = builder.create();
            levelDialog.setCancelable(false);
            levelDialog.show();
        } else {
            nextLevel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    levelDialog.dismiss();
                    if (session.isLastLevel()) {
                        ConnectWordActivity.this.finish();
                    } else {
                        TextView textView = (TextView) findViewById(R.id.wordButton);
                        textView.setVisibility(View.INVISIBLE);
                        resetLevel();
                        hidePointsPopup();
                        updateHintCount();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            levelDialog = builder.create();
            levelDialog.setCancelable(false);
            levelDialog.show();
        }
    }

    @Override
    public boolean isPuzzleSolved() {
        return wordGrid.isSolved();
    }

    @Override
    public void onWordRejected() {
        // A rejected word only calls the empty onSolved hook; no points or sounds are handled
        // here.
        onSolved();
    }

    public void onSolved() {
        //NOP

    }

    /**
     * Wires the back, hint and ad views; it reads session and fontSize, so onCreate calls it after
     * both are set.
     */
    protected void setupViews() {
        pointsPopupView = (TextView) findViewById(R.id.plusPointsId);
        pointsPopupView.setTextSize(fontSize * 0.4f);
        ImageButton backButton = (ImageButton) this.findViewById(R.id.btn_top_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        hintButtonView = (TextView) findViewById(R.id.use_hint_button);
        // Each tap tries to reveal one letter of the puzzle's current word, at the cost of one
        // point.
        hintButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalyticsApp.trackScreen("Hint used");
                useHint(wordGrid.getCurrentWord());
                trackEvent(R.string.track_btnHint);
            }
        });
        updateHintCount();
        // soundEnabled, which playSound checks, follows the session's sound setting.
        if (session.isSoundOn()) {
            soundEnabled = true;
        } else {
            soundEnabled = false;
        }
        adView = (AdView) findViewById(R.id.adView);
        // The ad view stays hidden until an ad has loaded.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Build button rows for solution words
     */
    protected void buildLetterRows() {
        // Places words left to right, one cell per letter, with one hidden cell between words on a
        // row; a word fits while solutionColumns minus the current column is at least its length.
        // Cells are numbered solutionColumns times row plus column. With 8 columns, words of 3, 4
        // and 2 letters take cells 1 to 3, then gap 4 and cells 5 to 8, then since 8 minus 9
        // fails, the third word moves to row 1 and takes cells 9 and 10.
        List<WordPuzzle.PuzzleWord> solutionWords = wordGrid.getWords();
        int col = 1;
        int row = 0;
        // Reset on each build so the choice from a previous board doesn't carry over.
        useLargeLayout = false;
        LinearLayout lletter = (LinearLayout) findViewById(getResourceId("solutionLLarge"));
        if (lletter != null) {
            lletter.setVisibility(View.VISIBLE);
        }
        for (WordPuzzle.PuzzleWord word : solutionWords) {
            if (ConfigManager.getInstance().getConfig().solutionColumns - col >= word.getText().length()) {
                // word fits into the current row
                if (col > 1) {
                    Button b = ((Button) findViewById(getResourceId("letterButton" + (ConfigManager.getInstance().getConfig().solutionColumns * row + col))));
                    if (b != null) {
                        b.setVisibility(View.INVISIBLE);
                    }
                    col++;
                }
                List<Button> buttonRow = new ArrayList<Button>();

                for (int i = 0; i < word.getText().length(); i++) {
                    Button b = ((Button) findViewById(getResourceId("letterButton" + (ConfigManager.getInstance().getConfig().solutionColumns * row + col))));
                    if (b != null) {
                        b.setVisibility(View.VISIBLE);
                        b.setText("");
                        b.setClickable(false);
                        buttonRow.add(b);
                    }
                    col++;
                }
                buttonRows.add(buttonRow);
            } else {
                // A word longer than a whole small row, or a row past solutionRows, switches to
                // the large grid; the loop stops and the rows built so far are discarded below.
                if (word.getText().length() > ConfigManager.getInstance().getConfig().solutionColumns) {
                    useLargeLayout = true;
                    findViewById(getResourceId("solutionLLarge")).setVisibility(View.GONE);
                    break;
                }
                row++;
                // Rows count from 0, so with 3 solution rows, reaching row 3 triggers the switch.
                if (row + 1 > ConfigManager.getInstance().getConfig().solutionRows) {
                    useLargeLayout = true;
                    findViewById(getResourceId("solutionLLarge")).setVisibility(View.GONE);
                    break;
                }
                // Rows after the first are shown only as they are used, since hideExtraLetters hid
                // them.
                findViewById(getResourceId("linearLayoutSolution" + (row + 1))).setVisibility(View.VISIBLE);
                List<Button> buttonRow = new ArrayList<Button>();
                col = 1;
                for (int i = 0; i < word.getText().length(); i++) {
                    Button b = ((Button) findViewById(getResourceId("letterButton" + (ConfigManager.getInstance().getConfig().solutionColumns * row + col))));
                    if (b != null) {
                        b.setVisibility(View.VISIBLE);
                        b.setText("");
                        b.setClickable(false);
                        buttonRow.add(b);
                    }
                    col++;
                }
                buttonRows.add(buttonRow);
            }
        }

        if (useLargeLayout) {
            // The large layout repeats the same placement with largeSolutionColumns and
            // lletterButton names, and it has no row limit.
            buttonRows.clear();
            findViewById(getResourceId("solutionLLLarge")).setVisibility(View.VISIBLE);
            col = 1;
            row = 0;
            for (WordPuzzle.PuzzleWord word : solutionWords) {
                if (ConfigManager.getInstance().getConfig().largeSolutionColumns - col >= word.getText().length()) {
                    // word fits into the current row
                    if (col > 1) {
                        findViewById(getResourceId("lletterButton" + (ConfigManager.getInstance().getConfig().largeSolutionColumns * row + col))).setVisibility(View.INVISIBLE);
                        col++;
                    }
                    List<Button> buttonRow = new ArrayList<Button>();
                    for (int i = 0; i < word.getText().length(); i++) {
                        Button b = ((Button) findViewById(getResourceId("lletterButton" + (ConfigManager.getInstance().getConfig().largeSolutionColumns * row + col))));
                        if (b != null) {
                            b.setVisibility(View.VISIBLE);
                            b.setText("");
                            b.setClickable(false);
                            buttonRow.add(b);
                        }
                        col++;
                    }
                    buttonRows.add(buttonRow);
                } else {
                    row++;
                    findViewById(getResourceId("llinearLayoutSolution" + (row + 1))).setVisibility(View.VISIBLE);
                    List<Button> buttonRow = new ArrayList<Button>();
                    col = 1;
                    for (int i = 0; i < word.getText().length(); i++) {
                        Button b = ((Button) findViewById(getResourceId("lletterButton" + (ConfigManager.getInstance().getConfig().largeSolutionColumns * row + col))));
                        if (b != null) {
                            b.setVisibility(View.VISIBLE);
                            b.setText("");
                            b.setClickable(false);
                            buttonRow.add(b);
                        }
                        col++;
                    }
                    buttonRows.add(buttonRow);
                }
            }
        }
    }

    protected void setupExtras() {
        //NOP
    }

    protected void setupListeners() {
        //NOP
    }

    /**
     * buttonRows gets a fresh list, then all cells are hidden and reset, then the current words'
     * cells are laid out; buildLetterRows reads wordGrid, so a grid must be loaded before this
     * runs.
     */
    protected void resetBoard() {
        buttonRows = new ArrayList<List<Button>>();
        hideExtraLetters();
        buildLetterRows();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsApp.trackScreen("Game");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing position or levelNumber extra (-1) makes the session restore its saved state;
        // otherwise it starts the given level at the given position.
        position = getIntent().getIntExtra("position", -1);
        int levelNumber = getIntent().getIntExtra("levelNumber", -1);
        if (position == -1 || levelNumber == -1) {
            session = GameState.getInstance();
            session.restore();
        } else {
            session = GameState.getInstance();
            session.startLevel(levelNumber, position);
        }

        // The statics are set before setContentView inflates the layout.
        PuzzleEntry firstUnsolved = session.getCurrentPuzzle();
        currentPuzzle = firstUnsolved;
        gameControl = this;
        gridListener = this;
        progressListener = this;
        onEntryLoaded(firstUnsolved.getEntryId());
        onSetupViews();
        setContentView(R.layout.game_wordconnect_activity);
        wordButtonLayout = (RelativeLayout) findViewById(R.id.ll_wordbutton);
        topMenuTitle = (TextView) findViewById(R.id.text_top_menu);
        topMenuTitle.setText("№" + levelNumber);
        lettersView = (GameView) findViewById(R.id.letters_view);
        lettersView.setGameMode(true);
        lettersView.invalidate();
        // The letters view's font size is stored in the session and copied to fontSize, which
        // setupViews and the dialog use for text sizes.
        session.setFontSize(lettersView.getFontSize());
        fontSize = session.getFontSize();
        setupViews();
        setupExtras();
        setupListeners();
        loadSounds();
        resetBoard();
        // Optional content needs the feature enabled in config, no purchase, and a screen wider
        // than 320 pixels.
        if (ConfigManager.getInstance().getConfig().optionalContentEnabled && !GameState.getInstance().isPurchased() && getScreenWidth() > 320) {
            showOptionalContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Releases all loaded samples, so playSound must not run after this.
        soundPool.release();
        // A newer game screen may have set the static listeners already; only this one's are
        // dropped.
        if (gameControl == this) {
            gameControl = null;
            gridListener = null;
            progressListener = null;
        }
        super.onDestroy();
    }

    /**
     * Takes the found word from the puzzle and writes it into the first row whose size equals its
     * length. It fills empty cells and cells that already hold the same letter, in white. A row of
     * another length is never touched, and when two words share a length the first such row is
     * used.
     */
    protected void revealFoundWord() {
        String word = wordGrid.pollFoundWord();

        for (List<Button> row : buttonRows) {
            if (row.size() == word.length()) {
                for (int i = 0; i < word.length(); i++) {
                    if (row.get(i).getText().equals("") || row.get(i).getText().equals(String.valueOf(word.charAt(i)))) {
                        row.get(i).setTextColor(Color.WHITE);
                        row.get(i).setText(String.valueOf(word.charAt(i)));
                    }
                }
                break;
            }
        }
    }

    /**
     * Reveals at most one letter of the puzzle's next word, in the first row of matching length.
     * It skips cells that already hold the right letter, fills the first empty one in black and
     * plays sound 13. A cell holding a different letter, a fully filled row, or no next word ends
     * it with nothing revealed, though useHint has already spent the point by then.
     */
    protected void revealLetter() {
        String word = wordGrid.nextWord();
        if (word != null) {
            for (List<Button> row : buttonRows) {
                if (row.size() == word.length()) {
                    for (int i = 0; i < word.length(); i++) {
                        if (row.get(i).getText().equals("")) {
                            row.get(i).setTextColor(getResources().getColor(R.color.text_black));
                            row.get(i).setText(String.valueOf(word.charAt(i)));
                            playSound(13);
                            return;
                        } else if (row.get(i).getText().equals(String.valueOf(word.charAt(i)))) {
                            continue;
                        } else {
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    public void hidePointsPopup() {
        pointsPopupView.setVisibility(View.GONE);
    }

    /**
     * Shows the session's points as the hint count and clears the word button; any exception is
     * ignored and leaves the rest undone.
     */
    protected void updateHintCount() {
        try {
            hintButtonView.setText(Integer.toString(session.getPoints()));
            TextView textView = ((TextView) findViewById(R.id.wordButton));
            textView.setText("");
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Sound numbers 1 to 7 are clicks, 8 to 10 correct sounds, 11 error, 12 coin and 13 the skip
     * effect used by revealLetter. SoundPool loads asynchronously, so a sound played before its
     * sample is ready may be silent.
     */
    protected void loadSounds() {
        soundPool = createSoundPool();
        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(1, soundPool.load(this, R.raw.click1, 1));
        soundIds.put(2, soundPool.load(this, R.raw.click2, 1));
        soundIds.put(3, soundPool.load(this, R.raw.click3, 1));
        soundIds.put(4, soundPool.load(this, R.raw.click4, 1));
        soundIds.put(5, soundPool.load(this, R.raw.click5, 1));
        soundIds.put(6, soundPool.load(this, R.raw.click6, 1));
        soundIds.put(7, soundPool.load(this, R.raw.click7, 1));
        soundIds.put(8, soundPool.load(this, R.raw.correct, 1));
        soundIds.put(9, soundPool.load(this, R.raw.correct2, 1));
        soundIds.put(10, soundPool.load(this, R.raw.correct3, 1));
        soundIds.put(11, soundPool.load(this, R.raw.error, 1));
        soundIds.put(12, soundPool.load(this, R.raw.coin, 1));
        soundIds.put(13, soundPool.load(this, R.raw.fx_skip, 1));
    }

    /**
     * A failure to reload the letters view's settings is printed, and the board is still rebuilt.
     */
    protected void resetLevel() {
        try {
            lettersView.reloadSettings(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lettersView.invalidate();
        resetBoard();
    }

    /**
     * Width in physical pixels of the default display, used for the 320-pixel threshold in
     * onCreate.
     */
    protected int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Before Lollipop the legacy constructor allows 5 streams on the music stream; later versions
     * build the pool with game usage and sonification attributes.
     */
    @SuppressLint("NewApi")
    protected SoundPool createSoundPool() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            return new SoundPool.Builder().setAudioAttributes(attr).build();
        }
    }
}
