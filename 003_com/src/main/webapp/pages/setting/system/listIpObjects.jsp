<%-- IP Groups (BBIpObject): the appliance's IP address groups, a page at a time. A group is added,
     opened, exported to a text file, or (when nothing uses it) deleted from here; a group in use
     shows what uses it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<f:view>
<f:attribute name="pageId" value="ipObjectPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_ipObjectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="ipObjects">
    <h1><h:outputText value="#{msg.page_ipObjectPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <p><h:outputText id="total" value="#{msg.ip_group_total} #{BBIpObject.totalSize} / #{BBIpObject.ipObjectMax}"/></p>

    <h:dataTable id="groups" value="#{BBIpObject.page}" var="g" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{g.selected}" rendered="#{not g.used and not g.defaulted and not g.readOnly}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.ip_group_name}"/></f:facet>
        <h:commandLink id="edit" actionListener="#{BBIpObject.copyIpObjectDTO}" action="#{BBIpObject.formPage}" value="#{g.name}">
          <f:attribute name="ipObjectId" value="#{g.id}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.ip_group_description}"/></f:facet>
        <h:outputText id="description" value="#{g.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.ip_group_addresses}"/></f:facet>
        <h:outputText id="addressCount" value="#{fn:length(g.addressList)}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.ip_group_in_use}"/></f:facet>
        <h:commandLink id="inUse" action="#{BBIpObject.showInUsed}" value="#{msg.ip_group_show_in_use}" rendered="#{g.used}">
          <f:param name="InUsedUid" value="#{g.id}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <h:commandLink id="export" actionListener="#{BBIpObject.exportIpObject}" value="#{msg.ip_group_export}">
          <f:attribute name="ipObjectId" value="#{g.id}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="paging">
      <h:commandLink id="prev" actionListener="#{BBIpObject.prev}" value="#{msg.ip_group_previous}" rendered="#{BBIpObject.pageNum > 1}"/>
      <h:outputText id="pageNum" value=" #{BBIpObject.pageNum} / #{BBIpObject.pageCount} "/>
      <h:commandLink id="next" actionListener="#{BBIpObject.next}" value="#{msg.ip_group_next}" rendered="#{BBIpObject.pageNum < BBIpObject.pageCount}"/>
    </h:panelGroup>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.ip_group_add}" action="#{BBIpObject.addIPObject}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.ip_group_delete}" actionListener="#{BBIpObject.deleteSelected}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="inUseOf" layout="block" rendered="#{not empty BBIpObject.currentItem.references}">
      <h2><h:outputText value="#{msg.ip_group_used_by} #{BBIpObject.currentItem.name}"/></h2>
      <h:dataTable id="references" value="#{BBIpObject.currentItem.references}" var="r" styleClass="list" headerClass="listHeader">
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
