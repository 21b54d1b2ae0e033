package com.pa.fw.common.dm.sorting;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class represent a current sorting method. It is used to keep the sorting choice and
 * allows working with entity id variables.
 *  
 */
public interface OrderByClause extends Serializable {

    /**
     *  In queries in which the root entity is joined as a child entity, we use an id variable to
     *  indicate this joined entity. Each entity (including the root) occurs only once in a sorter 
     *  in order to make this idVar unambiguous.
     * 
     * @param entityName
     * @param entityIdVar
     */
    void setEntityIdVar(String entityName, String entityIdVar);

    /**
     * @return This sorter's first element
     */
    OrderByElement getFirstElement();

    
    /**
     * @return This sorter's elements
     */
    List<OrderByElement> getElements();
    
    /**
     * Adds an ascending order by expression, interpreted as an expression on the results entity , as given in the query.
     * Entity should look as: 'myEntity', while expression should be in the form of 'x.name' or
     * 'COALESCE(myEntity.subEntitiesCollection.name, '')', where 'x' and 'name' are expected to be found 
     * in the entity 'myEntity'.
     * 
     * 
     * @param expression a partial field name or a selector expression on the given entity
     * @deprecated use {@link #addElement(String, OrderingType)}
     */
    @Deprecated
    void addElement(String expression);
    
    
    /**
     * Adds an order by expression, interpreted as an expression on the results entity, as given in the query.
     * Entity should look as: 'myEntity', while expression should be in the form of 'x.name' or
     * 'COALESCE(myEntity.subEntitiesCollection.name, '')', where 'x' and 'name' are expected to be found 
     * in the entity 'myEntity'.
     * 
     * 
     * @param expression a partial field name or a selector expression on the given entity
     * @param ordering ascending / descending order by, must be non null. 
     */
    void addElement(String expression, OrderingType ordering);
    
    /**
     * Adds an ascending function expression.
     * @param entity the entity of the requested order by expression
     * @param expression A function expression whose first parameter is an entity field name/selector expression. 
     */
    void addFunctionElement(String entity, String expression);
    
    /**
     * Adds a function expression with the given ordering.
     *  
     * @param entity the entity of the requested order by expression
     * @param expression A function expression whose first parameter is an entity field name/selector expression 
     * @param ordering ascending / descending order by 
     */
    void addFunctionElement(String entity, String expression, OrderingType ordering);
    
    /**
     * Adds a non case-sensitive element, if field type is String, else adds the given element. 
     *  
     * @param expression A function expression whose first parameter is an entity field name/selector expression 
     * @param ordering ascending / descending order by 
     * @param elementType The elementType is to know which re-write actions have to be take in relation with the type of the expression 
     */
    void addElement(String expression, OrderingType ordering, Class<?> elementType);
    
    /**
     * Adds an ascending non case-sensitive element if field type is String, else adds the given element. 
     * @param expression A function expression whose first parameter is an entity field name/selector expression 
     * @param elementType The elementType is to know which re-write actions have to be take in relation with the type of the expression 
     */
    void addElement(String expression, Class<?> elementType);
    
    /**
     * @return All entity names currently stored in this <code>OrderByClause</code>, as an <code>Iterator</code> 
     */
    Iterator<String> getEntitiesIterator();
    
    /**
     * @return All entity names currently stored in this <code>OrderByClause</code>, as a <code>Set</code> 
     */
    Set<String> getEntitiesSet();
    
    
    /**
     * Builds a 'ORDER BY' clause, which contains all the requested sorting elements, which were inserted
     * to this <code>OrderByClause</code>
     * 
     * @return 'ORDER BY' clause with the sorting elements, or "" if no sorting elements were set.
     */
    String buildClause();

    /**
     * Builds a , - seperated list of the order by elements terms.
     * 
     * This method is intended for use by queries which append order by elements to a query which has select elements, and thus already has an ORDER BY 
     * clause which should not be destroyed.
     * 
     * @return a , - separated list of order by elements terms, or "" if  no sorting elements were set.
     */
    String addClause();
    
    /**
     * Clears all the elements inside this OrderByClause, so it can be reused.
     */
    void reset();
}
