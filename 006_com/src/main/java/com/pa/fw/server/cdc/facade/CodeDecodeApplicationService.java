package com.pa.fw.server.cdc.facade;

import com.pa.fw.common.cdc.dm.CodeDecode;

import java.util.Comparator;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The Interface CodeDecodeApplicationService.
 */
@Transactional(readOnly= true)
public interface CodeDecodeApplicationService
{

	/**
	 * Find the CodeDecode from it key.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the cdc
	 */
	public CodeDecode findByKey(String key);

	/**
	 * Find all the CodeDecode from one family.
	 * 
	 * @param family
	 *            the family
	 * 
	 * @return the cdc
	 */
	public List<CodeDecode> findByFamily(String family);

	/**
	 * Find all the CodeDecode from one family.
	 * 
	 * @param family
	 *            the family
	 * @param sort
	 *            the method to sort them
	 * 
	 * @return the cdc
	 */
	public List<CodeDecode> findByFamily(String family, Comparator<CodeDecode> sort);

	/**
	 * Returns all the codedecodes for a parent key.
	 * 
	 * @param parentKey
	 *            the parent key of the codedecodes searched for
	 * 
	 * @return A list of codedecodes
	 */
	public List<CodeDecode> findByParentKey(String parentKey);

	/**
	 * Return the CodeDecode matching the default TimeZone set on the server.
	 * 
	 * @return the TimeZone CodeDecode, or null if none matches
	 */
	public CodeDecode findDefaultTimeZone();

	/**
	 * Returns every CodeDecode the DAO holds, with no family or parent filter. Like every method
	 * declared here, it runs in a read-only transaction set at interface level.
	 */
	public List<CodeDecode> findCodeDecodeList();
}
