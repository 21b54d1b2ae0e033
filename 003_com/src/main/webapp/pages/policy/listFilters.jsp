<%-- The filter list (BBFilter): the filters a policy rule can use. A filter is added, opened,
     copied ("Copy of ...") or deleted from here; a filter a rule uses is not deleted. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="filterObjectPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_filterObjectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h1><h:outputText value="#{msg.page_filterObjectPage}"/></h1>
  <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

  <%-- after Copy: the copies to be made, read before the list below is loaded again; OK makes them --%>
  <h:panelGroup id="copyConfirm" layout="block" styleClass="confirm"
                rendered="#{not empty param['list:copy'] and not empty BBFilter.selected}">
    <h:outputText value="#{msg.filters_copy_confirm}"/>
    <h:dataTable id="copies" value="#{BBFilter.selected}" var="c">
      <h:column><h:outputText id="name" value="#{c.name}"/></h:column>
    </h:dataTable>
  </h:panelGroup>
  <h:form id="copyForm" rendered="#{not empty param['list:copy'] or (not empty param['copyForm:ok'] and empty requestScope.filtersCopied)}">
    <h:commandButton id="ok" value="#{msg.policies_ok}" actionListener="#{BBFilter.copySelected}" styleClass="button">
      <f:setPropertyActionListener target="#{requestScope.filtersCopied}" value="true"/>
    </h:commandButton>
    <h:commandButton id="cancel" value="#{msg.policies_cancel}" styleClass="button"/>
  </h:form>
  <h:form id="list">
    <h:dataTable id="filterList" value="#{BBFilter.page}" var="item" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{item.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" value="#{item.name}" actionListener="#{BBFilter.copyFilterDTO}" action="#{BBFilter.gotoPage}">
          <f:attribute name="filterId" value="#{item.id}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filters_type}"/></f:facet>
        <%@ include file="/pages/policy/filter/filterTypeName.jspf" %>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{item.description}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filters_in_use}"/></f:facet>
        <h:outputText id="used" value="#{item.used ? msg.filters_yes : msg.filters_no}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.policies_add}" action="#{BBFilter.addFilter}" styleClass="button"/>
      <h:commandButton id="copy" value="#{msg.filters_copy}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.policies_delete}" actionListener="#{BBFilter.deleteSelected}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
