<%-- Shown instead of a page opened without its page id, which the page permissions need. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.security_error_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="errorPage">
  <h2><h:outputText value="#{msg.security_error_title}"/></h2>
  <p><h:outputText value="#{msg.security_error_text}"/></p>
  <p><a href="<%= request.getContextPath() %>/index.jsp" target="_top"><h:outputText value="#{msg.back_to_login}"/></a></p>
</body>
</html>
</f:view>
