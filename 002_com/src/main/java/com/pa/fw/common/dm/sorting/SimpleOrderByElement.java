package com.pa.fw.common.dm.sorting;

import java.util.regex.Matcher;

public class SimpleOrderByElement extends AbstractOrderByElement {

	private static final long serialVersionUID = -692330762203084097L;
	
	public SimpleOrderByElement(String entityName, String expression, OrderingType orderingType) {
		super(entityName, expression, orderingType);
	}

	public SimpleOrderByElement() {
		this(null, null, null);
	}
	
	// ======================== METHODS

	public void buildOrderByElement(String entityIdVar, StringBuilder builder) {
		
		String collapedExpr;
		
		// The plain branch removes all whitespace and replaces the first "entity." with the id
		// var: "person . name" with id var "p" gives " p.name ".
		if(!isFunction) {
			Matcher m = whitespacesRemovalPrecompiledPattern.matcher(expression); 
			collapedExpr = m.replaceAll("");
			collapedExpr = collapedExpr.replaceFirst(entityName + "\\.", entityIdVar + "."); // It is supposed that users wrote the expression according to the needed EJBQL format, that is and expression starts with the query's root entity.variableName.
			// The padding spaces keep the term apart from " ORDER BY " and the commas.
			builder.append(' ').append(collapedExpr).append(' ');
		}
		else {
			// The function branch collapses whitespace runs and replaces the entity name after the
			// first "(": "COALESCE( person.name, '')" gives "COALESCE( p.name, '')".
			builder.append(buildFunctionExpression(entityIdVar));
		}
		
		if(orderingType == OrderingType.DESCENDING) {
			builder.append(' ').append(orderingType.getAsEJB3QL());
		}
	}
}
