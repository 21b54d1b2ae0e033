<%-- Administrator Accounts (BBAdminAccount): the administrators of this console, as the paired
     management server hands them over, local and network ones, each with its role and whether it
     is logged on now. An account is opened, or its role changed, from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="administratorsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_administratorsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="adminAccount">
    <h1><h:outputText value="#{msg.page_administratorsPage}"/><h:outputText value="#{BBAdminAccount.firstElementOnPageFlag}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.admin_account_local}"/></h2>
    <h:dataTable id="local" value="#{BBAdminAccount.localAccounts}" var="a" styleClass="list" headerClass="listHeader">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_name}"/></f:facet>
        <h:commandLink id="open" action="#{BBAdminAccount.formPage}" value="#{a.name}">
          <f:setPropertyActionListener target="#{BBAdminAccount.currentAdmin}" value="#{null}"/>
          <f:param name="currentAdminName" value="#{a.name}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_email}"/></f:facet>
        <h:outputText id="email" value="#{a.email}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_role}"/></f:facet>
        <h:outputText id="role" value="#{a.role.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_status}"/></f:facet>
        <h:outputText id="status" value="#{a.status}"/>
      </h:column>
      <h:column>
        <h:commandLink id="changeRole" action="#{BBAdminAccount.changeRolePage}" value="#{msg.admin_account_change_role}">
          <f:param name="currentAdminName" value="#{a.name}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>

    <h2><h:outputText value="#{msg.admin_account_network}"/></h2>
    <h:dataTable id="network" value="#{BBAdminAccount.networkAccounts}" var="a" styleClass="list" headerClass="listHeader">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_name}"/></f:facet>
        <h:commandLink id="open" action="#{BBAdminAccount.formPage}" value="#{a.name}">
          <f:setPropertyActionListener target="#{BBAdminAccount.currentAdmin}" value="#{null}"/>
          <f:param name="currentAdminName" value="#{a.name}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_group}"/></f:facet>
        <h:outputText id="group" value="#{a.groupName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_role}"/></f:facet>
        <h:outputText id="role" value="#{a.role.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.admin_account_status}"/></f:facet>
        <h:outputText id="status" value="#{a.status}"/>
      </h:column>
      <h:column>
        <h:commandLink id="changeRole" action="#{BBAdminAccount.changeRolePage}" value="#{msg.admin_account_change_role}">
          <f:param name="currentAdminName" value="#{a.name}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
  </h:form>
</body>
</html>
</f:view>
