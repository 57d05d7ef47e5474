/*
 * Validates registration fields with null checks, a trim and two precompiled regular expressions;
 * each method stands alone.
 */
package com.garvavia.utils;

import java.util.regex.Pattern;

/**
 * Checks of the registration form. Each returns false for the case its caller refuses with a
 * toast: a malformed e-mail, an empty nickname, a password of the wrong form, two different
 * passwords. Callers pass trimmed text; null is refused everywhere.
 */
public class RegisterInfoCheck {
	/**
	 * name@domain.tld: one @, a dot in the domain, no spaces. RegisterActivity puts the address
	 * into the URL without encoding it, so '+', '%' and '&' are refused too.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 6 to 16 printable ASCII characters, no spaces. */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** Any nickname that is not blank. */
	public static boolean isNickname(String nickname) {
		// Trimming here makes "   " fail even if the caller did not trim.
		return nickname != null && nickname.trim().length() > 0;
	}

	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isPasswordEqual(String password, String repassword) {
		// A null repassword fails through equals, so two nulls never count as equal.
		return password != null && password.equals(repassword);
	}
}
