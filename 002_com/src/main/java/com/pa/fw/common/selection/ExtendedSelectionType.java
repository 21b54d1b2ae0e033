package com.pa.fw.common.selection;

/**
 * What each value means depends on whether the selection holds servers or other entries.
 */
public enum ExtendedSelectionType {

	/**
	 * For servers: None Excluded , all servers included. For others: None
	 * included
	 */
	NONE, /**
			 * For servers: All Included. For others: All included
			 */
	ALL, /**
			 * For servers: Included servers/server groups, for others:
			 * Included ones
			 */
	SELECTED, /**
			 * For servers: Excluded servers/server groups, for others: Custom
			 * query
			 */
	CUSTOM;
}
