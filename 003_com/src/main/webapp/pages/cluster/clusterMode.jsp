<%-- Cluster Mode (BBClusterMode): the appliance's own cluster role. Stand-alone, primary (with the
     secondary appliances it accepts, each by its address and a description) or secondary (with the
     address of the primary it registers with and that registration's status). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="clusterModePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_clusterModePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="clusterMode">
    <h1><h:outputText value="#{msg.page_clusterModePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="workingMode" value="#{msg.cluster_mode_working_mode}"/>
      <h:selectOneRadio id="workingMode" value="#{BBClusterMode.workingMode}" layout="lineDirection">
        <f:selectItem itemValue="0" itemLabel="#{msg.device_label_mode_standalone}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.device_label_mode_primary}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.device_label_mode_secondary}"/>
      </h:selectOneRadio>
    </h:panelGrid>

    <%-- primary: the secondary appliances --%>
    <h:panelGroup id="secondaries" layout="block" rendered="#{BBClusterMode.master}">
      <h2><h:outputText value="#{msg.cluster_mode_secondaries}"/></h2>
      <h:dataTable id="slaves" value="#{BBClusterMode.allSlaves}" var="s" styleClass="list" headerClass="listHeader">
        <h:column>
          <h:selectBooleanCheckbox id="selected" value="#{s.selected}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.cluster_mode_ip}"/></f:facet>
          <h:commandLink id="edit" actionListener="#{BBClusterMode.copySlaveInfoDTO}" action="#{BBClusterMode.editInfo}" value="#{s.ipAddress}">
            <f:attribute name="slaveId" value="#{s.id}"/>
          </h:commandLink>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.cluster_mode_description}"/></f:facet>
          <h:outputText id="description" value="#{s.slaveDesc}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.cluster_mode_status}"/></f:facet>
          <h:outputText id="status" value="#{s.slaveStatus}"/>
        </h:column>
      </h:dataTable>
      <p><h:outputText id="count" value="#{msg.cluster_mode_count} #{BBClusterMode.listSize}"/></p>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="add" value="#{msg.cluster_mode_add}" action="#{BBClusterMode.slaveInfo}" styleClass="button"/>
        <h:commandButton id="delete" value="#{msg.cluster_mode_delete}" action="#{BBClusterMode.deleteSlaveDevice}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGroup>

    <%-- stand-alone or secondary: the primary this appliance registers with --%>
    <h:panelGroup id="primary" layout="block" rendered="#{not BBClusterMode.master}">
      <h2><h:outputText value="#{msg.cluster_mode_primary}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="masterIp" value="#{msg.cluster_mode_ip}"/>
        <h:inputText id="masterIp" value="#{BBClusterMode.masterInfo.ipAddress}" size="30" maxlength="15"/>
        <h:outputLabel for="masterDesc" value="#{msg.cluster_mode_description}"/>
        <h:inputText id="masterDesc" value="#{BBClusterMode.masterInfo.masterRegisterDesc}" size="60"/>
        <h:outputLabel for="masterStatus" value="#{msg.cluster_mode_status}" rendered="#{BBClusterMode.slave}"/>
        <h:outputText id="masterStatus" value="#{BBClusterMode.masterStatus}" rendered="#{BBClusterMode.slave}"/>
      </h:panelGrid>
      <h:commandButton id="deleteMaster" value="#{msg.cluster_mode_unregister}" action="#{BBClusterMode.deleteMasterDevice}"
                       rendered="#{BBClusterMode.slave and not BBClusterMode.masterUnregistered}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBClusterMode.saveMode}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
