<%-- An administrator's role (BBAdminAccount): Super Administrator, Auditor, Report administrator
     or Quarantine administrator; a quarantine administrator manages the queues checked here, on
     each appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="adminRolePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_adminRolePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="adminRole">
    <h1><h:outputText value="#{msg.page_adminRolePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGroup rendered="#{not empty BBAdminAccount.currentAdmin}">
      <p><h:outputText id="name" value="#{msg.admin_account_name}: #{BBAdminAccount.currentAdmin.name}"/></p>
      <%-- the role goes with the form as the request parameter "roleName" --%>
      <c:set var="currentRole" value="${BBAdminAccount.currentAdmin.role.name}"/>
      <ul class="choices">
        <li><label><input type="radio" name="roleName" value="Super Administrator" ${currentRole == 'Super Administrator' ? 'checked="checked"' : ''}/>
          <h:outputText value="#{msg.admin_role_super}"/></label></li>
        <li><label><input type="radio" name="roleName" value="Auditor" ${currentRole == 'Auditor' ? 'checked="checked"' : ''}/>
          <h:outputText value="#{msg.admin_role_auditor}"/></label></li>
        <li><label><input type="radio" name="roleName" value="reportOnlyAdministrator" ${currentRole == 'reportOnlyAdministrator' ? 'checked="checked"' : ''}/>
          <h:outputText value="#{msg.admin_role_report}"/></label></li>
        <li><label><input type="radio" name="roleName" value="quarantineManagerAdministrator" ${currentRole == 'quarantineManagerAdministrator' ? 'checked="checked"' : ''}/>
          <h:outputText value="#{msg.admin_role_quarantine}"/></label></li>
      </ul>

      <h2><h:outputText value="#{msg.admin_account_queues}"/></h2>
      <p><h:selectBooleanCheckbox id="allQueues" value="#{BBAdminAccount.currentAdmin.allQueues}"/>
        <h:outputLabel for="allQueues" value="#{msg.admin_account_all_queues}"/></p>
      <t:dataList id="appliances" var="ap" value="#{BBAdminAccount.currentAdmin.adminAppliances}" layout="unorderedList">
        <h:outputText value="#{ap.hostName}"/>
        <t:dataList id="applianceQueues" var="q" value="#{ap.adminQueues}" layout="unorderedList">
          <h:selectBooleanCheckbox id="queue" value="#{q.selected}"/>
          <h:outputLabel for="queue" value="#{q.queueName}"/>
        </t:dataList>
      </t:dataList>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBAdminAccount.updateAdminRole}" styleClass="button"
                       rendered="#{not empty BBAdminAccount.currentAdmin}"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBAdminAccount.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
