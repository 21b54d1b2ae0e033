/*
 * Declares the data-access contract for three kinds of delivery entries: domain-based, UD-based
 * and enforced TLS. Each kind has listing, creating, updating, deleting by id and moving by id,
 * type and offset. Copying is declared only for the domain-based and UD-based kinds. Every
 * operation takes the caller's UserContext. Operations that change a list return a list of
 * entries, and the enforced-TLS operations return a HashMap from string to list.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SendSettingDAO extends BaseDAO {

	public List<DomainBasedDeliveryDTO> moveDomainBasedDeliveries(String id, String type, String offset, UserContext context);

	public List<UDBasedDeliveryDTO> moveUDBasedDeliveries(String id, String type, String offset, UserContext context);

	public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTOs(UserContext context);

	public List<UDBasedDeliveryDTO> getUDBasedDeliveryDTOs(UserContext context);

	public List<DomainBasedDeliveryDTO> deleteDomainBasedDeliveryDTOs(List<String> ids, UserContext context);

	public List<UDBasedDeliveryDTO> deleteUDBasedDeliveryDTOs(List<String> ids, UserContext context);

	/**
	 * Ids arrive as a raw Map rather than a List, unlike the delete methods.
	 */
	public List<UDBasedDeliveryDTO> copyUDBasedDeliveryDTOs(Map ids, UserContext context);

	public List<DomainBasedDeliveryDTO> copyDomainBasedDeliveryDTOs(Map ids, UserContext context);

	public void newDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto, UserContext context);
	
	/**
	 * Unlike newDomainBasedDeliveryDTO, this creation variant returns a String.
	 */
	public String newDomainBasedDeliveryDTOFromFCWizard(DomainBasedDeliveryDTO dto, UserContext context);

	public void newUDBasedDeliveryDTO(UDBasedDeliveryDTO dto, UserContext context);

	public void updateDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto, UserContext context);

	public void updateUDBasedDeliveryDTO(UDBasedDeliveryDTO dto, UserContext context);
	
	/**
	 * Besides id, type and offset, this move operation takes a status string, which the other move
	 * operations do not.
	 */
	public HashMap<String, List<EnforcedTLSDTO>> moveEnforceTLSs(String id, String status, String type, String offset, UserContext context);
	
	public HashMap<String, List<EnforcedTLSDTO>> getEnforcedTLSDTOs(UserContext context);
	
	public HashMap<String, List<EnforcedTLSDTO>> deleteEnforceTLSDTOs(List<String> ids, String type, UserContext context);
	
	public void newEnforceTLSDTO(EnforcedTLSDTO dto, UserContext context);
	
	public void updateEnforceTLSDTO(EnforcedTLSDTO dto, UserContext context);
}
