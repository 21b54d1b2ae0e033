<%-- Import domains into a domain group (BBDomainObject): a text file, one domain a line, is merged
     into the domains the group's form holds (they come along as its "addresses" fields); Import
     goes back to the form with the merged list, and the form tells how the lines were read. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<f:view>
<f:attribute name="pageId" value="importDomainObjectAddressesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_importDomainObjectAddressesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="importDomains" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_importDomainObjectAddressesPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <p><h:outputText value="#{msg.domain_group_import_hint}"/></p>
    <input type="hidden" name="isUpload" value="true"/>
    <c:forEach var="address" items="${paramValues.addresses}">
      <input type="hidden" name="addresses" value="${fn:escapeXml(address)}"/>
    </c:forEach>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="uploadFile" value="#{msg.domain_group_import_file}"/>
      <t:inputFileUpload id="uploadFile" value="#{BBDomainObject.uploadFile}" storage="file"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="upload" value="#{msg.domain_group_import}" action="#{BBDomainObject.formPage}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
