package com.welrizo.esg.server.util;

import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.log4j.Logger;

public class ConfigUtil implements ConfigConstants {
    
    /**
     * Convert a string to a boolean. Strings "enable" and "yes" will be
     * converted to "true", otherwize "false".
     * 
     * @param str
     * 
     * @return
     */
    public static boolean stringToBoolean(String str) {
        boolean result = false;
        // "enable" matches in any case but "yes" must be lower-case, so "ENABLE" gives true and
        // "YES" gives false; null gives false.
        if (str != null && (str.equalsIgnoreCase("enable") || str.equals("yes"))) {
            result = true;
        }
        return result;
    }

    /**
     * Return "enable" when param input is "true", or "disable" for "false".
     * 
     * @param input
     * 
     * @return
     */
    public static String booleanToString(boolean input) {
        String result = "enable";
        if (!input) {
            result = "disable";
        }
        return result;
    }

    /**
     * Parser the string to a list object. Elements of the String are separated
     * by a semicolon.
     * 
     * @param str
     *            The String to parser to list.
     * @return the list contains the element splited by delimiter from the
     *         string(param).
     */
    public static List<String> stringToList(String str) {
        ArrayList<String> list = new ArrayList<String>();
        if (str != null) {
            // String.split drops trailing empty parts but keeps inner ones, so "a;b;" gives [a,
            // b], "a;;b" gives [a, , b], and "" gives a list holding one empty string.
            String[] strs = str.split(";");
            if (strs != null && strs.length > 0) {
                for (String temp : strs) {
                    list.add(temp);
                }
            }
        }
        return list;
    }

    /**
     * Parses the form written by addrssListToString: entries split by ";", fields by ":". Entries
     * that do not split into exactly four fields are skipped without notice.
     */
    public static List<Address> stringToAddrssList(String str) {
        ArrayList<Address> list = new ArrayList<Address>();
        if (str != null) {
            String[] strs = str.split(";");
            if (strs != null && strs.length > 0) {
                for (String temp : strs) {
                    if (temp != null) {
                        String[] strs1 = temp.split(":");
                        if ((strs1 != null) && (strs1.length == 4)) {
                            // The field order mirrors addrssListToString: 0 is the host, 1 the
                            // port, 2 the preference and 3 the MX sign. For example,
                            // "mx.example:25:10:1" gives host "mx.example", port "25", preference
                            // "10" and sign "1".
                            Address tmpAdd = new Address(strs1[0], strs1[1], strs1[3]);
                            tmpAdd.setPreference(strs1[2]);
                            list.add(tmpAdd);
                            
                        }
                    }
                }
            }
        }
        return list;
    }
    
    public static String addrssListToString(List<Address> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Address addr = list.get(i);
                // A null entry writes nothing but still gets its separator, so [a, null, b]
                // becomes "a;;b". Reading that back skips the empty entry.
                if (addr != null) {                    
                    builder.append(addr.getHostNameIp() + ":");
                    builder.append(addr.getPort() + ":");
                    builder.append(addr.getPreference() + ":");
                    builder.append(addr.getMXSign());
                    
                }
                if (i < list.size() - 1) {
                    builder.append(";");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns the integer part of the id as text, and "0" for null or zero. For example, 12345.67
     * gives "12345". Either logger may be null, and each is used only when given.
     */
    public static String getDlpTransactionIdStrByBigDecimal(BigDecimal dlpTransactionId, Logger logger, Log log) {
        String dlpTransIdStr = "0";
        if (dlpTransactionId == null) {
            return dlpTransIdStr;
        }

        // compareTo ignores scale, so 0.00 counts as zero here, where equals would not.
        int compareToZero = dlpTransactionId.compareTo(new BigDecimal("0"));
        if (logger != null) {
            logger.info("getMessageRecordListByMessageId() dlpTransactionId.compareTo(0) = " + compareToZero);
        }
        if (log != null) {
            log.info("getMessageRecordListByMessageId() dlpTransactionId.compareTo(0) = " + compareToZero);
        }

        if (compareToZero == 0) {
            dlpTransIdStr = "0";
        } else {
            dlpTransIdStr = dlpTransactionId.toPlainString();

            if (logger != null) {
                logger.info("getMessageRecordListByMessageId() dlpTransIdStr = " + dlpTransIdStr);
            }
            if (log != null) {
                log.info("getMessageRecordListByMessageId() dlpTransIdStr = " + dlpTransIdStr);
            }

            // keep only the integer part
            int dotIndex = dlpTransIdStr.indexOf(".");
            if (dotIndex != -1) {
                // This cuts the text at the dot rather than rounding, so 7.9 gives "7" and -7.9
                // gives "-7".
                dlpTransIdStr = dlpTransIdStr.substring(0, dotIndex);
            }
        }

        if (logger != null) {
            logger.info("again getMessageRecordListByMessageId() dlpTransIdStr = " + dlpTransIdStr);
        }
        if (log != null) {
            log.info("again getMessageRecordListByMessageId() dlpTransIdStr = " + dlpTransIdStr);
        }

        return dlpTransIdStr;
    }

    /**
     * Convert a list to a string. Each element in the list will be separated by a
     * semicolon in the string.
     * 
     * @param list
     * @return the string contains the list of elements. The letters of the
     *         elements are seperated by the semicolon.
     */
    public static String listToString(List<String> list) {
        StringBuilder str = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                str.append(list.get(i));
                if (i < list.size() - 1) {
                    str.append(";");
                }
            }
        }
        return str.toString();
    }

    /**
     * Copy elements from one source list to a target list. All elements in the
     * source list will be added to the target list.
     * 
     * @param <T>
     * @param source
     * @param des
     */
    public static <T> void copyList(List<T> source, List<T> des) {
        // Both lists must be non-null. Elements are appended in order after whatever des already
        // holds.
        for (int i = 0; i < source.size(); i++) {
            des.add(source.get(i));
        }
    }

    public static void putValueToHashMap(Map<String, String> map, String key, String value) {
        // A null key or value leaves the map unchanged, so an existing entry is neither
        // overwritten nor removed.
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    public static int stringToInt(String[] arr, String str) {
        // Returns the index of the first equal element, or 0 when none matches. A miss therefore
        // cannot be told from a match at index 0. Elements of arr must be non-null.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(str)) {
                return i;
            }
        }
        return 0;
    }
    
    public static long stringToLong(String str) {
        long result = 0;
        // Null or blank input gives 0. The text is not trimmed before parsing, so " 5" throws
        // NumberFormatException.
        if (str != null && !str.trim().equals("")) {
            result = Long.parseLong(str);
        }
        
        return result;
    }
    
    public static int stringToInt(String str) {
        int result = 0;
        // Same rule as stringToLong: blank gives 0, and padded digits throw.
        if (str != null && !str.trim().equals("")) {
            result = Integer.parseInt(str);
        }
        
        return result;
    }
    
    public static boolean containInArray(int[] array, int value) {
        boolean result = false;
        // A null array contains nothing, so the result is false.
        if (array != null) {
            for (int num : array) {
                if (value == num) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
