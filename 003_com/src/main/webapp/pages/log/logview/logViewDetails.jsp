<%-- A message of the message log in detail (BBLogViewDetails.logViewDetailsDTO, loaded from the
     row the administrator opened): its recipients with the policy, rule and delivery status of
     each, and its history on the appliance. A recipient's quarantined copy opens from its row. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="logViewDetailsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_logViewDetailsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body>
  <h2><h:outputText value="#{msg.page_logViewDetailsPage}"/></h2>
  <h:messages id="detailMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="displayMessageForm">
    <h:panelGrid id="message" columns="2" rendered="#{not empty BBLogViewDetails.logViewDetailsDTO}">
      <h:outputText value="#{msg['label.log.view.message.id']}"/>
      <h:outputText id="msgID" value="#{BBLogViewDetails.logViewDetailsDTO.msgID}"/>
      <h:outputText value="#{msg['label.log.view.date.time']}"/>
      <h:outputText id="dateTimeStr" value="#{BBLogViewDetails.logViewDetailsDTO.dateTimeStr}"/>
      <h:outputText value="#{msg['label.log.view.subject']}"/>
      <h:outputText id="subjectText" value="#{BBLogViewDetails.logViewDetailsDTO.subject}"/>
      <h:outputText value="#{msg['label.log.view.sender']}"/>
      <h:outputText id="senderText" value="#{BBLogViewDetails.logViewDetailsDTO.sender}"/>
      <h:outputText value="#{msg['label.log.view.export.sender.ip']}"/>
      <h:outputText id="senderIpText" value="#{BBLogViewDetails.logViewDetailsDTO.senderIp}"/>
    </h:panelGrid>
    <%-- what a postback of this page names the message by --%>
    <h:panelGroup id="messageKeys" rendered="#{not empty BBLogViewDetails.logViewDetailsDTO}">
      <h:inputHidden id="messageID" value="#{BBLogViewDetails.logViewDetailsDTO.msgID}"/>
      <h:inputHidden id="logMessageGUID" value="#{BBLogViewDetails.logViewDetailsDTO.messageGUID}"/>
    </h:panelGroup>

    <h3><h:outputText value="#{msg.log_ui_recipients}"/></h3>
    <h:dataTable id="recipients" value="#{BBLogViewDetails.logViewDetailsDTO.recipients}" var="rcpt" border="1" cellpadding="3">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg['label.log.view.recipient']}"/></f:facet>
        <h:outputText value="#{rcpt.recipient}" rendered="#{not rcpt.emailCanOpen}"/>
        <h:commandLink id="openEmail" action="#{BBLogViewDetails.goToLogEmailDetails}" value="#{rcpt.recipient}" rendered="#{rcpt.emailCanOpen}">
          <f:param name="recipientAddress" value="#{rcpt.recipient}"/>
          <f:param name="messageGuid" value="#{rcpt.messageGuid}"/>
          <f:param name="messageID" value="#{BBLogViewDetails.logViewDetailsDTO.msgID}"/>
          <f:param name="sender" value="#{BBLogViewDetails.logViewDetailsDTO.sender}"/>
          <f:param name="subject" value="#{BBLogViewDetails.logViewDetailsDTO.subject}"/>
          <f:param name="dateTime" value="#{BBLogViewDetails.logViewDetailsDTO.dateTimeStr}"/>
          <f:param name="senderIp" value="#{BBLogViewDetails.logViewDetailsDTO.senderIp}"/>
          <f:param name="policyType" value="#{rcpt.policyType}"/>
        </h:commandLink>
      </h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_direction}"/></f:facet><h:outputText value="#{rcpt.direction}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_policy}"/></f:facet><h:outputText value="#{rcpt.policy}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_rule}"/></f:facet><h:outputText value="#{rcpt.rule}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.policytype']}"/></f:facet><h:outputText value="#{rcpt.policyType}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.export.status']}"/></f:facet><h:outputText value="#{rcpt.deliveryStatus}"/></h:column>
    </h:dataTable>

    <h3><h:outputText value="#{msg.log_ui_history}"/></h3>
    <h:dataTable id="history" value="#{BBLogViewDetails.logViewDetailsDTO.logHistorys}" var="step" border="1" cellpadding="3">
      <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.date.time']}"/></f:facet><h:outputText value="#{step.dateTimeStr}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.type']}"/></f:facet><h:outputText value="#{step.type}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_details}"/></f:facet><h:outputText value="#{step.details}" escape="false"/></h:column>
    </h:dataTable>

    <h:commandButton id="back" value="#{msg.log_ui_back}" action="#{BBLogViewDetails.goToLogView}"/>
  </h:form>
</body>
</html>
</f:view>
