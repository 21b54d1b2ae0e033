<%-- Connection Control (BBConnectionControl): the appliance's SMTP connection limits, the reputation,
     real-time block list, reverse DNS and greeting delay checks, the IP group exempt from them, and
     the TLS settings with their IP and domain lists (added one by one, from a file, or exported).
     Nothing is sent to the appliance before OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="connectionControlPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_connectionControlPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="connectionControl" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_connectionControlPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.connection_control_smtp}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="ipConnections" value="#{msg.connection_control_connections}"/>
      <h:inputText id="ipConnections" value="#{BBConnectionControl.currentItem.ipConnections}" size="6"/>
      <h:outputLabel for="timeout" value="#{msg.connection_control_timeout}"/>
      <h:inputText id="timeout" value="#{BBConnectionControl.currentItem.timeout}" size="6"/>
      <h:outputLabel for="smtpPort" value="#{msg.connection_control_smtp_port}"/>
      <h:inputText id="smtpPort" value="#{BBConnectionControl.currentItem.smtpPort}" size="6"/>
      <h:outputLabel for="vrfy" value="#{msg.connection_control_vrfy}"/>
      <h:selectBooleanCheckbox id="vrfy" value="#{BBConnectionControl.currentItem.enableVRFYCommand}"/>
      <h:outputLabel for="hybridAuth" value="#{msg.connection_control_hybrid_smtp_auth}"/>
      <h:selectBooleanCheckbox id="hybridAuth" value="#{BBConnectionControl.currentItem.enableHybridSMTPAuth}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.connection_control_reputation}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="reputation" value="#{msg.connection_control_reputation_enable}"/>
      <h:selectBooleanCheckbox id="reputation" value="#{BBConnectionControl.currentItem.enableReputationService}"/>
      <h:outputLabel for="reputationLevel" value="#{msg.connection_control_reputation_level}"/>
      <h:selectOneMenu id="reputationLevel" value="#{BBConnectionControl.currentItem.reputationLevel}">
        <f:selectItem itemValue="0" itemLabel="#{msg.connection_control_level_conservative}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.connection_control_level_medium}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.connection_control_level_aggressive}"/>
        <f:selectItem itemValue="3" itemLabel="#{msg.connection_control_level_custom}"/>
      </h:selectOneMenu>
      <h:outputLabel for="reputationCustom" value="#{msg.connection_control_reputation_custom}"/>
      <h:inputText id="reputationCustom" value="#{BBConnectionControl.currentItem.reputationCustomValue}" size="6"/>
      <h:outputLabel for="logReputation" value="#{msg.connection_control_monitor_only}"/>
      <h:selectBooleanCheckbox id="logReputation" value="#{BBConnectionControl.currentItem.enableLogRep}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.connection_control_rbl}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="rbl" value="#{msg.connection_control_rbl_enable}"/>
      <h:selectBooleanCheckbox id="rbl" value="#{BBConnectionControl.currentItem.enableCustomRBL}"/>
      <h:outputLabel for="rblAddress" value="#{msg.connection_control_rbl_address}"/>
      <h:inputText id="rblAddress" value="#{BBConnectionControl.currentItem.rblAddress}" size="50"/>
      <h:outputLabel for="spamHaus" value="#{msg.connection_control_spamhaus}"/>
      <h:inputText id="spamHaus" value="#{BBConnectionControl.currentItem.spamHaus}" size="50"/>
      <h:outputLabel for="logRbl" value="#{msg.connection_control_monitor_only}"/>
      <h:selectBooleanCheckbox id="logRbl" value="#{BBConnectionControl.currentItem.enableLogRbl}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.connection_control_reverse_dns}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="dns" value="#{msg.connection_control_reverse_dns_enable}"/>
      <h:selectBooleanCheckbox id="dns" value="#{BBConnectionControl.currentItem.enableDns}"/>
      <h:outputLabel for="ptrNotThere" value="#{msg.connection_control_ptr_not_there}"/>
      <h:selectBooleanCheckbox id="ptrNotThere" value="#{BBConnectionControl.currentItem.disconnectReverseDNSPTRNotThere}"/>
      <h:outputLabel for="ptrNotMatch" value="#{msg.connection_control_ptr_not_match}"/>
      <h:selectBooleanCheckbox id="ptrNotMatch" value="#{BBConnectionControl.currentItem.disconnectReverseDNSPTRNotMatch}"/>
      <h:outputLabel for="dnsFailure" value="#{msg.connection_control_dns_failure}"/>
      <h:selectBooleanCheckbox id="dnsFailure" value="#{BBConnectionControl.currentItem.disconnectReverseDNSFailureDNSQuery}"/>
      <h:outputLabel for="ptrNotMatchEhlo" value="#{msg.connection_control_ptr_not_match_ehlo}"/>
      <h:selectBooleanCheckbox id="ptrNotMatchEhlo" value="#{BBConnectionControl.currentItem.disconnectReverseDNSPTRNotMatchEHLO}"/>
      <h:outputLabel for="logDns" value="#{msg.connection_control_monitor_only}"/>
      <h:selectBooleanCheckbox id="logDns" value="#{BBConnectionControl.currentItem.enableLogDns}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.connection_control_greeting_delay}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="delay" value="#{msg.connection_control_greeting_delay_enable}"/>
      <h:selectBooleanCheckbox id="delay" value="#{BBConnectionControl.currentItem.enableSMTPDelay}"/>
      <h:outputLabel for="delayTimeout" value="#{msg.connection_control_greeting_delay_time}"/>
      <h:inputText id="delayTimeout" value="#{BBConnectionControl.currentItem.delayTimeout}" size="6"/>
      <h:outputLabel for="logDelay" value="#{msg.connection_control_monitor_only}"/>
      <h:selectBooleanCheckbox id="logDelay" value="#{BBConnectionControl.currentItem.enableLogDel}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.connection_control_exceptions}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="ipObject" value="#{msg.connection_control_ip_group}"/>
      <h:selectOneMenu id="ipObject" value="#{BBConnectionControl.currentItem.ipObjectName}"
                       valueChangeListener="#{BBConnectionControl.changeListener}" onchange="this.form.submit();">
        <f:selectItems value="#{BBConnectionControl.ipObjectDTOList}"/>
      </h:selectOneMenu>
      <h:outputText value=""/>
      <h:inputTextarea id="displayIps" value="#{BBConnectionControl.displayIps}" readonly="true" rows="5" cols="40"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.connection_control_tls}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="tlsConnection" value="#{msg.connection_control_tls_enable}"/>
      <h:selectBooleanCheckbox id="tlsConnection" value="#{BBConnectionControl.currentItem.tlsConnection}"/>
      <h:outputLabel for="tlsDirection" value="#{msg.connection_control_tls_direction}"/>
      <h:selectOneMenu id="tlsDirection" value="#{BBConnectionControl.currentItem.tlsDirection}">
        <f:selectItem itemValue="0" itemLabel="#{msg.connection_control_tls_incoming}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.connection_control_tls_outgoing}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.connection_control_tls_both}"/>
      </h:selectOneMenu>
      <h:outputLabel for="securityLevel" value="#{msg.connection_control_security_level}"/>
      <h:inputText id="securityLevel" value="#{BBConnectionControl.currentItem.securityLevel}" size="4"/>
      <h:outputLabel for="encryptionStrength" value="#{msg.connection_control_encryption_strength}"/>
      <h:selectOneMenu id="encryptionStrength" value="#{BBConnectionControl.currentItem.encryptionStrength}">
        <f:selectItem itemValue="0" itemLabel="#{msg.connection_control_level_medium}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.connection_control_strength_high}"/>
      </h:selectOneMenu>
    </h:panelGrid>

    <h3><h:outputText value="#{msg.connection_control_tls_ip_list}"/> (<h:outputText id="tlsIpNum" value="#{BBConnectionControl.tlsIpNum}"/>)</h3>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h:inputText id="enterTlsIp" value="#{BBConnectionControl.enterTlsIp}" size="24"/>
        <h:commandButton id="addTlsIp" value="#{msg.common_add}" action="#{BBConnectionControl.addTlsIp}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup>
        <h:selectManyListbox id="tlsIpList" value="#{BBConnectionControl.removeTlsIpList}" size="6" style="min-width:220px">
          <f:selectItems value="#{BBConnectionControl.tlsIpList}"/>
        </h:selectManyListbox>
        <h:commandButton id="removeTlsIp" value="#{msg.common_remove}" action="#{BBConnectionControl.removeTlsIpList}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup>
        <t:inputFileUpload id="ipUploadFile" value="#{BBConnectionControl.ipUploadFile}" storage="file"/>
        <h:commandButton id="uploadTlsIp" value="#{msg.connection_control_import}" action="#{BBConnectionControl.tlsIpUpload}" styleClass="button"/>
      </h:panelGroup>
      <h:commandButton id="exportTlsIp" value="#{msg.connection_control_export}" action="#{BBConnectionControl.exportTlsIpList}" styleClass="button"/>
    </h:panelGrid>

    <h3><h:outputText value="#{msg.connection_control_tls_domain_list}"/> (<h:outputText id="tlsDomainNum" value="#{BBConnectionControl.tlsDomainNum}"/>)</h3>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h:inputText id="enterTlsDomain" value="#{BBConnectionControl.enterTlsDomain}" size="24"/>
        <h:commandButton id="addTlsDomain" value="#{msg.common_add}" action="#{BBConnectionControl.addTlsDomain}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup>
        <h:selectManyListbox id="tlsDomainList" value="#{BBConnectionControl.removeTlsDomainList}" size="6" style="min-width:220px">
          <f:selectItems value="#{BBConnectionControl.tlsDomainList}"/>
        </h:selectManyListbox>
        <h:commandButton id="removeTlsDomain" value="#{msg.common_remove}" action="#{BBConnectionControl.removeTlsDomainList}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup>
        <t:inputFileUpload id="domainUploadFile" value="#{BBConnectionControl.domainUploadFile}" storage="file"/>
        <h:commandButton id="uploadTlsDomain" value="#{msg.connection_control_import}" action="#{BBConnectionControl.tlsDomainUpload}" styleClass="button"/>
      </h:panelGroup>
      <h:commandButton id="exportTlsDomain" value="#{msg.connection_control_export}" action="#{BBConnectionControl.exportTlsDomainList}" styleClass="button"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBConnectionControl.save}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBConnectionControl.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
