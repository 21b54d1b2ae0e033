<%-- An administrator's delegated role (BBAdminRole): every role but the super administrator's is
     offered; its permissions can be looked at before the change is saved. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="editAdministratorPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editAdministratorPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="editAdministrator">
    <h1><h:outputText value="#{msg.page_editAdministratorPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGroup rendered="#{not empty BBAdminRole.currentAdminAndRole}">
      <%-- the role the administrator had when the page opened goes with every request --%>
      <input type="hidden" name="currentRoleName" value="<h:outputText value="#{BBAdminRole.currentAdminRole}"/>"/>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputText value="#{msg.admin_account_name}"/>
        <h:outputText id="name" value="#{BBAdminRole.currentAdmin.name}"/>
        <h:outputText value="#{msg.admin_account_email}"/>
        <h:outputText id="email" value="#{BBAdminRole.currentAdmin.email}"/>
        <h:outputLabel for="role" value="#{msg.admin_account_role}"/>
        <h:panelGroup>
          <h:selectOneMenu id="role" value="#{BBAdminRole.currentAdmin.role.name}"
                           onchange="document.getElementById('editAdministrator:roleChanged').click();">
            <f:selectItems value="#{BBAdminRole.roleIndexes}"/>
          </h:selectOneMenu>
          <h:commandButton id="roleChanged" action="#{BBAdminRole.onRoleNameChange}" style="display:none" value="role"/>
          <h:commandLink id="permissions" action="#{BBEditRole.goToViewPermission}" value="#{msg.role_view_permissions}">
            <f:setPropertyActionListener target="#{BBEditRole.currentItem}" value="#{null}"/>
            <f:param name="roleId" value="#{BBAdminRole.currentAdmin.roleId}"/>
          </h:commandLink>
        </h:panelGroup>
      </h:panelGrid>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBAdminRole.updateAdminRole}" styleClass="button"
                       rendered="#{not empty BBAdminRole.currentAdmin}"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditRole.goToAdministrator}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
