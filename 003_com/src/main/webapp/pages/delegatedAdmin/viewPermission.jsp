<%-- What a role may see and change (BBEditRole): per part of the console, none, view or manage
     (all, or only what its e-mail users' policies, queues and messages touch). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="viewPermissionPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_viewPermissionPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="viewPermission">
    <h1><h:outputText value="#{msg.page_viewPermissionPage}: #{BBEditRole.currentItem.name}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <p><h:outputText id="description" value="#{BBEditRole.currentItem.desc}"/></p>

    <h:dataTable id="permissions" value="#{BBEditRole.permissions}" var="p" styleClass="list" headerClass="listHeader">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_permissions}"/></f:facet>
        <h:outputText id="module" value="#{p.moduleID == 10 ? msg.role_permission_rtm : p.permissionText}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.role_permission}"/></f:facet>
        <h:panelGroup rendered="#{p.moduleID == 1}">
          <h:outputText value="#{msg.role_permission_view_all} " rendered="#{BBEditRole.currentItem.permission.policyViewAll}"/>
          <h:outputText value="#{msg.role_permission_manage} #{BBEditRole.currentItem.permission.policyManageType}"
                        rendered="#{BBEditRole.currentItem.permission.policyManage}"/>
        </h:panelGroup>
        <h:outputText value="#{BBEditRole.currentItem.permission.settingsType}" rendered="#{p.moduleID == 2}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.auditLogType}" rendered="#{p.moduleID == 3}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.queueType}" rendered="#{p.moduleID == 5}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.blockPermitType}" rendered="#{p.moduleID == 6}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.daType}" rendered="#{p.moduleID == 7}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.reportType}" rendered="#{p.moduleID == 8}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.messageLogType}" rendered="#{p.moduleID == 9}"/>
        <h:outputText value="#{BBEditRole.currentItem.permission.rtmType}" rendered="#{p.moduleID == 10}"/>
      </h:column>
    </h:dataTable>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandLink id="back" value="#{msg.role_back}" action="#{BBEditRole.editRole}" styleClass="button">
        <f:param name="roleId" value="#{BBEditRole.currentItem.roleID}"/>
      </h:commandLink>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
