/*
 * An empty class with no fields, methods or base type beyond Object.
 */
package com.pa.fw.server.property.dao;

public class PropertyDaoImpl {
	
}
