package com.pa.fw.common.dm.sorting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple, array based implementation of <code>OrderByClause</code> interface
 * The element class associated with each given element should correspond to the element class associated
 * with the element in the query.
 * 
 */
public class SimpleOrderByClauseImpl implements OrderByClause {
	
	/**
	 * Entries are checked in insertion order and the first matching key wins. Only String is
	 * registered, mapping to the case-insensitive element. The map is static, so it is shared by
	 * every instance.
	 */
	private static Map<Class<?>, Class<? extends OrderByElement>> TYPES = new LinkedHashMap<Class<?>, Class<? extends OrderByElement>>(5);
	
	static
	{
		TYPES.put(String.class, IgnoreCaseOrderByElement.class);		
		DEFAULT_ORDER_BY_ELEMENT_TYPE = SimpleOrderByElement.class;
	}
	
	
    /**
     * This is assigned in the static block above. Static initializers run in text order, so giving
     * this declaration an initializer would overwrite that value.
     */
    private static Class<? extends OrderByElement> DEFAULT_ORDER_BY_ELEMENT_TYPE; 
    
    
	/**
	 * Replaces any id var set before. The entity then appears in getEntitiesSet even if no element
	 * uses it.
	 */
	public void setEntityIdVar(String entityName, String entityIdVar) {
		idVars.put(entityName, entityIdVar);
	}

	private static final long serialVersionUID = -6246551156874110312L;
	
	public static final int DEFAULT_MAX_NUMBER_OF_ELEMENTS = 5;

	/**
	 * Sorting elements should appear in the clause in the same order they were inserted into this clause.<br>
	 * Using an ArrayList preserves this order
	 */
	private final List<OrderByElement> elements;
	
	/**
	 * Keys are the entities used by elements, and a value stays null until setEntityIdVar. Because
	 * this is a HashMap, entity iteration order is unspecified.
	 */
	private Map<String, String> idVars = new HashMap<String, String>(3);

	/**
	 * 
	 * @param maxNumberOfSupportedElements The initial capacity of the elements list.
	 */
	public SimpleOrderByClauseImpl(int maxNumberOfSupportedElements) {
		super();
		// This is an initial capacity only; more elements may still be added.
		elements = new ArrayList<OrderByElement>(maxNumberOfSupportedElements);
	}

	public SimpleOrderByClauseImpl() {
		this(DEFAULT_MAX_NUMBER_OF_ELEMENTS);
	}

	/**
	 * It's suggested to use addElement(String, OrderingType).
	 * Adds an ascending order by expression, interpreted as an expression on the results entity, as given in the query.
	 * Entity should look as: 'myEntity', while expression should be in the form of 'x.name' or
	 * 'COALESCE(myEntity.subEntitiesCollection.name, '')', where 'x' and 'name' are expected to be found 
	 * in the entity 'myEntity'.
	 * 
	 *  
	 * @param expr a partial field name or a selector expression on the given entity
	 */
	@Deprecated
	public void addElement(String expr) {
		addElement(expr, OrderingType.ASCENDING);
	}

	/**
	 * Adds a case-insensitive order by expression, interpreted as an expression on the results entity, as given in the query.
	 * Entity should look as: 'myEntity', while expression should be in the form of 'x.name' or
	 * 'COALESCE(myEntity.subEntitiesCollection.name, '')', where 'x' and 'name' are expected to be found 
	 * in the entity 'myEntity'.
	 * 
	 * 
	 * @param expr a partial field name or a selector expression on the given entity
	 * @param ordering Use OrderingType.ASCENDING for 'ASC' and OrderingType.DESCENDING for 'DESC' 
	 */
	@Deprecated
	public void addElement(String expr, OrderingType ordering) {
        // Always uses the case-insensitive element, whatever the expression's type, so every term
        // is wrapped in UPPER.
        doAddElement(expr, ordering, IgnoreCaseOrderByElement.class);
	}

	/**
	 * Adds an ascending function expression to the query.
	 * 
	 * @param entity the entity related to this expression - indicates the expressions entity parameter.
	 * @param expression a function expression on the given entity
	 */
	public void addFunctionElement(String entity, String expression) {
		addFunctionElement(entity, expression, OrderingType.ASCENDING);
	}

	/**
	 * Adds a function expression to the query.
	 * 
	 * @param entity the entity related to this expression.
	 * @param expression a function expression on the given entity
	 * @param ordering Use OrderingType.ASCENDING for 'ASC' and OrderingType.DESCENDING for 'DESC'; null means ascending
	 */
	public void addFunctionElement(String entity, String expression, OrderingType ordering) {
		if(entity == null || "".equals(entity)) {
			throw new IllegalArgumentException("EntityName is mandatory");
		}
		if(expression == null || "".equals(expression)) {
			throw new IllegalArgumentException("Expression is mandatory");
		}
		if (ordering == null) // defaults to ascending
        {
            ordering = OrderingType.ASCENDING;
        }
		AbstractOrderByElement element = new SimpleOrderByElement(entity, expression, ordering);
		// Set directly, since the constructor has no such parameter. It switches the element to
		// the function branch of buildOrderByElement, which keeps single spaces and applies no
		// UPPER.
		element.isFunction = true ;
		
		elements.add(element) ;
		// Registers the entity without overwriting an id var already set, so setEntityIdVar may
		// come before or after adding.
		if(!idVars.containsKey(entity)) {
			idVars.put(entity, null);
		}
	}

	public Iterator<String> getEntitiesIterator() {
		return idVars.keySet().iterator();
	}
	public Set<String> getEntitiesSet() {
		// A live key view of idVars: removing a name here also drops its id var.
		return idVars.keySet();
	}
	
	public String buildClause() {

		int numOfElements = elements.size();

		// An empty clause gives "", so callers can append the result unconditionally.
		if(numOfElements == 0) {
			return "";
		}

		/*
		 * Build the:
		 * ORDER BY e1.name ASC, e2.name DESC, ...
		 */
		StringBuilder result = new StringBuilder(85).append(" ORDER BY ");
		int currElementNum = 0;
		for (OrderByElement element : elements) {
			currElementNum++;
			// Null unless setEntityIdVar was called for this entity. With assertions disabled, the
			// element is built with the text "null" as its id var.
			String currentEntityIdVar = idVars.get(element.getEntityName());
			assert currentEntityIdVar != null : "No id variable was given to " + element.getEntityName();
			element.buildOrderByElement(currentEntityIdVar, result);
			
			// Commas go only between elements. Example with terms "person.name" and "person.age"
			// descending, both plain elements, and id var "p": " ORDER BY  p.name , p.age  DESC".
			if(currElementNum < numOfElements) {
				result.append(',');
			}
		}
		
		return result.toString();
	}

	public String addClause() {
		int numOfElements = elements.size();

		if(numOfElements == 0) {
			return "";
		}

		/*
		 * Build the:
		 * , e1.name ASC, e2.name DESC, ...
		 */
		StringBuilder result = new StringBuilder(85).append(", ");
		int currElementNum = 0;
		for (OrderByElement element : elements) {
			currElementNum++;
			String currentEntityIdVar = idVars.get(element.getEntityName());
			assert currentEntityIdVar != null : "No id variable was given to " + element.getEntityName();
			element.buildOrderByElement(currentEntityIdVar, result);
			
			if(currElementNum < numOfElements) {
				result.append(',');
			}
		}
		
		return result.toString();
	
	}
	public void reset() {
		elements.clear();
		// Id vars are cleared too, so setEntityIdVar must be called again after adding new
		// elements.
		idVars.clear();
	}

	public OrderByElement getFirstElement() {
		// Null when there are no elements.
		return (elements == null || elements.size() == 0) 
				? null
				: elements.get(0);
	}
	
	public List<OrderByElement> getElements() {
		// This is the live list: elements added through it bypass validation and idVars
		// registration.
		return this.elements;
	}
	
	/**
	 * Adds an order by element of the given element class. 
	 * The expression should be a legal EJBQL expression on the results entity, as given in the query
     * Entity should look as: 'myEntity', while expression should be in the form of 'x.name' or
     * 'COALESCE(myEntity.subEntitiesCollection.name, '')', where 'x' and 'name' are expected to be found 
     * in the entity 'myEntity'.
	 *  
	 * @param expression - the expression, specified in the format above
	 * @param ordering - the ordering; null means ascending
	 * @param orderByElementClass - The type of the OrderByElement to be added
	 */
	/*
	 *  Extract entity name from expression
	 */
	private void doAddElement(String expression, OrderingType ordering, Class<? extends OrderByElement> orderByElementClass)	 {
		// A null expression throws NullPointerException here. With assertions disabled, an
		// expression without a dot makes substring throw StringIndexOutOfBoundsException.
		assert expression.indexOf('.') != -1 : "expression must be in the form of 'entity.expr'";
		// The entity is the text before the first dot: "person.address.city" gives "person", and
		// ".name" gives "", which is rejected.
		String entityName = expression.substring(0, expression.indexOf('.'));

		 if(entityName == null || "".equals(entityName)) {
            throw new IllegalArgumentException("EntityName is mandatory");
        }
		 
		 if(expression == null || "".equals(expression)) {
	            throw new IllegalArgumentException("Expression is mandatory");
	     }
		 
		 
		 if (ordering == null) // if ordering has not been given, it means we should default to ascending
	        {
	            ordering = OrderingType.ASCENDING;
	        }
		 
		 		 
		 OrderByElement orderByElement = null;
		 
		 
		 try {
			// The element class needs an accessible no-arg constructor, and any failure is
			// rethrown as IllegalArgumentException.
			orderByElement = orderByElementClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to create instance ", e);
		}
		 
		// Set through setters because the no-arg constructor leaves all three fields null.
		orderByElement.setEntityName(entityName);
		orderByElement.setExpression(expression);
		orderByElement.setOrderingType(ordering);

		elements.add(orderByElement);

       if(!idVars.containsKey(entityName)) {
           idVars.put(entityName, null );
       }
		
	}

	/**
	 * Adds a non case-sensitive element, if field type is String, else adds the given element. 
     * 
     * @param expression The expression which we wish to order by
     * @param ordering : Use OrderingType.ASCENDING for 'ASC' and OrderingType.DESCENDING for 'DESC'
     * 
	 * @param elementType : The elementType is to know which re-write actions have to be take in relation with the type of the expression 

	 */
	public void addElement(String expression, OrderingType ordering, Class<?> elementType) {
		/*
		 * If the field type is from class String, 
		 * use IgnoreCase which makes the query be executed without setting importance to the case
		 */		
		Iterator<Map.Entry<Class<?>, Class<? extends OrderByElement>>> typeIter = TYPES.entrySet().iterator();
		while(typeIter.hasNext()) {
			Map.Entry<Class<?>, Class<? extends OrderByElement>> entry = typeIter.next();
			Class<?> currType = entry.getKey();
			// elementType must not be null. isAssignableFrom also matches subtypes of a key.
			if(currType.isAssignableFrom(elementType)) {
				doAddElement(expression, ordering, entry.getValue());
				return;
			}
		}
		
		// Types with no entry, such as numbers and dates, get the plain element without UPPER.
		doAddElement(expression, ordering, DEFAULT_ORDER_BY_ELEMENT_TYPE);
	}
	
	
	/**
	 * Adds an ascending non case-sensitive element if field type is String, else adds the given element. 
     * 
     * @param expression The expression which we wish to order by
     * 
	 * @param elementType : The elementType is to know which re-write actions have to be take in relation with the type of the expression 

	 */
	public void addElement(String expression, Class<?> elementType) {		
		addElement(expression, OrderingType.ASCENDING, elementType);
	}
	
}
