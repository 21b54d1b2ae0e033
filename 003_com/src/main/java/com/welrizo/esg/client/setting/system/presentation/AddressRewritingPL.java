/*
 * Presentation-layer front for address rewriting: each method passes its arguments unchanged to
 * the injected AddressRewritingFacade and returns its result. The facade must be set through the
 * setter before any other call, since no method checks it for null.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;
import com.welrizo.esg.common.setting.system.facade.AddressRewritingFacade;

import java.io.InputStream;
import java.util.List;

public class AddressRewritingPL extends BasePL {

	private static final long serialVersionUID = 4211493052395184208L;

	/**
	 * Set from outside through setAddressRewritingFacade and null until then.
	 */
	private AddressRewritingFacade addressRewritingFacade;

	public AddressRewritingFacade getAddressRewritingFacade() {
		return addressRewritingFacade;
	}

	public void setAddressRewritingFacade(
			AddressRewritingFacade addressRewritingFacade) {
		this.addressRewritingFacade = addressRewritingFacade;
	}

	public List<AddressRewritingDTO> getInboundRedirect() {
		return addressRewritingFacade.getInboundRedirect();
	}

	public List<AddressRewritingDTO> getOutboundMasquerade() {
		return addressRewritingFacade.getOutboundMasquerade();
	}

	public List<AddressRewritingDTO> getOutboundRedirect() {
		return addressRewritingFacade.getOutboundRedirect();
	}

	public List<AddressRewritingDTO> getInboundMasquerade() {
		return addressRewritingFacade.getInboundMasquerade();
	}

	/**
	 * The operation type string is passed through as is; its accepted values and the returned
	 * string's content come from the facade.
	 */
	public String exportAddressRewrite(String currentOperationType) {
		return addressRewritingFacade.exportAddressRewrite(currentOperationType);
	}

	/**
	 * The input stream goes to the facade unread; this method neither closes nor checks it, so the
	 * caller keeps ownership.
	 */
	public String saveAddressRewrite(String actionType, InputStream inputStream) {
		return addressRewritingFacade.saveAddressRewrite(actionType,
				inputStream);

	}

	public String deleteAddressRewrite(String actionType) {
		return addressRewritingFacade.deleteAddressRewrite(actionType);
	}
}
