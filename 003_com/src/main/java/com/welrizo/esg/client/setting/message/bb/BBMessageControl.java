/*
 * Loads, edits and saves a single message-control record through MessageControlPL, and keeps its
 * inbound IP group, inbound domain group and outbound domain group choices consistent while the
 * user leaves for the IP-group or domain-group form and comes back. For each choice it keeps a
 * one-element stack holding the last real group name, and a count of the other form's page size
 * taken before leaving. getCurrentItem does the work: on a first visit it reloads the record, and
 * on return from a group form it either adopts the newest group or restores the remembered name.
 * The gotoAdd methods must run before navigating so the counts exist, and saveItem resets the
 * stacks to the saved values.
 */
package com.welrizo.esg.client.setting.message.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.message.presentation.MessageControlPL;
import com.welrizo.esg.client.setting.system.bb.BBDomainObject;
import com.welrizo.esg.client.setting.system.bb.BBIpObject;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.system.presentation.IpObjectPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * Backing Bean class for Message Control
 *
 */
@ViewMappings({
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/ipObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/message/messagecontrol.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBMessageControl extends BaseItemCrudBB<MessageControlDTO> implements Cleanable {

    // Presentation-layer object that reads and updates the record and also supplies the user
    // context passed to the group list calls.
    private MessageControlPL messageControlPL;

    // Sources for the IP group and domain group dropdown options.
    private IpObjectPL<IpObjectDTO> ipObjectPL;
    private DomainObjectPL<DomainObjectDTO> domainObjectPL;

    // Every writer clears this stack before pushing, so it holds at most one name. getCurrentItem
    // puts that name back when the user returns from the IP group form without adding anything.
    private java.util.Stack<String> inboundIPGroupStack;

    // Same one-name memory as the IP stack, kept separately for the inbound and outbound domain
    // choices.
    private java.util.Stack<String> inboundDomainGroupStack;
    private java.util.Stack<String> outboundDomainGroupStack;

    // Page sizes of the group form beans, recorded by the gotoAdd methods and compared on return.
    // For example, if 3 is stored and the page now has 4 entries, a group was added.
    private int inboundIPGroupNumber;
    private int inboundDomainGroupNumber;
    private int outboundDomainGroupNumber;

    public IpObjectPL<IpObjectDTO> getIpObjectPL() {
        return ipObjectPL;
    }

    public void setIpObjectPL(IpObjectPL<IpObjectDTO> ipObjectPL) {
        this.ipObjectPL = ipObjectPL;
    }

    public java.util.Stack<String> getInboundIPGroupStack() {
        return inboundIPGroupStack;
    }

    public void setInboundIPGroupStack(java.util.Stack<String> inboundIPGroupStack) {
        this.inboundIPGroupStack = inboundIPGroupStack;
    }

    public java.util.Stack<String> getInboundDomainGroupStack() {
        return inboundDomainGroupStack;
    }

    public void setInboundDomainGroupStack(java.util.Stack<String> inboundDomainGroupStack) {
        this.inboundDomainGroupStack = inboundDomainGroupStack;
    }

    public java.util.Stack<String> getOutboundDomainGroupStack() {
        return outboundDomainGroupStack;
    }

    public void setOutboundDomainGroupStack(java.util.Stack<String> outboundDomainGroupStack) {
        this.outboundDomainGroupStack = outboundDomainGroupStack;
    }

    public int getInboundIPGroupNumber() {
        return inboundIPGroupNumber;
    }

    public void setInboundIPGroupNumber(int inboundIPGroupNumber) {
        this.inboundIPGroupNumber = inboundIPGroupNumber;
    }

    public int getInboundDomainGroupNumber() {
        return inboundDomainGroupNumber;
    }

    public void setInboundDomainGroupNumber(int inboundDomainGroupNumber) {
        this.inboundDomainGroupNumber = inboundDomainGroupNumber;
    }

    public int getOutboundDomainGroupNumber() {
        return outboundDomainGroupNumber;
    }

    public void setOutboundDomainGroupNumber(int outboundDomainGroupNumber) {
        this.outboundDomainGroupNumber = outboundDomainGroupNumber;
    }

    // Remembers a newly chosen inbound IP group unless the choice equals the fixed add marker
    // string. In that case the stack keeps the previous real group. Expects the item's name to be
    // non-null, since equals is called on it.
    public void inboundIPGroupChange() {
        if (this.inboundIPGroupStack == null)
            this.inboundIPGroupStack = new java.util.Stack<String>();

        if (!getCurrentItem().getInboundIpObjectName().equals("!@#$%^&*()_+Add IP Group")) {
            this.inboundIPGroupStack.clear();
            this.inboundIPGroupStack.push(getCurrentItem().getInboundIpObjectName());
        }
    }

    // Same rule for the inbound domain choice and its own marker string.
    public void inboundDomainGroupChange() {
        if (this.inboundDomainGroupStack == null)
            this.inboundDomainGroupStack = new java.util.Stack<String>();

        if (!getCurrentItem().getInboundDomainObjectName().equals("!@#$%^&*()_+Add Inbound Domain Group")) {
            this.inboundDomainGroupStack.clear();
            this.inboundDomainGroupStack.push(getCurrentItem().getInboundDomainObjectName());
        }
    }

    // Same rule for the outbound domain choice and its own marker string.
    public void outboundDomainGroupChange() {
        if (this.outboundDomainGroupStack == null)
            this.outboundDomainGroupStack = new java.util.Stack<String>();

        if (!getCurrentItem().getOutboundDomainObjectName().equals("!@#$%^&*()_+Add Outbound Domain Group")) {
            this.outboundDomainGroupStack.clear();
            this.outboundDomainGroupStack.push(getCurrentItem().getOutboundDomainObjectName());
        }
    }

    /**
     * get the current message control.
     *
     * @return MessageControlDTO MessageControlDTO
     */
    @Override
    public MessageControlDTO getCurrentItem() {

        // Runs only on a first visit to the message-control page, when the pageId parameter
        // matches and the first-visit flag is set. The record is re-read from the server and all
        // three stacks are reseeded from it.
        if (("messageControlPage".equals(FacesUtils.getParameter("pageId")) && (CurrentEsgFactory.getCurrentESGAddress().isFirstTimeVisit()))) {
            currentItem = messageControlPL.getMessageControl();
            if (currentItem == null) {
                // If the server returns nothing, messages stored in the user context are surfaced
                // and an empty DTO is used so the page can still render.
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new MessageControlDTO();
            }
            // Clearing the flag keeps later calls in the same visit from reloading and discarding
            // the user's unsaved edits.
            CurrentEsgFactory.getCurrentESGAddress().setFirstTimeVisit(false);

            if (this.inboundIPGroupStack == null)
                this.inboundIPGroupStack = new java.util.Stack<String>();
            this.inboundIPGroupStack.clear();
            // A null name leaves the stack empty, so a later restore falls back to an empty
            // string.
            if (currentItem.getInboundIpObjectName() != null)
                this.inboundIPGroupStack.push(currentItem.getInboundIpObjectName());

            if (this.inboundDomainGroupStack == null)
                this.inboundDomainGroupStack = new java.util.Stack<String>();
            this.inboundDomainGroupStack.clear();
            if (currentItem.getInboundDomainObjectName() != null)
                this.inboundDomainGroupStack.push(currentItem.getInboundDomainObjectName());

            if (this.outboundDomainGroupStack == null)
                this.outboundDomainGroupStack = new java.util.Stack<String>();
            this.outboundDomainGroupStack.clear();
            if (currentItem.getOutboundDomainObjectName() != null)
                this.outboundDomainGroupStack.push(currentItem.getOutboundDomainObjectName());
        }

        // Outside a first visit the record is fetched only when none is cached, and the cached
        // instance is returned afterwards.
        if (currentItem == null) {
            currentItem = messageControlPL.getMessageControl();
            if (currentItem == null) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new MessageControlDTO();
            }
        }

        // Handles a return from the IP group form, but only while the record still holds the add
        // marker for the inbound IP group.
        if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()) != null) {
            String oldViewId = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
            if (oldViewId.equals("/pages/setting/system/ipObjectForm.jsp")) {
                if ("!@#$%^&*()_+Add IP Group".equals(currentItem.getInboundIpObjectName())) {
                    BBIpObject bb = (BBIpObject) FacesUtils.getManagedBean("BBIpObject");
                    if (bb != null) {
                        // Example: gotoAddIPGroup stored 5. If the form's page now holds 6
                        // entries, the last entry of getIpGroupList becomes the choice and is
                        // remembered. If it still holds 5, the remembered name is restored, or an
                        // empty string is used when the stack is empty.
                        if (bb.getPage().size() > getInboundIPGroupNumber()) {
                            List<IpObjectDTO> ipgrouplist = bb.getIpGroupList();
                            int ssize = ipgrouplist.size();
                            // Takes the last element of the list as the most recently added group.
                            String name = ipgrouplist.get(ssize - 1).getName();

                            currentItem.setInboundIpObjectName(name);
                            if (this.inboundIPGroupStack != null) {
                                this.inboundIPGroupStack.clear();
                                this.inboundIPGroupStack.push(name);
                            }
                        } else {
                            if (this.inboundIPGroupStack != null) {
                                if (this.inboundIPGroupStack.size() > 0) {
                                    currentItem.setInboundIpObjectName(this.inboundIPGroupStack.peek());
                                } else {
                                    currentItem.setInboundIpObjectName("");
                                }

                            }

                        }

                    }
                }
            }
        }

        // Same adopt-or-restore logic for a return from the domain group form. Inbound and
        // outbound share that form and the BBDomainObject bean, so each is checked separately.
        if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()) != null) {

            String oldViewId = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
            if (oldViewId.equals("/pages/setting/system/domainObjectForm.jsp")) {
                if ("!@#$%^&*()_+Add Inbound Domain Group".equals(currentItem.getInboundDomainObjectName())) {
                    BBDomainObject bb = (BBDomainObject) FacesUtils.getManagedBean("BBDomainObject");
                    if (bb != null) {
                        // Compared against the inbound count stored by gotoAddDomainGroup.
                        if (bb.getPage().size() > getInboundDomainGroupNumber()) {
                            List<DomainObjectDTO> domainGroupList = bb.getDomainGroupList();
                            int ssize = domainGroupList.size();
                            String name = domainGroupList.get(ssize - 1).getName();
                            currentItem.setInboundDomainObjectName(name);
                            if (this.inboundDomainGroupStack != null) {
                                this.inboundDomainGroupStack.clear();
                                this.inboundDomainGroupStack.push(name);
                            }
                        } else {
                            if (this.inboundDomainGroupStack != null) {

                                if (this.inboundDomainGroupStack.size() > 0) {
                                    currentItem.setInboundDomainObjectName(this.inboundDomainGroupStack.peek());
                                } else {
                                    currentItem.setInboundDomainObjectName("");
                                }
                            }

                        }
                    }
                }
                // Checked independently of the inbound case, so both domain choices can be
                // resolved in the same call when both hold their markers.
                if ("!@#$%^&*()_+Add Outbound Domain Group".equals(currentItem.getOutboundDomainObjectName())) {
                    BBDomainObject bb = (BBDomainObject) FacesUtils.getManagedBean("BBDomainObject");
                    if (bb != null) {
                        if (bb.getPage().size() > getOutboundDomainGroupNumber()) {
                            List<DomainObjectDTO> domainGroupList = bb.getDomainGroupList();
                            int ssize = domainGroupList.size();
                            String name = domainGroupList.get(ssize - 1).getName();
                            currentItem.setOutboundDomainObjectName(name);
                            if (this.outboundDomainGroupStack != null) {

                                this.outboundDomainGroupStack.clear();
                                this.outboundDomainGroupStack.push(name);
                            }
                        } else {
                            if (this.outboundDomainGroupStack != null) {

                                if (this.outboundDomainGroupStack.size() > 0) {
                                    currentItem.setOutboundDomainObjectName(this.outboundDomainGroupStack.peek());
                                } else {
                                    currentItem.setOutboundDomainObjectName("");
                                }
                            }

                        }
                    }
                }
            }
        }

        return currentItem;
    }

    // Saves the record as resolved by getCurrentItem, so any pending group adoption or restore is
    // applied before the update.
    public void saveMessageControl() {
        MessageControlDTO messageControlDTO = this.getCurrentItem();
        this.saveItem(messageControlDTO);
    }

    /**
     * List of ip groups
     *
     * @return ipObjectList List Returns list of ip groups
     */
    public List<SelectItem> getIpGroups() {

        // Builds dropdown options whose value and label are both the group name.
        List<IpObjectDTO> objects = ipObjectPL.getIpObjectDTOList(getUserContext());
        List<SelectItem> ipObjectList = new ArrayList<SelectItem>();

        // A null result from the presentation layer yields an empty option list. The name
        // comparison below ignores case.
        if (objects != null) {
            for (IpObjectDTO object : objects) {
                // Exclude the system defined groups from the group list
                if(!object.getName().equalsIgnoreCase("Trusted IP Addresses") && !object.getName().equalsIgnoreCase("Encryption Gateway"))
                    ipObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }
        return ipObjectList;

    }

    public List<SelectItem> getDomainGroups() {

        // Same option building for domain groups, with a case-insensitive exclusion by name.
        List<DomainObjectDTO> objects = domainObjectPL.getDomainObjectDTOList(getUserContext());
        List<SelectItem> ipObjectList = new ArrayList<SelectItem>();

        if (objects != null) {
            for (DomainObjectDTO object : objects) {
                // Exclude the systems defined protected domain group name from the domain group
                // group list
                if(!object.getName().equalsIgnoreCase("Protected Domain"))
                    ipObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }
        return ipObjectList;

    }

    /**
     *
     * @param messageControlDTO MessageControlDTO
     * @return MessageControlDTO the given message control, whether or not it
     * got saved correctly.
     */
    @Override
    public MessageControlDTO saveItem(MessageControlDTO messageControlDTO) {
        // Any result other than "success" shows the failure message. The stacks below are reset
        // whatever the outcome.
        String ret = messageControlPL.updateMessageControl(messageControlDTO);
        if (ret.equals("success")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_fail", null, null);
        }
        // After a save each stack holds exactly the submitted name, even if it is null, so later
        // restores return to what was sent.
        if (this.inboundIPGroupStack == null)
            this.inboundIPGroupStack = new java.util.Stack<String>();
        this.inboundIPGroupStack.clear();
        this.inboundIPGroupStack.push(messageControlDTO.getInboundIpObjectName());

        if (this.inboundDomainGroupStack == null)
            this.inboundDomainGroupStack = new java.util.Stack<String>();
        this.inboundDomainGroupStack.clear();
        this.inboundDomainGroupStack.push(messageControlDTO.getInboundDomainObjectName());

        if (this.outboundDomainGroupStack == null)
            this.outboundDomainGroupStack = new java.util.Stack<String>();
        this.outboundDomainGroupStack.clear();
        this.outboundDomainGroupStack.push(messageControlDTO.getOutboundDomainObjectName());

        return messageControlDTO;

    }

    public void clean(Set<Cleanable> cleanables, String viewName) {
    }

    @Override
    public void deleteItem(MessageControlDTO messageControlDTO) {
    }

    // findItemById and getNewItem return null in this class.
    @Override
    public MessageControlDTO findItemById(Long id) {
        return null;
    }

    @Override
    public MessageControlDTO getNewItem() {
        return null;
    }

    @Override
    public UserContext getUserContext() {
        return messageControlPL.getUserContext();
    }

    public void refreshList() {

    }

    // Returns false unconditionally. saveMessageControl calls saveItem directly and does not
    // consult this check.
    @Override
    public boolean validateItem(MessageControlDTO messageControlDTO) {
        return false;
    }

    public MessageControlPL getMessageControlPL() {
        return messageControlPL;
    }

    public void setMessageControlPL(MessageControlPL messageControlPL) {
        this.messageControlPL = messageControlPL;
    }

    public void setDomainObjectPL(DomainObjectPL domainObjectPL) {
        this.domainObjectPL = domainObjectPL;
    }

    public DomainObjectPL getDomainObjectPL() {
        return domainObjectPL;
    }

    // Records the IP group form's current page size before navigating there, so getCurrentItem can
    // tell on return whether a group was added. Returns "success" as the navigation outcome even
    // when the bean is absent.
    public String gotoAddIPGroup() {
        BBIpObject bbQueue = (BBIpObject) FacesUtils.getManagedBean("BBIpObject");
        if (bbQueue != null) {
            setInboundIPGroupNumber(bbQueue.getPage().size());
        }
        return "success";
    }

    // One count is stored for both inbound and outbound domain choices because both use the same
    // form. The domain bean's current item is cleared before navigating.
    public String gotoAddDomainGroup() {
        BBDomainObject bbQueue = (BBDomainObject) FacesUtils.getManagedBean("BBDomainObject");
        if (bbQueue != null) {
            int groupPagesize = bbQueue.getPage().size();
            setInboundDomainGroupNumber(groupPagesize);
            setOutboundDomainGroupNumber(groupPagesize);
            bbQueue.setCurrentItem(null);
        }
        return "success";
    }
}
