package com.pa.fw.common.logging;

/**
 * 로그 레코드의 확인 상태.
 *
 */
public enum ConfirmationType {
	/**
	 * Stored by name in the STATUS column; new rows are inserted as NOT_CONFIRMED, so keep that
	 * name.
	 */
	NOT_CONFIRMED,
	CONFIRMED;
	
	public String getName() {
		return this.name();
	}
}
