/*
 * Text view that styles itself from ThemeManager's typeface and letter color as soon as any
 * constructor finishes, and that drops shadow requests under the MATERIAL and MINIMAL design
 * styles. Each constructor calls applyStyle after the superclass setup, so inflated and code-built
 * instances look the same. Any exception or NoClassDefFoundError during styling is swallowed,
 * which leaves the view with its default look instead of failing construction.
 */
package zalravik.words2grid.external;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import zalravik.words2grid.ui.ThemeManager;

/**
 * Text view that applies the theme's typeface and text color.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        applyStyle();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }

    private void applyStyle() {
        try {
            // In the layout editor preview isInEditMode is true, so the typeface lookup is skipped
            // there while the text color is still applied.
            if (!isInEditMode()) {
                setTypeface(ThemeManager.getInstance().getTypeface(true));
            }
            setTextColor(ThemeManager.getInstance().getLetterColorRes());
        } catch (NoClassDefFoundError ex) {
        } catch (Exception e) { //NOSONAR
        }

    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        try {
            // For MATERIAL and MINIMAL styles the request is ignored, so calls made elsewhere add
            // no shadow under those styles.
            if (ThemeManager.getInstance().style == ThemeManager.DesignStyle.MATERIAL || ThemeManager.getInstance().style == ThemeManager.DesignStyle.MINIMAL)
                return;
            super.setShadowLayer(radius, dx, dy, color);
        } catch (NoClassDefFoundError ex) {
        } catch (Exception e) { //NOSONAR
        }
    }
}
