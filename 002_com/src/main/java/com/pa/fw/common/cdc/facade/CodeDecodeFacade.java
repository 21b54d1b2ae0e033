package com.pa.fw.common.cdc.facade;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.List;

/**
 * Facade interface to the code/decode information
 */
@Facade
public interface CodeDecodeFacade {
	/**
	 * Locate and return code/decode for this key (null if the code undefined)
	 * 
	 * @param key
	 * @return
	 */
	CodeDecode findByKey(String key);

	/**
	 * Locate and return a collection sorted by family order of code/decodes for
	 * given code/decode family name
	 * 
	 * @param familyName
	 * @return
	 */
	List<CodeDecode> findByFamily(String familyName);

	/**
	 * Returns a list of all code/decode objects in system
	 * 
	 * @return list of code/decodes
	 */
	List<CodeDecode> findAllCdc();

	/**
	 * Find code/decodes for the defined parent
	 * 
	 * @param parent
	 * @return
	 */
	List<CodeDecode> findByParentKey(String parent);

	/**
	 * Find and return default time zone
	 * 
	 * @return
	 */
	CodeDecode findDefaultTimeZone();

}
