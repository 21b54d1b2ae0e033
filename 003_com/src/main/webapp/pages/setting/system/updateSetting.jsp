<%-- System settings, the general appliance settings: the appliance's host name (FQDN), its SMTP
     greeting and the administrator and sender addresses; the backing bean checks the addresses,
     the host name and the greeting's characters before the appliance takes them. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="updateSettingPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_updateSettingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_updateSettingPage}"/></h2>
  <h:form id="updateSettingForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="fdqnName" value="#{msg.update_setting_fqdn}"/>
      <h:inputText id="fdqnName" value="#{BBUpdateSetting.currentItem.fdqnName}" size="40"/>
      <h:outputLabel for="smtpGreetingMessage" value="#{msg.update_setting_smtp_greeting}"/>
      <h:inputText id="smtpGreetingMessage" value="#{BBUpdateSetting.currentItem.smtpGreetingMessage}" size="40"/>
      <h:outputLabel for="adminAddress" value="#{msg.update_setting_admin_address}"/>
      <h:inputText id="adminAddress" value="#{BBUpdateSetting.currentItem.adminAddress}" size="40"/>
      <h:outputLabel for="senderAddress" value="#{msg.update_setting_sender_address}"/>
      <h:inputText id="senderAddress" value="#{BBUpdateSetting.currentItem.senderAddress}" size="40"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBUpdateSetting.save}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
