<%-- Enforced TLS (BBEnforceTLSs): the incoming and the outgoing connections on which the appliance
     requires TLS, each by IP group, domain group or any, in order. An entry is added or opened on
     editEnforceTLSIncoming.jsp (for both directions); selected entries are moved or deleted here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="enforcedTlsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_enforcedTlsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="enforceTLS">
    <h1><h:outputText value="#{msg.page_enforcedTlsPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.enforce_tls_incoming}"/> (<h:outputText id="incomingSize" value="#{BBEnforceTLSs.incomingSize}"/>)</h2>
    <h:dataTable id="incoming" value="#{BBEnforceTLSs.allIncomingTLSs}" var="t" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{t.isSelected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_order}"/></f:facet>
        <h:outputText id="index" value="#{t.dm.index}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_name}"/></f:facet>
        <h:commandLink id="edit" value="#{t.dm.name}" action="#{BBEnforceTLSIncoming.addOrEditEnforceTLS}">
          <f:param name="enforceTLSId" value="#{t.dm.uid}"/>
          <f:param name="direction" value="incoming"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_type}"/></f:facet>
        <h:outputText id="type" value="#{t.dm.displayedTlsType}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_group}"/></f:facet>
        <h:outputText id="group" value="#{t.dm.groupName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_strength}"/></f:facet>
        <h:outputText id="strength" value="#{t.dm.encryptionStrength}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandLink id="addIncoming" value="#{msg.common_add}" action="#{BBEnforceTLSIncoming.addTLSIncoming}" styleClass="button">
        <f:param name="direction" value="incoming"/>
      </h:commandLink>
      <h:commandButton id="deleteIncoming" value="#{msg.common_remove}" action="#{BBEnforceTLSs.deleteEnforceTLSIncoming}" styleClass="button"/>
      <h:commandButton id="upIncoming" value="#{msg.common_move_rows_up}" action="#{BBEnforceTLSs.moveUpEnforceTLSIncoming}" styleClass="button"/>
      <h:commandButton id="downIncoming" value="#{msg.common_move_rows_down}" action="#{BBEnforceTLSs.moveDownEnforceTLSIncoming}" styleClass="button"/>
    </h:panelGroup>

    <h2><h:outputText value="#{msg.enforce_tls_outgoing}"/> (<h:outputText id="outgoingSize" value="#{BBEnforceTLSs.outgoingSize}"/>)</h2>
    <h:dataTable id="outgoing" value="#{BBEnforceTLSs.allOutgoingTLSs}" var="t" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{t.isSelected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_order}"/></f:facet>
        <h:outputText id="index" value="#{t.dm.index}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_name}"/></f:facet>
        <h:commandLink id="edit" value="#{t.dm.name}" action="#{BBEnforceTLSOutgoing.addOrEditEnforceTLS}">
          <f:param name="enforceTLSId" value="#{t.dm.uid}"/>
          <f:param name="direction" value="outgoing"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_type}"/></f:facet>
        <h:outputText id="type" value="#{t.dm.displayedTlsType}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_group}"/></f:facet>
        <h:outputText id="group" value="#{t.dm.groupName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.enforce_tls_strength}"/></f:facet>
        <h:outputText id="strength" value="#{t.dm.encryptionStrength}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandLink id="addOutgoing" value="#{msg.common_add}" action="#{BBEnforceTLSOutgoing.addTLSOutgoing}" styleClass="button">
        <f:param name="direction" value="outgoing"/>
      </h:commandLink>
      <h:commandButton id="deleteOutgoing" value="#{msg.common_remove}" action="#{BBEnforceTLSs.deleteEnforceTLSOutgoing}" styleClass="button"/>
      <h:commandButton id="upOutgoing" value="#{msg.common_move_rows_up}" action="#{BBEnforceTLSs.moveUpOutgoingTLSs}" styleClass="button"/>
      <h:commandButton id="downOutgoing" value="#{msg.common_move_rows_down}" action="#{BBEnforceTLSs.moveDownOutgoingTLSs}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
