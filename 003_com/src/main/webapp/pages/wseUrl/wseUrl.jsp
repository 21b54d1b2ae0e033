<%-- The URL scanning service the appliance asks (BBWseUrlDB): a filtering service (local or at a
     remote address), a linking service at an address, or the cloud threat intelligence service;
     its status can be checked and the linking and cloud services refreshed. A save the appliance
     holds back (the database it names is not ready) asks whether to save anyway. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="webSecurityUrlPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_webSecurityUrlPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="wseUrl">
    <h1><h:outputText value="#{msg.page_webSecurityUrlPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="serviceType" value="#{msg.wseurl_service}"/>
      <h:selectOneRadio id="serviceType" value="#{BBWseUrlDB.currentItem.serviceType}" layout="pageDirection">
        <f:selectItem itemValue="filtering" itemLabel="#{msg.wseurl_service_filtering}"/>
        <f:selectItem itemValue="linking" itemLabel="#{msg.wseurl_service_linking}"/>
        <f:selectItem itemValue="threatseeker" itemLabel="#{msg.wseurl_service_threatseeker}"/>
      </h:selectOneRadio>

      <h:outputLabel for="options" value="#{msg.wseurl_filtering_location}"/>
      <h:selectOneRadio id="options" value="#{BBWseUrlDB.currentItem.urlDbOptions}">
        <f:selectItem itemValue="local" itemLabel="#{msg.wseurl_local}" itemDisabled="#{not BBWseUrlDB.showLocalOption}"/>
        <f:selectItem itemValue="remote" itemLabel="#{msg.wseurl_remote}"/>
      </h:selectOneRadio>
      <h:outputLabel for="filteringIp" value="#{msg.wseurl_filtering_address}"/>
      <h:panelGroup>
        <h:inputText id="filteringIp" value="#{BBWseUrlDB.currentItem.urlDbIp}" size="30"/>
        <h:outputLabel for="filteringPort" value="#{msg.wseurl_port}"/>
        <h:inputText id="filteringPort" value="#{BBWseUrlDB.currentItem.urlDbPort}" size="6"/>
        <h:commandButton id="checkFiltering" value="#{msg.wseurl_check_status}" actionListener="#{BBWseUrlDB.checkFilteringServiceStaus}" styleClass="button"/>
      </h:panelGroup>

      <h:outputLabel for="linkingIp" value="#{msg.wseurl_linking_address}"/>
      <h:panelGroup>
        <h:inputText id="linkingIp" value="#{BBWseUrlDB.currentItem.urlDbIp2}" size="30"/>
        <h:commandButton id="checkLinking" value="#{msg.wseurl_check_status}" actionListener="#{BBWseUrlDB.checkLinkingServiceStaus}" styleClass="button"/>
        <h:commandButton id="refreshLinking" value="#{msg.wseurl_refresh}" actionListener="#{BBWseUrlDB.refreshLinkingService}" styleClass="button"/>
      </h:panelGroup>

      <h:outputLabel for="checkThreatseeker" value="#{msg.wseurl_service_threatseeker}"/>
      <h:panelGroup>
        <h:commandButton id="checkThreatseeker" value="#{msg.wseurl_check_status}" actionListener="#{BBWseUrlDB.checkThreatseekerServiceStaus}" styleClass="button"/>
        <h:commandButton id="refreshThreatseeker" value="#{msg.wseurl_refresh}" actionListener="#{BBWseUrlDB.refreshThreatseekerService}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <%-- the appliance held the save back: save anyway, or leave the settings as they were --%>
    <h:panelGroup id="confirm" layout="block" styleClass="confirm" rendered="#{BBWseUrlDB.showModalPanel}">
      <h:outputText value="#{msg.wseurl_force_confirm}"/>
      <h:commandButton id="force" value="#{msg.policies_ok}" action="#{BBWseUrlDB.forceSetURLDBOptions}" styleClass="button"/>
      <h:commandButton id="dontForce" value="#{msg.policies_cancel}" action="#{BBWseUrlDB.cancelSetURLDBOptions}" immediate="true" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons" rendered="#{not BBWseUrlDB.showModalPanel}">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBWseUrlDB.saveWSEUrlDBDTO}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBWseUrlDB.cancelSetURLDBOptions}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
