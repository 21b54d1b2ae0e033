<%-- A portal group (BBAddGroup): its name and the appliances in it, chosen among the appliances in no
     group (an appliance is added only when it answers). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="#{BBAddGroup.groupDTO.id != 0 ? 'editGroupPage' : 'addGroupPage'}"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{BBAddGroup.groupDTO.id != 0 ? msg.page_editGroupPage : msg.page_addGroupPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="group">
    <h1>
      <h:outputText value="#{msg.page_addGroupPage}" rendered="#{BBAddGroup.groupDTO.id == 0}"/>
      <h:outputText value="#{msg.page_editGroupPage}" rendered="#{BBAddGroup.groupDTO.id != 0}"/>
    </h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.pem_group_name}"/>
      <h:inputText id="name" value="#{BBAddGroup.groupDTO.name}" size="40" maxlength="256" disabled="#{BBAddGroup.groupDTO.id != 0}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.pem_group_appliances}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_available}"/></h3>
        <h:dataTable id="available" value="#{BBAddGroup.availableDevices}" var="d" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{d.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="name" value="#{d.dm.name} (#{d.dm.managerIP})"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="addDevices" value="#{msg.user_auth_add_directories}" action="#{BBAddGroup.addConfig}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_selected}"/></h3>
        <h:dataTable id="chosen" value="#{BBAddGroup.selectedDevices}" var="s" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{s.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="name" value="#{s.dm.name} (#{s.dm.managerIP})"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="removeDevices" value="#{msg.user_auth_remove_directories}" action="#{BBAddGroup.removeDevices}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBAddGroup.updateOrCreate}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBAddGroup.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
