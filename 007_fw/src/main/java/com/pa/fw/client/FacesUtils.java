package com.pa.fw.client;

import com.pa.fw.client.uidefaults.UIResourceManager;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlForm;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.model.DataModel;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.jsf.FacesContextUtils;

/**
 * Utility class containing commonly used JSF-based methods.
 */

public final class FacesUtils {

  private FacesUtils() {

  }

  /**
   * beanName is a bare name wrapped in #{...}, so "userBean" resolves #{userBean}.
   */
  public static Object getManagedBean(String beanName) {
    ValueBinding binding = getValueBinding("#{" + beanName + '}');
    return binding.getValue(FacesContext.getCurrentInstance());
  }

  /**
   * Returns a managed bean from faces context using its base name.
   * Equivalent to getManagedBean(baseName).
   */
  public static Object getManagedBeanUsingBaseName(String baseName) {
    return getManagedBean(baseName);
  }

  /**
   * Set managed bean value in faces context using beanName.
   * @param beanName - full value binding expression of the managed bean, e.g. "#{someName}".
   */
  public static void setManagedBeanValue(String beanName, Object val) {
    // Unlike getManagedBean, beanName here must already be a full #{...} expression.
    ValueBinding valueBinding = getValueBinding(beanName);
    valueBinding.setValue(FacesContext.getCurrentInstance(), val);
  }

  /**
   * Set managed bean value in faces context using base name.
   * Equivalent to setManagedBeanValue("#{baseName}", val)
   * @param baseName - name of manged bean and passed value.
   */
  public static void setManagedBeanValueUsingBaseName(String baseName, Object val) {
    setManagedBeanValue(getJsfElExpr(baseName), val);
  }

  /**
   * Clear managed bean in faces context using beanName.
   * @param beanName - full value binding expression of the managed bean, e.g. "#{someName}".
   */
  public static void clearManagedBean(String beanName) {
    setManagedBeanValue(beanName, null);
  }

  /**
   * Clear managed bean in faces context using base name.
   * @param baseName - short name of manged bean.
   */
  public static void clearManagedBeanUsingBaseName(String baseName) {
    setManagedBeanValue(getJsfElExpr(baseName), null);
  }

  /**
    * Clear session.
    */
  public static void cleanSession() {
    // getSession(false) never creates a session; a session must already exist, or this call fails
    // with a NullPointerException.
    HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
    session.invalidate();
  }

  /**
    * Getter for session.
    * @return session
    */
  public static HttpSession getSession() {
    // Returns null when no session exists, because none is created.
    return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
  }

  /**
   * Returns servletContext associated with current application.
   * @return
   */
  public static ServletContext getServletContext() {
    // Taken from the external context, so no session is needed.
    return (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
  }

  /**
    * Getter for request.
    * @return request
    */
  public static HttpServletRequest getRequest() {
    return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
  }

  /**
   * Getter for response
   * @return
   */
  public static HttpServletResponse getHttpServletResponse()
  {
    return (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
  }

  /**
   * Returns the current el context.
   */
  public static ELContext getELContext()
  {
    return FacesContext.getCurrentInstance().getELContext();
  }

  /**
   * Checks if the facescontext instance exist or not
   */
  public static boolean hasFacesContextCurrentInstance()
  {
    return FacesContext.getCurrentInstance() != null;
  }

  /**
    * Check and if is expression (trimmed String.startsWith("#{") == true then resolve and return value.
    * Otherwise returns unchanged instance as Object
    * @param expression
    * @return java.lang.Object
    */
  public static Object checkAndResolveExpression(String expression) {
    if (null == expression) {
      return null;
    }
    String trimmed = expression.trim();
    // Only the trimmed text is tested and evaluated; a non-expression is returned untrimmed, e.g.
    // " abc " stays " abc ".
    if (trimmed.startsWith("#{")) {
      ValueBinding valueBinding = getValueBinding(trimmed);
      FacesContext currentInstance = FacesContext.getCurrentInstance();
      return valueBinding.getValue(currentInstance);
    }
    return expression;
  }

  public static URL getResource(String path) throws MalformedURLException {
    return getServletContext().getResource(path);
  }

  /**
    * Obtain the current page name.
    * @return java.lang.String
    */
  public static String getPageName() {
    return FacesContext.getCurrentInstance().getViewRoot().getViewId();
  }

  /**
    * Get specified parameter value as string.
    * @param parameterName
    * @return java.lang.String
    */
  public static String getParameter(String parameterName) {
    // The parameter map holds one value per name, so a repeated parameter yields only its first
    // value; getParameterValues returns all of them.
    String param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(parameterName);
    return param;
  }

  public static String[] getParameterValues(String parameterName) {
    HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    String[] result = request.getParameterValues(parameterName);
    // Never returns null; an absent parameter gives an empty array.
    if (result == null) {
      return new String[0];
    } else {
      return result;
    }
  }

  /**
    * Add attribute into request map.
    * @param attributeName
    * @param attributeValue
    */
  public static void addAttribute(String attributeName, Object attributeValue) {
    FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(attributeName, attributeValue);
  }

  /**
    * Get attribute as object from request map.
    * @param attributeName
    * @return java.lang.Object
    */
  public static Object getAttribute(String attributeName) {
    // Names for which StringUtils.hasValue is false return null without touching the request map.
    if (!StringUtils.hasValue(attributeName)) {
      return null;
    }
    return FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(attributeName);
  }

  
  public static DataModel getDataModelManagedBean(String beanName) {
    return (DataModel) getManagedBean(beanName);
  }

  public static DataModel getDataModelManagedBeanUsingBaseName(String baseName) {
    return (DataModel) getManagedBeanUsingBaseName(baseName);
  }

  public static String getJsfElExpr(String baseExpr) {
    // Capacity covers the three added characters. "user" becomes "#{user}"; intern() returns one
    // shared instance per expression text.
    StringBuffer buffer = new StringBuffer(baseExpr.length() + 3);
    buffer.append("#{").append(baseExpr).append("}");
    return (buffer.toString().intern());
  }

  @Deprecated
  public static MethodBinding getMethodBinding(String name, Class[] argsType) {
    return FacesContext.getCurrentInstance().getApplication().createMethodBinding(name, argsType);
  }

  /**
   * Gets the ValueBinding associated with the specified expression string.
   */
  @Deprecated
  public static ValueBinding getValueBinding(String beanName) {
    FacesContext context = FacesContext.getCurrentInstance();
    Application app = context.getApplication();
    return app.createValueBinding(beanName);
  }

  @Deprecated
  public static Object getValueBindingValue(String beanName) {
    FacesContext context = FacesContext.getCurrentInstance();
    Application app = context.getApplication();
    ValueBinding valueBinding = app.createValueBinding(beanName);
    return valueBinding.getValue(context);
  }

  /**
    * Creates ValueBinding associated with the base name ( #{ base name } )
    * @param baseName
    * @return javax.faces.el.ValueBinding
    */
  @Deprecated
  public static ValueBinding getValueBindingUsingBaseName(String baseName) {
    return getValueBinding(getJsfElExpr(baseName));
  }

  public static Object getContextVariable(String beanName) {
    FacesContext context = FacesContext.getCurrentInstance();
    Application app = context.getApplication();

    // Resolves a bare variable name, not an expression.
    return app.getVariableResolver().resolveVariable(context, beanName);
  }

  /**
   * Use this to make a refresh of current view.
   * Doesn't lose viewRoot's (UIViewRoot) attributes.
   */
  public static void refreshView() {
    FacesContext context = FacesContext.getCurrentInstance();
    // string identifier of a new view; use current
    String viewId = context.getViewRoot().getViewId();
    // preserve viewRoot's attributes between refreshes - working memory that travels
    // through the typical request processing lifecycle
    Map attributesMap = context.getViewRoot().getAttributes();
    // createView builds a fresh component tree, so component state is lost; only the attributes
    // copied next survive.
    UIViewRoot view = context.getApplication().getViewHandler().createView(context, viewId);
    // The attributes are copied before setViewRoot replaces the old root; getPageId reads "pageId"
    // from them.
    view.getAttributes().putAll(attributesMap);
    context.setViewRoot(view);
  }

  /**
    * Obtain the id of the current page from view root attribute.
    * @return
    */
  public static String getPageId() {
    return (String) FacesContext.getCurrentInstance().getViewRoot().getAttributes().get("pageId");
  }

  /**
    * Check the "fm" request parameter or request attribute to know if page was
    *  accessed from a menu item link
    * @return
    */
  public static boolean getIsLinkFromMenu() {

    return checkForParameterOrStringAttribute("fm", "y");
  }

  /**
    * Check the "fbc" request parameter or request attribute to know if page was
    *  accessed from a breadcrumb link
    * @return
    */
  public static boolean getIsLinkFromBreadCrumbs() {

    return checkForParameterOrStringAttribute("fbc", "y");
  }

  /**
    * Check the "navigateToPrevoiusPage" request attribute to know if page was
    *  accessed by navigating to the previous page
    * @return
    */
  public static boolean getIsLinkFromNavigateToPreviousPage() {
    // Only the request attribute is checked, not a parameter; the key has to match the spelling
    // used by whoever sets it.
    String param = (String) getAttribute("navigateToPrevoiusPage");
    return "y".equals(param);
  }

  /**
    * Check the "fromFavorites" request parameter or request attribute to know if page was
    *  accessed from a favorites link
    * @return
    */
  public static boolean getIsLinkFromFavorites() {

    return checkForParameterOrStringAttribute("fromFavorites", "y");
  }

  /**
    * Try to obtain a parameter from the request parameter map. If it is null, try to obtain it from
    * the request attribute map. If it is not null, then if pValue is equal to the actual value,
    * return true.
    *
    * @param pName the parameter name (or attribute name)
    * @param pValue the value of the parameter to check
    * @return true if the pValue is the actual value of the parameter
    */
  public static boolean checkForParameterOrStringAttribute(String pName, String pValue) {
    // The parameter is checked before the attribute. The comparison ignores case, so "Y" also
    // matches, and a null value never matches. pValue must be non-null, and a non-String attribute
    // makes the cast fail with a ClassCastException.
    String param = getParameter(pName);
    if (pValue.equalsIgnoreCase(param)) {
      return true;
    }
    // we try to see if it is a string attribute
    String attr = (String) getAttribute(pName);

    if (pValue.equalsIgnoreCase(attr)) {
      return true;
    }
    return false;
  }

  /**
    * Try to obtain the specified parameter or attribute by name, from the request param
    * or attribute map
    *
    * @return the actual value, or null if not found.
    */
  public static Object getParameterOrStringAttribute(String pName) {
    String param = getParameter(pName);
    // A parameter for which StringUtils.hasValue is false falls through to the attribute, which
    // may be of any type.
    if (StringUtils.hasValue(param)) {
      return param;
    }
    return getAttribute(pName);
  }

  /**
   * Reference to "UIResources" UIResourceManager.
   * @return
   */
  public static UIResourceManager getUIResourceManager() {
    // This bean supplies the location attributes used by FacesHTMLUtils.
    return (UIResourceManager) getManagedBean("UIResources");
  }

  /**
   * One shared Random; java.util.Random is thread-safe.
   */
  private static final Random random = new Random();

  public static String generateId(String prefix) {
    // Ids are random, not guaranteed unique. Math.abs(Integer.MIN_VALUE) stays negative, so an id
    // can read "id_-2147483648".
    return prefix + '_' + Math.abs(random.nextInt());
  }

  public static String generateId() {
      return generateId("id");
  }

  public static HtmlForm createDummyForm(UIComponent ... components) {
      return createDummyForm("idDummyForm", components);
  }
  /**
   * Utility method for creation of dummy HtmlForm with unique id
   * @param idPrefix - prefix ob id. Unique id made by adding to it "_*randomInt*" suffix
   * @param components list of children components
   * @return HtmlForm
   */
  public static HtmlForm createDummyForm(String idPrefix, UIComponent ... components) {
    // Uses the standard HtmlForm component type; display:inline keeps the form in the text flow.
    HtmlForm form = (HtmlForm) FacesContext.getCurrentInstance().getApplication().createComponent("javax.faces.HtmlForm");
      form.setStyle("display:inline");
      String generateId = generateId(idPrefix);
      form.setId(generateId);
      List<UIComponent> children = form.getChildren();
      for (UIComponent component : components) {
          // Components are added in the given order and become children of the form.
          children.add(component);
      }
      return form;
  }

    /**
     * Creates ValueExpression associated with the base name ( #{ base name } )
     * @param baseName
     * @return javax.el.ValueExpression
     */
    public static ValueExpression getValueExpressionUsingBaseName(String baseName, Class<?> expectedType) {
        return getValueExpression(getJsfElExpr(baseName), expectedType);
    }

    public static ValueExpression getValueExpression(String exp, Class<?> expectedType) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExpressionFactory ef = facesContext.getApplication().getExpressionFactory();
        return ef.createValueExpression(facesContext.getELContext(), exp, expectedType);
    }
    
    /**
     * Transitional purpose
     */
    @Deprecated
    public static MethodBinding getMethodBindingFromMethodExpression(MethodExpression methodExpression) {
        MethodBinding result = null;
        if (null != methodExpression) {
        	 // Parameter types are read from the expression's MethodInfo in the current ELContext,
        	 // which resolves the expression's target.
        	 Class<?>[] paramTypes = methodExpression.getMethodInfo(FacesContext.getCurrentInstance().getELContext()).getParamTypes();
        	 result = getMethodBinding(methodExpression.getExpressionString(), paramTypes);
        }
        return result;
    }    

    public static MethodExpression getMethodExpression(String expr) {
    	// No arguments are expected.
    	return getMethodExpression(expr, new Class<?>[] {});
    }    

    public static MethodExpression getMethodExpression(String expr, Class<?>[] argType) {    	    	
        ExpressionFactory ef = getExpressionFactory();
        FacesContext context = FacesContext.getCurrentInstance();
        // A null expected return type means the result is not coerced.
        return ef.createMethodExpression(context.getELContext(), expr, null, argType);
    }

    public static MethodExpression getMethodExpression(String expr, Class<?> returnType, Class<?>[] argType) {    	    	
        ExpressionFactory ef = getExpressionFactory();
        FacesContext context = FacesContext.getCurrentInstance();
        return ef.createMethodExpression(context.getELContext(), expr, returnType, argType);
    }

    public static ExpressionFactory getExpressionFactory() {
        return FacesContext.getCurrentInstance().getApplication().getExpressionFactory();
    }

    public static <T> T evalValueExpression(ValueExpression ve) {
        // The cast is unchecked; a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T val = (T) ve.getValue(FacesContext.getCurrentInstance().getELContext());
        return val;
    }

    public static <T> T evalValueExpression(String exp, Class<?> expectedType) {
        ValueExpression ve = getValueExpression(exp, expectedType);
        @SuppressWarnings("unchecked")
        T val = (T)ve.getValue(FacesContext.getCurrentInstance().getELContext());
        return val;
    }

    public static String addContextPath(String path) {
    	String contextPath = getServletContext().getContextPath();
    	// With context path "/app", both "x.jsf" and "/x.jsf" give "/app/x.jsf".
    	if(path.startsWith("/"))
    		return contextPath + path;
    	return contextPath + '/' + path;
    }
    
    public static String getClasspathResourceAsAbsoluteURI(String path) {
    	return ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(path, getServletContext());
    }	
	

    public static String getClasspathResourceAsURI(String path) {
		return ResourceLoaderFilter.getClasspathResourceAsURI(path);
	}

	public static WebApplicationContext getWebApplicationContext() {
		FacesContext fc = FacesContext.getCurrentInstance();
		// Throws IllegalStateException when no root web application context is registered.
		return FacesContextUtils.getRequiredWebApplicationContext(fc);
	}

    public static BeanFactory getBeanFactory() {
        FacesContext fc = FacesContext.getCurrentInstance();
        // Same lookup as getWebApplicationContext; the context is returned as its BeanFactory
        // view.
        return FacesContextUtils.getRequiredWebApplicationContext(fc);
    }

}
