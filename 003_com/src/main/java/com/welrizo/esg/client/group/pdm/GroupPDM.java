/*
 * Wraps a GroupDTO in the BasePDM container; both constructors pass through to the base class.
 */
package com.welrizo.esg.client.group.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.group.dto.GroupDTO;

public class GroupPDM extends BasePDM<GroupDTO>
{
	public GroupPDM()
	{
		super();
	}
	
	public GroupPDM(GroupDTO dm)
	{
		super(dm);
	}
}
