<%-- Adds or edits a traffic shaping group (BBTrafficShaping): its name, status and order, the source and
     destination (a domain group or user directories, named with ";" between them) and its delivery
     limits. OK sends the group to the appliance and goes back to the list. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="trafficShapingGroupFormPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_trafficShapingGroupFormPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="trafficShapingGroup">
    <h1><h:outputText value="#{msg.page_trafficShapingGroupFormPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.traffic_shaping_name}"/>
      <h:inputText id="name" value="#{BBTrafficShaping.currentItem.destGroupNm}" size="32" disabled="#{BBTrafficShaping.currentItem['default']}"/>
      <h:outputLabel for="status" value="#{msg.traffic_shaping_status}"/>
      <h:selectOneMenu id="status" value="#{BBTrafficShaping.currentItem.destGroupStatus}">
        <f:selectItem itemValue="enable" itemLabel="#{msg.traffic_shaping_enabled}"/>
        <f:selectItem itemValue="disable" itemLabel="#{msg.traffic_shaping_disabled}"/>
      </h:selectOneMenu>
      <h:outputLabel for="order" value="#{msg.traffic_shaping_order}"/>
      <h:selectOneMenu id="order" value="#{BBTrafficShaping.currentItem.order}">
        <f:selectItems value="#{BBTrafficShaping.destGroupIndexes}"/>
      </h:selectOneMenu>

      <h:outputLabel for="typeSource" value="#{msg.traffic_shaping_source}"/>
      <h:selectOneRadio id="typeSource" value="#{BBTrafficShaping.currentItem.typeSource}">
        <f:selectItem itemValue="1" itemLabel="#{msg.traffic_shaping_domain_group}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.traffic_shaping_user_directories}"/>
      </h:selectOneRadio>
      <h:outputLabel for="sourceDomainGroup" value="#{msg.traffic_shaping_domain_group}"/>
      <h:selectOneMenu id="sourceDomainGroup" value="#{BBTrafficShaping.currentItem.sourceDomainGroup}">
        <f:selectItems value="#{BBTrafficShaping.srcDomainGroups}"/>
      </h:selectOneMenu>
      <h:outputLabel for="sourceUserDirectories" value="#{msg.traffic_shaping_user_directories}"/>
      <h:inputText id="sourceUserDirectories" value="#{BBTrafficShaping.currentItem.sourceUserDirectories}" size="50"/>

      <h:outputLabel for="typeDestination" value="#{msg.traffic_shaping_destination}"/>
      <h:selectOneRadio id="typeDestination" value="#{BBTrafficShaping.currentItem.typeDestination}">
        <f:selectItem itemValue="1" itemLabel="#{msg.traffic_shaping_domain_group}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.traffic_shaping_user_directories}"/>
      </h:selectOneRadio>
      <h:outputLabel for="desDomainGroup" value="#{msg.traffic_shaping_domain_group}"/>
      <h:selectOneMenu id="desDomainGroup" value="#{BBTrafficShaping.currentItem.desDomainGroup}">
        <f:selectItems value="#{BBTrafficShaping.srcDomainGroups}"/>
      </h:selectOneMenu>
      <h:outputLabel for="desUserDirectories" value="#{msg.traffic_shaping_user_directories}"/>
      <h:inputText id="desUserDirectories" value="#{BBTrafficShaping.currentItem.desUserDirectories}" size="50"/>
      <h:outputText value="#{msg.traffic_shaping_available_directories}"/>
      <h:outputText id="userDirectoryNames" value="#{BBTrafficShaping.userDirectoryNames}"/>

      <h:outputLabel for="maxNumDeliveries" value="#{msg.traffic_shaping_max_deliveries}"/>
      <h:inputText id="maxNumDeliveries" value="#{BBTrafficShaping.currentItem.maxNumDeliveries}" size="6"/>
      <h:outputLabel for="maxNumMsgPerConn" value="#{msg.traffic_shaping_max_messages}"/>
      <h:inputText id="maxNumMsgPerConn" value="#{BBTrafficShaping.currentItem.maxNumMsgPerConn}" size="6"/>
      <h:outputLabel for="maxNumRecipient" value="#{msg.traffic_shaping_max_recipients}"/>
      <h:inputText id="maxNumRecipient" value="#{BBTrafficShaping.currentItem.maxNumRecipient}" size="6"/>
      <h:outputLabel for="enableSMTPCache" value="#{msg.traffic_shaping_smtp_cache}"/>
      <h:selectBooleanCheckbox id="enableSMTPCache" value="#{BBTrafficShaping.currentItem.enableSMTPCache}"/>
      <h:outputLabel for="sessionReusedTimes" value="#{msg.traffic_shaping_session_reuse}"/>
      <h:inputText id="sessionReusedTimes" value="#{BBTrafficShaping.currentItem.sessionReusedTimes}" size="6"/>
      <h:outputLabel for="sessionLifeTime" value="#{msg.traffic_shaping_session_life}"/>
      <h:inputText id="sessionLifeTime" value="#{BBTrafficShaping.currentItem.sessionLifeTime}" size="6"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBTrafficShaping.saveTrafficShaping}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBTrafficShaping.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
