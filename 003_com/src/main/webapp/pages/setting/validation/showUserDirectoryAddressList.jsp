<%-- The addresses a user directory has cached on the appliance (BBUserDirectories), a page at a
     time, optionally only those containing a search text. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="userDirectoryAddressListPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_userDirectoryAddressListPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="udAddresses">
    <h1><h:outputText value="#{msg.page_userDirectoryAddressListPage}: #{BBUserDirectories.udEmailAddressDataModel.sp.udName}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGroup layout="block" styleClass="form">
      <h:inputText id="searchKeyword" value="#{BBUserDirectories.udEmailAddressDataModel.sp.searchKeyword}" size="30"/>
      <h:commandButton id="search" value="#{msg.user_directory_search}" actionListener="#{BBUserDirectories.goToAuditLogPageListener}" styleClass="button"/>
      <h:commandButton id="showAll" value="#{msg.user_directory_show_all}" action="#{BBUserDirectories.cleanUDAddress}" styleClass="button"/>
    </h:panelGroup>

    <h:dataTable id="addresses" value="#{BBUserDirectories.udEmailAddressDataModel.data}" var="a" styleClass="list" headerClass="listHeader">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_directory_address}"/></f:facet>
        <h:outputText id="address" value="#{a.emaillAddress}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="paging">
      <h:outputText id="total" value="#{msg.user_directory_total} #{BBUserDirectories.udEmailAddressDataModel.totalMessageCount} "/>
      <h:outputLabel for="pageNum" value="#{msg.user_directory_page}"/>
      <h:inputText id="pageNum" value="#{BBUserDirectories.udEmailAddressDataModel.sp.pageNum}" size="4"/>
      <h:outputText id="totalPage" value=" / #{BBUserDirectories.udEmailAddressDataModel.totalPage} "/>
      <h:commandButton id="go" value="#{msg.user_directory_go}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/pages/setting/validation/userDirectories.jsf?pageId=userDirectoriesPage">
        <h:outputText value="#{msg.user_directory_back}"/>
      </h:outputLink>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
