/*
 * Declares the data access contract for address rewriting rules: four getters return the inbound
 * and outbound masquerade and redirect rules as DTO lists, and save, export and delete each pick
 * their target from an operation-type string and return a String result.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.io.InputStream;
import java.util.List;

public interface AddressRewritingDAO extends BaseDAO {

    public List<AddressRewritingDTO> getInboundMasquerade();
    public List<AddressRewritingDTO> getInboundRedirect();
    public List<AddressRewritingDTO> getOutboundMasquerade();
    public List<AddressRewritingDTO> getOutboundRedirect();

    public String saveAddressRewrite(String currentOperationType, InputStream in);

    public String exportAddressRewrite(String currentOperationType);

    public String deleteAddressRewrite(String currentOperationType);

}
