<%-- Cluster of the managed appliance (BBEipClusterMode): the appliance as primary with its
     secondary appliances, or stand-alone. Secondaries are added (from the stand-alone appliances
     of this console) or removed here and the whole cluster is saved at once; a secondary's
     details show on request. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="eipClusterModePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_eipClusterModePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="eipClusterMode">
    <h1><h:outputText value="#{msg.page_eipClusterModePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputText value="#{msg.device_edit_name}"/>
      <h:outputText id="name" value="#{BBEipClusterMode.currentItem.name}"/>
      <h:outputText value="#{msg.device_edit_ip}"/>
      <h:outputText id="managerIP" value="#{BBEipClusterMode.currentItem.managerIP}"/>
      <h:outputLabel for="workingMode" value="#{msg.cluster_mode_working_mode}"/>
      <h:selectOneRadio id="workingMode" value="#{BBEipClusterMode.currentItem.workingMode}" layout="lineDirection">
        <f:selectItem itemValue="standalone" itemLabel="#{msg.device_label_mode_standalone}"/>
        <f:selectItem itemValue="master" itemLabel="#{msg.device_label_mode_primary}"/>
      </h:selectOneRadio>
      <h:outputText value="#{msg.cluster_mode_internal_ip}"/>
      <h:outputText id="internalIP" value="#{BBEipClusterMode.currentItem.internalIP}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.cluster_mode_secondaries}"/></h2>
    <h:dataTable id="slaves" value="#{BBEipClusterMode.currentItem.secondaryDeviceList}" var="s" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{s.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_name}"/></f:facet>
        <h:commandLink id="view" action="#{BBEipClusterMode.viewSlaveDevice}" value="#{s.name}" rendered="#{s.id > 0}">
          <f:param name="deviceId" value="#{s.id}"/>
        </h:commandLink>
        <h:outputText id="newName" value="#{s.name}" rendered="#{s.id <= 0}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_ip}"/></f:facet>
        <h:outputText id="managerIP" value="#{s.managerIP}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.cluster_mode_internal_ip}"/></f:facet>
        <h:outputText id="internalIP" value="#{s.internalIP}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.cluster_mode_status}"/></f:facet>
        <h:outputText id="clusterStatus" value="#{s.clusterStatus}"/>
      </h:column>
    </h:dataTable>
    <p><h:outputText id="count" value="#{msg.cluster_mode_count} #{BBEipClusterMode.slaveSize}"/></p>
    <h:outputText id="unsaved" styleClass="warning" value="#{msg.cluster_mode_unsaved}" rendered="#{BBEipClusterMode.clusterModeChange}"/>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.cluster_mode_add}" action="#{BBEipAddSecondaryDevice.addDevice}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.cluster_mode_delete}" action="#{BBEipClusterMode.deleteSlaveDevice}" styleClass="button"/>
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBEipClusterMode.saveClusterTree}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEipClusterMode.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="slaveDetails" layout="block" rendered="#{not empty BBEipClusterMode.currentViewSlave}">
      <h2><h:outputText value="#{BBEipClusterMode.currentViewSlave.name}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputText value="#{msg.device_edit_ip}"/>
        <h:outputText value="#{BBEipClusterMode.currentViewSlave.managerIP}"/>
        <h:outputText value="#{msg.device_edit_description}"/>
        <h:outputText value="#{BBEipClusterMode.currentViewSlave.description}"/>
        <h:outputText value="#{msg.device_edit_status}"/>
        <h:outputText value="#{BBEipClusterMode.currentViewSlave.managerStatus}"/>
        <h:outputText value="#{msg.cluster_mode_internal_ip}"/>
        <h:outputText value="#{BBEipClusterMode.currentViewSlave.internalIP}"/>
      </h:panelGrid>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
