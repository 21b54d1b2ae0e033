<%-- Delegated Administrators (BBEditRole, BBAdminRole): the roles a delegated administrator can
     have, added, opened, copied and (when no administrator has them) deleted here. The open role
     below: its name and description, what it may see and change in each part of the console, the
     e-mail users whose messages, policies and queues it covers, and the administrators it is given
     to. Last, every administrator with the role it has. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="rolesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_rolesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="roles">
    <h1><h:outputText value="#{msg.page_rolesPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="roleList" value="#{BBEditRole.roleList}" var="r" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{r.selected}" rendered="#{r.roleID > 2}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBEditRole.editRole}" value="#{r.name}">
          <f:param name="roleId" value="#{r.roleID}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_description}"/></f:facet>
        <h:outputText id="description" value="#{r.desc}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_administrators}"/></f:facet>
        <h:outputText id="admins" value="#{r.displayAdmins}"/>
      </h:column>
      <h:column>
        <h:commandLink id="permissions" action="#{BBEditRole.goToViewPermission}" value="#{msg.role_view_permissions}">
          <f:setPropertyActionListener target="#{BBEditRole.currentItem}" value="#{null}"/>
          <f:param name="roleId" value="#{r.roleID}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <p><h:outputText id="count" value="#{msg.role_count} #{BBEditRole.roleCount}"/></p>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.role_add}" action="#{BBEditRole.addRole}" styleClass="button"/>
      <h:commandButton id="copy" value="#{msg.role_copy}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.role_delete}" actionListener="#{BBEditRole.deleteRoles}" styleClass="button"/>
    </h:panelGroup>
    <%-- Copy first lists the copies of the checked roles; OK makes them --%>
    <h:panelGroup id="copies" layout="block" rendered="#{(param['roles:copy'] != null or param['roles:copyOk'] != null) and BBEditRole.selectedCount > 0}">
      <h:outputText value="#{msg.role_copy_confirm}"/>
      <h:dataTable id="selectedRoles" value="#{BBEditRole.selectedRole}" var="c" styleClass="list">
        <h:column><h:outputText id="copyName" value="#{c.name}"/></h:column>
      </h:dataTable>
      <h:commandButton id="copyOk" value="#{msg.policies_ok}" actionListener="#{BBEditRole.copySelectedRole}" styleClass="button"/>
    </h:panelGroup>

    <%-- the open role --%>
    <h2><h:outputText value="#{BBEditRole.currentItem.addRole ? msg.role_new : BBEditRole.currentItem.name}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.role_name}"/>
      <h:inputText id="name" value="#{BBEditRole.currentItem.name}" size="40" maxlength="128" disabled="#{not BBEditRole.currentItem.addRole}"/>
      <h:outputLabel for="desc" value="#{msg.role_description}"/>
      <h:inputText id="desc" value="#{BBEditRole.currentItem.desc}" size="60" maxlength="512" disabled="#{BBEditRole.defaultRole}"/>
    </h:panelGrid>

    <h3><h:outputText value="#{msg.role_permissions}"/></h3>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputText value="#{msg.lable_delegatedadministration_editrole_policy}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="policyViewAll" value="#{BBEditRole.currentItem.permission.policyViewAll}" disabled="#{BBEditRole.defaultRole}"/>
        <h:outputLabel for="policyViewAll" value="#{msg.role_permission_view_all}"/>
        <h:selectBooleanCheckbox id="policyManage" value="#{BBEditRole.currentItem.permission.policyManage}" disabled="#{BBEditRole.defaultRole}"/>
        <h:outputLabel for="policyManage" value="#{msg.role_permission_manage}"/>
        <h:selectOneMenu id="policyManageType" value="#{BBEditRole.currentItem.permission.policyManageType}" disabled="#{BBEditRole.defaultRole}">
          <f:selectItem itemValue="ManageAll" itemLabel="#{msg.role_permission_manage_all}"/>
          <f:selectItem itemValue="ManageSpecific" itemLabel="#{msg.role_permission_manage_specific}"/>
        </h:selectOneMenu>
      </h:panelGroup>
      <h:outputLabel for="settingsType" value="#{msg.lable_delegatedadministration_editrole_settings}"/>
      <h:selectOneMenu id="settingsType" value="#{BBEditRole.currentItem.permission.settingsType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
        <f:selectItem itemValue="ManageAll" itemLabel="#{msg.role_permission_manage_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="rtmType" value="#{msg.role_permission_rtm}"/>
      <h:selectOneMenu id="rtmType" value="#{BBEditRole.currentItem.permission.rtmType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="auditLogType" value="#{msg.lable_delegatedadministration_editrole_audit_logs}"/>
      <h:selectOneMenu id="auditLogType" value="#{BBEditRole.currentItem.permission.auditLogType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="blockPermitType" value="#{msg.lable_delegatedadministration_editrole_permit}"/>
      <h:selectOneMenu id="blockPermitType" value="#{BBEditRole.currentItem.permission.blockPermitType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
        <f:selectItem itemValue="ManageAll" itemLabel="#{msg.role_permission_manage_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="daType" value="#{msg.lable_delegatedadministration_editrole_administrators}"/>
      <h:selectOneMenu id="daType" value="#{BBEditRole.currentItem.permission.daType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
        <f:selectItem itemValue="ManageAll" itemLabel="#{msg.role_permission_manage_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="reportType" value="#{msg.lable_delegatedadministration_editrole_reports}"/>
      <h:selectOneMenu id="reportType" value="#{BBEditRole.currentItem.permission.reportType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ManageSpecific" itemLabel="#{msg.role_permission_manage_specific}"/>
        <f:selectItem itemValue="ManageAll" itemLabel="#{msg.role_permission_manage_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="messageLogType" value="#{msg.lable_delegatedadministration_editrole_message_logs}"/>
      <h:selectOneMenu id="messageLogType" value="#{BBEditRole.currentItem.permission.messageLogType}" disabled="#{BBEditRole.defaultRole}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
        <f:selectItem itemValue="ManageSpecific" itemLabel="#{msg.role_permission_manage_specific}"/>
        <f:selectItem itemValue="ManageAll" itemLabel="#{msg.role_permission_manage_all}"/>
      </h:selectOneMenu>
      <h:outputLabel for="queueType" value="#{msg.lable_delegatedadministration_editrole_queue}"/>
      <h:selectOneMenu id="queueType" value="#{BBEditRole.currentItem.permission.queueType}" disabled="#{BBEditRole.defaultRole}"
                       valueChangeListener="#{BBEditRole.queueTypeChangeListener}">
        <f:selectItem itemValue="None" itemLabel="#{msg.role_permission_none}"/>
        <f:selectItem itemValue="ViewAll" itemLabel="#{msg.role_permission_view_all}"/>
        <f:selectItem itemValue="ViewSpecific" itemLabel="#{msg.role_permission_view_specific}"/>
      </h:selectOneMenu>
    </h:panelGrid>
    <h:dataTable id="queues" value="#{BBEditRole.queueList}" var="q" styleClass="list" headerClass="listHeader"
                 rendered="#{BBEditRole.currentItem.permission.queueType == 'ViewSpecific'}">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{q.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_appliance}"/></f:facet>
        <h:outputText id="hostName" value="#{q.hostName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_queue}"/></f:facet>
        <h:outputText id="queueName" value="#{q.queueName}"/>
      </h:column>
    </h:dataTable>

    <h3><h:outputText value="#{msg.role_email_users}"/></h3>
    <h:dataTable id="groups" value="#{BBEditRole.currentItem.groupList}" var="g" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{g.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_email_user}"/></f:facet>
        <h:commandLink id="editAddress" action="#{BBEditRole.goToAddEmailUsers}" value="#{g.name}" rendered="#{g.type == 'Email Address'}">
          <f:param name="addressName" value="#{g.name}"/>
        </h:commandLink>
        <h:outputText id="groupName" value="#{g.name}" rendered="#{g.type != 'Email Address'}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_email_user_type}"/></f:facet>
        <h:outputText id="type" value="#{g.type}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_appliance}"/></f:facet>
        <h:outputText id="deviceName" value="#{g.deviceName}"/>
      </h:column>
    </h:dataTable>
    <p><h:outputText id="groupCount" value="#{msg.role_count} #{BBEditRole.groupCount}"/></p>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addUsers" value="#{msg.role_add_email_users}" action="#{BBEditRole.goToAddEmailUsers}" styleClass="button"/>
      <h:commandButton id="deleteUsers" value="#{msg.role_delete}" action="#{BBEditRole.deleteGroup}" styleClass="button"/>
    </h:panelGroup>

    <h3><h:outputText value="#{msg.role_administrators}"/></h3>
    <h:dataTable id="roleAdmins" value="#{BBEditRole.currentRoleAdmins}" var="a" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{a.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_name}"/></f:facet>
        <h:outputText id="name" value="#{a.name}"/>
      </h:column>
    </h:dataTable>
    <p><h:outputText id="adminCount" value="#{msg.role_count} #{BBEditRole.adminCount}"/></p>
    <h:panelGroup layout="block" styleClass="buttons" rendered="#{not BBEditRole.superAdminRole}">
      <h:commandButton id="assign" value="#{msg.role_assign}" action="#{BBEditRole.goToAssignRole}" styleClass="button"/>
      <h:commandButton id="release" value="#{msg.role_release}" action="#{BBEditRole.releaseAdmins}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBEditRole.saveAddRole}" styleClass="button"
                       rendered="#{not BBEditRole.superAdminRole}"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditRole.addRole}" immediate="true" styleClass="button"/>
    </h:panelGroup>

    <%-- every administrator and its role --%>
    <h2><h:outputText value="#{msg.role_all_administrators}"/></h2>
    <h:dataTable id="allAdmins" value="#{BBAdminRole.allAdmins}" var="a" styleClass="list" headerClass="listHeader">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_name}"/></f:facet>
        <h:commandLink id="editAdmin" action="#{BBEditRole.goToEditAdministrator}" value="#{a.name}">
          <f:setPropertyActionListener target="#{BBAdminRole.currentAdmin}" value="#{null}"/>
          <f:param name="currentAdminName" value="#{a.name}"/>
          <f:param name="currentRoleName" value="#{a.role.name}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_role}"/></f:facet>
        <h:outputText id="role" value="#{a.role.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_status}"/></f:facet>
        <h:outputText id="status" value="#{a.status}"/>
      </h:column>
    </h:dataTable>
  </h:form>
</body>
</html>
</f:view>
