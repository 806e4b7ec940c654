/*
 * Button that carries grid data: a selection index, a number, a letter id, two color strings and
 * its own x and y position. getX and getY return the stored integer positions instead of the
 * view's on-screen location, and setX and setY with int arguments are the calls that write them.
 * No setters for the two color strings are shown, so they are read as set by any subclass.
 */
package zalravik.words2grid.external;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GridButton extends Button
{
    public int selectedIndex;
    private int buttonNumber;
    private int buttonLetterId;
    private String topColor;
    private String bottomColor;
    protected int xPos;
    protected int yPos;
    protected boolean highlighted = false;

    /**
     * Only this constructor starts selectedIndex and buttonLetterId at -1; the inflation
     * constructor leaves both at the Java default 0.
     */
    public GridButton(Context context)
    {
        super(context);
        selectedIndex = -1;
        buttonLetterId = -1;
    }

    public GridButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public String getBottomColor()
    {
        return this.bottomColor;
    }

    public int getButtonLetterId()
    {
        return buttonLetterId;
    }

    public int getButtonNumber()
    {
        return this.buttonNumber;
    }

    public String getTopColor()
    {
        return topColor;
    }

    /**
     * Returns the stored xPos, not the laid-out view position, so any code calling getX on this
     * button gets the value last passed to setX(int).
     */
    @Override
    public float getX()
    {
        return xPos;
    }

    @Override
    public float getY()
    {
        return yPos;
    }

    public void setButtonLetterId(int buttonLetterId)
    {
        this.buttonLetterId = buttonLetterId;
    }

    public void setButtonNumber(int n) {
		 buttonNumber = n;
	}

    /**
     * Takes an int and so overloads View.setX(float) instead of overriding it: an int argument
     * selects this method and only stores the position, while a float argument still moves the
     * view.
     */
    public void setX(int xPos)
    {
        this.xPos = xPos;
    }

    public void setY(int yPos)
    {
        this.yPos = yPos;
    }
}
