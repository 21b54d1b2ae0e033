<%-- The tutorial shown after log on: where to start, and whether to show it again. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="showTutorialPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.tutorial_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page wizard">
  <h2><h:outputText value="#{msg.tutorial_title}"/></h2>
  <h:form id="tutorialForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <p><h:outputText value="#{msg.tutorial_text}"/></p>
    <p>
      <h:outputLink value="#{BBHelpOnline.baseHelpPath}wwhelp/wwhimpl/js/html/wwhelp.htm#href=first.htm" target="_blank">
        <h:outputText value="#{msg.tutorial_help}"/>
      </h:outputLink>
    </p>
    <h:selectBooleanCheckbox id="notShowTutorial" value="#{BBLogin.notShowTutorial}"/>
    <h:outputLabel for="notShowTutorial" value="#{msg.tutorial_not_show}"/>
    <br/>
    <h:commandButton id="continue" value="#{msg.tutorial_continue}" action="#{BBLogin.goToIndex}" rendered="#{empty sessionScope.eipAdmin}" styleClass="button"/>
    <h:commandButton id="eipContinue" value="#{msg.tutorial_continue}" action="#{BBLogin.goToEipIndex}" rendered="#{not empty sessionScope.eipAdmin}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
