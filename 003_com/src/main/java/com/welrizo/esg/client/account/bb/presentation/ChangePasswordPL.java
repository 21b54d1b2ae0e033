/*
 * Presentation-logic layer between the change-password bean and ChangePasswordFacade. Both
 * operations pass the DTO straight to the facade and return its status string unchanged, so the
 * facade must be set through its setter before either call.
 */
package com.welrizo.esg.client.account.bb.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.common.account.facade.ChangePasswordFacade;

public class ChangePasswordPL extends BasePL {

  private ChangePasswordFacade changePasswordFacade;

  public ChangePasswordFacade getChangePasswordFacade() {
    return changePasswordFacade;
  }

  public void setChangePasswordFacade(
      ChangePasswordFacade changePasswordFacade) {
    this.changePasswordFacade = changePasswordFacade;
  }

  public String updateChangePassword(ChangePasswordDTO changePasswordDTO) {
    return this.changePasswordFacade.updateChangePassword(changePasswordDTO);
  }

  public String auth(ChangePasswordDTO changePasswordDTO) {
    return this.changePasswordFacade.auth(changePasswordDTO);
  }
}
