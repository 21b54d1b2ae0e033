<%-- Hybrid Log: whether the console collects the hybrid service's logs, how often it polls
     them and the log interval; open only while the hybrid service is registered and not
     expired. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="hesLogSettingPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_hesLogSettingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_hesLogSettingPage}"/></h2>
  <h:form id="hesLogSettingForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="serviceNotEnabled" styleClass="hint" value="#{msg.hes_log_setting_service_not_enabled}"
                  rendered="#{not BBHesLogSetting.hesServiceEnable}"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="enableHesLog" value="#{msg.hes_log_setting_enable}"/>
      <h:selectBooleanCheckbox id="enableHesLog" value="#{BBHesLogSetting.currentItem.enableHesLog}"
                               disabled="#{not BBHesLogSetting.hesServiceEnable}"/>
      <h:outputLabel for="pollInterval" value="#{msg.hes_log_setting_poll_interval}"/>
      <h:inputText id="pollInterval" value="#{BBHesLogSetting.currentItem.pollInterval}" size="6"
                   disabled="#{not BBHesLogSetting.hesServiceEnable}"/>
      <h:outputLabel for="logInterval" value="#{msg.hes_log_setting_log_interval}"/>
      <h:inputText id="logInterval" value="#{BBHesLogSetting.currentItem.logInterval}" size="6"
                   disabled="#{not BBHesLogSetting.hesServiceEnable}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBHesLogSetting.save}" styleClass="button"
                     disabled="#{not BBHesLogSetting.hesServiceEnable}"/>
  </h:form>
</body>
</html>
</f:view>
