package com.pa.util.pattern;

import java.util.regex.Pattern;

/**
 * Contains logic that builds common Regex patterns (Email/Image etc.)
 *
 */
public class CommonRegex {

	/**
	 * Compiled email pattern.
	 */
	public static final Pattern EMAIL_PATTERN =	Pattern.compile("[A-Z0-9\\!\\#\\$\\%\\&\\'\\*\\+\\-\\/\\=\\?\\^\\_\\`\\{\\|\\}\\~\\.]+@([A-Z0-9-]+\\.)+[A-Z]+", Pattern.CASE_INSENSITIVE);
	
	/**
	 * The image pattern: up to 500 characters followed by a jpg, png, gif or bmp extension.
	 */
	public static final String IMAGE_PATTERN_STR = "[\\w\\W]{1,500}\\.([Jj][pP][gG]|[Pp][Nn][Gg]|[Gg][Ii][Ff]|[Bb][Mm][Pp])";

	/**
	 * Compiled image pattern.
	 */
	public static final Pattern IMAGE_PATTERN = Pattern.compile(IMAGE_PATTERN_STR, Pattern.CASE_INSENSITIVE);
}
