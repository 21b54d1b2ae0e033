<%-- Directory Attacks (BBDirectoryAttackControl): the appliance's directory harvest attack control,
     limits per connecting IP address and the share of invalid recipients that drops a connection.
     It acts only while recipient validation is active, which the page tells when it is not. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="directoryAttackPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_directoryAttackPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="directoryAttack">
    <h1><h:outputText value="#{msg.page_directoryAttackPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="rcptValidationInactive" styleClass="warning" value="#{msg.directory_attack_rcpt_validation_inactive}"
                  rendered="#{not BBDirectoryAttackControl.rcptValidationConfigsActive}"/>

    <h2><h:outputText value="#{msg.directory_attack_ip_limit}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableIpLimit" value="#{msg.directory_attack_ip_limit_enable}"/>
      <h:selectBooleanCheckbox id="enableIpLimit" value="#{BBDirectoryAttackControl.currentItem.enableIpLimit}"/>
      <h:outputLabel for="messageLimit" value="#{msg.directory_attack_message_limit}"/>
      <h:inputText id="messageLimit" value="#{BBDirectoryAttackControl.currentItem.messageLimit}" size="6"/>
      <h:outputLabel for="connectionLimit" value="#{msg.directory_attack_connection_limit}"/>
      <h:inputText id="connectionLimit" value="#{BBDirectoryAttackControl.currentItem.connectionLimit}" size="6"/>
      <h:outputLabel for="timerLimit" value="#{msg.directory_attack_timer_limit}"/>
      <h:inputText id="timerLimit" value="#{BBDirectoryAttackControl.currentItem.timerLimit}" size="6"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.directory_attack_invalid_address}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableInvalidAddress" value="#{msg.directory_attack_invalid_address_enable}"/>
      <h:selectBooleanCheckbox id="enableInvalidAddress" value="#{BBDirectoryAttackControl.currentItem.enableInvalidAddress}"/>
      <h:outputLabel for="minRecipient" value="#{msg.directory_attack_min_recipient}"/>
      <h:inputText id="minRecipient" value="#{BBDirectoryAttackControl.currentItem.minRecipient}" size="6"/>
      <h:outputLabel for="invalidAddressPercent" value="#{msg.directory_attack_invalid_percent}"/>
      <h:inputText id="invalidAddressPercent" value="#{BBDirectoryAttackControl.currentItem.invalidAddressPercent}" size="6"/>
      <h:outputLabel for="frozenTime" value="#{msg.directory_attack_frozen_time}"/>
      <h:inputText id="frozenTime" value="#{BBDirectoryAttackControl.currentItem.frozenTime}" size="6"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBDirectoryAttackControl.saveDirectoryAttack}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
