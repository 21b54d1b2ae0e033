<%-- The console's log on page. Administrators of the paired management server open the console
     from there (single sign-on); the appliance's own administrator logs on here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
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
    <h2><h:outputText value="#{msg.login_heading}"/></h2>
    <p class="hint"><h:outputText value="#{msg.login_sso_hint}"/></p>
    <%@ include file="/login/pages/loginForm.jspf" %>
    <p class="help">
      <h:outputText value="#{msg.login_help} "/>
      <t:dataList id="helpLanguages" var="lan" value="#{BBHelpOnline.supportedLan}" layout="simple">
        <h:outputLink id="helpLanguage" value="/esg-help/#{lan}/wwhelp/wwhimpl/js/html/wwhelp.htm#href=first.htm" target="_blank">
          <h:outputText value="#{lan}"/>
        </h:outputLink>
        <h:outputText value=" "/>
      </t:dataList>
    </p>
  </div>
</body>
</html>
</f:view>
