<%-- Email Appliances (BBDeviceList): the appliances this console manages, primaries with their
     secondaries under them. An appliance is added, opened (edited), switched to, released from its
     cluster, or (when it is not the one being managed) deleted from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="deviceListPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_deviceListPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="deviceList">
    <h1><h:outputText value="#{msg.page_deviceListPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <t:tree2 id="devices" value="#{BBDeviceList.treeModel}" var="node" varNodeToggler="t" clientSideToggle="true" showRootNode="false">
      <f:facet name="childNode">
        <h:panelGroup styleClass="treeRow">
          <h:selectBooleanCheckbox id="selected" value="#{node.dm.isSelected}" rendered="#{node.dm.deleteCheckboxRender}"
                                   disabled="#{node.dm.deleteCheckboxDisabled}"/>
          <h:commandLink id="edit" action="#{BBDeviceList.showEditDevice}" value="#{node.dm.pageDisplayName}" title="#{node.dm.displayName}">
            <f:setPropertyActionListener target="#{BBEditDevice.deviceId}" value="#{node.dm.dto.deviceId}"/>
          </h:commandLink>
          <h:outputText id="description" value=" #{node.dm.description}"/>
          <h:outputText id="address" value=" — #{node.dm.dto.managerIP}:#{node.dm.dto.managerPort}"/>
          <h:outputText id="mode" value=" — #{node.dm.workingMode}"/>
          <h:outputText id="status" value=" — #{node.dm.connectionStatus}"/>
          <h:outputText id="platform" value=" — #{node.dm.platformDisplay}" rendered="#{not empty node.dm.platformDisplay}"/>
          <h:outputText id="integrity" styleClass="error" value=" #{node.dm.dto.integrity}" rendered="#{node.dm.dto.integrity != '0'}"/>
          <h:outputText id="current" value=" (#{msg.device_list_current})" rendered="#{node.dm.dto.deviceId == sessionScope.CURRENT_DEVICE}"/>
          <h:commandLink id="switch" action="#{BBDeviceList.switchDevice}" value="#{msg.device_list_switch}" rendered="#{not node.dm.na}">
            <f:setPropertyActionListener target="#{BBDeviceList.selectedDeviceId}" value="#{node.dm.dto.deviceId}"/>
          </h:commandLink>
          <h:commandLink id="release" action="#{BBEipClusterMode.releaseSlave}" value="#{msg.device_list_release}" rendered="#{node.dm.release}">
            <f:setPropertyActionListener target="#{BBEipClusterMode.deviceId}" value="#{node.dm.dto.deviceId}"/>
          </h:commandLink>
        </h:panelGroup>
      </f:facet>
    </t:tree2>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.device_list_add}" action="#{BBDeviceList.showAddDevice}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.device_list_delete}" action="#{BBDeviceList.deleteSelectedNode}" styleClass="button"
                       onclick="return confirm('#{msg.device_list_delete_confirm}');"/>
      <h:outputLink id="cluster" value="#{facesContext.externalContext.requestContextPath}/pages/cluster/eipClusterMode.jsf" styleClass="button">
        <f:param name="pageId" value="eipClusterModePage"/>
        <h:outputText value="#{msg.device_list_cluster}"/>
      </h:outputLink>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
