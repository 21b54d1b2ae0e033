package com.pa.fw.common.profile.dm;

/**
 * Stored by name in PROFILE_STATUS, so renaming a constant breaks existing rows.
 */
public enum ProfileStatus {
	SYNCRONIZED,	//Profile contains favorite
	CALCULATE_FAVORITES//Profile lacks favorite, favorites need to be calculated
}
