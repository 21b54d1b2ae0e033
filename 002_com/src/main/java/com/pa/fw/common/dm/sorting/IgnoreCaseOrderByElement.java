/*
 * Writes one ORDER BY term that sorts a plain expression by its upper-cased value, so letter case
 * does not affect the order. Function expressions use the inherited function form without UPPER.
 */
package com.pa.fw.common.dm.sorting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the ordering by expression ignore cases
 */
public class IgnoreCaseOrderByElement extends AbstractOrderByElement {

	private static final long serialVersionUID = -692330762203084097L;

	/**
	 * This hides the inherited pattern, which uses the same regex.
	 */
	private static final Pattern whitespacesRemovalPrecompiledPattern = Pattern.compile("\\s") ;

	public IgnoreCaseOrderByElement(String entityName, String expression, OrderingType orderingType) {
		super(entityName, expression, orderingType);
	}

	/**
	 * Fields stay null until set; doAddElement creates elements this way, then calls the setters.
	 */
	public IgnoreCaseOrderByElement() {
		this(null, null, null);
	}

	public void buildOrderByElement(String entityIdVar, StringBuilder builder) {
		
		String collapedExpr;

		if(!isFunction) {
			Matcher m = whitespacesRemovalPrecompiledPattern.matcher(expression); 
			collapedExpr = m.replaceAll("");
			// With entity person and variable p, " person . name" becomes "p.name", written as "
			// UPPER (p.name ) ".
			collapedExpr = collapedExpr.replaceFirst(entityName + "\\.", entityIdVar + ".");
			builder.append(" UPPER (").append(collapedExpr).append(" ) ");
		}
		else {
			builder.append(buildFunctionExpression(entityIdVar));
		}
		
		// Only DESCENDING appends a keyword, " DESC"; ascending relies on the default order.
		if(orderingType == OrderingType.DESCENDING) {
			builder.append(' ').append(orderingType.getAsEJB3QL());
		}
	}

}
