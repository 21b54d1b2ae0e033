/*
 * Wraps a DeviceDTO in the BasePDM container; both constructors simply pass through to the base
 * class.
 */
package com.welrizo.esg.client.group.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

public class DevicePDM extends BasePDM<DeviceDTO>
{
	public DevicePDM()
	{
		super();
	}
	
	public DevicePDM(DeviceDTO dm)
	{
		super(dm);
	}
}
