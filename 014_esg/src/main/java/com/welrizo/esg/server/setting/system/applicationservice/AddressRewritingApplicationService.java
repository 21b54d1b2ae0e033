/*
 * Declares the address rewriting settings contract: four getters return the inbound or outbound
 * redirect and masquerade lists, while save, export and delete each take a type string and return
 * a String.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;

import java.io.InputStream;
import java.util.List;

/**
 * 地址改写设置接口
 */
public interface AddressRewritingApplicationService {
	public List<AddressRewritingDTO> getInboundRedirect();

	public List<AddressRewritingDTO> getOutboundMasquerade();

	public List<AddressRewritingDTO> getOutboundRedirect();

	public List<AddressRewritingDTO> getInboundMasquerade();

	public String saveAddressRewrite(String type, InputStream uploadData);

	public String exportAddressRewrite(String type);

	public String deleteAddressRewrite(String type);

}
