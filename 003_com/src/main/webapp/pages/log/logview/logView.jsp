<%-- The message log on a page of its own (the message tab of the logs page without the other
     tabs); the details of a message open from its row. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="logsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.log_ui_tab_message}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body>
  <h2><h:outputText value="#{msg.log_ui_tab_message}"/></h2>
  <h:messages id="logMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="logForm">
    <f:subview id="messageLog">
      <jsp:include page="/pages/log/logview/logViewTab.jsp"/>
    </f:subview>
  </h:form>
</body>
</html>
</f:view>
