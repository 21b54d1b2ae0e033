<%-- Recipient Validation (BBListRcptValidationConfig): the appliance's recipient validation
     configurations, each a domain group checked against user directories. One is added, opened or
     deleted from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="recipientValidationPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_recipientValidationPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="rcptValidations">
    <h1><h:outputText value="#{msg.page_recipientValidationPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="configs" value="#{BBListRcptValidationConfig.rcptValidationConfigs}" var="v" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{v.isSelected}" rendered="#{v.dm.uid != null and not v.dm.inUsed}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.rcpt_validation_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBListRcptValidationConfig.editRcptValidationConfigs}" value="#{v.dm.name}"
                       actionListener="#{BBUpdateRcptValidationConfig.getSendId}" rendered="#{v.dm.uid != null}">
          <f:attribute name="rcptValidationConfigUid" value="#{v.dm.uid}"/>
          <f:param name="rcptValidationConfigUid" value="#{v.dm.uid}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.rcpt_validation_domain_group}"/></f:facet>
        <h:outputText id="domainObject" value="#{v.dm.domainObjectName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.rcpt_validation_user_directories}"/></f:facet>
        <h:outputText id="userDirectories" value="#{v.dm.userDirectoryTitle}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.rcpt_validation_status}"/></f:facet>
        <h:outputText id="enabled" value="#{msg.rcpt_validation_enabled}" rendered="#{v.dm.uid != null and v.dm.status == 0}"/>
        <h:outputText id="disabled" value="#{msg.rcpt_validation_disabled}" rendered="#{v.dm.uid != null and v.dm.status != 0}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.rcpt_validation_add}" action="#{BBListRcptValidationConfig.addOrEditRcptValidationConfigs}"
                       actionListener="#{BBUpdateRcptValidationConfig.add}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.rcpt_validation_delete}" action="#{BBListRcptValidationConfig.deleteRcptValidationConfigs}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
