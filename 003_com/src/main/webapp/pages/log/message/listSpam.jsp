<%-- The messages of the spam queue. Opened by its page id, the page first lists the queue (an
     automatic click of listMessage with queueName=spam). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="spamMessagesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_spamMessagesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/scripts/components/multiLevelMenu.js"></script>
</head>
<body onload="var b = document.getElementById('loadQueue:load'); if (b) { b.click(); }">
  <h2><h:outputText value="#{msg.page_spamMessagesPage}"/></h2>
  <h:messages id="listMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="loadQueue" rendered="#{param.pageId == 'spamMessagesPage'}">
    <input type="hidden" name="queueName" value="spam"/>
    <h:commandButton id="load" action="#{BBMessages.listMessage}" value="#{msg.common_refresh}"/>
  </h:form>
  <%@ include file="/pages/log/message/messageList.jspf" %>
</body>
</html>
</f:view>
