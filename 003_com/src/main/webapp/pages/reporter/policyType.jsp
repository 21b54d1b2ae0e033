<%-- Policy type of the report filter wizard: the message types the report counts (all of them when
     the report's filter names none). Reports that do not report by message type show them disabled.
     Every step leaves the tab with the checked types stored in the current report. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="policyTypeFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_policyTypeFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_policyTypeFilterPage}"/></h2>
  <h:form id="policyType">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="5" styleClass="wizardSteps">
      <h:commandLink id="stepSender" action="#{BBPolicyTypeFilter.senderGroupsFilter}" value="#{msg.page_senderGroupsFilterPage}"/>
      <h:commandLink id="stepRecipient" action="#{BBPolicyTypeFilter.recipientGroupsFilter}" value="#{msg.page_recipientGroupsFilterPage}"/>
      <h:commandLink id="stepPolicyType" action="#{BBPolicyTypeFilter.policyTypeFilter}" value="#{msg.page_policyTypeFilterPage}"/>
      <h:commandLink id="stepDetails" action="#{BBPolicyTypeFilter.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="stepConfirm" action="#{BBPolicyTypeFilter.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="field,label">
      <h:selectBooleanCheckbox id="clean" value="#{BBPolicyTypeFilter.theFilter.clean}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="clean" value="#{msg.report_policy_type_clean}"/>
      <h:selectBooleanCheckbox id="virus" value="#{BBPolicyTypeFilter.theFilter.virus}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="virus" value="#{msg.report_policy_type_virus}"/>
      <h:selectBooleanCheckbox id="spam" value="#{BBPolicyTypeFilter.theFilter.spam}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="spam" value="#{msg.report_policy_type_spam}"/>
      <h:selectBooleanCheckbox id="dataUsage" value="#{BBPolicyTypeFilter.theFilter.dataUsage}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="dataUsage" value="#{msg.report_policy_type_dataUsage}"/>
      <h:selectBooleanCheckbox id="commercialBulk" value="#{BBPolicyTypeFilter.theFilter.commercialBulk}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="commercialBulk" value="#{msg.report_policy_type_commercialBulk}"/>
      <h:selectBooleanCheckbox id="content" value="#{BBPolicyTypeFilter.theFilter.content}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="content" value="#{msg.report_policy_type_content}"/>
      <h:selectBooleanCheckbox id="blockList" value="#{BBPolicyTypeFilter.theFilter.blockList}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="blockList" value="#{msg.report_policy_type_blockList}"/>
      <h:selectBooleanCheckbox id="threatScope" value="#{BBPolicyTypeFilter.theFilter.threatScope}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="threatScope" value="#{msg.report_policy_type_threatScope}"/>
      <h:selectBooleanCheckbox id="phishing" value="#{BBPolicyTypeFilter.theFilter.phishing}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="phishing" value="#{msg.report_policy_type_phishing}"/>
      <h:selectBooleanCheckbox id="threatProtection" value="#{BBPolicyTypeFilter.theFilter.threatProtection}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="threatProtection" value="#{msg.report_policy_type_threatProtection}"/>
      <h:selectBooleanCheckbox id="urlAnalysis" value="#{BBPolicyTypeFilter.theFilter.urlAnalysis}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="urlAnalysis" value="#{msg.report_policy_type_urlAnalysis}"/>
      <h:selectBooleanCheckbox id="spoofing" value="#{BBPolicyTypeFilter.theFilter.spoofing}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="spoofing" value="#{msg.report_policy_type_spoofing}"/>
      <h:selectBooleanCheckbox id="attachment" value="#{BBPolicyTypeFilter.theFilter.attachment}" disabled="#{BBPolicyTypeFilter.disable}"/>
      <h:outputLabel for="attachment" value="#{msg.report_policy_type_attachment}"/>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBPolicyTypeFilter.previousPolicyTypeFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBPolicyTypeFilter.nextPolicyTypeFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBPolicyTypeFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
