<%-- Edit Report: the filter wizard of the report chosen in the catalog. Its steps are the sender and
     recipient groups and the policy types the report counts, the report's details (name, title,
     description, favorite, top N, logo) and the confirmation, where the report is saved, saved and
     run, or saved and scheduled. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="editReportPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editReportPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_editReportPage}"/>: <h:outputText id="reportTitle" value="#{BBEditReport.reportTitle}"/></h2>
  <h:form id="editReport">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="1" styleClass="wizardSteps">
      <h:commandLink id="senderGroups" action="#{BBConfirmFilters.senderGroupsFilter}" value="#{msg.page_senderGroupsFilterPage}"/>
      <h:commandLink id="recipientGroups" action="#{BBConfirmFilters.recipientGroupsFilter}" value="#{msg.page_recipientGroupsFilterPage}"/>
      <h:commandLink id="policyType" action="#{BBConfirmFilters.policyTypeFilter}" value="#{msg.page_policyTypeFilterPage}"/>
      <h:commandLink id="details" action="#{BBEditReport.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="confirm" action="#{BBEditReport.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <%-- the filters of the older reports: users and groups, categories and risk classes, protocols,
         actions and the other filters --%>
    <h:panelGrid columns="5" styleClass="wizardSteps">
      <h:commandLink id="usersGroups" action="#{BBEditReport.usersGroupsFilter}" value="#{msg.page_usersGroupsFilterPage}"/>
      <h:commandLink id="categoriesRiskClasses" action="#{BBEditReport.categoryRiskClassesFilter}" value="#{msg.page_categoriesRiskClassesFilterPage}"/>
      <h:commandLink id="protocols" action="#{BBEditReport.protocolsFilter}" value="#{msg.page_protocolsFilterPage}"/>
      <h:commandLink id="actions" action="#{BBEditReport.actionsFilter}" value="#{msg.page_actionsFilterPage}"/>
      <h:commandLink id="otherFilters" action="#{BBOtherFilters.otherFilter}" value="#{msg.page_otherFiltersPage}"/>
    </h:panelGrid>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBConfirmFilters.senderGroupsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditReport.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
