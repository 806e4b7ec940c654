/*
 * Maps the saved color theme and design style to drawable resources, text colors and fonts.
 * getInstance loads the SETTINGS preferences before constructing the single instance. The
 * constructor then reads both stored ints into the static colorTheme and style fields, which every
 * lookup method switches on. Two further static resource ids are fixed when the class loads, based
 * on the game config's tutorial flag. Stored numbers outside the known ranges fall back to GREEN
 * and DEFAULT.
 */
package zalravik.words2grid.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import zalravik.words2grid.AnalyticsApp;
import zalravik.words2grid.R;

public class ThemeManager {

    /**
     * value is the number that fromValue accepts. Any number outside 0 to 7 maps back to GREEN, so
     * 9 gives GREEN.
     */
    public enum ColorTheme{
        GREEN(0),
        BLUE(1),
        YELLOW(2),
        RED(3),
        PINK(4),
        BLACK(5),
        GRAY(6),
        MINIMAL(7);

        private final int value;

        ColorTheme(int value) {
            this.value = value;
        }

        public static ColorTheme fromValue(int value) {
            switch (value) {
                case 0: return GREEN;
                case 1: return BLUE;
                case 2: return YELLOW;
                case 3: return RED;
                case 4: return PINK;
                case 5: return BLACK;
                case 6: return GRAY;
                case 7: return MINIMAL;
                default: return GREEN;
            }
        }

    }

    /**
     * Any number outside 0 to 2 maps back to DEFAULT in fromValue, so 5 gives DEFAULT.
     */
    public enum DesignStyle{

        DEFAULT(0),
        MATERIAL(1),
        MINIMAL(2);


        private final int value;

        DesignStyle(int value) {
            this.value = value;
        }

        public static DesignStyle fromValue(int value) {
            switch (value) {
                case 0: return DEFAULT;
                case 1: return MATERIAL;
                case 2: return MINIMAL;
                default: return DEFAULT;
            }
        }
    }


    /**
     * Set by the constructor from preferences. It is public and static, and every lookup reads its
     * current value at call time.
     */
    public static ColorTheme colorTheme;

    public static DesignStyle style;

    private static ThemeManager instance;

    /**
     * Null until the first getInstance call assigns it.
     */
    private static SharedPreferences prefs;

    private ThemeManager() {
        // Both reads go through fromValue, so an unknown stored number still yields a valid
        // constant.
        style = DesignStyle.fromValue(readStyle());
        colorTheme = ColorTheme.fromValue(readColorTheme());
    }
      

    /**
     * Evaluated when the class loads, which builds the game config if nothing has built it yet.
     */
    private static final int shadowButtonRes = !ConfigManager.getInstance()
            .getConfig().tutorial ? R.drawable.button_color_shadow_ex
            : R.drawable.button_tranparent_rect;

    /**
     * Follows the same rule as shadowButtonRes: the transparent rectangle when tutorial is true,
     * otherwise button_letter_sel_rect. Because both are static finals, a later change to tutorial
     * does not change them.
     */
    private static final int selectButtonRes = !ConfigManager.getInstance()
            .getConfig().tutorial ? R.drawable.button_letter_sel_rect
            : R.drawable.button_tranparent_rect;

    /**
     * Creates a new Typeface from the fonts folder under assets on each call, with no caching.
     */
    private Typeface loadFont(String name) {
        return Typeface.createFromAsset(AnalyticsApp.getAppContext().getAssets(), "fonts/" + name);
    }

    /**
     * Colors accepted by getButtonRes. This set is separate from ColorTheme: it has DARK but no
     * BLACK or MINIMAL.
     */
    public enum ButtonColor {
        GREEN,
        BLUE,
        YELLOW,
        RED,
        PINK,
        GRAY,
        DARK
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {

            // Loaded before the constructor runs, because the constructor reads both stored values
            // from these preferences.
            prefs = AnalyticsApp.getAppContext().getSharedPreferences("SETTINGS",
                    Context.MODE_PRIVATE);

            instance = new ThemeManager();

        }

        return instance;
    }

    /**
     * Key curTheme, which defaults to 0 (GREEN) when unset.
     */
    private static int readColorTheme() {

        return prefs.getInt("curTheme", 0);
    }

    /**
     * Key curStyle, which defaults to 0 (DEFAULT) when unset.
     */
    private static int readStyle() {
        return prefs.getInt("curStyle", 0);
    }

    /**
     * Chooses a drawable from the requested color and the current style. MINIMAL gives the
     * transparent rectangle for every color, and MATERIAL gives a rectangle per color. Under
     * DEFAULT, PINK reuses the red drawable, and GRAY and DARK share button_letter_gray. For
     * example, BLUE with MATERIAL returns button_blue_rect.
     */
    public int getButtonRes(ButtonColor color) {

        // GREEN has no DEFAULT case, so under DEFAULT it keeps this initial value.
        int res = R.drawable.button_green_new;
        
        switch (color) {
            case GREEN:

                switch (style) {
                    case MATERIAL:
                       res = R.drawable.button_green_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;
                }

                break;
            case BLUE:

                switch (style) {
                    case MATERIAL:
                        res = R.drawable.button_blue_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;

                    case DEFAULT:
                        res = R.drawable.button_blue_new;
                        break;

                    default:
                        res = R.drawable.button_blue_new;
                        break;

                }

                break;

            case YELLOW:

                switch (style) {

                    case MATERIAL:
                        res = R.drawable.button_orange_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;

                    case DEFAULT:
                        res = R.drawable.button_word;
                        break;

                    default:
                        res = R.drawable.button_word;
                        break;

                }

                break;

            case RED:

                switch (style) {

                    case MATERIAL:
                        res = R.drawable.button_red_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;

                    case DEFAULT:
                        res = R.drawable.button_red_new;
                        break;

                    default:
                        res = R.drawable.button_red_new;
                        break;

                }
                break;

            case PINK:

                switch (style) {

                    case MATERIAL:
                        res = R.drawable.button_purple_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;

                    case DEFAULT:
                        res = R.drawable.button_red_new;
                        break;

                    default:
                        res = R.drawable.button_red_new;
                        break;

                }
                break;

            case GRAY:

                switch (style) {
                    
                    case MATERIAL:
                        res = R.drawable.button_lock_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;

                    case DEFAULT:
                        res = R.drawable.button_letter_gray;
                        break;

                    default:
                        res = R.drawable.button_letter_gray;
                        break;

                }
                break;

            case DARK:

                switch (style) {
                    
                    case MATERIAL:
                        res = R.drawable.button_dark_rect;
                        break;

                    case MINIMAL:
                        res = R.drawable.button_tranparent_rect;
                        break;

                    case DEFAULT:
                        res = R.drawable.button_letter_gray;
                        break;

                    default:
                        res = R.drawable.button_letter_gray;
                        break;

                }
                break;

            // Reached only by a ButtonColor without its own case, and every current constant has
            // one.
            default:
                res = R.drawable.button_letter_yellow_shadow;
                break;
        }

        return res;

    }


    /**
     * When shadow is true, the themes GREEN through BLACK return selectButtonRes under MATERIAL
     * and shadowButtonRes under other styles. When shadow is false, MINIMAL gives
     * button_letter_gray for those themes, RED and PINK use gray drawables, and YELLOW uses dark
     * ones. For example, YELLOW with MATERIAL and shadow false returns button_letter_dark_rect.
     */
    public int getLetterRes(boolean shadow) {

        int res;
        switch (colorTheme) {

            case GREEN:

                switch (style) {

                    case DEFAULT:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                    case MATERIAL:
                        res = shadow ? selectButtonRes : R.drawable.button_letter_yellow_rect;
                        break;

                    case MINIMAL:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    default:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                }

                break;

            case YELLOW:

                switch (style) {

                    case DEFAULT:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_dark;
                        break;

                    case MATERIAL:
                        res = shadow ? selectButtonRes : R.drawable.button_letter_dark_rect;
                        break;

                    case MINIMAL:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    default:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                }

                break;

            case BLUE:

                switch (style) {

                    case DEFAULT:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                    case MATERIAL:
                        res = shadow ? selectButtonRes : R.drawable.button_letter_yellow_rect;
                        break;

                    case MINIMAL:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    default:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                }

                break;

            case RED:

                switch (style) {

                    case DEFAULT:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    case MATERIAL:
                        res = shadow ? selectButtonRes : R.drawable.button_letter_gray_rect;
                        break;

                    case MINIMAL:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    default:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                }

                break;

            case PINK:

                switch (style) {

                    case DEFAULT:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    case MATERIAL:
                        res = shadow ? selectButtonRes : R.drawable.button_letter_gray_rect;
                        break;

                    case MINIMAL:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    default:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                }

                break;

            case BLACK:

                switch (style) {

                    case DEFAULT:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                    case MATERIAL:
                        res = shadow ? selectButtonRes : R.drawable.button_letter_yellow_rect;
                        break;

                    case MINIMAL:
                        res = shadow ? shadowButtonRes : R.drawable.button_letter_gray;
                        break;

                    default:
                        res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;
                        break;

                }

                break;

            // Covers the GRAY and MINIMAL themes, which have no case here, so style makes no
            // difference for them and a shadow always gives shadowButtonRes.
            default:

                res = shadow ? shadowButtonRes : R.drawable.button_game_letter_shadow;

                break;
        }

        return res;


    }


    /**
     * For MINIMAL this returns a color resource id; otherwise it returns the color value
     * Color.WHITE. The caller must treat the two kinds differently.
     */
    public int getLetterColorRes() {
        int color = Color.WHITE;

        switch (style) {

            case MINIMAL:
                color = R.color.letter_dark;
                break;

        }

        return color;
    }


    /**
     * Ignores style. YELLOW keeps white for both shadow values. Every other theme returns white
     * when shadow is true and 0xFF303030 otherwise, so RED with shadow false gives 0xFF303030.
     */
    public int getTextColor(boolean shadow) {
        int color;

        color = Color.WHITE;

        switch (colorTheme) {

            case GREEN:
                color = shadow ? Color.WHITE : 0xFF303030;
                break;

            case YELLOW:
                break;

            case PINK:
                color = shadow ? Color.WHITE : 0xFF303030;
                break;

            default:
                color = shadow ? Color.WHITE : 0xFF303030;
                break;

        }

        return color;

    }

    /**
     * The font depends only on style: MATERIAL loads NotoSans-Bold and every other style loads
     * OpenSans-Bold, each time through loadFont.
     */
    public Typeface getTypeface(boolean isTitle) {

        Typeface tf;

        switch (style) {

            case DEFAULT:
                tf = loadFont("OpenSans-Bold.ttf");
                break;
            case MATERIAL:
                tf = loadFont("NotoSans-Bold.ttf");
                break;
            case MINIMAL:
                tf = loadFont("OpenSans-Bold.ttf");
                break;

            default:
                tf = loadFont("OpenSans-Bold.ttf");
        }

        return tf;
    }

}
