<%-- An administrator account (BBAdminAccount): its name, e-mail, type, group and role, and the
     appliances' queues a quarantine administrator may manage. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="accountFormPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_accountFormPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="accountForm">
    <h1><h:outputText value="#{msg.page_accountFormPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form" rendered="#{not empty BBAdminAccount.currentAdmin}">
      <h:outputText value="#{msg.admin_account_name}"/>
      <h:outputText id="name" value="#{BBAdminAccount.currentAdmin.name}"/>
      <h:outputText value="#{msg.admin_account_email}"/>
      <h:outputText id="email" value="#{BBAdminAccount.currentAdmin.email}"/>
      <h:outputText value="#{msg.admin_account_type}"/>
      <h:panelGroup>
        <h:outputText id="local" value="#{msg.admin_account_local}" rendered="#{BBAdminAccount.currentAdmin.type == 1}"/>
        <h:outputText id="network" value="#{msg.admin_account_network}" rendered="#{BBAdminAccount.currentAdmin.type == 2}"/>
      </h:panelGroup>
      <h:outputText value="#{msg.admin_account_group}" rendered="#{BBAdminAccount.currentAdmin.type == 2}"/>
      <h:outputText id="group" value="#{BBAdminAccount.currentAdmin.groupName}" rendered="#{BBAdminAccount.currentAdmin.type == 2}"/>
      <h:outputText value="#{msg.admin_account_role}"/>
      <h:outputText id="role" value="#{BBAdminAccount.currentAdmin.role.name}"/>
    </h:panelGrid>

    <h:panelGroup id="queues" layout="block" rendered="#{BBAdminAccount.currentAdmin.role.name == 'quarantineManagerAdministrator'}">
      <h2><h:outputText value="#{msg.admin_account_queues}"/></h2>
      <p><h:outputText id="allQueues" value="#{msg.admin_account_all_queues}" rendered="#{BBAdminAccount.currentAdmin.allQueues}"/></p>
      <t:dataList id="appliances" var="ap" value="#{BBAdminAccount.currentAdmin.adminAppliances}" layout="unorderedList">
        <h:outputText value="#{ap.hostName}: "/>
        <t:dataList id="applianceQueues" var="q" value="#{ap.adminQueues}" layout="simple">
          <h:outputText value="#{q.queueName} " rendered="#{q.selected}"/>
        </t:dataList>
      </t:dataList>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandLink id="changeRole" value="#{msg.admin_account_change_role}" action="#{BBAdminAccount.changeRolePage}" styleClass="button"
                     rendered="#{not empty BBAdminAccount.currentAdmin}">
        <f:param name="currentAdminName" value="#{BBAdminAccount.currentAdmin.name}"/>
      </h:commandLink>
      <h:commandButton id="back" value="#{msg.settings_button_cancel}" action="#{BBAdminAccount.listPage}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
