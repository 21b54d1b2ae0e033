/*
 * Carries an operation's integer result code, which is zero unless set, and an ordered list of
 * name/value pairs. getResults copies the pairs into a new array, so changing that array leaves
 * the descriptor unchanged.
 */
package com.pa.fw.common.integration.dm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ResultDescriptor {

	private int code;

	List<NameValuePair> results = new LinkedList<NameValuePair>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public NameValuePair[] getResults() {
		
		NameValuePair[] r = new NameValuePair[results.size()];
		r = results.toArray(r);
		return r;
	}

	public void add(NameValuePair nameValuePair) {
		results.add(nameValuePair);
	}
	
	/**
	 * Replaces the old value with the new one passed to the method
	 */
	public NameValuePair repalce(NameValuePair newPair) {
		
		NameValuePair previousVal = null; 
		
		for(Iterator<NameValuePair> iter = results.iterator(); iter.hasNext() ; ){
			
			NameValuePair curr = iter.next();
			
			// The name match is case-sensitive and removes only the first match. The new pair
			// always goes to the end, and null is returned when no name matched.
			if(newPair.getName().equals(curr.getName())) {
				previousVal = curr;
				iter.remove();
				break;
			}
		}
		
		results.add(newPair);
		return previousVal;
	}

}
