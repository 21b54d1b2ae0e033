package com.pa.fw.client.cleanup;

/**
 * Enumeration for the mapping type we might want to use.<p/>
 * @see @link {@link ViewMapping}, {@link ViewMappings}
 */
public enum MappingType {
	
	/**
	 * REGEXP mappings are compiled to a Pattern and must match the whole view id.
	 */
	REGEXP,
	/**
	 * SIMPLE mappings match only when the view id is equal to the mapped view.
	 */
	SIMPLE;
	
}
