<%-- Backup and Restore: the manager's own backup (its database tables, its configuration file
     and report templates) to the local disk or to a network share (domain, user, password and
     the share's path, which Test Connection tries), a restore from a backup's
     ESGManagerRestore.data file, and the log of past backups and restores. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="backupRestorePage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_backupRestorePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_backupRestorePage}"/></h2>
  <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="backupForm">
    <%-- reading it loads the saved network share settings --%>
    <h:inputHidden id="loadConfig" value="#{BBMngBackupRestore.loadConfig}"/>
    <h3><h:outputText value="#{msg.backup_restore_backup}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="remoteModeBackup" value="#{msg.backup_restore_remote}"/>
      <h:selectBooleanCheckbox id="remoteModeBackup" value="#{BBMngBackupRestore.remoteModeBackup}"/>
      <h:outputLabel for="domainName" value="#{msg.backup_restore_domain}"/>
      <h:inputText id="domainName" value="#{BBMngBackupRestore.domainName}" size="30"/>
      <h:outputLabel for="userName" value="#{msg.backup_restore_user_name}"/>
      <h:inputText id="userName" value="#{BBMngBackupRestore.userName}" size="30"/>
      <h:outputLabel for="userPasswd" value="#{msg.backup_restore_password}"/>
      <h:inputSecret id="userPasswd" value="#{BBMngBackupRestore.userPasswd}" redisplay="true" size="30"/>
      <h:outputLabel for="mountPoint" value="#{msg.backup_restore_share}"/>
      <h:inputText id="mountPoint" value="#{BBMngBackupRestore.mountPoint}" size="40"/>
    </h:panelGrid>
    <h:commandButton id="saveConfiguration" value="#{msg.settings_button_save}" action="#{BBMngBackupRestore.saveConfiguration}" styleClass="button"/>
    <h:commandButton id="testConn" value="#{msg.backup_restore_test_connection}" action="#{BBMngBackupRestore.testConn}" styleClass="button"/>
    <h:commandButton id="backup" value="#{msg.backup_restore_backup_now}" action="#{BBMngBackupRestore.mngBackup}" styleClass="button"/>
  </h:form>

  <h:form id="restoreForm" enctype="multipart/form-data">
    <h3><h:outputText value="#{msg.backup_restore_restore}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="remoteModeRestore" value="#{msg.backup_restore_remote}"/>
      <h:selectBooleanCheckbox id="remoteModeRestore" value="#{BBMngBackupRestore.remoteModeRestore}"/>
      <h:outputText value="#{msg.backup_restore_last_backup}"/>
      <h:outputText id="restoreFilePath" value="#{BBMngBackupRestore.restoreFilePath}"/>
      <h:outputLabel for="uploadFile" value="#{msg.backup_restore_file}"/>
      <t:inputFileUpload id="uploadFile" value="#{BBMngBackupRestore.uploadFile}" storage="memory"/>
    </h:panelGrid>
    <h:commandButton id="restore" value="#{msg.backup_restore_restore_now}" action="#{BBMngBackupRestore.mngRestore}" styleClass="button"/>
  </h:form>

  <h3><h:outputText value="#{msg.backup_restore_log}"/></h3>
  <h:dataTable id="backupRestoreLog" value="#{BBMngBackupRestore.backupRestoreLog}" var="entry" styleClass="list">
    <h:column>
      <f:facet name="header"><h:outputText value="#{msg.backup_restore_log_time}"/></f:facet>
      <h:outputText value="#{entry.logDate}"/>
    </h:column>
    <h:column>
      <f:facet name="header"><h:outputText value="#{msg.backup_restore_log_entry}"/></f:facet>
      <h:outputText value="#{entry.logContent}"/>
    </h:column>
  </h:dataTable>
</body>
</html>
</f:view>
