/*
 * Serves chart data through one-time ids. addDelayedExpirationCacheData stores a chart descriptor
 * in a shared static cache under an id tied to the current session. A later GET that carries that
 * id as fusionChartId removes the descriptor, resolves any deferred datasource and forwards to an
 * XML data template. init records the servlet's public URL in a static field, so callers can build
 * that link through getServletInstanceUrl.
 */
package com.pa.fw.web.component.charts;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.web.utils.HttpServletSupport;
import com.pa.fw.web.utils.WebUtils;
import com.pa.util.collections.DelayedElementHolder;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

public class FusionChartServlet extends HttpServletSupport {

    private final static Logger logger = Logger.getLogger(FusionChartServlet.class);

    private static final long serialVersionUID = 1346337337278224282L;

    /**
     * Static, so one cache is shared by every instance of this servlet and by the static add
     * method.
     */
    private static DelayedExpirationCache<String, DelayedElementHolder<? extends BaseChartDescriptor>> delayedExpirationCache = new DelayedExpirationCache<String, DelayedElementHolder<? extends BaseChartDescriptor>>();

    /**
     * Context path plus the single servlet mapping, set only by the first init; it stays null when
     * auto configuration fails.
     */
    private static String urlMapping;

    @SuppressWarnings("unchecked")
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String fusionChartId = request.getParameter("fusionChartId");
        VERBOSE: {
            // remove rather than get, so each id serves one request and a repeated or unknown id
            // finds null.
            DelayedElementHolder<? extends BaseChartDescriptor> delayedElementHolder = delayedExpirationCache.remove(fusionChartId);
            // With no entry the labeled block is left, and the method returns without forwarding
            // or writing anything.
            if (delayedElementHolder == null)
                break VERBOSE;
            BaseChartDescriptor descriptor = delayedElementHolder.getElement();
            Object datasource = descriptor.getDatasource();
            // A proxy datasource is resolved only now, at request time, so the template sees the
            // real data object instead of the proxy.
            if (datasource instanceof FusionChartDatasourceProxy) {
                FusionChartDatasourceProxy lateBinding = (FusionChartDatasourceProxy) datasource;
                Object actualData = lateBinding.getData();
                descriptor.setDatasource(actualData);
            }

            request.setAttribute("chartDescriptor", descriptor);
            // The descriptor can add its own attributes to the same request before it is
            // forwarded.
            descriptor.fillRequestWithAdditionalAttribute(request);

            String chartUrl = "/web-resources/components/fusionChart/xmlData/";
            // For a template resource name such as pie.xml this gives
            // /web-resources/components/fusionChart/xmlData/pie.xml, a path relative to the
            // servlet context.
            String dispatchTo = chartUrl + descriptor.getXmlDataTemplateResourceName();

            RequestDispatcher dispatcher = request.getSession().getServletContext().getRequestDispatcher(dispatchTo);
            dispatcher.forward(request, response);
        }
    }

    public static String addDelayedExpirationCacheData(BaseChartDescriptor chartDescriptor) {
        String fusionChartId = null;
        // false keeps this call from creating a session; with no session nothing is stored and
        // null is returned.
        HttpSession session = WebUtils.getCurrentSession(false);
        if (session != null) {
            try
            {
                MessageDigest messageDigest = CryptoCCJManager.getCryptoInstance("MD5", MessageDigest.class);
                byte[] digest =  messageDigest.digest(session.getId().getBytes("UTF-8"));
                byte[] rand = new byte[16]; // randomness to create a unique identifier for this entry
                SecureRandom secure = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
                secure.nextBytes(rand);
                // The 16-byte MD5 digest and the 16 random bytes each print as 32 hex characters,
                // giving a 64-character id whose first half is the same for every chart of one
                // session.
                fusionChartId = DatatypeConverter.printHexBinary(digest) + DatatypeConverter.printHexBinary(rand);
                DelayedElementHolder<? extends BaseChartDescriptor> delayedElementHolder = new DelayedElementHolder<BaseChartDescriptor>(chartDescriptor, TimeUnit.SECONDS, 180);
                delayedExpirationCache.put(fusionChartId, delayedElementHolder);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return fusionChartId;
    }

    public static String getServletInstanceUrl() {
        return urlMapping;
    }

    @Override
    public void init() throws ServletException {
        // When this servlet has exactly one URL-mapping, it is used as the URL-pattern of this servlet.
        super.init();
        // urlMapping is static, so a second initialized instance keeps the first value and only
        // logs a warning.
        if (null == urlMapping) {
            String servletName = getServletName();
            @SuppressWarnings("unchecked") Collection<String> mappings = getServletContext().getServletRegistration(servletName).getMappings();
            if (mappings.size() != 1) {
                logger.warn("Cannot auto configure FusionChartsServlet URL, found " + mappings.size() + " mappings.");
            } else {
                String servletMapping = mappings.iterator().next();
                // For context path /app and mapping /charts this gives /app/charts.
                urlMapping = getServletContext().getContextPath() + servletMapping;
                if (logger.isInfoEnabled()) {
                    logger.info(String.format("urlMapping was set to: %s.", urlMapping));
                }
            }
        } else {
            logger.warn(String.format("urlMapping already set to '%s'. Do multiple instances of '%s' are defined?", urlMapping, this.getClass().getSimpleName()));
        }
    }
}
