package com.pa.fw.common.dm.filter;

import com.pa.fw.common.cdc.dm.CodeDecode;

import java.util.Calendar;
import java.util.Date;

/**
 * <code>DateAndTimeFilterItem</code> defines a filterItem on a single date property. The dates are
 * either the last given number of days up to now, or the exact from and to dates entered.
 */
public class DateAndTimeFilterItem extends AbstractFilterItem {
    private static final long serialVersionUID = 8813402281497312478L;

    /**
     * How the range is given. The popup shows the constants in this order: the last X days first,
     * the exact dates second.
     */
    public enum RelativeDateType {
        LAST_X_DAYS,
        EXACT_DATES
    }

    private RelativeDateType relativeDateType = RelativeDateType.EXACT_DATES;
    /**
     * Number of days for LAST_X_DAYS.
     */
    private Integer relativeDateValue;
    /**
     * Dates of EXACT_DATES, each a Date or a Calendar as {@link #datesType} says.
     */
    private Object fromDate;
    private Object toDate;
    /**
     * Date or Calendar: the type of the filtered property and of the dates.
     */
    private Class<?> datesType = Date.class;
    private boolean useTimeZone = false;
    private CodeDecode timeZone;

    public DateAndTimeFilterItem(Class<?> clazz, String columnName) {
        super(clazz, columnName, PackageKey.instance);
    }

    public DateAndTimeFilterItem(Class<?> clazz, String columnName, boolean isSortable) {
        super(clazz, columnName, isSortable, PackageKey.instance);
    }

    /**
     * The lower and the upper date of the filter. For LAST_X_DAYS they are now minus the number of
     * days and now (both null while no number is set); for EXACT_DATES the from and to dates.
     */
    public Object[] getValueRange() {
        if (RelativeDateType.LAST_X_DAYS.equals(relativeDateType)) {
            if (relativeDateValue == null) {
                return new Object[] { null, null };
            }
            Calendar upper = Calendar.getInstance();
            Calendar lower = (Calendar) upper.clone();
            lower.add(Calendar.DAY_OF_MONTH, -relativeDateValue.intValue());
            if (Calendar.class.equals(datesType)) {
                return new Object[] { lower, upper };
            }
            return new Object[] { lower.getTime(), upper.getTime() };
        }
        return new Object[] { fromDate, toDate };
    }

    public RelativeDateType getRelativeDateType() {
        return relativeDateType;
    }

    public void setRelativeDateType(RelativeDateType relativeDateType) {
        this.relativeDateType = relativeDateType;
    }

    public Integer getRelativeDateValue() {
        return relativeDateValue;
    }

    public void setRelativeDateValue(Integer relativeDateValue) {
        this.relativeDateValue = relativeDateValue;
    }

    public Object getFromDate() {
        return fromDate;
    }

    public void setFromDate(Object fromDate) {
        this.fromDate = fromDate;
    }

    public Object getToDate() {
        return toDate;
    }

    public void setToDate(Object toDate) {
        this.toDate = toDate;
    }

    public Class<?> getDatesType() {
        return datesType;
    }

    public void setDatesType(Class<?> datesType) {
        this.datesType = datesType;
    }

    public boolean isUseTimeZone() {
        return useTimeZone;
    }

    public void setUseTimeZone(boolean useTimeZone) {
        this.useTimeZone = useTimeZone;
    }

    public CodeDecode getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(CodeDecode timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Empty when neither date of the range is set.
     */
    @Override
    public boolean isValueEmpty() {
        Object[] range = getValueRange();
        return range[0] == null && range[1] == null;
    }
}
