<%-- Users and groups of the report filter wizard: the report's user and group names as a tree; the
     checked ones are the users and groups the report is limited to. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="usersGroupsFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_usersGroupsFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_usersGroupsFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBEditReport.reportTitle}"/></h2>
  <h:form id="usersGroups">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="6" styleClass="wizardSteps">
      <h:commandLink id="stepUsersGroups" action="#{BBEditReport.usersGroupsFilter}" value="#{msg.page_usersGroupsFilterPage}"/>
      <h:commandLink id="stepCategoryRiskClasses" action="#{BBEditReport.categoryRiskClassesFilter}" value="#{msg.page_categoriesRiskClassesFilterPage}"/>
      <h:commandLink id="stepProtocols" action="#{BBEditReport.protocolsFilter}" value="#{msg.page_protocolsFilterPage}"/>
      <h:commandLink id="stepActions" action="#{BBEditReport.actionsFilter}" value="#{msg.page_actionsFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBEditReport.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBEditReport.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <%-- the filter's items: the editable ones carry a check box, the read-only ones their name only --%>
    <t:tree2 id="filterTree" value="#{BBEditReport.treeDataModel}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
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
      <h:commandButton id="checkAll" value="#{msg.report_filter_check_all}" action="#{BBEditReport.checkAll}" styleClass="button"/>
      <h:commandButton id="clearAll" value="#{msg.report_filter_clear_all}" action="#{BBEditReport.clearAll}" styleClass="button"/>
    </h:panelGroup>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBEditReport.previousUserGroupsFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBEditReport.nextUserGroupsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditReport.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
