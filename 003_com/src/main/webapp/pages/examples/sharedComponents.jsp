<%--
  Example page of the shared application components: one use of each component family, written
  with the tags of the two shared tag libraries. The border container is the page: it writes the
  breadcrumbs, the page error and the about box in its header, the content facet (which holds the
  page's form) below them and the page toolbar last; the containers write forms of their own, so
  they stand outside the page's form. The table shows the values of the request's Accept header;
  the breadcrumbs and the left menu show the logged in administrator's trail and menus.
--%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.welrizo.shared.app.tags" prefix="wss" %>
<%@ taglib uri="urn:com.welrizo.shared.app.tags.classic" prefix="wssc" %>
<f:view>
<html>
<head>
  <title>Shared components</title>
  <script type="text/javascript" src="<%= request.getContextPath() %>/fusioncharts/fusioncharts.js"></script>
</head>
<body>
<wssc:borderContainer id="border" containerTitle="Shared components" displayBreadcrumbs="true">
  <wssc:borderAbout id="about" containerTitle="About" aboutText="Rendered from the shared tags"
                    isPrintRendered="true" printOnClickEvent="window.print();return false;"/>
  <f:facet name="content">
    <h:form id="example">

      <%-- Breadcrumbs of their own, beside the ones of the border container --%>
      <wssc:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/>

      <%-- Containers --%>
      <wssc:contentContainer id="content" containerTitle="Content container" containerWidth="500px" helpText="Help of the container">
        <h:outputText value="Content of the content container"/>
      </wssc:contentContainer>
      <wssc:collapseExpand id="collapse" containerTitle="Collapse / expand" containerWidth="500px" isCollapsed="false">
        <h:outputText value="Content of the collapse / expand container"/>
      </wssc:collapseExpand>
      <wssc:groupBox id="group" containerTitle="Group box" containerWidth="500px" isCheckBoxRendered="true" checkBoxValue="true">
        <h:outputText value="Content of the group box"/>
      </wssc:groupBox>
      <wssc:newSettingsHelp id="help" containerTitle="New settings" containerWidth="500px" helpText="Help of the new settings"/>

      <%-- Inputs, navigation and charts --%>
      <wss:checkbox id="enabled" value="#{BBFrameworkComponents.enabled}" labelValue="Enabled"/>
      <wss:leftMenuTabPane id="menuTabs" menusConfig="#{BBSessionContext.userMenusConfig}"/>
      <wss:leftMenuSubmenuLayerPane id="menuLayers" menusConfig="#{BBSessionContext.userMenusConfig}"/>
      <wss:rightNavPane id="rightNav" isCollapsed="false">
        <h:outputText value="Content of the right pane"/>
      </wss:rightNavPane>
      <wss:answerStationPanel id="answers" searchUrl="#{facesContext.externalContext.requestContextPath}/pages/examples/sharedComponents.jsf"/>
      <wss:chart id="chart" chartId="exampleChart" filename="Column2D" width="400" height="200"
                 xml="<chart caption='Example'><set label='A' value='1'/><set label='B' value='2'/></chart>"/>
      <wss:htmlChart id="htmlChart" chartId="exampleHtmlChart" filename="Pie2D" width="400" height="200"
                     xml="<chart caption='Example'><set label='A' value='1'/></chart>"/>
      <wss:irHtmlChart id="irChart" chartId="exampleIrChart" filename="Line" width="400" height="200"
                       xml="<chart caption='Example'><set label='A' value='1'/></chart>"/>

      <%-- Table --%>
      <wssc:dataTableProxy id="accepts" value="#{headerValues['Accept']}" var="type" tableType="mngListTable" rows="5">
        <h:column>
          <f:facet name="header"><h:outputText value="Type"/></f:facet>
          <h:outputText value="#{type}"/>
        </h:column>
      </wssc:dataTableProxy>

    </h:form>
  </f:facet>
  <f:facet name="toolbar">
    <wss:pageToolbar id="toolbar" applyButtonRendered="true" applyButtonText="Apply" applyButtonOnClick="alert('Apply');return false;"
                     cancelButtonRendered="true" cancelButtonText="Cancel" cancelButtonOnClick="return false;"/>
  </f:facet>
</wssc:borderContainer>
<%-- The page error on its own, as a page without a border container has it --%>
<f:subview id="alone">
  <wss:pageError id="errors" globalOnly="true"/>
</f:subview>
</body>
</html>
</f:view>
