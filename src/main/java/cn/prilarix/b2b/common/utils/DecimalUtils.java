/*
 * Adds, subtracts and rounds doubles through BigDecimal values built from Double.toString, so 0.1
 * + 0.2 returns 0.3 rather than 0.30000000000000004.
 */
package cn.prilarix.b2b.common.utils;

import java.math.BigDecimal;

public class DecimalUtils {
	public static double add(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
	
	public static double round(Double v,int scale){
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		// Rounds half-up on the decimal string, so round(2.345, 2) gives 2.35; a null v throws
		// when it is unboxed.
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static double subtract(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
