<%-- Message Control (BBMessageControl): the size, data, message and recipient limits of a connection,
     the attachment types refused, invalid recipients, archiving, DKIM verification, and the bounce
     address tag validation with the IP and domain groups it spares. Nothing is sent to the
     appliance before OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="messageControlPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_messageControlPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="messageControl">
    <h1><h:outputText value="#{msg.page_messageControlPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.message_control_limits}"/></h2>
    <h:panelGrid columns="3" columnClasses="field,label,field" styleClass="form">
      <h:selectBooleanCheckbox id="enableMaxMessageSize" value="#{BBMessageControl.currentItem.enableMaxMessageSize}"/>
      <h:outputLabel for="maxMessageSize" value="#{msg.message_control_max_message_size}"/>
      <h:inputText id="maxMessageSize" value="#{BBMessageControl.currentItem.maxMessageSize}" size="8"/>
      <h:selectBooleanCheckbox id="enableMaxDataSize" value="#{BBMessageControl.currentItem.enableMaxDataSize}"/>
      <h:outputLabel for="maxDataSize" value="#{msg.message_control_max_data_size}"/>
      <h:inputText id="maxDataSize" value="#{BBMessageControl.currentItem.maxDataSize}" size="8"/>
      <h:selectBooleanCheckbox id="enableMaxMessage" value="#{BBMessageControl.currentItem.enableMaxMessage}"/>
      <h:outputLabel for="maxMessage" value="#{msg.message_control_max_messages}"/>
      <h:inputText id="maxMessage" value="#{BBMessageControl.currentItem.maxMessage}" size="8"/>
      <h:selectBooleanCheckbox id="enableMaxRecipient" value="#{BBMessageControl.currentItem.enableMaxRecipient}"/>
      <h:outputLabel for="maxRecipient" value="#{msg.message_control_max_recipients}"/>
      <h:inputText id="maxRecipient" value="#{BBMessageControl.currentItem.maxRecipient}" size="8"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.message_control_attachments}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableAttachmentFilter" value="#{msg.message_control_attachment_filter}"/>
      <h:selectBooleanCheckbox id="enableAttachmentFilter" value="#{BBMessageControl.currentItem.enableAttachmentFilter}" disabled="true"/>
      <h:outputLabel for="attachmentExtensions" value="#{msg.message_control_attachment_extensions}"/>
      <h:inputText id="attachmentExtensions" value="#{BBMessageControl.currentItem.attachmentExtensions}" size="50"/>
      <h:outputLabel for="attachmentErrorMessage" value="#{msg.message_control_attachment_message}"/>
      <h:inputText id="attachmentErrorMessage" value="#{BBMessageControl.currentItem.attachmentErrorMessage}" size="50"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.message_control_invalid_recipients}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="allowInvalidRecipient" value="#{msg.message_control_allow_invalid}"/>
      <h:selectBooleanCheckbox id="allowInvalidRecipient" value="#{BBMessageControl.currentItem.allowInvalidRecipient}"/>
      <h:outputLabel for="maxInvalidRcptPercent" value="#{msg.message_control_reject_threshold}"/>
      <h:inputText id="maxInvalidRcptPercent" value="#{BBMessageControl.currentItem.maxInvalidRcptPercent}" size="4"/>
      <h:outputLabel for="sendNDR" value="#{msg.message_control_send_ndr}"/>
      <h:selectBooleanCheckbox id="sendNDR" value="#{BBMessageControl.currentItem.sendNDRNotIsolated}"/>
      <h:outputLabel for="logInvalidRecipient" value="#{msg.message_control_log_invalid}"/>
      <h:selectBooleanCheckbox id="logInvalidRecipient" value="#{BBMessageControl.currentItem.logInvalidRecipient}"/>
      <h:outputLabel for="enableUVO" value="#{msg.message_control_user_verify}"/>
      <h:selectBooleanCheckbox id="enableUVO" value="#{BBMessageControl.currentItem.enableUVO}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.message_control_other}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableArchive" value="#{msg.message_control_archive}"/>
      <h:selectBooleanCheckbox id="enableArchive" value="#{BBMessageControl.currentItem.enableArchive}"/>
      <h:outputLabel for="dkimInbound" value="#{msg.message_control_dkim_inbound}"/>
      <h:selectBooleanCheckbox id="dkimInbound" value="#{BBMessageControl.currentItem.enableDKIMVerificationInbound}"/>
      <h:outputLabel for="dkimOutbound" value="#{msg.message_control_dkim_outbound}"/>
      <h:selectBooleanCheckbox id="dkimOutbound" value="#{BBMessageControl.currentItem.enableDKIMVerificationOutbound}"/>
      <h:outputLabel for="dkimInternal" value="#{msg.message_control_dkim_internal}"/>
      <h:selectBooleanCheckbox id="dkimInternal" value="#{BBMessageControl.currentItem.enableDKIMVerificationInternal}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.message_control_batv}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableBATV" value="#{msg.message_control_batv_enable}"/>
      <h:selectBooleanCheckbox id="enableBATV" value="#{BBMessageControl.currentItem.enableBATV}"/>
      <h:outputLabel for="inboundIpObject" value="#{msg.message_control_batv_inbound_ip}"/>
      <h:selectOneMenu id="inboundIpObject" value="#{BBMessageControl.currentItem.inboundIpObjectName}">
        <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
        <f:selectItems value="#{BBMessageControl.ipGroups}"/>
      </h:selectOneMenu>
      <h:outputLabel for="inboundDomainObject" value="#{msg.message_control_batv_inbound_domain}"/>
      <h:selectOneMenu id="inboundDomainObject" value="#{BBMessageControl.currentItem.inboundDomainObjectName}">
        <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
        <f:selectItems value="#{BBMessageControl.domainGroups}"/>
      </h:selectOneMenu>
      <h:outputLabel for="outboundDomainObject" value="#{msg.message_control_batv_outbound_domain}"/>
      <h:selectOneMenu id="outboundDomainObject" value="#{BBMessageControl.currentItem.outboundDomainObjectName}">
        <f:selectItem itemValue="" itemLabel="#{msg.common_none}"/>
        <f:selectItems value="#{BBMessageControl.domainGroups}"/>
      </h:selectOneMenu>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBMessageControl.saveMessageControl}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
