/*
 * Abstract drawable for one grid tile: subclasses set its palette color, report whether it is
 * selected and give its center point.
 */
package zalravik.words2grid.ui;

import android.graphics.drawable.Drawable;

import zalravik.words2grid.external.Point;

public abstract class TileDrawable extends Drawable {
    public boolean selected = false;
    public static int NO_COLOR = -1;

    public abstract void setColor(int palette);

    public abstract boolean isSelected();

    public abstract Point getCenter();
}
