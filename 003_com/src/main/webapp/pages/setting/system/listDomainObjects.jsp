<%-- Domain Groups (BBDomainObject): the appliance's domain groups, a page at a time. A group is
     added, opened, exported to a text file, or (when nothing uses it) deleted from here; a group in
     use shows what uses it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="domainObjectPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_domainObjectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="domainObjects">
    <h1><h:outputText value="#{msg.page_domainObjectPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="groups" value="#{BBDomainObject.page}" var="d" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{d.selected}" rendered="#{not d.used and not d.defaulted}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.domain_group_name}"/></f:facet>
        <h:commandLink id="edit" actionListener="#{BBDomainObject.copyDomainObjectDTO}" action="#{BBDomainObject.editPage}" value="#{d.name}">
          <f:attribute name="domainObjectId" value="#{d.id}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.domain_group_description}"/></f:facet>
        <h:outputText id="description" value="#{d.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.domain_group_domains}"/></f:facet>
        <h:outputText id="addressCount" value="#{d.addressCount}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.domain_group_in_use}"/></f:facet>
        <h:commandLink id="inUse" action="#{BBDomainObject.showInUsed}" value="#{msg.domain_group_show_in_use}" rendered="#{d.used}">
          <f:param name="InUsedUid" value="#{d.id}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <h:commandLink id="export" actionListener="#{BBDomainObject.exportDomainObject}" value="#{msg.domain_group_export}">
          <f:attribute name="domainObjectId" value="#{d.id}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="paging">
      <h:commandLink id="prev" actionListener="#{BBDomainObject.prev}" value="#{msg.domain_group_previous}" rendered="#{BBDomainObject.pageNum > 1}"/>
      <h:outputText id="pageNum" value=" #{BBDomainObject.pageNum} / #{BBDomainObject.pageCount} "/>
      <h:commandLink id="next" actionListener="#{BBDomainObject.next}" value="#{msg.domain_group_next}" rendered="#{BBDomainObject.pageNum < BBDomainObject.pageCount}"/>
    </h:panelGroup>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.domain_group_add}" action="#{BBDomainObject.addDomainGroup}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.domain_group_delete}" actionListener="#{BBDomainObject.deleteSelected}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="inUseOf" layout="block" rendered="#{not empty BBDomainObject.currentItem.references}">
      <h2><h:outputText value="#{msg.domain_group_used_by} #{BBDomainObject.currentItem.name}"/></h2>
      <h:dataTable id="references" value="#{BBDomainObject.currentItem.references}" var="r" styleClass="list" headerClass="listHeader">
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
