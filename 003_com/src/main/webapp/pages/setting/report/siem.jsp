<%-- SIEM Integration: whether the appliances send their logs to a SIEM server, its address,
     port and transport, and the log format (a standard one, or custom formats per log type);
     Send Test Message has the current appliance send one to the server. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="siemPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_siemPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_siemPage}"/></h2>
  <h:form id="siemForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="enableSiem" value="#{msg.siem_enable}"/>
      <h:selectBooleanCheckbox id="enableSiem" value="#{BBSiemSupport.siemSupportDTO.enableSiem}"/>
      <h:outputLabel for="ipHostname" value="#{msg.siem_ip_hostname}"/>
      <h:inputText id="ipHostname" value="#{BBSiemSupport.siemSupportDTO.ipHostname}" size="40"/>
      <h:outputLabel for="port" value="#{msg.siem_port}"/>
      <h:inputText id="port" value="#{BBSiemSupport.siemSupportDTO.port}" size="6"/>
      <h:outputLabel for="protocol" value="#{msg.siem_protocol}"/>
      <h:selectOneRadio id="protocol" value="#{BBSiemSupport.siemSupportDTO.protocol}">
        <f:selectItem itemValue="UDP" itemLabel="UDP"/>
        <f:selectItem itemValue="TCP" itemLabel="TCP"/>
      </h:selectOneRadio>
      <h:outputLabel for="siemFormat" value="#{msg.siem_format}"/>
      <h:selectOneMenu id="siemFormat" value="#{BBSiemSupport.siemSupportDTO.siemFormat}">
        <f:selectItem itemValue="CEF" itemLabel="CEF"/>
        <f:selectItem itemValue="LEEF" itemLabel="LEEF"/>
        <f:selectItem itemValue="Splunk" itemLabel="Splunk"/>
        <f:selectItem itemValue="Custom" itemLabel="#{msg.siem_format_custom}"/>
      </h:selectOneMenu>
    </h:panelGrid>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field" rendered="#{not empty BBSiemSupport.siemSupportDTO.actual}">
      <h:outputLabel for="connection" value="#{msg['label.siem.connection.log']}"/>
      <h:inputTextarea id="connection" value="#{BBSiemSupport.siemSupportDTO.actual.connection}" rows="2" cols="60"/>
      <h:outputLabel for="message" value="#{msg['label.siem.message.log']}"/>
      <h:inputTextarea id="message" value="#{BBSiemSupport.siemSupportDTO.actual.message}" rows="2" cols="60"/>
      <h:outputLabel for="policy" value="#{msg['label.siem.policy.log']}"/>
      <h:inputTextarea id="policy" value="#{BBSiemSupport.siemSupportDTO.actual.policy}" rows="2" cols="60"/>
      <h:outputLabel for="delivery" value="#{msg['label.siem.delivery.log']}"/>
      <h:inputTextarea id="delivery" value="#{BBSiemSupport.siemSupportDTO.actual.delivery}" rows="2" cols="60"/>
      <h:outputLabel for="hybrid" value="#{msg['label.siem.hybrid.log']}"/>
      <h:inputTextarea id="hybrid" value="#{BBSiemSupport.siemSupportDTO.actual.hybrid}" rows="2" cols="60"/>
      <h:outputLabel for="audit" value="#{msg['label.siem.audit.log']}"/>
      <h:inputTextarea id="audit" value="#{BBSiemSupport.siemSupportDTO.actual.audit}" rows="2" cols="60"/>
    </h:panelGrid>
    <h:commandButton id="sendTest" value="#{msg.siem_send_test}" actionListener="#{BBSiemSupport.sendTestMessage}" styleClass="button"/>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBSiemSupport.save}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBSiemSupport.cancel}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
