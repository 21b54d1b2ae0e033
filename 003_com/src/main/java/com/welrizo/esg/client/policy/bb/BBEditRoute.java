/*
 * Backs the page for editing one address route of the policy held by the BBEditPolicy managed
 * bean. getCurrentItem builds the route lazily: getNewItem loads it by the routeId request
 * parameter and snapshots its sender and recipient fields, or a fresh AddressRoute is made.
 * saveRoute runs validateRoutes and then either appends a new route with a temporary uid or checks
 * an existing one for duplicates. cancel writes the snapshot back onto the matching route in the
 * policy's list. Both return an outcome from BBEditRule.getNavigation, and clean drops the current
 * item so the next request reloads it.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RoleToPolicyPL;
import com.welrizo.esg.client.policy.presentation.PolicyPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.AddressUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

@ViewMappings({
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/securityError.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/editRoute.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBEditRoute extends BaseItemCrudBB<AddressRoute> {

    // Supplies the user context through getUserContext, which the permission checks in
    // validateRoutes use, so it must be set before validation runs.
    private PolicyPL policyPL;

    protected boolean create;
    // Upper bound on the trimmed length of a sender or recipient email without a wildcard;
    // wildcard patterns are not checked against it.
    private static int email_length_max = 320;
    // Marker value of the Add User Directory choice in a user directory select; validateRoutes
    // rejects it as if the field were blank.
    public final static String INTERNAL_ADD_USER_DIRECTORY_VALUE = "!@#$%^&*()_+Add User Directory";

    // Only ever set to true by getCurrentItem, when the policy bean reports local or saved
    // changes; nothing in this bean resets it.
    private boolean changed;

    private boolean localChanges;

    private RolePL rolePL;

    // Snapshot of the loaded route's sender and recipient fields, taken in getNewItem and written
    // back by cancel to undo edits made through the bound route.
    private String oldFrom;
    private String oldTo;
    private String oldFromType;
    private String oldToType;
    private String oldFromUserDirectoryType;
    private String oldToUserDirectoryType;

    public RolePL getRolePL() {
        return rolePL;
    }

    public void setRolePL(RolePL rolePL) {
        this.rolePL = rolePL;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isLocalChanges() {
        return localChanges;
    }

    public void setLocalChanges(boolean localChanges) {
        this.localChanges = localChanges;
    }

    /*
     * Checks the route count limit, the sender and recipient of the route
     * and the admin's permission on the addressed groups.
     */
    private boolean validateRoutes(AddressRoute r, int routes, String uid) {
        // Checks run in a fixed order and stop at the first failure, which adds one error message
        // to the faces context and returns false: route count limit, sender, recipient, then group
        // permissions.
        boolean result = true;
        BBEditPolicy bb = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
        String maxInfo = bb.getRouteMaxInfo();

        //null when add
        if ((uid == null) && (routes >= Integer.parseInt(maxInfo))) {
            String[] params = new String[1];
            params[0] = maxInfo;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_route_reach_max", params, null);
            return false;
        }

        // The first address type is checked as an email address.
        if (r.getFromType().equals(AddressRoute.ADDRESSTYPES[0])) {

            if (r.getFrom() == null) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_blank1", new String[] { "Sender" }, null);
                return false;
            }

            // A lone "*" matches any sender and skips format checks; a pattern containing "*" is
            // checked only by isValidEmail, without the length bounds.
            if (!(r.getFrom().trim().equals("*"))) {
                if (r.getFrom().contains("*")) {
                    if (!(AddressUtils.isValidEmail(r.getFrom()))) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_format_single", new String[] { "Sender" }, null);
                        return false;
                    }
                } else {
                    // A plain address must pass isValidEmail and have a trimmed length from 1 to
                    // 320.
                    if (!(AddressUtils.isValidEmail(r.getFrom())) || r.getFrom().trim().length() < 1 || r.getFrom().trim().length() > email_length_max) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_format_single", new String[] { "Sender" }, null);
                        return false;
                    }
                }
            }
        } else if (r.getFromType().equals(AddressRoute.ADDRESSTYPES[1])) {
            // For the user directory type, both the display value and the real value must be
            // non-blank, and the real value must not be the Add User Directory marker.
            if ((r.getFromAndFromType() == null) || r.getFromAndFromType().trim().equals("")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_ud_blank", new String[] { "Sender" }, null);
                return false;
            }

            if ((r.getRealFromAndFromType() == null) || r.getRealFromAndFromType().trim().equals(INTERNAL_ADD_USER_DIRECTORY_VALUE) ||
                    r.getRealFromAndFromType().trim().equals("")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_ud_blank", new String[] { "Sender" }, null);
                return false;
            }
        } else {
            // Any other type is treated as a domain group: a null, blank or Add Domain Group
            // marker value is rejected.
            if ((r.getFromDomain() == null) || r.getFromDomain().trim().equals("!@#$%^&*()_+Add Domain Group") ||
                    r.getFromDomain().trim().equals("")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_domain_group_blank", new String[] { "Sender" }, null);
                return false;
            }
        }

        // The recipient goes through the same three branches as the sender, with "Recipient" in
        // the messages.
        if (r.getToType().equals(AddressRoute.ADDRESSTYPES[0])) {

            if (r.getTo() == null) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_blank1", new String[] { "Recipient" }, null);
                return false;

            }

            if (!(r.getTo().trim().equals("*"))) {

                if (r.getTo().contains("*")) {
                    if (!(AddressUtils.isValidEmail(r.getTo()))) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_format_single", new String[] { "Recipient" }, null);
                        return false;
                    }
                } else {
                    if (!(AddressUtils.isValidEmail(r.getTo())) || r.getTo().trim().length() < 1 || r.getTo().trim().length() > email_length_max) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_format_single", new String[] { "Recipient" }, null);
                        return false;
                    }
                }
            }
        } else if (r.getToType().equals(AddressRoute.ADDRESSTYPES[1])) {

            if ((r.getToAndToType() == null) || r.getToAndToType().trim().equals("")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_ud_blank", new String[] { "Recipient" }, null);
                return false;
            }

            if ((r.getRealToAndToType() == null) || r.getRealToAndToType().trim().equals(INTERNAL_ADD_USER_DIRECTORY_VALUE) ||
                    r.getRealToAndToType().trim().equals("")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_ud_blank", new String[] { "Recipient" }, null);
                return false;
            }
        } else {
            if ((r.getToDomain() == null) || r.getToDomain().trim().equals("!@#$%^&*()_+Add Domain Group") ||
                    r.getToDomain().trim().equals("")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_domain_group_blank", new String[] { "Recipient" }, null);
                return false;
            }
        }

        // Group checks apply only when the admin's role exists, allows policy management and
        // limits it to specific groups; otherwise any route that passed the address checks is
        // accepted.
        AdminDTO admin = (AdminDTO) this.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());

        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.isPolicyManage()) {
                if (permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {
                    String policyType = bb.getCurrentItem().getPolicyType();
                    RoleToPolicyPL roleToPolicyPL = (RoleToPolicyPL) FacesUtils.getManagedBean("roleToPolicyPL");
                    List<GroupDTO> groups = roleDTO.getGroupList();

                    // Inbound policies check groups only for an email recipient, outbound only for
                    // an email sender, internal always, using the current device id; other policy
                    // types pass.
                    if (policyType.equalsIgnoreCase("inboundPolicy")) {
                        if ((r.getToType().equals(AddressRoute.ADDRESSTYPES[0]))) {
                            boolean inboundCondition = roleToPolicyPL.isGroupInboundCondition(r, groups);
                            if (!inboundCondition) {
                                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("error_addressroute_address_inbound_group"), null, null);
                                return false;
                            }
                        }
                    } else if (policyType.equalsIgnoreCase("outboundPolicy")) {
                        if ((r.getFromType().equals(AddressRoute.ADDRESSTYPES[0]))) {
                            boolean outboundCondition = roleToPolicyPL.isGroupOutboundCondition(r, groups);
                            if (!outboundCondition) {
                                FacesMessageUtil
                                        .addMessageToContext(FacesMessage.SEVERITY_ERROR, ("error_addressroute_address_outbound_group"), null, null);
                                return false;
                            }
                        }
                    } else if (policyType.equalsIgnoreCase("internalPolicy")) {
                        Address add = CurrentEsgFactory.getCurrentESGAddress();
                        String deviceId = add.getDeviceId();
                        boolean internalCondition = roleToPolicyPL.isGroupInternalCondition(r, groups, deviceId);
                        if (!internalCondition) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("error_addressroute_address_internal_group"), null,
                                    null);
                            return false;
                        }
                    }

                }
            }
        }
        return result;

    }

    @Override
    public AddressRoute getCurrentItem() {

        // Copies the policy bean's local and saved change flags into changed, so the route page
        // sees edits made on the policy page.
        BBEditPolicy bbEditPolicy = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
        if (bbEditPolicy != null) {
            if (bbEditPolicy.isLocalChanges()) {
                this.setChanged(true);
            }
            if (bbEditPolicy.isChanged()) {
                this.setChanged(true);
            }
        }

        // With no routeId parameter, or none that matches, the new route's index is the number of
        // position options, i.e. one past the last route; e.g. 3 routes give index 4.
        if (currentItem == null) {
            currentItem = getNewItem();
            if (currentItem == null) {
                currentItem = new AddressRoute();
                currentItem.setIndex(getPolicyIndexes().size());
            }
        }

        // On return from the domain object form, clears the Add Domain Group marker so the select
        // shows no choice instead of the add option.
        if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()) != null) {
            String oldViewId = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
            if (oldViewId.equals("/pages/setting/system/domainObjectForm.jsp")) { //add domain or group
                if (currentItem.getFromType().equals("domain_group")
                        && currentItem.getFromDomain().equalsIgnoreCase("!@#$%^&*()_+Add Domain Group")) {
                    currentItem.setFromDomain("");
                }
                if (currentItem.getToType().equals("domain_group")
                        && currentItem.getToDomain().equalsIgnoreCase("!@#$%^&*()_+Add Domain Group")) {
                    currentItem.setToDomain("");
                }
            }
        }

        return currentItem;
    }

    public void changeUserDirectory(ValueChangeEvent event) throws IOException {

        String newType = (String) event.getNewValue();

    }

    // For a null, self or same-module view, cleanup is deferred by queueing this bean; any other
    // view cleans at once.
    public void clean(Set<Cleanable> queue, String view) {
        if (view == null || view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
            queue.add(this);
        } else {
            logger.info("clean called and the view is:" + view);
            this.clean();
        }
    }

    @Override
    public void clean() {
        // Dropping currentItem makes the next getCurrentItem rebuild the route from the request.
        logger.info("clean called in clean");
        this.currentItem = null;
        FacesUtils.refreshView();
    }

    @Override
    public void deleteItem(AddressRoute item) {

    }

    // Returns "" to stay on the page after any error. Marks the policy changed before validating,
    // so a rejected save still flags the policy as changed.
    public String saveRoute() {

        BBEditPolicy bb = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
        bb.setChanged(true);

        List<AddressRoute> routes = bb.getCurrentItem().getRoutes();
        // A policy without routes gets a new list here; the new-route branch stores it back on the
        // policy.
        if (routes == null) {
            routes = new ArrayList<AddressRoute>();
        }
        String uid = this.getCurrentItem().getUid();
        boolean result = this.validateRoutes(this.getCurrentItem(), routes.size(), uid);
        if (result == false) {
            return "";
        }
        // A policy without a uid has not been saved yet; the flag picks the navigation outcome.
        boolean isCreatePolicy = (bb.getCurrentItem().getUid() == null);

        // A route without a uid is new: it is rejected if it equals any existing route, else given
        // a temporary uid and appended.
        if (uid == null || uid.equals("")) {
            if (routes != null && routes.size() > 0) {
                for (AddressRoute route : routes) {
                    if (route.equals(this.getCurrentItem())) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_conditon_exists", null, null);
                        return "";
                    }
                }
            }

            //this is new
            uid = PolicyDTO.getTempUid();
            this.getCurrentItem().setUid(uid);
            routes.add(this.getCurrentItem());

            bb.getCurrentItem().setRoutes(routes);
            return (BBEditRule.getNavigation(bb.getCurrentItem().getPolicyType(), isCreatePolicy));
        } else {
            // An existing route is compared only against the other routes, so saving it unchanged
            // is not a duplicate.
            for (AddressRoute address : routes) {
                if (!address.getUid().equals(uid)) {
                    if (address.equals(this.getCurrentItem())) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_conditon_exists", null, null);
                        return "";
                    }
                }
            }

            for (AddressRoute address : routes) {
                if (address.getUid().equals(uid)) {
                    address = this.getCurrentItem();
                }
            }

            return (BBEditRule.getNavigation(bb.getCurrentItem().getPolicyType(), isCreatePolicy));
        }

    }

    @Override
    public String cancel() {

        // Refreshing the view replaces the view root, so attributes of the old root are copied
        // onto the new one where it lacks them.
        FacesContext facesContext = FacesContext.getCurrentInstance();
        Map attributes = facesContext.getViewRoot().getAttributes();
        FacesUtils.refreshView();

        Map newAttributes = facesContext.getViewRoot().getAttributes();
        for (Object key : attributes.keySet()) {
            if (!newAttributes.containsKey(key)) {
                newAttributes.put(key, attributes.get(key));
            }
        }

        BBEditPolicy bb = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");

        List<AddressRoute> routes = bb.getCurrentItem().getRoutes();

        // Only a route with a uid was loaded and snapshotted; a new route was never added to the
        // list, so it has nothing to restore.
        String uid = this.getCurrentItem().getUid();
        if (uid != null && !uid.trim().equals("")) {
            if (routes != null && routes.size() > 0) {
                for (AddressRoute address : routes) {
                    if (address.getUid().equals(uid)) {
                        address.setFrom(oldFrom);
                        address.setTo(oldTo);
                        address.setFromType(oldFromType);
                        address.setToType(oldToType);
                        address.setFromUserDirectoryType(oldFromUserDirectoryType);
                        address.setToUserDirectoryType(oldToUserDirectoryType);

                        // Rebuilds the derived select values from the restored fields; e.g. to
                        // "sales" with type user_directory gives toAndToType
                        // "sales:::user_directory".
                        if (address.getFromType().equalsIgnoreCase("user_directory")) {
                            address.setFromAndFromType(address.getFrom() + ":::" + address.getFromType());
                        }
                        if (address.getToType().equalsIgnoreCase("user_directory")) {
                            address.setToAndToType(address.getTo() + ":::" + address.getToType());
                        }
                        if (address.getFromType().equalsIgnoreCase("domain_group")) {
                            address.setFromDomain(address.getFrom());
                        }
                        if (address.getToType().equalsIgnoreCase("domain_group")) {
                            address.setToDomain(address.getTo());
                        }

                    }

                }
            }

        }

        boolean isCreatePolicy = (bb.getCurrentItem().getUid() == null);
        return BBEditRule.getNavigation(bb.getCurrentItem().getPolicyType(), isCreatePolicy);
    }

    @Override
    public boolean validateItem(AddressRoute currentItem) {
        return true;
    }

    @Override
    public AddressRoute findItemById(Long id) {
        return null;
    }

    @Override
    public AddressRoute getNewItem() {

        AddressRoute dto = null;
        String routeId = FacesUtils.getParameter("routeId");
        if (routeId != null && !routeId.equals("")) {
            BBEditPolicy bb = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");

            dto = bb.getRouteById(routeId);
            if (dto != null) {
                oldFrom = dto.getFrom();
                oldTo = dto.getTo();
                oldFromType = dto.getFromType();
                oldToType = dto.getToType();
                oldFromUserDirectoryType = dto.getFromUserDirectoryType();
                oldToUserDirectoryType = dto.getToUserDirectoryType();
            }
        }
        return dto;
    }

    @Override
    public UserContext getUserContext() {
        return this.getPolicyPL().getUserContext();
    }

    public void refreshList() {

    }

    public void setPolicyPL(PolicyPL policyPL) {
        this.policyPL = policyPL;
    }

    public PolicyPL getPolicyPL() {
        return this.policyPL;
    }

    // Builds position options "1" to routes+1 as string label and value pairs; e.g. 2 routes give
    // "1", "2", "3", and no route list gives just "1".
    public List<SelectItem> getPolicyIndexes() {

        BBEditPolicy bb = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
        List<SelectItem> indexes = new ArrayList<SelectItem>();
        int indexMax = 1;
        List<AddressRoute> list = bb.getCurrentItem().getRoutes();
        if (list != null) {
            indexMax = list.size() + 1;
        }
        for (int i = 1; i <= indexMax; i++) {
            indexes.add(new SelectItem(i + "", i + ""));
        }
        return indexes;
    }

    @Override
    public AddressRoute saveItem(AddressRoute item) {
        return null;
    }

    public String gotoAddUserDirectory() {

        return "success";
    }

    public String gotoAddDomainGroup() {

        return "success";
    }

}
