<%-- Enable Alerts: where the appliance sends its alerts (the dashboard, e-mail with its sender
     and recipients, on-screen pop-ups to some administrators, an SNMP server); Check checks the
     SNMP server's settings on the appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="alertSettingsPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_alertSettingsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_alertSettingsPage}"/></h2>
  <h:form id="enableAlertsForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="dashboardEnable" value="#{msg.alerts_enable_dashboard}"/>
      <h:selectBooleanCheckbox id="dashboardEnable" value="#{BBAlerts.currentItem.dashboardEnable}"/>

      <h:outputLabel for="smtpEnable" value="#{msg.alerts_enable_email}"/>
      <h:selectBooleanCheckbox id="smtpEnable" value="#{BBAlerts.currentItem.smtpEnable}"/>
      <h:outputLabel for="smtpFrom" value="#{msg.alerts_email_from}"/>
      <h:inputText id="smtpFrom" value="#{BBAlerts.currentItem.smtpFrom}" size="40"/>
      <h:outputLabel for="smtpTo" value="#{msg.alerts_email_to}"/>
      <h:inputTextarea id="smtpTo" value="#{BBAlerts.currentItem.smtpTo}" rows="3" cols="40"/>
      <h:outputLabel for="smtpCc" value="#{msg.alerts_email_cc}"/>
      <h:inputTextarea id="smtpCc" value="#{BBAlerts.currentItem.smtpCc}" rows="3" cols="40"/>

      <h:outputLabel for="onScreenEnable" value="#{msg.alerts_enable_popup}"/>
      <h:selectBooleanCheckbox id="onScreenEnable" value="#{BBAlerts.currentItem.onScreenEnable}"/>
      <h:outputLabel for="onScreenRecepients" value="#{msg.alerts_popup_recipients}"/>
      <h:inputTextarea id="onScreenRecepients" value="#{BBAlerts.currentItem.onScreenRecepients}" rows="3" cols="40"/>

      <h:outputLabel for="snmpEnable" value="#{msg.alerts_enable_snmp}"/>
      <h:selectBooleanCheckbox id="snmpEnable" value="#{BBAlerts.currentItem.snmpEnable}"/>
      <h:outputLabel for="snmpCommunity" value="#{msg.alerts_snmp_community}"/>
      <h:inputText id="snmpCommunity" value="#{BBAlerts.currentItem.snmpCommunity}" size="30"/>
      <h:outputLabel for="snmpAddress" value="#{msg.alerts_snmp_server}"/>
      <h:inputText id="snmpAddress" value="#{BBAlerts.currentItem.snmpAddress}" size="30"/>
      <h:outputLabel for="snmpPort" value="#{msg.alerts_snmp_port}"/>
      <h:panelGroup>
        <h:inputText id="snmpPort" value="#{BBAlerts.currentItem.snmpPort}" size="6"/>
        <h:commandButton id="checkSnmp" value="#{msg.alerts_snmp_check}" actionListener="#{BBAlerts.checkSNMPStausListener}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBAlerts.saveEnableAlert}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
