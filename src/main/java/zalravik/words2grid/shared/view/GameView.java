/*
 * Shows a grid of letter tiles and, in practice mode, lets the player drag across them to build
 * words that game control checks. reloadSettings gets the grid size from game control or the
 * config, and layoutGrid builds the tiles array from game control's letters, giving each tile a
 * pixel center; onSizeChanged rebuilds it after a resize. In practice mode onTouchEvent maps
 * touches to cells, selectTile records them in practicePath and selectedPoints, and on finger-up
 * submitWord scores the path, reports to gridListener, and after a short delay clears the
 * selection and moves to the next color scheme. Outside practice mode the current pattern is
 * highlighted with a HighlightMode and touches go to the superclass. Tiles are indexed
 * tiles[column][row] everywhere.
 */
package zalravik.words2grid.shared.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import zalravik.words2grid.activity.ConnectWordActivity;
import zalravik.words2grid.external.Point;
import zalravik.words2grid.ui.ConfigManager;
import zalravik.words2grid.ui.TileDrawable;
import zalravik.words2grid.ui.WordGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GameView extends WordGridView {
    /**
     * Kept only so layoutGrid can pass it to each new LetterTile.
     */
    private Context context;

    /**
     * True means touch-driven selection through practicePath; false means the fixed pattern is
     * highlighted and drawn instead. It changes the behaviour of onDraw, onTouchEvent and
     * layoutGrid.
     */
    protected boolean practiceMode;
    /**
     * Divisor in the cell size formula; reloadSettings sets it to the column count or to the
     * square grid side.
     */
    protected int gridLength;
    /**
     * Smaller of the view's width and height, set in onSizeChanged; it is 100 until the first size
     * change.
     */
    protected int boardSize;

    private int columns;
    private int rows;
    /**
     * Indexed [column][row] and replaced wholesale by layoutGrid, so tile references taken before
     * a relayout no longer belong to the grid.
     */
    protected LetterTile[][] tiles;
    /**
     * Pixel side of one cell; touch coordinates are divided by it to find the cell under the
     * finger.
     */
    protected int cellSize;
    protected Paint paint;

    /**
     * Grid cells highlighted outside practice mode; also drawn as the connecting line when not in
     * practice mode.
     */
    protected List<Point> pattern;
    protected HighlightMode highlightMode;

    private Animation letterAnimation;
    /**
     * Last touch position in pixels; onDraw draws a trailing line from the last path tile to it
     * while touching is true.
     */
    protected Point touchPoint;
    /**
     * Reused for every touch event, so it is copied with new Point before being stored anywhere.
     */
    protected Point touchCell;
    /**
     * Cells picked in practice mode, in pick order, which is also the letter order of the
     * submitted word.
     */
    protected List<Point> practicePath;
    /**
     * The same picks as a set for a fast duplicate check; it is created by setGameMode(true) and
     * must exist before touch handling or resetSelection run.
     */
    protected Set<Point> selectedPoints;
    /**
     * Half the letter size; a touch counts as hitting a tile only when it is closer than this to
     * the tile center.
     */
    protected int hitRadius;
    protected boolean touching;
    /**
     * Set once a word is submitted; the delayed cleanup in submitWord only runs while it is still
     * true, and the next ACTION_DOWN clears it.
     */
    protected boolean submitted;

    /**
     * Fixed modes that always return levels 4 and 3.
     */
    protected HighlightMode fourHighlight;
    protected HighlightMode threeHighlight;

    /**
     * Index of the active entry in colorSchemes; it moves forward after each accepted word and
     * wraps back to 0.
     */
    private int colorIndex;
    private ArrayList<ColorScheme> colorSchemes;

    /**
     * Runs the delayed callbacks of submitWord on the thread that built the view.
     */
    protected Handler handler;
    protected Vibrator vibrator;

    protected boolean tactileFeedbackEnabled;

    /**
     * Sum of accepted word points since the last reloadSettings.
     */
    private int gamePoints;
    private StringBuilder currentWord;
    /**
     * Set when game control accepts a word; the delayed cleanup reads it to decide whether to
     * switch color scheme.
     */
    private boolean wordFound;
    /**
     * Width-to-height ratio used in onMeasure; it also scales boardSize when computing cellSize.
     */
    private float aspectRatio;

    private int highlightLimit = 5;

    /**
     * Sets defaults, then takes game control and both listeners from static fields of
     * ConnectWordActivity, so they are read once, at construction. The first grid is built by
     * reloadSettings(true); any exception there is printed and swallowed, leaving the empty grid
     * created below.
     */
    public GameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.wordFound = false;
        this.colorIndex = 0;
        this.aspectRatio = 2.9F;
        this.gamePoints = 0;
        this.context = context;
        colorSchemes = getColorsList();
        boardSize = 100;

        // Empty starting values, so the draw and lookup loops over rows and columns do nothing
        // before the first layout.
        tiles = new LetterTile[0][0];
        pattern = Collections.emptyList();
        practicePath = new ArrayList();
        highlightMode = new HighlightModeOne();
        touchPoint = new Point(-1, -1);
        touchCell = new Point(-1, -1);
        touching = false;
        submitted = false;
        fourHighlight = new HighlightModeFour();
        threeHighlight = new HighlightModeThree();
        handler = new Handler();
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(-730973);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // One animation object shared by all tiles; each selection replaces its listener before
        // starting it.
        letterAnimation = createAnimation(0);
        this.gameControl = ConnectWordActivity.gameControl;
        this.gridListener = ConnectWordActivity.gridListener;
        this.progressListener = ConnectWordActivity.progressListener;

        try {
            reloadSettings(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns an AnimationSet whose children share its decelerate interpolator, because of the
     * true constructor flag.
     */
    private AnimationSet createAnimation(int animationFlags) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        return animationSet;
    }

    /**
     * Rebuilds every tile. Example: boardSize 300, aspectRatio 2.9 and gridLength 5 give cellSize
     * (300*2.9)/5 = 174, letterSize 130.5, stroke width 0.33*130.5-10 ≈ 33.1 and hitRadius 65; the
     * tile at column 2, row 1 is centered at (174*2+87, 174*1+87) = (435, 261).
     */
    private void layoutGrid() {
        tiles = new LetterTile[columns][rows];

        this.cellSize = (int) ((boardSize * aspectRatio) / gridLength);

        float letterSize = 0.75f * cellSize;
        paint.setStrokeWidth(0.33f * letterSize - 10);
        hitRadius = (int) (letterSize / 2);

        int i = 0;

        int letterOffset = cellSize / 2;
        // Letters are taken in row-major order, one per cell, so the list needs at least
        // columns*rows entries or get throws.
        List<String> letterArray = this.gameControl.getGridLetters();
        long startTime = System.currentTimeMillis();
        final long maxWaitTime = 1000; //1 sec
        // Rows in the outer loop keep i equal to row*columns+col, matching the letter order; each
        // tile gets i+1 as its 1-based position.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                if (System.currentTimeMillis() - startTime >= maxWaitTime) {
                    this.tiles[col][row] = new LetterTile(this.context, letterSize, new Point(this.cellSize * col + letterOffset, this.cellSize * row + letterOffset), letterArray.get(i), this.gameControl.rollBonus(), letterAnimation);
                    this.tiles[col][row].setX(i + 1);

                } else {
                    this.tiles[col][row] = new LetterTile(this.context, letterSize, new Point(this.cellSize * col + letterOffset, this.cellSize * row + letterOffset), letterArray.get(i), this.gameControl.rollBonus(), letterAnimation);
                    this.tiles[col][row].setX(i + 1);
                }

                // Tiles that bring their own color keep it; the rest start with the first color
                // scheme.
                if (!tiles[col][row].customColor)
                    tiles[col][row].applyColor(colorSchemes.get(0).fillColor, colorSchemes.get(0).strokeColor);

                i += 1;
            }
        }

        // The new tiles have no highlight, so the pattern is painted again on them.
        if (!practiceMode)
            applyHighlightToPattern(pattern, highlightMode);
    }

    /**
     * Clears color and selection along a path; disabled tiles are left exactly as they are.
     */
    private void deselectTiles(List<Point> pathCoordinates) {
        for (Point cell : pathCoordinates) {
            if (!tiles[cell.x][cell.y].isDisabled()) {
                tiles[cell.x][cell.y].setColor(0);
                tiles[cell.x][cell.y].setSelected(false);
            }
        }
    }

    /**
     * Marks the tile with color level 1 and starts the shared animation only if the tile was not
     * already selected, then notifies game control. With connectLetters on, the previous path tile
     * gets an angle from atan2(previous - current); for example, previous at (87,87) and current
     * at (261,87) give atan2(0,-174) = π.
     */
    private void selectTile(List<Point> pathCoordinates, Point cell) {
        final LetterTile currentTile = tiles[cell.x][cell.y];
        letterAnimation.setAnimationListener(new LetterAnimationListener(this, currentTile));
        currentTile.setColor(1);
        if (!currentTile.isSelected()) letterAnimation.startNow();

        gameControl.onLetterSelected(currentTile);

        //Connect and curve letters if setting enabled
        if (pathCoordinates.size() > 0 && ConfigManager.getInstance().getConfig().connectLetters) {
            Point lastCoordinate = pathCoordinates.get(pathCoordinates.size() - 1);
            LetterTile previous = tiles[lastCoordinate.x][lastCoordinate.y];
            Point origin = previous.getCenter();
            Point destination = currentTile.getCenter();
            float angle = (float) Math.atan2(origin.y - destination.y, origin.x - destination.x);
            previous.setAngle(angle);
        }

        // The feedback value is the new path length capped at 7: an empty path gives 1, a path of
        // 6 gives 7, a path of 10 still gives 7. With connectLetters off the cell is not appended
        // to the path here.
        if (ConfigManager.getInstance().getConfig().connectLetters) {
            playFeedback(pathCoordinates.size() >= 7 ? 7 : pathCoordinates.size() + 1);
            pathCoordinates.add(cell);
        }
    }

    /**
     * Gives each pattern cell the level its mode computes from the cell's index, the pattern size,
     * its coordinates and gridLength. Every cell but the last also gets the angle of atan2(this
     * center - next center); the last cell keeps whatever angle it had.
     */
    private void applyHighlightToPattern(List<Point> pattern, HighlightMode highlightMode) {
        for (int i = 0; i < pattern.size(); i++) {
            Point cellCoordinates = pattern.get(i);
            LetterTile tile = tiles[cellCoordinates.x][cellCoordinates.y];
            tile.setColor(highlightMode.computeHighlightLevel(tile, i, pattern.size(), cellCoordinates.x, cellCoordinates.y, this.gridLength));
            if (i < pattern.size() - 1) {
                Point nextCell = pattern.get(i + 1);
                Point center = tiles[cellCoordinates.x][cellCoordinates.y].getCenter();
                Point nextCenter = tiles[nextCell.x][nextCell.y].getCenter();
                float angle = (float) Math.atan2(center.y - nextCenter.y, center.x - nextCenter.x);
                tiles[cellCoordinates.x][cellCoordinates.y].setAngle(angle);
            }
        }
    }

    /**
     * Converts to HSV and multiplies only the saturation by 0.6, so a saturation of 1.0 becomes
     * 0.6 while hue and value stay the same.
     */
    private int darkenColor(int color) {
        float[] pos = new float[3];
        Color.colorToHSV(color, pos);
        pos[1] = pos[1] * 0.6F;
        return Color.HSVToColor(pos);
    }

    /**
     * Tiles are deselected before the path is cleared, because deselectTiles needs the path to
     * know which tiles to clear.
     */
    private void resetSelection() {
        touching = false;
        deselectTiles(practicePath);
        practicePath.clear();
        selectedPoints.clear();
        submitted = false;
    }

    /**
     * Builds the word from the path's tile texts, sums the tile points and multiplies the
     * multipliers; tiles worth 2, 1 and 3 with multipliers 1, 2 and 1 score (2+1+3)*2 = 12. With
     * testWord false the word is only shown, as during a drag. With true, an accepted word adds
     * points and notifies gridListener, while a rejected one plays the reject feedback; either way
     * a cleanup runs 125 ms later.
     */
    private void submitWord(boolean testWord) {
        currentWord = new StringBuilder();
        int wordScore = 0;
        int wordMultiplier = 1;
        for (Point cell : practicePath) {
            currentWord.append(tiles[cell.x][cell.y].getText());
            wordScore += tiles[cell.x][cell.y].getPoints();
            wordMultiplier *= tiles[cell.x][cell.y].getMultiplier();
        }

        this.setLettersToDisplay(this.currentWord.toString());

        if (testWord) {
            if (this.gameControl.submitWord(this.currentWord.toString())) {
                playFeedback(8);
                this.wordFound = true;
                int wordPoints = wordScore * wordMultiplier;
                setWordPoints(wordPoints);
                this.gridListener.onWordAccepted(wordPoints, true);

                if (this.gameControl.isPuzzleSolved()) {
                    playFeedback(10);
                    // gamePoints is read when the callback runs 600 ms later, not when it is
                    // posted.
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridListener.onPuzzleSolved(gamePoints);
                            gridListener.onPointsEarned(gamePoints);
                        }
                    }, 600);
                }
                this.submitted = true;
            } else {
                this.gridListener.onWordRejected();
                playFeedback(11);
            }
            this.submitted = true;
            HighlightMode highlightMode = this.fourHighlight;
            if (this.practicePath.equals(this.pattern)) {
                highlightMode = this.threeHighlight;
            }
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new ACTION_DOWN within the 125 ms calls resetSelection, which clears
                    // submitted, so this callback then does nothing.
                    if (GameView.this.submitted) {
                        if (GameView.this.wordFound) {
                            // With ten schemes, index 9 wraps back to 0.
                            GameView.this.colorIndex = GameView.this.colorIndex + 1;
                            if (GameView.this.colorIndex >= GameView.this.colorSchemes.size()) {
                                GameView.this.colorIndex = 0;
                            }
                            ColorScheme colorScheme = GameView.this.colorSchemes.get(GameView.this.colorIndex);
                            GameView.this.setNextColorForSelect(colorScheme);
                            // The connecting line uses the new scheme's fill color with its
                            // saturation reduced.
                            GameView.this.paint.setColor(GameView.this.darkenColor(colorScheme.fillColor));
                            GameView.this.wordFound = false;
                        }
                        GameView.this.resetSelection();
                        GameView.this.invalidate();
                    }
                }
            }, 125);
        }
    }

    /**
     * Passes the value through unchanged to progressListener.onSound.
     */
    private void playFeedback(int length) {
        this.progressListener.onSound(length);
    }

    /**
     * Ten pairs of fill and stroke colors as packed ARGB ints; the first pair is the one new tiles
     * start with, and the rest are cycled after accepted words.
     */
    private ArrayList<ColorScheme> getColorsList() {
        ArrayList<ColorScheme> colorList = new ArrayList<ColorScheme>();
        colorList.add(new ColorScheme(this, -741072, -6198001));
        colorList.add(new ColorScheme(this, -14521422, -15976605));
        colorList.add(new ColorScheme(this, -15620792, -16424670));
        colorList.add(new ColorScheme(this, -8563674, -10995689));
        colorList.add(new ColorScheme(this, -6966872, -12300215));
        colorList.add(new ColorScheme(this, -14891265, -15632744));
        colorList.add(new ColorScheme(this, -4678791, -9940674));
        colorList.add(new ColorScheme(this, -1345792, -8175104));
        colorList.add(new ColorScheme(this, -2800323, -8904929));
        colorList.add(new ColorScheme(this, -6937144, -10285687));
        return colorList;
    }

    /**
     * Shows the word through gridListener, then tells it the selection is visible.
     */
    private void setLettersToDisplay(String wordToDisplay) {
        this.gridListener.onWordSelected(wordToDisplay);
        this.gridListener.onSelectionShown();
    }

    /**
     * Disabled tiles are skipped, so they keep the colors they had.
     */
    private void setNextColorForSelect(ColorScheme nextColor) {
        for (int y = 0; y < this.rows; y++) {
            for (int x = 0; x < this.columns; x++) {
                if (!tiles[x][y].isDisabled())
                    tiles[x][y].applyColor(nextColor.fillColor, nextColor.strokeColor);
            }
        }
    }

    private void setWordPoints(int wordPoints) {
        this.gamePoints += wordPoints;
    }

    /**
     * Stores the mode and repaints the pattern with it unless ignoreHint is true; setHighlightMode
     * passes practiceMode as ignoreHint, so practice mode only stores the mode.
     */
    public void applyHighlight(HighlightMode highlight, boolean ignoreHint) {
        this.highlightMode = highlight;
        if (!ignoreHint) {
            applyHighlightToPattern(this.pattern, this.highlightMode);
        }
    }

    /**
     * Clears score, color index and line color, then sets the grid size. With customGridSize the
     * config gives columns and rows and gridLength equals columns; for example, 6 by 4 makes
     * cellSize boardSize*scale/6. Otherwise the grid is square with the side from game control.
     */
    public void reloadSettings(boolean initialLoad) {
        this.wordFound = false;
        this.colorIndex = 0;
        this.gamePoints = 0;
        this.paint.setColor(-730973);
        // On the first load the grid side comes from loadCurrentGrid, otherwise from loadNextGrid.
        // It is used only when no custom grid size is configured.
        int gridSide = initialLoad ? this.gameControl.loadCurrentGrid() : gameControl.loadNextGrid();
        if (!initialLoad)
            this.gridListener.onControlsEnabled(true);

        if (ConfigManager.getInstance().getConfig().customGridSize) {
            Pair<Integer, Integer> gridDimens = ConfigManager.getInstance().getConfig().gridDimensions;
            columns = gridDimens.first;
            rows = gridDimens.second;
        }

        aspectRatio = ConfigManager.getInstance().getConfig().scale;
        gridLength = columns;
        if (!ConfigManager.getInstance().getConfig().customGridSize)
            columns = rows = gridLength = gridSide;
        // The old pattern is dropped before layout so its coordinates are never looked up in the
        // new tiles array.
        pattern = Collections.emptyList();
        layoutGrid();
    }

    @Override
    public float getFontSize() {
        // boardSize/2 is integer division: a boardSize of 301 gives 150, then 112.5.
        return 0.75f * (boardSize / 2);
    }

    @Override
    public int getGamePoints() {
        return gamePoints;
    }

    public int getGridLength() {
        return gridLength;
    }

    public HighlightMode getHighlightMode() {
        return highlightMode;
    }

    @Override
    public ArrayList<LetterTile> getLettersArray() {
        ArrayList result = new ArrayList();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++)
                result.add(tiles[column][row]);
        }
        return result;
    }

    @Override
    public float getNodeDiameter() {
        // Same value as letterSize in layoutGrid.
        return 0.75f * this.cellSize;
    }

    public List<Point> getPattern() {
        return pattern;
    }

    public boolean getPracticeMode() {
        return practiceMode;
    }

    public boolean getTactileFeedbackEnabled() {
        return tactileFeedbackEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ConfigManager.getInstance().getConfig().connectLetters) {
            final List<Point> coordinates = practiceMode ? practicePath : pattern;
            PathIterator iterator = new PathIterator(this, coordinates.iterator());
            if (iterator.hasNext()) {
                Point origin = iterator.nextPosition();
                while (iterator.hasNext()) {
                    Point destination = iterator.nextPosition();
                    canvas.drawLine(origin.x, origin.y, destination.x, destination.y, paint);
                    origin = destination;
                }
                if (touching) {
                    canvas.drawLine(origin.x, origin.y, touchPoint.x, touchPoint.y, paint);
                }
            }
        }
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // A tile in state 1 is drawn with drawTile and another frame is requested, so
                // redrawing continues for as long as any tile stays in that state.
                if (tiles[column][row].getTileState() != 1)
                    tiles[column][row].draw(canvas);
                else {
                    tiles[column][row].drawTile(canvas, tiles[column][row].isSelected());
                    invalidate();
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth;

        int wantedWidth1 = 100;
        int wantedWidth2 = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            wantedWidth = wantedWidth1;
            wantedWidth1 = (int) (wantedWidth1 / this.aspectRatio);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            wantedWidth = heightSpecSize;
        } else {
            wantedWidth1 = heightMode != MeasureSpec.UNSPECIFIED ? Math.min(wantedWidth2, heightSpecSize) : wantedWidth2;
            wantedWidth = wantedWidth1;
        }
        setMeasuredDimension(wantedWidth, (int) (wantedWidth / this.aspectRatio));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.boardSize = Math.min(w, h);
        layoutGrid();
        if (!practiceMode)
            applyHighlightToPattern(this.pattern, this.highlightMode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean value;
        if (!practiceMode) {
            value = super.onTouchEvent(motionEvent);
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (this.submitted && !this.gameControl.isPuzzleSolved()) {
                        wordFound = false;
                        resetSelection();
                    }

                    this.touching = true;

                    //Do if highlight setting is off
                    if (!ConfigManager.getInstance().getConfig().connectLetters) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();

                        this.touchPoint.x = (int) x;
                        this.touchPoint.y = (int) y;

                        // Integer division truncates toward zero, so a slightly negative
                        // coordinate such as -10 still maps to cell 0; the distance check then
                        // rejects it.
                        this.touchCell.x = ((int) x / cellSize);
                        this.touchCell.y = ((int) y / cellSize);
                        if (touchCell.x >= 0 && touchCell.x < columns && touchCell.y >= 0 && touchCell.y < rows) {
                            Point coordinates = this.tiles[this.touchCell.x][this.touchCell.y].getCenter();
                            // Example: cellSize 174 and a touch at (440, 250) give cell (2, 1),
                            // centered at (435, 261); the distance is (int)sqrt(25+121) = 12,
                            // below a hitRadius of 65, so the tile is hit.
                            int distance = (int) Math.sqrt(Math.pow(x - coordinates.x, 2) + Math.pow(y - coordinates.y, 2));


                            if (distance < hitRadius) {
                                // Cells already picked, disabled tiles and wildcard tiles are all
                                // skipped.
                                if (!selectedPoints.contains(touchCell) && !tiles[touchCell.x][touchCell.y].isDisabled()) {
                                    if (!tiles[touchCell.x][touchCell.y].wildcard) {
                                        // Copied because touchCell is overwritten by the next
                                        // event.
                                        Point point = new Point(touchCell);
                                        selectTile(practicePath, point);
                                        selectedPoints.add(point);
                                    }
                                }
                            }
                        }
                    }

                    value = true;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    //Do if highlight setting is on
                    if (ConfigManager.getInstance().getConfig().connectLetters) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();

                        this.touchPoint.x = (int) x;
                        this.touchPoint.y = (int) y;

                        this.touchCell.x = ((int) x / cellSize);
                        this.touchCell.y = ((int) y / cellSize);
                        if (touchCell.x >= 0 && touchCell.x < columns && touchCell.y >= 0 && touchCell.y < rows) {
                            Point coordinates = this.tiles[this.touchCell.x][this.touchCell.y].getCenter();
                            int distance = (int) Math.sqrt(Math.pow(x - coordinates.x, 2) + Math.pow(y - coordinates.y, 2));

                            if (distance < hitRadius) {
                                if (!selectedPoints.contains(touchCell) && !tiles[touchCell.x][touchCell.y].isDisabled()) {
                                    if (!tiles[touchCell.x][touchCell.y].wildcard) {
                                        Point point = new Point(touchCell);
                                        selectTile(practicePath, point);
                                        selectedPoints.add(point);
                                        // Only shows the letters picked so far; the real check
                                        // waits for ACTION_UP.
                                        submitWord(false);

                                    }
                                }
                            }
                        }
                    }

                    value = true;
                }
                break;
                case MotionEvent.ACTION_UP: {
                    this.touching = false;
                    if (ConfigManager.getInstance().getConfig().connectLetters)
                        submitWord(true);
                    value = true;
                }
                break;
                default:
                    // Other actions return the superclass result without a redraw.
                    return super.onTouchEvent(motionEvent);
            }
            // Handled practice-mode events always redraw, so the trailing line follows the finger.
            invalidate();
        }
        return value;

    }

    @Override
    public void setGameMode(boolean practiceMode) {
        submitted = false;
        this.practiceMode = practiceMode;
        if (practiceMode) {
            practicePath = new ArrayList();
            selectedPoints = new HashSet();
            deselectTiles(pattern);
            return;
        }
        deselectTiles(practicePath);
        applyHighlightToPattern(pattern, highlightMode);
    }

    /**
     * Changes only the cell size divisor; columns and rows stay the same. The pattern is dropped
     * before the tiles are rebuilt.
     */
    public void setGridLength(int length) {
        gridLength = length;
        pattern = Collections.emptyList();
        layoutGrid();
    }

    public void setHighlightMode(HighlightMode highlightMode) {
        applyHighlight(highlightMode, this.practiceMode);
    }

    @Override
    public void setLetterToEmpty(String letter) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (tiles[column][row].getText().trim().equals(letter)) {
                    tiles[column][row].setWildcard(true);
                    return;
                }
            }
        }
    }

    /**
     * Selects a tile directly, as selectTile does, and records the tile's center point in pixels
     * in selectedPoints.
     */
    public void setLetterToSelect(TileDrawable tileDrawable) {
        letterAnimation.setAnimationListener(new LetterAnimationListener(this, tileDrawable));
        tileDrawable.setColor(1);
        if (!tileDrawable.isSelected()) letterAnimation.startNow();
        selectedPoints.add(new Point(tileDrawable.getCenter().x, tileDrawable.getCenter().y));
        invalidate();
    }

    @Override
    public void setLetterToSelect(LetterTile tile) {

    }

    @Override
    public void setLetterUnselected(int noColor) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (LetterTile.NO_COLOR == noColor) {
                    tiles[column][row].reset();
                    selectedPoints.clear();
                }
            }
        }
    }

    /**
     * Highlights the new pattern on the current tiles before storing it, whatever the mode, so
     * every point must lie within columns by rows.
     */
    public void setPattern(List<Point> pattern) {
        applyHighlightToPattern(pattern, highlightMode);
        this.pattern = pattern;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    // Walks grid coordinates and yields the center of each tile
    private class PathIterator implements Iterator {

        final GameView owner;
        private Iterator<Point> iterator;

        /**
         * Reads owner.tiles on each step, so centers come from the tiles current at iteration
         * time; next returns the same center as an Object.
         */
        public PathIterator(GameView gridView, Iterator<Point> iterator) {
            this.owner = gridView;
            this.iterator = iterator;
        }

        public Point nextRendered() {
            return nextPosition();
        }

        public Point nextPosition() {
            Point coordinates = iterator.next();
            return owner.tiles[coordinates.x][coordinates.y].getCenter();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Object next() {
            return nextRendered();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Gives every pattern cell level 1, whatever its position.
     */
    public static class HighlightModeOne implements HighlightMode {
        @Override
        public int computeHighlightLevel(LetterTile letterTile, int i, int patternSize, int column, int row, int gridLength) {
            return 1;
        }
    }

    /**
     * Gives every cell level 3.
     */
    public static class HighlightModeThree implements HighlightMode {
        @Override
        public int computeHighlightLevel(LetterTile letterTile, int i, int patternSize, int column, int row, int gridLength) {
            return 3;
        }
    }

    /**
     * Gives every cell level 4.
     */
    public static class HighlightModeFour implements HighlightMode {
        @Override
        public int computeHighlightLevel(LetterTile letterTile, int i, int patternSize, int column, int row, int gridLength) {
            return 4;
        }
    }

    /**
     * Receives the tile, its index in the pattern, the pattern size, its column and row and
     * gridLength, and returns the level passed to setColor. Levels 0 and 1 are also set directly
     * for deselection and selection.
     */
    public interface HighlightMode {
        int computeHighlightLevel(LetterTile letterTile, int i, int patternSize, int column, int row, int gridLength);
    }

    /**
     * Fill and stroke colors applied to tiles as a pair; the fill also supplies the line color
     * after desaturation.
     */
    public class ColorScheme {

        final GameView owner;
        public int fillColor;
        public int strokeColor;

        ColorScheme(GameView gridView, int fillColor, int strokeColor) {
            this.owner = gridView;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
        }
    }

    /**
     * Set on the shared letterAnimation before each start and holds the tile being selected.
     */
    public class LetterAnimationListener implements Animation.AnimationListener {

        private TileDrawable letter;

        public LetterAnimationListener(GameView gridView, TileDrawable letter) {
            this.letter = letter;
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    }
}
