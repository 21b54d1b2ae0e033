<%-- Relay Control (BBRelayControl): who may relay internal and outbound mail through the appliance
     (any sender or the trusted IP addresses, and the hosted mail services' IP groups), and the SPF
     check of incoming senders: which SPF results are rejected and the domain group whose senders
     bypass the check. Nothing is sent to the appliance before OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="relayControlPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_relayControlPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="relayControl">
    <h1><h:outputText value="#{msg.page_relayControlPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.relay_control_internal}"/></h2>
    <h:selectOneRadio id="internalSender" value="#{BBRelayControl.currentItem.relayForInternalSender}" layout="pageDirection">
      <f:selectItem itemValue="0" itemLabel="#{msg.relay_control_allow_all}"/>
      <f:selectItem itemValue="1" itemLabel="#{msg.relay_control_trusted_only}"/>
    </h:selectOneRadio>

    <h2><h:outputText value="#{msg.relay_control_outbound}"/></h2>
    <h:selectOneRadio id="outbound" value="#{BBRelayControl.currentItem.relayForOutboundMessage}" layout="pageDirection">
      <f:selectItem itemValue="0" itemLabel="#{msg.relay_control_allow_all}"/>
      <f:selectItem itemValue="1" itemLabel="#{msg.relay_control_trusted_only}"/>
    </h:selectOneRadio>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="trust365" value="#{msg.relay_control_trust_365}"/>
      <h:selectBooleanCheckbox id="trust365" value="#{BBRelayControl.currentItem.outboundTrust365}"/>
      <h:outputLabel for="trustGmail" value="#{msg.relay_control_trust_gmail}"/>
      <h:selectBooleanCheckbox id="trustGmail" value="#{BBRelayControl.currentItem.outboundTrustGmail}"/>
      <h:outputLabel for="trustIpObject" value="#{msg.relay_control_trusted_ip_group}"/>
      <h:selectOneMenu id="trustIpObject" value="#{BBRelayControl.currentItem.trustIpObjectName}"
                       valueChangeListener="#{BBRelayControl.changeIpObjectListener}" onchange="this.form.submit();">
        <f:selectItems value="#{BBRelayControl.ipObjectList}"/>
      </h:selectOneMenu>
      <h:outputText value=""/>
      <h:inputTextarea id="displayIpObject" value="#{BBRelayControl.displayIpObject}" readonly="true" rows="4" cols="40"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.relay_control_spf}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="checkSpf" value="#{msg.relay_control_spf_check}"/>
      <h:selectBooleanCheckbox id="checkSpf" value="#{BBRelayControl.currentItem.needCheckSPF}"/>
      <h:outputLabel for="rejectFail" value="#{msg.relay_control_spf_fail}"/>
      <h:selectBooleanCheckbox id="rejectFail" value="#{BBRelayControl.currentItem.rejectFailSPF}"/>
      <h:outputLabel for="rejectSoftFail" value="#{msg.relay_control_spf_softfail}"/>
      <h:selectBooleanCheckbox id="rejectSoftFail" value="#{BBRelayControl.currentItem.rejectSoftFailSPF}"/>
      <h:outputLabel for="rejectNeutral" value="#{msg.relay_control_spf_neutral}"/>
      <h:selectBooleanCheckbox id="rejectNeutral" value="#{BBRelayControl.currentItem.rejectNeutralSPF}"/>
      <h:outputLabel for="rejectTempError" value="#{msg.relay_control_spf_temperror}"/>
      <h:selectBooleanCheckbox id="rejectTempError" value="#{BBRelayControl.currentItem.rejectTempErrorSPF}"/>
      <h:outputLabel for="rejectPermError" value="#{msg.relay_control_spf_permerror}"/>
      <h:selectBooleanCheckbox id="rejectPermError" value="#{BBRelayControl.currentItem.rejectPermErrorSPF}"/>
      <h:outputLabel for="rejectNone" value="#{msg.relay_control_spf_none}"/>
      <h:selectBooleanCheckbox id="rejectNone" value="#{BBRelayControl.currentItem.rejectNoneSPF}"/>
      <h:outputLabel for="bypassSpf" value="#{msg.relay_control_spf_bypass}"/>
      <h:selectBooleanCheckbox id="bypassSpf" value="#{BBRelayControl.currentItem.bypassSPF}"/>
      <h:outputLabel for="domainObject" value="#{msg.relay_control_domain_group}"/>
      <h:selectOneMenu id="domainObject" value="#{BBRelayControl.currentItem.domainObjectName}"
                       valueChangeListener="#{BBRelayControl.changeDomainObjectListener}" onchange="this.form.submit();">
        <f:selectItems value="#{BBRelayControl.domainObjectList}"/>
      </h:selectOneMenu>
      <h:outputText value=""/>
      <h:inputTextarea id="displayDomainObject" value="#{BBRelayControl.displayDomainObject}" readonly="true" rows="4" cols="40"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBRelayControl.save}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBRelayControl.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
