/*
 * A JSF backing bean for an administration form that edits a PemManagementAdminDTO and its list of
 * recipient user directories. getCurrentItem loads the DTO through PemManagementAdminPL, and
 * analyzePemConfig unpacks it into form fields: sendInterval, workDay, 24 hourly enableNN flags,
 * and selectedUserDirectory parsed from the stored recipient string. getUserDirectoryList,
 * addConfig and removeUserDirectorys move entries between the available list and the selected
 * list, and both lists are kept in fields across requests. saveItem packs the fields back into the
 * DTO, checks the access address, custom URL, hours, sender and recipients, and then calls
 * updatePemManagementAdmin. clean() resets currentItem and the update flag when the framework
 * cleans for a view other than the mapped ones.
 */
package com.welrizo.esg.client.setting.pem.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.pem.presentation.EndUserControlPL;
import com.welrizo.esg.client.setting.pem.presentation.PemManagementAdminPL;
import com.welrizo.esg.client.setting.validation.bb.BBEditUserDirectory;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.utils.BytesEncodingDetect;
import com.welrizo.esg.utils.Emailaddress;
import com.welrizo.esg.utils.IsChinese;
import com.welrizo.esg.utils.ValidateUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.IDN;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Each listed view is tagged CLEANABLE_VIEW_SELF, and clean(Set, String) does nothing when handed
 * that name, so moving between these pages keeps the bean's loaded item and lists.
 */
@ViewMappings( {
      @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
      @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
      @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
      @ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
      @ViewMapping(view = "/pages/setting/pem/pemadmin.jsp", name = "CLEANABLE_VIEW_SELF"),
      @ViewMapping(view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBPemManagementAdmin extends BaseItemCrudBB<PemManagementAdminDTO> implements Cleanable {
   // Static so that the static ping method can log through it as well as the instance methods.
   public static Logger logger = Logger.getLogger(BBPemManagementAdmin.class);
   // Directories offered for selection, minus those already selected. getUserDirectoryList builds
   // it lazily, and while it is still null getCurrentItem keeps re-running analyzePemConfig.
   private List<UserDirectoryPDM> userDirectoryList = null;
   // Chosen recipient directories. It stays null until analyzePemConfig parses the stored
   // recipient string, and saveItem serialises it back with getSelectedUserDirectorieNames.
   private List<UserDirectoryPDM> selectedUserDirectory = null;
   private PemManagementAdminPL pemManagementAdminPL;
   private UserDirectoryPL userDirectoryPL;
   private EndUserControlPL endUserControlPL;
   // Name-keyed map built at the same time as userDirectoryList. Because the key is the name, a
   // later directory with a duplicate name replaces the earlier one.
   private HashMap<String, UserDirectoryPDM> userDirectoryServers;
   // Schedule code shared by analyzePemConfig and saveItem: 0 none, 1 everyday, 2 everyworkday, 3
   // everyweek.
   private int sendInterval;
   // Parsed from the DTO's digest day-of-week string and written back as a decimal string on save.
   private int workDay;
   private int digestHour;
   // Each enableNN flag mirrors bit NN of the stored digest-hour mask. digestHourAnalysis sets the
   // flags and convertHour reads them back, so the two methods must list the same 24 flags.
   private boolean enable00;
   private boolean enable03;
   private boolean enable06;
   private boolean enable09;
   private boolean enable12;
   private boolean enable15;
   private boolean enable18;
   private boolean enable21;
   private boolean enable01;
   private boolean enable02;
   private boolean enable04;
   private boolean enable05;
   private boolean enable07;
   private boolean enable08;
   private boolean enable10;
   private boolean enable11;
   // Starts false. getCurrentItem sets it to true only when the end-user control settings list at
   // least one selected user directory.
   private boolean enableBlockPermit = false;
   
   // Reads the limit from PropertiesFactory on every call and does not read the maxMessage field
   // that the setter writes.
   public String getMaxMessage() {
      return PropertiesFactory.getMaxInfo("000029MaxMessagesPerNotification");
   }
   public void setMaxMessage(String maxMessage) {
      this.maxMessage = maxMessage;
   }
   private String maxMessage;
   
   public boolean isEnableBlockPermit() {
      return enableBlockPermit;
   }

   public void setEnableBlockPermit(boolean enableBlockPermit) {
      this.enableBlockPermit = enableBlockPermit;
   }

   public boolean isEnable01() {
      return enable01;
   }

   public void setEnable01(boolean enable) {
      this.enable01 = enable;
   }

   public boolean isEnable02() {
      return enable02;
   }

   public void setEnable02(boolean enable) {
      this.enable02 = enable;
   }

   public boolean isEnable04() {
      return enable04;
   }

   public void setEnable04(boolean enable) {
      this.enable04 = enable;
   }

   public boolean isEnable05() {
      return enable05;
   }

   public void setEnable05(boolean enable) {
      this.enable05 = enable;
   }

   public boolean isEnable07() {
      return enable07;
   }

   public void setEnable07(boolean enable) {
      this.enable07 = enable;
   }

   public boolean isEnable08() {
      return enable08;
   }

   public void setEnable08(boolean enable) {
      this.enable08 = enable;
   }

   public boolean isEnable10() {
      return enable10;
   }

   public void setEnable10(boolean enable) {
      this.enable10 = enable;
   }

   public boolean isEnable11() {
      return enable11;
   }

   public void setEnable11(boolean enable) {
      this.enable11 = enable;
   }
   
   public boolean isEnable13() {
      return enable13;
   }

   public void setEnable13(boolean enable13) {
      this.enable13 = enable13;
   }

   public boolean isEnable14() {
      return enable14;
   }

   public void setEnable14(boolean enable14) {
      this.enable14 = enable14;
   }

   public boolean isEnable16() {
      return enable16;
   }

   public void setEnable16(boolean enable16) {
      this.enable16 = enable16;
   }

   public boolean isEnable17() {
      return enable17;
   }

   public void setEnable17(boolean enable17) {
      this.enable17 = enable17;
   }

   public boolean isEnable19() {
      return enable19;
   }

   public void setEnable19(boolean enable19) {
      this.enable19 = enable19;
   }

   public boolean isEnable20() {
      return enable20;
   }

   public void setEnable20(boolean enable20) {
      this.enable20 = enable20;
   }

   public boolean isEnable22() {
      return enable22;
   }

   public void setEnable22(boolean enable22) {
      this.enable22 = enable22;
   }

   public boolean isEnable23() {
      return enable23;
   }

   public void setEnable23(boolean enable23) {
      this.enable23 = enable23;
   }

   // The remaining hour flags, which belong to the same 24-bit mask as the flags declared above.
   private boolean enable13;   
   private boolean enable14;
   private boolean enable16;
   private boolean enable17;
   private boolean enable19;
   private boolean enable20;
   private boolean enable22;
   private boolean enable23;
   
   public HashMap<String, UserDirectoryPDM> getUserDirectoryServers() {
      return userDirectoryServers;
   }

   public void setUserDirectoryServers(HashMap<String, UserDirectoryPDM> userDirectoryServers) {
      this.userDirectoryServers = userDirectoryServers;
   }

   public int getSendInterval() {
      return sendInterval;
   }

   public void setSendInterval(int sendInterval) {
      this.sendInterval = sendInterval;
   }

   public int getWorkDay() {
      return workDay;
   }

   public void setWorkDay(int workDay) {
      this.workDay = workDay;
   }

   public int getDigestHour() {
      return digestHour;
   }

   public void setDigestHour(int digestHour) {
      this.digestHour = digestHour;
   }

   public boolean isEnable00() {
      return enable00;
   }

   public void setEnable00(boolean enable00) {
      this.enable00 = enable00;
   }

   public boolean isEnable03() {
      return enable03;
   }

   public void setEnable03(boolean enable03) {
      this.enable03 = enable03;
   }

   public boolean isEnable06() {
      return enable06;
   }

   public void setEnable06(boolean enable06) {
      this.enable06 = enable06;
   }

   public boolean isEnable09() {
      return enable09;
   }

   public void setEnable09(boolean enable09) {
      this.enable09 = enable09;
   }

   public boolean isEnable12() {
      return enable12;
   }

   public void setEnable12(boolean enable12) {
      this.enable12 = enable12;
   }

   public boolean isEnable15() {
      return enable15;
   }

   public void setEnable15(boolean enable15) {
      this.enable15 = enable15;
   }

   public boolean isEnable18() {
      return enable18;
   }

   public void setEnable18(boolean enable18) {
      this.enable18 = enable18;
   }

   public boolean isEnable21() {
      return enable21;
   }

   public void setEnable21(boolean enable21) {
      this.enable21 = enable21;
   }

   public void setUserDirectoryList(List<UserDirectoryPDM> userDirectoryList) {
      this.userDirectoryList = userDirectoryList;
   }

   public EndUserControlPL getEndUserControlPL() {
      return endUserControlPL;
   }

   public void setEndUserControlPL(EndUserControlPL endUserControlPL) {
      this.endUserControlPL = endUserControlPL;
   }

   // Unlike getUserDirectorySize, this calls size() directly and so needs selectedUserDirectory to
   // be non-null.
   public int getSize(){      
      return this.getSelectedUserDirectory().size();
   }   
   
   // On the request whose pageId is pemManagerPage, the DTO is reloaded and re-analysed every
   // time. On other requests it is loaded once and cached in currentItem until clean() nulls it.
   @Override
   public PemManagementAdminDTO getCurrentItem() {
      if ("pemManagerPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
         currentItem = getPemManagementAdminPL().getPemManagementAdmin(getUserContext());
         // A null result means the PL call failed. Its messages are moved from the user context to
         // the page, and an empty DTO is used so the form still renders.
         if(currentItem == null){
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
            currentItem = new PemManagementAdminDTO(); 
         }
         
         // enableBlockPermit is only recomputed when end-user control data comes back. Otherwise
         // it keeps its previous value.
         EndUserControlDTO endUserControlDTO = getEndUserControlPL().getEndUserControl(getUserContext());
         if(endUserControlDTO != null){
            List<UserDirectoryDTO> selectedUserDirectories = endUserControlDTO.getSelectedUserDirectory();
            enableBlockPermit = selectedUserDirectories != null && selectedUserDirectories.size() > 0;
         }
         // hour process
         analyzePemConfig(currentItem);
      } else {
         // A cached item is reused, so field values the user has edited during the session are not
         // replaced by stored ones.
         if (currentItem == null) {
            currentItem = getPemManagementAdminPL().getPemManagementAdmin(getUserContext());
            if(currentItem == null){
               UIMessageUtils.readMessagesFromUserContext(getUserContext());
               currentItem = new PemManagementAdminDTO(); 
            }
         }
    
         // Re-analysis happens only until getUserDirectoryList has built its list. After that,
         // later requests would otherwise overwrite the schedule fields and hour flags with the
         // stored values.
         if(this.userDirectoryList == null){
            analyzePemConfig(currentItem);
         }
      }  
      return currentItem;
   }

   // Unpacks the DTO into the form fields. getDigestNotificationSchedule must be non-null because
   // equals is called on it. A schedule string other than the four known ones leaves sendInterval
   // unchanged.
   public void analyzePemConfig(PemManagementAdminDTO adminDTO){
      // hour process
      if(adminDTO.getDigestNotificationSchedule().equals("everyworkday")){
         sendInterval = 2;
      } else if(adminDTO.getDigestNotificationSchedule().equals("everyday")) {
         sendInterval = 1;
      } else if(adminDTO.getDigestNotificationSchedule().equals("none")) {
         sendInterval = 0;
      } else if(adminDTO.getDigestNotificationSchedule().equals("everyweek")) {
         sendInterval = 3;
      }
      
      // The day and the hour mask are both stored as strings and converted with
      // ConfigUtil.stringToInt before use.
      this.workDay = ConfigUtil.stringToInt(adminDTO.getDigestDayofWeek());
      digestHourAnalysis(ConfigUtil.stringToInt(adminDTO.getDigestHour()));
      
      // The recipient string is parsed only while nothing is selected yet, so selections changed
      // through addConfig or removeUserDirectorys survive later calls.
      if(this.getSelectedUserDirectory() == null){
         this.setSelectedUserDirectory(getSelectedUserDirectories(adminDTO.getRecipientUserDirectory()));
      }
   }
   
   
   /*
    * Parses the selected user directories; each entry is "name\rtype" and entries are separated by "\n".
    */
   public List<UserDirectoryPDM> getSelectedUserDirectories(String userDirSelected){
      // Example: "dirA\rt1\ndirB\rt2\n" gives two DTOs, and the trailing newline adds nothing
      // because String.split drops trailing empty strings. A null input gives an empty list.
      List<UserDirectoryDTO> servers = new ArrayList<UserDirectoryDTO>();
      if (userDirSelected != null) {

         String[] nameAndTypes = userDirSelected.split("\n");
         if (nameAndTypes != null && nameAndTypes.length > 0) {
            for (String nameAndType : nameAndTypes) {
               String[] temp = nameAndType.split("\r");
               // An entry without exactly one "\r", such as "dirC" or "a\rb\rc", is silently
               // dropped.
               if (temp != null && temp.length == 2) {
                  servers.add(new UserDirectoryDTO(temp[0], temp[1]));
               }
            }
         }
      }
      return dto2pdm(servers);
   }  
   
   /*
    * Builds a string of "name\rtype\n" entries from the recipient list.
    */
   public String getSelectedUserDirectorieNames(List<UserDirectoryPDM> pdms){
      List<UserDirectoryDTO> temp = pdm2dto(pdms);
      String recipientList = "";
      for(UserDirectoryDTO dto : temp){
         recipientList += dto.getName() + "\r" + dto.getServerType() + "\n";
      }
      return recipientList;
   }
   
   // Wraps each DTO in a new UserDirectoryPDM and keeps the input order.
   private List<UserDirectoryPDM> dto2pdm(List<UserDirectoryDTO> userDirDtos){
      List<UserDirectoryPDM> pdms = new ArrayList<UserDirectoryPDM>();
      for(UserDirectoryDTO dto : userDirDtos){
         pdms.add(new UserDirectoryPDM(dto));
      }
      return pdms;
   }
   
   // Unwraps each PDM with getDm, in list order, for serialisation.
   private List<UserDirectoryDTO> pdm2dto(List<UserDirectoryPDM> userDirPdms){
      List<UserDirectoryDTO> dtos = new ArrayList<UserDirectoryDTO>();
      for(UserDirectoryPDM pdm : userDirPdms){
         dtos.add(pdm.getDm());
      }
      return dtos;
   }
   
   // The mask starts at 1 and is shifted left before each later test, so flag NN reads bit NN.
   // Example: 5 (binary 101) sets enable00 and enable02 and clears the rest. Bits above 23 are
   // ignored.
   public void digestHourAnalysis(int digestHour){
      int mask = 1;
      this.enable00 = (digestHour & mask) > 0;
      this.enable01 = (digestHour & (mask <<= 1)) > 0;
      this.enable02 = (digestHour & (mask <<= 1)) > 0;
      this.enable03 = (digestHour & (mask <<= 1)) > 0;
      this.enable04 = (digestHour & (mask <<= 1)) > 0;
      this.enable05 = (digestHour & (mask <<= 1)) > 0;
      this.enable06 = (digestHour & (mask <<= 1)) > 0;
      this.enable07 = (digestHour & (mask <<= 1)) > 0;
      this.enable08 = (digestHour & (mask <<= 1)) > 0;
      this.enable09 = (digestHour & (mask <<= 1)) > 0;
      this.enable10 = (digestHour & (mask <<= 1)) > 0;
      this.enable11 = (digestHour & (mask <<= 1)) > 0;
      this.enable12 = (digestHour & (mask <<= 1)) > 0;
      this.enable13 = (digestHour & (mask <<= 1)) > 0;
      this.enable14 = (digestHour & (mask <<= 1)) > 0;
      this.enable15 = (digestHour & (mask <<= 1)) > 0;
      this.enable16 = (digestHour & (mask <<= 1)) > 0;
      this.enable17 = (digestHour & (mask <<= 1)) > 0;
      this.enable18 = (digestHour & (mask <<= 1)) > 0;
      this.enable19 = (digestHour & (mask <<= 1)) > 0;
      this.enable20 = (digestHour & (mask <<= 1)) > 0;
      this.enable21 = (digestHour & (mask <<= 1)) > 0;
      this.enable22 = (digestHour & (mask <<= 1)) > 0;
      this.enable23 = (digestHour & (mask <<= 1)) > 0;
   }
   
   
   // Appends the flags from enable23 down to enable00, so the string reads most significant bit
   // first, then parses it in base 2. Example: only enable00 and enable02 set gives twenty-one
   // zeros followed by "101", which is 5. The largest result, 16777215, fits in an int.
   public int convertHour() {
      StringBuffer sb = new StringBuffer();
      sb.append(enable23 ? 1 : 0);
      sb.append(enable22 ? 1 : 0);
      sb.append(enable21 ? 1 : 0);
      sb.append(enable20 ? 1 : 0);
      sb.append(enable19 ? 1 : 0);
      sb.append(enable18 ? 1 : 0);
      sb.append(enable17 ? 1 : 0);
      sb.append(enable16 ? 1 : 0);
      sb.append(enable15 ? 1 : 0);
      sb.append(enable14 ? 1 : 0);
      sb.append(enable13 ? 1 : 0);
      sb.append(enable12 ? 1 : 0);
      sb.append(enable11 ? 1 : 0);
      sb.append(enable10 ? 1 : 0);
      sb.append(enable09 ? 1 : 0);
      sb.append(enable08 ? 1 : 0);
      sb.append(enable07 ? 1 : 0);
      sb.append(enable06 ? 1 : 0);
      sb.append(enable05 ? 1 : 0);
      sb.append(enable04 ? 1 : 0);
      sb.append(enable03 ? 1 : 0);
      sb.append(enable02 ? 1 : 0);
      sb.append(enable01 ? 1 : 0);
      sb.append(enable00 ? 1 : 0);
      return Integer.parseInt(sb.toString(), 2);
   }
   /**
    * Builds the available user directories, leaving out the selected ones.
    * @return user directory list
    * @throws Exception
    */
   public List<UserDirectoryPDM> getUserDirectoryList() throws Exception {
      // The list is rebuilt on first use, on the first visit of the manager page (per the ESG
      // address flag), or whenever updateUserDirectoryList is true.
      if (userDirectoryList == null || ("pemManagerPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")) && CurrentEsgFactory.getCurrentESGAddress().isFirstTimeVisit()) || updateUserDirectoryList) {
         userDirectoryList = new ArrayList<UserDirectoryPDM>();
         if (userDirectoryServers == null || ("pemManagerPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")) && CurrentEsgFactory.getCurrentESGAddress().isFirstTimeVisit()) || updateUserDirectoryList) {
            // Clearing the first-visit flag here stops the next manager-page request from
            // rebuilding the list and discarding the user's check marks.
            CurrentEsgFactory.getCurrentESGAddress().setFirstTimeVisit(false);
            userDirectoryServers = new HashMap<String, UserDirectoryPDM>();
            List<UserDirectoryDTO> servers = getUserDirectoryPL().getUserDirectorys();
            // Success is read from userDirectoryPL's own context. On failure or a null result the
            // available list is left empty.
            if (servers != null && userDirectoryPL.getUserContext().isSuccess()) {
               for (UserDirectoryDTO server : servers) {
                  final UserDirectoryPDM selectedUserDirPDM = new UserDirectoryPDM(server);
                  // Exclusion here uses UserDirectoryPDM.equals. The name-based loop after this
                  // block also removes entries whose names match a selected directory.
                  if (this.getSelectedUserDirectory() == null) {
                     userDirectoryList.add(new UserDirectoryPDM(server));
                  } else if (!getSelectedUserDirectory().contains(selectedUserDirPDM)) {
                     userDirectoryList.add(new UserDirectoryPDM(server));
                  }
               }
             
               // Later directories with the same name overwrite earlier ones in the map.
               for (UserDirectoryPDM dirPdm : userDirectoryList) {
                  userDirectoryServers.put(dirPdm.getDm().getName(), dirPdm);
               }
            } else {
              userDirectoryList = new ArrayList<UserDirectoryPDM>();// flush the list
            }
         }   
      }  
      // Runs on every call, rebuilt or not, so entries that were just selected never show as
      // available. Removing inside the inner for-each is followed by break, which avoids a
      // ConcurrentModificationException. Only the first match per selected name is removed.
      List<UserDirectoryPDM> selecteds = getSelectedUserDirectory();
      if (selecteds != null && userDirectoryList != null) {
         for (UserDirectoryPDM selected : selecteds) {
            for (UserDirectoryPDM sUD2 : userDirectoryList) {
               if ((selected != null && selected.getDm().getName() != null)
                     && (sUD2.getDm() != null && selected.getDm().getName().equals(sUD2.getDm().getName()))) {
                  userDirectoryList.remove(sUD2);
                  break;
               }
            }
         }
      }
      return userDirectoryList;
   }
   // Moves checked entries from the available list to the selected list and returns the navigation
   // outcome "success". Each added entry wraps a cloned DTO. A checked entry whose name is already
   // selected is not added and stays in the available list. Nothing happens when the available
   // list has not been built.
   public String addConfig() {
      if (userDirectoryList != null) {
         if(getSelectedUserDirectory() == null){
            setSelectedUserDirectory(new ArrayList<UserDirectoryPDM>());
         }
         List<UserDirectoryPDM> temp = new ArrayList<UserDirectoryPDM>();
         for (UserDirectoryPDM server : userDirectoryList) {
            if (server.getIsSelected()) {
               boolean isExist = false;
               for (UserDirectoryPDM selectedServer : getSelectedUserDirectory()) {
                  if (server.getDm().getName().equals(selectedServer.getDm().getName())) {
                     isExist = true;
                  }
               }
               if (!isExist) {
                  getSelectedUserDirectory().add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
                  temp.add(server);
               }
            }
         }
         // Removal is deferred until after the loop so that userDirectoryList is not modified
         // while it is being iterated.
         userDirectoryList.removeAll(temp);
      }
      return "success";
   }

   // Rebuilds the selected list from its unchecked entries. Checked entries go back to the
   // available list as clones unless an entry with the same name is already there. If the
   // available list is null, checked entries are simply dropped from the selection.
   public String removeUserDirectorys() {
      if (getSelectedUserDirectory() != null) {
         List<UserDirectoryPDM> tempServers = new ArrayList<UserDirectoryPDM>();
         for (UserDirectoryPDM server : getSelectedUserDirectory()) {
            if (!server.getIsSelected()) {
               tempServers.add(server);
            } else if (server.getIsSelected() && userDirectoryList != null) {
               boolean bContained = false;
               for (UserDirectoryPDM sUD2 : userDirectoryList) {
                  UserDirectoryDTO selected = server.getDm();
                  if (selected != null && selected.getName() != null && sUD2.getDm() != null && selected.getName().equals(sUD2.getDm().getName())) {
                     bContained = true;
                     break;
                  }
               }
               if (!bContained) {
                  userDirectoryList.add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
               }
            }
         }
         setSelectedUserDirectory(tempServers);
      }
      return "success";
   }   
   
   // Returns 0 rather than failing while nothing has been parsed or selected yet.
   public int getUserDirectorySize() {
      if (getSelectedUserDirectory() != null)
         return getSelectedUserDirectory().size();
      else
         return 0;
   }
   // Counts the selected rows whose isSelected flag is set. Returns 0 when the selected list is
   // null.
   public int getRowsChecked() {
      int rows = 0;
      if (getSelectedUserDirectory() != null) {
         for (UserDirectoryPDM userDirectory : getSelectedUserDirectory()) {
            if (userDirectory.getIsSelected()) {
               rows++;
            }
         }
      }
      return rows;
   }
   
   // Writes are ignored; the value is always derived from selectedUserDirectory.
   public void setRowsChecked(int rowsChecked) {
      
   }
   // Writes are ignored; the size always comes from selectedUserDirectory.
   public void setUserDirectorySize(int userDirectorySize) {
      
   }
   
   // Copies only these six properties into a fresh DTO, so the copy does not share the source
   // instance. Any other properties keep the new DTO's defaults.
   public UserDirectoryDTO cloneUserDir(UserDirectoryDTO tempS) {
      UserDirectoryDTO server = new UserDirectoryDTO();
      server.setName(tempS.getName());
      server.setServerType(tempS.getServerType());
      server.setUid(tempS.getUid());
      server.setLdapServer(tempS.getLdapServer());
      server.setInUsed(tempS.isInUsed());
      server.setFileServer(tempS.getFileServer());
      return server;
   }
   // Clears the BBEditUserDirectory managed bean so that the edit page opens empty, then returns
   // the "success" outcome.
   public String addUserDirectoryPage(){
      BBEditUserDirectory bbEditUserDirectory = (BBEditUserDirectory) FacesUtils.getManagedBean("BBEditUserDirectory");
      bbEditUserDirectory.clean();
      return "success";
   }
   

   // Runs the system ping and scans its output line by line. A line starting with "Reply from" or
   // "64 bytes from" gives true. A timeout or unreachable line gives false, as do output that ends
   // without either marker and any exception. Only these English output texts are recognised.
   public static boolean ping(String ip) {
      Runtime r = Runtime.getRuntime();
      int timeout = 1000;
      // Windows reads -w in milliseconds; other systems read it as a deadline in seconds.
      boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
      // passed as separate arguments so the address cannot add further options
      String[] pingCommand = {"ping", ip, "-w", Integer.toString(windows ? timeout : timeout / 1000)};
      BufferedReader in = null;
      try {
         Process p = r.exec(pingCommand);
         if (p == null) {
            return false;
         }
         in = new BufferedReader(new InputStreamReader(p.getInputStream()));
         String line = null;
         while ((line = in.readLine()) != null) {
            if (line.startsWith("Reply from") || line.startsWith("64 bytes from")) {
               return true;
            }
            if (line.startsWith("Request timed out")|| line.contains("Destination Host Unreachable")) {
               return false;
            }
         }
      } catch (Exception ex) {
         logger.error(ex, ex);
         return false;
      } finally {
         // The reader is closed in finally so that the process output stream is released on every
         // return path, including the early returns inside the loop.
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               logger.error(e, e);
               e.printStackTrace();
            }
            in = null;
         }
      }
      return false;
   }

   // Deletion is a no-op for this form.
   @Override
   public void deleteItem(PemManagementAdminDTO arg0) {

   }

   // Lookup by id is unsupported and always yields null.
   @Override
   public PemManagementAdminDTO findItemById(Long arg0) {
      return null;
   }

   // A "new" item is the current stored configuration, not a blank DTO.
   @Override
   public PemManagementAdminDTO getNewItem() {
      return getPemManagementAdminPL().getPemManagementAdmin(getUserContext());
   }

   // Delegates to the PL's context, so isSuccess and the UI messages reflect the PL's most recent
   // call.
   @Override
   public UserContext getUserContext() {
      return getPemManagementAdminPL().getUserContext();
   }

   // No-op.
   public void refreshList() {

   }

   // Each check that fails adds a faces message and returns the DTO without calling the PL. In
   // order, the checks are: access address in getAllIPs, custom URL, at least one hour, sender
   // format, and recipients.
   @Override
   public PemManagementAdminDTO saveItem(PemManagementAdminDTO pemManagementAdminDTO) {

      // The PEM access address must resolve to one of the known IPs before the configuration is saved
      final String pemAccessIP = pemManagementAdminDTO.getPemAccessIP();
      String pemIp = null;
      try {
         // Host names are resolved through DNS. A resolution failure is only logged, pemIp stays
         // null, and the request ends in the error_ip_address_not_in_eip branch.
         if (!ValidateUtils.isIp(pemAccessIP)) {
            InetAddress inetAdd = InetAddress.getByName(pemAccessIP);
            pemIp = inetAdd.getHostAddress();
         } else {
            pemIp = pemAccessIP;
         }
      } catch (Exception e) {
          logger.error("PEM Notification Message", e);
      }

      if (pemIp != null && pemManagementAdminPL.getAllIPs().contains(pemIp)) {
         if(!this.validateCustomizedURL(pemManagementAdminDTO.getCustomURL())) return pemManagementAdminDTO;
         
         // Inverse of analyzePemConfig's mapping. A value outside 0 to 3 leaves the DTO's schedule
         // string unchanged.
         if (sendInterval == 2) {
            pemManagementAdminDTO.setDigestNotificationSchedule("everyworkday");
         } else if (sendInterval == 1) {
            pemManagementAdminDTO.setDigestNotificationSchedule("everyday");
         } else if (sendInterval == 0) {
            pemManagementAdminDTO.setDigestNotificationSchedule("none");
         } else if (sendInterval == 3) {
            pemManagementAdminDTO.setDigestNotificationSchedule("everyweek");
         }
         pemManagementAdminDTO.setDigestDayofWeek(Integer.toString(workDay));
         // Example: hours 0 and 2 checked store "5". The stored day is workDay in decimal.
         pemManagementAdminDTO.setDigestHour(Integer.toString(convertHour()));

         // Any schedule other than none needs at least one checked hour.
         if (sendInterval != 0 && convertHour() == 0 ) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_time_required", null, null);
            return pemManagementAdminDTO;
         }
         
         // The local part and the domain are converted separately with IDN.toASCII, so a non-ASCII
         // domain becomes its xn-- form before Emailaddress.validate sees it.
         String sender = pemManagementAdminDTO.getSenderAddress();
         String[] parts = sender.split("@");
         if (parts != null && parts.length >= 2) {
            String name = IDN.toASCII(parts[0]);
            String domain = IDN.toASCII(parts[1]);
            String senderAddressPunyCode = name + "@" + domain;
            if (!Emailaddress.validate(senderAddressPunyCode)) {
               String[] params = new String[1];
               params[0] = Localizer.getMessage("label_pem_message_sender_1");
               FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_pem_sender_email_format_for_java", params, null);
               return pemManagementAdminDTO;
            } else {
               // The ASCII form is what gets saved. It is turned back into Unicode after the
               // update call.
               pemManagementAdminDTO.setSenderAddress(senderAddressPunyCode);

               // A non-blank display-name input replaces the default, which is the sender's
               // original (unconverted) local part.
               if(pemManagementAdminDTO.getSenderDisplayNameInput()!=null&&!pemManagementAdminDTO.getSenderDisplayNameInput().trim().equals("")) {
                  parts[0]=pemManagementAdminDTO.getSenderDisplayNameInput();
               }
               try {
                  // The display name is stored as an RFC 2047 B-encoded word. Text with Chinese
                  // characters is encoded as GBK. Otherwise the platform-default bytes are
                  // classified by BytesEncodingDetect, and the javaname entry at the detected
                  // index labels the word only when it is ASCII. All other cases use UTF-8.
                  if(IsChinese.isChinese(parts[0])) {
                     byte[] nameBytes = parts[0].getBytes("GBK");
                     String displayName = "=?GBK?B?" + new String(Base64.encodeBase64(nameBytes))+"?=";
                     pemManagementAdminDTO.setSenderDisplayName(displayName);
                  }else {
                     BytesEncodingDetect s = new BytesEncodingDetect();
                     byte[] nameBytes = parts[0].getBytes();
                     int i = s.detectEncoding(nameBytes);
                     String fileCode = BytesEncodingDetect.javaname[i];
                     if(fileCode != null && fileCode.trim().equalsIgnoreCase("ASCII")) {
                        String displayName = "=?" + fileCode +"?B?" + new String(Base64.encodeBase64(nameBytes))+"?=";
                        pemManagementAdminDTO.setSenderDisplayName(displayName);
                     } else {
                        nameBytes = parts[0].getBytes("utf-8");
                        String displayName = "=?utf-8?B?" + new String(Base64.encodeBase64(nameBytes))+"?=";
                        pemManagementAdminDTO.setSenderDisplayName(displayName); 
                     }
                  }
               } catch(Throwable e){
                  // Any failure during encoding falls back to a UTF-8 encoded word. A second
                  // failure is only logged and leaves the display name unchanged.
                  logger.error(e.getMessage(),e);
                  try {
                     byte[] nameBytes = parts[0].getBytes("utf-8");
                     String displayName = "=?utf-8?B?" + new String(Base64.encodeBase64(nameBytes))+"?=";
                     pemManagementAdminDTO.setSenderDisplayName(displayName);
                  } catch (Throwable t){
                     logger.error(t.getMessage(),t);
                  }
               } 
            }
         } else {
            String[] params = new String[1];
            params[0] = Localizer.getMessage("label_pem_message_sender_1");
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_pem_sender_email_format_for_java", params, null);
            return pemManagementAdminDTO;
         }

         // Recipients are required only when the schedule is not none.
         List<UserDirectoryPDM> selectedUserDirectories = this.getSelectedUserDirectory();
         if(selectedUserDirectories == null || selectedUserDirectories.size() < 1 ) {
            if(sendInterval != 0){
               FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_addesses_required", null, null);
               return pemManagementAdminDTO;               
            }
         }

         // The DTO returned by the PL replaces the argument, so every later step reads the
         // server's response.
         pemManagementAdminDTO.setRecipientUserDirectory(this.getSelectedUserDirectorieNames(selectedUserDirectories));
         pemManagementAdminDTO = pemManagementAdminPL.updatePemManagementAdmin(pemManagementAdminDTO, getUserContext());

         // Error code 121 is reported with the error_pem_portal_port_used message. Otherwise the
         // info message is shown only if the PL's context reports success.
         if (121 == pemManagementAdminDTO.getErrorCode()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_portal_port_used", null, null);
         } else if (pemManagementAdminPL.getUserContext().isSuccess()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
         }
         
         // Converts the stored ASCII address back to Unicode for display. This relies on the
         // returned address containing "@", because partsSaved[1] is read.
         String senderSaved = pemManagementAdminDTO.getSenderAddress();
         String[] partsSaved = senderSaved.split("@");
         String nameSaved = IDN.toUnicode(partsSaved[0]);
         String domainSaved = IDN.toUnicode(partsSaved[1]);
         pemManagementAdminDTO.setSenderAddress(nameSaved+"@"+domainSaved);
         
         
         
         return pemManagementAdminDTO;
      } else {
         // Reached when the address could not be resolved or resolves to an IP outside getAllIPs.
         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_ip_address_not_in_eip", null, null);
         return pemManagementAdminDTO;
      }
      
   }

   // Always accepts; all checks live in saveItem.
   @Override
   public boolean validateItem(PemManagementAdminDTO arg0) {
      return true;
   }

   // Examples: blank is accepted; over 250 characters after trimming is rejected; "host/ctx"
   // checks both parts; "host" and "host/" split into one part and are accepted unchecked; "/ctx"
   // is rejected for its empty host; "host/a/b" is rejected as more than one level.
   private boolean validateCustomizedURL (String customizedURL){
      if (customizedURL == null || customizedURL.trim().length() == 0) { 
         //if customized url empty,then the pem will use the default conext path
         return true;
      } else {
         if (customizedURL.trim().length() > 250) { //Max len is 250
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_custom_url_format_max_length", null, null);
            return false;
         }
         
         String[] customizedURLs = customizedURL.split("/");
         if (customizedURLs.length > 2) { //only one context path level is allowed
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_custom_url_one_level", null, null);
            return false;
         } else if (customizedURLs.length == 2) {//host part followed by one context path
            String domainPart = customizedURLs[0];
            
            if (domainPart.trim().length() == 0) {
               FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_custom_url_format", null, null);
               return false;
            }
            
            String contextPart = customizedURLs[1];
            if (!this.validateContextName(contextPart)) {
               FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_custom_url_format", null, null);
               return false;
            }
         } 
         return true;
      } 
   }
   
   // The first character must be a letter, digit or underscore, and the rest may also contain
   // hyphens. So "my-ctx" passes while "-ctx" and "a.b" fail. The ^ and $ anchors make find test
   // the whole string.
   private boolean validateContextName(String contextName){
       Pattern p = Pattern.compile("^[_a-zA-Z0-9]+[-_0-9a-zA-Z]*$");
       Matcher m = p.matcher(contextName);
       return m.find();
   }
   
   public PemManagementAdminPL getPemManagementAdminPL() {
      return pemManagementAdminPL;
   }

   public void setPemManagementAdminPL(PemManagementAdminPL pemManagementAdminPL) {
      this.pemManagementAdminPL = pemManagementAdminPL;
   }

   public UserDirectoryPL getUserDirectoryPL() {
      return userDirectoryPL;
   }

   public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
      this.userDirectoryPL = userDirectoryPL;
   }

   // Returns the live list, so callers such as addConfig change the bean's selection in place.
   public List<UserDirectoryPDM> getSelectedUserDirectory() {
      return selectedUserDirectory;
   }

   public void setSelectedUserDirectory(List<UserDirectoryPDM> selectedUserDirectory) {
      this.selectedUserDirectory = selectedUserDirectory;
   }
   
   // objToClean is not used. A null view and the two self or same-module names leave the state
   // untouched, and any other view name triggers clean().
   public void clean(Set<Cleanable> objToClean, String viewToFilter) {
      if (viewToFilter != null && (viewToFilter.equals("CLEANABLE_VIEW_SELF") || viewToFilter.equals("CLEANABLE_VIEW_SAME_MODULE"))) {
         // do nothing
      } else if (viewToFilter != null) {
         clean();
      }
      
   }

   // Drops only the cached item and the update flag. Both directory lists keep their contents, and
   // getCurrentItem reloads the DTO on its next call.
   @Override
   public void clean() {
      updateUserDirectoryList = false;
      currentItem = null;
   }
   // While true, every getUserDirectoryList call rebuilds both the list and the map from the PL.
   // Only the setter and clean() change it.
   private boolean updateUserDirectoryList = false;
   public boolean isUpdateUserDirectoryList() {
      return updateUserDirectoryList;
   }
   public void setUpdateUserDirectoryList(boolean updateUserDirectoryList) {
      this.updateUserDirectoryList = updateUserDirectoryList;
   }
   
}
