package com.pellefen.safe.stats;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberChecker {
public static boolean isValid(String number){
	
	boolean result = false;
	Pattern pattern = Pattern.compile("(\\*)?[0-9]*(\\*)?");
	Matcher matcher = pattern.matcher(number);
	result = matcher.matches();
	return result;
}
}
