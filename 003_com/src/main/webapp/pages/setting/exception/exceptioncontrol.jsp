<%-- Exception Handling (BBExceptionControl): what the appliance does with a message whose scan ends
     in an error (deliver it per scan type, or keep it in a queue) and whom it notifies, with the
     notification's sender, recipients, subject and text. Nothing is sent to the appliance before
     OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="exceptioncontrolPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_exceptioncontrolPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="exceptionControl">
    <h1><h:outputText value="#{msg.page_exceptioncontrolPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.exception_control_deliver}"/></h2>
    <h:panelGrid columns="2" columnClasses="field,label" styleClass="form">
      <h:selectBooleanCheckbox id="byVirus" value="#{BBExceptionControl.currentItem.deliverExceptionByVirus}"/>
      <h:outputLabel for="byVirus" value="#{msg.exception_control_virus}"/>
      <h:selectBooleanCheckbox id="bySpam" value="#{BBExceptionControl.currentItem.deliverExceptionBySpam}"/>
      <h:outputLabel for="bySpam" value="#{msg.exception_control_spam}"/>
      <h:selectBooleanCheckbox id="byCommercial" value="#{BBExceptionControl.currentItem.deliverExceptionByCommercial}"/>
      <h:outputLabel for="byCommercial" value="#{msg.exception_control_commercial}"/>
      <h:selectBooleanCheckbox id="byThreatScope" value="#{BBExceptionControl.currentItem.deliverExceptionByThreatScope}"/>
      <h:outputLabel for="byThreatScope" value="#{msg.exception_control_threatscope}"/>
      <h:selectBooleanCheckbox id="byURL" value="#{BBExceptionControl.currentItem.deliverExceptionByURL}"/>
      <h:outputLabel for="byURL" value="#{msg.exception_control_url}"/>
      <h:selectBooleanCheckbox id="byInboundDLP" value="#{BBExceptionControl.currentItem.deliverExceptionByInboundDLP}"/>
      <h:outputLabel for="byInboundDLP" value="#{msg.exception_control_inbound_dlp}"/>
      <h:selectBooleanCheckbox id="byOtherDLP" value="#{BBExceptionControl.currentItem.deliverExceptionByOtherDLP}"/>
      <h:outputLabel for="byOtherDLP" value="#{msg.exception_control_other_dlp}"/>
      <h:selectBooleanCheckbox id="otherException" value="#{BBExceptionControl.currentItem.deliverOtherException}"/>
      <h:outputLabel for="otherException" value="#{msg.exception_control_other}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.exception_control_keep}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="saveException" value="#{msg.exception_control_save}"/>
      <h:selectBooleanCheckbox id="saveException" value="#{BBExceptionControl.currentItem.saveException}"/>
      <h:outputLabel for="quarantineTo" value="#{msg.exception_control_queue}"/>
      <h:selectOneMenu id="quarantineTo" value="#{BBExceptionControl.currentItem.quarantineTo}">
        <f:selectItems value="#{BBExceptionControl.queues}"/>
      </h:selectOneMenu>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.exception_control_notification}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableNotify" value="#{msg.exception_control_notify}"/>
      <h:selectBooleanCheckbox id="enableNotify" value="#{BBExceptionControl.currentItem.enableNotify}"/>
      <h:outputLabel for="senderType" value="#{msg.exception_control_from}"/>
      <h:selectOneRadio id="senderType" value="#{BBExceptionControl.currentItem.notifySenderType}" layout="pageDirection">
        <f:selectItem itemValue="0" itemLabel="#{msg.exception_control_from_sender}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.exception_control_from_admin}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.exception_control_from_specified}"/>
      </h:selectOneRadio>
      <h:outputLabel for="specifiedSender" value="#{msg.exception_control_specified_sender}"/>
      <h:inputText id="specifiedSender" value="#{BBExceptionControl.currentItem.specifiedNotifySender}" size="40"/>
      <h:outputLabel for="notifySender" value="#{msg.exception_control_to_sender}"/>
      <h:selectBooleanCheckbox id="notifySender" value="#{BBExceptionControl.currentItem.enableNotifySender}"/>
      <h:outputLabel for="notifyRecipient" value="#{msg.exception_control_to_recipient}"/>
      <h:selectBooleanCheckbox id="notifyRecipient" value="#{BBExceptionControl.currentItem.enableNotifyRecipient}"/>
      <h:outputLabel for="notifyAdministrator" value="#{msg.exception_control_to_admin}"/>
      <h:selectBooleanCheckbox id="notifyAdministrator" value="#{BBExceptionControl.currentItem.enableNotifyAdministrator}"/>
      <h:outputLabel for="notifySpecified" value="#{msg.exception_control_to_specified}"/>
      <h:selectBooleanCheckbox id="notifySpecified" value="#{BBExceptionControl.currentItem.enableNotifySpecified}"/>
      <h:outputLabel for="specifiedRecipients" value="#{msg.exception_control_specified_recipients}"/>
      <h:inputText id="specifiedRecipients" value="#{BBExceptionControl.currentItem.specifiedNotifyRecipients}" size="50"/>
      <h:outputLabel for="notifySubject" value="#{msg.exception_control_subject}"/>
      <h:inputText id="notifySubject" value="#{BBExceptionControl.currentItem.notifySubject}" size="50"/>
      <h:outputLabel for="notifyContent" value="#{msg.exception_control_content}"/>
      <h:inputTextarea id="notifyContent" value="#{BBExceptionControl.currentItem.notifyContent}" rows="5" cols="50"/>
      <h:outputLabel for="notifyAttached" value="#{msg.exception_control_attach}"/>
      <h:selectBooleanCheckbox id="notifyAttached" value="#{BBExceptionControl.currentItem.notifyAttachedOption}"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBExceptionControl.saveException}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
