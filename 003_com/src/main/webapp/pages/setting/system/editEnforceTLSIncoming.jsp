<%-- Adds or edits an enforced TLS entry, incoming (BBEnforceTLSIncoming) or outgoing
     (BBEnforceTLSOutgoing) as the list page chose (request parameter direction): its name, order,
     whom it covers (an IP group, a domain group or any) and the TLS it requires. OK sends it to the
     appliance and goes back to the list. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="editEnforceTLSPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editEnforceTLSPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="editEnforceTLS">
    <input type="hidden" name="direction" value="<%= "outgoing".equals(request.getParameter("direction")) ? "outgoing" : "incoming" %>"/>
    <h1><h:outputText value="#{msg.page_editEnforceTLSPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <f:subview id="incoming" rendered="#{param.direction != 'outgoing'}">
      <h2><h:outputText value="#{msg.enforce_tls_incoming}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="name" value="#{msg.enforce_tls_name}"/>
        <h:inputText id="name" value="#{BBEnforceTLSIncoming.currentItem.name}" size="40"/>
        <h:outputLabel for="index" value="#{msg.enforce_tls_order}"/>
        <h:selectOneMenu id="index" value="#{BBEnforceTLSIncoming.currentItem.index}">
          <f:selectItems value="#{BBEnforceTLSIncoming.incomingTLSIndexes}"/>
        </h:selectOneMenu>
        <h:outputLabel for="tlsType" value="#{msg.enforce_tls_type}"/>
        <h:selectOneRadio id="tlsType" value="#{BBEnforceTLSIncoming.currentItem.tlsType}" layout="pageDirection">
          <f:selectItem itemValue="ip group" itemLabel="#{msg.enforce_tls_type_ip}"/>
          <f:selectItem itemValue="domain group" itemLabel="#{msg.enforce_tls_type_domain}"/>
          <f:selectItem itemValue="any" itemLabel="#{msg.enforce_tls_type_any}"/>
        </h:selectOneRadio>
        <h:outputLabel for="ipGroup" value="#{msg.enforce_tls_ip_group}"/>
        <h:selectOneMenu id="ipGroup" value="#{BBEnforceTLSIncoming.currentItem.ipGroupName}">
          <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
          <f:selectItems value="#{BBEnforceTLSIncoming.iPObjectList}"/>
        </h:selectOneMenu>
        <h:outputLabel for="domainGroup" value="#{msg.enforce_tls_domain_group}"/>
        <h:selectOneMenu id="domainGroup" value="#{BBEnforceTLSIncoming.currentItem.domainGroupName}">
          <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
          <f:selectItems value="#{BBEnforceTLSIncoming.domainObjectList}"/>
        </h:selectOneMenu>
        <h:outputLabel for="strength" value="#{msg.enforce_tls_strength}"/>
        <h:selectOneMenu id="strength" value="#{BBEnforceTLSIncoming.currentItem.encryptionStrength}">
          <f:selectItem itemValue="medium" itemLabel="#{msg.connection_control_level_medium}"/>
          <f:selectItem itemValue="high" itemLabel="#{msg.connection_control_strength_high}"/>
        </h:selectOneMenu>
      </h:panelGrid>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBEnforceTLSIncoming.save}" styleClass="button"/>
        <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBEnforceTLSIncoming.cancel}" immediate="true" styleClass="button"/>
      </h:panelGroup>
    </f:subview>

    <f:subview id="outgoing" rendered="#{param.direction == 'outgoing'}">
      <h2><h:outputText value="#{msg.enforce_tls_outgoing}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="name" value="#{msg.enforce_tls_name}"/>
        <h:inputText id="name" value="#{BBEnforceTLSOutgoing.currentItem.name}" size="40"/>
        <h:outputLabel for="index" value="#{msg.enforce_tls_order}"/>
        <h:selectOneMenu id="index" value="#{BBEnforceTLSOutgoing.currentItem.index}">
          <f:selectItems value="#{BBEnforceTLSOutgoing.outgoingTLSIndexes}"/>
        </h:selectOneMenu>
        <h:outputLabel for="tlsType" value="#{msg.enforce_tls_type}"/>
        <h:selectOneRadio id="tlsType" value="#{BBEnforceTLSOutgoing.currentItem.tlsType}" layout="pageDirection">
          <f:selectItem itemValue="ip group" itemLabel="#{msg.enforce_tls_type_ip}"/>
          <f:selectItem itemValue="domain group" itemLabel="#{msg.enforce_tls_type_domain}"/>
          <f:selectItem itemValue="any" itemLabel="#{msg.enforce_tls_type_any}"/>
        </h:selectOneRadio>
        <h:outputLabel for="ipGroup" value="#{msg.enforce_tls_ip_group}"/>
        <h:selectOneMenu id="ipGroup" value="#{BBEnforceTLSOutgoing.currentItem.ipGroupName}">
          <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
          <f:selectItems value="#{BBEnforceTLSOutgoing.iPObjectList}"/>
        </h:selectOneMenu>
        <h:outputLabel for="domainGroup" value="#{msg.enforce_tls_domain_group}"/>
        <h:selectOneMenu id="domainGroup" value="#{BBEnforceTLSOutgoing.currentItem.domainGroupName}">
          <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
          <f:selectItems value="#{BBEnforceTLSOutgoing.domainObjectList}"/>
        </h:selectOneMenu>
        <h:outputLabel for="securityLevel" value="#{msg.enforce_tls_security_level}"/>
        <h:selectOneMenu id="securityLevel" value="#{BBEnforceTLSOutgoing.currentItem.securityLevel}">
          <f:selectItem itemValue="encrypt" itemLabel="#{msg.enforce_tls_level_encrypt}"/>
          <f:selectItem itemValue="encrypt_cn" itemLabel="#{msg.enforce_tls_level_encrypt_cn}"/>
          <f:selectItem itemValue="verify" itemLabel="#{msg.enforce_tls_level_verify}"/>
          <f:selectItem itemValue="verify_cn" itemLabel="#{msg.enforce_tls_level_verify_cn}"/>
        </h:selectOneMenu>
        <h:outputLabel for="strength" value="#{msg.enforce_tls_strength}"/>
        <h:selectOneMenu id="strength" value="#{BBEnforceTLSOutgoing.currentItem.encryptionStrength}">
          <f:selectItem itemValue="medium" itemLabel="#{msg.connection_control_level_medium}"/>
          <f:selectItem itemValue="high" itemLabel="#{msg.connection_control_strength_high}"/>
        </h:selectOneMenu>
      </h:panelGrid>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBEnforceTLSOutgoing.save}" styleClass="button"/>
        <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBEnforceTLSOutgoing.cancel}" immediate="true" styleClass="button"/>
      </h:panelGroup>
    </f:subview>
  </h:form>
</body>
</html>
</f:view>
