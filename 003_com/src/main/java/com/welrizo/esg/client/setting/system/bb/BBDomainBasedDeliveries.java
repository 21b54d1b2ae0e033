/*
 * Backs the domain-based and UD-based delivery list pages. Two lists of presentation wrappers are
 * loaded lazily from SendSettingPL, and the action methods move, delete and copy the entries whose
 * selection flag is set. Each action sends the selected uids to SendSettingPL and reads errors
 * from its user context when the call fails. Otherwise it replaces the cached list with the
 * returned DTOs, wrapped by dtosToPdms or udDtosToPdms. The showPanel string picks the copy popup:
 * popCopy or popCopyUD opens it, getCopyList or getCopyUDList seed the proposed names, and
 * copyDelivery or copyUDDelivery check them before copying.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.pdm.DomainBasedDeliveryPDM;
import com.welrizo.esg.client.setting.system.pdm.UDBasedDeliveryPDM;
import com.welrizo.esg.client.setting.system.presentation.SendSettingPL;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;

/**
 * Every listed page carries the name CLEANABLE_VIEW_SELF, which clean(Set, String) treats as the
 * own view, so leaving for one of these pages queues cleaning instead of doing it at once.
 */
@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp",name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp",name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/menus/toolboxPopup.jsp",name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/setting/system/domainBasedDeliveries.jsp",name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/setting/system/listDomainBasedDelivery.jsp",name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/setting/system/domainBasedDelivery.jsp",name = "CLEANABLE_VIEW_SELF") })

public class BBDomainBasedDeliveries extends BaseBB implements Cleanable {

	// Cached domain-based entries, where null means not yet loaded, so getAllDeliverys fetches
	// them on the next access. Selection flags live on these wrappers, so replacing the list drops
	// them unless they are re-applied.
	private List<DomainBasedDeliveryPDM> allDeliverys;
	// Cached UD-based entries, loaded lazily by getAllUDDeliverys in the same way.
	private List<UDBasedDeliveryPDM> allUDDeliverys;

	public void setAllUDDeliverys(List<UDBasedDeliveryPDM> allUDDeliverys) {
		this.allUDDeliverys = allUDDeliverys;
	}

	private String copyName = "";
	// Names the open popup: "copyMRMode" or "copyUDMRMode" as set by popCopy or popCopyUD, and
	// empty for none. Move actions, delete actions and successful copies reset it to empty.
	private String showPanel = "";
	// Upper bound handed to the pages through getMaxLength, matching the 32-character limit that
	// the copy methods enforce.
	private int maxLength = 32;

	// Presentation-layer service that does all loading, moving, deleting and copying. Its user
	// context carries the failure flag and the messages that each call checks.
	private SendSettingPL SendSettingPL;

	public SendSettingPL getSendSettingPL() {
		return SendSettingPL;
	}

	public void setSendSettingPL(SendSettingPL sendSettingPL) {
		SendSettingPL = sendSettingPL;
	}

	public String getCopyName() {
		return copyName;
	}

	public void setCopyName(String copyName) {
		this.copyName = copyName;
	}

	// Moves the selected domain entries one step down through SendSettingPL and keeps them
	// selected afterwards. Returns an empty outcome so the page stays where it is.
	public String moveDownDeliveries() {
		showPanel = "";
		ArrayList<DomainBasedDeliveryPDM> temp = new ArrayList<DomainBasedDeliveryPDM>();
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < allDeliverys.size(); i++) {
			if (allDeliverys.get(i).isSelected()) {
				temp.add(allDeliverys.get(i));
			}
		}
		// Selected uids are joined with ';', so uids a and c give "a;c". With nothing selected, no
		// call is made.
		if (temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				from.append(temp.get(i).getDm().getUid());
				if (i < temp.size() - 1)
					from.append(";");
			}
			List<DomainBasedDeliveryDTO> dtos = getSendSettingPL()
					.moveDomainBasedDeliveries(from.toString(), "down", null,
							getSendSettingPL().getUserContext());
			// On failure or a null result, the messages go to the page and the old list stays.
			// Otherwise new wrappers replace the list, so the loop below re-applies the selection
			// by matching uids against the saved selection.
			if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
				UIMessageUtils
						.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			} else {
				allDeliverys = dtosToPdms(dtos);
			}
			// given new order ,make previous selected item be selected
			for (DomainBasedDeliveryPDM pdm : allDeliverys) {
				for (DomainBasedDeliveryPDM tempPdm : temp) {
					if (pdm.getDm().getUid()
							.equals(tempPdm.getDm().getUid())) {
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}

		return "";
	}

	// Same steps as moveDownDeliveries, with the direction "up".
	public String moveUpDeliveries() {
		showPanel = "";
		ArrayList<DomainBasedDeliveryPDM> temp = new ArrayList<DomainBasedDeliveryPDM>();
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < allDeliverys.size(); i++) {
			if (allDeliverys.get(i).isSelected()) {
				temp.add(allDeliverys.get(i));
			}
		}
		if (temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				from.append(temp.get(i).getDm().getUid());
				if (i < temp.size() - 1)
					from.append(";");
			}
			List<DomainBasedDeliveryDTO> dtos = getSendSettingPL()
					.moveDomainBasedDeliveries(from.toString(), "up", null,
							getSendSettingPL().getUserContext());
			if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
				UIMessageUtils
						.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			} else {
				allDeliverys = dtosToPdms(dtos);
			}
			// given new order ,make previous selected item be selected
			for (DomainBasedDeliveryPDM pdm : allDeliverys) {
				for (DomainBasedDeliveryPDM tempPdm : temp) {
					if (pdm.getDm().getUid()
							.equals(tempPdm.getDm().getUid())) {
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}

		return "";
	}
	
	// UD-based counterpart of moveDownDeliveries, working on allUDDeliverys through
	// moveUDBasedDeliveries.
	public String moveDownDeliveriesUD() {
		showPanel = "";
		ArrayList<UDBasedDeliveryPDM> temp = new ArrayList<UDBasedDeliveryPDM>();
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < allUDDeliverys.size(); i++) {
			if (allUDDeliverys.get(i).isSelected()) {
				temp.add(allUDDeliverys.get(i));
			}
		}
		if (temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				from.append(temp.get(i).getDm().getUid());
				if (i < temp.size() - 1)
					from.append(";");
			}
			List<UDBasedDeliveryDTO> dtos = getSendSettingPL()
					.moveUDBasedDeliveries(from.toString(), "down", null,
							getSendSettingPL().getUserContext());
			if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
				UIMessageUtils
						.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			} else {
				allUDDeliverys = udDtosToPdms(dtos);
			}
			// given new order ,make previous selected item be selected
			for (UDBasedDeliveryPDM pdm : allUDDeliverys) {
				for (UDBasedDeliveryPDM tempPdm : temp) {
					if (pdm.getDm().getUid()
							.equals(tempPdm.getDm().getUid())) {
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}

		return "";
	}
	
	// UD-based counterpart of moveUpDeliveries, with the direction "up".
	public String moveUpDeliveriesUD() {
		showPanel = "";
		ArrayList<UDBasedDeliveryPDM> temp = new ArrayList<UDBasedDeliveryPDM>();
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < allUDDeliverys .size(); i++) {
			if (allUDDeliverys .get(i).isSelected()) {
				temp.add(allUDDeliverys .get(i));
			}
		}
		if (temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				from.append(temp.get(i).getDm().getUid());
				if (i < temp.size() - 1)
					from.append(";");
			}
			List<UDBasedDeliveryDTO> dtos = getSendSettingPL()
					.moveUDBasedDeliveries(from.toString(), "up", null,
							getSendSettingPL().getUserContext());
			if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
				UIMessageUtils
						.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			} else {
				allUDDeliverys = udDtosToPdms(dtos);
			}
			// given new order ,make previous selected item be selected
			for (UDBasedDeliveryPDM pdm : allUDDeliverys) {
				for (UDBasedDeliveryPDM tempPdm : temp) {
					if (pdm.getDm().getUid()
							.equals(tempPdm.getDm().getUid())) {
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}

		return "";
	}

	// Finds the DTO with the given uid, loading the list first if needed. Returns null when
	// nothing matches or the load failed. The loop does not stop early, so with duplicate uids the
	// last match wins.
	public DomainBasedDeliveryDTO getDomainBasedDeliveryDTOByUid(String uid) {

		DomainBasedDeliveryDTO dto = null;
		allDeliverys = getAllDeliverys();
		if (allDeliverys != null) {
			for (DomainBasedDeliveryPDM pdm : allDeliverys) {
				if (pdm.getDm().getUid().equals(uid)) {
					dto = pdm.getDm();
				}
			}
		}
		return dto;
	}
	
	// UD-based version of the lookup above, with the same null and last-match rules.
	public UDBasedDeliveryDTO getUDBasedDeliveryDTOByUid(String uid) {

		UDBasedDeliveryDTO dto = null;
		allUDDeliverys = getAllUDDeliverys();
		if (allUDDeliverys != null) {
			for (UDBasedDeliveryPDM pdm : allUDDeliverys) {
				if (pdm.getDm().getUid().equals(uid)) {
					dto = pdm.getDm();
				}
			}
		}
		return dto;
	}

	// Loads only once: while the cache is non-null it is returned as is, so fresh data needs
	// clean() or the setter to null it. A failed load leaves the cache null, so the next call
	// tries again.
	public List<DomainBasedDeliveryPDM> getAllDeliverys() {
		if (allDeliverys == null) {
			List<DomainBasedDeliveryDTO> dtos = getSendSettingPL()
					.getDomainBasedDeliveryDTOs(getSendSettingPL().getUserContext());
			if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
				UIMessageUtils
						.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			} else {
				allDeliverys = dtosToPdms(dtos);
			}
		}
		return allDeliverys;
	}
	
	// Same one-time loading for UD entries; a failed load leaves the cache null, so the next call
	// retries.
	public List<UDBasedDeliveryPDM> getAllUDDeliverys() {
		if (allUDDeliverys == null) {
			List<UDBasedDeliveryDTO> dtos = getSendSettingPL()
					.getUDBasedDeliveryDTOs(getSendSettingPL().getUserContext());
			if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
				UIMessageUtils
						.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			} else {
				allUDDeliverys = udDtosToPdms(dtos);
			}
		}
		return allUDDeliverys;
	}
	
	// Unlike getSize, this never triggers a load and reports 0 for an unloaded list.
	public int getAllDeliverysSize() { 
		return allDeliverys==null ? 0 : allDeliverys.size();
	}

	public void setAllDeliverys(List<DomainBasedDeliveryPDM> allDeliverys) {
		this.allDeliverys = allDeliverys;
	}

	// Navigation-only actions: they return "success" and change no state.
	public String addOrEditDomainBasedDelivery() {
		return "success";
	}

	public String deleteServer() {
		return "success";
	}

	// Deletes the selected domain entries but skips, without a message, those flagged in use. The
	// returned list replaces the cache even when the call fails, and a null result becomes an
	// empty list through dtosToPdms.
	public void deleteDomainDelivery() {
		showPanel = "";
		List<String> uids = new ArrayList<String>();
		for (DomainBasedDeliveryPDM domainDelivery : allDeliverys) {
			if (domainDelivery.isSelected() && !domainDelivery.getDm().isInUsed())
				uids.add(domainDelivery.getDm().getUid());

		}
		List<DomainBasedDeliveryDTO> tempList = SendSettingPL
				.deleteDomainBasedDeliveryDTOs(uids, getSendSettingPL().getUserContext());
		if (SendSettingPL.getUserContext().isFailed())
			UIMessageUtils.readMessagesFromUserContext(SendSettingPL.getUserContext());
		allDeliverys = dtosToPdms(tempList);// refresh data from db
	}
	
	// Deletes every selected UD entry; unlike deleteDomainDelivery, there is no in-use filter
	// here.
	public void deleteUDDelivery() {
		showPanel = "";
		List<String> uids = new ArrayList<String>();
		for (UDBasedDeliveryPDM domainDelivery : allUDDeliverys) {
			if (domainDelivery.isSelected())
				uids.add(domainDelivery.getDm().getUid());

		}
		// An empty selection is taken to mean the entries were removed by another user, so an
		// error is shown and no delete is sent.
		if(uids.size() == 0){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
			return; //deleted by other user
		}
		List<UDBasedDeliveryDTO> tempList = SendSettingPL
				.deleteUDBasedDeliveryDTOs(uids, getSendSettingPL().getUserContext());
		if (SendSettingPL.getUserContext().isFailed())
			UIMessageUtils.readMessagesFromUserContext(SendSettingPL.getUserContext());
		allUDDeliverys = udDtosToPdms(tempList);// refresh data from db
	}
	
	// Copies the selected UD entries under the names typed into their copyName. Each name must be
	// 4 to 32 characters long. The first invalid or duplicate name adds an error and returns
	// before anything is sent, so one click copies either all selected entries or none.
	public String copyUDDelivery() {
		Map uids = new LinkedHashMap();
		for (UDBasedDeliveryPDM domainDelivery : allUDDeliverys) {
			if (domainDelivery.isSelected()) {

				Date date = new Date();
				@SuppressWarnings("unused")
				SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
				String newName = domainDelivery.getDm().getCopyName() == null ? ""
						: domainDelivery.getDm().getCopyName();
				// isExist marks the first hit among existing names and the selected entries' copy
				// names, and a second hit is an error. The entry being copied always matches its
				// own copy name, so copy name "Main" fails if any entry is named "Main" or another
				// selected entry also proposes "Main".
				if (newName.length() <= 32 && newName.length() >= 4) {
					boolean isExist = false;
					for (UDBasedDeliveryPDM pdm : allUDDeliverys) {
						if (pdm.getDm().getName().equals(newName)) {
							if (isExist) {
								FacesMessageUtil
										.addMessageToContext(
												FacesMessage.SEVERITY_ERROR,
												"error_UDBasedDelivery_label_exists",
												null, null);
								return "";
							} else {
								isExist = true;
							}
						}
						if (pdm.isSelected()) {
							if (pdm.getDm().getCopyName().equals(newName)) {
								if (isExist) {
									FacesMessageUtil
											.addMessageToContext(
													FacesMessage.SEVERITY_ERROR,
													"error_UDBasedDelivery_label_exists",
													null, null);
									return "";
								}
								else {
									isExist = true;
								}
							}
						}
					}
					// The LinkedHashMap keeps the uid-to-new-name pairs in selection order for the
					// service call.
					uids.put(domainDelivery.getDm().getUid(), newName);
				}else if (newName.length() < 4) {
					// Too short: the proposed name is reset to the original name before the error
					// is shown.
					domainDelivery.getDm().setCopyName(
							domainDelivery.getDm().getName());
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"label_route_name_length_invalid", null, null);
					return "";
				} else {
					// Too long: the message gets the limit 32 and the original name in quotes as
					// its arguments.
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, "error_max_name",
							new String[] { "32",
									"\"" + domainDelivery.getDm().getName() + "\"" }, null);
					return "";
				}

			}
		}
		// With nothing selected, an empty map is still sent. On failure the popup stays open and
		// the cache is kept; on success the returned list replaces the cache and the popup closes.
		List<UDBasedDeliveryDTO> tempList = SendSettingPL.copyUDBasedDeliveryDTOs(
				uids, getSendSettingPL().getUserContext());
		if (SendSettingPL.getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(SendSettingPL.getUserContext());
			return "";
		} else {
			allUDDeliverys = udDtosToPdms(tempList);// refresh data from db
		}
		showPanel = "";
		return "";
	}

	// Builds a name not yet used in the chosen list by appending "(n)", counting from 1. For
	// example, "A" with "A(1)" taken gives "A(2)". Only the suffixed forms are checked, never
	// oriName itself, and the chosen list must already be loaded.
	public String createCopyName(boolean ifUD, String oriName) {
		String copyName = oriName;
		String midName = "";
		int cnt = 1;
		List<String> existedName = new ArrayList<String>();
		if (ifUD) {
			for (UDBasedDeliveryPDM domainDelivery : allUDDeliverys) {
				existedName.add(domainDelivery.getDm().getName());
			}
		}else
			for (DomainBasedDeliveryPDM domainDelivery : allDeliverys) {
				existedName.add(domainDelivery.getDm().getName());
			}
		do {
			midName = copyName + "(" + Integer.toString(cnt) + ")";
			cnt++;
		} while (existedName.contains(midName));
		copyName = midName;
		return copyName;
	}
	
	// Domain-based version of copyUDDelivery, with the same length and duplicate rules and its own
	// error key.
	public String copyDelivery() {
		Map uids = new LinkedHashMap();
		for (DomainBasedDeliveryPDM domainDelivery : allDeliverys) {
			if (domainDelivery.isSelected()) {

				Date date = new Date();
				@SuppressWarnings("unused")
				SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
				String newName = domainDelivery.getDm().getCopyName() == null ? ""
						: domainDelivery.getDm().getCopyName();
				if (newName.length() <= 32 && newName.length() >= 4) {
					boolean isExist = false;
					for (DomainBasedDeliveryPDM pdm : allDeliverys) {
						if (pdm.getDm().getName().equals(newName)) {
							if (isExist) {
								FacesMessageUtil
										.addMessageToContext(
												FacesMessage.SEVERITY_ERROR,
												"error_domainBasedDelivery_label_exists",
												null, null);
								return "";
							} else {
								isExist = true;
							}
						}
						if (pdm.isSelected()) {
							if (pdm.getDm().getCopyName().equals(newName)) {
								if (isExist) {
									FacesMessageUtil
											.addMessageToContext(
													FacesMessage.SEVERITY_ERROR,
													"error_domainBasedDelivery_label_exists",
													null, null);
									return "";
								}
								else {
									isExist = true;
								}
							}
						}
					}
					uids.put(domainDelivery.getDm().getUid(), newName);
				}else if (newName.length() < 4) {
					domainDelivery.getDm().setCopyName(
							domainDelivery.getDm().getName());
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"label_route_name_length_invalid", null, null);
					return "";
				} else {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, "error_max_name",
							new String[] { "32",
									"\"" + domainDelivery.getDm().getName() + "\"" }, null);
					return "";
				}

			}
		}
		List<DomainBasedDeliveryDTO> tempList = SendSettingPL.copyDomainBasedDeliveryDTOs(
				uids, getSendSettingPL().getUserContext());
		if (SendSettingPL.getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(SendSettingPL.getUserContext());
			return "";
		} else {
			allDeliverys = dtosToPdms(tempList);// refresh data from db
		}
		showPanel = "";
		return "";
	}

	// Wraps each DTO in a new PDM; a null input gives an empty list, never null.
	private List<DomainBasedDeliveryPDM> dtosToPdms(List<DomainBasedDeliveryDTO> dtos) {
		List<DomainBasedDeliveryPDM> pdms = new ArrayList<DomainBasedDeliveryPDM>();
		if (dtos != null) {
			for (DomainBasedDeliveryDTO dto : dtos)
				pdms.add(new DomainBasedDeliveryPDM(dto));
		}
		return pdms;
	}
	
	private List<UDBasedDeliveryPDM> udDtosToPdms(List<UDBasedDeliveryDTO> dtos) {
		List<UDBasedDeliveryPDM> pdms = new ArrayList<UDBasedDeliveryPDM>();
		if (dtos != null) {
			for (UDBasedDeliveryDTO dto : dtos) 
				pdms.add(new UDBasedDeliveryPDM(dto));
		}
		return pdms;
	}

	// Loads the list on demand, so reading this property alone fills the cache. The empty setter
	// only lets the page bind the property.
	public int getSize() {
		if (allDeliverys == null)
			allDeliverys = getAllDeliverys();
		if (allDeliverys != null)
			return allDeliverys.size();
		return 0;
	}

	public void setSize(int size) {
	}

	public int getUdSize() {
		if (allUDDeliverys == null)
			allUDDeliverys = getAllUDDeliverys();
		if (allUDDeliverys != null)
			return allUDDeliverys.size();
		return 0;
	}

	public void setUdSize(int size) {
	}
	
	// Counts selected entries without loading, and gives 0 for an unloaded list.
	public int getRowsChecked() {
		int rows = 0;
		if (allDeliverys != null) {
			for (DomainBasedDeliveryPDM f : allDeliverys) {
				if (f.isSelected()) {
					rows = rows + 1;
				}
			}
		}

		return rows;
	}

	public void setRowsChecked(int rows) {
	}
	
	public int getRowsCheckedUD() {
		int rows = 0;
		if (allUDDeliverys != null) {
			for (UDBasedDeliveryPDM f : allUDDeliverys) {
				if (f.isSelected()) {
					rows = rows + 1;
				}
			}
		}

		return rows;
	}

	public void setRowsCheckedUD(int rows) {
	}  
	// Views other than the own-view and same-module names are cleaned at once. The own view,
	// same-module views and a null view are queued, so cleaning waits.
	public void clean(Set<Cleanable> queue, String view) {
		if (view != null && !view.equals("CLEANABLE_VIEW_SELF")
				&& !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {// not current view
			clean();
		} else { // current view: defer cleaning
			queue.add(this);
		}
	}

	// Drops only the domain-based cache, so the next getAllDeliverys call reloads it, then asks
	// the framework to rebuild the view.
	public void clean() {
		allDeliverys = null;
		FacesUtils.refreshView();
	}

	// Opens the UD copy popup; getCopyUDList then supplies its rows.
	public String popCopyUD() {
		showPanel = "copyUDMRMode";
		return "";
	}
	
	public String popCopy() {
		showPanel = "copyMRMode";
		return "";
	}

	// Each call overwrites the copy name of every selected entry with "Copy of " plus its name, so
	// "Main" becomes "Copy of Main". Names typed earlier are reset if the page reads this again.
	// Returns an empty list when nothing is loaded.
	public List<UDBasedDeliveryPDM> getCopyUDList() {
		List<UDBasedDeliveryPDM> list = new ArrayList<UDBasedDeliveryPDM>();
		if (allUDDeliverys == null)
			return list;
		for (UDBasedDeliveryPDM pdm : allUDDeliverys) {
			if (pdm.isSelected()) {
				pdm.getDm().setCopyName("Copy of " + pdm.getDm().getName());
				list.add(pdm);
			}
		}
		return list;
	}

	// Same seeding for domain entries, but this one needs allDeliverys to be loaded already.
	public List<DomainBasedDeliveryPDM> getCopyList() {
		List<DomainBasedDeliveryPDM> list = new ArrayList<DomainBasedDeliveryPDM>();
		for (DomainBasedDeliveryPDM pdm : allDeliverys) {
			if (pdm.isSelected()) {
				pdm.getDm().setCopyName("Copy of " + pdm.getDm().getName());
				list.add(pdm);
			}
		}
		return list;
	}

	public String getShowPanel() {
		return showPanel;
	}

	public void setShowPanel(String showPanel) {
		this.showPanel = showPanel;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}  
	
	// Counts the UD entries that are not in use, loading the list first if needed.
	public int getUdDeletableSize() {
		int size = 0;
		if (allUDDeliverys == null)
			allUDDeliverys = getAllUDDeliverys();
		if (allUDDeliverys != null) {
			for (UDBasedDeliveryPDM pdm : allUDDeliverys)
				if (!pdm.getDm().isInUsed())
					size++;

		}
		return size;
	}

	public void setUdDeletableSize(int size) {
	}

	// Counts the domain entries that are not in use, plus any entry named "default" whatever its
	// in-use flag.
	public int getDeletableSize() {
		int size = 0;
		if (allDeliverys == null)
			allDeliverys = getAllDeliverys();
		if (allDeliverys != null) { 
			for (DomainBasedDeliveryPDM pdm : allDeliverys)
				if (!(pdm.getDm().isInUsed())
						|| "default".equals(pdm.getDm().getName()))
					size++;

		}
		return size;
	}

	public void setDeletableSize(int size) {
	}
	
	///when current items count reaches the configured max count, make Add button can't click
	public boolean isMaxDomainNum(){
		int size = allDeliverys==null? 0: allDeliverys.size();
		// The limit comes from PropertiesFactory by key, and Integer.parseInt throws
		// NumberFormatException if that value is not a number. An unloaded list counts as 0, so
		// the limit is not reached before loading.
		String maxInfo = PropertiesFactory.getMaxInfo("000013Domain");
		if(size >= Integer.parseInt(maxInfo)){
			return true;
		} else {
			return false;
		}
	}
	
	///when current items count reaches the configured max count, make Add button can't click
	public boolean isMaxUDNum(){
		int size = allUDDeliverys==null? 0: allUDDeliverys.size();
		// Same rule for UD entries, with their own configured limit.
		String maxInfo = PropertiesFactory.getMaxInfo("000009UDRoutes");
		if(size >= Integer.parseInt(maxInfo)){
			return true;
		} else {
			return false;
		}
	}

}
