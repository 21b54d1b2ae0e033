package com.welrizo.esg.shared.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to handle string related utility methods
 */
public class StringUtil {
  // Pattern for invalid characters in names
  private static final Pattern invalidNames = Pattern
      .compile("[`\\{\\}~!$%&@#.\"|<>\\\\^+=?/\\[\\];:,*\\t\\n\\x0B\\f\\r\\p{Cntrl}]+");

  // Pattern for invalid characters in description
  private static final Pattern invalidDescription = Pattern
      .compile("[*<>`{}~!$%&@#\"|\\\\^+=?/;:]+");

  // Pattern for invalid characters in email templates
  private static final Pattern invalidEmailTemplate = Pattern
      .compile("[*<>`{}~$#\"|\\\\^+;]+");

  // Pattern for filetext extensions.
  private static final Pattern invalidExtensionNames = Pattern
      .compile("[`\\{\\}~!$%&@#\"|<>\\\\^+=?/\\[\\];:,'*\\t\\n\\x0B\\f\\r\\p{Cntrl}]+");

  // Pattern for invalid characters in job names
  private static final Pattern invalidJobName = Pattern.compile("[<>'\"&/]+");

  // Pattern for invalid characters in report names
  private static final Pattern invalidRepotrName = Pattern.compile("[<>:'*?\"&/|\\\\]+");
  
  //Pattern for check invalid character in custom email address
  private static final Pattern invalidateCustomEmail = Pattern.compile("[<>&/]+");
  //Pattern for check invalid character in SMTP server name
  private static final Pattern invalidSMTPServerName = Pattern.compile("[-]+");

  /**
   * Validates the string
   *
   * @param myString Strings to be validated.
   * @return Return true if String is invalid.
   */
  public static boolean validateName(String myString) {
    // Check for the String "Default".
    if (myString != null && myString.equalsIgnoreCase("default")) {
      // "default" in any letter case counts as invalid, and this check runs before the null check.
      return true;
    }
    if (myString == null) {
      // Null counts as valid here. Every other validator in this class calls length() on its
      // argument and needs it non-null.
      return false;
    }
    // Check each character of the String
    for (int count = 0; count < myString.length(); count++) {
      // Get the current character
      String substring = myString.substring(count, count + 1);
      // Compare the character with the special characters
      Matcher myMatcher = invalidNames.matcher(substring);

      // Each validator tests one-character substrings, so the trailing "+" in the patterns never
      // matches more than one character. A true return means invalid.
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /**
   * validates the string without checking for specific "Default" string.
   *
   * @param myString string which need to be validated
   * @return Returns true if the string is invalid.
   */
  public static boolean validateNameWithoutDefault(String myString) {
    // Check each character of the String
    for (int count = 0; count < myString.length(); count++) {
      // Get the current character
      String substring = myString.substring(count, count + 1);
      // Compare the character with the special characters
      Matcher myMatcher = invalidNames.matcher(substring);

      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /**
   * Validates the Description
   *
   * @param myString Strings to be validated.
   * @return Return true if String is invalid.
   */
  public static boolean validateDescription(String myString) {

    // Check each character of the String
    for (int count = 0; count < myString.length(); count++) {
      // Get the current character
      String substring = myString.substring(count, count + 1);
      // Compare the character with the special characters
      Matcher myMatcher = invalidDescription.matcher(substring);

      // This set allows apostrophes, periods, commas and brackets, all of which names reject.
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /**
   * Validates the Email Template
   *
   * @param myString Strings to be validated.
   * @return Return true if String is invalid.
   */
  public static boolean validateEmailTemplate(String myString) {

    // Check each character of the String
    for (int count = 0; count < myString.length(); count++) {
      // Get the current character
      String substring = myString.substring(count, count + 1);
      // Compare the character with the special characters
      Matcher myMatcher = invalidEmailTemplate.matcher(substring);

      // Email templates additionally allow ! % & @ = ? / and :, which descriptions reject.
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /**
   * Validates the File type Extensions.
   *
   * @param myString Strings to be validated.
   * @return Return true if String is invalid.
   */
  public static boolean validateFileTypeExtensions(String myString) {
    // Check each character of the String
    for (int count = 0; count < myString.length(); count++) {
      // Get the current character
      String substring = myString.substring(count, count + 1);
      // Compare the character with the special characters
      Matcher myMatcher = invalidExtensionNames.matcher(substring);

      // The extension set rejects the apostrophe but not the period, while names reject the period
      // but allow the apostrophe.
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /**
   * Truncates the given string to the given length, ending it with "...".
   *
   * @param str String to be truncated
   * @param maxLength Length to be truncated to
   * @return Truncated string if length is more than the given size
   */
  public static String truncateString(String str, int maxLength) {
    // A longer string comes back exactly maxLength long, so maxLength must be at least 3 or
    // substring throws. Example: "abcdefghij" with 8 gives "abcde...".
    if (str.length() <= maxLength) {
      return str;
    } else {
      return str.substring(0, maxLength - 3) + "...";
    }
  }

  /**
   * truncate strings in list to given length
   *
   * @param paramList
   * @param maxLength
   * @return List of truncated strings
   */
  public static List<String> truncateStringsInList(List<String> paramList, int maxLength) {
    // Returns a new list and leaves the input unchanged. A null element throws.
    List<String> resultList = new ArrayList<String>();
    for (String str : paramList) {
      resultList.add(truncateString(str, maxLength));
    }
    return resultList;
  }

  /**
   * validate job name.
   *
   * @param myString String to validate
   * @return True if given string is invalid
   */
  public static boolean validateJobName(String myString) {
    for (int count = 0; count < myString.length(); count++) {
      String substring = myString.substring(count, count + 1);
      Matcher myMatcher = invalidJobName.matcher(substring);
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /**
   * validate report and snapshot names. &lt;&gt;:'*?"&amp;/|\ are the blocked characters.
   *
   * @param myString String that needs to be validated for report name
   * @return True if report name is not valid
   */
  public static boolean validateReportName(String myString) {
    for (int count = 0; count < myString.length(); count++) {
      String substring = myString.substring(count, count + 1);
      Matcher myMatcher = invalidRepotrName.matcher(substring);
      // Rejects < > : ' * ? " & / | and backslash.
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }
  /**
   * validate SMTP Server Name.
   *
   * @param myString String to validate
   * @return True if given string is invalid
   */
  public static boolean validateSMTPServerName(String myString) {
    for (int count = 0; count < myString.length(); count++) {
      String substring = myString.substring(count, count + 1);
      Matcher myMatcher = invalidSMTPServerName.matcher(substring);
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }
  /**
   * validate Custom Email.
   *
   * @param myString String that needs to be validated
   * @return True if Custom Email is not valid
   */
  public static boolean validateCustomEmail(String myString) {
    for (int count = 0; count < myString.length(); count++) {
      String substring = myString.substring(count, count + 1);
      Matcher myMatcher = invalidateCustomEmail.matcher(substring);
      if (myMatcher.find()) {
        // Character is invalid
        return true;
      }
    }
    return false;
  }

  /** Method to escape characters in a string for HTML output */
  public static String escapeToHTML(String s) {
    // Null becomes "" rather than "null".
    if (s == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '&':
          // Each character is escaped on its own, so existing entities are escaped again: "&lt;"
          // becomes "&amp;lt;".
          sb.append("&amp;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

}
