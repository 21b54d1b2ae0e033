package com.pa.fw.client;

/**
 * Empty enum to be used along with the SelectOneMenu component.
 * It has a single EMPTY value which can be used to represent a value that is different from all the other ones
 * of a given list
 */
public enum EmptyType {
    /**
     * Being a distinct type, EMPTY never equals a constant of any other enum.
     */
    EMPTY;
}
