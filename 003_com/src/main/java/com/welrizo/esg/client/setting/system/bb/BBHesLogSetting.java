/*
 * Backing bean for one log-setting DTO. It loads the DTO lazily through HesLogSettingPL, saves it
 * by handing it back, and reports the result by the item's error code. It drops the cached item
 * when the user navigates to an unrelated view, and it works out a service-enabled flag from the
 * BBHybrid managed bean's registration state.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.setting.system.presentation.HesLogSettingPL;
import com.welrizo.esg.common.setting.system.dto.HesLogSettingDTO;

import java.util.Set;

import javax.faces.application.FacesMessage;

@ViewMappings({
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF"),
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF"),
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/setting/system/hesLogSetting.jsp", name="CLEANABLE_VIEW_SELF") 
})
public class BBHesLogSetting extends BaseItemCrudBB<HesLogSettingDTO>{
	private HesLogSettingPL hesLogSettingPL;

	@Override
	public void deleteItem(HesLogSettingDTO item) {
		return; // not delete now
	}
	
	@Override
	public HesLogSettingDTO findItemById(Long id) {
		return null;
	}
	@Override
	public HesLogSettingDTO getCurrentItem() {
		// Loads lazily, and falls back to an empty DTO when the PL returns null, so callers always
		// get an item.
		if(this.currentItem == null) {		
			currentItem = getNewItem();
			if(this.currentItem == null) {
				currentItem = new HesLogSettingDTO();
			}
		}		
		return currentItem;
	}
	@Override
	public HesLogSettingDTO getNewItem() {
		return getHesLogSettingPL().getHesLogSettingDTO();
	}
	@Override
	public UserContext getUserContext() {
		return getHesLogSettingPL().getUserContext();
	}
	public void refreshList() {
		return;
	}
	@Override
	public String save() {
		// Overrides the inherited save to call saveItem directly and keep its result, and returns
		// an empty outcome string.
		currentItem = saveItem(currentItem);
		return "";
	}
	@Override
	public HesLogSettingDTO saveItem(HesLogSettingDTO item) {
		getHesLogSettingPL().setHesLogSettingDTO(item);
		// The error code is read from the item after it has been passed to the PL. A code of 0
		// shows the success message, 90 shows a specific failure key, and any other code copies
		// the context messages.
		if(item.getErrorCode() == 0) {
			com.pa.fw.client.faces.FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_INFO,"lable_response_200", null, null);
		} else if (item.getErrorCode() == 90) {
			com.pa.fw.client.faces.FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_configD_push_hes_setting_failed", null, null);
		}
		else {
			com.pa.fw.web.utils.UIMessageUtils.readMessagesFromUserContext(getUserContext());
		}
		return item;
	}
	public void clean(Set<Cleanable> queue, String viewName)
	{
		// A null view name or either same-module name keeps the item. For example,
		// "CLEANABLE_VIEW_SELF" keeps it, while any other non-null name clears it.
		if ((viewName != null) && (!viewName.equals("CLEANABLE_VIEW_SELF")) && (!viewName.equals("CLEANABLE_VIEW_SAME_MODULE"))){
			clean();
		}
	}
	@Override
	public void clean() {
		// With the item set to null, the next getCurrentItem reloads from the PL.
		currentItem = null;
	}

	@Override
	public boolean validateItem(HesLogSettingDTO item) {
		// Reports every item as invalid.
		return false;
	}
	public HesLogSettingPL getHesLogSettingPL() {
		return hesLogSettingPL;
	}
	public void setHesLogSettingPL(HesLogSettingPL hesLogSettingPL) {
		this.hesLogSettingPL = hesLogSettingPL;
	}
	private boolean hesServiceEnable;
	public boolean isHesServiceEnable() {
		// Looks up BBHybrid from the faces context on each call. The value returned by
		// getHybridExpired is discarded, and isHybridExpired is read below.
		BBHybrid hybridBB = (BBHybrid)com.pa.fw.client.FacesUtils.getManagedBean("BBHybrid");
		hybridBB.getHybridExpired();
		// Returns true only when enable is "yes", firstRegistration is "no", expired is not "yes"
		// and isHybridExpired is false. Any other combination returns false.
		if( "yes".equals(hybridBB.getHybridDTO().getEnable()) && "no".equals(hybridBB.getHybridDTO().getFirstRegistration())){
            if( "yes".equals(hybridBB.getHybridDTO().getExpired()) ||  hybridBB.isHybridExpired()){
                logger.info("hyrbrid service is expired!");
                return false;
            }
            logger.info("hyrbrid service is configured successfully! enable:" + hybridBB.getHybridDTO().getEnable() + " firstRegistration:" + hybridBB.getHybridDTO().getFirstRegistration() + " expired:" + hybridBB.getHybridDTO().getExpired());
            return true;
        }
        logger.info("hyrbrid service is configured failed! enable:" + hybridBB.getHybridDTO().getEnable() + " firstRegistration:" + hybridBB.getHybridDTO().getFirstRegistration() + " expired:" + hybridBB.getHybridDTO().getExpired());
		return false;
	}
	public void setHesServiceEnable(boolean hesServiceEnable) {
		this.hesServiceEnable = hesServiceEnable;
	}

	
	
}
