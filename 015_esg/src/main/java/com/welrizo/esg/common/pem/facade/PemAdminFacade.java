/*
 * Facade contract for PEM admin login and for listing on-box devices, with each call made under a
 * caller's UserContext.
 */
package com.welrizo.esg.common.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

@Facade
public interface PemAdminFacade {	
	
	public PemAdminDTO login(String userName, String password, 
			boolean isCentralPolicy, UserContext ctx);	
	
	/**
	 * The policy server IP and TCP port are passed as strings.
	 */
	public List<DeviceDTO> getOnboxDeviceList(
			 String policyServerIP, String policyServerTCPPort,
			 DeviceDTO currentDevice,
			 UserContext ctx);
}
