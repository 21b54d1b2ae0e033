<%-- Portal (BBPemPortal): the company name and logo the end-user portal shows (none, the default one or
     an uploaded image), the message queues whose messages end users may manage there, and the queue
     that messages end users report are quarantined to; a queue can be added from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="pemPortalPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_pemPortalPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="pemPortal" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_pemPortalPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.pem_portal_appearance}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="companyName" value="#{msg.pem_portal_company_name}"/>
      <h:inputText id="companyName" value="#{BBPemPortal.currentItem.companyName}" size="40"/>
      <h:outputLabel for="logoMethod" value="#{msg.pem_portal_logo}"/>
      <h:selectOneRadio id="logoMethod" value="#{BBPemPortal.currentItem.logoMethod}" layout="pageDirection">
        <f:selectItem itemValue="noLogo" itemLabel="#{msg.pem_portal_logo_none}"/>
        <f:selectItem itemValue="defaultLogo" itemLabel="#{msg.pem_portal_logo_default}"/>
        <f:selectItem itemValue="customizeLogo" itemLabel="#{msg.pem_portal_logo_custom}"/>
      </h:selectOneRadio>
      <h:outputLabel for="upFile" value="#{msg.pem_portal_logo_file}"/>
      <h:panelGroup>
        <t:inputFileUpload id="upFile" value="#{BBPemPortal.currentItem.upFile}" storage="memory" accept="image/*"/>
        <h:outputText id="fileName" value=" #{BBPemPortal.currentItem.fileName}" rendered="#{BBPemPortal.currentItem.logoMethod == 'customizeLogo'}"/>
      </h:panelGroup>
      <h:outputText value=""/>
      <h:outputText value="#{msg.pem_portal_logo_hint}" styleClass="hint"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.pem_portal_queues}"/></h2>
    <h:dataTable id="queues" value="#{BBPemPortal.queueList}" var="q" styleClass="list" headerClass="listHeader">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.pem_portal_queue_name}"/></f:facet>
        <h:outputText id="name" value="#{q.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.pem_portal_queue_end_user}"/></f:facet>
        <h:selectBooleanCheckbox id="endUserMgt" value="#{q.endUserMgt}"/>
      </h:column>
    </h:dataTable>

    <h2><h:outputText value="#{msg.pem_portal_quarantine}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enableQuarantine" value="#{msg.pem_portal_enable_quarantine}"/>
      <h:selectBooleanCheckbox id="enableQuarantine" value="#{BBPemPortal.currentItem.enableQuarantine}"/>
      <h:outputLabel for="quarantineTo" value="#{msg.pem_portal_quarantine_to}"/>
      <h:panelGroup>
        <h:selectOneMenu id="quarantineTo" value="#{BBPemPortal.currentItem.quarantineTo}"
                         onchange="if (this.value == '!@#$%^&*()_+Add Queue') document.getElementById('pemPortal:addQueue').click();">
          <f:selectItem itemValue="!@#$%^&*()_+Please Select" itemLabel="#{msg.pem_portal_please_select}"/>
          <t:selectItems value="#{BBPemPortal.queueList}" var="q" itemValue="#{q.name}" itemLabel="#{q.name}"/>
          <f:selectItem itemValue="!@#$%^&*()_+Add Queue" itemLabel="#{msg.pem_portal_add_queue}"/>
        </h:selectOneMenu>
        <h:commandButton id="addQueue" value="#{msg.pem_portal_add_queue}" action="#{BBPemPortal.gotoAddQueue}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBPemPortal.savePemPortal}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
