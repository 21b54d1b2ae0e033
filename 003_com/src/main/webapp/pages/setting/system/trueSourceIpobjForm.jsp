<%-- True Source IP (BBTrueSourceIp): the direct relays in front of the appliance and, for each, the
     network edges (IP addresses or IP groups, each at its hop in the Received headers, or named by a
     header of its own) through which the appliance finds a message's true source IP address. The
     relays are listed, ordered and deleted here; one is added or edited below the list, and OK sends
     it to the appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="trueSourceIpPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_trueSourceIpPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="trueSourceIpForm">
    <h1><h:outputText value="#{msg.page_trueSourceIpPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="relays" value="#{BBTrueSourceIp.trueSourceDirectRelayList}" var="r" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{r.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.true_source_ip_direct_relay}"/></f:facet>
        <h:commandLink id="edit" action="#{BBTrueSourceIp.editTrueSourceIPObject}"
                       value="#{r.directRelayDto.relayType == 'ip' ? r.directRelayDto.relayContent : r.directRelayDto.relayGroupName}">
          <f:param name="trueSourceIpForm:editTrueSourceIpUid" value="#{r.uid}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.true_source_ip_network_edges}"/></f:facet>
        <h:dataTable id="edges" value="#{r.trueSourceIpDtoList}" var="e">
          <h:column>
            <h:outputText id="edge" value="#{e.relayType == 'ip' ? e.relayContent : e.relayGroupName} (#{e.hopNumber})"/>
          </h:column>
        </h:dataTable>
      </h:column>
      <h:column>
        <h:commandLink id="up" value="#{msg.common_move_rows_up}" action="#{BBTrueSourceIp.moveUpDirectRelay}" rendered="#{not r.firstElement}">
          <f:setPropertyActionListener target="#{BBTrueSourceIp.selectedId}" value="#{r.id}"/>
        </h:commandLink>
        <h:outputText value=" "/>
        <h:commandLink id="down" value="#{msg.common_move_rows_down}" action="#{BBTrueSourceIp.moveDownDirectRelay}" rendered="#{not r.lastElement}">
          <f:setPropertyActionListener target="#{BBTrueSourceIp.selectedId}" value="#{r.id}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.common_add}" action="#{BBTrueSourceIp.addTrueSourceIPObject}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.common_remove}" actionListener="#{BBTrueSourceIp.deleteTrueSourceIPObject}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="relayForm" layout="block" rendered="#{not empty BBTrueSourceIp.action}">
      <h2><h:outputText value="#{msg.true_source_ip_relay}"/></h2>
      <h:dataTable id="edgeRows" value="#{BBTrueSourceIp.currentItem.trueSourceIpDtoList}" var="e" styleClass="list" headerClass="listHeader">
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.true_source_ip_type}"/></f:facet>
          <h:selectOneMenu id="relayType" value="#{e.relayType}" disabled="#{e.readOnly}">
            <f:selectItem itemValue="ip" itemLabel="#{msg.true_source_ip_type_ip}"/>
            <f:selectItem itemValue="ip group" itemLabel="#{msg.true_source_ip_type_group}"/>
          </h:selectOneMenu>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.true_source_ip_address}"/></f:facet>
          <h:inputText id="relayContent" value="#{e.relayContent}" size="20" disabled="#{e.readOnly}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.true_source_ip_group}"/></f:facet>
          <h:selectOneMenu id="relayGroupName" value="#{e.relayGroupName}" disabled="#{e.readOnly}">
            <f:selectItems value="#{BBTrueSourceIp.ipGroupSelectItemList}"/>
          </h:selectOneMenu>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.true_source_ip_hop}"/></f:facet>
          <h:inputText id="hopNumber" value="#{e.hopNumber}" size="3" disabled="#{e.readOnly}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.true_source_ip_header}"/></f:facet>
          <h:selectBooleanCheckbox id="checkHeader" value="#{e.checkHeader}" disabled="#{e.readOnly}"/>
          <h:inputText id="header" value="#{e.customizedHeaderText}" size="20" disabled="#{e.readOnly}"/>
        </h:column>
        <h:column>
          <h:outputText value="*" styleClass="error" rendered="#{e.hasErr}"/>
          <h:commandLink id="deleteEdge" value="#{msg.common_remove}" action="#{BBTrueSourceIp.deleteNetworkEdge}" rendered="#{not e.lastElement}">
            <f:setPropertyActionListener target="#{BBTrueSourceIp.currentItem.selectedId}" value="#{e.id}"/>
          </h:commandLink>
        </h:column>
      </h:dataTable>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="addEdge" value="#{msg.true_source_ip_add_edge}" actionListener="#{BBTrueSourceIp.addNetworkEdge}" styleClass="button"/>
        <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBTrueSourceIp.saveTrueSourceIpDTO}" styleClass="button"/>
        <h:commandButton id="close" value="#{msg.toolbar_button_cancel}" action="#{BBTrueSourceIp.listPage}" immediate="true" styleClass="button">
          <f:setPropertyActionListener target="#{BBTrueSourceIp.action}" value=""/>
        </h:commandButton>
      </h:panelGroup>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
