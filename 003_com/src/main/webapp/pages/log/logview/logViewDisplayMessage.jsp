<%-- The quarantined copy of a message of the message log (BBLogViewMessages.messageDetailDTO,
     loaded from the recipient the administrator opened on the details page): its headers, body
     and attachments, and what can be done with it: release, delete, forward, add the sender to
     the permit or block list, and the other actions of the "more actions" menu. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="logViewDisplayMessagePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_logViewDisplayMessagePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/scripts/components/multiLevelMenu.js"></script>
</head>
<body>
  <h2><h:outputText value="#{msg.page_logViewDisplayMessagePage}"/></h2>
  <h:messages id="displayMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="displayMessageForm">
    <%-- the message the actions act on --%>
    <h:panelGroup id="messageKeys">
      <input type="hidden" name="displayMessageForm:queueName" value="<h:outputText value="#{BBLogViewMessages.messageDetailDTO.type}"/>"/>
      <input type="hidden" name="displayMessageForm:messageIds" value="<h:outputText value="#{BBLogViewMessages.messageDetailDTO.messageId}"/>"/>
      <input type="hidden" name="displayMessageForm:recipientIds" value="<h:outputText value="#{BBLogViewMessages.messageDetailDTO.recipientId}"/>"/>
      <input type="hidden" name="displayMessageForm:deviceIds" value="<h:outputText value="#{BBLogViewMessages.messageDetailDTO.deviceId}"/>"/>
      <input type="hidden" name="displayMessageForm:checkedMessageIdAndTime" value="<h:outputText value="#{BBLogViewMessages.messageDetailDTO.reciveTime}"/>"/>
    </h:panelGroup>

    <h:panelGrid id="actions" columns="4" rendered="#{not BBLogViewDetails.messageReadOnly}">
      <h:commandLink id="release" action="#{BBLogViewMessages.displayMessage}" value="#{msg.log_ui_release}">
        <f:param name="actionType" value="deliver"/>
      </h:commandLink>
      <h:commandLink id="delete" action="#{BBLogViewMessages.displayMessage}" value="#{msg.log_ui_delete}">
        <f:param name="actionType" value="delete"/>
      </h:commandLink>
      <pa:buttonPopupMenu id="moreActions" buttonMame="#{msg.log_ui_menu_more}"
                          buttonMenu="#{BBLogViewMessages.browserType == 'IE' ? BBLogViewMessages.displayMoreActionButtonMenuListIE : BBLogViewMessages.displayMoreActionButtonMenuList}"/>
      <h:outputText value=""/>
    </h:panelGrid>
    <h:panelGrid id="forward" columns="3" rendered="#{not BBLogViewDetails.messageReadOnly}">
      <h:outputLabel for="forwardToAddress" value="#{msg.log_ui_forward_to}"/>
      <h:inputText id="forwardToAddress" value="#{BBLogViewMessages.forwardToAddress}" size="40"/>
      <h:commandButton id="forwardButton" value="#{msg.log_ui_forward}" action="#{BBLogViewMessages.forwardMessages}"/>
    </h:panelGrid>

    <h:panelGrid id="headers" columns="2">
      <h:outputText value="#{msg['label.log.view.sender']}"/>
      <h:outputText id="sender" value="#{BBLogViewMessages.messageDetailDTO.sender}"/>
      <h:outputText value="#{msg['label.log.view.search.from.header']}"/>
      <h:outputText id="from" value="#{BBLogViewMessages.messageDetailDTO.from}"/>
      <h:outputText value="#{msg.log_ui_to_header}"/>
      <h:outputText id="to" value="#{BBLogViewMessages.messageDetailDTO.to}"/>
      <h:outputText value="#{msg.log_ui_cc}"/>
      <h:outputText id="cc" value="#{BBLogViewMessages.messageDetailDTO.cc}"/>
      <h:outputText value="#{msg['label.log.view.subject']}"/>
      <h:outputText id="subject" value="#{BBLogViewMessages.messageDetailDTO.subject}"/>
      <h:outputText value="#{msg['label.log.view.date.time']}"/>
      <h:outputText id="sendDate" value="#{BBLogViewMessages.messageDetailDTO.sendDate}"/>
    </h:panelGrid>

    <h:dataTable id="attachments" value="#{BBLogViewMessages.messageDetailDTO.attachFileList}" var="file">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_ui_attachment}"/></f:facet>
        <h:commandLink id="attachment" actionListener="#{BBLogViewMessages.preDownloadAttachedFile}" value="#{file.attachFileName}">
          <f:param name="queueName" value="#{BBLogViewMessages.messageDetailDTO.type}"/>
          <f:param name="messageId" value="#{BBLogViewMessages.messageDetailDTO.messageId}"/>
          <f:param name="attachFileName" value="#{file.attachFileNameId}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>

    <h:panelGroup id="body" layout="block">
      <h:outputText id="htmlContent" value="#{BBLogViewMessages.messageDetailDTO.content}" escape="false"
                    rendered="#{BBLogViewMessages.messageDetailDTO.showHtmlFormat}"/>
      <pre><h:outputText id="textContent" value="#{BBLogViewMessages.messageDetailDTO.content}"
                    rendered="#{not BBLogViewMessages.messageDetailDTO.showHtmlFormat}"/></pre>
    </h:panelGroup>

    <h:commandLink id="back" value="#{msg.log_ui_back}" action="#{BBLogViewDetails.goToLogViewDetails}">
      <f:param name="fromDisplay" value="true"/>
    </h:commandLink>
  </h:form>
</body>
</html>
</f:view>
