/*
 * Converts measurements with a Compose Density: some methods scale directly by its density and
 * font scale, and others delegate to Density and unit helpers.
 */
package app.util.units;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;

import kotlin.math.MathKt;

public final class DensityUnits {
    public static int toRoundedPx(Density density, float value) {
        float px = density.x0(value);
        // Positive and negative infinity both become Integer.MAX_VALUE, and finite values round to
        // the nearest int.
        return Float.isInfinite(px) ? Integer.MAX_VALUE : MathKt.roundToInt(px);
    }

    public static float pxToDp(Density density, float value) {
        return Dp.j(value / density.getDensity());
    }

    public static float intPxToDp(Density density, int value) {
        // The int is promoted to float before dividing, so 3 at density 2.0 gives 1.5, not 1.
        return Dp.j(value / density.getDensity());
    }

    public static long sizeToDpSize(Density density, long size) {
        // An input equal to Size.b.a() returns DpSize.b.a() without calling density.r0.
        return size != Size.b.a() ? DpKt.b(density.r0(Size.i(size)), density.r0(Size.g(size))) : DpSize.b.a();
    }

    public static float spToPx(Density density, long value) {
        if (!TextUnitType.g(TextUnit.g(value), TextUnitType.b.b())) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        // For example, a value of 10 with font scale 1.5 and density 2.0 gives 30.
        return TextUnit.h(value) * density.getFontScale() * density.getDensity();
    }

    public static long dpSizeToSize(Density density, long size) {
        return size != DpSize.b.a() ? SizeKt.a(density.x0(DpSize.h(size)), density.x0(DpSize.g(size))) : Size.b.a();
    }

    public static float dpToPx(Density density, float value) {
        // Scales by density only, not font scale, so 16 at density 3.0 gives 48.
        return value * density.getDensity();
    }
}
