<%-- Secondary appliances to add (BBEipAddSecondaryDevice): the stand-alone appliances of this
     console; the checked ones are checked against the primary (reachable, same platform, security
     mode and version) and listed below. OK puts them into the cluster being edited. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="eipAddSlavePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_eipAddSlavePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="eipAddSlave">
    <h1><h:outputText value="#{msg.page_eipAddSlavePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.cluster_add_standalone}"/></h2>
    <h:dataTable id="standAlone" value="#{BBEipAddSecondaryDevice.standAloneList}" var="d" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{d.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_name}"/></f:facet>
        <h:outputText id="name" value="#{d.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_ip}"/></f:facet>
        <h:outputText id="managerIP" value="#{d.managerIP}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_description}"/></f:facet>
        <h:outputText id="description" value="#{d.description}"/>
      </h:column>
    </h:dataTable>
    <h:commandButton id="addSelected" value="#{msg.cluster_add_selected}" action="#{BBEipAddSecondaryDevice.addSecondaryDevice}" styleClass="button"/>

    <h2><h:outputText value="#{msg.cluster_add_selected_list}"/></h2>
    <h:dataTable id="selectedList" value="#{BBEipAddSecondaryDevice.selectedList}" var="d" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{d.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_name}"/></f:facet>
        <h:outputText id="name" value="#{d.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.device_edit_ip}"/></f:facet>
        <h:outputText id="managerIP" value="#{d.managerIP}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.cluster_mode_internal_ip}"/></f:facet>
        <h:outputText id="internalIP" value="#{d.internalIP}"/>
      </h:column>
    </h:dataTable>
    <p><h:outputText id="count" value="#{msg.cluster_mode_count} #{BBEipAddSecondaryDevice.selectedListSize}"/></p>
    <h:commandButton id="removeSelected" value="#{msg.cluster_remove_selected}" action="#{BBEipAddSecondaryDevice.removeSecondaryDevices}"
                     styleClass="button"/>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="ok" value="#{msg.policies_ok}" action="#{BBEipAddSecondaryDevice.saveSlaveDevices}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEipAddSecondaryDevice.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
