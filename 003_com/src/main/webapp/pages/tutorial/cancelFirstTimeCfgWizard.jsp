<%-- Asked when the appliance's administrator cancels the first-time configuration wizard: leave it
     (the appliance then counts as configured) or go back to it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="cancelCfgWizardPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.fcwizard_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page wizard">
  <h2><h:outputText value="#{msg.fcwizard_title}"/></h2>
  <h:form id="cancelWizardForm">
    <p><h:outputText value="#{msg.fcwizard_cancel_question}"/></p>
    <h:commandButton id="leave" value="#{msg.fcwizard_cancel_yes}" action="#{BBLogin.goToTutorial}" styleClass="button"/>
    <h:commandButton id="restart" value="#{msg.fcwizard_cancel_restart}" action="#{BBFCWizard.goToShowCfgWizardPage}" styleClass="button"/>
    <h:commandButton id="back" value="#{msg.fcwizard_cancel_no}" action="#{BBFCWizard.goToFirstTimeCfgWizardPage}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
