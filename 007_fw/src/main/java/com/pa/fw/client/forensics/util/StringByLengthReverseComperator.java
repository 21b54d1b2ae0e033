package com.pa.fw.client.forensics.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders strings by length, longest first. A null string counts as empty.
 */
public class StringByLengthReverseComperator implements Comparator<String>, Serializable {

    private static final long serialVersionUID = 1L;

    public int compare(String s1, String s2) {
        int length1 = (s1 == null) ? 0 : s1.length();
        int length2 = (s2 == null) ? 0 : s2.length();
        return length2 - length1;
    }
}
