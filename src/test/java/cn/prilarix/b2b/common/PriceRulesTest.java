/*
 * Checks the price helpers. DecimalUtils must add, subtract and round in exact decimal terms and
 * reject a negative scale. StringUtils2 must format price strings for display and tell blank or
 * zero values apart.
 */
package cn.prilarix.b2b.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prilarix.b2b.common.utils.DecimalUtils;
import cn.prilarix.b2b.common.utils.StringUtils2;

import org.junit.Test;

public class PriceRulesTest {
    @Test
    public void priceArithmeticIsDecimal() {
        // With plain doubles, 0.1 + 0.2 is 0.30000000000000004 and 1.0 − 0.9 is
        // 0.09999999999999998, so a zero delta passes only if the helpers work in decimal; 2.345
        // must round up to 2.35.
        assertEquals(0.3, DecimalUtils.add(0.1, 0.2), 0.0);
        assertEquals(0.1, DecimalUtils.subtract(1.0, 0.9), 0.0);
        assertEquals(2.35, DecimalUtils.round(2.345, 2), 0.0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeScaleIsRejected() {
        DecimalUtils.round(1.0, -1);
    }

    @Test
    public void pricesShowWithoutTrailingZeros() {
        assertEquals("2.5", StringUtils2.toDisplayString("2.500"));
        assertEquals("3.14", StringUtils2.toDisplayString("3.14159"));
        assertEquals("10", StringUtils2.toDisplayString("10.00"));
        assertEquals("100", StringUtils2.toDisplayString("100"));
        assertEquals("", StringUtils2.toDisplayString(null));
        assertTrue(StringUtils2.isBlankOrZero(null));
        assertTrue(StringUtils2.isBlankOrZero("0"));
        // Only the exact string 0 counts as zero; 0.0 does not.
        assertFalse(StringUtils2.isBlankOrZero("0.0"));
    }
}
