<%-- The page the management server's single sign-on opens (parameter sid: the session it
     registered). The log on filter has logged the administrator in on the way here; this page
     then runs the console's log on steps (wizards, audit) and goes on to the main page. With the
     log database or the appliances not ready, it shows why. --%>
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
<body class="login" onload="var b = document.getElementById('eipLogon:continue'); if (b &amp;&amp; !document.getElementById('ssoError')) { b.click(); }">
  <div class="loginBox">
    <h1><h:outputText value="#{msg.login_title}"/></h1>
    <h2><h:outputText value="#{msg.sso_first_page_title}"/></h2>
    <h:panelGroup layout="block" rendered="#{BBSessionContext.haveDatabaseError}">
      <p id="ssoError" class="error"><h:outputText value="#{BBSessionContext.errorMessage}"/></p>
    </h:panelGroup>
    <h:form id="eipLogon" rendered="#{not BBSessionContext.haveDatabaseError}">
      <h:messages globalOnly="true" errorClass="error" warnClass="warning" infoClass="info"/>
      <h:commandButton id="continue" value="#{msg.sso_first_page_continue}" action="#{BBLogin.eipLogin}" styleClass="button"/>
    </h:form>
  </div>
</body>
</html>
</f:view>
