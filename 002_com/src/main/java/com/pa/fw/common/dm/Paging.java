package com.pa.fw.common.dm;

import java.io.Serializable;

/**
 * One page of a list: the index of its first row and the number of rows in it.
 */
public class Paging implements Serializable {
	private static final long serialVersionUID = -4468217446010938262L;

	private final long firstRow;
	private final int pageSize;

	public Paging(long firstRow, int pageSize) {
		this.firstRow = firstRow;
		this.pageSize = pageSize;
	}

	public long getFirstRow() {
		return firstRow;
	}

	public int getPageSize() {
		return pageSize;
	}
}
