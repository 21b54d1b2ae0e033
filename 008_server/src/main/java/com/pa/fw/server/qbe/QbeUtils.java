package com.pa.fw.server.qbe;

import com.pa.fw.common.dm.qbe.QueryExample;
import com.pa.util.pattern.PatternConverter;
import com.pa.util.time.TimeUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * <p>
 * Utility class that converts query by example to JPQL.
 * <p>
 * This utility class is using a simple query by example - joins should be
 * added to the query manually outside of this class before a where clause is
 * translated to JPQL.
 * 
 * By using this class, you can find from JPQL all that wrapped object that
 * suits a given qbe.
 */
public class QbeUtils {

	/**
	 * A single counter shared by all calls names every bound parameter (a0, a1, ...), so several
	 * examples can write into one params map without key clashes.
	 */
	private static volatile long idNumsAllocator = 0;

	/**
	 * Keys are matched with isAssignableFrom in transform, so any Calendar subclass uses these
	 * entries.
	 */
	private static final Map<Class<?>, Map<String, String>> defaultPropertyNameTransformers = new HashMap<Class<?>, Map<String, String>>();

	/**
	 * This stays null until the first isUseCaseSensitivityInStrings call, which then caches the
	 * result.
	 */
	private static volatile Boolean useCaseSensitivityInStrings=null;

	static {
		HashMap<String, String> props = new HashMap<String, String>();
		// Calendar's timeInMillis property is written as "time". appendPropertyToWhereClause then
		// converts that Long value to a Timestamp.
		props.put("timeInMillis", "time");
		defaultPropertyNameTransformers.put(Calendar.class, props);
	}

	/**
	 * Prevent instance creation.
	 */
	private QbeUtils() {
	}

	/**
	 * <p>
	 * Writes the conditions required for satisfying a query by example into a
	 * given string builder, and stores parameters in a given map. Care should
	 * be taken to the example's bean class name, property names, property
	 * values, and code that uses this method should be aware of this.
	 * 
	 * <p>
	 * This method will append the where conditions into the string builder as
	 * well as 1=1 as the first condition.
	 * 
	 * @param appendTo
	 *            string to which the where clause should be appended (so you
	 *            can prepend the query with an optional "from" part).
	 * @param example
	 *            query by example which defines the objects to be returned by
	 *            the query.
	 * @param params
	 *            parameter map which is going to be used by the given string
	 *            whereclause.
	 * @param prefix
	 *            prefix to be used for properties (needed in order to be able
	 *            to use this method in more than one table).
	 */
	public static void toWhereClause(final StringBuilder appendTo,
			final QueryExample<?> example, final Map<String, Object> params,
			final String prefix) {
		toWhereClause(appendTo, example, params, prefix, defaultPropertyNameTransformers);
	}

	/**
	 * <p>
	 * Writes the conditions required for satisfying a query by example into a
	 * given string builder, and stores parameters in a given map. Care should
	 * be taken to the example's bean class name, property names, property
	 * values, and code that uses this method should be aware of this.
	 * 
	 * <p>
	 * This method will append the where conditions into the string builder too
	 * and prepend its with WHERE 1=1;
	 * 
	 * @param appendTo
	 *            string to which the where clause should be appended (so you
	 *            can prepend the query with an optional "from" part).
	 * @param example
	 *            query by example which defines the objects to be returned by
	 *            the query.
	 * @param params
	 *            parameter map which is going to be used by the given string
	 *            whereclause.
	 * @param transformers
	 *            transformation to be used for property names.
	 * @param prefix
	 *            prefix to be used for properties (needed in order to be able
	 *            to use this method in more than one table).
	 */
	public static void toWhereClause(final StringBuilder appendTo,
			final QueryExample<?> example, final Map<String, Object> params,
			final String prefix,
			final Map<Class<?>, Map<String, String>> transformers) {
		// "1=1" lets every condition written afterwards start with " AND ".
		appendTo.append(" WHERE 1=1");
		toWhereClause(appendTo, example, params, prefix, transformers,
				OperatorsType.EQ, false);
	}

	/**
	 * <p>
	 * Writes the conditions required for satisfying a query by example into a
	 * given string builder, and stores parameters in a given map. Care should
	 * be taken to the example's bean class name, property names, property
	 * values, and code that uses this method should be aware of this.
	 * 
	 * 
	 * <p>
	 * When writing multiple where clause into the same string builder, you
	 * should use appendWhere with a false so it will not write the WHERE keyword
	 * for each example.
	 * 
	 * @param appendTo
	 *            string to which the where clause should be appended (so you
	 *            can prepend the query with an optional "from" part).
	 * @param example
	 *            query by example which defines the objects to be returned by
	 *            the query.
	 * @param params
	 *            parameter map which is going to be used by the given string
	 *            whereclause.
	 * @param prefix
	 *            prefix to be used for properties (needed in order to be able
	 *            to use this method in more than one table).
	 * @param appendWhere
	 *            should prepend WHERE before the where clause and 1=1 between them.
	 */
	public static void toWhereClause(final StringBuilder appendTo,
			final QueryExample<?> example, final Map<String, Object> params,
			final String prefix, final boolean appendWhere) {
		// When false, the caller must already have written a WHERE, because every condition starts
		// with " AND ".
		if (appendWhere) {
			appendTo.append(" WHERE 1=1");
		}
		toWhereClause(appendTo, example, params, prefix, defaultPropertyNameTransformers,
				OperatorsType.EQ, false);
	}

	/**
	 * Get the default transformations of class property names.
	 * 
	 * @return Transformations by class so that if a class (or one of its base
	 *         classes) is equal to the class in the map, the corresponding
	 *         entries in the map should be used when property names may not
	 *         match the actual property names. This default does not need to be
	 *         used, but if it is not to be in use then an empty map should be
	 *         provided to the utility's {@link #toWhereClause(StringBuilder, QueryExample, Map, String, Map)}
	 *         method.
	 */
	public static Map<Class<?>, Map<String, String>> getDefaultPropertyNameTransformers() {
		// Only the outer map is copied. The inner per-class maps are the same objects as the
		// defaults, so editing them changes the defaults too.
		return new HashMap<Class<?>, Map<String, String>>(
				defaultPropertyNameTransformers);
	}

	/**
	 * Writes the conditions required for satisfying a query by example into a
	 * given string builder, and stores parameters in a given map. Care should
	 * be taken to the example's bean class name, property names, property
	 * values, and code that uses this method should be aware of this.
	 * 
	 * @param appendTo
	 *            string to which the where clause should be appended.
	 * @param example
	 *            query by example.
	 * @param params
	 *            parameter map for the where clause.
	 * @param prefix
	 *            prefix to be used for properties (needed in order to be able
	 *            to use this method in more than one table).
	 * @param propertyTransformers
	 *            transformation to be used for property names.
	 * @param operator
	 *            operator on example bean that this method is called for.
	 * @param negationOperation
	 *            set as true to invert the operator.
	 */
	@SuppressWarnings("unchecked")
	private static void toWhereClause(final StringBuilder appendTo,
			final QueryExample<?> example, final Map<String, Object> params,
			final String prefix,
			final Map<Class<?>, Map<String, String>> propertyTransformers,
			final OperatorsType operator, final boolean negationOperation) {
		// Each property maps to a collection of values. Different properties are ANDed together,
		// and values of one property are ORed.
		Map<String, Collection<Object>> exampleProps = example
				.getChangedProperties();
		for (Map.Entry<String, Collection<Object>> currExampleProp : exampleProps
				.entrySet()) {
			Collection<?> value = currExampleProp.getValue();
			String propName = currExampleProp.getKey();
			// The ignore check looks the property up against the wrapped bean class.
			if (shouldPropertyBeIgnored(propName, example.getWrappedClass(),
					propertyTransformers)) {
				continue;
			}
			
			appendPropertyToWhereClause(appendTo, example, params, prefix,
					operator, negationOperation, value, propName,
					propertyTransformers);
		}

		// upper bound and lower bound examples
		QueryExample<Object> upper = (QueryExample<Object>) (example
				.getUpperBoundsBean());
		// The upper-bound bean's properties become "<" conditions, or ">=" inside a negation. For
		// example, age=30 adds " AND (e.age <:a1 )".
		if (upper.getChangedProperties().size() > 0) {
			toWhereClause(appendTo, upper, params, prefix,
					propertyTransformers, OperatorsType.LT, negationOperation);
		}
		QueryExample<Object> lower = (QueryExample<Object>) (example
				.getLowerBoundsBean());
		// The lower-bound bean's properties become ">" conditions, or "<=" inside a negation.
		if (lower.getChangedProperties().size() > 0) {
			toWhereClause(appendTo, lower, params, prefix,
					propertyTransformers, OperatorsType.GT, negationOperation);
		}

		// negation
		QueryExample<Object> negation = (QueryExample<Object>) (example
				.getNegationBean());
		// The negation bean always uses EQ with negation set. Its plain values therefore give "<>"
		// and "NOT LIKE", and its own bounds recurse with negated operators.
		if (negation.getChangedProperties().size() > 0) {
			toWhereClause(appendTo, negation, params, prefix,
					propertyTransformers, OperatorsType.EQ, true);
		}

	}

	/**
	 * Appends a where clause for a certain property of a query by example.
	 * 
	 * @param appendTo
	 *            string to which the where clause should be appended.
	 * @param example
	 *            query by example.
	 * @param params
	 *            parameter map for the where clause.
	 * @param prefix
	 *            prefix to be used for properties (needed in order to be able
	 *            to use this method in more than one table).
	 * @param propertyTransformers
	 *            transformation to be used for property names.
	 * @param operator
	 *            operator on example bean that this method is called for.
	 * @param negationOperation
	 *            set as true to invert the operator.
	 * @param values
	 *            collection of values for the property.
	 * @param propName
	 *            name of the property for which the where clause should be
	 *            written.
	 * 
	 */
	private static void appendPropertyToWhereClause(
			final StringBuilder appendTo, final QueryExample<?> example,
			final Map<String, Object> params, final String prefix,
			final OperatorsType operator, final boolean negationOperation,
			final Collection<?> values, final String propName,
			final Map<Class<?>, Map<String, String>> propertyTransformers) {

		// The property name is transformed against the example object's own class.
		String property = transform(example.getClass(), propName,
				propertyTransformers);
		boolean firstValue = true;
		boolean haveToCloseExpression = false;
		for (Object value : values) {
			// A nested example extends the prefix, for example "e" plus "owner" gives "e.owner".
			// Only the first nested example is used, because the loop stops after it.
			if (value instanceof QueryExample<?>) {
				// Add the relationship object to the query
				String nextpref = prefix + '.' + property;
				toWhereClause(appendTo, (QueryExample<?>) value, params,
						nextpref, propertyTransformers, operator,
						negationOperation);
				break;

			} else {

				if (firstValue) {
					firstValue = false;
					appendTo.append(" AND (");
					haveToCloseExpression = true;
				} else {
					// Under negation, values are ANDed, since NOT(a OR b) equals NOT a AND NOT b.
					appendTo.append(!negationOperation ? " OR " : " AND ");
				}

				boolean needsEscape = false;
				if (null == value) {
					// A null value becomes IS NULL or IS NOT NULL and binds no parameter.
					appendTo.append(prefix).append('.').append(property)
							.append(' ').append(
									OperatorsType.NULL
											.getSymbol(negationOperation)).append(' ');
				}

				else if (value instanceof String) {
					// When true, both the column and the value are lower-cased, so the LIKE match
					// ignores case. The flag's name does not describe this.
					if(isUseCaseSensitivityInStrings()) {					
						appendTo.append("LOWER(").append(prefix).append('.')
							.append(property).append(") ").append(
									OperatorsType.LIKE
											.getSymbol(negationOperation)).append(
									' ');
						value = ((String) value).toLowerCase();
                    }else{
						appendTo.append(" ").append(prefix).append('.')
						.append(property).append(" ").append(
								OperatorsType.LIKE
										.getSymbol(negationOperation)).append(
                                        ' ');                    	
                    }
					// The filter text is turned into a LIKE pattern, which then needs the ESCAPE
					// clause written below.
					value = PatternConverter.stringFilterToSQL((String) value);
					needsEscape = true;
				} else if ( (value instanceof Class<?>) && 
						("class".equals(property))) {
					// A Class value on the "class" property is written as a literal class name and
					// binds no parameter.
					appendTo.append(prefix).append('.').append(property).append(operator.getSymbol(negationOperation));
					appendTo.append(' ');
					appendTo.append(((Class<?>) value).getName()).append(" ");
				} else {
					appendTo.append(prefix).append('.').append(property)
							.append(' ').append(
									operator.getSymbol(negationOperation));
				}

				// add the value to the parameters map (if needed)
				if (null != value && !(value instanceof Class<?>)) {
					// The counter increments on every bound value, so keys keep rising across
					// queries for as long as the class is loaded.
					String key = "a" + idNumsAllocator++;
					appendTo.append(':').append(key).append(' ');
					if (needsEscape) {
						appendTo.append("ESCAPE ").append(
								PatternConverter.getSqlEscapeToken()).append(
								' ');
					}

					// "time" must carry a Long and "timeZone" a TimeZone; any other type throws
					// ClassCastException on these casts.
					if (Calendar.class.isAssignableFrom(example.getClass())) {
						if ("time".equals(property)) {
							value = new Timestamp((Long)value);
						} else if ("timeZone".equals(property)) {
							value = TimeUtils.getTimeZoneAsGMTStringWithColon((TimeZone)value);
						}
					}

					params.put(key, value);
				}
			}
		}
		// A closing parenthesis is added only when a plain value opened " AND (".
		if (haveToCloseExpression) {
			appendTo.append(')');
		}
	}

	/**
	 * Transform a property name using transformations defined in a given map,
	 * where the keys of the map are classes so the class of the property
	 * holder, or any of its base classes, should be the same as or convertible
	 * to the key.
	 * 
	 * @param clazz
	 *            class of the property holder bean.
	 * @param propName
	 *            name of the property.
	 * @param transformers
	 *            map of transformations from the property's holder's class.
	 * @return returns the same name if no transformation was found, otherwise
	 *         returns the transformation for the property name.
	 */
	private static String transform(final Class<?> clazz,
			final String propName,
			final Map<Class<?>, Map<String, String>> transformers) {
		// The first entry whose class matches and defines the name wins. HashMap order is
		// unspecified, so two matching classes mapping the same name give no fixed winner.
		for (Map.Entry<Class<?>, Map<String, String>> currMap : transformers
				.entrySet()) {
			if (currMap.getKey().isAssignableFrom(clazz)) {
				String transformation = currMap.getValue().get(propName);
				if (null != transformation) {
					return transformation;
				}
			}
		}
		return propName;
	}

	/**
	 * @param propName
	 *            property for which an expression should me written.
	 * @param onType
	 *            class type of object that contains this property.
	 * @param transformers
	 *            map of property transformations from type.
	 * @return true iff the propName should be ignored from an QBE where clause.
	 */
	private static boolean shouldPropertyBeIgnored(final String propName,
			final Class<?> onType,
			final Map<Class<?>, Map<String, String>> transformers) {
		String transformedName = transform(onType, propName, transformers);
		// A property is ignored only if its transformed name equals the marker exactly.
		return IGNORE_THIS_PROPERTY_MARKER.equals(transformedName);
	}

	/**
	 * When transpiling a type's property that should be ignored, we should
	 * transform the property's name to this marker as the new name of the
	 * property.
	 */
	public static final String IGNORE_THIS_PROPERTY_MARKER = "IGNORE THIS PROPERTY";
	
	
	/**
	 * @return true iff string values are lower-cased on both sides when
	 *         comparing strings using like operator.
	 */
	public static Boolean isUseCaseSensitivityInStrings() {
		// Concurrent first calls may each run the lookup, but every path stores a non-null value.
		if( useCaseSensitivityInStrings==null){
			
			try {
				Context initContext= new InitialContext();
				useCaseSensitivityInStrings=(Boolean) initContext.lookup("java:comp/env/jdbc/qbeUtils/useCaseSensitivityInStrings");

			} catch (Exception e) {
				useCaseSensitivityInStrings= true;
			}			
		}
		return useCaseSensitivityInStrings;
	}

	/**
	 * Types of operators that may be used in where expression or (nested) upper
	 * bound example query objects.
	 */
	private enum OperatorsType {
		/**
		 * Each operator pairs with its logical opposite: GT negates to "<=" and LT to ">=", not to
		 * each other.
		 */
		NULL("IS NULL", "IS NOT NULL"), EQ("=", "<>"), GT(">", "<="), LT("<", ">="), LIKE(
				"LIKE", "NOT LIKE");

		/**
		 * Creates an operator using it's symbol and its corresponding inverse
		 * operator's symbol, used for negative examples.
		 * 
		 * @param symbol
		 *            built in symbol text to work with for this operator.
		 * @param inversSymbol
		 *            symbol for the inverse of this operator - may be used when
		 *            negative query by example is required.
		 */
		private OperatorsType(final String symbol, final String inversSymbol) {
			this.symbol = symbol;
			this.negationSymbol = inversSymbol;
		}

		/**
		 * @param negation
		 *            iff true, the negative operator symbol is returned instead
		 *            of the regular operator's symbol
		 * @return The symbol that should appear in an HQL query for the
		 *         respective equality operator type.
		 */
		public String getSymbol(final boolean negation) {
			return negation ? negationSymbol : symbol;
		}

		/** Regular symbol for the operator instance. */
		private final String symbol;

		/** Symbol for the opposite of the operator instance. */
		private final String negationSymbol;
	}

}
