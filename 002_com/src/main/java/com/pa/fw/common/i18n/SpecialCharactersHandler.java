/*
 * Builds a lookup from characters to two-character regex classes out of pairs of hexadecimal
 * character codes, then uses it to rewrite a string so each mapped character matches itself or its
 * partner. The hex map must be set before the first getSpecialCharactersToRegexMapping or handle
 * call, because the lookup is built once and never rebuilt.
 */
package com.pa.fw.common.i18n;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Maps special characters to regex character classes that match them together with their paired character
 */
public class SpecialCharactersHandler {
	
	private Map<String, String> specialCharacterHexaMapping;
	private Map<Character, String> specialCharactersToRegexMapping;
	
	/**
	 * Built lazily on the first call; with no hex map set, the result stays an empty map.
	 */
	public Map<Character, String> getSpecialCharactersToRegexMapping() {
		if (specialCharactersToRegexMapping == null) {
			specialCharactersToRegexMapping = new HashMap<Character, String>();
			char[] chars = new char[] { '[', 'a', 'A', ']' };
			if (specialCharacterHexaMapping != null) {
				Iterator<Entry<String, String>> it = specialCharacterHexaMapping.entrySet().iterator();

				while (it.hasNext()) {
					Entry<String, String> e = it.next();
					// Key and value are parsed as base-16 codes and cast to char, so an entry X→Y
					// yields "[XY]" for both X and Y; a non-hex string throws
					// NumberFormatException.
					char c1 = (char) Integer.parseInt(e.getKey(), 16);
					char c2 = (char) Integer.parseInt(e.getValue(), 16);
					chars[1] = c1;
					chars[2] = c2;
					// The chars array is reused, but each new String copies it, so earlier regex
					// values are unaffected.
					String regex = new String(chars);
					specialCharactersToRegexMapping.put(c1, regex);
					specialCharactersToRegexMapping.put(c2, regex);
				}
			}
		}
		return specialCharactersToRegexMapping;
	}

	public void setSpecialCharacterHexaMapping(
			Map<String, String> specialCharacterHexaMapping) {
		this.specialCharacterHexaMapping = specialCharacterHexaMapping;
	}
	
	/**
	 * Handle special characters according to specialCharactersToRegexMapping
	 * @param src - string to handle
	 * @return handled string
	 */
	public String handle(String src){
        StringBuilder regexBuilder = new StringBuilder();
        // src must be non-null; characters without a mapping are copied unchanged.
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String value = getSpecialCharactersToRegexMapping().get(c);
            if (value == null) {
                regexBuilder.append(c);
            } else {
                regexBuilder.append(value);
            }
        }
        return regexBuilder.toString();
	}
}
