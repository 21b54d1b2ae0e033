<%-- The action list (BBAction): the actions a policy rule can take, local ones and the data
     security ones. An action is added, opened or deleted here, and where it is used shown. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="actionObjectPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_actionObjectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="list">
    <h1><h:outputText value="#{msg.page_actionObjectPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="warning" value="#{BBAction.warningMessage}" styleClass="warning" escape="false"
                  rendered="#{not empty BBAction.warningMessage}"/>
    <h:dataTable id="actionList" value="#{BBAction.page}" var="item" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{item.selected}" rendered="#{not item.used}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" value="#{item.name}" actionListener="#{BBAction.copyActionDTO}" action="#{BBAction.gotoPage}">
          <f:attribute name="actionObjectId" value="#{item.id}"/>
          <f:attribute name="actionObjectType" value="#{item.actionType}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.actions_disposition}"/></f:facet>
        <h:outputText id="deliver" value="#{msg.actions_deliver}" rendered="#{item.enableDelete == 'deliever'}"/>
        <h:outputText id="drop" value="#{msg.actions_drop}" rendered="#{item.enableDelete == 'drop'}"/>
        <h:outputText id="continue" value="#{msg.actions_continue}" rendered="#{item.enableDelete == 'continue'}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.actions_quarantine}"/></f:facet>
        <h:outputText id="queue" value="#{item.quarantineTo}" rendered="#{item.enableQuarantine}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filters_in_use}"/></f:facet>
        <h:commandLink id="inUse" value="#{msg.filters_yes}" action="#{BBAction.showInUsed}" rendered="#{item.used}">
          <f:param name="InUsedUid" value="#{item.id}"/>
          <f:param name="ActionType" value="#{item.actionType}"/>
        </h:commandLink>
        <h:outputText id="notUsed" value="#{msg.filters_no}" rendered="#{not item.used}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.policies_add}" action="#{BBAction.formPage}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.policies_delete}" actionListener="#{BBAction.deleteSelected}" styleClass="button"/>
    </h:panelGroup>

    <%-- where the action chosen with "In use" is used --%>
    <h:panelGroup id="references" layout="block" rendered="#{not empty param['InUsedUid']}">
      <h2><h:outputText value="#{msg.actions_used_by}"/> <h:outputText value="#{BBAction.currentItem.name}"/></h2>
      <h:dataTable id="usedBy" value="#{BBAction.currentItem.references}" var="ref" styleClass="list">
        <h:column><h:outputText value="#{ref.usedItemNames}" escape="false"/></h:column>
      </h:dataTable>
      <h:dataTable id="usedByPlans" value="#{BBAction.dssActionPlans}" var="plan" styleClass="list">
        <h:column><h:outputText value="#{plan}"/></h:column>
      </h:dataTable>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
