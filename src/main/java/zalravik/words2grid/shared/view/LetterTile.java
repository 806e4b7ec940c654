/*
 * Draws one letter tile of the word grid as an Android Drawable and carries its scoring data. The
 * constructor takes the letter score and the bonus kind from tileType and loads a plain and a
 * selected background from the theme. layoutDrawables then fixes the bounds and arrow radii around
 * the center. draw paints the plain look and drawTile the selected look, optionally under an
 * animation transform, each with letter, score badge, bonus marker and the direction arrow that
 * setAngle builds. Typeface, alignment and the bonus text paint are set only in draw, so drawTile
 * reuses what draw last set.
 */
package zalravik.words2grid.shared.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import zalravik.words2grid.R;
import zalravik.words2grid.external.Point;
import zalravik.words2grid.ui.ConfigManager;
import zalravik.words2grid.ui.ThemeManager;
import zalravik.words2grid.ui.TileDrawable;
import zalravik.words2grid.csv.ColorUtil;

/**
 * A class to draw and manage the game tiles.
 */
public class LetterTile extends TileDrawable {

	/**
	 * Tile size scale per slot: indices 0 and 1 size the two backgrounds and index 3 sizes the
	 * bonus marker, so at size 100 a background spans about 115 pixels.
	 */
	public static final float sizeScales[] = { 1.15f, 1.15f, .40f, .40f };
	/**
	 * Only index 5 is read here, as the initial stroke color.
	 */
	public static final int[] defaultColors = { 0xFF303030, 0xFFFFFFFF, 0xFF303030, 0xFF303030, 0xFF303030, 0xFF303030 };
	public static final int[] selectedColors = { defaultColors[0], 0xFF303030, 0xFFFFFFFF, 0xFF303030, 0xFF303030, 0xFF303030 };

	// slot
	private final int slotCount = 3;
	public static final int[] slotIndices = new int[] { 0, 1, 2 };
	/**
	 * Loaded drawables: slot 0 is the plain background, slot 1 the selected one and slot 2 the
	 * bonus marker, which is loaded only for tile types 1 to 4.
	 */
	private Drawable[] backgrounds = new Drawable[slotCount];

	private Point center;
	/**
	 * The laid-out drawables that are actually painted, copied from backgrounds by
	 * layoutDrawables.
	 */
	protected Drawable[] drawables;
	private float size;

	/**
	 * Arrow direction in radians; NaN means no arrow is drawn, though an earlier arrowPath may
	 * remain.
	 */
	protected float angle;
	protected Path arrowPath;
	protected float outerRadius;
	protected float innerRadius;
	protected float tipWidth;
	protected Paint fillPaint;
	protected int strokeColor;
	/**
	 * Last id passed to setColor; 0 after construction and after reset.
	 */
	protected int state;

	private String title;
	private Paint textPaint = new Paint();
	private Paint extraTextPaint = new Paint();

	private boolean hasExtra = false;

	private Animation animation;

	private Context context;

	private int posX;

	/**
	 * Tile score with any letter bonus folded in, while multiplier holds a word bonus and
	 * badgeCount the raw letter score shown in the badge.
	 */
	private int points = 0;
	private int badgeCount = 0;
	private int multiplier = 1;

	private String text = "";

	private boolean disabled = false;

	public boolean wildcard = false;

	public boolean customColor = false;

	public int selectionIndex = -1;

	private Transformation transformation = new Transformation();

	/**
	 * A tile with the given size, centered at the given location.
	 */
	public LetterTile(Context context, float size, Point center, String value, int tileType, Animation animation) {
		super();

		this.animation = animation;
		this.context = context;

		drawables = new Drawable[slotCount];
		this.center = center;
		this.size = size;

		this.state = 0;
		// Runs before fillPaint exists, which works because setAngle with NaN builds no path.
		setColor(0);
		this.angle = Float.NaN;

		setStrokeColor(defaultColors[5]);

		this.text = value;
		hasExtra = tileType != 0;
		wildcard = this.text.equals("*");
		if (wildcard)
			hasExtra = false;
		else
			try {
				// Any exception from the score lookup leaves a badge of 2.
				setBadgeCount(ConfigManager.getInstance().getConfig().letterScore(this.text));
			} catch (Exception e) {
				setBadgeCount(2);
			}

		applyStateColor(state);

		// Must be created before applyBaseColor below, which sets its color.
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		Resources r = context.getResources();

		backgrounds[0] = loadDrawable(r, ThemeManager.getInstance().getLetterRes(false));
		backgrounds[1] = loadDrawable(r, ThemeManager.getInstance().getLetterRes(true));

		// A value containing "#" becomes a color tile: its plain background is tinted with the
		// parsed color, its bonus is dropped and its text is never drawn; Color.parseColor throws
		// on a malformed color string.
		if (value.contains("#")) {
			applyBaseColor(Color.parseColor(value));
			hasExtra = false;
			customColor = true;
		}

		// Letter bonuses fold into points, word bonuses keep the plain score and set multiplier; a
		// letter scoring 3 gets points 6 and multiplier 1 as double letter, points 3 and
		// multiplier 3 as triple word.
		if (hasExtra)
			switch (tileType) {
			case 4: // double letter
				backgrounds[2] = loadDrawable(r, R.drawable.button_blue_rect);
				setPoints(ConfigManager.getInstance().getConfig().letterScore(this.text) * 2);
				setTitle(context.getString(R.string.title_dl));
				break;
			case 3: // double word
				backgrounds[2] = loadDrawable(r, R.drawable.button_orange_rect);
				setMultiplier(2);
				setPoints(ConfigManager.getInstance().getConfig().letterScore(this.text));
				setTitle(context.getString(R.string.title_dw));
				break;
			case 2: // triple letter
				backgrounds[2] = loadDrawable(r, R.drawable.button_green_rect);
				setPoints(ConfigManager.getInstance().getConfig().letterScore(this.text) * 3);
				setTitle(context.getString(R.string.title_tl));
				break;
			case 1: // triple word
				backgrounds[2] = loadDrawable(r, R.drawable.button_red_rect);
				setMultiplier(3);
				setPoints(ConfigManager.getInstance().getConfig().letterScore(this.text));
				setTitle(context.getString(R.string.title_tw));
				break;

			}
		else if (!wildcard && this.text.length() == 1)
			setPoints(ConfigManager.getInstance().getConfig().letterScore(this.text));

		layoutDrawables(size, center);
	}

	@SuppressLint("NewApi")
	private Drawable loadDrawable(Resources r, int id) {
		// From Lollipop on the overload taking a theme is used, with null for no theme; older
		// levels use the one-argument form.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			return r.getDrawable(id, null);
		else
			return r.getDrawable(id);
	}

	/**
	 * At size 100 and center (200, 200), d is 57, so both backgrounds get bounds 143 to 257 on
	 * each axis.
	 */
	private void layoutDrawables(float size, Point center) {
		for (int i = 0; i < 2; i++) {
			drawables[i] = backgrounds[i];
			int d = (int) (sizeScales[i] * size / 2);
			drawables[i].setBounds(center.x - d, center.y - d, center.x + d, center.y + d);
		}

		// Slot 2 is filled only if bonus tiles are enabled at construction; at size 100 the marker
		// is 40 pixels square with its center moved 42 pixels up and left, x running from center
		// minus 62 to center minus 22.
		if (hasExtra)
			if (ConfigManager.getInstance().getConfig().showBonusTiles) {
				drawables[2] = backgrounds[2];
				int d = (int) (sizeScales[3] * size / 2);
				int dp = (int) (.42f * size);
				drawables[2].setBounds(center.x - d - dp, center.y - d - dp, center.x + d - dp, center.y + d - dp);
			}

		// At size 100, temp is 115, giving an outer radius of about 72.5, an inner radius of about
		// 62.1 and a tip half-width of 11.5.
		float temp = sizeScales[1] * size;

		outerRadius = temp / 2 * 1.26f;
		innerRadius = temp / 2 * 1.08f;
		tipWidth = temp / 2 * .2f;
	}

	/**
	 * Writes the badge at size/6 to the upper right, e.g. 41.25 right and 33 up of center at size
	 * 100; it changes textPaint's size, so the letter is drawn first and both draw paths reset the
	 * size each call.
	 */
	private void drawBadge(Canvas canvas, float size, int dp) {
		if (ConfigManager.getInstance().getConfig().showLetterScores) {
			textPaint.setTextSize(size / 6);
			canvas.drawText(Integer.toString(getBadgeCount()), center.x + dp + dp / 4f, center.y - dp, textPaint);
		}
	}

	private void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Mirrors the badge position to the upper left and uses extraTextPaint as last configured in
	 * draw.
	 */
	private void drawSecondaryText(Canvas canvas, float size, int dp) {
		canvas.drawText(getTitle(), center.x - dp - dp / 4f, center.y - dp, extraTextPaint);
	}

	private void setPoints(int points) {
		this.points = points;
	}

	private void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	/**
	 * Lowers only the HSV value by 10 percent, e.g. 1.0 becomes 0.9, keeping hue and saturation.
	 */
	private void applyDarkenedFill(int baseColor) {
		float[] hsv = new float[3];
		Color.colorToHSV(baseColor, hsv);
		hsv[2] *= 0.9f;
		fillPaint.setColor(Color.HSVToColor(hsv));
	}

	/**
	 * Builds a triangle whose tip lies outerRadius from the center opposite the angle and whose
	 * base is at innerRadius; at angle 0 and size 100 the tip is 72.5 left of center and the base
	 * corners are 62.1 left and 11.5 above and below.
	 */
	public void setAngle(float angle) {
		if (!Float.isNaN(angle)) {
			float vx = center.x - (float) Math.cos(angle) * outerRadius;
			float vy = center.y - (float) Math.sin(angle) * outerRadius;
			float ix = center.x - (float) Math.cos(angle) * innerRadius;
			float iy = center.y - (float) Math.sin(angle) * innerRadius;

			float ax = ix - tipWidth * (float) Math.cos(angle + Math.PI / 2);
			float ay = iy - tipWidth * (float) Math.sin(angle + Math.PI / 2);
			float bx = ix - tipWidth * (float) Math.cos(angle - Math.PI / 2);
			float by = iy - tipWidth * (float) Math.sin(angle - Math.PI / 2);

			Path p = new Path();
			p.moveTo(vx, vy);
			p.lineTo(ax, ay);
			p.lineTo(bx, by);
			p.lineTo(vx, vy);
			arrowPath = p;
		}
		this.angle = angle;
	}

	@Override
	public void setColor(int id) {
		int color = strokeColor;
		if (id == 1)
			color = ThemeManager.getInstance().getTextColor(true);
		else
			color = ThemeManager.getInstance().getTextColor(false);

		textPaint.setColor(color);
		if (id == 0)
			setAngle(Float.NaN);
		this.state = id;
	}

	/**
	 * Tints the selected background, which must be a LayerDrawable whose two tagged layers are
	 * GradientDrawables, or the casts fail. Outside the material style the first layer and arrow
	 * fill get ColorUtil's darker shade; in material style only the arrow fill darkens by HSV. The
	 * second argument is ignored.
	 */
	public void applyColor(int baseColor, @SuppressWarnings("unused") int id) {

		LayerDrawable td = (LayerDrawable) backgrounds[1];
		GradientDrawable item1 = (GradientDrawable) td.findDrawableByLayerId(R.id.shape_id_item1);
		GradientDrawable item2 = (GradientDrawable) td.findDrawableByLayerId(R.id.shape_id_item2);

		if (ThemeManager.getInstance().style != ThemeManager.DesignStyle.MATERIAL) {
			item1.setColor(ColorUtil.darken(baseColor));
			fillPaint.setColor(ColorUtil.darken(baseColor));
		} else
			applyDarkenedFill(baseColor);

		item2.setColor(baseColor);

	}

	/**
	 * A static scene skips save, restore and animation; otherwise the animation is sampled at the
	 * current animation time on every call and its matrix applied. Unlike draw, the arrow here
	 * also needs showDirectionArrow, and the marker is painted over the letter.
	 */
	public void drawTile(Canvas canvas, boolean staticScene) {

		if (!wildcard) {

			int save = 0;

			if (!staticScene) {
				save = canvas.save();
				if (animation != null) {
					animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
					canvas.concat(transformation.getMatrix());
				}
			}

			float size = this.size;
			int dp = (int) (size / 3);

			drawables[1].draw(canvas);

			textPaint.setTextSize(size - size / 4);

			if (!text.contains("#")) {
				canvas.drawText(text, center.x, center.y + dp, textPaint);

				// Draw badge
				drawBadge(canvas, size, dp);

			}

			// Draw bonus marker and its title
			if (hasExtra)
				if (ConfigManager.getInstance().getConfig().showBonusTiles) {
					drawables[2].draw(canvas);
					drawSecondaryText(canvas, size, dp);
				}

			// Draw user selection indicator
			if (!Float.isNaN(angle))
				if (!disabled)
					if (ConfigManager.getInstance().getConfig().showDirectionArrow)
						canvas.drawPath(arrowPath, fillPaint);

			if (!staticScene)
				canvas.restoreToCount(save);
		}
	}

	/**
	 * Paints the bonus marker before the letter, so the letter and badge sit on top of it.
	 */
	@Override
	public void draw(Canvas canvas) {

		if (!wildcard) {

			float size = this.size;
			int dp = (int) (size / 3);

			Typeface typeface = Typeface.create("Helvetica", Typeface.BOLD);
			textPaint.setTypeface(typeface);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			textPaint.setFakeBoldText(true);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(size - size / 4);

			drawables[0].draw(canvas);

			// Draw bonus marker and its title
			if (hasExtra)
				if (ConfigManager.getInstance().getConfig().showBonusTiles) {
					extraTextPaint.setTypeface(typeface);
					extraTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
					extraTextPaint.setFakeBoldText(true);
					extraTextPaint.setTextAlign(Paint.Align.CENTER);
					extraTextPaint.setColor(Color.WHITE);
					extraTextPaint.setStyle(Paint.Style.FILL);
					extraTextPaint.setTextSize(size / 5);
					drawables[2].draw(canvas);
					drawSecondaryText(canvas, size, dp);
				}

			if (!text.contains("#")) {
				canvas.drawText(text, center.x, center.y + dp, textPaint);

				// Draw badge
				drawBadge(canvas, size, dp);
			}

			// Draw user selection indicator
			if (!Float.isNaN(angle))
				if (!disabled)
					canvas.drawPath(arrowPath, fillPaint);
		}
	}

	public void setDisabled(boolean b) {
		this.disabled = b;
	}

	/**
	 * Same color choice as setColor but leaves state and the arrow untouched.
	 */
	public void applyStateColor(int id) {
		int color = strokeColor;
		if (id == 1)
			color = ThemeManager.getInstance().getTextColor(true);
		else
			color = ThemeManager.getInstance().getTextColor(false);

		textPaint.setColor(color);
	}

	public int getTileState() {
		return state;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	public void setStrokeColor(int color) {
		this.strokeColor = color;
	}

	public void setWildcard(boolean b) {
		wildcard = b;
	}

	public String getText() {
		return text;
	}

	public void setBadgeCount(int points) {
		this.badgeCount = points;
	}

	public void applyBaseColor(int baseColor) {
		LayerDrawable td = (LayerDrawable) backgrounds[0];
		GradientDrawable item1 = (GradientDrawable) td.findDrawableByLayerId(R.id.shape_id_item1);
		GradientDrawable item2 = (GradientDrawable) td.findDrawableByLayerId(R.id.shape_id_item2);

		if (ThemeManager.getInstance().style != ThemeManager.DesignStyle.MATERIAL) {
			item1.setColor(ColorUtil.darken(baseColor));
			fillPaint.setColor(ColorUtil.darken(baseColor));
		} else
			applyDarkenedFill(baseColor);

		item2.setColor(baseColor);
	}

	public int getPoints() {
		return points;
	}

	public int getMultiplier() {
		return multiplier;
	}

	@Override
	public Point getCenter() {
		return center;
	}

	public void setX(int x) {
		this.posX = x;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Reports only the plain background's opacity.
	 */
	@Override
	public int getOpacity() {
		return drawables[0].getOpacity();
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * setColor(0) also hides the arrow and returns state to 0.
	 */
	public void reset() {
		setDisabled(false);
		setSelected(false);
		setColor(0);
		selectionIndex = -1;
	}

	@Override
	public void setAlpha(int alpha) {
		// Slot 2 stays null when no bonus marker was laid out.
		for (int i = 0; i < slotCount; i++)
			if (drawables[i] != null)
				drawables[i].setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		for (int i = 0; i < slotCount; i++)
			if (drawables[i] != null)
				drawables[i].setColorFilter(cf);
	}

}
