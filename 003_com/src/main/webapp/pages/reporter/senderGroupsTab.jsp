<%-- Sender groups of the report filter wizard: search the sender addresses or domains, copy the found
     items into the report's selection or remove them from it; an empty selection reports on all
     senders. Every step leaves the tab with its selection stored in the current report. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="senderGroupsFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_senderGroupsFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_senderGroupsFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBUserGroupsFilter.reportTitle}"/></h2>
  <h:form id="senderGroups">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="5" styleClass="wizardSteps">
      <h:commandLink id="stepSender" action="#{BBUserGroupsFilter.senderGroupsFilter}" value="#{msg.page_senderGroupsFilterPage}"/>
      <h:commandLink id="stepRecipient" action="#{BBUserGroupsFilter.recipientGroupsFilter}" value="#{msg.page_recipientGroupsFilterPage}"/>
      <h:commandLink id="stepPolicyType" action="#{BBUserGroupsFilter.policyTypeFilter}" value="#{msg.page_policyTypeFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBUserGroupsFilter.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBUserGroupsFilter.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <h:panelGrid columns="4" styleClass="fields">
      <h:selectOneMenu id="searchField" value="#{BBUserGroupsFilter.selectedSearchField}">
        <f:selectItems value="#{BBUserGroupsFilter.searchFieldList}"/>
      </h:selectOneMenu>
      <h:inputText id="searchTerm" value="#{BBUserGroupsFilter.searchTerm}" size="40"/>
      <h:selectOneMenu id="searchSizeLimit" value="#{BBUserGroupsFilter.searchSizeLimit}">
        <f:selectItems value="#{BBUserGroupsFilter.searchSizeLimitList}"/>
      </h:selectOneMenu>
      <h:commandButton id="search" value="#{msg.report_filter_search}" action="#{BBUserGroupsFilter.search}" styleClass="button"/>
    </h:panelGrid>
    <h:panelGrid columns="3" styleClass="fields">
      <h:outputLabel for="source" value="#{msg.report_filter_found}"/>
      <h:outputText value=""/>
      <h:outputLabel for="target" value="#{msg.report_filter_selected}"/>
      <h:selectManyListbox id="source" value="#{BBUserGroupsFilter.sourceSelections}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBUserGroupsFilter.sourceItems}"/>
      </h:selectManyListbox>
      <h:panelGrid columns="1">
        <h:commandButton id="add" value="#{msg.report_filter_add}" actionListener="#{BBUserGroupsFilter.copySourceToTarget}" styleClass="button"/>
        <h:commandButton id="remove" value="#{msg.report_filter_remove}" actionListener="#{BBUserGroupsFilter.removeTargets}" styleClass="button"/>
      </h:panelGrid>
      <h:selectManyListbox id="target" value="#{BBUserGroupsFilter.targetSelections}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBUserGroupsFilter.targetItems}"/>
      </h:selectManyListbox>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBUserGroupsFilter.previousUserGroupsFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBUserGroupsFilter.nextUserGroupsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBUserGroupsFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
