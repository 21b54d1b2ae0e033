/*
 * Three filter display modes; each constant's toString returns text equal to its name().
 */
package com.welrizo.reporting.reporter.common.dto;

public enum FilterDisplayEnum {
	NONE  {
		public String toString()  { return "NONE"; }
	},
	SELECTION_TREE {
		public String toString()  { return "SELECTION_TREE"; }	
	},
	SEARCH_TREE{
		public String toString()  { return "SEARCH_TREE"; }	
	}
}
