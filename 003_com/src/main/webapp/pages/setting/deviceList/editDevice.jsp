<%-- An appliance (BBEditDevice): a new one is added by the address of its management interface and
     registered with it; an existing one shows its name, mode, connection and cluster peers, and a
     new address points it elsewhere. When registration fails the reason shows here; an appliance
     still in a cluster can be reset to stand-alone mode and registered again. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="editDevicePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editDevicePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="editDevice">
    <h1><h:outputText value="#{msg.page_editDevicePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="failReason" styleClass="error" value="#{BBEditDevice.failReason}" rendered="#{not empty BBEditDevice.failReason}"/>
    <h:outputText id="versionError" styleClass="error" value="#{BBEditDevice.versionErrorMessage}" rendered="#{not empty BBEditDevice.versionErrorMessage}"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="managerIP" value="#{msg.device_edit_ip}"/>
      <h:inputText id="managerIP" value="#{BBEditDevice.currentItem.managerIP}" size="40" maxlength="255"/>
      <h:outputLabel for="name" value="#{msg.device_edit_name}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputText id="name" value="#{BBEditDevice.currentItem.name}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputLabel for="description" value="#{msg.device_edit_description}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputText id="description" value="#{BBEditDevice.currentItem.description}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputLabel for="mode" value="#{msg.device_edit_mode}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputText id="mode" value="#{BBEditDevice.workingMode}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputLabel for="status" value="#{msg.device_edit_status}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputText id="status" value="#{BBEditDevice.connectionStatus}" rendered="#{BBEditDevice.rendered}"/>
      <h:outputLabel for="primary" value="#{msg.device_edit_primary}" rendered="#{BBEditDevice.rendered and BBEditDevice.currentItem.workingMode == 'slave'}"/>
      <h:outputText id="primary" value="#{BBEditDevice.primaryName}" rendered="#{BBEditDevice.rendered and BBEditDevice.currentItem.workingMode == 'slave'}"/>
      <h:outputLabel for="slaves" value="#{msg.device_edit_secondaries}" rendered="#{BBEditDevice.rendered and BBEditDevice.currentItem.workingMode == 'master'}"/>
      <h:outputText id="slaves" value="#{BBEditDevice.slaves}" rendered="#{BBEditDevice.rendered and BBEditDevice.currentItem.workingMode == 'master'}"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBEditDevice.registerDevice}" styleClass="button"/>
      <h:commandButton id="reset" value="#{msg.device_edit_reset}" action="#{BBEditDevice.resetApplianceMode}" rendered="#{BBEditDevice.reset}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditDevice.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
