<%-- An IP address group (BBIpObject): its name, description and IP addresses or subnets. They are
     added to and removed from the list here and go with the form as its "addresses" fields; more
     come from a text file (Import). Save stores the group on the appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<f:view>
<f:attribute name="pageId" value="ipObjectFormPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_ipObjectFormPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">
    function addAddress() {
      var entry = document.getElementById('newAddress');
      var value = entry.value.replace(/^\s+|\s+$/g, '');
      if (value.length > 0) {
        document.getElementById('addresses').options.add(new Option(value, value));
      }
      entry.value = '';
      return false;
    }
    function removeAddresses() {
      var list = document.getElementById('addresses');
      for (var i = list.options.length - 1; i >= 0; i--) {
        if (list.options[i].selected) list.remove(i);
      }
      return false;
    }
    function selectAllAddresses() {
      var list = document.getElementById('addresses');
      for (var i = 0; i < list.options.length; i++) list.options[i].selected = true;
      return true;
    }
  </script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="ipObjectForm" onsubmit="return selectAllAddresses();">
    <h1><h:outputText value="#{msg.page_ipObjectFormPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.ip_group_name}"/>
      <h:inputText id="name" value="#{BBIpObject.currentItem.name}" size="40" maxlength="50"
                   disabled="#{BBIpObject.currentItem.defaulted}"/>
      <h:outputLabel for="description" value="#{msg.ip_group_description}"/>
      <h:inputText id="description" value="#{BBIpObject.currentItem.description}" size="60"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.ip_group_addresses}"/></h2>
    <div class="form">
      <input type="text" id="newAddress" size="40"/>
      <button type="button" class="button" onclick="return addAddress();"><h:outputText value="#{msg.ip_group_add_address}"/></button>
      <br/>
      <select id="addresses" name="addresses" multiple="multiple" size="10" style="min-width:300px">
        <c:forEach var="address" items="${BBIpObject.currentItem.addresses}">
          <option value="${fn:escapeXml(address)}">${fn:escapeXml(address)}</option>
        </c:forEach>
      </select>
      <button type="button" class="button" onclick="return removeAddresses();"><h:outputText value="#{msg.ip_group_remove_address}"/></button>
    </div>
    <h:commandButton id="import" value="#{msg.ip_group_import}" action="#{BBIpObject.importAddressPage}" styleClass="button"/>

    <h:panelGroup id="importResult" layout="block" rendered="#{BBIpObject.importResult >= 0}">
      <h:outputText id="importSummary" value="#{BBIpObject.importSummary}"/>
      <h:commandButton id="importLog" value="#{msg.ip_group_import_log}" actionListener="#{BBIpObject.downloadImportLogFile}"
                       rendered="#{BBIpObject.importResult == 1}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBIpObject.saveIpObjectDTO}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBIpObject.listPage}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
