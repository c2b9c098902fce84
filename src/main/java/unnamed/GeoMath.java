package unnamed;

public final class GeoMath {

	/**
	 * Integer power by repeated multiplication; exp of 0 or less gives 1, and large results
	 * overflow int silently, e.g. power(10, 10).
	 */
	public static int power(int base, int exp) {
		int result = 1;
		for (int i = 1; i <= exp; i++) {
			result = base * result;
		}
		return result;
	}
	
	/**
	 * Natural logarithm, computed one binary digit of the fraction at a time.
	 */
	public static double log(double value) {
		// First the input is scaled into [1, e) while t counts whole powers of e.
		double e = Math.E;
		double q = 1e-012;
		int t = 0;
		// Input of zero or less never reaches 1 by multiplying, so this loop does not end for such
		// values.
		while (value < 1.0) {
			value *= e;
			t--;
		}
		while (value >= e) {
			value /= e;
			t++;
		}
		// Each pass squares y and tests it against e to find one more binary digit of the
		// fraction, down to about 1e-12.
		double p = 0.5;
		// y starts as the square, so the first test decides the 0.5 digit; e.g. ln(2): 4 >= e, so
		// the fraction starts at 0.5.
		double y = value * value;
		double fraction = 0.0;
		while (p > q) {
			if (y >= e) {
				fraction += p;
				y /= e;
			}
			p *= 0.5;
			y *= y;
		}
		return t + fraction;
	}
	
	/**
	 * Rounds half up to the given places, e.g. round(2.345, 2) scales to 234.5 + 0.5 and floors to
	 * 235, giving 2.35; the int cast limits the scaled value to int range.
	 */
	public static double round(double value, int places) {
		double scaling = power(10, places);
		value = value * scaling + 0.5;
		return (double)((int)Math.floor(value)) / scaling;
	}
	
	/**
	 * Great-circle distance by the spherical law of cosines. The arc is
	 * returned in nautical miles, or converted by mode (1 and 2).
	 * An undefined result gives 0.
	 */
	public static double distance(double lat1, double long1, double lat2, double long2, int mode) {
		double dist;

		double slc = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2)) + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(toRadians(long1 - long2));

		// Rounding can push the cosine just past plus or minus 1; such a value becomes NaN and the
		// method then returns 0.
		if (slc < -1.0 || slc > 1.0) {
			dist = Double.NaN;
		} else {
			if (slc == -1.0) {
				dist = -Math.PI / 2;
			} else if (slc == 1.0) {
				dist = Math.PI / 2;
			} else {
				/* arcsine through the arctangent */
				double alpha = slc / Math.sqrt(1.0 - slc * slc);
				dist = atan(alpha);
			}
		}

		/* arccosine, then degrees and arc minutes */
		dist = 1.5707963267948966 - dist;
		dist = dist * 180 / Math.PI;

		// Each arc minute is one nautical mile, so this is the distance in nautical miles; e.g. 1
		// degree gives 60.
		dist = dist * 60;

		// Mode 1 scales to statute miles and mode 2 to kilometres; any other mode keeps nautical
		// miles.
		switch (mode) {
		case 1:
			dist = dist * 1.1515;
			break;
		case 2:
			dist = dist * 1.852;
			break;
		default:

		}

		if (Double.isNaN(dist)) {
			return 0.0;
		}

		return dist;
	}

	/**
	 * Converts from degrees to radians.
	 *
	 * @param degs Degrees.
	 *
	 * @return Corresponding radian measure.
	 */
	private static double toRadians(double degs) {
		return degs * Math.PI / 180;
	}

	/**
	 * Approximates the arctangent of the argument.
	 */
	public static double atan(double arg) {
		boolean negative = false;
		boolean greaterthanone = false;
		int n = 0;
		double x = arg;

		if (x < 0) {
			negative = true;
			x = -x;
		}

		// Above 1 the reciprocal is used and the result mirrored from pi/2 at the end.
		if (x > 1) {
			greaterthanone = true;
			x = 1 / x;
		}

		/* each step subtracts pi/6 from the angle */
		while (x > 0.2617993877991494) {
			// Maps tan(a) to tan(a - pi/6); n counts the steps so the pi/6 slices are added back
			// below.
			x = (x * 1.7320508075688772 - 1.0) * (1.0 / (x + 1.7320508075688772));
			n++;
		}

		double c = x * x;
		// Rational approximation valid only for small angles, which the loop above ensures.
		double result = (0.55913709 / (c + 1.4087812) + 0.60310579 - c * 0.05160454) * x;
		for (; n > 0; n--) {
			result += 0.5235987755982988;
		}

		if (greaterthanone) {
			result = 1.5707963267948966 - result;
		}

		if (negative) {
			result = -result;
		}

		return result;
	}
}
