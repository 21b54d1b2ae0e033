<%-- The policy lists: inbound, outbound and internal policies, each with its default policy last.
     A policy is added, opened, deleted or moved from here (BBPolicies). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="policiesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_policiesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="policies">
    <h1><h:outputText value="#{msg.page_policiesPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.label_policy_list_inbound}"/></h2>
    <h:dataTable id="inbound" value="#{BBPolicies.inboundPolicies}" var="p" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{p.isSelected}" rendered="#{not p.dm.global}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_order}"/></f:facet>
        <h:outputText id="index" value="#{p.dm.index}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBPolicies.editPolicy}" value="#{p.dm.name}">
          <f:param name="policyUid" value="#{p.dm.uid}"/>
          <f:setPropertyActionListener target="#{BBPolicies.addType}" value="inboundPolicy"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{p.dm.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_status}"/></f:facet>
        <h:outputText id="status" value="#{p.dm.status}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addInbound" value="#{msg.policies_add}" action="#{BBPolicies.addPolicy}" styleClass="button">
        <f:setPropertyActionListener target="#{BBPolicies.addType}" value="inboundPolicy"/>
      </h:commandButton>
      <h:commandButton id="deleteInbound" value="#{msg.policies_delete}" action="#{BBPolicies.deleteInboundPolicies}" styleClass="button"/>
      <h:commandButton id="upInbound" value="#{msg.common_move_rows_up}" action="#{BBPolicies.moveUpInboundPolicies}" styleClass="button"/>
      <h:commandButton id="downInbound" value="#{msg.common_move_rows_down}" action="#{BBPolicies.moveDownInboundPolicies}" styleClass="button"/>
    </h:panelGroup>

    <h2><h:outputText value="#{msg.label_policy_list_outbound}"/></h2>
    <h:dataTable id="outbound" value="#{BBPolicies.outboundPolicies}" var="p" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{p.isSelected}" rendered="#{not p.dm.global}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_order}"/></f:facet>
        <h:outputText id="index" value="#{p.dm.index}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBPolicies.editPolicy}" value="#{p.dm.name}">
          <f:param name="policyUid" value="#{p.dm.uid}"/>
          <f:setPropertyActionListener target="#{BBPolicies.addType}" value="outboundPolicy"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{p.dm.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_status}"/></f:facet>
        <h:outputText id="status" value="#{p.dm.status}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addOutbound" value="#{msg.policies_add}" action="#{BBPolicies.addPolicy}" styleClass="button">
        <f:setPropertyActionListener target="#{BBPolicies.addType}" value="outboundPolicy"/>
      </h:commandButton>
      <h:commandButton id="deleteOutbound" value="#{msg.policies_delete}" action="#{BBPolicies.deleteOutboundPolicies}" styleClass="button"/>
      <h:commandButton id="upOutbound" value="#{msg.common_move_rows_up}" action="#{BBPolicies.moveUpOutboundPolicies}" styleClass="button"/>
      <h:commandButton id="downOutbound" value="#{msg.common_move_rows_down}" action="#{BBPolicies.moveDownOutboundPolicies}" styleClass="button"/>
    </h:panelGroup>

    <h2><h:outputText value="#{msg.policies_internal}"/></h2>
    <h:dataTable id="internal" value="#{BBPolicies.internalPolicies}" var="p" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{p.isSelected}" rendered="#{not p.dm.global}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_order}"/></f:facet>
        <h:outputText id="index" value="#{p.dm.index}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBPolicies.editPolicy}" value="#{p.dm.name}">
          <f:param name="policyUid" value="#{p.dm.uid}"/>
          <f:setPropertyActionListener target="#{BBPolicies.addType}" value="internalPolicy"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{p.dm.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_status}"/></f:facet>
        <h:outputText id="status" value="#{p.dm.status}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addInternal" value="#{msg.policies_add}" action="#{BBPolicies.addPolicy}" styleClass="button">
        <f:setPropertyActionListener target="#{BBPolicies.addType}" value="internalPolicy"/>
      </h:commandButton>
      <h:commandButton id="deleteInternal" value="#{msg.policies_delete}" action="#{BBPolicies.deleteInternalPolicies}" styleClass="button"/>
      <h:commandButton id="upInternal" value="#{msg.common_move_rows_up}" action="#{BBPolicies.moveUpInternalPolicies}" styleClass="button"/>
      <h:commandButton id="downInternal" value="#{msg.common_move_rows_down}" action="#{BBPolicies.moveDownInternalPolicies}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
