/*
 * Tests strings against fixed patterns with matches(), so each pattern must cover the entire
 * input.
 */
package com.telvonia.lfmf.util;

import java.util.regex.Pattern;

public class RegexUtils
{

	/**
	 * 判断字符串是否是数字
	 * 只是纯数字
	 */
	public static boolean isDigits(String decimalString)
	{
		// The * lets the empty string pass as digits.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		return pattern.matcher(decimalString).matches();
	}

	/**
	 * 判断字符串是否是十进制数（可带小数部分）
	 */
	public static boolean isDecimal(String decimalString)
	{
		// No sign and no leading zero except a lone 0: "10.5" and "0.25" pass, "01", "1." and "-3"
		// fail.
		Pattern pattern = Pattern.compile("([1-9]+[0-9]*|0)(\\.[\\d]+)?");
		return pattern.matcher(decimalString).matches();
	}

	/**
	 * 判断字符串是a-z,A-Z
	 */
	public static boolean isLetters(String str)
	{
		String regex = "^[A-Za-z]+$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}

	/**
	 * 判断字符串是A-Z
	 */
	public static boolean isUpperCase(String str)
	{
		String regex = "^[A-Z]+$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}

	/**
	 * 判断字符串是a-z
	 */
	public static boolean isLowerCase(String str)
	{
		String regex = "^[a-z]+$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}

	/**
	 * 判断字符串是a-zA-Z0-9
	 */
	public static boolean isAlphanumeric(String str)
	{
		String regex = "^[A-Za-z0-9]+$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}

	/**
	 * 判断字符串是a-z或A-Z或0-9或_
	 */
	public static boolean isWordChars(String str)
	{
		String regex = "^\\w+$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}

	/**
	 * 判断字符串是否符合用户名的规则	 
	 */
	public static boolean isUsername(String normalString)
	{
		// A letter then 5 to 17 word characters, so 6 to 18 characters in total.
		String regex = "^[a-zA-Z]\\w{5,17}$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(normalString).matches();
	}

	/**
	 * 判断字符串是否不含 %&',;=?$" 等字符
	 */
	public static boolean isSafeText(String str)
	{
		// \x22 is the double quote; the + means an empty string fails.
		String regex = "[^%&',;=?$\\x22]+";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}

	/**
	 * 判断字符串是否是中文
	 */
	public static boolean isChinese(String str){
		// {0,} lets the empty string pass.
		String regex = "^[\\u4e00-\\u9fa5]{0,}$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(str).matches();
	}
	/**
	 * 验证Email
	 */
	public static boolean isEmail(String email){
		// Only lowercase letters are allowed, so an address with capitals fails; the part after
		// the last matched dot takes 2 to 6 letters or dots.
		Pattern p = Pattern.compile("^([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$");
		return p.matcher(email).matches();
	}
	/**
	 * 验证身份证
	 */
	public static boolean isIdCard(String id_card){
		// Because matches() must cover the whole input, the alternation accepts exactly 15 digits
		// or exactly 18 digits, nothing else.
		Pattern p = Pattern.compile("^\\d{15}|\\d{18}$");
		return p.matcher(id_card).matches();
	}
	
}
