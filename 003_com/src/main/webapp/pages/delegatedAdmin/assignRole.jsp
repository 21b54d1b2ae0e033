<%-- Administrators to give the open role (BBEditRole): every administrator but the super
     administrators, with the role each has now. OK moves the checked ones to the open role (saved
     with the role). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="assignRolePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_assignRolePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="assignRole">
    <h1><h:outputText value="#{msg.page_assignRolePage}: #{BBEditRole.currentItem.name}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="admins" value="#{BBEditRole.allAdminsExceptSuperAdmin}" var="a" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{a.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_name}"/></f:facet>
        <h:outputText id="name" value="#{a.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_role}"/></f:facet>
        <h:outputText id="role" value="#{a.role.name}"/>
      </h:column>
    </h:dataTable>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="ok" value="#{msg.policies_ok}" action="#{BBEditRole.updateCurrentRoleAdmins}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditRole.goToEditRole}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
