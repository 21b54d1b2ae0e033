<%-- Report Catalog: the catalogs and their reports (optionally the favorites only). Clicking a
     report selects it; the selected report can be run (dates and format next), edited with the
     filter wizard, saved as a new report, marked or unmarked as a favorite, deleted, or scheduled. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="reportsPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_reportsPage}"/></h2>
  <h:form id="catalog">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="dbError" styleClass="error" value="#{BBReportCatalog.errorMessage}"/>
    <h:panelGroup layout="block">
      <h:selectBooleanCheckbox id="showOnlyFavorites" value="#{BBReportCatalog.showOnlyFavorites}" onclick="this.form.submit();"/>
      <h:outputLabel for="showOnlyFavorites" value="#{msg.report_catalog_show_favorites}"/>
    </h:panelGroup>
    <%-- catalogs ("parent") and their reports ("child"), read afresh on each request; a report's node
         carries its id and its catalog's id --%>
    <t:tree2 id="reports" value="#{BBReportCatalog.treeData}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
      <f:facet name="rootNode"><h:outputText value="#{node.description}"/></f:facet>
      <f:facet name="parent">
        <h:outputText value="#{node.description}" styleClass="catalogName"/>
      </f:facet>
      <f:facet name="child">
        <h:panelGroup>
          <h:commandLink id="select" styleClass="#{node.dm.id == BBReportCatalog.selectedReportId ? 'selected' : 'report'}">
            <t:updateActionListener property="#{BBReportCatalog.selectedReportId}" value="#{node.dm.id}"/>
            <t:updateActionListener property="#{BBReportCatalog.selectedCatalogId}" value="#{node.dm.nodeParentId}"/>
            <t:updateActionListener property="#{BBReportCatalog.selectedReportName}" value="#{node.dm.name}"/>
            <t:updateActionListener property="#{BBReportCatalog.selectedReportDesc}" value="#{node.dm.nodeDescription}"/>
            <t:updateActionListener property="#{BBReportCatalog.isFavorite}" value="#{node.dm.isFavorite}"/>
            <h:outputText value="#{node.dm.name}"/>
          </h:commandLink>
          <h:outputText value=" *" rendered="#{node.dm.isFavorite}" title="#{msg.report_catalog_favorite}"/>
        </h:panelGroup>
      </f:facet>
    </t:tree2>

    <h:panelGroup id="selection" layout="block" rendered="#{not empty BBReportCatalog.selectedReportId}">
      <h3><h:outputText id="selectedName" value="#{BBReportCatalog.selectedReportName}"/></h3>
      <h:outputText id="selectedDesc" value="#{BBReportCatalog.selectedReportDesc}"/>
      <h:panelGroup layout="block">
        <h:commandButton id="run" value="#{msg.report_catalog_run}" action="#{BBReportCatalog.runWizard}" styleClass="button"/>
        <h:commandButton id="edit" value="#{msg.report_catalog_edit}" action="#{BBReportCatalog.editReportWizard}" styleClass="button" rendered="#{not BBCheckRolePermission.isReadOnly}"/>
        <h:commandButton id="saveAs" value="#{msg.report_catalog_save_as}" action="#{BBReportCatalog.goToSaveAsNewReportPage}" styleClass="button" rendered="#{not BBCheckRolePermission.isReadOnly}"/>
        <h:commandButton id="favorite" value="#{BBReportCatalog.isFavorite ? msg.report_catalog_remove_favorite : msg.report_catalog_add_favorite}" action="#{BBReportCatalog.favorite}" styleClass="button"/>
        <h:commandButton id="delete" value="#{msg.report_catalog_delete}" action="#{BBReportCatalog.deleteReportSpec}" styleClass="button" rendered="#{not BBCheckRolePermission.isReadOnly}"
                         onclick="return confirm('#{msg.report_catalog_delete_confirm}');"/>
      </h:panelGroup>
    </h:panelGroup>
    <h:commandButton id="schedule" value="#{msg.report_catalog_schedule}" action="#{BBReportCatalog.scheduleReportsWizard}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
