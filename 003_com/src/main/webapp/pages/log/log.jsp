<%-- Status > Logs: the log tabs (message log, connection log, hybrid log, audit log, PEM audit log,
     console log, system log). Each tab shows only for a role whose permissions allow it; clicking
     a tab runs its tab change on the server (BBMessages.logTabChange*), and only the current tab's
     content is built. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="logsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_logsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body>
  <h2><h:outputText value="#{msg.page_logsPage}"/></h2>
  <h:messages id="logMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="logForm">
    <%-- the tab changes set the logs' shared search state and read the appliances the PEM audit log
         chooses from, which their getters make on first use (the appliances while rendering) --%>
    <h:panelGroup id="logSearchState" rendered="#{not empty BBMessages.logSearchParams and BBMessages.totalApplianceNames == null}"/>
    <pa:tabNavigator2 id="logTabs" dataModel="#{BBMessages.tabDataModel}">
      <pa:tabItem2 id="messageTab" name="messageTab" title="log_ui_tab_message" rendered="#{BBLogView.messageLogDisplayed}">
        <pa:buttonConfig id="messageTabButton" name="messageTabButton" action="#{BBMessages.logTabChangeMessage}"/>
        <f:subview id="messageLog" rendered="#{empty BBMessages.tabDataModel.currentTabItemStep or BBMessages.tabDataModel.currentTabItemStep == 'messageTab'}">
          <jsp:include page="/pages/log/logview/logViewTab.jsp"/>
        </f:subview>
      </pa:tabItem2>
      <pa:tabItem2 id="connectionTab" name="connectionTab" title="log_ui_tab_connection" rendered="#{BBLogView.connectionLogDisplayed}">
        <pa:buttonConfig id="connectionTabButton" name="connectionTabButton" action="#{BBMessages.logTabChangeConnection}"/>
        <f:subview id="connectionLog" rendered="#{BBMessages.tabDataModel.currentTabItemStep == 'connectionTab'}">
          <jsp:include page="/pages/log/connectionlog/connectionlog.jsp"/>
        </f:subview>
      </pa:tabItem2>
      <pa:tabItem2 id="hesTab" name="hesTab" title="log_ui_tab_hes" rendered="#{BBLogView.hesLogDisplayed}">
        <pa:buttonConfig id="hesTabButton" name="hesTabButton" action="#{BBMessages.logTabChangeHes}"/>
        <f:subview id="hesLog" rendered="#{BBMessages.tabDataModel.currentTabItemStep == 'hesTab'}">
          <jsp:include page="/pages/log/heslog/heslog.jsp"/>
        </f:subview>
      </pa:tabItem2>
      <pa:tabItem2 id="auditTab" name="auditTab" title="log_ui_tab_audit" rendered="#{BBLogView.auditLogDisplayed}">
        <pa:buttonConfig id="auditTabButton" name="auditTabButton" action="#{BBMessages.logTabChangeAudit}"/>
        <f:subview id="auditLog" rendered="#{BBMessages.tabDataModel.currentTabItemStep == 'auditTab'}">
          <jsp:include page="/pages/log/auditLog.jsp"/>
        </f:subview>
      </pa:tabItem2>
      <pa:tabItem2 id="pemAuditTab" name="pemAuditTab" title="log_ui_tab_pem_audit" rendered="#{BBLogView.pemAuditLogDisplayed}">
        <pa:buttonConfig id="pemAuditTabButton" name="pemAuditTabButton" action="#{BBMessages.logTabChangePemAudit}"/>
        <f:subview id="pemAuditLog" rendered="#{BBMessages.tabDataModel.currentTabItemStep == 'pemAuditTab'}">
          <jsp:include page="/pages/log/auditLog.jsp"/>
        </f:subview>
      </pa:tabItem2>
      <pa:tabItem2 id="consoleTab" name="consoleTab" title="log_ui_tab_console" rendered="#{BBLogView.consoleLogDisplayed}">
        <pa:buttonConfig id="consoleTabButton" name="consoleTabButton" action="#{BBMessages.logTabChangeConsole}"/>
        <f:subview id="consoleLog" rendered="#{BBMessages.tabDataModel.currentTabItemStep == 'consoleTab'}">
          <jsp:include page="/pages/log/auditLog.jsp"/>
        </f:subview>
      </pa:tabItem2>
      <pa:tabItem2 id="systemTab" name="systemTab" title="log_ui_tab_system" rendered="#{BBLogView.systemLogDisplayed}">
        <pa:buttonConfig id="systemTabButton" name="systemTabButton" action="#{BBMessages.logTabChangeSystem}"/>
        <f:subview id="systemLog" rendered="#{BBMessages.tabDataModel.currentTabItemStep == 'systemTab'}">
          <jsp:include page="/pages/log/systemLog.jsp"/>
        </f:subview>
      </pa:tabItem2>
    </pa:tabNavigator2>
  </h:form>
</body>
</html>
</f:view>
