<%-- User Directories (BBUserDirectories): the directories the appliance checks recipients against
     (LDAP servers, a recipient list, an ESMTP server), with the addresses each has cached. A
     directory is added, opened, synchronized (its cache refreshed), browsed, or (when nothing uses
     it) deleted from here; a directory in use shows what uses it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="userDirectoriesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_userDirectoriesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="userDirectories">
    <h1><h:outputText value="#{msg.page_userDirectoriesPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="directories" value="#{BBUserDirectories.userDirectorys}" var="u" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{u.isSelected}" rendered="#{not u.dm.inUsed}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_directory_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBUserDirectories.editServer}" value="#{u.dm.name}">
          <f:param name="userDirectoryUid" value="#{u.dm.uid}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_directory_type}"/></f:facet>
        <h:outputText id="type" value="#{u.dm.displayTitle}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_directory_cache_mode}"/></f:facet>
        <h:outputText id="cacheModel" value="#{u.dm.cacheModel}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_directory_cached}"/></f:facet>
        <h:commandLink id="addresses" action="#{BBUserDirectories.getUDAddress}" value="#{u.dm.cachedNum}">
          <f:param name="udUid" value="#{u.dm.uid}"/>
          <f:param name="udName" value="#{u.dm.name}"/>
          <f:param name="udType" value="#{u.dm.serverType}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_directory_in_use}"/></f:facet>
        <h:commandLink id="inUse" action="#{BBUserDirectories.showInUsed}" value="#{msg.user_directory_show_in_use}" rendered="#{u.dm.inUsed}">
          <f:param name="InUsedUid" value="#{u.dm.uid}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <h:commandLink id="synchronize" action="#{BBUserDirectories.synchronize}" value="#{msg.user_directory_synchronize}">
          <f:param name="uid" value="#{u.dm.uid}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <p><h:outputText id="count" value="#{msg.user_directory_count} #{BBUserDirectories.size} / #{BBUserDirectories.maxInfo}"/></p>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.user_directory_add}" action="#{BBUserDirectories.addDirectoryServer}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.user_directory_delete}" action="#{BBUserDirectories.deleteDirectoryServers}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="inUseOf" layout="block" rendered="#{not empty BBUserDirectories.referenceNames}">
      <h2><h:outputText value="#{msg.user_directory_used_by} #{BBUserDirectories.nameOfShowInused}"/></h2>
      <h:dataTable id="references" value="#{BBUserDirectories.referenceNames}" var="r" styleClass="list" headerClass="listHeader">
        <h:column>
          <h:outputText id="configPage" value="#{r.configPageName}"/>
        </h:column>
        <h:column>
          <h:outputText id="items" value="#{r.usedItemNames}" escape="false"/>
        </h:column>
      </h:dataTable>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
