<%-- Traffic Shaping (BBTrafficShaping): the appliance's delivery groups, each limiting the connections,
     messages and recipients of the mail from its source to its destination domains or user
     directories. A group is added or opened on trafficShapingGroupForm.jsp; selected groups are
     copied, moved or deleted here at once. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="trafficShapingPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_trafficShapingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="trafficShaping">
    <h1><h:outputText value="#{msg.page_trafficShapingPage}"/> (<h:outputText id="totalNum" value="#{BBTrafficShaping.totalNum}"/>)</h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:dataTable id="groups" value="#{BBTrafficShaping.trafficShapingDTOs}" var="t" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{t.selected}" rendered="#{not t['default']}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_order}"/></f:facet>
        <h:outputText id="order" value="#{t.order}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_name}"/></f:facet>
        <h:commandLink id="edit" value="#{t.destGroupNm}" action="#{BBTrafficShaping.gotoPage}">
          <f:setPropertyActionListener target="#{BBTrafficShaping.currentID}" value="#{t.UID}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_status}"/></f:facet>
        <h:outputText id="status" value="#{t.showStatus}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_source}"/></f:facet>
        <h:outputText id="source" value="#{t.typeSource == 2 ? t.sourceUserDirectories : t.sourceDomainGroup}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_destination}"/></f:facet>
        <h:outputText id="destination" value="#{t.typeDestination == 2 ? t.desUserDirectories : t.desDomainGroup}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_max_deliveries}"/></f:facet>
        <h:outputText id="maxDeliveries" value="#{t.maxNumDeliveries}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.common_add}" action="#{BBTrafficShaping.newTrafficShapingGroup}" styleClass="button"
                       rendered="#{BBTrafficShaping.addable}"/>
      <h:commandButton id="copy" value="#{msg.traffic_shaping_copy}" action="#{BBTrafficShaping.copyItem}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.common_remove}" action="#{BBTrafficShaping.deleteItem}" styleClass="button"/>
      <h:commandButton id="up" value="#{msg.common_move_rows_up}" action="#{BBTrafficShaping.moveUpItem}" styleClass="button"/>
      <h:commandButton id="down" value="#{msg.common_move_rows_down}" action="#{BBTrafficShaping.moveDownItem}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
