/*
 * Stand-in for the Ajax4jsf class org.ajax4jsf.model.Range, written for this project because no
 * public registry serves RichFaces 3.3.
 */
package org.ajax4jsf.model;

/**
 * The part of a data model's rows that a component asks an {@link ExtendedDataModel} to walk.
 */
public interface Range {
}
