package com.garvavia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void showsTenThousandsWithAnIntegerDigit() {
		assertEquals("1.2", NumberUtil.changeUnit("12345"));
		assertEquals("0.3", NumberUtil.changeUnit("3000"));
	}
}
