/*
 * Holds one MX entry, a priority and a record string, and orders entries by priority alone, lowest
 * first.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

/**
 * Data Transfer Object to model the TRITON DomainMx object
 * 
 */

public class HybridDomainMxDTO extends BaseCloneableDTO 
implements Comparable<HybridDomainMxDTO>  {
	
	/**
	 * Stays -1 until set, which sorts before any non-negative priority.
	 */
	private int mxPriority = -1;
	private String mxRecord = "";
	
	/*-------------------------------------------
	 * GET/SET follow
	 *-------------------------------------------*/
	public int getMxPriority() {
		return mxPriority;
	}
	public void setMxPriority(int mxPriority) {
		this.mxPriority = mxPriority;
	}
	public String getMxRecord() {
		return mxRecord;
	}
	public void setMxRecord(String mxRecord) {
		this.mxRecord = mxRecord;
	}

	/*-------------------------------------------
	 * Abstract Method follow
	 *-------------------------------------------*/
	@Override
	public Object clone() throws CloneNotSupportedException{
		return null;
	}
	
	@Override
	public int compareTo(HybridDomainMxDTO arg0) {
		// Compares priorities numerically without subtraction, so 10 against 20 gives -1; entries
		// with equal priority compare as 0 whatever their records.
		if (this.getMxPriority() > arg0.getMxPriority())
			return 1;
		else if (this.getMxPriority() == arg0.getMxPriority())
			return 0;
		else
			return -1;		 
	}
	
}
