<%-- The file types of the email attachment filter being edited (BBAttachmentFilterCategory),
     included in filterForm.jsp: a tree of file type groups and their types, each selected or not. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<h2><h:outputText value="#{msg.filters_file_types}"/></h2>
<t:tree2 id="fileTypeTree" value="#{BBAttachmentFilterCategory.treeDataModel}" var="node" varNodeToggler="t" clientSideToggle="true" showRootNode="true">
  <f:facet name="rootNode">
    <h:outputText value="#{node.description}"/>
  </f:facet>
  <f:facet name="parent">
    <h:panelGroup>
      <h:selectBooleanCheckbox id="parentSelected" value="#{node.dm.selected}"/>
      <h:outputText value="#{node.description}"/>
    </h:panelGroup>
  </f:facet>
  <f:facet name="child">
    <h:panelGroup>
      <h:selectBooleanCheckbox id="childSelected" value="#{node.dm.selected}"/>
      <h:outputText value="#{node.description}"/>
    </h:panelGroup>
  </f:facet>
</t:tree2>
<h:outputFormat value="#{msg.filters_categories_selected}">
  <f:param value="#{BBAttachmentFilterCategory.totalCountSelected}"/>
  <f:param value="#{BBAttachmentFilterCategory.totalCount}"/>
</h:outputFormat>
