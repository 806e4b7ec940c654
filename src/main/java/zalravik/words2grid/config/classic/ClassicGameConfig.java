package zalravik.words2grid.config.classic;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.R;
import zalravik.words2grid.config.base.BaseGameConfig;
import zalravik.words2grid.ui.ThemeManager;

import java.util.HashMap;

public class ClassicGameConfig extends BaseGameConfig {

    @Override
    protected void initModes() {

        this.premium = true;

        this.locked = true;

        puzzleBoard = ThemeManager.ColorTheme.GREEN;

        wordSolution = ThemeManager.DesignStyle.DEFAULT;

        sound = false;

        vibration = true;

    }

    @Override
    protected void initSizes() {
        this.minWordLength = 40;
        this.maxWordLength = 14;

        this.gridHeight = 10;

        this.adInterval = 2000;

        this.animationDuration = 1000;

        this.scoreStep = 100;

        this.bonusPoints = 200;

        this.scale = 1.0f;

        this.debugMode = true;
        this.soundEnabled = false;

    }

    @Override
    protected void initAchievements() {

        this.animations = true;

        this.adsRemoved = true;

        this.level = R.string.leaderboard_high_score;

        // Twelve entries, matched by position with gridSizes below.
        this.wordLengths = new int[]{
                R.string.achievement_10_puzzles,
                R.string.achievement_20_puzzles,
                R.string.achievement_50_puzzles,
                R.string.achievement_70_puzzles,
                R.string.achievement_100_puzzles,
                R.string.achievement_130_puzzles,
                R.string.achievement_170_puzzles,
                R.string.achievement_200_puzzles,
                R.string.achievement_250_puzzles,
                R.string.achievement_300_puzzles,
                R.string.achievement_400_puzzles,
                R.string.achievement_winner
        };

        // Last entry is 40 * 14 = 560, derived from the sizes set in initSizes; this array lines
        // up index for index with wordLengths.
        this.gridSizes = new int[]{10, 20, 50, 70, 100, 130, 170, 200, 250, 300, 400, minWordLength * maxWordLength };
    }

    @Override
    protected void initLevels() {
        this.timerEnabled = true;

        this.translations = new HashMap<>();

        // Keys are level numbers as strings "1" to "14"; reading the strings needs the application
        // context to be up.
        translations.put("1", AnalyticsApp.getAppContext().getString(R.string.levelDescr1));
        translations.put("2", AnalyticsApp.getAppContext().getString(R.string.levelDescr2));
        translations.put("3", AnalyticsApp.getAppContext().getString(R.string.levelDescr3));
        translations.put("4", AnalyticsApp.getAppContext().getString(R.string.levelDescr4));
        translations.put("5", AnalyticsApp.getAppContext().getString(R.string.levelDescr5));
        translations.put("6", AnalyticsApp.getAppContext().getString(R.string.levelDescr6));
        translations.put("7", AnalyticsApp.getAppContext().getString(R.string.levelDescr7));
        translations.put("8", AnalyticsApp.getAppContext().getString(R.string.levelDescr8));
        translations.put("9", AnalyticsApp.getAppContext().getString(R.string.levelDescr9));
        translations.put("10", AnalyticsApp.getAppContext().getString(R.string.levelDescr10));
        translations.put("11", AnalyticsApp.getAppContext().getString(R.string.levelDescr11));
        translations.put("12", AnalyticsApp.getAppContext().getString(R.string.levelDescr12));
        translations.put("13", AnalyticsApp.getAppContext().getString(R.string.levelDescr13));
        translations.put("14", AnalyticsApp.getAppContext().getString(R.string.levelDescr14));
    }

    @Override
    protected void initExtras() {
    }

    public ClassicGameConfig(){

        // appPackage is read by setStore, so it must be assigned first.
        this.appPackage = AnalyticsApp.getAppContext().getPackageName();

        //             PLAY
        setStore(StoreType.PLAY);

        //          RUSSIAN
        setRegion(Language.RU);

        // Order matters: initAchievements multiplies minWordLength by maxWordLength, so initSizes
        // must run before it.
        initExtras();
        initSizes();
        initAchievements();
        initLevels();
        initModes();
    }
}
