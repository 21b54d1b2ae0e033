<%-- A queued message shown on its own (BBMessages.messageDetailDTO, loaded from the list row the
     administrator opened): its headers, body and attachments, the previous and next messages of
     the list, and what can be done with it: release, delete, forward, and the other actions of
     the "more actions" menu (adding the sender to the permit or block list among them). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="displayMessagePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_displayMessagePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/scripts/components/multiLevelMenu.js"></script>
</head>
<body>
  <h2><h:outputText value="#{msg.page_displayMessagePage}"/></h2>
  <h:messages id="displayMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="displayMessageForm">
    <%-- the message the actions act on --%>
    <input type="hidden" id="displayMessageForm:queueName" name="displayMessageForm:queueName" value="<h:outputText value="#{BBMessages.messageDetailDTO.type}"/>"/>
    <input type="hidden" id="displayMessageForm:messageIds" name="displayMessageForm:messageIds" value="<h:outputText value="#{BBMessages.messageDetailDTO.messageId}"/>"/>
    <input type="hidden" id="displayMessageForm:recipientIds" name="displayMessageForm:recipientIds" value="<h:outputText value="#{BBMessages.messageDetailDTO.recipientId}"/>"/>
    <input type="hidden" id="displayMessageForm:deviceIds" name="displayMessageForm:deviceIds" value="<h:outputText value="#{BBMessages.messageDetailDTO.deviceId}"/>"/>
    <input type="hidden" id="displayMessageForm:deviceIps" name="displayMessageForm:deviceIps" value="<h:outputText value="#{BBMessages.messageDetailDTO.deviceIp}"/>"/>
    <input type="hidden" id="displayMessageForm:deviceNames" name="displayMessageForm:deviceNames" value="<h:outputText value="#{BBMessages.messageDetailDTO.deviceName}"/>"/>
    <input type="hidden" id="displayMessageForm:checkedSenders" name="displayMessageForm:checkedSenders" value="<h:outputText value="#{BBMessages.messageDetailDTO.sender}"/>"/>
    <input type="hidden" id="displayMessageForm:checkedMessageIdAndTime" name="displayMessageForm:checkedMessageIdAndTime" value="<h:outputText value="#{BBMessages.messageDetailDTO.reciveTime}"/>"/>
    <input type="hidden" id="displayMessageForm:totalMessageCountHidden" name="displayMessageForm:totalMessageCountHidden" value="<h:outputText value="#{BBMessages.totalMessageCount}"/>"/>

    <h:panelGrid id="actions" columns="6">
      <h:commandLink id="back" action="#{BBMessages.listMessage}" value="#{msg.log_ui_back}">
        <f:param name="queueName" value="#{BBMessages.searchParams.queue}"/>
      </h:commandLink>
      <h:commandLink id="prev" action="#{BBMessages.prevMessage}" value="#{msg.log_ui_previous}"/>
      <h:commandLink id="next" action="#{BBMessages.nextMessage}" value="#{msg.log_ui_next}"/>
      <h:commandLink id="release" action="#{BBMessages.displayMessage}" value="#{msg.log_ui_release}" rendered="#{not BBCheckRolePermission.isReadOnly}">
        <f:param name="actionType" value="deliver"/>
      </h:commandLink>
      <h:commandLink id="delete" action="#{BBMessages.displayMessage}" value="#{msg.log_ui_delete}" rendered="#{not BBCheckRolePermission.isReadOnly}">
        <f:param name="actionType" value="delete"/>
      </h:commandLink>
      <pa:buttonPopupMenu id="moreActions" buttonMame="#{msg.log_ui_menu_more}"
                          buttonMenu="#{BBCheckRolePermission.isReadOnly ? BBMessages.displayReadOnlyMoreActionButtonMenuList : (BBMessages.messageDetailDTO.type == 'deferral' ? (BBMessages.browserType == 'IE' ? BBMessages.deferralDisplayMoreActionButtonMenuListIE : BBMessages.deferralDisplayMoreActionButtonMenuList) : (BBMessages.browserType == 'IE' ? BBMessages.displayMoreActionButtonMenuListIE : BBMessages.displayMoreActionButtonMenuList))}"/>
    </h:panelGrid>
    <h:panelGrid id="forward" columns="3" rendered="#{not BBCheckRolePermission.isReadOnly}">
      <h:outputLabel for="forwardToAddress" value="#{msg.log_ui_forward_to}"/>
      <h:inputText id="forwardToAddress" value="#{BBMessages.forwardToAddress}" size="40"/>
      <h:commandButton id="forwardButton" value="#{msg.log_ui_forward}" actionListener="#{BBMessages.forwardMessages}"/>
    </h:panelGrid>

    <h:panelGrid id="headers" columns="2">
      <h:outputText value="#{msg['label.log.view.sender']}"/>
      <h:outputText id="sender" value="#{BBMessages.messageDetailDTO.sender}"/>
      <h:outputText value="#{msg['label.log.view.search.from.header']}"/>
      <h:outputText id="from" value="#{BBMessages.messageDetailDTO.from}"/>
      <h:outputText value="#{msg.log_ui_to_header}"/>
      <h:outputText id="to" value="#{BBMessages.messageDetailDTO.to}"/>
      <h:outputText value="#{msg.log_ui_cc}"/>
      <h:outputText id="cc" value="#{BBMessages.messageDetailDTO.cc}"/>
      <h:outputText value="#{msg['label.log.view.subject']}"/>
      <h:outputText id="subject" value="#{BBMessages.messageDetailDTO.subject}"/>
      <h:outputText value="#{msg['label.log.view.date.time']}"/>
      <h:outputText id="sendDate" value="#{BBMessages.messageDetailDTO.sendDate}"/>
      <h:outputText value="#{msg.log_ui_policy}"/>
      <h:outputText id="policyName" value="#{BBMessages.messageDetailDTO.policyName}"/>
      <h:outputText value="#{msg.log_ui_queue}"/>
      <h:outputText id="queue" value="#{BBMessages.messageDetailDTO.type}"/>
    </h:panelGrid>

    <h:dataTable id="attachments" value="#{BBMessages.messageDetailDTO.attachFileList}" var="file">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_ui_attachment}"/></f:facet>
        <h:commandLink id="attachment" actionListener="#{BBMessages.preDownloadAttachedFileListener}" value="#{file.attachFileName}">
          <f:param name="queueName" value="#{BBMessages.messageDetailDTO.type}"/>
          <f:param name="messageId" value="#{BBMessages.messageDetailDTO.messageId}"/>
          <f:param name="attachFileName" value="#{file.attachFileNameId}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>

    <h:panelGroup id="body" layout="block">
      <h:outputText id="htmlContent" value="#{BBMessages.messageDetailDTO.content}" escape="false"
                    rendered="#{BBMessages.messageDetailDTO.showHtmlFormat}"/>
      <pre><h:outputText id="textContent" value="#{BBMessages.messageDetailDTO.content}"
                    rendered="#{not BBMessages.messageDetailDTO.showHtmlFormat}"/></pre>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
