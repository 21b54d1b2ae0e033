<%-- Shown instead of a page the administrator's role does not permit. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.no_permission_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="errorPage">
  <h2><h:outputText value="#{msg.no_permission_title}"/></h2>
  <p><h:outputText value="#{requestScope.noPermissionAlert}" rendered="#{not empty requestScope.noPermissionAlert}"/></p>
  <p><h:outputText value="#{msg.no_permission_text}" rendered="#{empty requestScope.noPermissionAlert}"/></p>
</body>
</html>
</f:view>
