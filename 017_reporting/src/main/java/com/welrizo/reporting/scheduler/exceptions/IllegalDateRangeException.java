/*
 * A BusinessException subtype that adds only a serialVersionUID, so callers can catch it
 * separately.
 */
package com.welrizo.reporting.scheduler.exceptions;

import com.pa.fw.common.exception.BusinessException;

public class IllegalDateRangeException extends BusinessException {
    private static final long serialVersionUID = -329685147999781365L;
}
