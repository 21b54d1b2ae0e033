/*
 * Declares the system settings contract. It covers update and filtering agent settings, proxy,
 * connection and relay control, domain and UD based delivery rules, certificate and TLS handling,
 * permit and block lists, subscriptions, third parties, HES logging, direct relays, enforced TLS
 * and hybrid mails. Almost every method takes a UserContext as its last argument; moveDirectRelay,
 * getHybridMails and setHybridMails take none. Many setters return void, so callers that need the
 * stored state must read it back through the matching getter.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;
import com.welrizo.esg.common.setting.system.dto.ConnectionControlDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.HesLogSettingDTO;
import com.welrizo.esg.common.setting.system.dto.ImportCertificateDTO;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;
import com.welrizo.esg.common.setting.system.dto.PrxoyServerDTO;
import com.welrizo.esg.common.setting.system.dto.RelayControlDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.ThirdPartyDTO;
import com.welrizo.esg.common.setting.system.dto.TrueSourceDirectRelayDTO;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * None of the methods declares its own attribute. So when they are called through a Spring
 * transactional proxy, all of them, setters and deletes included, run with this read-only
 * attribute.
 */
@Transactional(readOnly = true)
public interface SystemSettingApplicationService {

    public UpdateSettingDTO getUpdateSettingDTO(UserContext context);

    public LicenseMode getLicenseMode(UserContext context);
    
    public void setUpdateSettingDTO(UpdateSettingDTO updateSettingDTO, UserContext context);

    public FilteringAgentUpdateDTO getFilteringAgentUpdateDTO(UserContext context);

    public FilteringAgentUpdateDTO updateFilteringAgentNow(
            FilteringAgentUpdateDTO filteringAgentUpdateDTO, UserContext context);

    public FilteringAgentUpdateDTO reScheduleUpdate(FilteringAgentUpdateDTO filteringAgentUpdateDTO,
            UserContext context);

    public PrxoyServerDTO getProxyServerDTO(UserContext context);

    /**
     * Unlike most setters here, this one returns a DTO rather than void.
     */
    public PrxoyServerDTO setProxyServerDTO(PrxoyServerDTO proxyServerDTO, UserContext context);

    public ConnectionControlDTO getConnectionControlDTO(UserContext context);

    public void setConnectionControlDTO(ConnectionControlDTO connectionControlDTO,
            UserContext context);

    public RelayControlDTO getRelayControlDTO(UserContext context);

    public void setRelayControlDTO(RelayControlDTO relayControlDTO, UserContext context);

    /**
     * The move methods take startId, endId and index as Strings and return a list of the same DTO
     * type as the matching getter.
     */
    public List<DomainBasedDeliveryDTO> moveDomainBasedDeliveries(String startId, String endId,
            String index, UserContext context);

    public List<UDBasedDeliveryDTO> moveUDBasedDeliveries(String startId, String endId,
            String index, UserContext context);

    public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTOs(UserContext context);

    public List<UDBasedDeliveryDTO> getUDBasedDeliveryDTOs(UserContext context);

    public List<DomainBasedDeliveryDTO> deleteDomainBasedDeliveryDTOs(List<String> uidList,
            UserContext context);

    public List<UDBasedDeliveryDTO> deleteUDBasedDeliveryDTOs(List<String> uidList,
            UserContext context);

    /**
     * copyMap is a raw Map, so the compiler checks neither its key types nor its value types;
     * callers and the implementation must agree on what it holds.
     */
    public List<UDBasedDeliveryDTO> copyUDBasedDeliveryDTOs(Map copyMap, UserContext context);

    public List<DomainBasedDeliveryDTO> copyDomainBasedDeliveryDTOs(Map copyMap, UserContext context);

    public void newDomainBasedDeliveryDTO(DomainBasedDeliveryDTO domainBasedDeliveryDTO,
            UserContext context);

    public void newUDBasedDeliveryDTO(UDBasedDeliveryDTO udBasedDeliveryDTO, UserContext context);

    public void updateDomainBasedDeliveryDTO(DomainBasedDeliveryDTO domainBasedDeliveryDTO,
            UserContext context);

    public void updateUDBasedDeliveryDTO(UDBasedDeliveryDTO udBasedDeliveryDTO, UserContext context);

    public CertificateDTO getCertificateDTO(UserContext context);

    /**
     * The certificate stream comes first and the key stream second; both are InputStream, so
     * passing them swapped still compiles.
     */
    public CertificateDTO uploadCertificateFiles(InputStream cerTinputStream,
            InputStream keyTinputStream, UserContext context);

    public List<String> exportCertificateFiles(UserContext context);

    public CertificateDTO generatrNewCertificate(UserContext context);

    public String exportTLSCertificate(String password, UserContext context);

    /**
     * This overloads the next method: this one takes a stream and a password and returns an int,
     * while the other takes and returns an ImportCertificateDTO, and the argument types pick which
     * one runs.
     */
    public int importTLSCertificate(InputStream p12FileStream, String password, UserContext context);

    public ImportCertificateDTO importTLSCertificate(
            ImportCertificateDTO importTLSCertificateResultDTO, UserContext context);

    public ImportCertificateDTO importTLSCaCertificate(
            ImportCertificateDTO importTLSCertificateResultDTO, UserContext context);

    /**
     * CA certificates are addressed by name: get returns one CertificateDTO, remove returns a
     * boolean, and list returns a list of CertificateDTO.
     */
    public CertificateDTO getTLSCaCertificate(String caCertificateName, UserContext context);

    public boolean removeTLSCaCertificate(String caCertificateName, UserContext context);

    public List<CertificateDTO> listTLSCaCertificate(UserContext context);

    /**
     * needInvokeRemote is a plain flag passed with the DTO, and the interface sets no default, so
     * each caller must choose it.
     */
    public void setPermitAndBlockListDTO(PermitAndBlockListDTO permitAndBlockListDTO,
            boolean needInvokeRemote, UserContext context);

    public PermitAndBlockListDTO getPermitAndBlockListDTO(UserContext context);

    public void clearDynamicList(UserContext userContext);

    public SubscriptionDTO getSubscriptionDTO(UserContext context);

    public SubscriptionDTO getSubscriptionDTOForRiskVision(UserContext context);

    public void setSubscriptionDTO(SubscriptionDTO subscriptionDTO, UserContext context);

    /**
     * The third-party move and delete return a single ThirdPartyDTO, not a list as the delivery
     * move and delete methods do.
     */
    public ThirdPartyDTO moveThirdPartys(String startId, String endId, String index,
            UserContext context);

    public ThirdPartyDTO getThirdPartyDTO(UserContext context);

    public ThirdPartyDTO deleteThirdPartyDTOs(List<String> uidList, UserContext context);

    public void setThirdPartyDTO(ThirdPartyDTO thirdPartyDTO, UserContext context);

    public boolean notifForHesChange(String serverName, String serverIp, UserContext context);

    public HesLogSettingDTO getHesLogSettingDTO(UserContext context);

    public void setHesLogSettingDTO(HesLogSettingDTO hesLogSettingDTO, UserContext context);

    public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList(UserContext context);

    public String addTrueSourceDirectRelay(TrueSourceDirectRelayDTO true_source_direct_relay_dto,
            UserContext context);

    public String delTrueSourceDirectRelay(TrueSourceDirectRelayDTO true_source_direct_relay_dto,
            UserContext context);

    public String updateTrueSourceDirectRelay(TrueSourceDirectRelayDTO direct_relay_dto,
            UserContext context);

    /**
     * Takes the ids to move and a relayId but no UserContext, unlike the other direct relay
     * methods.
     */
    public String moveDirectRelay(List<String> ids, String relayId);

    /**
     * Enforced TLS entries come back as a HashMap from a String key to a list of EnforcedTLSDTO;
     * move and delete also take a type String alongside the ids.
     */
    public HashMap<String, List<EnforcedTLSDTO>> moveEnforceTLSs(String startId, String endId,
            String index, String type, UserContext context);

    public HashMap<String, List<EnforcedTLSDTO>> getEnforcedTLSDTOs(UserContext context);

    public HashMap<String, List<EnforcedTLSDTO>> deleteEnforceTLSDTOs(List<String> uidList,
            String type, UserContext context);

    public void newEnforceTLSDTO(EnforcedTLSDTO domainBasedDeliveryDTO, UserContext context);

    public void updateEnforceTLSDTO(EnforcedTLSDTO enforcedTLSDTO, UserContext context);
    
    /**
     * Hybrid mail settings travel as one String in both directions and, like moveDirectRelay, take
     * no UserContext.
     */
    public String getHybridMails();
    
    public String setHybridMails(String postfix);
}
