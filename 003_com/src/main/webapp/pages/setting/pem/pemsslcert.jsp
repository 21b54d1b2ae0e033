<%-- Portal SSL Certificate (BBPemSslCert): the certificate the end-user portal serves its pages with
     (shown), the appliance's own certificate restored, the portal's key store downloaded, or a key
     store (PKCS#12 or JKS, with its password and the alias and password of its private key)
     imported in its place on every appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="pemSslCertPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_pemSslCertPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="pemSslCert" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_pemSslCertPage}"/></h1>

    <%-- the messages come after the certificate, which is read from the appliance as it is shown --%>
    <h2><h:outputText value="#{msg.pem_ssl_current}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputText value="#{msg.pem_ssl_subject}"/>
      <h:outputText id="subject" value="#{BBPemSslCert.pemSslCert.subjectDN}"/>
      <h:outputText value="#{msg.pem_ssl_issuer}"/>
      <h:outputText id="issuer" value="#{BBPemSslCert.pemSslCert.issuer}"/>
      <h:outputText value="#{msg.pem_ssl_serial}"/>
      <h:outputText id="serialNumber" value="#{BBPemSslCert.pemSslCert.serialNumber}"/>
      <h:outputText value="#{msg.pem_ssl_version}"/>
      <h:outputText id="version" value="#{BBPemSslCert.pemSslCert.version}"/>
      <h:outputText value="#{msg.pem_ssl_algorithm}"/>
      <h:outputText id="algorithm" value="#{BBPemSslCert.pemSslCert.algorithm}"/>
      <h:outputText value="#{msg.pem_ssl_valid_from}"/>
      <h:outputText id="validFrom" value="#{BBPemSslCert.pemSslCert.validFrom}"/>
      <h:outputText value="#{msg.pem_ssl_valid_to}"/>
      <h:outputText id="validTo" value="#{BBPemSslCert.pemSslCert.validTo}"/>
    </h:panelGrid>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="showImport" value="#{msg.pem_ssl_import}" actionListener="#{BBPemSslCert.displayImportPart}"
                       rendered="#{not BBPemSslCert.importCertificate}" styleClass="button"/>
      <h:commandButton id="restore" value="#{msg.pem_ssl_restore}" action="#{BBPemSslCert.restoreKeystore}"
                       onclick="return confirm('#{msg.pem_ssl_restore_confirm}');" styleClass="button"/>
      <h:commandButton id="download" value="#{msg.pem_ssl_download}" action="#{BBPemSslCert.downloadKeystore}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup id="importPart" rendered="#{BBPemSslCert.importCertificate}">
      <h2><h:outputText value="#{msg.pem_ssl_import}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="upFile" value="#{msg.pem_ssl_file}"/>
        <t:inputFileUpload id="upFile" value="#{BBPemSslCert.upFile}" storage="memory" accept=".pfx,.p12,.jks"/>
        <h:outputLabel for="certPassword" value="#{msg.pem_ssl_password}"/>
        <h:inputSecret id="certPassword" value="#{BBPemSslCert.certImportDto.certPassword}" size="30"/>
        <h:outputLabel for="pvkAlias" value="#{msg.pem_ssl_alias}"/>
        <h:inputText id="pvkAlias" value="#{BBPemSslCert.certImportDto.pvkAlias}" size="30"/>
        <h:outputLabel for="pvkPassword" value="#{msg.pem_ssl_key_password}"/>
        <h:inputSecret id="pvkPassword" value="#{BBPemSslCert.certImportDto.pvkPassword}" size="30"/>
      </h:panelGrid>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="upload" value="#{msg.pem_ssl_upload}" action="#{BBPemSslCert.uploadCert}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
