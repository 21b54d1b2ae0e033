<%-- Log Database: the log database's server and account (Check tests the console's and the
     appliance's connection to it; Save moves the console and the appliances to it), and the
     database's own settings: rollover of its partitions, nightly maintenance, where new
     partitions' files go, the partitions the reports read, and its latest errors. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="databaseServerPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_databaseServerPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_databaseServerPage}"/></h2>
  <h:form id="logDatabaseSettings">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <%-- connection --%>
    <h3><h:outputText value="#{msg.log_database_connection}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="server" value="#{msg.log_database_server}"/>
      <h:inputText id="server" value="#{BBReportDBSettings.currentItem.server}" size="40"/>
      <h:outputLabel for="portStr" value="#{msg.log_database_port}"/>
      <h:inputText id="portStr" value="#{BBReportDBSettings.currentItem.portStr}" size="6"/>
      <h:outputLabel for="trustedConnect" value="#{msg.log_database_trusted_connection}"/>
      <h:panelGroup>
        <%-- read by the backing bean as the request parameter "trustedConnect" --%>
        <input type="checkbox" id="trustedConnect" name="trustedConnect" value="true"
               <h:outputText value="checked=\"checked\"" escape="false" rendered="#{BBReportDBSettings.currentItem.trustedConnect}"/>/>
      </h:panelGroup>
      <h:outputLabel for="domainName" value="#{msg.log_database_domain}"/>
      <h:inputText id="domainName" value="#{BBReportDBSettings.currentItem.domainName}" size="30"/>
      <h:outputLabel for="username" value="#{msg.log_database_user_name}"/>
      <h:inputText id="username" value="#{BBReportDBSettings.currentItem.username}" size="30"/>
      <h:outputLabel for="password" value="#{msg.log_database_password}"/>
      <h:panelGroup>
        <h:inputSecret id="password" value="#{BBReportDBSettings.currentItem.disguisePassword}" redisplay="true" size="30"
                       onchange="document.getElementById('logDatabaseSettings:passwordDirty').value='true';"/>
        <h:inputHidden id="passwordDirty" value="#{BBReportDBSettings.currentItem.passwordDirty}"/>
      </h:panelGroup>
      <h:outputLabel for="useSsl" value="#{msg.log_database_use_ssl}"/>
      <h:selectBooleanCheckbox id="useSsl" value="#{BBReportDBSettings.currentItem.useSsl}"/>
    </h:panelGrid>
    <h:inputHidden id="submitByIpWarning" value="false"/>
    <h:panelGroup layout="block" styleClass="warning" rendered="#{not empty BBReportDBSettings.newDeviceIPs}">
      <h:outputText value="#{msg.log_database_ip_changed} #{BBReportDBSettings.newDeviceIPs}"/>
      <h:commandButton id="saveFromWarning" value="#{msg.settings_button_save}" actionListener="#{BBReportDBSettings.saveReportDBSettingsDTO}"
                       onclick="document.getElementById('logDatabaseSettings:submitByIpWarning').value='true';" styleClass="button"/>
    </h:panelGroup>
    <h:commandButton id="checkDb" value="#{msg.log_settings_check}" actionListener="#{BBReportDBSettings.checkReportDBStausListener}" styleClass="button"/>
    <h:commandButton id="saveDb" value="#{msg.settings_button_save}" actionListener="#{BBReportDBSettings.saveReportDBSettingsDTO}" styleClass="button"/>

    <%-- rollover --%>
    <h3><h:outputText value="#{msg.log_database_rollover}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="rollOverNumber" value="#{msg.log_database_rollover_every}"/>
      <h:panelGroup>
        <h:inputText id="rollOverNumber" value="#{BBReportDBSettings.currentItem.rollOverNumber}" size="6"/>
        <h:selectOneMenu id="rollOverUnit" value="#{BBReportDBSettings.currentItem.rollOverUnit}">
          <f:selectItem itemValue="MB" itemLabel="#{msg.log_database_rollover_mb}"/>
          <f:selectItem itemValue="w" itemLabel="#{msg.log_database_rollover_weeks}"/>
          <f:selectItem itemValue="m" itemLabel="#{msg.log_database_rollover_months}"/>
        </h:selectOneMenu>
      </h:panelGroup>
    </h:panelGrid>
    <h:commandButton id="updateRollover" value="#{msg.log_database_update}" actionListener="#{BBReportDBSettings.updateRolloverOptionsListener}" styleClass="button"/>

    <%-- maintenance --%>
    <h3><h:outputText value="#{msg.log_database_maintenance}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="maintanceConfigStartHour" value="#{msg.log_database_maintenance_start}"/>
      <h:panelGroup>
        <h:selectOneMenu id="maintanceConfigStartHour" value="#{BBReportDBSettings.currentItem.maintanceConfigStartHour}">
          <f:selectItems value="#{BBReportDBSettings.currentItem.maintanceConfigStartHourList}"/>
        </h:selectOneMenu>
        <h:outputText value=":"/>
        <h:selectOneMenu id="maintanceConfigStartMinute" value="#{BBReportDBSettings.currentItem.maintanceConfigStartMinute}">
          <f:selectItems value="#{BBReportDBSettings.currentItem.maintanceConfigStartMinuteList}"/>
        </h:selectOneMenu>
      </h:panelGroup>
      <h:outputLabel for="maintanceConfigAuto" value="#{msg.log_database_maintenance_auto}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="maintanceConfigAuto" value="#{BBReportDBSettings.currentItem.maintanceConfigAuto}"/>
        <h:inputText id="maintanceConfigAutoVal" value="#{BBReportDBSettings.currentItem.maintanceConfigAutoVal}" size="6"/>
      </h:panelGroup>
      <h:outputLabel for="maintanceConfigEnable" value="#{msg.log_database_maintenance_enable}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="maintanceConfigEnable" value="#{BBReportDBSettings.currentItem.maintanceConfigEnable}"/>
        <h:inputText id="maintanceConfigEnableVal" value="#{BBReportDBSettings.currentItem.maintanceConfigEnableVal}" size="6"/>
      </h:panelGroup>
      <h:outputLabel for="maintanceConfigProcess" value="#{msg.log_database_maintenance_process}"/>
      <h:selectBooleanCheckbox id="maintanceConfigProcess" value="#{BBReportDBSettings.currentItem.maintanceConfigProcess}"/>
      <h:outputLabel for="maintanceConfigNumFailedBatches" value="#{msg.log_database_maintenance_failed_batches}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="maintanceConfigNumFailedBatches" value="#{BBReportDBSettings.currentItem.maintanceConfigNumFailedBatches}"/>
        <h:inputText id="maintanceConfigNumFailedBatchesVal" value="#{BBReportDBSettings.currentItem.maintanceConfigNumFailedBatchesVal}" size="6"/>
      </h:panelGroup>
      <h:outputLabel for="maintanceConfigNumErrLog" value="#{msg.log_database_maintenance_error_log}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="maintanceConfigNumErrLog" value="#{BBReportDBSettings.currentItem.maintanceConfigNumErrLog}"/>
        <h:inputText id="maintanceConfigNumErrLogVal" value="#{BBReportDBSettings.currentItem.maintanceConfigNumErrLogVal}" size="6"/>
      </h:panelGroup>
    </h:panelGrid>
    <h:commandButton id="updateMaintenance" value="#{msg.log_database_update}" actionListener="#{BBReportDBSettings.updateMaintenanceConfigurationListener}" styleClass="button"/>

    <%-- partition files --%>
    <h3><h:outputText value="#{msg.log_database_partition_creation}"/></h3>
    <h:panelGrid columns="4" styleClass="fields" columnClasses="label,field,field,field">
      <h:outputText value=""/>
      <h:outputText value="#{msg.log_database_partition_path}"/>
      <h:outputText value="#{msg.log_database_partition_init_size}"/>
      <h:outputText value="#{msg.log_database_partition_growth}"/>
      <h:outputLabel for="dbPartitionDataFilePath" value="#{msg.log_database_partition_data_file}"/>
      <h:inputText id="dbPartitionDataFilePath" value="#{BBReportDBSettings.currentItem.dbPartitionDataFilePath}" size="40"/>
      <h:inputText id="dbPartitionDataFileInitSize" value="#{BBReportDBSettings.currentItem.dbPartitionDataFileInitSize}" size="6"/>
      <h:inputText id="dbPartitionDataFileGrowth" value="#{BBReportDBSettings.currentItem.dbPartitionDataFileGrowth}" size="6"/>
      <h:outputLabel for="dbPartitionLogFilePath" value="#{msg.log_database_partition_log_file}"/>
      <h:inputText id="dbPartitionLogFilePath" value="#{BBReportDBSettings.currentItem.dbPartitionLogFilePath}" size="40"/>
      <h:inputText id="dbPartitionLogFileInitSize" value="#{BBReportDBSettings.currentItem.dbPartitionLogFileInitSize}" size="6"/>
      <h:inputText id="dbPartitionLogFileGrowth" value="#{BBReportDBSettings.currentItem.dbPartitionLogFileGrowth}" size="6"/>
    </h:panelGrid>
    <h:commandButton id="savePartitionInfo" value="#{msg.settings_button_save}" actionListener="#{BBReportDBSettings.savePartitionInfoListener}" styleClass="button"/>
    <h:commandButton id="createPartition" value="#{msg.log_database_partition_create}" actionListener="#{BBReportDBSettings.createPartitionListener}" styleClass="button"/>

    <%-- partitions --%>
    <h3><h:outputText value="#{msg.log_database_partitions}"/></h3>
    <h:inputHidden id="deletedPartitionName" value=""/>
    <h:dataTable id="partitions" value="#{BBReportDBSettings.currentItem.partitionList}" var="partition" styleClass="list"
                 rendered="#{BBReportDBSettings.dbPartitionListSize > 0}">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_database_partition_in_reports}"/></f:facet>
        <h:selectBooleanCheckbox id="enable" value="#{partition.enable}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_database_partition_name}"/></f:facet>
        <h:outputText value="#{partition.partitionName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_database_partition_dates}"/></f:facet>
        <h:outputText value="#{partition.startDateStr} - #{partition.endDateStr}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_database_partition_size}"/></f:facet>
        <h:outputText value="#{partition.contentSizeStr}"/>
      </h:column>
      <h:column>
        <h:commandButton id="delete" value="#{msg.log_database_partition_delete}" actionListener="#{BBReportDBSettings.deletePartitionListener}"
                         onclick="document.getElementById('logDatabaseSettings:deletedPartitionName').value='#{partition.partitionName}';"
                         styleClass="button"/>
      </h:column>
    </h:dataTable>
    <h:commandButton id="createView" value="#{msg.settings_button_save}" actionListener="#{BBReportDBSettings.createViewListener}"
                     rendered="#{BBReportDBSettings.dbPartitionListSize > 0}" styleClass="button"/>

    <%-- errors --%>
    <h3><h:outputText value="#{msg.log_database_errors}"/></h3>
    <h:selectOneMenu id="errLogViewNum" value="#{BBReportDBSettings.currentItem.errLogViewNum}">
      <f:selectItems value="#{BBReportDBSettings.currentItem.errLogViewNumList}"/>
    </h:selectOneMenu>
    <h:commandButton id="showErrors" value="#{msg.log_database_errors_show}" actionListener="#{BBReportDBSettings.errLogNumChangeListener}" styleClass="button"/>
    <h:commandButton id="refresh" value="#{msg.common_refresh}" actionListener="#{BBReportDBSettings.refreshLogDB}" styleClass="button"/>
    <h:dataTable id="errors" value="#{BBReportDBSettings.currentItem.errLogList}" var="error" styleClass="list"
                 rendered="#{not empty BBReportDBSettings.currentItem.errLogList}">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_database_error_time}"/></f:facet>
        <h:outputText value="#{error.dateTimeStr}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.log_database_error_message}"/></f:facet>
        <h:outputText value="#{error.message}"/>
      </h:column>
    </h:dataTable>
  </h:form>
</body>
</html>
</f:view>
