<%-- Adds or edits a policy (BBEditPolicy): its name, description, status and order, the senders and
     recipients it applies to (routes, edited on editRoute.jsp) and its rules (editRule.jsp).
     Nothing is sent to the appliance before OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="editPolicyPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{BBEditPolicy.title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="editPolicy">
    <h1><h:outputText value="#{BBEditPolicy.title}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.policies_name}"/>
      <h:inputText id="name" value="#{BBEditPolicy.currentItem.name}" size="40" maxlength="50"
                   disabled="#{BBEditPolicy.currentItem.global or BBEditPolicy.isReadOnly}"/>
      <h:outputLabel for="description" value="#{msg.policies_description}"/>
      <h:inputText id="description" value="#{BBEditPolicy.currentItem.description}" size="60" maxlength="255"
                   disabled="#{BBEditPolicy.isReadOnly}"/>
      <h:outputLabel for="status" value="#{msg.policies_status}"/>
      <h:selectOneMenu id="status" value="#{BBEditPolicy.currentItem.status}" disabled="#{BBEditPolicy.isReadOnly}">
        <f:selectItem itemValue="enable" itemLabel="#{msg.policies_enabled}"/>
        <f:selectItem itemValue="disable" itemLabel="#{msg.policies_disabled}"/>
      </h:selectOneMenu>
      <h:outputLabel for="order" value="#{msg.policies_order}" rendered="#{not BBEditPolicy.currentItem.global}"/>
      <h:selectOneMenu id="order" value="#{BBEditPolicy.currentItem.index}" rendered="#{not BBEditPolicy.currentItem.global}"
                       disabled="#{BBEditPolicy.isReadOnly}">
        <f:selectItems value="#{BBEditPolicy.policyIndexes}"/>
      </h:selectOneMenu>
    </h:panelGrid>

    <h:panelGroup rendered="#{empty BBEditPolicy.currentItem.mode}">
      <h2><h:outputText value="#{msg.policy_edit_routes}"/></h2>
      <h:dataTable id="routes" value="#{BBEditPolicy.currentItem.routes}" var="r" styleClass="list" headerClass="listHeader">
        <h:column>
          <h:selectBooleanCheckbox id="selected" value="#{r.selected}" disabled="#{BBEditPolicy.isReadOnly}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policies_order}"/></f:facet>
          <h:outputText id="index" value="#{r.index}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policy_edit_sender}"/></f:facet>
          <h:commandLink id="edit" action="#{BBEditPolicy.editRoute}" value="#{r.displayFrom}" disabled="#{BBEditPolicy.isReadOnly}">
            <f:param name="routeId" value="#{r.uid}"/>
          </h:commandLink>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policy_edit_recipient}"/></f:facet>
          <h:outputText id="to" value="#{r.displayTo}"/>
        </h:column>
      </h:dataTable>
      <h:panelGroup layout="block" styleClass="buttons" rendered="#{not BBEditPolicy.isReadOnly}">
        <h:commandButton id="addRoute" value="#{msg.policy_edit_add_route}" action="#{BBEditPolicy.addRoute}" styleClass="button"/>
        <h:commandButton id="deleteRoutes" value="#{msg.policies_delete}" action="#{BBEditPolicy.deleteRoutes}" styleClass="button"/>
      </h:panelGroup>

      <h2><h:outputText value="#{msg.policy_edit_rules}"/></h2>
      <h:dataTable id="rules" value="#{BBEditPolicy.currentItem.rules}" var="rule" styleClass="list" headerClass="listHeader">
        <h:column>
          <h:selectBooleanCheckbox id="selected" value="#{rule.selected}" rendered="#{not rule.asDefault}"
                                   disabled="#{BBEditPolicy.isReadOnly}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policies_order}"/></f:facet>
          <h:outputText id="index" value="#{rule.index}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policy_edit_rule_name}"/></f:facet>
          <h:commandLink id="edit" action="#{BBEditPolicy.editRule}" value="#{rule.name}" disabled="#{BBEditPolicy.isReadOnly}">
            <f:param name="ruleUid" value="#{rule.uid}"/>
          </h:commandLink>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policy_edit_filter}"/></f:facet>
          <h:outputText id="filter" value="#{rule.filterObject}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policy_edit_action}"/></f:facet>
          <h:outputText id="action" value="#{rule.actionObject}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policies_status}"/></f:facet>
          <h:outputText id="status" value="#{rule.status}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policy_edit_exceptions}"/></f:facet>
          <h:outputText id="exceptions" value="#{rule.exceptionCount}"/>
        </h:column>
      </h:dataTable>
      <h:panelGroup layout="block" styleClass="buttons" rendered="#{not BBEditPolicy.isReadOnly}">
        <h:commandButton id="addRule" value="#{msg.policy_edit_add_rule}" action="#{BBEditPolicy.addRule}" styleClass="button"/>
        <h:commandButton id="deleteRules" value="#{msg.policies_delete}" action="#{BBEditPolicy.deleteRules}" styleClass="button"/>
        <h:commandButton id="upRules" value="#{msg.common_move_rows_up}" action="#{BBEditPolicy.moveUpRules}" styleClass="button"/>
        <h:commandButton id="downRules" value="#{msg.common_move_rows_down}" action="#{BBEditPolicy.moveDownRules}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBEditPolicy.updateOrCreate}" styleClass="button"
                       rendered="#{not BBEditPolicy.isReadOnly}"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBEditPolicy.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
