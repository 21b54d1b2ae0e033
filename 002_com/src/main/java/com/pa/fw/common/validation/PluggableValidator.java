/*
 * Validator contract that returns descriptors for invalid values in an object.
 */
package com.pa.fw.common.validation;

public interface PluggableValidator {

    InvalidValueDescriptor[] validate(Object object);

}
