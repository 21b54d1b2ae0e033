/*
 * Tree calls isChildOf with the candidate parent first and the candidate child second.
 */
package com.pa.util.tree;

public interface TreeStrategy<T> {
    boolean isChildOf(T parent, T child);
}
