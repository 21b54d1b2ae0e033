<%--
  Example page of the framework's JSF components: one use of each component family, written with the
  tags of the two framework tag libraries. The values and models of the components that need one
  (check box, date, pick lists, wizard, tables, charts) are those of the backing bean
  BBFrameworkComponents (the first table shows the values of the request's Accept header); Save
  posts the form. The components that keep their state in the user's profile (slider, collapse /
  expand module, three way view, tab navigator) need the application's ProfileManager bean and a
  page id (request parameter "pageId").
--%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<%@ taglib uri="urn:com.pa.fw.client.tags.classic" prefix="pac" %>
<f:view>
<html>
<head>
  <title>Framework components</title>
  <script type="text/javascript" src="<%= request.getContextPath() %>/scripts/components/dataTables.js"></script>
  <script type="text/javascript" src="<%= request.getContextPath() %>/fusioncharts/fusioncharts.js"></script>
</head>
<body>
<%-- The top toolbar finds the page's form by its id among its own siblings, so it stands outside
     the form; the three way view in it keeps the chosen view in a hidden field of that form --%>
<pa:topToolbar id="toolbar" formId="example">
  <f:facet name="leftSide">
    <h:panelGroup>
      <pa:topToolbarItem separator="right">
        <pa:buttonConfig name="print" displayName="Print" image="/rs-ldr/::cp::web-resources/components/topToolbar/images/print_preview.gif" onclick="window.print();"/>
      </pa:topToolbarItem>
    </h:panelGroup>
  </f:facet>
  <f:facet name="rightSide">
    <h:panelGroup>
      <pa:topToolbarItem>
        <pa:threeWayView buttonClassNameList="twvList,twvBoth,twvDetails" buttonClassRolloverNameList="twvList,twvBoth,twvDetails"
                         buttonClassClickNameList="twvListOn,twvBothOn,twvDetailsOn" buttonHeight="16" buttonWidth="16" profileManagerKey="exampleView"/>
      </pa:topToolbarItem>
    </h:panelGroup>
  </f:facet>
</pa:topToolbar>
<h:form id="example">

  <%-- Page header and messages --%>
  <pa:logoBanner id="banner">
    <pa:buttonConfig name="about" displayName="About" onclick="alert('Framework components');return false;"/>
  </pa:logoBanner>
  <pa:pageTitle title="Framework components"/>
  <pa:pageInfo infoText="One of each component family." infoToolTipText="Rendered from the framework tags"/>
  <pa:pageError globalOnly="true"/>
  <pa:pageErrorContainer globalOnly="true"/>
  <pa:pageMessageContainer messageType="info"/>
  <pa:errorSlider loginMode="false"/>
  <pa:fadeout/>
  <pa:dialogPopupDiv/>

  <%-- Toolbars --%>
  <pa:productButtonTray id="tray">
    <pa:productButton name="home" displayName="Home" onclick="return true;"/>
    <pa:productButton name="reports" displayName="Reports" onclick="return true;"/>
  </pa:productButtonTray>

  <%-- Containers --%>
  <pa:div id="box" styleClass="exampleBox" useStaticId="true">
    <h:outputText value="A div; point at it for its tool tip."/>
    <pa:tooltip><h:outputText value="Tool tip of the div"/></pa:tooltip>
  </pa:div>
  <pa:fieldSetContainer containerTitle="Field set" containerWidth="400px">
    <h:outputText value="Content of the field set"/>
  </pa:fieldSetContainer>
  <pac:mngPageBorderContainer containerTitle="Page border" containerWidth="400px">
    <h:outputText value="Content of the page border"/>
  </pac:mngPageBorderContainer>
  <pac:subReportContainer containerTitle="Sub report" containerWidth="400px">
    <h:outputText value="Content of the sub report"/>
  </pac:subReportContainer>
  <pac:outputFormatContainer>
    <h:outputText value="Content of the output format container"/>
  </pac:outputFormatContainer>
  <pa:singelTabContainer value="Single tab" style="width:400px">
    <h:outputText value="Content of the single tab"/>
  </pa:singelTabContainer>
  <pa:slider value="Slider" isOpen="true" width="400px" profileManagerKey="exampleSlider">
    <h:outputText value="Content of the slider"/>
  </pa:slider>
  <pa:collapseExpandModule title="Collapse / expand" isCollapsed="false" renderButtonStyle="false" profileManagerKey="exampleModule">
    <h:outputText value="Content of the module"/>
  </pa:collapseExpandModule>

  <%-- Navigation --%>
  <pa:tabNavigator id="tabs" tabSwitchMode="client" tabHeight="80" profileManagerKey="exampleTabs">
    <pac:tabItem name="first" displayKey="First">
      <h:outputText value="Content of the first tab"/>
    </pac:tabItem>
    <pac:tabItem name="second" displayKey="Second">
      <h:outputText value="Content of the second tab"/>
    </pac:tabItem>
  </pa:tabNavigator>

  <%-- Inputs and outputs --%>
  <pa:checkbox id="enabled" value="#{BBFrameworkComponents.enabled}" labelValue="Enabled"/>
  <pa:dateAndTime id="date" value="#{BBFrameworkComponents.date}"/>
  <pa:spinner id="count" value="5" minValue="0" maxValue="10" step="1"/>
  <pa:menuLink id="period" value="week">
    <f:selectItem itemValue="day" itemLabel="Last day"/>
    <f:selectItem itemValue="week" itemLabel="Last week"/>
    <f:selectItem itemValue="month" itemLabel="Last month"/>
  </pa:menuLink>
  <pa:button id="apply" value="Apply" javascriptAction="alert('Apply');return false;"/>
  <h:commandButton id="save" value="Save"/>
  <pa:controlledLengthOutputText value="A text longer than the length shown" maxStringLength="12" displayStyle="3" showTooltip="true"/>
  <pa:simpleElement elementName="span" styleClass="exampleElement"/>
  <h:outputText value="#{param.missing}">
    <pa:defaultValueConverter defaultValue="(no value)"/>
  </h:outputText>

  <%-- Tables --%>
  <pa:tablePagingTitle title="Accepted types" dataScrollerFor="accepts"/>
  <pa:dataTableProxy id="accepts" value="#{headerValues['Accept']}" var="type" rows="5">
    <h:column>
      <f:facet name="header"><h:outputText value="Type"/></f:facet>
      <h:outputText value="#{type}"/>
    </h:column>
  </pa:dataTableProxy>
  <pa:dataTablePanel id="panel" value="#{BBFrameworkComponents.rows}" var="row" title="Protocols">
    <pa:dataTableColumn styleClass="exampleColumn">
      <h:outputText value="#{row.name}"/>
    </pa:dataTableColumn>
    <pa:dataTableDetail searchData="true">
      <h:outputText value="#{row.in} messages in, #{row.out} out"/>
    </pa:dataTableDetail>
  </pa:dataTablePanel>
  <%-- Paged: three rows a page --%>
  <pa:dataTableProxy id="paged" value="#{BBFrameworkComponents.rows}" var="row" rows="3">
    <h:column>
      <f:facet name="header"><h:outputText value="Protocol"/></f:facet>
      <h:outputText value="#{row.name}"/>
    </h:column>
  </pa:dataTableProxy>
  <pa:paHtmlDataScroller id="pages" forComponent="paged" paginator="true" paginatorMaxPages="5"/>
  <%-- Sortable: by the column header last clicked, again to reverse --%>
  <pa:dataTableProxy id="sorted" value="#{BBFrameworkComponents.sortedRows}" var="row"
                     sortColumn="#{BBFrameworkComponents.sortColumn}" sortAscending="#{BBFrameworkComponents.sortAscending}">
    <h:column>
      <f:facet name="header">
        <pa:commandSortHeader id="byName" columnName="name" arrow="true"><h:outputText value="Protocol"/></pa:commandSortHeader>
      </f:facet>
      <h:outputText value="#{row.name}"/>
    </h:column>
    <h:column>
      <f:facet name="header">
        <pa:commandSortHeader id="byIn" columnName="in" arrow="true"><h:outputText value="Messages in"/></pa:commandSortHeader>
      </f:facet>
      <h:outputText value="#{row.in}"/>
    </h:column>
  </pa:dataTableProxy>

  <%-- Selection (the pick lists take the width of what holds them) --%>
  <div style="width: 600px">
  <pa:pickList id="pickList" pickListId="examplePickList" selectManyDataModel="#{BBFrameworkComponents.pickList}"
               value="#{BBFrameworkComponents.pickList.availableElements.dataModel}" var="item"
               availableElementsTableTitle="Protocols" selectedElementsTableTitle="Picked">
    <h:column>
      <f:facet name="header"><h:outputText value="Protocol"/></f:facet>
      <h:outputText value="#{item.displayName}"/>
    </h:column>
  </pa:pickList>
  <pa:treePickList id="treePickList" pickListId="exampleTreePickList" selectManyDataModel="#{BBFrameworkComponents.treePickList}"
                   treeRootLabel="Protocols" availableElementsTableTitle="Protocols" selectedElementsTableTitle="Picked"/>
  </div>

  <%-- Wizard: Back and Next walk its steps --%>
  <pa:wizardNavigator id="wizard" dataModel="#{BBFrameworkComponents.wizard}">
    <pa:wizardItem id="step1" name="step1" title="example_wizard_step1"><h:outputText value="Content of the first step"/></pa:wizardItem>
    <pa:wizardItem id="step2" name="step2" title="example_wizard_step2"><h:outputText value="Content of the second step"/></pa:wizardItem>
    <pa:wizardItem id="step3" name="step3" title="example_wizard_step3"><h:outputText value="Content of the third step"/></pa:wizardItem>
  </pa:wizardNavigator>

  <%-- Charts: an image drawn on the server (ChartServlet), and a FusionCharts chart whose data
       FusionChartServlet serves --%>
  <pa:chart id="chart" type="pie" datasource="#{BBFrameworkComponents.chartData}" title="Messages in" width="400" height="250"/>
  <pa:fusionChart id="fusionChart" type="Column2D" seriesType="single" datasource="#{BBFrameworkComponents.fusionChartData}"
                  title="Messages in" xlabel="Protocol" ylabel="Messages" width="400" height="250"/>

</h:form>
</body>
</html>
</f:view>
