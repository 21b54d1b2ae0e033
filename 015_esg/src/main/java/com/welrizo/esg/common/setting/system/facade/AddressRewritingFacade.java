/*
 * Declares address-rewriting operations with no UserContext argument. Four lookups each return a
 * list of AddressRewritingDTO, one for each pairing of inbound or outbound with redirect or
 * masquerade. Export, save and delete act on a rewrite file named by a filename, and each returns
 * a String.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;

import java.io.InputStream;
import java.util.List;

@Facade
public interface AddressRewritingFacade {
    public List<AddressRewritingDTO> getInboundRedirect();
    public List<AddressRewritingDTO> getOutboundMasquerade();
    public List<AddressRewritingDTO> getOutboundRedirect();
    public List<AddressRewritingDTO> getInboundMasquerade();
    public String exportAddressRewrite(String filename);
    public String saveAddressRewrite(String filename, InputStream addressInputStream);
    public String deleteAddressRewrite(String filename);
}
