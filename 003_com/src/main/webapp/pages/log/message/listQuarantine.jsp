<%-- The blocked messages of all the quarantine queues (the Blocked Messages menu item), or of the
     one queue the administrator chose; the virus, spam and delayed queues open from here. Opened
     by its page id, the page first lists all the queues (an automatic click of listMessage with
     queueName=allMail). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="blockedMessagesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_blockedMessagesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/scripts/components/multiLevelMenu.js"></script>
</head>
<body onload="var b = document.getElementById('loadQueue:load'); if (b) { b.click(); }">
  <h2><h:outputText value="#{msg.page_blockedMessagesPage}"/></h2>
  <h:messages id="listMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="loadQueue" rendered="#{param.pageId == 'blockedMessagesPage'}">
    <input type="hidden" name="queueName" value="allMail"/>
    <h:commandButton id="load" action="#{BBMessages.listMessage}" value="#{msg.common_refresh}"/>
  </h:form>
  <h:form id="queues">
    <h:commandLink id="allMail" action="#{BBMessages.listMessage}" value="#{msg.page_blockedMessagesPage}">
      <f:param name="queueName" value="allMail"/>
    </h:commandLink>
    <h:outputText value=" | "/>
    <h:commandLink id="virus" action="#{BBMessages.listMessage}" value="#{msg.page_virusMessagesPage}">
      <f:param name="queueName" value="virus"/>
    </h:commandLink>
    <h:outputText value=" | "/>
    <h:commandLink id="spam" action="#{BBMessages.listMessage}" value="#{msg.page_spamMessagesPage}">
      <f:param name="queueName" value="spam"/>
    </h:commandLink>
    <h:outputText value=" | "/>
    <h:commandLink id="deferral" action="#{BBMessages.listMessage}" value="#{msg.page_deferredMessagesPage}">
      <f:param name="queueName" value="deferral"/>
    </h:commandLink>
  </h:form>
  <%@ include file="/pages/log/message/messageList.jspf" %>
</body>
</html>
</f:view>
