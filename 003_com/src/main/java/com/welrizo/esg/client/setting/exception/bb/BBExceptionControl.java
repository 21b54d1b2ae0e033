/*
 * Backing bean for the exception-control settings page. It lazily loads one ExceptionControlDTO
 * from ExceptionControlPL and builds queue drop-down lists from QueuePL. Before any update, it
 * checks the notification subject and content for stray percent signs. addQueue prepares the
 * shared BBQueue bean so the queue form can be opened from this page. getQueues builds its list
 * once and caches it in queueList, while getQueuesForEncryption rebuilds its list on every call.
 */
package com.welrizo.esg.client.setting.exception.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.policy.queue.bb.BBQueue;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.exception.presentation.ExceptionControlPL;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/setting/exception/exceptioncontrol.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/policy/queueForm.jsp", name = "CLEANABLE_VIEW_SELF")
        })
public class BBExceptionControl extends BaseItemCrudBB<ExceptionControlDTO> implements Cleanable{

    private ExceptionControlPL exceptionControlPL;
    
    // Source of the queue list for both drop-down builders; injected through setQueuePL.
    private QueuePL<QueueDTO> queuePL;
    
    // Queue list from the most recent getQueues build, with the "secure-encryption" entry already
    // removed.
    private List<QueueDTO> queues;
    
    // Built on the first getQueues call and reused afterwards, so queues added later are not
    // listed until this field is null again.
    private List<SelectItem> queueList;
    

	// Loads the setting only when none is held yet. If the PL also returns null, its messages from
	// the user context are shown and an empty DTO is used so the form can render.
	@Override
	public ExceptionControlDTO getCurrentItem() {
		if (this.currentItem == null) {
			this.currentItem = getExceptionControlPL().getExceptionControl();
			
        	if (this.currentItem == null) {
			    UIMessageUtils.readMessagesFromUserContext(getUserContext());
			    this.currentItem = new ExceptionControlDTO();
			}
		}
		return this.currentItem;
	}

	// Action hook that forces the lazy load before the page is displayed.
	public void showExceptionControl() {
		getCurrentItem();
	}
	
    public ExceptionControlPL getExceptionControlPL() {
        return exceptionControlPL;
    }

    public void setExceptionControlPL(ExceptionControlPL exceptionControlPL) {
        this.exceptionControlPL = exceptionControlPL;
    }

    // Gets the session's BBQueue bean and, if it already holds an item, replaces it with a fresh
    // QueueDTO so the form opens empty. It tags the queue form with this page as its origin and
    // sets this item's quarantine target to "exception".
    public String addQueue() {
        BBQueue bbQueue = (BBQueue)FacesUtils.getManagedBean("BBQueue");
        if(bbQueue.getCurrentItem() != null){
        	bbQueue.setCurrentItem(new QueueDTO());
        }
        bbQueue.setFromPage("exceptioncontrolPage");
        if(this.currentItem != null) {
            this.currentItem.setQuarantineTo("exception");
        }
        return "success";
    }


    // Removes the first queue named "secure-encryption" and then adds one option per remaining
    // queue, using the name as both value and label. The break is needed because removing from a
    // list while iterating it with for-each would throw ConcurrentModificationException on the
    // next step. Example: [inbox, secure-encryption, spam] gives inbox, spam, and then the
    // localized "Add Folder" entry, which is added even when the PL returns null.
    public List<SelectItem> getQueues() {
        if(this.queueList==null)
        {
            this.queues = getQueuePL().getQueueDTOList(getUserContext());
            this.queueList = new ArrayList<SelectItem>();
            if (this.queues != null) {
                for (QueueDTO dto : this.queues) {
                    if ("secure-encryption".equals(dto.getName())) {
                        queues.remove(dto);
                        break;
                    }
                }
                for (QueueDTO object : this.queues) {
                    queueList.add(new SelectItem (object.getName(), object.getName()));
                }
            }
            String addQueueLabel = Localizer.getMessage("exception_page_add_queue_label");
            this.queueList.add(new SelectItem ("Add Folder", addQueueLabel));
        }
        return queueList;
    }

    // Same filtering as getQueues, but without caching and without the "Add Folder" entry. A null
    // queue list yields an empty option list.
    public List<SelectItem> getQueuesForEncryption() {
        List<QueueDTO> queues = getQueuePL().getQueueDTOList(getUserContext());
        List<SelectItem> queueList = new ArrayList<SelectItem>();
        if (queues != null) {
            for (QueueDTO object : queues) {
                if ("secure-encryption".equals(object.getName())) {
                    queues.remove(object);
                    break;
                }
            }
            for (QueueDTO object : queues) {
                queueList.add(new SelectItem (object.getName(), object.getName()));
            }
            return queueList;
        }
        return queueList;
    }

    public QueuePL<QueueDTO> getQueuePL() {
        return queuePL;
    }
    
    public void setQueuePL(QueuePL<QueueDTO> queuePL) {
        this.queuePL = queuePL;
    }

    // Goes through getCurrentItem so that a save on a page whose item was never read still loads
    // it first.
    public void saveException() {
    	ExceptionControlDTO exceptionDTO = this.getCurrentItem();
    	this.saveItem(exceptionDTO);
    }
    
    // Strips every recognised placeholder token and then reports whether any '%' is left. For
    // example, "Mail from %SENDER% at 50%" becomes "Mail from  at 50%", so the result is true.
    // Null or blank input returns false.
    public boolean containPercent(String str) {
		if(str == null || str.trim().equals(""))
			return false;
		String temp = str.replaceAll("%RCPTS%", "");
		temp = temp.replaceAll("%DATETIME%", "");
		temp = temp.replaceAll("%SENDER%", "");
		temp = temp.replaceAll("%SUBJECT%", "");
		temp = temp.replaceAll("%POLICYNAME%", "");
		temp = temp.replaceAll("%RULENAME%", "");
		temp = temp.replaceAll("%FILTERACTION%", "");
		temp = temp.replaceAll("%FILENAME%", "");
		temp = temp.replaceAll("%VIRUSNAME%", "");
		temp = temp.replaceAll("%VIRUSACTION%", "");
		temp = temp.replaceAll("%DATE&TIME%", "");
		temp = temp.replaceAll("%FILTERNAME%", "");
		temp = temp.replaceAll("%REASON%", "");
		temp = temp.replaceAll("%AMD_REPORT_LINK%", "");
		return temp.contains("%") ? true : false;
	}
    
	// A non-blank subject or content with a leftover '%' adds an error message and returns null
	// without calling the PL. Otherwise, an update result of "fail" produces an error message and
	// any other result produces an info message. In both of those cases the same item is returned.
	@Override
	public ExceptionControlDTO saveItem(ExceptionControlDTO currentItem) {
		if(currentItem.getNotifyContent() != null && ! currentItem.getNotifyContent().trim().equals("")) {
			if(this.containPercent(currentItem.getNotifyContent())) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_action_notify_content_cannot_include_percent", null, null);
				return null;
			}
		}
		
		if(currentItem.getNotifySubject() != null && ! currentItem.getNotifySubject().trim().equals("")) {
			if(this.containPercent(currentItem.getNotifySubject())) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_action_notify_content_cannot_include_percent", null, null);
				return null;
			}
		}
		
		if(exceptionControlPL.updateExceptionControl(currentItem).equals("fail")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_fail",
                    null, null);
        }else{
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
        }
	    return currentItem;
	}
	
	// Cleanup hook from Cleanable; no state is cleared here, so the cached item and queue list
	// stay in place.
	public void clean(Set<Cleanable> beanList, String page) {
		
	}

	@Override
	public ExceptionControlDTO findItemById(Long id) {
		return null;
	}

	@Override
	public ExceptionControlDTO getNewItem() {
		return null;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	@Override
	public void deleteItem(ExceptionControlDTO currentItem) {
		
	}

	public void refreshList() {
		
	}

	@Override
	public boolean validateItem(ExceptionControlDTO currentItem) {
		return false;
	}

}
