<%-- Adds or edits a phishing education page (BBEditPhishing): its name, title, description and
     HTML content. Saving also sends the phishing settings to the hybrid service. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="editPhishingBlockPagePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editPhishingBlockPagePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="blockPage">
    <h1><h:outputText value="#{msg.page_editPhishingBlockPagePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.policies_name}"/>
      <h:inputText id="name" value="#{BBEditPhishing.currentItem.name}" size="40" maxlength="50"
                   disabled="#{BBEditPhishing.currentItem.defaultPage}"/>
      <h:outputLabel for="title" value="#{msg.phishing_page_title}"/>
      <h:inputText id="title" value="#{BBEditPhishing.currentItem.pageTitle}" size="60"/>
      <h:outputLabel for="description" value="#{msg.policies_description}"/>
      <h:inputText id="description" value="#{BBEditPhishing.currentItem.description}" size="80"/>
      <h:outputLabel for="content" value="#{msg.phishing_page_content}"/>
      <h:inputTextarea id="content" value="#{BBEditPhishing.currentItem.content}" rows="16" cols="90"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBEditPhishing.updateOrCreate}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBEditPhishing.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
