/*
 * Gives domain objects equality, hashing and a string form based on a "business key" instead of
 * object identity. Each subclass supplies the key as an ordered array of property names from
 * initBusinessKeyProperties(). equals(), hashCode(), toString() and
 * getBusinessKeyPropertiesValues() read those properties reflectively through commons-beanutils.
 * Reflection failures are rethrown as SystemException, except in toString(), which returns a fixed
 * message, and getBusinessKeyPropertiesValues(), which wraps them in a RuntimeException.
 */
package com.pa.fw.common.dm;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.validation.annotations.Validate;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

@EntityFormat
@Validate
public abstract class BaseDM implements Serializable { 
	private static final long serialVersionUID = 35123957617962300L;

	/**
	 * Returns the names of the properties that form the 'business' key of this
	 * object. Their values are used by equals(), hashCode() and toString()
	 * instead of the object identity.
	 * Must never return null.
	 */
	protected abstract String[]  initBusinessKeyProperties();

	/**
	 * This runs before the subclass's field initializers, so initBusinessKeyProperties() must not
	 * depend on instance fields, or it may see them unset.
	 */
	protected BaseDM(){
		// validate the businessKeyProperties in constructor
		// to make sure that we never forget to set it
		if (initBusinessKeyProperties() == null) {
			throw new IllegalStateException(
					"businessKeyProperties must be populated.");
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();

		try {
			// The values are appended in array order, so reordering the key names changes the
			// hash. An empty key array yields the builder's initial value for every instance.
			for (String  currProp : initBusinessKeyProperties()
					) {

				Object val = PropertyUtils.getProperty(this, currProp);

				builder.append(val);
			}
		}catch(Exception  e){
			throw new SystemException(e);
		}
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (this == obj)  return true;

		// Accepts obj of this class, of any subclass of it, or of any BaseDM superclass of it.
		if (!(obj instanceof BaseDM)) return false;
		// A parent-class instance and a child-class instance can still be equal, provided both
		// report the same key names.
		if (!getClass().isAssignableFrom(obj.getClass())
				&& !obj.getClass().isAssignableFrom(getClass())) return false;

		try{

			BaseDM otherValueObject = (BaseDM)obj;
			String[] bussinessKeyPropertiesOfOtherObj = otherValueObject.initBusinessKeyProperties();

			assert bussinessKeyPropertiesOfOtherObj != null :
				 "businessKeyProperties is null for class " + obj.getClass();

			// The comparison is order-sensitive: ["code","type"] does not match ["type","code"].
			if (! Arrays.deepEquals(initBusinessKeyProperties(), bussinessKeyPropertiesOfOtherObj))
				return false;

			for (String  currProp : bussinessKeyPropertiesOfOtherObj
					) {

				Object val1 = PropertyUtils.getProperty(this, currProp);
				Object val2 = PropertyUtils.getProperty(obj, currProp);

				// Two null values count as a match. One null against a non-null value does not.
				if ((val1 == null && val2 != null)
						||
					(val1 != null && val2 == null)) return false;

				// Once both values are known to be non-null, they are compared with the receiver's
				// value's equals().
				if ((val2 != null) && !(val1.equals(val2))) return false;
			}
		}catch(Exception  e){
			throw new SystemException(e);
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder("Class: " + this.getClass().getName() + ", ");

		try {
			for (String currProp : initBusinessKeyProperties()) {

				Object val = PropertyUtils.getProperty(this, currProp);

				// Each property adds "name: value, ", giving for example "Class: a.Foo, code: A1,
				// ". The trailing ", " is kept, and subclasses append after it.
				toString.append(currProp).append(": ").append((val != null) ? val.toString() : "null").append(", ");
			}
		}
		catch (Exception e) {

			return "Failed to build the string presentation of this object";
		}
		return toString.toString();
	}

	public String getBusinessKeyPropertiesValues(){
		String[] ret = null;

		try {
			String[] bkProperties = initBusinessKeyProperties();
			String[] bkValues = new String[bkProperties.length];
			int t =0;
			for (String currProperty : bkProperties) {
				// BeanUtils converts each value to a String, so the result looks like "[A1, 7]".
				bkValues[t++]=BeanUtils.getProperty(this, currProperty);
			}
			ret= bkValues;

			return Arrays.toString(ret);
		}

		catch (Exception e) {
			throw new RuntimeException("Error when trying to get the businessKeyProperties field value", e);
		}
	}

	public String [] getBusinessKeyPropertiesNames(){
		String[] src = initBusinessKeyProperties();
		String[] dest;
		// The copy means callers cannot alter the array that the subclass returned.
		if (src == null) return new String[0];
		else{
			 dest = new String[src.length];
			System.arraycopy(src, 0, dest, 0, dest.length);
		}
		return dest;
	}
}
