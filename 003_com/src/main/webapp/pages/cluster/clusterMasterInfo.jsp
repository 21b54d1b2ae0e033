<%-- A secondary appliance of this primary (BBClusterMode): its address and a description. OK adds
     it to (or changes it in) the appliance's cluster. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="clusterMasterInfoPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_clusterMasterInfoPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="clusterMasterInfo">
    <h1><h:outputText value="#{msg.page_clusterMasterInfoPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="ipAddress" value="#{msg.cluster_mode_ip}"/>
      <h:inputText id="ipAddress" value="#{BBClusterMode.currentItem.ipAddress}" size="30" maxlength="15"/>
      <h:outputLabel for="slaveDesc" value="#{msg.cluster_mode_description}"/>
      <h:inputText id="slaveDesc" value="#{BBClusterMode.currentItem.slaveDesc}" size="60"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBClusterMode.saveSlaveInfo}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBClusterMode.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
