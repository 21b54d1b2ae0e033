/*
 * Checks a registration key by mapping each character to a 5-bit value and requiring the masked
 * sum of those values to match the value at the checksum position.
 */
package com.pa.utils.welrizo.subscription;

public class SubscriptionKeyValidator {

    private final static int REG_KEY_LENGTH = 16;
    private final static int CSUM_POS = 7;

    private static final String TEST_REG_KEY = "TEST";

    public static boolean validateKey(String partialKey) {
        if (partialKey == (null) || partialKey.length() == 0) {
            return true;
        }

        if (partialKey.equals(SubscriptionKeyValidator.TEST_REG_KEY)) {
            return true;
        }

        boolean isValidKey = true;
        char[] originalChars = partialKey.toCharArray();

        // Any length other than 16 or 18 skips decoding and returns false.
        if ((originalChars.length != REG_KEY_LENGTH) && (originalChars.length != REG_KEY_LENGTH + 2)) {
            isValidKey = false;
        }

        int i;
        int[] decodedKey = new int[originalChars.length];

        int csum = 0;
        if (isValidKey) {
            int duplicateCharsCount = 0;
            for (i = 0; (isValidKey && (i < originalChars.length)); i++) {
                char ch = originalChars[i];

                // The two characters after the first sixteen use only the letter mapping, so 'C'
                // becomes 2.
                if (i >= REG_KEY_LENGTH) {
                    decodedKey[i] = (char) (ch - 0x41);
                } else {
                    // A to V map to 0–21, and everything else is treated as a digit, so '0'
                    // becomes 22 and '9' becomes 31.
                    if ((ch >= 'A') && (ch <= 'V')) {
                        decodedKey[i] = (char) (ch - 0x41);
                    } else {
                        decodedKey[i] = (char) (0x16 + ch - 0x30);
                    }
                }

                if (!Character.isLetterOrDigit(ch)) {
                    isValidKey = false;
                }

                // Counts matches with the first character; a key made of one repeated character
                // fails.
                if (partialKey.charAt(0) == ch) {
                    duplicateCharsCount++;
                }

                // the checksum covers every decoded character except the checksum itself
                if (i != CSUM_POS) {
                    csum += decodedKey[i];
                }
            }

            if (duplicateCharsCount == partialKey.length()) {
                isValidKey = false;
            } else {
                // Keeps the low five bits, so a sum of 70 becomes 6, which must equal the decoded
                // checksum character.
                csum = csum & 0x1F;
                if (csum != decodedKey[CSUM_POS]) {
                    isValidKey = false;
                }
            }
        }
        return isValidKey;
    }

    public static void main(String args[]) throws Exception {
        boolean b  = validateKey("TSTBK64ADNQB32JM");
        System.out.println(b);
    }

}
