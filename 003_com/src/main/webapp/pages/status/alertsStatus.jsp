<%-- Alerts: the appliance's current alerts (severity, summary, time, details and the help topic for
     each), the hosted service's security token check and the refresh of the hosted service
     settings. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="alertsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_alertsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_alertsPage}"/></h2>
  <h:form id="alertsForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:dataTable id="alerts" var="alert" value="#{BBAlertsStatus.alertsStatus}" styleClass="list"
                 headerClass="listHeader" rowClasses="odd,even">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_status_severity}"/></f:facet>
        <h:outputText styleClass="severe" value="#{msg.alerts_status_severe}" rendered="#{alert.SEVERE}"/>
        <h:outputText styleClass="error" value="#{msg.alerts_status_error}" rendered="#{alert.ERROR}"/>
        <h:outputText styleClass="info" value="#{msg.alerts_status_info}" rendered="#{alert.INFO}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_status_summary}"/></f:facet>
        <h:outputText id="summary" value="#{alert.summary}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_status_time}"/></f:facet>
        <h:outputText id="summaryTime" value="#{alert.summaryTime}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_status_details}"/></f:facet>
        <h:outputText id="description" value="#{alert.description}"/>
        <h:outputLink value="#{BBHelpOnline.baseHelpPath}#{alert.helpLink}" target="_blank" rendered="#{not empty alert.helpLink}">
          <h:outputText value="#{msg.alerts_status_help}"/>
        </h:outputLink>
      </h:column>
    </h:dataTable>

    <h:panelGroup layout="block" styleClass="actions">
      <h:outputText id="tokenResult" styleClass="#{BBAlertsStatus.tokenSucc ? 'info' : 'error'}" value="#{BBAlertsStatus.emailTokenResult}" rendered="#{BBAlertsStatus.ifHesFail}"/>
      <h:outputText id="tokenMessage" styleClass="#{BBAlertsStatus.tokenSucc ? 'info' : 'error'}" value=" #{BBAlertsStatus.ifEmailTokenSucc}" rendered="#{BBAlertsStatus.ifHesFail}"/>
    </h:panelGroup>
    <h:commandButton id="refresh" value="#{msg.common_refresh}" action="#{BBAlertsStatus.alertDetails}" styleClass="button"/>
    <h:commandButton id="hesRefresh" value="#{msg.alerts_status_hes_refresh}" action="#{BBAlertsStatus.hesRefresh}" styleClass="button"/>
    <h:outputLink value="#{BBHelpOnline.baseHelpPath}#{BBAlertsStatus.alertHelpLink}" target="_blank">
      <h:outputText value="#{msg.alerts_status_help}"/>
    </h:outputLink>
  </h:form>
</body>
</html>
</f:view>
