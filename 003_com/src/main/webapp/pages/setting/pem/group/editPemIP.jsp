<%-- An appliance's portal address (BBGroup): the IP address, among the appliance's own, at which end
     users reach its portal. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="editPemIPPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editPemIPPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="pemIP">
    <h1><h:outputText value="#{msg.page_editPemIPPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputText value="#{msg.pem_group_appliance_address}"/>
      <h:outputText id="configDIP" value="#{BBGroup.configDIP}"/>
      <h:outputLabel for="communicationIP" value="#{msg.pem_group_pem_ip}"/>
      <h:selectOneMenu id="communicationIP" value="#{BBGroup.communicationIP}">
        <t:selectItems value="#{BBGroup.pemIPs}" var="ip" itemValue="#{ip}" itemLabel="#{ip}"/>
      </h:selectOneMenu>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBGroup.savePemIP}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBGroup.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
