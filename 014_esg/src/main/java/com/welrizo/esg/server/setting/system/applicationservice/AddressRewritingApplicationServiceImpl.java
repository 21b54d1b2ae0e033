/*
 * Implements the address rewriting contract by passing every call straight to an injected
 * AddressRewritingDAO, with the same arguments and the same return value, so results and errors
 * all come from the DAO. The DAO must be set through the setter before any call, or each method
 * throws a NullPointerException.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;
import com.welrizo.esg.server.setting.system.dao.AddressRewritingDAO;

import java.io.InputStream;
import java.util.List;

/**
 * 地址改写设置接口实现类
 */
public class AddressRewritingApplicationServiceImpl implements
		AddressRewritingApplicationService {

	/**
	 * Only the setter assigns it, and no method checks it for null.
	 */
	private AddressRewritingDAO addressRewritingDAO;

	public AddressRewritingDAO getAddressRewritingDAO() {
		return addressRewritingDAO;
	}

	public void setAddressRewritingDAO(AddressRewritingDAO addressRewritingDAO) {
		this.addressRewritingDAO = addressRewritingDAO;
	}

	public List<AddressRewritingDTO> getInboundMasquerade() {
		return addressRewritingDAO.getInboundMasquerade();
	}

	public List<AddressRewritingDTO> getInboundRedirect() {
		return addressRewritingDAO.getInboundRedirect();
	}

	public List<AddressRewritingDTO> getOutboundMasquerade() {
		return addressRewritingDAO.getOutboundMasquerade();
	}

	public List<AddressRewritingDTO> getOutboundRedirect() {
		return addressRewritingDAO.getOutboundRedirect();
	}

	public String exportAddressRewrite(String type) {
		return addressRewritingDAO.exportAddressRewrite(type);
	}

	/**
	 * The upload stream goes to the DAO as is; this class neither reads nor closes it.
	 */
	public String saveAddressRewrite(String type, InputStream uploadData) {
		return addressRewritingDAO.saveAddressRewrite(type, uploadData);
	}

	public String deleteAddressRewrite(String type) {
		return addressRewritingDAO.deleteAddressRewrite(type);
	}

}
