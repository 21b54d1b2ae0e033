package com.pa.fw.common.dm.filter;

import com.pa.fw.common.dm.qbe.CGLIBQueryExampleFactory;
import com.pa.fw.common.dm.qbe.QueryExample;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Turns filter items into a query by example.
 */
public final class FilterUtils {

	private FilterUtils() {
	}

	/**
	 * Builds an example of the class from the applied filter items. Each item sets its column,
	 * a property path such as "owner.name", on the example: equal and contains values on the
	 * example itself, greater-than values on its lower bounds bean and less-than values on its
	 * upper bounds bean; an empty check sets null. Items that are not applied, or whose value is
	 * empty, set nothing.
	 */
	public static <T> T buildExampleFromColumnFilter(Collection<? extends AbstractFilterItem> items, Class<T> clazz) {
		T example = CGLIBQueryExampleFactory.createExample(clazz);
		QueryExample<?> qbe = (QueryExample<?>) example;

		for (AbstractFilterItem item : items) {
			if (!item.isFilterApplied()) {
				continue;
			}
			String column = item.getColumnName();
			FilterItemCompareType compareType = item.getCompareType();

			if (FilterItemCompareType.CHECK_EMPTY.equals(compareType)) {
				setProperty(example, column, null);
				continue;
			}
			if (item.isValueEmpty()) {
				continue;
			}

			if (item instanceof MultipleValueFilterItem) {
				// the applied values are alternatives of one property
				Map<String, FilterItem> values = ((MultipleValueFilterItem) item).getBoundValue();
				for (FilterItem value : values.values()) {
					if (value.isFilterApplied()) {
						setProperty(example, column, value.getBoundValue());
					}
				}
			} else if (item instanceof DateAndTimeFilterItem) {
				Object[] range = ((DateAndTimeFilterItem) item).getValueRange();
				switch (compareType) {
				case CHECK_GREATER_THAN:
					setProperty(qbe.getLowerBoundsBean(), column, range[0]);
					break;
				case CHECK_LESS_THAN:
					setProperty(qbe.getUpperBoundsBean(), column, range[1]);
					break;
				case CHECK_IN_RANGE:
					if (range[0] != null) {
						setProperty(qbe.getLowerBoundsBean(), column, range[0]);
					}
					if (range[1] != null) {
						setProperty(qbe.getUpperBoundsBean(), column, range[1]);
					}
					break;
				default:
					setProperty(example, column, range[0]);
					break;
				}
			} else {
				Object value = item.getBoundValue();
				switch (compareType) {
				case CHECK_GREATER_THAN:
					setProperty(qbe.getLowerBoundsBean(), column, value);
					break;
				case CHECK_LESS_THAN:
					setProperty(qbe.getUpperBoundsBean(), column, value);
					break;
				default:
					setProperty(example, column, value);
					break;
				}
			}
		}
		return example;
	}

	/**
	 * Sets a property path on an example. Each step before the last is a nested example of the
	 * step's property type, created on first use.
	 */
	private static void setProperty(Object example, String propertyPath, Object value) {
		try {
			String[] steps = propertyPath.split("\\.");
			Object target = example;
			for (int i = 0; i < steps.length - 1; i++) {
				Object nested = PropertyUtils.getProperty(target, steps[i]);
				if (!(nested instanceof QueryExample<?>)) {
					nested = CGLIBQueryExampleFactory.createExample(PropertyUtils.getPropertyType(target, steps[i]));
					PropertyUtils.setProperty(target, steps[i], nested);
				}
				target = nested;
			}
			PropertyUtils.setProperty(target, steps[steps.length - 1], value);
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to set filter property " + propertyPath, e);
		}
	}
}
