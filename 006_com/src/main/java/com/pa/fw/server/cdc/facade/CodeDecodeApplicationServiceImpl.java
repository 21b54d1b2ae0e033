/*
 * Serves code/decode lookups by passing each query to an injected CodeDecodeDao, which must be set
 * through setCodeDecodeDao before any lookup runs. Most methods return the DAO result unchanged.
 * The sorting overload reorders the family list, and the time-zone lookup builds a
 * query-by-example probe from the server's default zone.
 */
package com.pa.fw.server.cdc.facade;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.dm.qbe.CGLIBQueryExampleFactory;
import com.pa.fw.server.dao.codedecode.CodeDecodeDao;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.util.time.TimeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * The Class CodeDecodeApplicationServiceImpl.
 */
public class CodeDecodeApplicationServiceImpl extends BaseApplicationService	implements CodeDecodeApplicationService
{

	private CodeDecodeDao codeDecodeDao;

	public List<CodeDecode> findAllCdc(){
		return null;
	}
	
	public CodeDecode findByKey(String key)
	{
		return getCodeDecodeDao().findByPK(key);
	}

	public List<CodeDecode> findByFamily(String family)
	{
		return getCodeDecodeDao().findByFamily(family);
	}
	
	public List<CodeDecode> findCodeDecodeList()
	{
		return getCodeDecodeDao().findAll();
	}

	public void setCodeDecodeDao(final CodeDecodeDao generalDao)
	{
		this.codeDecodeDao = generalDao;
	}

	private CodeDecodeDao getCodeDecodeDao()
	{
		return this.codeDecodeDao;
	}

	/**
	 * Sorts the list returned by the DAO in place with the given comparator and returns that same
	 * list, so the DAO's list must be modifiable.
	 */
	public List<CodeDecode> findByFamily(String family, Comparator<CodeDecode> c)
	{
		List<CodeDecode> l = findByFamily(family);
		Collections.sort(l, c);
		return l;
	}

	@Override
	public List<CodeDecode> findByParentKey(String parentKey)
	{
		return this.getCodeDecodeDao().findByParentKey(parentKey);
	}


	@Override
	public CodeDecode findDefaultTimeZone()
	{
		// Look up the CodeDecode whose extra data is the server's default time zone as a GMT string
		final CodeDecode example = CGLIBQueryExampleFactory.createExample(CodeDecode.class);
		example.setExtraData(TimeUtils.getTimeZoneAsGMTStringWithColon(TimeZone.getDefault()));
		final List<CodeDecode> timeZones = this.getCodeDecodeDao().findByExample(example);
		// A null result and an empty one both give null; with several matches, the first in the
		// DAO's order wins.
		if (timeZones != null && timeZones.size() > 0)
		{
			return timeZones.get(0);
		}
		return null;
	}

}
