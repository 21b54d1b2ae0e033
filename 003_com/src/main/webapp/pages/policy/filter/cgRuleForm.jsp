<%-- Adds or edits one condition of the content filter being edited (BBFilter): what part of the
     message is checked, how, and against what. OK returns to filterForm.jsp. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="cgRulePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_cgRulePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="cgRule">
    <h1><h:outputText value="#{msg.page_cgRulePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="lengthError" value="#{BBFilter.errorMessageForMaxByteLength}" styleClass="error"
                  rendered="#{not empty BBFilter.errorMessageForMaxByteLength}"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="target" value="#{msg.filters_cg_target}"/>
      <h:selectOneMenu id="target" value="#{BBFilter.filterTarget}" valueChangeListener="#{BBFilter.typeChangeListener}" onchange="this.form.submit();">
        <f:selectItem itemValue="sender_ip_address" itemLabel="#{msg.filters_cg_target_sender_ip}"/>
        <f:selectItem itemValue="true_source_ip" itemLabel="#{msg.filters_cg_target_true_source_ip}"/>
        <f:selectItem itemValue="envelope_sender_address" itemLabel="#{msg.filters_cg_target_envelope_sender}"/>
        <f:selectItem itemValue="envelope_recipient_address" itemLabel="#{msg.filters_cg_target_envelope_recipient}"/>
        <f:selectItem itemValue="from_address" itemLabel="#{msg.filters_cg_target_from}"/>
        <f:selectItem itemValue="to_address" itemLabel="#{msg.filters_cg_target_to}"/>
        <f:selectItem itemValue="cc_address" itemLabel="#{msg.filters_cg_target_cc}"/>
        <f:selectItem itemValue="subject" itemLabel="#{msg.filters_cg_target_subject}"/>
        <f:selectItem itemValue="header_field" itemLabel="#{msg.filters_cg_target_header_field}"/>
        <f:selectItem itemValue="header_raw" itemLabel="#{msg.filters_cg_target_header}"/>
        <f:selectItem itemValue="body" itemLabel="#{msg.filters_cg_target_body}"/>
        <f:selectItem itemValue="message_size" itemLabel="#{msg.filters_cg_target_size}"/>
        <f:selectItem itemValue="number_of_envelope_recipient_address" itemLabel="#{msg.filters_cg_target_recipients}"/>
      </h:selectOneMenu>
      <h:outputLabel for="fieldName" value="#{msg.filters_cg_field_name}" rendered="#{BBFilter.filterTarget == 'header_field'}"/>
      <h:inputText id="fieldName" value="#{BBFilter.fieldName}" size="40" rendered="#{BBFilter.filterTarget == 'header_field'}"/>
      <h:outputLabel for="condition" value="#{msg.filters_cg_condition}"/>
      <h:selectOneMenu id="condition" value="#{BBFilter.condition}">
        <f:selectItems value="#{BBFilter.conditionsTypes}"/>
      </h:selectOneMenu>
      <h:outputLabel for="details" value="#{msg.filters_cg_details}"/>
      <h:inputTextarea id="details" value="#{BBFilter.conditionsDetails}" rows="4" cols="60"/>
      <h:outputLabel for="caseSensitive" value="#{msg.filters_cg_case_sensitive}"/>
      <h:selectBooleanCheckbox id="caseSensitive" value="#{BBFilter.caseSensitive}"/>
      <h:outputLabel for="description" value="#{msg.policies_description}"/>
      <h:inputText id="description" value="#{BBFilter.ccDescritpion}" size="60"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" actionListener="#{BBFilter.addCGRuleDTO}" action="#{BBFilter.addRuleDTOPage}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBFilter.addRuleDTOPage}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
