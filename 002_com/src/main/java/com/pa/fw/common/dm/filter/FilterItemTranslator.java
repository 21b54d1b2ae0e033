package com.pa.fw.common.dm.filter;

/**
 * Translator attached to a filter item.
 */
public interface FilterItemTranslator {
}
