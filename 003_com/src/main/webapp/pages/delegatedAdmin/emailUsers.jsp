<%-- E-mail users of the open role (BBEditRole): addresses typed in (separated by semicolons) or
     imported from a text file, user directories and domain groups of the appliances. OK adds them
     to the role (it is saved with the role); an address opened from the role is changed here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="emailUsersPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_emailUsersPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="emailUsers" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_emailUsersPage}: #{BBEditRole.currentItem.name}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.role_email_addresses}"/></h2>
    <h:inputTextarea id="emails" value="#{BBEditRole.emails}" cols="70" rows="5"/>
    <p>
      <t:inputFileUpload id="emailFile" value="#{BBEditRole.upFileSenderEmail}" storage="file"/>
      <h:commandButton id="import" value="#{msg.role_import}" action="#{BBEditRole.senderEmailUpload}" styleClass="button"/>
    </p>
    <h:panelGroup id="importResult" layout="block" rendered="#{BBEditRole.importResult >= 0}">
      <h:outputText id="importSummary" value="#{BBEditRole.importSummary}"/>
      <h:commandButton id="importLog" value="#{msg.domain_group_import_log}" actionListener="#{BBEditRole.downloadImportLogFile}"
                       rendered="#{BBEditRole.importResult == 1}" styleClass="button"/>
    </h:panelGroup>

    <h2><h:outputText value="#{msg.role_user_directories}"/></h2>
    <h:dataTable id="userDirectories" value="#{BBEditRole.deviceUDList}" var="u" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{u.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_appliance}"/></f:facet>
        <h:outputText id="hostName" value="#{u.hostName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_user_directory}"/></f:facet>
        <h:outputText id="udName" value="#{u.udName}"/>
      </h:column>
    </h:dataTable>

    <h2><h:outputText value="#{msg.role_domain_groups}"/></h2>
    <h:dataTable id="domainGroups" value="#{BBEditRole.deviceDomainGroupList}" var="d" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{d.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_appliance}"/></f:facet>
        <h:outputText id="hostName" value="#{d.hostName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_domain_group}"/></f:facet>
        <h:outputText id="domainGroupName" value="#{d.domainGroupName}"/>
      </h:column>
    </h:dataTable>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="ok" value="#{msg.policies_ok}" action="#{BBEditRole.addGroup}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditRole.goToEditRole}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
