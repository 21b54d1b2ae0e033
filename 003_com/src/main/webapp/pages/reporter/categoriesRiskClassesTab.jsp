<%-- Categories and risk classes of the report filter wizard: choose which tree to pick from, check its
     items and add them to the report's selection, or remove them from it; an empty selection reports
     on all categories. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="categoriesRiskClassesFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_categoriesRiskClassesFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_categoriesRiskClassesFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBCategoryRiskClassFilter.reportTitle}"/></h2>
  <h:form id="categories">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="6" styleClass="wizardSteps">
      <h:commandLink id="stepUsersGroups" action="#{BBCategoryRiskClassFilter.usersGroupsFilter}" value="#{msg.page_usersGroupsFilterPage}"/>
      <h:commandLink id="stepCategoryRiskClasses" action="#{BBCategoryRiskClassFilter.categoryRiskClassesFilter}" value="#{msg.page_categoriesRiskClassesFilterPage}"/>
      <h:commandLink id="stepProtocols" action="#{BBCategoryRiskClassFilter.protocolsFilter}" value="#{msg.page_protocolsFilterPage}"/>
      <h:commandLink id="stepActions" action="#{BBCategoryRiskClassFilter.actionsFilter}" value="#{msg.page_actionsFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBCategoryRiskClassFilter.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBCategoryRiskClassFilter.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <h:selectOneRadio id="dimension" value="#{BBCategoryRiskClassFilter.selectedRadioDimension}" onclick="this.form.submit();">
      <f:selectItems value="#{BBCategoryRiskClassFilter.dimensionRadioList}"/>
    </h:selectOneRadio>
    <h:panelGrid columns="3" styleClass="fields">
      <h:panelGroup>
        <%-- the tree of the chosen dimension: categories here, risk classes from the risk class bean --%>
        <t:tree2 id="filterTree" value="#{BBCategoryRiskClassFilter.filterTreeData}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
          <f:facet name="rootNode"><h:outputText value="#{node.description}"/></f:facet>
          <f:facet name="document">
            <h:panelGroup>
              <h:selectBooleanCheckbox value="#{node.dm.isSelected}"/>
              <h:outputText value="#{node.dm.name}"/>
            </h:panelGroup>
          </f:facet>
          <f:facet name="parentWithChildToggle">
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
          <h:commandButton id="checkAll" value="#{msg.report_filter_check_all}" action="#{BBCategoryRiskClassFilter.checkAll}" styleClass="button"/>
          <h:commandButton id="clearAll" value="#{msg.report_filter_clear_all}" action="#{BBCategoryRiskClassFilter.clearAll}" styleClass="button"/>
          <h:commandButton id="applyToChildren" value="#{msg.report_filter_apply_children}" actionListener="#{BBRiskClassFilter.checkItemState}" styleClass="button"
                           rendered="#{BBCategoryRiskClassFilter.currentRadioDimension == 'RISK_CLASS'}"/>
        </h:panelGroup>
      </h:panelGroup>
      <h:panelGrid columns="1">
        <h:commandButton id="add" value="#{msg.report_filter_add}" actionListener="#{BBCategoryRiskClassFilter.copySourceToTarget}" styleClass="button"/>
        <h:commandButton id="remove" value="#{msg.report_filter_remove}" actionListener="#{BBCategoryRiskClassFilter.removeTargets}" styleClass="button"/>
      </h:panelGrid>
      <h:selectManyListbox id="target" value="#{BBCategoryRiskClassFilter.selectedCategoryTargetList}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBCategoryRiskClassFilter.categoryTargetList}"/>
      </h:selectManyListbox>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBCategoryRiskClassFilter.previousCategoryRiskClassFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBCategoryRiskClassFilter.nextCategoryRiskClassFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBCategoryRiskClassFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
