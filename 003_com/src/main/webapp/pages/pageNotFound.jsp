<%-- Shown for an address that names no page of this console (e.g. a menu page whose view this
     build does not hold). Plain JSP: it runs outside the JSF life cycle, like any error page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<%@ page import="java.util.ResourceBundle" %>
<% ResourceBundle msg = ResourceBundle.getBundle("bundle.ApplicationMessages", request.getLocale()); %>
<html>
<head>
  <title><%= msg.getString("page_not_found_title") %></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="errorPage">
  <h2><%= msg.getString("page_not_found_title") %></h2>
  <p><%= msg.getString("page_not_found_text") %></p>
</body>
</html>
