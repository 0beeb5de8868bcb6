/*
 * Looks up, once at class load, Drawable.getOpticalInsets and the four edge fields of
 * android.graphics.Insets, and publishes them in static fields. Either all five members are stored
 * and isAvailable is true, or all are null and it is false, so callers can test the flag before
 * touching any member.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class InsetsReflection {

	public static Field bottomField;

	public static Field leftField;

	public static Method opticalInsetsMethod;

	public static Field rightField;

	public static Field topField;

	public static boolean isAvailable;

	static {
		Method method = null;
		Field left = null;
		Field top = null;
		Field right = null;
		Field bottom = null;

		boolean found;
		try {
			// A missing class, method or field sends control to one of the catches, which marks
			// the whole lookup as failed.
			final Class<?> insetsClass = Class.forName("android.graphics.Insets");
			method = Drawable.class.getMethod("getOpticalInsets");
			left = insetsClass.getField("left");
			top = insetsClass.getField("top");
			right = insetsClass.getField("right");
			bottom = insetsClass.getField("bottom");
			found = true;
		} catch (final NoSuchMethodException e) {
			found = false;
		} catch (final ClassNotFoundException e) {
			found = false;
		} catch (final NoSuchFieldException e) {
			found = false;
		}

		// The members are only kept when every one of them could be looked up.
		if (found) {
			opticalInsetsMethod = method;
			leftField = left;
			topField = top;
			rightField = right;
			bottomField = bottom;
			isAvailable = true;
		} else {
			opticalInsetsMethod = null;
			leftField = null;
			topField = null;
			rightField = null;
			bottomField = null;
			isAvailable = false;
		}
	}
}
