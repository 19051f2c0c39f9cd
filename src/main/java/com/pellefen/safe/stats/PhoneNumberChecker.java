/*
 * Accepts digit strings with an optional leading and trailing asterisk; for example, "*123*"
 * passes and "1*2" fails.
 */
package com.pellefen.safe.stats;

import java.util.regex.Pattern;

public class PhoneNumberChecker {
public static boolean isValid(String number){
	
	Pattern pattern = Pattern.compile("(\\*)?[0-9]*(\\*)?");
	return pattern.matcher(number).matches();
}
}
