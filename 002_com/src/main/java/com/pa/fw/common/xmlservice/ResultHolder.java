/*
 * Mutable bean that Digester rules fill with an int status, which defaults to 0, and an arbitrary
 * result object.
 */
package com.pa.fw.common.xmlservice;

public class ResultHolder {
	private int status;
	private Object result;

	public ResultHolder() {
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object params) {
		this.result = params;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
