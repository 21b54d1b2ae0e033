<%-- The page the management server's single sign-on opens (parameter sid: the session it
     registered). The log on filter has logged the administrator in on the way here; this page
     then runs the console's log on steps (wizards, audit) and goes on to the main page. With the
     log database or the appliances not ready, it shows why and takes the log database's settings;
     once they are saved, the log on goes on the same way. --%>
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
      <%-- the log database to use: saved once the console reaches it, then the log on goes on --%>
      <h:form id="logDatabase">
        <h:messages globalOnly="true" errorClass="error" warnClass="warning" infoClass="info"/>
        <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
          <h:outputLabel for="server" value="#{msg.log_database_server}"/>
          <h:inputText id="server" value="#{BBReportDBSettings.eipDatabaseSetting.server}" size="30"/>
          <h:outputLabel for="portStr" value="#{msg.log_database_port}"/>
          <h:inputText id="portStr" value="#{BBReportDBSettings.eipDatabaseSetting.portStr}" size="6"/>
          <h:outputLabel for="trustedConnect" value="#{msg.log_database_trusted_connection}"/>
          <h:panelGroup>
            <%-- read by the backing bean as the request parameter "trustedConnect" --%>
            <input type="checkbox" id="trustedConnect" name="trustedConnect" value="true"
                   <h:outputText value="checked=\"checked\"" escape="false" rendered="#{BBReportDBSettings.eipDatabaseSetting.trustedConnect}"/>/>
          </h:panelGroup>
          <h:outputLabel for="domainName" value="#{msg.log_database_domain}"/>
          <h:inputText id="domainName" value="#{BBReportDBSettings.eipDatabaseSetting.domainName}" size="30"/>
          <h:outputLabel for="username" value="#{msg.log_database_user_name}"/>
          <h:inputText id="username" value="#{BBReportDBSettings.eipDatabaseSetting.username}" size="30"/>
          <h:outputLabel for="useSsl" value="#{msg.log_database_use_ssl}"/>
          <h:selectBooleanCheckbox id="useSsl" value="#{BBReportDBSettings.eipDatabaseSetting.useSsl}"/>
          <%-- last: while the error lasts, each read of the settings blanks their password --%>
          <h:outputLabel for="password" value="#{msg.log_database_password}"/>
          <h:inputSecret id="password" value="#{BBReportDBSettings.eipDatabaseSetting.password}" size="30"/>
        </h:panelGrid>
        <h:commandButton id="saveDb" value="#{msg.settings_button_save}" action="#{BBReportDBSettings.saveReportDBSettingsDTOForFirstPage}" styleClass="button"/>
      </h:form>
    </h:panelGroup>
    <h:form id="eipLogon" rendered="#{not BBSessionContext.haveDatabaseError}">
      <h:messages globalOnly="true" errorClass="error" warnClass="warning" infoClass="info"/>
      <h:commandButton id="continue" value="#{msg.sso_first_page_continue}" action="#{BBLogin.eipLogin}" styleClass="button"/>
    </h:form>
  </div>
</body>
</html>
</f:view>
