<%-- Protocols of the report filter wizard: check protocols in the tree and add them to the report's
     selection, or remove them from it; an empty selection reports on all protocols. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="protocolsFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_protocolsFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_protocolsFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBProtocolsFilter.reportTitle}"/></h2>
  <h:form id="protocols">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="6" styleClass="wizardSteps">
      <h:commandLink id="stepUsersGroups" action="#{BBProtocolsFilter.usersGroupsFilter}" value="#{msg.page_usersGroupsFilterPage}"/>
      <h:commandLink id="stepCategoryRiskClasses" action="#{BBProtocolsFilter.categoryRiskClassesFilter}" value="#{msg.page_categoriesRiskClassesFilterPage}"/>
      <h:commandLink id="stepProtocols" action="#{BBProtocolsFilter.protocolsFilter}" value="#{msg.page_protocolsFilterPage}"/>
      <h:commandLink id="stepActions" action="#{BBProtocolsFilter.actionsFilter}" value="#{msg.page_actionsFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBProtocolsFilter.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBProtocolsFilter.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <%-- the filter's items: the editable ones carry a check box, the read-only ones their name only --%>
    <t:tree2 id="filterTree" value="#{BBProtocolsFilter.treeDataModel}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
      <f:facet name="rootNode"><h:outputText value="#{node.description}"/></f:facet>
      <f:facet name="document">
        <h:panelGroup>
          <h:selectBooleanCheckbox value="#{node.dm.isSelected}"/>
          <h:outputText value="#{node.dm.name}"/>
        </h:panelGroup>
      </f:facet>
      <f:facet name="isSelected">
        <h:panelGroup>
          <h:selectBooleanCheckbox value="#{node.dm.isSelected}"/>
          <h:outputText value="#{node.dm.name}"/>
        </h:panelGroup>
      </f:facet>
      <f:facet name="unSelected">
        <h:outputText value="#{node.dm.name}"/>
      </f:facet>
    </t:tree2>
    <h:panelGroup layout="block">
      <h:commandButton id="checkAll" value="#{msg.report_filter_check_all}" action="#{BBProtocolsFilter.checkAll}" styleClass="button"/>
      <h:commandButton id="clearAll" value="#{msg.report_filter_clear_all}" action="#{BBProtocolsFilter.clearAll}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGrid columns="2" styleClass="fields">
      <h:panelGrid columns="1">
        <h:commandButton id="add" value="#{msg.report_filter_add}" actionListener="#{BBProtocolsFilter.copySourceToTarget}" styleClass="button"/>
        <h:commandButton id="remove" value="#{msg.report_filter_remove}" actionListener="#{BBProtocolsFilter.removeTargets}" styleClass="button"/>
      </h:panelGrid>
      <h:selectManyListbox id="target" value="#{BBProtocolsFilter.selectedTargetList}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBProtocolsFilter.targetList}"/>
      </h:selectManyListbox>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBProtocolsFilter.previousProtocolsFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBProtocolsFilter.nextProtocolsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBProtocolsFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
