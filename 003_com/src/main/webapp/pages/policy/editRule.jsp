<%-- Adds or edits one rule of the policy being edited (BBEditRule): its name, status, order, filter
     and action, and the exceptions to the rule (edited on editRuleException.jsp). New Action marks
     the action field with the marker BBEditRule looks for on return, so that the new action is
     chosen. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="rulePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_rulePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="editRule">
    <h1><h:outputText value="#{msg.page_rulePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.policy_edit_rule_name}"/>
      <h:inputText id="name" value="#{BBEditRule.currentItem.name}" size="40" maxlength="50"
                   disabled="#{BBEditRule.currentItem.asDefault}"/>
      <h:outputLabel for="status" value="#{msg.policies_status}"/>
      <h:selectOneMenu id="status" value="#{BBEditRule.currentItem.status}">
        <f:selectItem itemValue="enable" itemLabel="#{msg.policies_enabled}"/>
        <f:selectItem itemValue="disable" itemLabel="#{msg.policies_disabled}"/>
      </h:selectOneMenu>
      <h:outputLabel for="order" value="#{msg.policies_order}" rendered="#{not BBEditRule.currentItem.asDefault}"/>
      <h:selectOneMenu id="order" value="#{BBEditRule.currentItem.index}" rendered="#{not BBEditRule.currentItem.asDefault}">
        <f:selectItems value="#{BBEditRule.ruleIndexes}"/>
      </h:selectOneMenu>
      <h:outputLabel for="filter" value="#{msg.policy_edit_filter}"/>
      <h:selectOneMenu id="filter" value="#{BBEditRule.currentItem.filterObject}">
        <f:selectItem itemValue="" itemLabel=""/>
        <f:selectItems value="#{BBEditRule.filters}"/>
      </h:selectOneMenu>
      <h:outputLabel for="action" value="#{msg.policy_edit_action}" rendered="#{BBEditRule.currentItem.type != 'disclaimer'}"/>
      <h:panelGroup rendered="#{BBEditRule.currentItem.type != 'disclaimer'}">
        <h:selectOneMenu id="action" value="#{BBEditRule.currentItem.actionObject}">
          <f:selectItems value="#{BBPolicies.actionObjects}"/>
        </h:selectOneMenu>
        <h:commandButton id="newAction" value="#{msg.rule_edit_new_action}" action="#{BBAction.gotoAddAction}" styleClass="button">
          <f:setPropertyActionListener target="#{BBEditRule.currentItem.actionObject}" value="!@#$%^&*()_+Add action"/>
        </h:commandButton>
      </h:panelGroup>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.policy_edit_exceptions}"/></h2>
    <h:dataTable id="exceptions" value="#{BBEditRule.currentItem.exceptions}" var="e" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{e.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policy_edit_sender}"/></f:facet>
        <h:commandLink id="edit" action="#{BBEditRuleException.editPage}" value="#{e.senderString}">
          <f:param name="exceptionId" value="#{e.exceptionId}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policy_edit_recipient}"/></f:facet>
        <h:outputText id="recipients" value="#{e.recipientString}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.rule_edit_ip_groups}"/></f:facet>
        <h:outputText id="ipGroups" value="#{e.ipGroupsString}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addException" value="#{msg.rule_edit_add_exception}" action="#{BBEditRuleException.addPage}" styleClass="button"/>
      <h:commandButton id="deleteExceptions" value="#{msg.policies_delete}" action="#{BBEditRule.deleteException}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBEditRule.save}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBEditRule.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
