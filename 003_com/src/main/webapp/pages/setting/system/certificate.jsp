<%-- Certificates (BBCertificate): the appliance's own TLS certificate for incoming connections (shown,
     generated anew, imported from a PKCS#12 file or exported to one), and the certificate authority
     certificates it trusts for outgoing connections (searched, shown, imported and deleted). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="certificatesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_certificatesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="certificate" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_certificatesPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.certificate_incoming}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputText value="#{msg.certificate_subject}"/>
      <h:outputText id="subject" value="#{BBCertificate.currentItem.subject}"/>
      <h:outputText value="#{msg.certificate_issuer}"/>
      <h:outputText id="issuer" value="#{BBCertificate.currentItem.issuer}"/>
      <h:outputText value="#{msg.certificate_serial}"/>
      <h:outputText id="serialNo" value="#{BBCertificate.currentItem.serialNo}"/>
      <h:outputText value="#{msg.certificate_valid_from}"/>
      <h:outputText id="startDate" value="#{BBCertificate.currentItem.startDate}"/>
      <h:outputText value="#{msg.certificate_valid_to}"/>
      <h:outputText id="endDate" value="#{BBCertificate.currentItem.endDate}"/>
      <h:outputText value="#{msg.certificate_algorithm}"/>
      <h:outputText id="algorithm" value="#{BBCertificate.currentItem.algorithm}"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="generate" value="#{msg.certificate_generate}" action="#{BBCertificate.generateCertificate}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="upFile" value="#{msg.certificate_import_file}"/>
      <t:inputFileUpload id="upFile" value="#{BBCertificate.upFile}" storage="file"/>
      <h:outputLabel for="imPwd" value="#{msg.delivery_routes_password}"/>
      <h:panelGroup>
        <h:inputSecret id="imPwd" value="#{BBCertificate.imPwd}" size="20"/>
        <h:commandButton id="importIncoming" value="#{msg.connection_control_import}" action="#{BBCertificate.importIncomingCert}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="exPwd" value="#{msg.certificate_export_password}"/>
      <h:inputSecret id="exPwd" value="#{BBCertificate.exPwd}" size="20"/>
      <h:outputLabel for="exConfirmPwd" value="#{msg.certificate_export_confirm}"/>
      <h:panelGroup>
        <h:inputSecret id="exConfirmPwd" value="#{BBCertificate.exConfirmPwd}" size="20"/>
        <h:commandButton id="exportIncoming" value="#{msg.connection_control_export}" action="#{BBCertificate.exportIncomingCert}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.certificate_outgoing}"/></h2>
    <h:panelGroup layout="block">
      <h:inputText id="searchKey" value="#{BBCertificate.searchKey}" size="30"/>
      <h:commandButton id="search" value="#{msg.common_search}" action="#{BBCertificate.queryResult}" styleClass="button"/>
      <h:commandButton id="clearSearch" value="#{msg.common_filter_clear}" action="#{BBCertificate.clearResult}" styleClass="button"/>
    </h:panelGroup>
    <h:dataTable id="caCertificates" value="#{BBCertificate.enforceTLSCertList}" var="c" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{c.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.certificate_subject}"/></f:facet>
        <h:commandLink id="details" value="#{c.subject}" action="#{BBCertificate.showCertDetail}">
          <f:param name="certificateId" value="#{c.certificateId}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.certificate_issuer}"/></f:facet>
        <h:outputText id="issuer" value="#{c.issuer}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.certificate_valid_to}"/></f:facet>
        <h:outputText id="endDate" value="#{c.endDate}"/>
      </h:column>
    </h:dataTable>
    <h:panelGrid id="caDetails" columns="2" columnClasses="label,field" styleClass="form" rendered="#{not empty BBCertificate.tlsCaDTO and not empty param.certificateId}">
      <h:outputText value="#{msg.certificate_subject}"/>
      <h:outputText id="caSubject" value="#{BBCertificate.tlsCaDTO.subject}"/>
      <h:outputText value="#{msg.certificate_issuer}"/>
      <h:outputText id="caIssuer" value="#{BBCertificate.tlsCaDTO.issuer}"/>
      <h:outputText value="#{msg.certificate_serial}"/>
      <h:outputText id="caSerialNo" value="#{BBCertificate.tlsCaDTO.serialNo}"/>
      <h:outputText value="#{msg.certificate_valid_from}"/>
      <h:outputText id="caStartDate" value="#{BBCertificate.tlsCaDTO.startDate}"/>
      <h:outputText value="#{msg.certificate_valid_to}"/>
      <h:outputText id="caEndDate" value="#{BBCertificate.tlsCaDTO.endDate}"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="deleteCa" value="#{msg.common_remove}" action="#{BBCertificate.deleteCertificate}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="upCaFile" value="#{msg.certificate_import_ca_file}"/>
      <h:panelGroup>
        <t:inputFileUpload id="upCaFile" value="#{BBCertificate.upCaFile}" storage="file"/>
        <h:commandButton id="importOutgoing" value="#{msg.connection_control_import}" action="#{BBCertificate.importOutgoingCert}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>
  </h:form>
</body>
</html>
</f:view>
