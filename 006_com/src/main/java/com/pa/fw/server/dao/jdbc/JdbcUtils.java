/*
 * Appends SQL conditions that test a property against a list of values with JDBC ? placeholders,
 * and returns the non-null values in placeholder order for the caller to bind. The public methods
 * strip nulls, wrap the condition in parentheses and add an is null or is not null test when nulls
 * were present. createInClauseInnerQuery writes the in-lists, splitting a long list into several
 * joined by or, or by and for not in. The chunk size is a static shared by all callers and can be
 * changed by setMaxValuesInWhereClause.
 */
package com.pa.fw.server.dao.jdbc;

import com.pa.util.values.CollectionUtils;
import com.pa.util.values.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public abstract class JdbcUtils {

    // larger value lists are split into several in clauses
    private static int MAX_VALUES_IN_WHERE_CLAUSE = 100;

    // consider other parameters not related to the in clause...
    public static final int MAX_OVERALL_PARAMS_ALLOWED = 1800;

    private static StringBuilder createInClauseInnerQuery(StringBuilder queryToAppendTo, String queriedPropertyPath,
            Object[] valuesWithoutNull, boolean isNotInClause) {
        // An empty path is rejected only when values are present; with no values the path is never
        // written.
        if ((!StringUtils.hasValue(queriedPropertyPath)) && valuesWithoutNull != null && valuesWithoutNull.length > 0) {
            throw new IllegalArgumentException(
                    "createInClause() - the queried property path is empty, and there are values in the given array ");
        } else if (valuesWithoutNull == null || valuesWithoutNull.length == 0) {
            // Reached when every value was null: an all-null not-in gives the always-true (1=1),
            // while an all-null in gives the always-false (1=2), which the caller's null test then
            // extends.
            if (isNotInClause) {
                queryToAppendTo.append(" (1=1)");

            } else {
                queryToAppendTo.append(" (1=2)");
            }
            // or the array contains only null values
            return queryToAppendTo;
        } else if (valuesWithoutNull.length < MAX_VALUES_IN_WHERE_CLAUSE) {
            // easy case
            if (isNotInClause) {
                // Fewer values than the limit (by default up to 99) fit in one list.
                queryToAppendTo.append(' ').append(queriedPropertyPath).append(" not in (");

            } else {
                queryToAppendTo.append(' ').append(queriedPropertyPath).append(" in (");
            }
            boolean isFirst = true;
            // One ? per value with commas between, so three values give p in (?,?,?).
            for (int i = 0; i < valuesWithoutNull.length; ++i) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    queryToAppendTo.append(',');

                }
                queryToAppendTo.append('?');

            }
            queryToAppendTo.append(')');
            return queryToAppendTo;
        } else {
            // split array to 2 parts
            Object[] currChunk = Arrays.copyOfRange(valuesWithoutNull, 0, MAX_VALUES_IN_WHERE_CLAUSE - 1);
            // The first chunk takes the limit minus one values and the rest recurses, splitting
            // again if needed: with the default 100, 250 values give lists of 99, 99 and 52. The ?
            // order still matches the value order, so the returned array binds positionally.
            createInClauseInnerQuery(queryToAppendTo, queriedPropertyPath, currChunk, isNotInClause);
            // A value must be outside every chunk to satisfy not in, hence and; it need only be in
            // one chunk to satisfy in, hence or.
            queryToAppendTo.append(isNotInClause ? " and" : " or");
            createInClauseInnerQuery(queryToAppendTo, queriedPropertyPath, Arrays.copyOfRange(valuesWithoutNull,
                    MAX_VALUES_IN_WHERE_CLAUSE - 1, valuesWithoutNull.length), isNotInClause);
            return queryToAppendTo;
        }
    }

    public static Object[] createInClause(StringBuilder queryToAppendTo, String queriedPropertyPath, Object[] values) {

        if ((!StringUtils.hasValue(queriedPropertyPath)) && values != null && values.length > 0) {
            throw new IllegalArgumentException(
                    "createInClause() - the queried property path is empty, and there are values in the given array ");
        } else if (values == null || values.length == 0) {

            // an impossible condition - yields an empty result when executed
            queryToAppendTo.append(" (1=2)");
            // Returns the input as given, null or empty, since no placeholders were written.
            return values;
        } else {

            // Moves the non-null values to the front in their original order and counts the nulls;
            // example [a, null, b] gives [a, b] and one null.
            Object[] valuesWithoutIntendedNulls = new Object[values.length];

            int nullCounter = 0;
            int i = 0;
            for (Object obj : values) {
                if (obj != null) {
                    valuesWithoutIntendedNulls[i] = obj;
                    i++;
                } else {
                    ++nullCounter;
                }
            }
            Object[] finalValuesWithoutNulls = new Object[values.length - nullCounter];
            finalValuesWithoutNulls = Arrays.copyOfRange(valuesWithoutIntendedNulls, 0, values.length - nullCounter);

            // The outer parentheses keep the or-joined terms together when the caller combines
            // this condition with others.
            queryToAppendTo.append(" (");

            createInClauseInnerQuery(queryToAppendTo, queriedPropertyPath, finalValuesWithoutNulls, false);
            if (nullCounter > 0) {
                // An SQL in never matches NULL, so nulls need their own test; example [a, null]
                // gives ( p in (?) or p is null).
                queryToAppendTo.append(" or ").append(queriedPropertyPath).append(" is null");
            }

            queryToAppendTo.append(")");
            return finalValuesWithoutNulls;
        }

    }

    public static Object[] createNotInClause(StringBuilder queryToAppendTo, String queriedPropertyPath, Object[] values) {
        if ((!StringUtils.hasValue(queriedPropertyPath)) && values != null && values.length > 0) {
            throw new IllegalArgumentException(
                    "createInClause() - the queried property path is empty, and there are values in the given array ");
        } else if (values == null || values.length == 0) {
            // an always-true condition - nothing is excluded
            queryToAppendTo.append(" (1=1)");

            // An empty or null list excludes nothing, so the condition is always true and there is
            // nothing to bind.
            return values;
        } else {
            Object[] valuesWithoutIntendedNulls = new Object[values.length];

            int nullCounter = 0;
            int i = 0;
            for (Object obj : values) {
                if (obj != null) {
                    valuesWithoutIntendedNulls[i] = obj;
                    i++;
                } else {
                    ++nullCounter;
                }
            }
            Object[] finalValuesWithoutNulls = new Object[values.length - nullCounter];
            finalValuesWithoutNulls = Arrays.copyOfRange(valuesWithoutIntendedNulls, 0, values.length - nullCounter);

            queryToAppendTo.append(" (");
            createInClauseInnerQuery(queryToAppendTo, queriedPropertyPath, finalValuesWithoutNulls, true);
            if (nullCounter > 0) {
                // An SQL not in lets NULL rows through neither test, so nulls in the list add an
                // explicit not-null test; example [a, null] gives ( p not in (?) and p is not
                // null).
                queryToAppendTo.append(" and ").append(queriedPropertyPath).append(" is not null");
            }

            queryToAppendTo.append(")");
            return finalValuesWithoutNulls;
        }
    }

    public static Collection<?> createInClause(StringBuilder queryToAppendTo, String queriedPropertyPath,
            Collection<?> values) {
        // An empty or null result array becomes an empty list, while the SQL condition has still
        // been appended; otherwise the result is a fixed-size list view of the array.
        Object[] resultArr = createInClause(queryToAppendTo, queriedPropertyPath, values.toArray());
        if (CollectionUtils.hasValue(resultArr)) {
            return Arrays.asList(resultArr);
        } else {
            return Collections.emptyList();
        }
    }

    public static Collection<?> createNotInClause(StringBuilder queryToAppendTo, String queriedPropertyPath,
            Collection<?> values) {
        Object[] resultArr = createNotInClause(queryToAppendTo, queriedPropertyPath, values.toArray());
        if (CollectionUtils.hasValue(resultArr)) {
            return Arrays.asList(resultArr);
        } else {
            return Collections.emptyList();
        }
    }

    public static void setMaxValuesInWhereClause(int maxValue) {
        // Changes the limit for every later call on every thread; it must be at least 2, because
        // with 1 each split makes an empty first chunk and recurses on the whole list again.
        MAX_VALUES_IN_WHERE_CLAUSE = maxValue;
    }
}
