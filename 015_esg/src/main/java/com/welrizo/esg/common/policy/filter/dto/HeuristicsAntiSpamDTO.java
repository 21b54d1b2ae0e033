/*
 * Settings of the heuristic anti-spam check: a level, a header-only switch and a fixed type name.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.constants.PolicyConstants;

public class HeuristicsAntiSpamDTO extends AntiSpamDTO {

	/**
	 * Index into PolicyConstants.HeuristicsLevels.
	 */
	private int level = PolicyConstants.MEDIUM;
	/**
	 * Scan the message header only.
	 */
	private boolean headerOnly;

	/**
	 * Always returns the same literal; no field or setter stands behind it.
	 */
	public String getType() {
		return "heuristics";
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isHeaderOnly() {
		return headerOnly;
	}

	public void setHeaderOnly(boolean headerOnly) {
		this.headerOnly = headerOnly;
	}

}
