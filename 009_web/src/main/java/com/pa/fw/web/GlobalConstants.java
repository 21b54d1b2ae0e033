/*
 * Declares an empty interface in the web package, with no constants or methods.
 */
package com.pa.fw.web;

public interface GlobalConstants {
}
