<%-- Portal Deployment (BBGroup): the appliances whose end-user portals serve as one, gathered in named
     groups (appliances in no group are listed on their own), and the IP address each appliance's
     portal is reached at. A group is added, opened or deleted, and an appliance's portal address
     changed, from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="pemDeploymentPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_pemDeploymentPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="groups">
    <h1><h:outputText value="#{msg.page_pemDeploymentPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="groupList" value="#{BBGroup.groups}" var="g" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{g.isSelected}" rendered="#{not g.dm.device and g.dm.rowSpan}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.pem_group_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBAddGroup.goToEditGroupPage}" value="#{g.dm.name}" rendered="#{not g.dm.device and g.dm.rowSpan}">
          <f:param name="groupName" value="#{g.dm.name}"/>
          <f:param name="groupID" value="#{g.dm.id}"/>
        </h:commandLink>
        <h:outputText id="noGroup" value="#{msg.pem_group_none}" rendered="#{g.dm.device}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.pem_group_appliance}"/></f:facet>
        <h:outputText id="deviceName" value="#{g.dm.deviceName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.pem_group_pem_ip}"/></f:facet>
        <h:commandLink id="editPemIP" action="#{BBGroup.goToEditPemIP}" value="#{empty g.dm.pemIP ? msg.pem_group_set_ip : g.dm.pemIP}">
          <f:param name="configDIP" value="#{g.dm.configDIP}"/>
          <f:param name="configDPort" value="#{g.dm.configDPort}"/>
          <f:param name="deviceID" value="#{g.dm.deviceID}"/>
          <f:param name="pemIP" value="#{g.dm.pemIP}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.pem_group_add}" action="#{BBAddGroup.goToAddGroupPage}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.pem_group_delete}" action="#{BBGroup.deleteGroups}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
