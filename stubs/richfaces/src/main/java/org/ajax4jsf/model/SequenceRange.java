/*
 * Stand-in for the Ajax4jsf class org.ajax4jsf.model.SequenceRange, written for this project
 * because no public registry serves RichFaces 3.3.
 */
package org.ajax4jsf.model;

/**
 * A run of rows: the index of the first row and how many rows follow it (0 meaning all the rest).
 */
public class SequenceRange implements Range {

	private final int firstRow;

	private final int rows;

	public SequenceRange(int firstRow, int rows) {
		this.firstRow = firstRow;
		this.rows = rows;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getRows() {
		return rows;
	}
}
