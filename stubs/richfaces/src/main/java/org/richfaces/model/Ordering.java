/*
 * Stand-in for the RichFaces class org.richfaces.model.Ordering, written for this project because
 * no public registry serves RichFaces 3.3.
 */
package org.richfaces.model;

/**
 * The direction in which a table column is sorted.
 */
public enum Ordering {
	ASCENDING,
	DESCENDING
}
