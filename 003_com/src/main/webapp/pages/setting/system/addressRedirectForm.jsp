<%-- Adds or edits a redirect rule of Address Rewriting (BBAddressRewrite), inbound or outbound as chosen on
     addressRewriting.jsp: one rule entered here (an address or domain and the addresses or domain it goes to), or the rules of an uploaded file
     (one "original:target target ..." per line; the upload is checked first and its log can be downloaded).
     OK saves the whole list to the appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="addressRedirectFormPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_addressRedirectFormPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="addressRedirect" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_addressRedirectFormPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="manual" value="#{msg.address_rewriting_enter}"/>
      <h:selectBooleanCheckbox id="manual" value="#{BBAddressRewrite.mannualInputReadOnly}"/>
      <h:outputLabel for="originalPattern" value="#{msg.address_rewriting_original}"/>
      <h:inputText id="originalPattern" value="#{BBAddressRewrite.currentItem.originalPattern}" size="50"/>
      <h:outputLabel for="targetPattern" value="#{msg.address_rewriting_redirect_to}"/>
      <h:inputText id="targetPattern" value="#{BBAddressRewrite.currentItem.targetPattern}" size="50"/>
    </h:panelGrid>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="uploadMode" value="#{msg.address_rewriting_import}"/>
      <h:selectBooleanCheckbox id="uploadMode" value="#{BBAddressRewrite.uploadInputReadOnly}"/>
      <h:outputLabel for="upFile" value="#{msg.address_rewriting_file}"/>
      <h:panelGroup>
        <t:inputFileUpload id="upFile" value="#{BBAddressRewrite.upFile}" storage="file"/>
        <h:commandButton id="upload" value="#{msg.connection_control_import}" action="#{BBAddressRewrite.upload}" styleClass="button"/>
      </h:panelGroup>
      <h:outputText value=""/>
      <h:panelGroup rendered="#{BBAddressRewrite.importResult >= 0}">
        <h:outputText id="importSummary" value="#{BBAddressRewrite.importSummary}"/>
        <h:commandLink id="importLog" value="#{msg.address_rewriting_import_log}" actionListener="#{BBAddressRewrite.downloadImportLogFile}"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBAddressRewrite.editRedirect}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBAddressRewrite.doCancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
