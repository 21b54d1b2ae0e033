package com.pa.fw.common.dm.sorting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides abstract implementation to type of <code>OrderByElement</code>
 */
public abstract class AbstractOrderByElement implements OrderByElement {

	/**
	 *  Used to remove whitespaces from the selected expressions 
	 */
	protected static final Pattern whitespacesRemovalPrecompiledPattern = Pattern.compile("\\s") ;

	/**
	 *  Used to collapse sequence of whitespaces within the selected expressions 
	 */
	protected static final Pattern collapseWhitespacesPrecompiledPattern = Pattern.compile("\\s\\s*") ;

	/**
	 * The constructor overwrites this default, so the no-arg subclass constructors leave it null
	 * until setOrderingType. A null ordering builds like ascending, since only DESCENDING appends
	 * a keyword.
	 */
	protected OrderingType orderingType = OrderingType.ASCENDING;
	protected String entityName;
	protected String expression;
	
	/**
	 * Indicates that the selected expression is an expression in a jpql function
	 */
	protected boolean isFunction = false ;

	/**
	 * isFunction is not a parameter here; SimpleOrderByClauseImpl.addFunctionElement sets it after
	 * construction.
	 */
	protected AbstractOrderByElement(String entityName, String expression, OrderingType orderingType) {
		this.orderingType = orderingType;
		this.entityName = entityName;
		this.expression = expression;
	}
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public OrderingType getOrderingType() {
		return orderingType;
	}

	public void setOrderingType(OrderingType orderingType) {
		this.orderingType = orderingType;
	}

	/**
	 * The function form of the expression: whitespace runs are collapsed and the entity name is
	 * replaced after the first "(": "COALESCE( person.name, '')" gives "COALESCE( p.name, '')".
	 * Every occurrence after the first "(" is replaced.
	 */
	protected String buildFunctionExpression(String entityIdVar) {
		Matcher m = collapseWhitespacesPrecompiledPattern.matcher(expression.trim()); 
		String collapedExpr = m.replaceAll(" ");
		int open = collapedExpr.indexOf('(');
		if(open >= 0) {
			collapedExpr = collapedExpr.substring(0, open + 1) + collapedExpr.substring(open + 1).replaceAll("\\b"+entityName+"\\b", entityIdVar) ;
		}
		return collapedExpr;
	}
}
