/*
 * Describes a recipient validation configuration linked to a list of user directories. When no
 * title has been set, a display title is built from those directories on first read.
 */
package com.welrizo.esg.common.validation.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.List;

public class ListRcptValidationConfigDTO extends BaseNamedOMDTO{
 
  private String domainObjectName;
  
  public int getStatus() {
  	return status;
  }
  
  public void setStatus(int status) {
  	this.status = status;
  }

	private int status;
  
  private String userDirectoryTitle="";
  
  private List<UserDirectoryDTO> selectedUserDirectory;

  /**
   * Get the title of display 
   * @return userDirectoyTitle
   */
  public String getUserDirectoryTitle() {
    // Builds the title only when a list is set and the stored title is null or empty, joining each
    // directory's display title with semicolons, e.g. "a (X);b (Y)". The result stays in the
    // field, so later list changes are not reflected until the title is cleared with
    // setUserDirectoryTitle; an empty list leaves the title "".
    if(selectedUserDirectory!=null&&(userDirectoryTitle==null||userDirectoryTitle.equals(""))){
      for(int i=0;i<selectedUserDirectory.size(); i++){
        if(i==0){
          userDirectoryTitle=selectedUserDirectory.get(i).getDisplayTitle();
        }else{
          userDirectoryTitle=userDirectoryTitle+";"+selectedUserDirectory.get(i).getDisplayTitle();
        }
      }
    }
    return userDirectoryTitle;
  }

  public void setUserDirectoryTitle(String userDirectoryTitle) {
    this.userDirectoryTitle = userDirectoryTitle;
  }

  public String getUid() {
    return uid;
  }
  
  public void setUid(String id) {
    this.uid=id;
  }
  
  public boolean isInUsed(){
    return inUsed;
  }

  public void setInUsed(boolean inUsed){
    this.inUsed=inUsed;
  }

  public String getDomainObjectName() {
    return domainObjectName;
  }

  public void setDomainObjectName(String domainObjectName) {
    this.domainObjectName = domainObjectName;
  }

  public List<UserDirectoryDTO> getSelectedUserDirectory() {
    return selectedUserDirectory;
  }

  public void setSelectedUserDirectory(List<UserDirectoryDTO> selectedUserDirectory) {
    this.selectedUserDirectory = selectedUserDirectory;
  }

  public ListRcptValidationConfigDTO() {
  }

  public ListRcptValidationConfigDTO(String des, String uid, boolean inUsed) {
    // Stores des as the name; uid and inUsed are fields inherited from the base class.
    this.name = des;
    this.uid = uid;
    this.inUsed = inUsed;
   
  }
  
}
