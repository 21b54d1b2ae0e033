<%-- Alert Modes: for each of the appliance's alert events, which of the enabled alert channels
     (dashboard, e-mail, pop-up, SNMP) it goes to, and the thresholds of the events that have
     them. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="alertModePage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_alertModePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_alertModePage}"/></h2>
  <h:form id="alertModeForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:dataTable id="alertModes" value="#{BBAlertMode.alertModes}" var="mode" styleClass="list">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alert_mode_event}"/></f:facet>
        <h:outputText value="#{mode.eventName}" title="#{mode.toolTipText}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_enable_dashboard}"/></f:facet>
        <h:selectBooleanCheckbox id="enableDashboard" value="#{mode.enableDashboard}" disabled="#{not BBAlertMode.dashboard}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_enable_email}"/></f:facet>
        <h:selectBooleanCheckbox id="enableEmail" value="#{mode.enableEmail}" disabled="#{not BBAlertMode.email}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_enable_popup}"/></f:facet>
        <h:selectBooleanCheckbox id="enablePopup" value="#{mode.enablePopup}" disabled="#{not BBAlertMode.popup}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.alerts_enable_snmp}"/></f:facet>
        <h:selectBooleanCheckbox id="enableSnmp" value="#{mode.enableSnmp}" disabled="#{not BBAlertMode.snmp}"/>
      </h:column>
    </h:dataTable>

    <h3><h:outputText value="#{msg.alert_mode_event_settings}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="imuInterval" value="#{msg.alert_mode_imu_interval}"/>
      <h:inputText id="imuInterval" value="#{BBAlertMode.imuInterval}" size="6"/>
      <h:outputLabel for="imuMaxChecks" value="#{msg.alert_mode_imu_max_checks}"/>
      <h:inputText id="imuMaxChecks" value="#{BBAlertMode.imuMaxChecks}" size="6"/>
      <h:outputLabel for="enableBackup" value="#{msg.alert_mode_enable_backup}"/>
      <h:selectBooleanCheckbox id="enableBackup" value="#{BBAlertMode.enableBackup}"/>
      <h:outputLabel for="backupEmails" value="#{msg.alert_mode_backup_emails}"/>
      <h:inputText id="backupEmails" value="#{BBAlertMode.backupEmails}" size="40"/>
      <h:outputLabel for="wqSensitivityLevel" value="#{msg.alert_mode_wq_sensitivity}"/>
      <h:selectOneMenu id="wqSensitivityLevel" value="#{BBAlertMode.wqSensitivityLevel}">
        <f:selectItem itemValue="0" itemLabel="#{msg.label_alert_work_queue_sensitive_level_low}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.label_alert_work_queue_sensitive_level_medium}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.label_alert_work_queue_sensitive_level_high}"/>
      </h:selectOneMenu>
      <h:outputLabel for="eqFullness" value="#{msg.alert_mode_eq_fullness}"/>
      <h:inputText id="eqFullness" value="#{BBAlertMode.eqFullness}" size="6"/>
      <h:outputLabel for="ksInterval" value="#{msg.alert_mode_ks_interval}"/>
      <h:inputText id="ksInterval" value="#{BBAlertMode.ksInterval}" size="6"/>
      <h:outputLabel for="ksMaxChecks" value="#{msg.alert_mode_ks_max_checks}"/>
      <h:inputText id="ksMaxChecks" value="#{BBAlertMode.ksMaxChecks}" size="6"/>
      <h:outputLabel for="isaInterval" value="#{msg.alert_mode_isa_interval}"/>
      <h:inputText id="isaInterval" value="#{BBAlertMode.isaInterval}" size="6"/>
      <h:outputLabel for="isaMaxChecks" value="#{msg.alert_mode_isa_max_checks}"/>
      <h:inputText id="isaMaxChecks" value="#{BBAlertMode.isaMaxChecks}" size="6"/>
      <h:outputLabel for="osaInterval" value="#{msg.alert_mode_osa_interval}"/>
      <h:inputText id="osaInterval" value="#{BBAlertMode.osaInterval}" size="6"/>
      <h:outputLabel for="osaMaxChecks" value="#{msg.alert_mode_osa_max_checks}"/>
      <h:inputText id="osaMaxChecks" value="#{BBAlertMode.osaMaxChecks}" size="6"/>
      <h:outputLabel for="icaInterval" value="#{msg.alert_mode_ica_interval}"/>
      <h:inputText id="icaInterval" value="#{BBAlertMode.icaInterval}" size="6"/>
      <h:outputLabel for="icaMaxChecks" value="#{msg.alert_mode_ica_max_checks}"/>
      <h:inputText id="icaMaxChecks" value="#{BBAlertMode.icaMaxChecks}" size="6"/>
      <h:outputLabel for="ocaInterval" value="#{msg.alert_mode_oca_interval}"/>
      <h:inputText id="ocaInterval" value="#{BBAlertMode.ocaInterval}" size="6"/>
      <h:outputLabel for="ocaMaxChecks" value="#{msg.alert_mode_oca_max_checks}"/>
      <h:inputText id="ocaMaxChecks" value="#{BBAlertMode.ocaMaxChecks}" size="6"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" actionListener="#{BBAlertMode.saveAlertModeConfig}"
                     action="#{BBAlertMode.saveAlertMode}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBAlertMode.cancel}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
