<%-- Adds or edits a user-directory-based delivery route (BBDomainBasedDelivery): its name and order,
     the user directories whose users it serves (chosen from the available ones), and how its mail
     goes out (by DNS, or to its SMTP servers). OK sends it to the appliance and goes back to the
     routes. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="editUDBasedDeliveryPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editUDBasedDeliveryPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="domainDelivery">
    <input type="hidden" name="domainDelivery:addSmtpEditIndex" value="-1"/>
    <h1><h:outputText value="#{msg.page_editUDBasedDeliveryPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.delivery_routes_name}"/>
      <h:inputText id="name" value="#{BBDomainBasedDelivery.udDTO.name}" size="32"/>
      <h:outputLabel for="index" value="#{msg.delivery_routes_order}"/>
      <h:selectOneMenu id="index" value="#{BBDomainBasedDelivery.udDTO.index}">
        <f:selectItems value="#{BBDomainBasedDelivery.deliveryUDIndexes}"/>
      </h:selectOneMenu>
      <h:outputText value="#{msg.delivery_routes_user_directories}"/>
      <h:panelGroup>
        <h:dataTable id="selectedDirectories" value="#{BBDomainBasedDelivery.selectedUserDirectory}" var="u" styleClass="list">
          <h:column><h:selectBooleanCheckbox id="selected" value="#{u.isSelected}"/></h:column>
          <h:column><h:outputText id="name" value="#{u.dm.name}"/></h:column>
        </h:dataTable>
        <h:commandButton id="removeDirectories" value="#{msg.common_remove}" action="#{BBDomainBasedDelivery.removeUserDirectorys}" styleClass="button"/>
      </h:panelGroup>
      <h:outputText value="#{msg.delivery_routes_available_directories}"/>
      <h:panelGroup>
        <h:dataTable id="availableDirectories" value="#{BBDomainBasedDelivery.userDirectoryListForUserDirectoryBased}" var="u" styleClass="list">
          <h:column><h:selectBooleanCheckbox id="selected" value="#{u.isSelected}"/></h:column>
          <h:column><h:outputText id="name" value="#{u.dm.name}"/></h:column>
        </h:dataTable>
        <h:commandButton id="addDirectories" value="#{msg.common_add}" action="#{BBDomainBasedDelivery.addConfig}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="method" value="#{msg.delivery_routes_method}"/>
      <h:selectOneRadio id="method" value="#{BBDomainBasedDelivery.udDTO.deliveryMethod}" layout="pageDirection">
        <f:selectItem itemValue="dns_method" itemLabel="#{msg.delivery_routes_dns}"/>
        <f:selectItem itemValue="smtp_server_method" itemLabel="#{msg.delivery_routes_smtp}"/>
      </h:selectOneRadio>
      <h:outputText value="#{msg.delivery_routes_servers}"/>
      <h:panelGroup>
        <h:dataTable id="servers" value="#{BBDomainBasedDelivery.udDTO.smtpServer}" var="s" styleClass="list" headerClass="listHeader">
          <h:column>
            <f:verbatim><input type="checkbox" name="domainDelivery:selectedSmtpServerId" value="</f:verbatim><h:outputText value="#{s.hostNameIp}||#{s.port}"/><f:verbatim>"/></f:verbatim>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.delivery_routes_server}"/></f:facet>
            <h:outputText id="host" value="#{s.hostNameIp}:#{s.port}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.delivery_routes_preference}"/></f:facet>
            <h:outputText id="preference" value="#{s.preference}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.delivery_routes_lookup}"/></f:facet>
            <h:outputText id="mx" value="#{s.MXSign}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="removeServer" value="#{msg.common_remove}" action="#{BBDomainBasedDelivery.removeUdAddress}" styleClass="button"/>
      </h:panelGroup>
      <h:outputText value="#{msg.delivery_routes_add_server}"/>
      <h:panelGroup>
        <h:outputLabel for="address" value="#{msg.delivery_routes_address}"/>
        <h:inputText id="address" value="#{BBDomainBasedDelivery.address}" size="30"/>
        <h:outputLabel for="port" value="#{msg.delivery_routes_port}"/>
        <h:inputText id="port" value="#{BBDomainBasedDelivery.port}" size="5"/>
        <h:outputLabel for="preference" value="#{msg.delivery_routes_preference}"/>
        <h:inputText id="preference" value="#{BBDomainBasedDelivery.preference}" size="3"/>
        <h:selectBooleanCheckbox id="enableMX" value="#{BBDomainBasedDelivery.enableMX}"/>
        <h:outputLabel for="enableMX" value="#{msg.delivery_routes_mx}"/>
        <h:commandButton id="addServer" value="#{msg.common_add}" action="#{BBDomainBasedDelivery.addUdAddress}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="enableSSL" value="#{msg.delivery_routes_tls}"/>
      <h:selectBooleanCheckbox id="enableSSL" value="#{BBDomainBasedDelivery.udDTO.enableSSL}"/>
      <h:outputLabel for="enableESMTP" value="#{msg.delivery_routes_auth}"/>
      <h:selectBooleanCheckbox id="enableESMTP" value="#{BBDomainBasedDelivery.udDTO.enableESMTP}"/>
      <h:outputLabel for="userName" value="#{msg.delivery_routes_user}"/>
      <h:inputText id="userName" value="#{BBDomainBasedDelivery.udDTO.userName}" size="30"/>
      <h:outputLabel for="password" value="#{msg.delivery_routes_password}"/>
      <h:inputSecret id="password" value="#{BBDomainBasedDelivery.udDTO.password}" redisplay="true" size="30"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBDomainBasedDelivery.saveUD}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBDomainBasedDelivery.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
