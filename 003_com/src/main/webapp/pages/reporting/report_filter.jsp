<%-- Report filter: the first of the report's category, risk class, protocol and action filters as a
     tree; the checked items are the ones the report is limited to. The steps of the other filters
     show only for the dimensions the report has. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="reportFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_reportFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBFilterTree.reportTitle}"/></h2>
  <h:form id="reportFilter">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <t:tree2 id="filterTree" value="#{BBFilterTree.treeDataModel}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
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
    <h:panelGrid columns="7" styleClass="wizardSteps">
      <h:commandLink id="stepUsersGroups" action="#{BBFilterTree.usersGroupsFilter}" value="#{msg.page_usersGroupsFilterPage}"/>
      <h:commandLink id="stepCategoryRiskClasses" action="#{BBFilterTree.categoryRiskClassesFilter}" value="#{msg.page_categoriesRiskClassesFilterPage}" rendered="#{BBFilterTree.isCategoryRiskClassTabRendered}"/>
      <h:commandLink id="stepOther" action="#{BBFilterTree.otherFilter}" value="#{msg.page_otherFiltersPage}"/>
      <h:commandLink id="stepProtocols" action="#{BBFilterTree.protocolFilter}" value="#{msg.page_protocolsFilterPage}" rendered="#{BBFilterTree.isProtocolTabRendered}"/>
      <h:commandLink id="stepActions" action="#{BBFilterTree.actionFilter}" value="#{msg.page_actionsFilterPage}" rendered="#{BBFilterTree.isActionTabRendered}"/>
      <h:commandLink id="stepDetails" action="#{BBFilterTree.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBFilterTree.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBFilterTree.previousCategoryRiskClassFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBFilterTree.nextCategoryRiskClassFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBFilterTree.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
