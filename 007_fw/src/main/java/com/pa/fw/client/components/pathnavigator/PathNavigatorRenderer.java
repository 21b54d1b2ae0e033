/*
 * Draws a PathNavigator as a three-column grid: an optional up link, a 3 by 1 spacer, and a group
 * holding the root entry followed by one entry per path element, with slashes between entries. All
 * output is written in encodeBegin, which builds standard JSF components on the fly and encodes
 * them at once; encodeEnd only calls the superclass. The up and root links are kept as facets of
 * the enclosing form and reused on later renders. Each path link is also put in a form facet,
 * which keeps it in the component tree that JSF processes on postback. Every element except the
 * last becomes a link carrying its position as the pathIndex parameter, and the last is plain
 * text.
 */
package com.pa.fw.client.components.pathnavigator;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * {@link PathNavigator} Renderer
 */
public class PathNavigatorRenderer extends HtmlRenderer {

  /**
   * Renders the beginning of the component
   * 
   * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
   */
  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    super.encodeBegin(context, component);

    PathNavigator cmp = (PathNavigator) component;
    // Nothing is written for a component that is not rendered.
    if (!cmp.isRendered()) {
      return;
    }

    ResponseWriter writer = context.getResponseWriter();

    // Base URI for the component's images; the up icon's file name is appended to it below.
    String imgsPath = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/pathNavigator/images/");

    // The up, root and path links are stored as facets of this form, so the component has to sit
    // inside a form.
    UIForm parentForm = JSF12ComponentsUtil.getParentForm(cmp);

    ArrayList<Object> pathList = cmp.getPathList();

    writer.write("<!-- PathNavigator component start -->");

    // The three columns hold the up link, the spacer and the path; the column classes keep the
    // first two narrow and let the path take the remaining width.
    HtmlPanelGrid mainPanel = (HtmlPanelGrid) (context.getApplication().createComponent(javax.faces.component.html.HtmlPanelGrid.COMPONENT_TYPE));
    mainPanel.setColumns(3);
    mainPanel.setBorder(0);
    mainPanel.setStyleClass("width100percents");
    mainPanel.setColumnClasses("width1Px,width1Px,width100percents");
    mainPanel.setRendered(cmp.isRendered());
    // Only the grid's start is encoded here; the up link, spacer and path group are written after
    // it, and it is closed near the end of this method.
    mainPanel.encodeBegin(context);

    if (cmp.getUpButtonMethodExpression() != null) {
      // A link stored under the upImage facet on an earlier render is reused, so its id and action
      // stay the same between requests; the first render builds one and stores it.
      HtmlCommandLink goToUpCommandLink = (HtmlCommandLink) parentForm.getFacet("upImage");

      if (goToUpCommandLink == null) {
        // commandLink con el goToUp image
        goToUpCommandLink = (HtmlCommandLink) (context.getApplication().createComponent(javax.faces.component.html.HtmlCommandLink.COMPONENT_TYPE));
        // The client id has its colons replaced by underscores, so a client id of form:nav gives
        // idCmdUpform_nav.
        goToUpCommandLink.setId("idCmdUp" + cmp.getClientId(context).replace(":", "_"));
        goToUpCommandLink.setActionExpression(cmp.getUpButtonMethodExpression());
        // An onclick script is set only when one has a value.
        if (StringUtils.hasValue(cmp.getUpButtonOnclick())) {
          goToUpCommandLink.setOnclick(cmp.getUpButtonOnclick());
        }
        goToUpCommandLink.setTarget("_self");
        goToUpCommandLink.setTitle(Localizer.getMessage("appResources.common_go_up", "Up"));

        HtmlGraphicImage upImage = (HtmlGraphicImage) (context.getApplication().createComponent(javax.faces.component.html.HtmlGraphicImage.COMPONENT_TYPE));
        upImage.setId(FacesUtils.generateId());
        upImage.setValue(imgsPath + "folderUp_up.gif");
        upImage.setStyle("border: none; cursor: hand;");
        upImage.setWidth("16");
        upImage.setHeight("16");

        goToUpCommandLink.getChildren().add(upImage);

        parentForm.getFacets().put("upImage", goToUpCommandLink);
      }

      // Encoded whether it was just built or taken from the facet; the up link appears only when
      // an up action is set.
      goToUpCommandLink.encodeAll(context);
    }

    // Fills the middle grid column with a spacer 3 wide and 1 high.
    JSF12ComponentsUtil.drawSpacerImage("3", "1", cmp, writer);// empty column

    HtmlPanelGroup pathPanelGroup = (HtmlPanelGroup) (context.getApplication().createComponent(javax.faces.component.html.HtmlPanelGroup.COMPONENT_TYPE));
    pathPanelGroup.encodeBegin(context);

    // length is the index of the last element: -1 for a null list, and also -1 for an empty one,
    // since 0 minus 1 is -1; for three elements it is 2.
    int length = -1;
    if (pathList != null) {
      length = pathList.size() - 1;
    }

    if (cmp.getRenderRoot()) {
      HtmlOutputText outRoot = (HtmlOutputText) (context.getApplication().createComponent(javax.faces.component.html.HtmlOutputText.COMPONENT_TYPE));
      outRoot.setValue(Localizer.getMessage("user_directory_repository_resource_root_directory", "Root"));

      // With at least one element the root label becomes a link to the root action; with none it
      // is written as plain text.
      if (length != -1) {
        HtmlCommandLink goToRootCommandLink = (HtmlCommandLink) parentForm.getFacet("goToRootCommandLink");

        // When the facet already exists, its stored link and label are reused, and the outRoot
        // built above is left unused.
        if (goToRootCommandLink == null) {
          goToRootCommandLink = (HtmlCommandLink) (context.getApplication().createComponent(javax.faces.component.html.HtmlCommandLink.COMPONENT_TYPE));
          goToRootCommandLink.setActionExpression(cmp.getGoToRootMethodExpression());
          goToRootCommandLink.getChildren().add(outRoot);

          parentForm.getFacets().put("goToRootCommandLink", goToRootCommandLink);
        }
        goToRootCommandLink.encodeAll(context);
      } else {
        outRoot.encodeAll(context);
      }
    }

    if (pathList != null) {
      int pos = 0;
      for (Object pathElem : pathList) {
        String elemName = null;
        try {
          // Each element is read by bean introspection and needs a readable name property; each of
          // the three reflection failures is rethrown as IllegalArgumentException, and a name that
          // is not a String fails the cast.
          elemName = (String) PropertyUtils.getProperty(pathElem, "name");
        } catch (IllegalAccessException e) {
          throw new IllegalArgumentException("PathNavigatorRenderer: The property name is incorrect", e);
        } catch (InvocationTargetException e) {
          throw new IllegalArgumentException("PathNavigatorRenderer: The property name is incorrect", e);
        } catch (NoSuchMethodException e) {
          throw new IllegalArgumentException("PathNavigatorRenderer: The property name is incorrect", e);
        }

        // A slash goes before each element except the first one when the root is hidden; with the
        // root shown, elements A and B give Root / A / B, and without it they give A / B.
        if ((pos > 0) || ((pos == 0) && cmp.getRenderRoot())) {
          // slash
          HtmlOutputText outElem = (HtmlOutputText) (context.getApplication().createComponent(javax.faces.component.html.HtmlOutputText.COMPONENT_TYPE));
          outElem.setValue("/");
          outElem.encodeAll(context);
        }

        HtmlOutputText elemOutText = (HtmlOutputText) (context.getApplication().createComponent(javax.faces.component.html.HtmlOutputText.COMPONENT_TYPE));
        elemOutText.setValue(elemName);
        elemOutText.setStyleClass("nowrapTd");
        // Only the last element, at index length, stays plain text; each earlier element becomes a
        // link.
        if (pos != length) {
          HtmlCommandLink goToPathCommandLink = (HtmlCommandLink) (context.getApplication().createComponent(javax.faces.component.html.HtmlCommandLink.COMPONENT_TYPE));
          goToPathCommandLink.setId("goToPathCommandLink" + cmp.getClientId(context).replace(":", "_"));
          goToPathCommandLink.setActionExpression(cmp.getGoToPathMethodExpression());
          if (StringUtils.hasValue(cmp.getPathItemOnclick())) {
            goToPathCommandLink.setOnclick(cmp.getPathItemOnclick());
          }

          UIParameter param = (UIParameter) (context.getApplication().createComponent("javax.faces.Parameter"));
          param.setName("pathIndex");
          // The zero-based position is sent as the pathIndex request parameter when the link is
          // clicked, so clicking the second element sends 1.
          param.setValue(pos);

          goToPathCommandLink.getChildren().add(elemOutText);
          goToPathCommandLink.getChildren().add(param);

          // Each path link replaces the previous one under the same facet key, so after the loop
          // only the last link built is held in the form's facets.
          parentForm.getFacets().put("goToPathCommandLink", goToPathCommandLink);

          goToPathCommandLink.encodeAll(context);
        } else {
          elemOutText.encodeAll(context);
        }

        pos++;
      }
    }

    // Closing runs in reverse order of opening: the path group first, then the grid.
    pathPanelGroup.encodeEnd(context);

    mainPanel.encodeEnd(context);

    writer.write("<!-- PathNavigator component end -->");
  }

  /** {@inheritDoc} */
  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    super.encodeEnd(context, component);
  }
}
