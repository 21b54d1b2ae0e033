/*
 * Backing bean for the change-password view. It holds a ChangePasswordDTO as its current item and,
 * when update runs, hands that item to ChangePasswordPL, turning the returned status string into a
 * faces message and a navigation outcome. getCurrentItem creates the item lazily and clean
 * discards it, so the next read starts from a fresh DTO. The generic CRUD hooks for save, delete,
 * validate and find return null or false, or do nothing.
 */
package com.welrizo.esg.client.account.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.account.bb.presentation.ChangePasswordPL;
import com.welrizo.esg.common.account.dto.ChangePasswordDTO;

import javax.faces.application.FacesMessage;

@ViewMappings (
    @ViewMapping(view = "/pages/my.jsp", name = "CLEANABLE_VIEW_SELF")
)
public class BBChangePassword extends BaseItemCrudBB<ChangePasswordDTO> {

  private ChangePasswordPL changePasswordPL;

  @Override
  public ChangePasswordDTO getCurrentItem() {
    if (this.currentItem == null) {
      currentItem = getNewItem();

      // on failure, show the messages from the user context
      if (currentItem == null || getUserContext().isFailed()) {
      UIMessageUtils.readMessagesFromUserContext(getUserContext());

      //make sure currentItem is not null before continuing.
      currentItem = new ChangePasswordDTO();
        }
      }

      return this.currentItem;

  }

  public String update() {
    // Uses the currentItem field directly, so the item must already have been filled through
    // getCurrentItem, normally by the view's bindings.
    String result = changePasswordPL.updateChangePassword(currentItem);
    if ("success".equals(result)) {
      logger.info("update password success!");
      FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
      return "success";
    } else if ("auth_fail".equals(result)) {
      logger.warn("username and oldpassword fail!");
      FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "auth_fail", null, null);
      // Returns an empty outcome instead of "success", so navigation rules keyed on "success" do
      // not fire and the error message shows on the current page.
      return "";
    } else {
      logger.warn("update password fail!");
      FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "password_update_fail", null, null);
      return "";
    }
  }

  public void refreshList() {

  }

  @Override
  public ChangePasswordDTO getNewItem() {
    return new ChangePasswordDTO();
  }

  @Override
  public void clean() {
    // Discarding the item makes the next getCurrentItem call build a new DTO, so the entered
    // passwords do not carry over.
    currentItem = null;
  }

  @Override
  public UserContext getUserContext() {
    // The user context comes from the injected ChangePasswordPL, so setChangePasswordPL must be
    // called before getCurrentItem or update.
    return getChangePasswordPL().getUserContext();
  }

  @Override
  public void deleteItem(ChangePasswordDTO item) {

  }

  @Override
  public ChangePasswordDTO saveItem(ChangePasswordDTO item) {
    return null;
  }

    public ChangePasswordPL getChangePasswordPL() {
        return changePasswordPL;
    }

    @Override
    public boolean validateItem(ChangePasswordDTO currentItem) {
        return false;
    }

    public void setChangePasswordPL(ChangePasswordPL changePasswordPL) {
        this.changePasswordPL = changePasswordPL;
    }

    @Override
    public ChangePasswordDTO findItemById(Long id) {
        return null;
    }
}
