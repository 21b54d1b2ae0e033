/*
 * One sort term; buildOrderByElement appends it to a shared builder, with the entity's id variable
 * in place of its name.
 */
package com.pa.fw.common.dm.sorting;

import java.io.Serializable;

public interface OrderByElement extends Serializable {

	public String getEntityName();
	public void setEntityName (String entityName) ;
	public String getExpression();
	public void setExpression (String expression);
	
	public OrderingType getOrderingType();
	public void setOrderingType (OrderingType orderingType);
	
	void buildOrderByElement(String entityIdVar, StringBuilder builder);
}
