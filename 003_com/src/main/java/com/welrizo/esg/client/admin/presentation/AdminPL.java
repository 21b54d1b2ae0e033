/*
 * Presentation logic for administrator accounts that extends the framework AdminPL. Nearly every
 * method passes straight through to the injected AdminFacade, with either this object's
 * UserContext or one supplied by the caller. logoff is the only method with its own logic: it
 * reads the logged-in user, device and source address, ends the facade session, and removes the
 * device from the online map. It then either keeps or invalidates the HTTP session, depending on
 * whether a device switch is in progress. AdminFacade and BBDeviceSyn are injected through setters
 * and must be set before use.
 */
package com.welrizo.esg.client.admin.presentation;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.pa.fw.web.utils.WebUtils;
import com.welrizo.esg.client.base.bb.BBDeviceSyn;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.facade.AdminFacade;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.constants.Constants;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

public class AdminPL extends com.pa.fw.client.admin.presentation.AdminPL implements Serializable {
  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(AdminPL.class);

  private AdminSecurityFacade<Admin> facade;
  private AdminFacade adminFacade;

  private BBDeviceSyn bbDeviceSyn;

  public AdminFacade getAdminFacade() {
    return adminFacade;
  }

  public void setAdminFacade(AdminFacade adminFacade) {
    this.adminFacade = adminFacade;
  }


  public AdminSecurityFacade<Admin> getFacade() {
    return facade;
  }

  public void setFacade(AdminSecurityFacade<Admin> facade) {
    this.facade = facade;
  }

  public Admin login(String username, String password) {
    return getAdminFacade().login(username, password, getUserContext());
  }

  public Admin findAdminByName(String name) {
    // Looks an admin up by name by calling the facade's login with a null password, and returns
    // whatever login gives back for that case.
    Admin admin = getAdminFacade().login(name, null, getUserContext());
    return admin;
  }

  public  void logoff()
  {
    BBSessionContext bbSessionContext = (BBSessionContext) FacesUtils.getManagedBean("BBSessionContext");
    // Both session attributes are read before the session may be invalidated below; after
    // invalidate, getAttribute throws IllegalStateException. Either value can be null if it was
    // never set.
    String currentDeviceId = (String) WebUtils.getCurrentRequest().getSession().getAttribute("CURRENT_DEVICE");
    String from = (String) WebUtils.getCurrentRequest().getSession().getAttribute(Constants.FROM_ADDRESS);
    Admin user = null;
    if(bbSessionContext != null){
      user = bbSessionContext.getLoginUser();
    }
    // The facade logoff and the device removal happen only when a logged-in user is found. The
    // session handling below runs in every case.
    if(user != null){

      getAdminFacade().logoff(getUserContext());
      // Needs bbDeviceSyn to have been injected; otherwise this line throws NullPointerException
      // after the facade logoff has already happened.
      bbDeviceSyn.removeDeviceFormOnlineMap(currentDeviceId, user.getName(), from);
    }
    boolean switchDevice = CurrentEsgFactory.isSwitchDevice();
    // During a device switch only LOGIN_USER is removed, so the other session attributes survive.
    // Otherwise the whole session is discarded.
    if(switchDevice){
      //switch device
      logger.info("Esg manager is switch to another device");
      WebUtils.getCurrentRequest().getSession().removeAttribute(Constants.LOGIN_USER);
    }else{
      logger.info("Esg manager is loggoff");
      WebUtils.getCurrentRequest().getSession().invalidate();
    }

  }

  public List<AdminDTO> findAllAdmins() {
    return getAdminFacade().findAllAdmins(getUserContext());
  }

  /**
   * Unlike the one-argument overload, this version takes the caller's UserContext and calls the
   * facade's findAdminByName instead of login.
   */
  public AdminDTO findAdminByName(String adminName, UserContext userContext) {
    return getAdminFacade().findAdminByName(adminName, userContext);
  }

  public List<AdminDTO> findAdminById(String id, UserContext userContext) {
    return getAdminFacade().findAdminById(id, userContext);
  }

  public boolean deleteAdminByName(String name, UserContext userContext) {
    return getAdminFacade().deleteAdminByName(name, userContext);
  }

  public boolean deleteAdminById(String id, UserContext userContext) {
    return getAdminFacade().deleteAdminById(id, userContext);
  }

  public boolean deleteAdminsByNames(List<String> names, UserContext userContext) {
    return getAdminFacade().deleteAdminsByNames(names, userContext);
  }

  public boolean deleteAdminsByIds(List<String> ids, UserContext userContext) {
    return getAdminFacade().deleteAdminsByIds(ids, userContext);
  }

  public AdminDTO createAdmin(AdminDTO dto, UserContext userContext) {
    return getAdminFacade().createAdmin(dto, userContext);
  }

  public AdminDTO updateAdmin(AdminDTO dto, UserContext userContext) {
    return getAdminFacade().updateAdmin(dto, userContext);
  }

  public List<AdminDTO> updateAllAdmin(List<AdminDTO> dtos, UserContext userContext) {
    return getAdminFacade().updateAllAdmin(dtos, userContext);
  }

  public void setBbDeviceSyn(BBDeviceSyn bbDeviceSyn) {
    this.bbDeviceSyn = bbDeviceSyn;
  }

  public BBDeviceSyn getBbDeviceSyn() {
    return bbDeviceSyn;
  }

  public List<AdminApplianceDTO> loadAdminQueues(String userId){
    // Messages that the facade left in the user context are moved to the UI after the call. The
    // list is returned whether or not the call reported failure.
    List<AdminApplianceDTO>  apps = adminFacade.loadAdminQueues(userId,getUserContext());
    UIMessageUtils.readMessagesFromUserContext(getUserContext());
    return apps;
  }

  public void updateAdminRole(AdminDTO dto){
    this.adminFacade.updateAdminRole(dto,getUserContext());
  }

  /**
   * No UserContext is passed here, unlike most of the other facade calls.
   */
  public boolean delegateNewQueue(String userId,String deviceId,String queueName){
    return this.adminFacade.delegateNewQueue(userId,deviceId,queueName);
  }
  public void setCacheValue(String key, Object obj){
    this.adminFacade.setCacheValue(key,obj);
  }

  /**
   * The cast is unchecked, because generics are erased. A wrong type shows up as a
   * ClassCastException where the caller assigns the result, not inside this method.
   */
  public <T>  T  getCacheValue(String key){
    return (T) this.adminFacade.getCacheValue(key);
  }
}
