<%-- The message queue list (BBQueue): the appliance's queues with their size and retention; the
     default queues and those an action uses cannot be deleted. A queue is added or opened here,
     and where it is used shown. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="queueManagerPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_queueManagerPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="list">
    <h1><h:outputText value="#{msg.page_queueManagerPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:dataTable id="queueList" value="#{BBQueue.page}" var="item" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{item.selected}" rendered="#{not item.defaulted and not item.used}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" value="#{item.name}" actionListener="#{BBQueue.copyQueueDTO}" action="#{BBQueue.editPage}">
          <f:attribute name="queueId" value="#{item.id}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{item.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.queues_keep_days}"/></f:facet>
        <h:outputText id="days" value="#{item.maxKeepDays}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.queues_size}"/></f:facet>
        <h:outputText id="size" value="#{item.usedSizeMB}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filters_in_use}"/></f:facet>
        <h:commandLink id="inUse" value="#{msg.filters_yes}" action="#{BBQueue.showInUsed}" rendered="#{item.used}">
          <f:param name="InUsedUid" value="#{item.id}"/>
        </h:commandLink>
        <h:outputText id="notUsed" value="#{msg.filters_no}" rendered="#{not item.used}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.policies_add}" action="#{BBQueue.formPage}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.policies_delete}" actionListener="#{BBQueue.deleteSelected}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="references" layout="block" rendered="#{not empty param['InUsedUid']}">
      <h2><h:outputText value="#{msg.actions_used_by}"/> <h:outputText value="#{BBQueue.currentItem.name}"/></h2>
      <h:dataTable id="usedBy" value="#{BBQueue.currentItem.references}" var="ref" styleClass="list">
        <h:column><h:outputText value="#{ref.usedItemNames}" escape="false"/></h:column>
      </h:dataTable>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
