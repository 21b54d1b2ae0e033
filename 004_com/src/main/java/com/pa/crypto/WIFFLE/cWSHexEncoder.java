package com.pa.crypto.WIFFLE;

import java.util.HashMap;
import java.util.Map;

/** Utility class to encode/decode data using a hex string representation. */
public class cWSHexEncoder
{
  // Hex digits in lower and upper case, indexed by nibble value
  private static char[] hexCharsLC = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
  private static char[] hexCharsUC = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  private static Map    hexMap = new HashMap();
    
  /**
   * Decoding accepts both upper and lower case. Digits 0-9 are the same in both arrays, so they
   * are added only once.
   */
  static
  {
    // Initialize a map of [ char -- nibble value ]
    // for both upper and lowercase A-F
    for (int index = 0; index < hexCharsLC.length; index++)
    {
      hexMap.put(new Character(hexCharsLC[index]), new Integer(index));
      
      if (hexCharsLC[index] != hexCharsUC[index])
      {
        hexMap.put(new Character(hexCharsUC[index]), new Integer(index));
      }
    }
  }
  
  /**
   * Encode a byte array as a hex string.
   * 
   * @param data the byte array to encode
   * @param lowerCase Set to true for lower case 'a' - 'f', false for upper case.
   * @return A hex string representing the input byte array
   */
  public static String encode(byte[] data, boolean lowerCase)
  {
    StringBuffer output = new StringBuffer();
    char[]       hexChars;
    
    if (lowerCase)
    {
      hexChars = hexCharsLC;
    }
    else
    {
      hexChars = hexCharsUC;
    }
    
    for (int index = 0; index < data.length; index++)
    {
      // The mask removes the sign-extension bits of negative bytes. For example, (byte) 0xA5 is
      // -91; shifted right by 4 that is -6, and -6 & 0xf is 10, giving 'a'.
      int firstNibble  = (data[index] >> 4) & 0xf;
      int secondNibble = data[index] & 0xf;
      
      output.append(hexChars[firstNibble]);
      output.append(hexChars[secondNibble]);
    }
    
    return output.toString();
  }
  
  /**
   * Decode hex characters in the input string, returning
   * a byte array with two hex characters represented as one
   * byte.
   * <p>
   * For example, the input value "006a517f" would return 
   * a byte array with four bytes.
   * <ul>
   * <li>0x00<li/>
   * <li>0x6a<li/>
   * <li>0x51<li/>
   * <li>0x7f<li/>
   * </ul>
   * 
   * @param hexString String containing hex characters to decode
   * @return All hex characters in hexString represented as a byte array
   */
  public static byte[] decode(String hexString)
  {
    // The input length must be even: an odd length throws ArrayIndexOutOfBoundsException at
    // chars[index + 1].
    byte[]  output     = new byte[hexString.length() / 2];
    char[]  chars      = hexString.toCharArray();
    int     byteIndex  = 0;
    
    for (int index = 0; index < chars.length; index += 2)
    {
      int firstNibble  = getNibbleForChar(chars[index]);
      int secondNibble = getNibbleForChar(chars[index + 1]);
      
      // For example, "6a" gives (6 << 4) | 10 = 106 = 0x6a.
      output[byteIndex++] = (byte)((firstNibble << 4) | secondNibble); 
    }
      
    return output;
  }
  
  /**
   * Reference the hex map for the value associated with the given
   * character.
   * 
   * @param hexChar Character representing one nibble (4 bits)
   * @return Integer value associated with the given character
   */
  private static int getNibbleForChar(char hexChar)
  {
    // A character that is not a hex digit gets null from the map and throws NullPointerException
    // here.
    return   ((Integer)hexMap.get(new Character(hexChar))).intValue();
  }
}
