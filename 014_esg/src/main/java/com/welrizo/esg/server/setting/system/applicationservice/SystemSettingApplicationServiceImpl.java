/*
 * Exposes system-setting operations (log settings, update and subscription settings,
 * filtering-agent updates and proxy, inbound connection and relay control, outbound delivery rules
 * and enforced TLS, certificates, permit and block lists, third-party entries, direct relays and
 * hybrid mails) by forwarding each call to one of nine DAOs. Every non-accessor method is a single
 * call to one DAO, and it returns that DAO's result unchanged; nothing is checked, combined or
 * cached here. The class's only state is the nine DAO references, all supplied through setters.
 * None are created in the class, so each setter must run before the methods that use that DAO, or
 * those calls throw NullPointerException.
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
import com.welrizo.esg.server.setting.system.dao.CertificateDAO;
import com.welrizo.esg.server.setting.system.dao.FilteringAgentUpdateDAO;
import com.welrizo.esg.server.setting.system.dao.HesLogSettingDAO;
import com.welrizo.esg.server.setting.system.dao.PermitAndBlockListDAO;
import com.welrizo.esg.server.setting.system.dao.RecieveSettingDAO;
import com.welrizo.esg.server.setting.system.dao.SendSettingDAO;
import com.welrizo.esg.server.setting.system.dao.ThirdPartyDAO;
import com.welrizo.esg.server.setting.system.dao.TrueSourceIpDAO;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAO;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemSettingApplicationServiceImpl implements SystemSettingApplicationService {
  /**
   * Backs the two log-setting methods near the end of the class, which reach it only through
   * getHesLogSettingDAO.
   */
  private HesLogSettingDAO hesLogSettingDAO;
  /**
   * Serves update settings, license mode, subscription and change notification. The update-setting
   * and license methods read this field directly, while the subscription and notification methods
   * go through getUpdateSettingDAO.
   */
  private UpdateSettingDAO updateSettingDAO;
  /**
   * Serves filtering-agent update and proxy-server calls, always read directly. Its accessors are
   * named getFilterUpdateDAO and setFilterUpdateDAO, so any wiring by property name must use
   * filterUpdateDAO.
   */
  private FilteringAgentUpdateDAO filterUpdateDAO;
  /**
   * Serves the connection-control and relay-control methods, read directly from the field.
   */
  private RecieveSettingDAO recieveSettingDAO;
  /**
   * Serves the domain-based and UD-based delivery lists and the enforced TLS entries, read
   * directly from the field.
   */
  private SendSettingDAO sendSettingDAO;
  /**
   * The older certificate methods read this field directly, while the TLS import, export and CA
   * methods go through getCertificateDAO.
   */
  private CertificateDAO certificateDAO;
  private PermitAndBlockListDAO permitAndBlockListDAO;
  private ThirdPartyDAO thirdPartyDAO;
  /**
   * Serves the direct-relay list, moveDirectRelay and the hybrid-mail methods, all through
   * getTrueSourceIpDAO.
   */
  private TrueSourceIpDAO trueSourceIpDAO;

  public TrueSourceIpDAO getTrueSourceIpDAO() {
    return trueSourceIpDAO;
  }

  public void setTrueSourceIpDAO(TrueSourceIpDAO trueSourceIpDAO) {
    this.trueSourceIpDAO = trueSourceIpDAO;
  }

  /**
   * The returned list comes straight from the DAO, with the caller's context passed along for it
   * to use.
   */
  public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList(UserContext userContext)
  {
      return this.getTrueSourceIpDAO().getTrueSourceDirectRelayList(userContext);
  }

  /**
   * The String result is whatever the DAO reports; its meaning is not interpreted here.
   */
  public String addTrueSourceDirectRelay(TrueSourceDirectRelayDTO trueSourceDirectRelayDTO, UserContext userContext) {
      return this.getTrueSourceIpDAO().addTrueSourceDirectRelay(trueSourceDirectRelayDTO, userContext);
  }

  public String delTrueSourceDirectRelay(TrueSourceDirectRelayDTO trueSourceDirectRelayDTO, UserContext userContext)
  {
      return this.getTrueSourceIpDAO().delTrueSourceDirectRelay(trueSourceDirectRelayDTO, userContext);
  }

  public String updateTrueSourceDirectRelay(TrueSourceDirectRelayDTO trueSourceDirectRelayDTO, UserContext userContext) {
      return this.getTrueSourceIpDAO().updateTrueSourceDirectRelay(trueSourceDirectRelayDTO, userContext);
  }

  public ThirdPartyDAO getThirdPartyDAO() {
    return thirdPartyDAO;
  }

  public void setThirdPartyDAO(ThirdPartyDAO thirdPartyDAO) {
    this.thirdPartyDAO = thirdPartyDAO;
  }

  public PermitAndBlockListDAO getPermitAndBlockListDAO() {
    return permitAndBlockListDAO;
  }

  public void setPermitAndBlockListDAO(PermitAndBlockListDAO permitAndBlockListDAO) {
    this.permitAndBlockListDAO = permitAndBlockListDAO;
  }

  public FilteringAgentUpdateDAO getFilterUpdateDAO() {
    return filterUpdateDAO;
  }

  public void setFilterUpdateDAO(FilteringAgentUpdateDAO filterUpdateDAO) {
    this.filterUpdateDAO = filterUpdateDAO;
  }

  public UpdateSettingDAO getUpdateSettingDAO() {
    return updateSettingDAO;
  }

  public void setUpdateSettingDAO(UpdateSettingDAO updateSettingDAO) {
    this.updateSettingDAO = updateSettingDAO;
  }

  public void setRecieveSettingDAO(RecieveSettingDAO recieveSettingDAO){
    this.recieveSettingDAO = recieveSettingDAO;
  }

  public RecieveSettingDAO getRecieveSettingDAO(){
    return this.recieveSettingDAO;
  }

  public void setSendSettingDAO(SendSettingDAO sendSettingDAO){
    this.sendSettingDAO = sendSettingDAO;
  }

  public SendSettingDAO getSendSettingDAO(){
    return this.sendSettingDAO;
  }

  /**
   * userContext is accepted to fit the interface but is not passed on, because the DAO method
   * takes no arguments.
   */
  public UpdateSettingDTO getUpdateSettingDTO(UserContext userContext) {
    return updateSettingDAO.getUpdateSettingDTO();
  }
   
  /**
   * The context is dropped here too, so the DAO stores the DTO without knowing who called.
   */
  public void setUpdateSettingDTO(UpdateSettingDTO updateSettingDTO, UserContext userContext) {
    updateSettingDAO.setUpdateSettingDTO(updateSettingDTO);
  }

  /**
   * Unlike the two update-setting methods above, this one passes the context through to the same
   * DAO.
   */
  public LicenseMode getLicenseMode(UserContext userContext){
      return updateSettingDAO.getLicenseMode(userContext);
  }

  /**
   * Drops userContext; the filtering-agent DAO calls in this method and the next two take only the
   * DTO or nothing.
   */
  public FilteringAgentUpdateDTO getFilteringAgentUpdateDTO(UserContext userContext) {
    return filterUpdateDAO.getFilteringAgentUpdateDTO();
  }

  /**
   * Returns the DTO produced by the DAO, which need not be the object passed in.
   */
  public FilteringAgentUpdateDTO updateFilteringAgentNow(FilteringAgentUpdateDTO agentDTO, UserContext userContext) {
    return filterUpdateDAO.updateFilteringAgentNow(agentDTO);
  }

  public FilteringAgentUpdateDTO reScheduleUpdate(FilteringAgentUpdateDTO agentDTO, UserContext userContext) {
    return filterUpdateDAO.reScheduleUpdate(agentDTO);
  }

  /**
   * The proxy calls use the same DAO as the filtering-agent update but do pass the context.
   */
  public PrxoyServerDTO getProxyServerDTO(UserContext userContext) {
    return filterUpdateDAO.getProxyServerDTO(userContext);
  }

  public PrxoyServerDTO setProxyServerDTO(PrxoyServerDTO proxySever, UserContext userContext) {
    return filterUpdateDAO.setProxyServerDTO(proxySever, userContext);
  }

  public ConnectionControlDTO getConnectionControlDTO(UserContext userContext){
    return recieveSettingDAO.getConnectionControlDTO(userContext);
  }

  public void setConnectionControlDTO(ConnectionControlDTO ccDTO, UserContext userContext){
    recieveSettingDAO.setConnectionControlDTO(ccDTO,userContext);
  }

  public RelayControlDTO getRelayControlDTO(UserContext userContext){
    return recieveSettingDAO.getRelayControlDTO(userContext);
  }

  public void setRelayControlDTO(RelayControlDTO rcDTO, UserContext userContext){
    recieveSettingDAO.setRelayControlDTO(rcDTO, userContext);
  }

  /**
   * Deletes by a list of uids and returns the list the DAO gives back.
   */
  public List<DomainBasedDeliveryDTO> deleteDomainBasedDeliveryDTOs(List<String> uids, UserContext userContext){
    return sendSettingDAO.deleteDomainBasedDeliveryDTOs(uids, userContext);
  }

  public List<UDBasedDeliveryDTO> deleteUDBasedDeliveryDTOs(List<String> uids, UserContext userContext){
    return sendSettingDAO.deleteUDBasedDeliveryDTOs(uids, userContext);
  }

  /**
   * The Map is a raw type, so its key and value types are not checked here and are passed
   * unchanged to the DAO.
   */
  public List<UDBasedDeliveryDTO> copyUDBasedDeliveryDTOs(Map uids, UserContext userContext){
    return sendSettingDAO.copyUDBasedDeliveryDTOs(uids, userContext);
  }

  public List<DomainBasedDeliveryDTO> copyDomainBasedDeliveryDTOs(Map uids, UserContext userContext){
    return sendSettingDAO.copyDomainBasedDeliveryDTOs(uids, userContext);
  }

  public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTOs(UserContext userContext){
    return sendSettingDAO.getDomainBasedDeliveryDTOs(userContext);
  }

  public List<UDBasedDeliveryDTO> getUDBasedDeliveryDTOs(UserContext userContext){
    return sendSettingDAO.getUDBasedDeliveryDTOs(userContext);
  }

  /**
   * direction and movedToItemUid are forwarded verbatim; any allowed values are decided by the
   * DAO.
   */
  public List<DomainBasedDeliveryDTO> moveDomainBasedDeliveries(String movedItemUid, String direction , String movedToItemUid ,UserContext userContext){
    return sendSettingDAO.moveDomainBasedDeliveries(movedItemUid, direction, movedToItemUid, userContext);
  }

  public List<UDBasedDeliveryDTO> moveUDBasedDeliveries(String movedItemUid, String direction , String movedToItemUid ,UserContext userContext){
    return sendSettingDAO.moveUDBasedDeliveries(movedItemUid, direction, movedToItemUid, userContext);
  }

  /**
   * Returns nothing, so a failed insert can reach the caller only as an exception thrown by the
   * DAO.
   */
  public void newDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto, UserContext userContext){
    sendSettingDAO.newDomainBasedDeliveryDTO(dto, userContext);
  }

  public void newUDBasedDeliveryDTO(UDBasedDeliveryDTO dto, UserContext userContext){
    sendSettingDAO.newUDBasedDeliveryDTO(dto,userContext);
  }

  public void updateDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto, UserContext userContext){
    sendSettingDAO.updateDomainBasedDeliveryDTO(dto, userContext);
  }

  public void updateUDBasedDeliveryDTO(UDBasedDeliveryDTO dto, UserContext userContext){
    sendSettingDAO.updateUDBasedDeliveryDTO(dto, userContext);
  }

  
  public CertificateDTO getCertificateDTO(UserContext userContext){
    return certificateDAO.getCertificateDTO(userContext);
  }

  public void setCertificateDAO(CertificateDAO certificateDAO){
    this.certificateDAO=certificateDAO;
  }

  public CertificateDAO getCertificateDAO(){
    return this.certificateDAO;
  }

  /**
   * Both streams are handed over unread; this method neither consumes nor closes them.
   */
  public CertificateDTO uploadCertificateFiles(InputStream inputCert, InputStream inputKey, UserContext  userContext){
    return certificateDAO.uploadCertificateFiles(inputCert, inputKey, userContext);
  }
  
  public List<String> exportCertificateFiles(UserContext userContext){
    return certificateDAO.exportCertificateFiles(userContext);
  }

  /**
   * Delegates to the DAO method of the same name and returns the certificate DTO it produces.
   */
  public CertificateDTO generatrNewCertificate(UserContext userContext){
    return certificateDAO.generatrNewCertificate(userContext);
  }
  public PermitAndBlockListDTO getPermitAndBlockListDTO(UserContext userContext){
     return getPermitAndBlockListDAO().getPermitAndBlockListDTO(userContext);
  }

  /**
   * blockIsSelected is forwarded unchanged alongside the DTO.
   */
  public void setPermitAndBlockListDTO(PermitAndBlockListDTO panblDTO, boolean blockIsSelected, UserContext userContext){
     getPermitAndBlockListDAO().setPermitAndBlockListDTO(panblDTO,blockIsSelected, userContext);
  }

  public void clearDynamicList(UserContext userContext){
     getPermitAndBlockListDAO().clearDynamicList(userContext);
  }

  public SubscriptionDTO getSubscriptionDTO(UserContext userContext){
     return getUpdateSettingDAO().getSubscriptionDTO(userContext);
  }

  public void setSubscriptionDTO(SubscriptionDTO subscriptionDTO, UserContext userContext){
     getUpdateSettingDAO().setSubscriptionDTO(subscriptionDTO, userContext);
  }

  /**
   * Uses a separate DAO method from getSubscriptionDTO, so the two can return different data.
   */
  public SubscriptionDTO getSubscriptionDTOForRiskVision(UserContext userContext){
     return getUpdateSettingDAO().getSubscriptionDTOForRiskVision(userContext);
  }
  
  /**
   * Deletes by uids but returns a single ThirdPartyDTO rather than a list, matching the DAO's
   * signature.
   */
  public ThirdPartyDTO deleteThirdPartyDTOs(List<String> uids, UserContext userContext) {
    return getThirdPartyDAO().deleteThirdPartyDTOs(uids,userContext);
  }

  public ThirdPartyDTO getThirdPartyDTO(UserContext userContext) {
    return getThirdPartyDAO().getThirdPartyDTO(userContext);
  }

  /**
   * Takes the same movedItemUid, direction and movedToItemUid arguments as the delivery moves but
   * calls the third-party DAO.
   */
  public ThirdPartyDTO moveThirdPartys(String movedItemUid, String direction, String movedToItemUid, UserContext userContext) {
    return getThirdPartyDAO().moveThirdPartys(movedItemUid, direction, movedToItemUid, userContext);
  }
  
  public void setThirdPartyDTO(ThirdPartyDTO dto, UserContext userContext) {
    getThirdPartyDAO().setThirdPartyDTO(dto, userContext);
  }

  /**
   * notifyType and mode are passed through; the boolean comes from the DAO unchanged.
   */
  public boolean notifForHesChange(String notifyType,String mode, UserContext user){
      return getUpdateSettingDAO().notifForHesChange(notifyType, mode, user);
  }
//////////////////////dao proxy begin ////////////////////////////////
  public String exportTLSCertificate(String password,UserContext ctx){
    // Maps to the DAO's exportCertificate, so the TLS prefix exists only in this layer's name.
    return getCertificateDAO().exportCertificate(password,ctx);
  }
  
  /**
   * Overloads importTLSCertificate below. A call with an InputStream and password resolves to this
   * int-returning form, and a call with an ImportCertificateDTO resolves to the DTO-returning one.
   */
  public int importTLSCertificate(InputStream certInput,String password,UserContext ctx){
    return getCertificateDAO().importCertificate(certInput,password,ctx);
  }
  
  public ImportCertificateDTO importTLSCaCertificate(ImportCertificateDTO dto,UserContext ctx){
    return getCertificateDAO().importCaCertificate(dto,ctx);
  }
  
  public CertificateDTO getTLSCaCertificate(String uid,UserContext ctx){
    return getCertificateDAO().getTLSCaCertificate(uid,ctx);
  }
  
  /**
   * certIds is a single String handed to the DAO as is.
   */
  public boolean removeTLSCaCertificate(String certIds,UserContext ctx){
    return getCertificateDAO().removeTLSCaCertificate(certIds,ctx);
  }
  
  public List<CertificateDTO> listTLSCaCertificate(UserContext ctx){
    return getCertificateDAO().listTLSCaCertificate(ctx);
  }
  
  /**
   * Calls the DAO's importCertificate overload that takes a DTO.
   */
  public ImportCertificateDTO importTLSCertificate(ImportCertificateDTO dto, UserContext ctx){
    return getCertificateDAO().importCertificate(dto,ctx);
  }
  
  public HesLogSettingDAO getHesLogSettingDAO(){
      return this.hesLogSettingDAO;
  }
  
  public void setHesLogSettingDAO(HesLogSettingDAO hesLogSettingDAO){
      this.hesLogSettingDAO = hesLogSettingDAO;
  }
  
  public HesLogSettingDTO getHesLogSettingDTO(UserContext ctx){
      return this.getHesLogSettingDAO().getHesLogSettingDTO(ctx);
  }
  
  public void setHesLogSettingDTO(HesLogSettingDTO hesLogSetting,UserContext ctx){
      this.getHesLogSettingDAO().setHesLogSettingDTO(hesLogSetting, ctx);
  }
//////////////////////dao proxy end ////////////////////////////////

  public String moveDirectRelay(List<String> ids, String direction){
    // Takes no UserContext, so the DAO receives only the ids and the direction.
    return this.getTrueSourceIpDAO().moveDirectRelay(ids, direction);
  }

  /**
   * Returns a String-keyed map of TLS entry lists, as produced by the DAO after deletion.
   */
  public HashMap<String, List<EnforcedTLSDTO>> deleteEnforceTLSDTOs(List<String> ids, String direction, UserContext ctx){
    return sendSettingDAO.deleteEnforceTLSDTOs(ids, direction, ctx);
  }

  public HashMap<String, List<EnforcedTLSDTO>> getEnforcedTLSDTOs(UserContext ctx){
    return sendSettingDAO.getEnforcedTLSDTOs(ctx);
  }

  /**
   * Carries two direction arguments. They must be passed in the DAO's order: movedItemUid,
   * moveDirection, tlsDirection, movedToItemUid. Swapping the two String directions would compile
   * silently.
   */
  public HashMap<String, List<EnforcedTLSDTO>> moveEnforceTLSs(String movedItemUid, String moveDirection, String tlsDirection, String movedToItemUid, UserContext ctx){
    return sendSettingDAO.moveEnforceTLSs(movedItemUid, moveDirection, tlsDirection, movedToItemUid, ctx);
  }

  /**
   * Returns nothing; any failure surfaces only as an exception from the DAO.
   */
  public void newEnforceTLSDTO(EnforcedTLSDTO dto, UserContext ctx){
    sendSettingDAO.newEnforceTLSDTO(dto, ctx);
  }

  public void updateEnforceTLSDTO(EnforcedTLSDTO dto, UserContext ctx){
    sendSettingDAO.updateEnforceTLSDTO(dto, ctx);
  }

  /**
   * Has no context parameter and returns the DAO's String unchanged.
   */
  public String getHybridMails(){
    return this.getTrueSourceIpDAO().getHybridMails();
  }

  /**
   * The data String goes to the DAO as is, and its String reply is returned.
   */
  public String setHybridMails(String data){
    return this.getTrueSourceIpDAO().setHybridMails(data);
  }
}
