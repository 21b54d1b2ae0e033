<%-- Actions of the report filter wizard: check actions in the tree and add them to the report's
     selection, or remove them from it; an empty selection reports on all actions. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="actionsFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_actionsFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_actionsFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBActionsFilter.reportTitle}"/></h2>
  <h:form id="actions">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="6" styleClass="wizardSteps">
      <h:commandLink id="stepUsersGroups" action="#{BBActionsFilter.usersGroupsFilter}" value="#{msg.page_usersGroupsFilterPage}"/>
      <h:commandLink id="stepCategoryRiskClasses" action="#{BBActionsFilter.categoryRiskClassesFilter}" value="#{msg.page_categoriesRiskClassesFilterPage}"/>
      <h:commandLink id="stepProtocols" action="#{BBActionsFilter.protocolsFilter}" value="#{msg.page_protocolsFilterPage}"/>
      <h:commandLink id="stepActions" action="#{BBActionsFilter.actionsFilter}" value="#{msg.page_actionsFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBActionsFilter.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBActionsFilter.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <%-- the filter's items: the editable ones carry a check box, the read-only ones their name only --%>
    <t:tree2 id="filterTree" value="#{BBActionsFilter.treeDataModel}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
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
      <h:commandButton id="checkAll" value="#{msg.report_filter_check_all}" action="#{BBActionsFilter.checkAll}" styleClass="button"/>
      <h:commandButton id="clearAll" value="#{msg.report_filter_clear_all}" action="#{BBActionsFilter.clearAll}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGrid columns="2" styleClass="fields">
      <h:panelGrid columns="1">
        <h:commandButton id="add" value="#{msg.report_filter_add}" actionListener="#{BBActionsFilter.copySourceToTarget}" styleClass="button"/>
        <h:commandButton id="remove" value="#{msg.report_filter_remove}" actionListener="#{BBActionsFilter.removeTargets}" styleClass="button"/>
      </h:panelGrid>
      <h:selectManyListbox id="target" value="#{BBActionsFilter.selectedTargetList}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBActionsFilter.targetList}"/>
      </h:selectManyListbox>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBActionsFilter.previousActionsFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBActionsFilter.nextActionsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBActionsFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
