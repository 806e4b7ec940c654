/*
 * Holds the game's settings as mutable public fields with defaults, along with helpers for grid
 * bonus tiles and letter scoring. letterScore builds its letter-to-points map on first use from
 * letterGroups and groupScores and then keeps it in letterScores. A later change to letterGroups
 * is therefore seen only after buildLetterScores runs again. letterGroupsFor sets alphabet as a
 * side effect but only returns the groups, so the caller must store them. The two ad network maps
 * are static and filled once when the class loads.
 */
package zalravik.words2grid.core;

import android.util.Pair;

import zalravik.words2grid.ui.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public abstract class GameConfig {

    public static enum Language {RU, EN, ES, DE };
    public static enum StoreType { PLAY, AMAZON };

    /**
     * Static, so both maps are shared by every GameConfig; keys are positions starting at 0,
     * filled in the static block below.
     */
    private static final Map<Integer, String> adNetworksPrimary = new HashMap<Integer, String>();
    private static final Map<Integer, String> adNetworksFallback = new HashMap<Integer, String>();

    public int[] pointThresholds;

    public StoreType storeType;
    public String appPackage = "zalravik.words2grid";
    public static String packageName = "zalravik.words2grid";
    public boolean soundEnabled = true;

    public ThemeManager.DesignStyle designStyle;

    public float scale = 1.0f;
    public String rateUrlPrefix;

    public boolean debugMode = false;
    public String developerUrl = "https://play.google.com/store/apps/developer?id=Sample Studio";

    /**
     * Field initializers run in order, so this reads appPackage's default of
     * "zalravik.words2grid"; assigning appPackage later does not change storeUrl.
     */
    protected String storeUrl = "https://play.google.com/store/apps/details?id=" + appPackage;
    public HashMap<String, Integer> letterScores;

    public boolean musicEnabled = true;
    public boolean lockPacks = true;

    public int packSize = 10;
    public int packCount = 10;
    public int gridHeight = 10;
    public int animationDuration = 400;
    public int adInterval = 2000;

    public int scoreStep = 100;
    public int maxHints = 12;
    public int startPoints = 200;

    public HashMap<String, String> levelDescriptions;
    public ThemeManager.ColorTheme colorTheme;

    public boolean showLevelDescriptions = true;

    public boolean titlesFromDescriptions = false;

    public Pair<Integer, Integer> gridDimensions;
    public int minLevelSize = 8;
    public int cellSize = 40;
    public int pointsPerWord = 100;
    public int coinsReward = 500;
    public boolean premium = false;
    public boolean locked = false;
    public boolean sound = true;
    public boolean vibration = true;
    public boolean tutorial = false;
    public boolean adsRemoved = false;
    public boolean gameServicesEnabled = true;
    public int dictionaryCapacity = 10;
    public int lives = 3;
    public int fontSize = 18;
    public int columns = 4;
    public Language language;
    /**
     * This default and the two arrays below match the RU branch of letterGroupsFor.
     */
    public String alphabet = "ноабпрстдежъызищюйкльэвгмуфхцёчшя";
    /**
     * Parallel to groupScores: every letter in group i scores groupScores[i], so "Д" in group 1
     * scores 2, and groupScores needs at least as many entries as this array.
     */
    public String[] letterGroups = {"АЕЁИНО", "ВДЙКЛМПРСТ", "БГУЯ", "ЖЗХЧЫЬ", "ФЦШЩЪЭЮ"};
    public int[] groupScores = {1, 2, 3, 5, 10};
    public int[] achievements;
    public int leaderboard;

    /** Solved puzzles of a pack that open the next one. */
    public int requiredToUnlock = 2;
    /** Puzzles in every level of the shipped data. */
    public int puzzlesPerLevel = 3;
    /** Dragging joins letters into a word; words are only submitted with it on. */
    public boolean connectLetters = true;
    /** With it off the grid is difficulty x difficulty; with it on gridDimensions gives columns and rows. */
    public boolean customGridSize = false;
    public boolean showBonusTiles = true;
    public boolean showLetterScores = true;
    public boolean showDirectionArrow = true;
    public boolean optionalContentEnabled = true;
    /** Letter buttons of the solution rows; the game layout holds every id these counts name. */
    public int solutionColumns = 8;
    public int solutionRows = 3;
    public int largeSolutionColumns = 10;
    public int largeSolutionRows = 4;

    static {
        adNetworksPrimary.put(0, "admob");
        adNetworksPrimary.put(1, "chartboost");
        adNetworksFallback.put(0, "unity_ads");
        adNetworksFallback.put(1, "chartboost");
        adNetworksFallback.put(2, "adcolony");
    }

    /**
     * Maps a grid size to its number of bonus tiles; any size outside 2..7, including 0, 1 and
     * negatives, returns 0. For example, size 5 gives 12.
     */
    public int bonusTilesForSize(int size) {
        int bonusTiles = 0;
        switch (size) {
            case 2:
                bonusTiles = 2;
                break;
            case 3:
                bonusTiles = 4;
                break;
            case 4:
                bonusTiles = 7;
                break;
            case 5:
                bonusTiles = 12;
                break;
            case 6:
                bonusTiles = 18;
                break;
            case 7:
                bonusTiles = 27;
                break;
        }
        return bonusTiles;
    }

    /**
     * Lookup is by exact string, and the groups hold capitals, so "Д" scores 2 from its group
     * while lowercase "д" finds no key and gets the default.
     */
    public int letterScore(String letter) {
        if (letterScores == null)
            buildLetterScores();

        // letters outside every group score 2
        return letterScores.containsKey(letter) ? letterScores.get(letter) : 2;
    }

    /**
     * Replaces any earlier map; a letter listed in two groups keeps the score of the later group.
     */
    public HashMap<String, Integer> buildLetterScores() {
        letterScores = new HashMap<String, Integer>();
        for (int i=0; i<letterGroups.length; i++) {
            for (int j=0; j<letterGroups[i].length(); j++) {
                letterScores.put(String.valueOf(letterGroups[i].charAt(j)), groupScores[i]);
            }
        }

        return letterScores;
    }

    /**
     * The local letterGroups shadows the field, so the field is left unchanged and only alphabet
     * is set here.
     */
    protected String[] letterGroupsFor(Language lang) {
        String[] letterGroups = null;

        // A null lang makes this enum switch throw NullPointerException.
        switch (lang) {
            case RU:
                alphabet = "ноабпрстдежъызищюйкльэвгмуфхцёчшя";
                letterGroups = new String[] {"АЕЁИНО", "ВДЙКЛМПРСТ", "БГУЯ", "ЖЗХЧЫЬ", "ФЦШЩЪЭЮ"};
                break;
            case EN:
                alphabet = "etaoinshrdlcumwfgypbvkjxqz";
                letterGroups = new String[] {"AEILNORSTU", "DG", "BCMP", "FHKVWY", "JQXZ"};
                break;
            case ES:
                // ES and DE set only alphabet and return null; buildLetterScores reads
                // letterGroups.length, so that null must not be stored in letterGroups before it
                // runs.
                alphabet = "esp";
                break;
            case DE:
                alphabet = "ger";
                break;
            default:
                alphabet = "etaoinshrdlcumwfgypbvkjxqz";
                letterGroups = new String[] {"AEILNORSTU", "DG", "BCMP", "FHKVWY", "JQXZ"};
        }

        return letterGroups;
    }
}
