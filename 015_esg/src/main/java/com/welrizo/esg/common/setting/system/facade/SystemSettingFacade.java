/*
 * Declares the system-setting operations behind one facade. They cover update and filtering-agent
 * scheduling, proxy, connection and relay control, domain- and UD-based delivery rules, and TLS
 * server and CA certificates. They also cover permit and block lists, subscriptions, third
 * parties, the PemPortal setting, the HES log setting, direct relays, enforced TLS and hybrid
 * mails. Most sections pair a getter with a setter and take the caller's UserContext, except
 * moveDirectRelay, getHybridMails and setHybridMails. Ordered collections share a move signature
 * of destination, source and position Strings.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;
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

@Facade
public interface SystemSettingFacade{
    public UpdateSettingDTO getUpdateSettingDTO(UserContext userContext);
    
    public LicenseMode getLicenseMode(UserContext userContext);
    
    public void setUpdateSettingDTO(UpdateSettingDTO updateSettingDTO, UserContext userContext);
    
    
    public FilteringAgentUpdateDTO getFilteringAgentUpdateDTO(UserContext userContext);
    
    /**
     * Like reScheduleUpdate below, takes a FilteringAgentUpdateDTO and returns one instead of
     * void.
     */
    public FilteringAgentUpdateDTO updateFilteringAgentNow(FilteringAgentUpdateDTO filteringAgentUpdateDTO, UserContext userContext);
    
    public FilteringAgentUpdateDTO reScheduleUpdate(FilteringAgentUpdateDTO filteringAgentUpdateDTO, UserContext userContext);


    /**
     * PrxoyServerDTO is spelled as declared; this proxy setting is a separate type from
     * DbProxyServerFacade's DbProxyServerDTO.
     */
    public PrxoyServerDTO getProxyServerDTO(UserContext userContext);

    public PrxoyServerDTO setProxyServerDTO(PrxoyServerDTO prxoyServerDTO, UserContext userContext);
    

    public ConnectionControlDTO getConnectionControlDTO(UserContext userContext);
    
    public void setConnectionControlDTO(ConnectionControlDTO connectionControlDTO, UserContext userContext);
    
    public RelayControlDTO getRelayControlDTO(UserContext userContext);
    
    public void setRelayControlDTO(RelayControlDTO relayControlDTO, UserContext userContext);
  
    /**
     * The delivery move calls share one shape: destination, source and position as Strings,
     * returning the affected delivery list.
     */
    public List<DomainBasedDeliveryDTO> moveDomainBasedDeliveries(String destination, String source, String position, UserContext userContext);
    
    public List<UDBasedDeliveryDTO> moveUDBasedDeliveries(String destination, String source, String position, UserContext userContext);
    
    public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTOs(UserContext userContext);
    
    public List<UDBasedDeliveryDTO> getUDBasedDeliveryDTOs(UserContext userContext);
  
    /**
     * Deletion takes a list of ids, so several rules go in one call, and returns a
     * DomainBasedDeliveryDTO list.
     */
    public List<DomainBasedDeliveryDTO> deleteDomainBasedDeliveryDTOs(List<String> domainDeliveryIds, UserContext userContext);
    
    public List<UDBasedDeliveryDTO> deleteUDBasedDeliveryDTOs(List<String> udDeliveryIds, UserContext userContext);
    
    /**
     * Copy requests arrive as a raw Map, so the keys the map must hold are fixed by the
     * implementation, not by this signature.
     */
    public List<UDBasedDeliveryDTO> copyUDBasedDeliveryDTOs(Map copyInfo, UserContext userContext); 
    
    public List<DomainBasedDeliveryDTO> copyDomainBasedDeliveryDTOs(Map copyInfo, UserContext userContext); 
    
    /**
     * Create and update return void, unlike move, delete and copy, so the stored list is seen
     * afterwards only through getDomainBasedDeliveryDTOs.
     */
    public void newDomainBasedDeliveryDTO(DomainBasedDeliveryDTO domainBasedDeliveryDTO, UserContext userContext);
    
    public void newUDBasedDeliveryDTO(UDBasedDeliveryDTO udBasedDeliveryDTO, UserContext userContext);
    
    public void updateDomainBasedDeliveryDTO(DomainBasedDeliveryDTO domainBasedDeliveryDTO, UserContext userContext);
    
    public void updateUDBasedDeliveryDTO(UDBasedDeliveryDTO udBasedDeliveryDTO, UserContext userContext);
    
    public CertificateDTO getCertificateDTO(UserContext userContext);

    /**
     * Takes the certificate and its key file as two separate InputStreams and returns a
     * CertificateDTO.
     */
    public CertificateDTO uploadCertificateFiles(InputStream certificateFIS, InputStream keyFileFIS, UserContext userContext);

    public List<String> exportCertificateFiles(UserContext userContext);
    
    public String exportTLSCertificate(String password, UserContext userContext);
    
    /**
     * importTLSCertificate has two overloads: this one takes a stream and a password and returns
     * an int, and the next takes an ImportCertificateDTO and returns one.
     */
    public int importTLSCertificate(InputStream certificateFIS, String password, UserContext userContext);
    
    public ImportCertificateDTO importTLSCertificate(ImportCertificateDTO importCertificateDTO, UserContext userContext);
    
    /**
     * generatrNewCertificate is spelled as declared and takes only the UserContext.
     */
    public CertificateDTO generatrNewCertificate(UserContext userContext);
    
    /**
     * CA certificates are added through an ImportCertificateDTO, then fetched or removed by a uuid
     * String, and listTLSCaCertificate returns them as a list.
     */
    public ImportCertificateDTO importTLSCaCertificate(ImportCertificateDTO importCertificateDTO, UserContext userContext);
    
    public CertificateDTO getTLSCaCertificate(String uuid, UserContext userContext);
    
    public boolean removeTLSCaCertificate(String uuid, UserContext userContext);
    
    public List<CertificateDTO> listTLSCaCertificate(UserContext userContext);

    /**
     * Besides the DTO, this setter takes an applyInBackground flag that the other setters lack.
     */
    public void setPermitAndBlockListDTO(PermitAndBlockListDTO permitAndBlockListDTO, boolean applyInBackground, UserContext userContext);
    
    public PermitAndBlockListDTO getPermitAndBlockListDTO(UserContext userContext);

    public void clearDynamicList(UserContext userContext);

    public SubscriptionDTO getSubscriptionDTO(UserContext userContext);

    public SubscriptionDTO getSubscriptionDTOForRiskVision(UserContext userContext);
    
    public void setSubscriptionDTO(SubscriptionDTO subscriptionDTO, UserContext userContext);

    /**
     * Unlike the delivery moves, the third-party move and delete return a single ThirdPartyDTO
     * instead of a list, and the setter takes one ThirdPartyDTO.
     */
    public ThirdPartyDTO moveThirdPartys(String destination, String source, String position, UserContext userContext);

    public ThirdPartyDTO getThirdPartyDTO(UserContext userContext);

    public ThirdPartyDTO deleteThirdPartyDTOs(List<String> thirdPartyIds, UserContext userContext);
    
    public void setThirdPartyDTO(ThirdPartyDTO thirdPartyDTOs, UserContext userContext);

    public PemPortalDTO getPemPortalDTO(UserContext userContext);
    
    public void setPemPortalDTO(PemPortalDTO pemPortalDTO, UserContext userContext);

    /**
     * Takes an fqdn and a port, both as Strings, and returns a boolean.
     */
    public boolean notifForHesChange(String fqdn, String port, UserContext userContext);
    
    public HesLogSettingDTO getHesLogSettingDTO(UserContext userContext);
    
    public void setHesLogSettingDTO(HesLogSettingDTO hesLogSettingDTO, UserContext userContext);
    
    public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList(UserContext userContext);
    
    /**
     * The direct-relay add, delete and update calls each return a String instead of a DTO or a
     * flag.
     */
    public String addTrueSourceDirectRelay(TrueSourceDirectRelayDTO trueSourceDirectRelayDTO, UserContext userContext);
    
    public String delTrueSourceDirectRelay(TrueSourceDirectRelayDTO trueSourceDirectRelayDTO, UserContext userContext);

    public String updateTrueSourceDirectRelay(TrueSourceDirectRelayDTO trueSourceDirectRelayDTO, UserContext userContext);

    /**
     * Takes a list of source names and one destination name, with no position and no UserContext,
     * unlike the other move calls.
     */
    public String moveDirectRelay(List<String> sourceArray, String destinationName);

    /**
     * The enforced-TLS calls return a HashMap from String keys to EnforcedTLSDTO lists; move and
     * delete also take a domainName alongside the ids.
     */
    public HashMap<String, List<EnforcedTLSDTO>> moveEnforceTLSs(String destination, String source, String position, String domainName, UserContext userContext);

    public HashMap<String, List<EnforcedTLSDTO>> getEnforcedTLSDTOs(UserContext userContext);

    public HashMap<String, List<EnforcedTLSDTO>> deleteEnforceTLSDTOs(List<String> enforceTLSIds, String domainName, UserContext userContext);

    public void newEnforceTLSDTO(EnforcedTLSDTO enforcedTLSDTO, UserContext userContext);

    public void updateEnforceTLSDTO(EnforcedTLSDTO enforcedTLSDTO, UserContext userContext);

    /**
     * Hybrid mails travel as one String in both directions and, like moveDirectRelay, carry no
     * UserContext.
     */
    public String getHybridMails();

    public String setHybridMails(String mails);
}
