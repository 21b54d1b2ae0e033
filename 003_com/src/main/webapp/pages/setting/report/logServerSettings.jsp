<%-- Log Server: the address and port of the log server the appliances send their logs to;
     Check asks the appliance to reach it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="logServerPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_logServerPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_logServerPage}"/></h2>
  <h:form id="logServerSettings">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="logServerIp" value="#{msg.log_server_address}"/>
      <h:inputText id="logServerIp" value="#{BBReportDBSettings.currentItem.logServerIp}" size="40"/>
      <h:outputLabel for="logServerPort" value="#{msg.log_server_port}"/>
      <h:inputText id="logServerPort" value="#{BBReportDBSettings.currentItem.logServerPort}" size="6"/>
    </h:panelGrid>
    <h:commandButton id="check" value="#{msg.log_settings_check}" actionListener="#{BBReportDBSettings.checkLogServerStausListener}" styleClass="button"/>
    <h:commandButton id="save" value="#{msg.settings_button_save}" actionListener="#{BBReportDBSettings.saveLogServerSettingsDTO}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
