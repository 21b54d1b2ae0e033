/*
 * Holds an admin name, an operation code and parameters stored as "name=value" strings, plus an
 * expiry time, so instances can sit in a Delayed-based expiring cache. The trigger starts at
 * construction time and setDelay moves it forward. getDelay and compareTo both read the trigger,
 * so entries are ordered by expiry. Parameters can be appended, turned into a map, or replaced
 * from one.
 */
package com.pa.fw.web.integration.ws;

import com.pa.fw.common.integration.dm.NameValuePair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SessionSynchronizationProperties implements Delayed {

	private final String admin;
	private final String operationCode;
	private String[] operationParams;
	/**
	 * Absolute expiry time in epoch milliseconds.
	 */
	private long trigger;
	
	public SessionSynchronizationProperties(String admin, String operationCode,
			NameValuePair[] operationParams) {
		this.admin = admin;

		this.operationCode = operationCode;
		// A null array throws NullPointerException here, which is why callers pass an empty array
		// instead.
		this.operationParams = new String[operationParams.length];
		int t = 0;
		for (NameValuePair pair : operationParams) {
			// For example, name "a" with value "1" is stored as "a=1"; a null value becomes
			// "a=null" through string concatenation.
			this.operationParams[t++] = pair.getName() + '=' + pair.getValue();
		}
		// Because the trigger equals the current time, a fresh instance already reports zero delay
		// until setDelay is called.
		trigger = System.currentTimeMillis();
	}
	public SessionSynchronizationProperties(String admin, String operationCode,
			String[] operationParams) {
		this.admin = admin;
		this.operationCode = operationCode;
		this.operationParams = operationParams;
		trigger = System.currentTimeMillis();
	}
	public void setDelay(long n, TimeUnit unit) {
		long l = TimeUnit.MILLISECONDS.convert(n, unit);
		// Example: setDelay(60, SECONDS) converts to 60000 ms, so the trigger becomes now + 60000.
		trigger = System.currentTimeMillis() + l;
	}

        /**
         * Add parameters to the operation parameters. If current operation parameters
         * already exist this array is concatenated to the existing parameters,
         * If no parameters currently exist, A simple assignment will take place.
         * If an empty array is passed no change will happen
         * 
         * @param newParams parameters to add
         */
        public void addOperationParams(String [] newParams) {
            if ((newParams == null) || (newParams.length == 0)) {
                //Empty string, nothing to add
                return;
            }

            if ((operationParams == null) || (operationParams.length == 0)){
                //nothing to concatenate, simply assign
                operationParams = newParams;
                return;
            }

            //concatenate both new and existing parameters
            String [] result = new String[operationParams.length+newParams.length];
            System.arraycopy(operationParams, 0, result, 0, operationParams.length);
            System.arraycopy(newParams, 0, result, operationParams.length, newParams.length);

            operationParams = result;
        }
	
	public String getOperationCode() {
		return operationCode;
	}
	
	public String[] getOperationParams() {
		return operationParams;
	}
	
	public String getAdmin() {
		return admin;
	}

	@Override
	public long getDelay(TimeUnit unit) {
		// The result turns negative once the trigger has passed, which is how expiry shows to
		// Delayed consumers.
		long n = trigger - System.currentTimeMillis();
		return unit.convert(n, TimeUnit.MILLISECONDS);
	}

	@Override
	public int compareTo(Delayed o) {
		long i = this.trigger;
		// Only other SessionSynchronizationProperties can be compared; any other Delayed raises
		// ClassCastException.
		long j = ((SessionSynchronizationProperties)o).trigger;
		int returnValue;

		if ( i < j) {
			returnValue = -1;
		} else if ( i > j ) {
			returnValue = 1;
		} else {
			returnValue = 0;
		}
		return returnValue;
	}

    public Map<String, String> getParameterMap() {

        Map<String, String> result = new HashMap<String, String>(operationParams.length);
        for (String currNameVal : operationParams) {
            // A limit of 2 splits only at the first '=', so "a=b=c" gives key "a" and value "b=c".
            // Strings with no '=' are skipped, and a repeated name keeps its last value.
            String [] parsed = currNameVal.split("=", 2);
            if (parsed.length == 2) {
                result.put(parsed[0], parsed[1]);
            }
        }

        return result;
    }

    public void setParametersFromMap(Map<String, String> map) {
        String [] newParams = new String[map.size()];
        int t = 0;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Array order follows the map's iteration order, and all previous parameters are
            // discarded.
            newParams[t++] = entry.getKey()+"="+entry.getValue();
        }
        operationParams = newParams;
    }

}
