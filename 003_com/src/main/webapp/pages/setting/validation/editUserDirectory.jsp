<%-- A user directory (BBEditUserDirectory): its name and type, then by type the LDAP server and its
     cache, the recipient list (addresses with their passwords, entered one by one or imported from
     a text file, exported once saved) or the ESMTP server. Save stores it on the appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="editUserDirectoryPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editUserDirectoryPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="editUD" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_editUserDirectoryPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.user_directory_name}"/>
      <h:inputText id="name" value="#{BBEditUserDirectory.userDirectoryDTO.name}" size="40" maxlength="50"/>
      <h:outputLabel for="serverType" value="#{msg.user_directory_type}"/>
      <h:panelGroup>
        <h:selectOneMenu id="serverType" value="#{BBEditUserDirectory.userDirectoryDTO.serverType}"
                         onchange="document.getElementById('editUD:changeType').click();">
          <f:selectItem itemValue="" itemLabel="#{msg.user_directory_choose_type}"/>
          <f:selectItem itemValue="microsoft" itemLabel="#{msg.label_validationserver_type_ActiveDirectory}"/>
          <f:selectItem itemValue="ibm" itemLabel="#{msg.label_validationserver_type_LotusNotes}"/>
          <f:selectItem itemValue="generic" itemLabel="#{msg.label_validationserver_type_GenericLDAP}"/>
          <f:selectItem itemValue="recipientfile" itemLabel="#{msg.label_validationserver_type_FlatFileDirectory}"/>
          <f:selectItem itemValue="esmtp" itemLabel="#{msg.label_validationserver_type_ESmtpServer}"/>
        </h:selectOneMenu>
        <h:commandButton id="changeType" value="#{msg.user_directory_change_type}" action="#{BBEditUserDirectory.changeType}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <%-- LDAP server (Active Directory, Lotus Notes, generic LDAP) --%>
    <h:panelGroup id="ldap" layout="block" rendered="#{BBEditUserDirectory.userDirectoryDTO.serverType != null and BBEditUserDirectory.userDirectoryDTO.serverType != '' and BBEditUserDirectory.userDirectoryDTO.ldap and BBEditUserDirectory.userDirectoryDTO.ldapServer != null}">
      <h2><h:outputText value="#{msg.user_directory_ldap_server}"/></h2>
      <h:outputText id="ldapWarning" styleClass="warning" value="#{msg.user_directory_mirror_empty}"
                    rendered="#{BBEditUserDirectory.userDirectoryDTO.showLdapWarning}"/>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="server" value="#{msg.user_directory_server}"/>
        <h:inputText id="server" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.server}" size="40"/>
        <h:outputLabel for="port" value="#{msg.user_directory_port}"/>
        <h:inputText id="port" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.port}" size="6"/>
        <h:outputLabel for="secureldap" value="#{msg.user_directory_secure_ldap}"/>
        <h:selectBooleanCheckbox id="secureldap" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.secureldap}"/>
        <h:outputLabel for="userName" value="#{msg.user_directory_user_name}"/>
        <h:inputText id="userName" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.userName}" size="40"/>
        <h:outputLabel for="password" value="#{msg.user_directory_password}"/>
        <h:panelGroup>
          <h:inputSecret id="password" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.disguisePassword}" redisplay="true" size="30"
                         onchange="document.getElementById('editUD:passwordDirty').value='true';"/>
          <h:inputHidden id="passwordDirty" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.passwordDirty}"/>
        </h:panelGroup>
        <h:outputLabel for="baseDN" value="#{msg.user_directory_base_dn}"/>
        <h:inputText id="baseDN" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.validationBaseDN}" size="60"/>
        <h:outputLabel for="filter" value="#{msg.user_directory_filter}"/>
        <h:inputText id="filter" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.validationFilter}" size="60"/>
        <h:outputLabel for="mailField" value="#{msg.user_directory_mail_field}"/>
        <h:inputText id="mailField" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.mailField}" size="40"/>
        <h:outputLabel for="mailboxBinding" value="#{msg.user_directory_mailbox_binding}"/>
        <h:selectBooleanCheckbox id="mailboxBinding" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.mailboxBinding}"/>
        <h:outputLabel for="cacheModel" value="#{msg.user_directory_cache_mode}"/>
        <h:selectOneMenu id="cacheModel" value="#{BBEditUserDirectory.userDirectoryDTO.cacheModel}">
          <f:selectItem itemValue="cache" itemLabel="#{msg.user_directory_cache}"/>
          <f:selectItem itemValue="mirror" itemLabel="#{msg.user_directory_mirror}"/>
        </h:selectOneMenu>
        <h:outputLabel for="cacheTimeout" value="#{msg.user_directory_cache_timeout}"/>
        <h:inputText id="cacheTimeout" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.cacheTimeout}" size="6"/>
        <h:outputLabel for="mirrorTimeout" value="#{msg.user_directory_mirror_timeout}"/>
        <h:inputText id="mirrorTimeout" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.mirrorTimeout}" size="6"/>
        <h:outputLabel for="maxCacheEntry" value="#{msg.user_directory_max_cache_entry}"/>
        <h:inputText id="maxCacheEntry" value="#{BBEditUserDirectory.userDirectoryDTO.ldapServer.maxCacheEntry}" size="8"/>
      </h:panelGrid>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:commandButton id="testConnection" value="#{msg.user_directory_test_connection}" actionListener="#{BBEditUserDirectory.testUDConnectionListener}" styleClass="button"/>
        <h:outputText id="testConnectionMessage" value="#{BBEditUserDirectory.userDirectoryDTO.testConnectionMesssage}" escape="false"/>
        <h:panelGroup>
          <h:inputText id="testAddress" value="#{BBEditUserDirectory.userDirectoryDTO.testAddress}" size="30"/>
          <h:commandButton id="testAddressButton" value="#{msg.user_directory_test_address}" actionListener="#{BBEditUserDirectory.testUDAddressListener}" styleClass="button"/>
        </h:panelGroup>
        <h:outputText id="testAddressMessage" value="#{BBEditUserDirectory.userDirectoryDTO.testAddressMesssage}" escape="false"/>
      </h:panelGrid>
    </h:panelGroup>

    <%-- recipient list --%>
    <h:panelGroup id="recipientFile" layout="block" rendered="#{BBEditUserDirectory.userDirectoryDTO.serverType == 'recipientfile' and BBEditUserDirectory.userDirectoryDTO.fileServer != null}">
      <h2><h:outputText value="#{msg.user_directory_recipient_list} (#{BBEditUserDirectory.recipientListSize})"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="enforceStrong" value="#{msg.user_directory_enforce_strong}"/>
        <h:panelGroup>
          <h:selectBooleanCheckbox id="enforceStrong" value="#{BBEditUserDirectory.userDirectoryDTO.enforceStrong}"
                                   onclick="document.getElementById('editUD:enforce').click();"/>
          <h:commandButton id="enforce" value="#{msg.user_directory_check_passwords}" action="#{BBEditUserDirectory.enforceClick}" styleClass="button"/>
        </h:panelGroup>
        <h:outputLabel for="enterEmail" value="#{msg.user_directory_email}"/>
        <h:inputText id="enterEmail" value="#{BBEditUserDirectory.enterEmail}" size="40"/>
        <h:outputLabel for="enterPassword" value="#{msg.user_directory_password}"/>
        <h:panelGroup>
          <h:inputSecret id="enterPassword" value="#{BBEditUserDirectory.enterPassword}" size="20"/>
          <h:commandButton id="addAddress" value="#{msg.user_directory_add_address}" action="#{BBEditUserDirectory.enterAddress}" styleClass="button"/>
        </h:panelGroup>
        <h:outputLabel for="searchEmail" value="#{msg.user_directory_search}"/>
        <h:panelGroup>
          <h:inputText id="searchEmail" value="#{BBEditUserDirectory.enterSearchPermitEmail}" size="30"/>
          <h:commandButton id="searchAddress" value="#{msg.user_directory_search}" action="#{BBEditUserDirectory.searchPermitEmail}" styleClass="button"/>
          <h:commandButton id="viewAll" value="#{msg.user_directory_show_all}" action="#{BBEditUserDirectory.viewAllPermitEmail}" styleClass="button"
                           rendered="#{BBEditUserDirectory.permitEmailIsSearch}"/>
        </h:panelGroup>
      </h:panelGrid>
      <h:dataTable id="recipients" value="#{BBEditUserDirectory.recipientList}" var="a" styleClass="list" headerClass="listHeader">
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.user_directory_email}"/></f:facet>
          <h:outputText id="email" value="#{a.email}" style="color:#{a.fontColor}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.user_directory_password}"/></f:facet>
          <h:outputText id="secret" value="#{a.secretPassword}"/>
        </h:column>
      </h:dataTable>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="upFile" value="#{msg.user_directory_import_file}"/>
        <h:panelGroup>
          <t:inputFileUpload id="upFile" value="#{BBEditUserDirectory.upFile}" storage="file"/>
          <h:commandButton id="import" value="#{msg.user_directory_import}" action="#{BBEditUserDirectory.upload}" styleClass="button"/>
        </h:panelGroup>
      </h:panelGrid>
      <h:panelGroup id="importResult" layout="block" rendered="#{BBEditUserDirectory.importResult >= 0}">
        <h:outputText id="importSummary" value="#{BBEditUserDirectory.importSummary}"/>
        <h:commandButton id="importLog" value="#{msg.user_directory_import_log}" actionListener="#{BBEditUserDirectory.downloadImportLogFile}"
                         rendered="#{BBEditUserDirectory.importResult == 1}" styleClass="button"/>
      </h:panelGroup>
      <h:commandButton id="export" value="#{msg.user_directory_export}" action="#{BBEditUserDirectory.exportAddressesFile}"
                       rendered="#{BBEditUserDirectory.userDirectoryDTO.uid != null}" styleClass="button"/>
    </h:panelGroup>

    <%-- ESMTP server --%>
    <h:panelGroup id="esmtp" layout="block" rendered="#{BBEditUserDirectory.userDirectoryDTO.serverType == 'esmtp' and BBEditUserDirectory.userDirectoryDTO.esmtpServer != null}">
      <h2><h:outputText value="#{msg.label_validationserver_type_ESmtpServer}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="sender" value="#{msg.user_directory_sender}"/>
        <h:inputText id="sender" value="#{BBEditUserDirectory.userDirectoryDTO.esmtpServer.senderAddress}" size="40"/>
        <h:outputLabel for="esmtpCacheTimeout" value="#{msg.user_directory_cache_timeout}"/>
        <h:inputText id="esmtpCacheTimeout" value="#{BBEditUserDirectory.userDirectoryDTO.esmtpServer.cacheTimeout}" size="6"/>
        <h:outputLabel for="esmtpMaxCacheEntry" value="#{msg.user_directory_max_cache_entry}"/>
        <h:inputText id="esmtpMaxCacheEntry" value="#{BBEditUserDirectory.userDirectoryDTO.esmtpServer.maxCacheEntry}" size="8"/>
      </h:panelGrid>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBEditUserDirectory.updateOrCreate}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditUserDirectory.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
