/*
 * Holds shared colour constants and a size helper that scales by the scale_factor dimension
 * resource.
 */
package sybebex.ninjatactics;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class UiUtils
{
	public static final int orange = Color.rgb(255, 165, 0);
	public static final int darkGreen = Color.rgb(0, 100, 0);

	public static float getScaleFactor(Context context)
	{
		TypedValue outValue = new TypedValue();
		context.getResources().getValue(R.dimen.scale_factor, outValue, true);
		return outValue.getFloat();
	}

	public static int getScaledSize(Context context)
	{
		// Multiplies a base of 500 by the factor and truncates: a factor of 1.5 gives 750, and
		// 0.75 gives 375.
		return (int) (500 * getScaleFactor(context));
	}
}
