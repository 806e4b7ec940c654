package zalravik.words2grid.csv;

import android.graphics.Color;

public class ColorUtil {
	public static int darken(int color){
        //converting color to HSV then change its brightness(value) and convert it again to color
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness drops to 80%, so 1.0 becomes 0.8; hue and saturation stay the same.
        hsv[2] *= 0.8f;
        int revColor = Color.HSVToColor(hsv);        
        return revColor;		
	}
	
}
