<%-- Proxy Servers: the server the appliance downloads its databases from, and the HTTP/HTTPS
     proxy (address, port, user, password) it goes through for the downloads, file analysis and
     the threat lookups. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="proxyServerPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_proxyServerPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_proxyServerPage}"/></h2>
  <h:form id="proxyServerForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="serverAddress" value="#{msg.proxy_server_update_server}"/>
      <h:inputText id="serverAddress" value="#{BBDbProxyServer.currentItem.serverAddress}" size="40"/>
      <h:outputLabel for="port" value="#{msg.proxy_server_update_port}"/>
      <h:inputText id="port" value="#{BBDbProxyServer.currentItem.port}" size="6"/>
      <h:outputLabel for="enableProxy" value="#{msg.proxy_server_enable_http}"/>
      <h:selectBooleanCheckbox id="enableProxy" value="#{BBDbProxyServer.currentItem.enableProxy}"/>
      <h:outputLabel for="enableProxy2" value="#{msg.proxy_server_enable_https}"/>
      <h:selectBooleanCheckbox id="enableProxy2" value="#{BBDbProxyServer.currentItem.enableProxy2}"/>
      <h:outputLabel for="enableFileAnalysis" value="#{msg.proxy_server_enable_file_analysis}"/>
      <h:selectBooleanCheckbox id="enableFileAnalysis" value="#{BBDbProxyServer.currentItem.enableFileAnalysis}"/>
      <h:outputLabel for="enableThreatSeeker" value="#{msg.proxy_server_enable_threat_lookup}"/>
      <h:selectBooleanCheckbox id="enableThreatSeeker" value="#{BBDbProxyServer.currentItem.enableThreatSeeker}"/>
      <h:outputLabel for="proxyServerAddress" value="#{msg.proxy_server_address}"/>
      <h:inputText id="proxyServerAddress" value="#{BBDbProxyServer.currentItem.proxyServerAddress}" size="40"/>
      <h:outputLabel for="proxyPort" value="#{msg.proxy_server_port}"/>
      <h:inputText id="proxyPort" value="#{BBDbProxyServer.currentItem.proxyPort}" size="6"/>
      <h:outputLabel for="proxyUsername" value="#{msg.proxy_server_user_name}"/>
      <h:inputText id="proxyUsername" value="#{BBDbProxyServer.currentItem.proxyUsername}" size="30"/>
      <h:outputLabel for="proxyPassword" value="#{msg.proxy_server_password}"/>
      <h:inputSecret id="proxyPassword" value="#{BBDbProxyServer.currentItem.proxyPassword}" redisplay="true" size="30"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBDbProxyServer.save}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
