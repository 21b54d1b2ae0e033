/*
 * Two small helpers: a greeting that rejects null or blank names, and int addition.
 */
package com.welrizo.esg.demo;

public class CoberturaDemo {

	public String provideYourName(String name) {
        // Trimming makes whitespace-only input count as blank, while the greeting uses the
        // untrimmed name.
        if (name == null || "".equals(name.trim())) {
            return "Please input your title";
        }
        else {
            return "Welcome " + name;
        }
    }
    
    /**
     * Plain int addition, so sums past Integer.MAX_VALUE wrap around to negative values.
     */
    public int add(int left, int right) {
        return left + right;
    }
}
