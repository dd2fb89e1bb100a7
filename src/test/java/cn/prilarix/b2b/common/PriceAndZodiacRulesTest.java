package cn.prilarix.b2b.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prilarix.b2b.common.utils.DecimalUtils;
import cn.prilarix.b2b.common.utils.StringUtils2;
import cn.prilarix.b2b.common.utils.ZodiacUtils;

import org.junit.Test;

public class PriceAndZodiacRulesTest {
    @Test
    public void priceArithmeticIsDecimal() {
        assertEquals(0.3, DecimalUtils.add2(0.1, 0.2), 0.0);
        assertEquals(0.1, DecimalUtils.subtract2(1.0, 0.9), 0.0);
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
        assertFalse(StringUtils2.isBlankOrZero("0.0"));
    }

    @Test
    public void constellationChangesOnItsFirstDay() {
        assertEquals("双鱼座", ZodiacUtils.getZodiacSign(3, 20));
        assertEquals("白羊座", ZodiacUtils.getZodiacSign(3, 21));
        assertEquals("摩羯座", ZodiacUtils.getZodiacSign(1, 19));
        assertEquals("水瓶座", ZodiacUtils.getZodiacSign(1, 20));
        assertEquals("射手座", ZodiacUtils.getZodiacSign(12, 21));
        assertEquals("摩羯座", ZodiacUtils.getZodiacSign(12, 22));
        assertEquals("", ZodiacUtils.getZodiacSign(13, 1));
    }
}
