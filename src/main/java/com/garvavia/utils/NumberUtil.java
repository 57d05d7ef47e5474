package com.garvavia.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
	
	/**
	 * 将10000单位改为万
	 * @param weightTypeUnit
	 * @return
	 */
	public static String changeUnit(String weightTypeUnit){
		String str = "";
		//1至少一个整数。2.保留一位小数3.标识以万为单位
		DecimalFormat df = new DecimalFormat("##0.0");
		// A non-numeric or null input throws. Example: "12345" becomes 1.2345 and formats as
		// "1.2", and "3000" gives "0.3".
		double dTry = Double.parseDouble(weightTypeUnit);
		double dTry1 = dTry * 0.0001;
		str = df.format(dTry1);
		return str;
	}
	
	/**
	 * 判断是否为手机号码
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {  
		   Pattern p = Pattern.compile("^1[3|4|5|7|8]\\d{9}$");
		   Matcher m = p.matcher(mobiles);
		   return m.matches();
	}  

	/**
	 * Converts seconds to mm:ss, for example 125 gives "02:05". Minutes are not capped at 59, so
	 * 3725 gives "62:05".
	 */
	public static String toTime(int timeRemaining) {
		int minute = timeRemaining / 60;
		int second = timeRemaining % 60;
		String mm = null;
		String ss = null;
		if (minute < 10) {
			mm = "0" + minute;
		} else {
			mm = minute + "";
		}
		if (second < 10) {
			ss = "0" + second;
		} else {
			ss = second + "";
		}
		return mm + ":" + ss;

	}

	
	
}
