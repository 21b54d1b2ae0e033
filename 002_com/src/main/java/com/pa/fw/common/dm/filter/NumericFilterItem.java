package com.pa.fw.common.dm.filter;

/**
 * <code>NumericFilterItem</code> defines a filterItem on a single numeric property. The value is
 * entered with a spinner limited by the min and max values and moved by the step.
 */
public class NumericFilterItem extends SimpleFilterItem {
    private static final long serialVersionUID = 4133305496858016549L;

    private Long minValue;
    private Long maxValue;
    private Integer step;
    /**
     * The type of the bound value, Integer or Long.
     */
    private Class<? extends Number> numericValueType = Integer.class;
    /**
     * Whether the compare type CHECK_EMPTY is offered for this item.
     */
    private boolean supportsEmpty = false;

    public NumericFilterItem(Class<?> clazz, String columnName) {
        super(clazz, columnName);
    }

    public NumericFilterItem(Class<?> clazz, String columnName, boolean isSortable) {
        super(clazz, columnName, isSortable);
    }

    public Long getMinValue() {
        return minValue;
    }

    public void setMinValue(Long minValue) {
        this.minValue = minValue;
    }

    public Long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Long maxValue) {
        this.maxValue = maxValue;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Class<? extends Number> getNumericValueType() {
        return numericValueType;
    }

    public void setNumericValueType(Class<? extends Number> numericValueType) {
        this.numericValueType = numericValueType;
    }

    public boolean isSupportsEmpty() {
        return supportsEmpty;
    }

    public void setSupportsEmpty(boolean supportsEmpty) {
        this.supportsEmpty = supportsEmpty;
    }
}
