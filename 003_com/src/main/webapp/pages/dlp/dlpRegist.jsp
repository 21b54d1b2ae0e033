<%-- Data Security (BBDLPRegister): registers the appliance with the data security (DLP) server, by
     the server's address and an administrator's account, or automatically when the management
     server hosts it; the appliance interface the two talk over. Only with a subscription that
     includes data security; for a cluster, each appliance's registration state. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="DLPRegistrationPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_DLPRegistrationPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="dlpRegist">
    <h1><h:outputText value="#{msg.page_DLPRegistrationPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:outputText id="notPurchased" styleClass="warning" value="#{msg.dlp_not_purchased}" rendered="#{empty BBDLPRegister.license}"/>

    <h:panelGroup id="registration" layout="block" rendered="#{not empty BBDLPRegister.license}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputText value="#{msg.dlp_status}"/>
        <h:outputText id="status" value="#{BBDLPRegister.currentItem.status}"/>
        <h:outputLabel for="method" value="#{msg.dlp_method}"/>
        <h:selectOneRadio id="method" value="#{BBDLPRegister.currentItem.method}" layout="lineDirection">
          <f:selectItem itemValue="auto" itemLabel="#{msg.dlp_method_auto}"/>
          <f:selectItem itemValue="manual" itemLabel="#{msg.dlp_method_manual}"/>
        </h:selectOneRadio>
        <h:outputLabel for="managerIP" value="#{msg.dlp_manager_ip}"/>
        <h:inputText id="managerIP" value="#{BBDLPRegister.currentItem.managerIP}" size="30"/>
        <h:outputLabel for="port" value="#{msg.dlp_port}"/>
        <h:inputText id="port" value="#{BBDLPRegister.currentItem.port}" size="6"/>
        <h:outputLabel for="username" value="#{msg.dlp_username}"/>
        <h:inputText id="username" value="#{BBDLPRegister.currentItem.username}" size="30"/>
        <h:outputLabel for="password" value="#{msg.dlp_password}"/>
        <h:inputSecret id="password" value="#{BBDLPRegister.currentItem.password}" size="30" redisplay="true"/>
        <h:outputLabel for="communicationIP" value="#{msg.dlp_communication_ip}"/>
        <h:selectOneMenu id="communicationIP" value="#{BBDLPRegister.currentItem.communicationIP}">
          <f:selectItems value="#{BBDLPRegister.communicationIPs}"/>
        </h:selectOneMenu>
      </h:panelGrid>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="register" value="#{msg.dlp_register}" action="#{BBDLPRegister.dlpRegister}" styleClass="button"/>
        <h:commandButton id="unregister" value="#{msg.dlp_unregister}" action="#{BBDLPRegister.dlpUnRegister}" styleClass="button"
                         rendered="#{BBDLPRegister.currentItem.status == 'registered'}"/>
      </h:panelGroup>

      <h:dataTable id="cluster" value="#{BBDLPRegister.clusterStatus}" var="c" styleClass="list" headerClass="listHeader"
                   rendered="#{not BBDLPRegister.standAlone}">
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.device_edit_name}"/></f:facet>
          <h:outputText id="deviceName" value="#{c.deviceName}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.device_edit_mode}"/></f:facet>
          <h:outputText id="workMode" value="#{c.workMode}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.device_edit_ip}"/></f:facet>
          <h:outputText id="ip" value="#{c.IP}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.dlp_status}"/></f:facet>
          <h:outputText id="dlpStatus" value="#{c.dlpStatus}"/>
        </h:column>
      </h:dataTable>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
