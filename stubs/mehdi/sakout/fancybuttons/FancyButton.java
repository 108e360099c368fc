// Replacement for FancyButtons (mehdi.sakout.fancybuttons, not served): a clickable LinearLayout with a centred label and a rounded, bordered background.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * The button's background is a {@link GradientDrawable} in the background colour with the given
 * corner radius and border; while pressed or focused it uses the focus colour (a
 * {@link StateListDrawable}). Radius and border width are in pixels. In XML it reads the app
 * attributes fb_text, fb_textColor, fb_textSize, fb_defaultColor, fb_focusColor, fb_radius,
 * fb_borderColor and fb_borderWidth when the app's resources declare them.
 */
public class FancyButton extends LinearLayout {

	/**
	 * Only these attributes are read, so FancyButtons attributes for icons, fonts or the disabled
	 * colour have no effect here.
	 */
	private static final String[] ATTR_NAMES = { "fb_text", "fb_textColor", "fb_textSize", "fb_defaultColor",
			"fb_focusColor", "fb_radius", "fb_borderColor", "fb_borderWidth" };

	private TextView mTextView;

	private int mDefaultBackgroundColor = Color.BLACK;
	private int mFocusBackgroundColor = 0;
	private int mRadius = 0;
	private int mBorderColor = Color.TRANSPARENT;
	private int mBorderWidth = 0;

	public FancyButton(Context context) {
		this(context, null);
	}

	public FancyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setFocusable(true);

		int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics()));
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setDuplicateParentStateEnabled(true);
		if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
			setPadding(pad, pad, pad, pad);
		}
		addView(mTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		if (attrs != null) {
			readAttributes(context, attrs);
		}
		updateBackground();
	}

	/** Reads the fb_* attributes by name, so this class does not depend on any package's R. */
	private void readAttributes(Context context, AttributeSet attrs) {
		String pkg = context.getPackageName();
		int[] ids = new int[ATTR_NAMES.length];
		int found = 0;
		for (String name : ATTR_NAMES) {
			int id = getResources().getIdentifier(name, "attr", pkg);
			if (id != 0) {
				ids[found++] = id;
			}
		}
		// Unlike FancyButtons, which declares these attributes itself, XML values here are ignored
		// unless the app declares them.
		if (found == 0) {
			return;
		}
		int[] sorted = Arrays.copyOf(ids, found);
		Arrays.sort(sorted);
		TypedArray a = context.obtainStyledAttributes(attrs, sorted);
		try {
			for (int i = 0; i < sorted.length; i++) {
				if (!a.hasValue(i)) {
					continue;
				}
				String name = getResources().getResourceEntryName(sorted[i]);
				if ("fb_text".equals(name)) {
					mTextView.setText(a.getText(i));
				} else if ("fb_textColor".equals(name)) {
					mTextView.setTextColor(a.getColor(i, Color.WHITE));
				} else if ("fb_textSize".equals(name)) {
					mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(i, mTextView.getTextSize()));
				} else if ("fb_defaultColor".equals(name)) {
					mDefaultBackgroundColor = a.getColor(i, mDefaultBackgroundColor);
				} else if ("fb_focusColor".equals(name)) {
					mFocusBackgroundColor = a.getColor(i, mFocusBackgroundColor);
				} else if ("fb_radius".equals(name)) {
					mRadius = a.getDimensionPixelSize(i, mRadius);
				} else if ("fb_borderColor".equals(name)) {
					mBorderColor = a.getColor(i, mBorderColor);
				} else if ("fb_borderWidth".equals(name)) {
					mBorderWidth = a.getDimensionPixelSize(i, mBorderWidth);
				}
			}
		} finally {
			a.recycle();
		}
	}

	private Drawable makeShape(int color) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(mRadius);
		shape.setColor(color);
		if (mBorderWidth > 0) {
			shape.setStroke(mBorderWidth, mBorderColor);
		}
		return shape;
	}

	private void updateBackground() {
		if (mTextView == null) {
			// Called from the superclass constructor; the final background is set at the end of ours.
			return;
		}
		Drawable normal = makeShape(mDefaultBackgroundColor);
		if (mFocusBackgroundColor == 0) {
			setBackgroundDrawable(normal);
			return;
		}
		Drawable focused = makeShape(mFocusBackgroundColor);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, focused);
		states.addState(new int[] { android.R.attr.state_focused }, makeShape(mFocusBackgroundColor));
		states.addState(new int[] {}, normal);
		setBackgroundDrawable(states);
	}

	/** The colour of the button at rest. */
	@Override
	public void setBackgroundColor(int color) {
		mDefaultBackgroundColor = color;
		updateBackground();
	}

	/** The colour while the button is pressed or focused. */
	public void setFocusBackgroundColor(int color) {
		mFocusBackgroundColor = color;
		updateBackground();
	}

	/** Corner radius in pixels. */
	public void setRadius(int radius) {
		mRadius = radius;
		updateBackground();
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		updateBackground();
	}

	/** Border width in pixels. */
	public void setBorderWidth(int width) {
		mBorderWidth = width;
		updateBackground();
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setText(CharSequence text) {
		mTextView.setText(text);
	}

	/** Text size in sp. */
	public void setTextSize(float size) {
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public CharSequence getText() {
		return mTextView.getText();
	}

	public TextView getTextViewObject() {
		return mTextView;
	}

	public int getBackgroundColor() {
		return mDefaultBackgroundColor;
	}

	public int getFocusBackgroundColor() {
		return mFocusBackgroundColor;
	}

	public int getRadius() {
		return mRadius;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public int getBorderWidth() {
		return mBorderWidth;
	}
}
