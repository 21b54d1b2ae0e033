<%-- The appliance administrator's log on page (on-box). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.login_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="login">
  <div class="loginBox">
    <h1><h:outputText value="#{msg.login_title}"/></h1>
    <h2><h:outputText value="#{msg.login_onbox_heading}"/></h2>
    <p class="hint"><h:outputText value="#{msg.login_onbox_hint}"/></p>
    <%@ include file="/login/pages/loginForm.jspf" %>
  </div>
</body>
</html>
</f:view>
