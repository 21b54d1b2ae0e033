<%-- A recipient validation configuration (BBUpdateRcptValidationConfig): its name and status, the
     domain group whose recipients are checked (its domains shown below it) and the user
     directories they are checked against, chosen from the appliance's directories. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="updateRcptValidationConfigPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_updateRcptValidationConfigPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="rcptValidation">
    <h1><h:outputText value="#{msg.page_updateRcptValidationConfigPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.rcpt_validation_name}"/>
      <h:inputText id="name" value="#{BBUpdateRcptValidationConfig.rcptValidationConfigDTO.name}" size="40" maxlength="50"/>
      <h:outputLabel for="status" value="#{msg.rcpt_validation_status}"/>
      <h:selectOneRadio id="status" value="#{BBUpdateRcptValidationConfig.rcptValidationConfigDTO.status}">
        <f:selectItem itemValue="0" itemLabel="#{msg.rcpt_validation_enabled}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.rcpt_validation_disabled}"/>
      </h:selectOneRadio>
      <h:outputLabel for="domainObject" value="#{msg.rcpt_validation_domain_group}"/>
      <h:panelGroup>
        <h:selectOneMenu id="domainObject" value="#{BBUpdateRcptValidationConfig.rcptValidationConfigDTO.domainObjectName}"
                         onchange="document.getElementById('rcptValidation:showDomains').click();">
          <f:selectItems value="#{BBUpdateRcptValidationConfig.domainObjectList}"/>
        </h:selectOneMenu>
        <h:commandButton id="showDomains" value="#{msg.rcpt_validation_show_domains}" action="#{BBUpdateRcptValidationConfig.changeDomainObjectListener}" styleClass="button"/>
      </h:panelGroup>
      <h:outputText value=""/>
      <h:inputTextarea id="domains" value="#{BBUpdateRcptValidationConfig.displayDomainObjectStr}" readonly="true" rows="5" cols="40"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.rcpt_validation_user_directories}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h3><h:outputText value="#{msg.rcpt_validation_available}"/></h3>
        <h:dataTable id="available" value="#{BBUpdateRcptValidationConfig.userDirectoryList}" var="u" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{u.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{u.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="addDirectories" value="#{msg.rcpt_validation_add_directories}" action="#{BBUpdateRcptValidationConfig.addConfig}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup>
        <h3><h:outputText value="#{msg.rcpt_validation_selected}"/></h3>
        <h:dataTable id="chosen" value="#{BBUpdateRcptValidationConfig.selectedUserDirectory}" var="s" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{s.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{s.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:outputText id="selectedCount" value="#{msg.rcpt_validation_selected_count} #{BBUpdateRcptValidationConfig.userDirectorySize}"/>
        <h:commandButton id="removeDirectories" value="#{msg.rcpt_validation_remove_directories}" action="#{BBUpdateRcptValidationConfig.removeUserDirectorys}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBUpdateRcptValidationConfig.updateOrCreate}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBUpdateRcptValidationConfig.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
