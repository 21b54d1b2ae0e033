<%-- Recipient groups of the report filter wizard: search the recipient addresses or domains, copy the
     found items into the report's selection or remove them from it; an empty selection reports on all
     recipients. Every step leaves the tab with its selection stored in the current report. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="recipientGroupsFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_recipientGroupsFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_recipientGroupsFilterPage}"/>: <h:outputText id="reportTitle" value="#{BBUserGroupsRecipientFilter.reportTitle}"/></h2>
  <h:form id="recipientGroups">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="5" styleClass="wizardSteps">
      <h:commandLink id="stepSender" action="#{BBUserGroupsRecipientFilter.senderGroupsFilter}" value="#{msg.page_senderGroupsFilterPage}"/>
      <h:commandLink id="stepRecipient" action="#{BBUserGroupsRecipientFilter.recipientGroupsFilter}" value="#{msg.page_recipientGroupsFilterPage}"/>
      <h:commandLink id="stepPolicyType" action="#{BBUserGroupsRecipientFilter.policyTypeFilter}" value="#{msg.page_policyTypeFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBUserGroupsRecipientFilter.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBUserGroupsRecipientFilter.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <h:panelGrid columns="4" styleClass="fields">
      <h:selectOneMenu id="searchField" value="#{BBUserGroupsRecipientFilter.selectedSearchField}">
        <f:selectItems value="#{BBUserGroupsRecipientFilter.searchFieldList}"/>
      </h:selectOneMenu>
      <h:inputText id="searchTerm" value="#{BBUserGroupsRecipientFilter.searchTerm}" size="40"/>
      <h:selectOneMenu id="searchSizeLimit" value="#{BBUserGroupsRecipientFilter.searchSizeLimit}">
        <f:selectItems value="#{BBUserGroupsRecipientFilter.searchSizeLimitList}"/>
      </h:selectOneMenu>
      <h:commandButton id="search" value="#{msg.report_filter_search}" action="#{BBUserGroupsRecipientFilter.search}" styleClass="button"/>
    </h:panelGrid>
    <h:panelGrid columns="3" styleClass="fields">
      <h:outputLabel for="source" value="#{msg.report_filter_found}"/>
      <h:outputText value=""/>
      <h:outputLabel for="target" value="#{msg.report_filter_selected}"/>
      <h:selectManyListbox id="source" value="#{BBUserGroupsRecipientFilter.sourceSelections}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBUserGroupsRecipientFilter.sourceItems}"/>
      </h:selectManyListbox>
      <h:panelGrid columns="1">
        <h:commandButton id="add" value="#{msg.report_filter_add}" actionListener="#{BBUserGroupsRecipientFilter.copySourceToTarget}" styleClass="button"/>
        <h:commandButton id="remove" value="#{msg.report_filter_remove}" actionListener="#{BBUserGroupsRecipientFilter.removeTargets}" styleClass="button"/>
      </h:panelGrid>
      <h:selectManyListbox id="target" value="#{BBUserGroupsRecipientFilter.targetSelections}" size="10" style="min-width:16em">
        <f:selectItems value="#{BBUserGroupsRecipientFilter.targetItems}"/>
      </h:selectManyListbox>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBUserGroupsRecipientFilter.previousUserGroupsFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBUserGroupsRecipientFilter.nextUserGroupsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBUserGroupsRecipientFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
