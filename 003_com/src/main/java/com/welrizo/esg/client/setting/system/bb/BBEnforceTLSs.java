package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.pdm.EnforceTLSPDM;
import com.welrizo.esg.client.setting.system.presentation.SendSettingPL;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;

/**
 * This class represents the BB Enforce TLS
 * 
 */
@ViewMappings( { 
	// Each listed view is mapped to CLEANABLE_VIEW_SELF, which clean(Set, String) treats as a
	// request to queue this bean rather than clear it at once.
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp"				, name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp"						, name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/system/listEnforceTLS.jsp"			, name = "CLEANABLE_VIEW_SELF")
	})

public class BBEnforceTLSs extends BaseBB implements Cleanable
{
	// Lazily loaded caches; null means the next getAllOutgoingTLSs or getAllIncomingTLSs call
	// fetches the rows again.
	private List<EnforceTLSPDM> allOutgoingTLSs;
	private List<EnforceTLSPDM> allIncomingTLSs;

	private SendSettingPL SendSettingPL;

	/**
	 * @param allIncomingTLSs
	 */
	public void setAllIncomingTLSs(List<EnforceTLSPDM> allIncomingTLSs)
	{
		this.allIncomingTLSs = allIncomingTLSs;
	}

	/**
	 * Gets SendSettingPL property.
	 * 
	 * @return the SendSettingPL.
	 */
	public SendSettingPL getSendSettingPL() {
		return SendSettingPL;
	}

	/**
	 * Sets SendSettingPL property.
	 * 
	 * @param sendSettingPL the SendSettingPL.
	 */
	public void setSendSettingPL(SendSettingPL sendSettingPL) {
		SendSettingPL = sendSettingPL;
	}

	/**
	 * This method is run when the EnforceTLS button is pressed
	 * 
	 * @return a String indicating the outcome
	 */
	public String moveDownOutgoingTLSs()
	{
		// The selected row objects are kept so their selection can be restored after the list is
		// rebuilt from fresh data.
		List<EnforceTLSPDM> temp = new ArrayList<EnforceTLSPDM>();
		StringBuilder from = new StringBuilder();

		// determine which of the selected rows should be moved down
		for(int i=0; i<allOutgoingTLSs.size(); i++){
			if(allOutgoingTLSs.get(i).isSelected()){
				temp.add(allOutgoingTLSs.get(i));
			}
		}

		// moving down
		if(temp.size() > 0)
		{
			// Selected uids are joined with ";" and no trailing separator; three selected rows
			// with uids a, b and c give "a;b;c".
			for(int i=0; i<temp.size(); i++){
				from.append((temp.get(i).getDm()).getUid());
				if(i < temp.size()-1){
					from.append(";");
				}
			}

			// The result map is keyed by direction and only its "OutgoingDirection" entry is read.
			// On failure the messages are shown and the old list is kept.
			List<EnforcedTLSDTO> dtos = getSendSettingPL().moveEnforceTLSs(from.toString(), "down", "OutgoingDirection", null, getSendSettingPL().getUserContext()).get("OutgoingDirection");
			if(dtos == null || getSendSettingPL().getUserContext().isFailed()){
				UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			}
			else{
				allOutgoingTLSs = dtosToPdms(dtos);
			}


			// restore the previous selections after getting updated allOutgoingTLSs
			for(EnforceTLSPDM pdm: allOutgoingTLSs){
				for(EnforceTLSPDM tempPdm: temp){
					if(pdm.getDm().getUid().equals( tempPdm.getDm().getUid() )){
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * This method is run when the EnforceTLS button is pressed
	 * 
	 * @return a String indicating the outcome
	 */
	public String moveUpOutgoingTLSs()
	{
		List<EnforceTLSPDM> temp = new ArrayList<EnforceTLSPDM>();
		StringBuilder from = new StringBuilder();

		// determine which of the selected rows should be moved up
		for(int i=0; i<allOutgoingTLSs.size(); i++){
			if(allOutgoingTLSs.get(i).isSelected()){
				temp.add(allOutgoingTLSs.get(i));
			}
		}

		// moving up
		if(temp.size() > 0)
		{
			for(int i=0; i<temp.size(); i++){
				from.append((temp.get(i).getDm()).getUid());
				if(i < temp.size()-1){
					from.append(";");
				}
			}

			List<EnforcedTLSDTO> dtos = getSendSettingPL().moveEnforceTLSs(from.toString(), "up", "OutgoingDirection", null, getSendSettingPL().getUserContext()).get("OutgoingDirection");
			if(dtos == null || getSendSettingPL().getUserContext().isFailed()){
				UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			}
			else{
				allOutgoingTLSs = dtosToPdms(dtos);
			}


			// restore the previous selections after getting updated allOutgoingTLSs
			for(EnforceTLSPDM pdm: allOutgoingTLSs){
				for(EnforceTLSPDM tempPdm: temp){
					if(pdm.getDm().getUid().equals( tempPdm.getDm().getUid() )){
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}
		return "";
	}

	/**
	 * This method is run when the EnforceTLS button is pressed
	 * 
	 * @return a String indicating the outcome
	 */
	public String moveDownEnforceTLSIncoming()
	{
		List<EnforceTLSPDM> temp = new ArrayList<EnforceTLSPDM>();
		StringBuilder from = new StringBuilder();

		// determine which of the selected rows should be moved down
		for(int i=0; i<allIncomingTLSs.size(); i++){
			if(allIncomingTLSs.get(i).isSelected()){
				temp.add(allIncomingTLSs.get(i));
			}
		}

		// moving down
		if(temp.size() > 0)
		{
			for(int i=0; i<temp.size(); i++){
				from.append((temp.get(i).getDm()).getUid());
				if(i < temp.size()-1){
					from.append(";");
				}
			}

			// Same as the outgoing move, but with the "IncomingDirection" key and udDtosToPdms for
			// the rebuild.
			List<EnforcedTLSDTO> dtos = getSendSettingPL().moveEnforceTLSs(from.toString(), "down", "IncomingDirection", null, getSendSettingPL().getUserContext()).get("IncomingDirection");
			if(dtos == null || getSendSettingPL().getUserContext().isFailed()){
				UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			}
			else{
				allIncomingTLSs = udDtosToPdms(dtos);
			}


			// restore the previous selections after getting updated allIncomingTLSs
			for(EnforceTLSPDM pdm: allIncomingTLSs){
				for(EnforceTLSPDM tempPdm: temp){
					if(pdm.getDm().getUid().equals( tempPdm.getDm().getUid() )){
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}
		return "";
	}

	/**
	 * This method is run when the EnforceTLS button is pressed
	 * 
	 * @return a String indicating the outcome
	 */
	public String moveUpEnforceTLSIncoming()
	{
		List<EnforceTLSPDM> temp = new ArrayList<EnforceTLSPDM>();
		StringBuilder from = new StringBuilder();

		// determine which of the selected rows should be moved up
		for(int i=0; i<allIncomingTLSs.size(); i++){
			if(allIncomingTLSs.get(i).isSelected()){
				temp.add(allIncomingTLSs.get(i));
			}
		}

		// moving up
		if(temp.size() > 0)
		{
			for(int i=0; i<temp.size(); i++){
				from.append((temp.get(i).getDm()).getUid());
				if(i < temp.size()-1){
					from.append(";");
				}
			}

			List<EnforcedTLSDTO> dtos = getSendSettingPL().moveEnforceTLSs(from.toString(), "up", "IncomingDirection", null, getSendSettingPL().getUserContext()).get("IncomingDirection");
			if(dtos == null || getSendSettingPL().getUserContext().isFailed()){
				UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			}
			else{
				allIncomingTLSs = udDtosToPdms(dtos);
			}


			// restore the previous selections after getting updated allIncomingTLSs
			for(EnforceTLSPDM pdm: allIncomingTLSs){
				for(EnforceTLSPDM tempPdm: temp){
					if(pdm.getDm().getUid().equals( tempPdm.getDm().getUid() )){
						pdm.setIsSelected(true);
						break;
					}
				}
			}
		}
		return "";
	}

	/**
	 * This method find EnforceTLS by uid value
	 * 
	 * @param uid to search in the list
	 * 
	 * @return the EnforceTLS with the same uid, or null if none exists
	 */
	public EnforcedTLSDTO getOutgoingTLSDTOByUid(String uid){
		EnforcedTLSDTO dto = null;

		// Loads the list first if it is not cached. The loop does not stop at the first match, so
		// with duplicate uids the last match is returned.
		allOutgoingTLSs = getAllOutgoingTLSs();

		if(allOutgoingTLSs!=null){
			for(EnforceTLSPDM pdm: allOutgoingTLSs){
				if(pdm.getDm().getUid().equals(uid))
					dto = pdm.getDm();
			}
		}
		return dto;
	}

	/**
	 * @param uid to search in the list
	 * 
	 * @return the Incoming EnforceTLS with the same uid, or null if none exists
	 */
	public EnforcedTLSDTO getIncomingEnforceTLSByUid(String uid){

		EnforcedTLSDTO dto = null;

		// Loads the list first if it is not cached. With duplicate uids the last match is
		// returned.
		allIncomingTLSs = getAllIncomingTLSs();

		if(allIncomingTLSs!=null){
			for(EnforceTLSPDM pdm: allIncomingTLSs){
				if(pdm.getDm().getUid().equals(uid))
					dto = pdm.getDm();
			}
		}
		return dto;
	}

	/**
	 * This method gets the page data model for the list of EnforceTLSs 
	 * and returns it to the view so it can be displayed in a JSP page
	 * 
	 * @return the list of outgoing EnforceTLS page data models
	 */
	public List<EnforceTLSPDM> getAllOutgoingTLSs()
	{
		// Fetched only when not cached. If the fetch fails the field stays null, so null is
		// returned and the next call tries again.
		if(allOutgoingTLSs==null)
		{
			List<EnforcedTLSDTO> dtos = getSendSettingPL().getEnforcedTLSDTOs(getSendSettingPL().getUserContext()).get("OutgoingDirection");
			if(dtos == null || getSendSettingPL().getUserContext().isFailed()){
				UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			}
			else{
				allOutgoingTLSs = dtosToPdms(dtos);
			}
		}
		return allOutgoingTLSs;
	}

	/**
	 * This method gets the page data model for the list of EnforceTLSs 
	 * and returns it to the view so it can be displayed in a JSP page
	 * 
	 * @return the list of incoming EnforceTLS page data models
	 */
	public List<EnforceTLSPDM> getAllIncomingTLSs()
	{
		if(allIncomingTLSs==null)
		{
			List<EnforcedTLSDTO> dtos = getSendSettingPL().getEnforcedTLSDTOs(getSendSettingPL().getUserContext()).get("IncomingDirection");
			if(dtos == null || getSendSettingPL().getUserContext().isFailed()){
				UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
			}
			else{
				allIncomingTLSs = udDtosToPdms(dtos);
			}
		}
		return allIncomingTLSs;
	}

	/**
	 * @return all EnforceTLS Size
	 */
	public int getAllOutgoingTLSsSize()
	{
		// Unlike getOutgoingSize, this never triggers a load, so it returns 0 until the list has
		// been fetched.
		return allOutgoingTLSs == null ? 0 : allOutgoingTLSs.size();
	}

	/**
	 * @param allOutgoingTLSs
	 */
	public void setAllOutgoingTLSs(List<EnforceTLSPDM> allOutgoingTLSs)
	{
		this.allOutgoingTLSs = allOutgoingTLSs;
	}

	/**
	 * @return String
	 */
	public String addOrEditEnforceTLS()
	{
		return "success";
	}

	/**
	 * @return String
	 */
	public String deleteServer()
	{
		return "success";
	}

	/**
	 * This method is used when EnforceTLS delete button is pressed
	 */
	public void deleteEnforceTLSOutgoing()
	{
		List<String> uids = new ArrayList<String>(); 
		// Requires the outgoing list to be loaded. If no row is selected, the
		// "error_item_deleted_by_other_user" message is shown and nothing is deleted.
		for (EnforceTLSPDM dto : allOutgoingTLSs)
		{
			if (dto.isSelected())
				uids.add(dto.getDm().getUid());
		}
		if (uids.size() == 0)
		{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
			return;
		}

		// The returned map entry is discarded; success or failure is read only from the user
		// context.
		this.SendSettingPL.deleteEnforceTLSDTOs(uids, "outgoing", getSendSettingPL().getUserContext()).get("OutgoingDirection");

		if (SendSettingPL.getUserContext().isFailed()){
			UIMessageUtils.readMessagesFromUserContext(SendSettingPL.getUserContext());
		}

		// to refresh the allOutgoingTLSs List
		allOutgoingTLSs = null;
	}

	/**
	 * This method is used when EnforceTLS delete button is pressed
	 */
	public void deleteEnforceTLSIncoming()
	{
		List<String> uids = new ArrayList<String>(); 
		// Requires the incoming list to be loaded. If no row is selected, the
		// "error_item_deleted_by_other_user" message is shown.
		for (EnforceTLSPDM dto : allIncomingTLSs)
		{
			if (dto.isSelected())
				uids.add(dto.getDm().getUid());
		}
		if (uids.size() == 0)
		{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
			return;
		}

		this.SendSettingPL.deleteEnforceTLSDTOs(uids, "incoming", getSendSettingPL().getUserContext()).get("IncomingDirection");

		if (SendSettingPL.getUserContext().isFailed()){
			UIMessageUtils.readMessagesFromUserContext(SendSettingPL.getUserContext());
		}

		// to refresh the allIncomingTLSs List
		allIncomingTLSs = null;	
	}

	/**
	 * @param dtos
	 * @return EnforceTLS Server which has been populated for JSF presentation
	 */
	private List<EnforceTLSPDM> dtosToPdms(List<EnforcedTLSDTO> dtos)
	{
		// A null input gives an empty list, not null.
		List<EnforceTLSPDM> pdms = new ArrayList<EnforceTLSPDM>();
		if(dtos!=null){
			for(EnforcedTLSDTO dto: dtos){
				pdms.add(new EnforceTLSPDM(dto));
			}
		}
		return pdms;
	}

	/**
	 * @param dtos
	 * @return EnforceTLS Server which has been populated for JSF presentation
	 */
	private List<EnforceTLSPDM> udDtosToPdms(List<EnforcedTLSDTO> dtos)
	{
		// Builds the same rows as dtosToPdms; a null input gives an empty list.
		List<EnforceTLSPDM> pdms = new ArrayList<EnforceTLSPDM>();
		if(dtos!=null){
			for(EnforcedTLSDTO dto: dtos){
				pdms.add(new EnforceTLSPDM(dto));
			}
		}
		return pdms;
	}

	///////////////////////////////////////////////////////////////////////
	// List sizes and selected row counts
	///////////////////////////////////////////////////////////////////////
	public int getOutgoingSize(){
		// Triggers the lazy load, so a page asking for the size also fills the cache.
		if(this.allOutgoingTLSs == null){
			allOutgoingTLSs = getAllOutgoingTLSs();
		}
		if(this.allOutgoingTLSs != null){
			return this.allOutgoingTLSs.size();
		}
		return 0;
	}
	// No-op setter; the size is derived from the list
	public void setIncomingSize(int incomingSize){
	}
	
	public int getIncomingSize(){
		if(this.allIncomingTLSs == null){
			allIncomingTLSs = getAllIncomingTLSs();
		}
		if(this.allIncomingTLSs != null){
			return this.allIncomingTLSs.size();
		}
		return 0;
	}
	// No-op setter; the size is derived from the list
	public void setOutgoingSize(int outgoingSize){
	}


	// Counts selected rows; this is 0 when the list has not been loaded.
	public int getRowsCheckedOutgoing()
	{
		int rows = 0;
		if (allOutgoingTLSs != null)
		{
			for (EnforceTLSPDM f : allOutgoingTLSs){
				if (f.isSelected()){
					rows++;
				}
			}   
		}
		return rows;
	}
	
	// No-op setter; the count is derived from the selections
	public void setRowsCheckedOutgoing(int rows)
	{
	}

	public int getRowsCheckedIncoming()
	{
		int rows = 0;
		if (allIncomingTLSs != null)
		{
			for (EnforceTLSPDM f : allIncomingTLSs){
				if (f.isSelected()){
					rows++;
				}
			}   
		}
		return rows;
	}
	
	// No-op setter; the count is derived from the selections
	public void setRowsCheckedIncoming(int rows)
	{
	}
	
	
	public void clean(Set<Cleanable> queue, String view)
	{
		// A null view, this bean's own view or a view in the same module defers the reset to the
		// queue. Any other view clears the caches at once.
		if (view == null || view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE"))
			queue.add(this);
		else clean();
	}
	
	/**
	 * This method should reset all the cache on this bb
	 */
	public void clean()
	{
		// Both caches are cleared and the view refreshed, so the next render fetches fresh data.
		allIncomingTLSs = null;
		allOutgoingTLSs = null;
		FacesUtils.refreshView();
	}
}
