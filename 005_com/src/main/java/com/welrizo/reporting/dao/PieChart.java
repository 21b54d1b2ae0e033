/*
 * Turns stored-procedure result sets into pie-chart XML. Each build method reads rows from the
 * ResultSet, appends a "set" element per slice to the root element inherited from ChartBase, and
 * closes the ResultSet when done. Every build method calls setCustomAttributes first, so the
 * shared root attributes are present before the method adds its own. The message-summary builders
 * give known message types fixed palette colors. buildData folds keyed counts into up to three
 * linked slices. The URL-classification builder buffers rows to compute percentages, then adds a
 * caption and a caption font style. A read failure is logged and rethrown as SystemException.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Every build method writes into the doc and root fields inherited from ChartBase, and reads its
 * locale for localized text.
 */
public class PieChart extends ChartBase {

    /**
     * constructor
     * @param initCall
     * @param locale
     */
    public PieChart(Boolean initCall, Locale locale) {
        super(initCall, locale);
    }

    /**
     * Reads rows of (message type, count) and emits one slice per row, in row order. Rows with the
     * same type are not merged, so each one yields its own slice.
     */
    public void buildDataForInComSum(String chartType, String serverName, ResultSet rs, Logger logger) {
        setCustomAttributes(1);
        // Palette indices 0 to 4 belong to the five named types, so other types start at 5 and
        // take the next index in order of appearance. Once cIndex reaches the palette length,
        // later slices get no color attribute.
        int cIndex = 5;
        try {
            Element child;
            while (rs.next()) {
                String msgType = rs.getString(1);
                int msgNum = rs.getInt(2);
                // A null or blank type is relabelled before the type comparisons below, so
                // equalsIgnoreCase is never called on null.
                if (null == msgType || "".equals(msgType.trim())) {
                    msgType = "Return null from stored procedure";
                }
                // A negative count replaces the label, even for a known type, and is charted as 0.
                // Such a row therefore falls into the else branch and takes the next palette
                // color.
                if (msgNum < 0) {
                    msgType = "Return msg num < 0";
                    msgNum = 0;
                }
                // Matching ignores case. For example, rows "spam" 3, "Other" 2 and "Foo" 1 give
                // standardColors[2], standardColors[5] and standardColors[6], as long as the
                // palette has that many entries.
                if (msgType.equalsIgnoreCase("Data Usage")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[1]);
                } else if (msgType.equalsIgnoreCase("Clean")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[3]);
                } else if (msgType.equalsIgnoreCase("Spam")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[2]);
                } else if (msgType.equalsIgnoreCase("Virus")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[0]);
                } else if (msgType.equalsIgnoreCase("Custom Content")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[4]);
                } else {
                    child = doc.createElement("set");
                    if (cIndex < DashboardUtil.standardColors.length) {
                        child.setAttribute("color", DashboardUtil.standardColors[cIndex]);
                        cIndex++;
                    }
                }
                child.setAttribute("label", msgType);
                child.setAttribute("value", String.valueOf(msgNum));
                child.setAttribute("isSliced", "0");// ensure no values are highlighted
                root.appendChild(child);
            }
        } catch (Exception e) {
            // The exception is logged here and then wrapped, so callers receive a SystemException.
            logger.error("Exception happen as build data for PieChart", e);
            throw new SystemException(e);
        } finally {
            // Runs on success and failure alike. A failed close is only logged, so it never
            // replaces an exception from the try block.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.error("Failed to close JDBC resoruces ", e);
            }
        }
    }

    /**
     * Applies the same rules as buildDataForInComSum: the same relabelling for null, blank or
     * negative input, the same fixed colors for the five named types, and the same palette
     * sequence from index 5 for the rest.
     */
    public void buildDataForOutGoSum(String chartType, String serverName, ResultSet rs, Logger logger) {
        setCustomAttributes(1);
        int cIndex = 5;
        try {
            Element child;
            while (rs.next()) {
                String msgType = rs.getString(1);
                int msgNum = rs.getInt(2);
                if (null == msgType || "".equals(msgType.trim())) {
                    msgType = "Return null from stored procedure";
                }
                if (msgNum < 0) {
                    msgType = "Return msg num < 0";
                    msgNum = 0;
                }
                if (msgType.equalsIgnoreCase("Data Usage")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[1]);
                } else if (msgType.equalsIgnoreCase("Clean")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[3]);
                } else if (msgType.equalsIgnoreCase("Spam")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[2]);
                } else if (msgType.equalsIgnoreCase("Virus")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[0]);
                } else if (msgType.equalsIgnoreCase("Custom Content")) {
                    child = doc.createElement("set");
                    child.setAttribute("color", DashboardUtil.standardColors[4]);
                } else {
                    child = doc.createElement("set");
                    if (cIndex < DashboardUtil.standardColors.length) {
                        child.setAttribute("color", DashboardUtil.standardColors[cIndex]);
                        cIndex++;
                    }
                }
                child.setAttribute("label", msgType);
                child.setAttribute("value", String.valueOf(msgNum));
                child.setAttribute("isSliced", "0");// ensure no values are highlighted
                root.appendChild(child);
            }
        } catch (Exception e) {
            logger.error("Exception happen as build data for PieChart", e);
            throw new SystemException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.error("Failed to close JDBC resoruces ", e);
            }
        }
    }

    /**
     * Column 1 selects which total a row sets: "0" the permitted total, "1" the blocked total, "4"
     * the security total. Column 2 holds the count. Other keys are ignored, and a repeated key
     * keeps only its last count.
     */
    public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger) {
        setCustomAttributes(queryNumber);
        int totalPermitted = 0;
        int totalBlockedNotSecurity = 0;
        int totalBlockedSecurity = 0;
        int totalBlocked = 0;
        Element child;

        try {
            while (rs.next()) {
                String blockPermittedSecurityRisk = rs.getString(1);
                // A null key throws here, and a non-numeric count throws in the Integer parse.
                // Both reach the catch and surface as SystemException.
                if (blockPermittedSecurityRisk.equals("0")) {
                    totalPermitted = new Integer(rs.getString(2)).intValue();
                }
                if (blockPermittedSecurityRisk.equals("1")) {
                    totalBlocked = new Integer(rs.getString(2)).intValue();
                }
                if (blockPermittedSecurityRisk.equals("4")) {
                    totalBlockedSecurity = new Integer(rs.getString(2)).intValue();
                }
            }
            // The security count is subtracted from the blocked total to get the non-security
            // slice. For example, blocked 10 and security 4 give 6.
            totalBlockedNotSecurity = totalBlocked - totalBlockedSecurity;

            // Each slice is added only when its count is nonzero, so a chart has zero to three
            // slices. All three use the same explorer link, because every call here passes an
            // empty id.
            if (totalPermitted != 0) {
                child = doc.createElement("set");
                child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength, Localizer.getMessage("report_permitted", locale), false, false));
                child.setAttribute("value", Integer.toString(totalPermitted));
                child.setAttribute("color", DashboardUtil.standardColors[0]);
                child.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                root.appendChild(child);
            }
            if (totalBlockedNotSecurity != 0) {
                child = doc.createElement("set");
                String text = DashboardUtil.left(DashboardUtil.wrapLength, Localizer.getMessage("report_block_non_security", locale), false, false);
                StringBuffer buf = new StringBuffer(text);
                // Only this label is prefixed with a newline character.
                buf.insert(0, '\n');
                child.setAttribute("label", buf.toString());
                child.setAttribute("value", Integer.toString(totalBlockedNotSecurity));
                child.setAttribute("color", DashboardUtil.standardColors[1]);
                child.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                root.appendChild(child);
            }
            if (totalBlockedSecurity != 0) {
                child = doc.createElement("set");
                child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength, Localizer.getMessage("report_block_security_risk", locale), false, false));
                child.setAttribute("value", Integer.toString(totalBlockedSecurity));
                child.setAttribute("color", DashboardUtil.standardColors[2]);
                child.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                root.appendChild(child);
            }
        } catch (Exception e) {
            logger.error("Exception happen as build data for PieChart", e);
            throw new SystemException(e);

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.error("Failed to close JDBC resoruces ", e);
            }
        }
    }

    /**
     * link
     * @param queryNumber
     * @param id
     * @param serverName
     * @return
     */
    private String getExplorerLink(int queryNumber, String id, String serverName) {
        // The HTTPS port comes from the java:comp/env/httpsPort lookup through ReportingUtil, cast
        // to String, with 9090 used when the lookup returns null.
        String portVal = (String)ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");
        if (portVal == null) {
            portVal = "9090";
        }
        String returnStr = "JavaScript:openExplorer('https://" + serverName + ":" + portVal + "/explorer_wse/ws_irpt.exe?";

        returnStr += "&col=9&concat=9%600&top=5&defTop=20&ivp=30";

        returnStr += id + "');";
        return returnStr;
    }

    /**
     * set custom attributes
     * @param queryNumber - query num
     */
    private void setCustomAttributes(int queryNumber) {
        // The same three attributes are set for every chart, whatever number is passed.
        root.setAttribute("enableRotation", "1");
        root.setAttribute("animation", "0");
        root.setAttribute("palette", "3");
    }

    /**
     * Holds one URL category row (id, label, count) so its percentage can be computed once all
     * rows are read and the sum is known. Being a non-static inner class, each instance is tied to
     * a PieChart.
     */
    class URLClassificationDTO {

        private int categoryId;
        private String labelName;
        private int value;

        public URLClassificationDTO(int id, String name, int v) {
            categoryId = id;
            labelName = name;
            value = v;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * generate data for chart url_classification
     */
    public void buildDataURlClassification(String chartType, String serverName, ResultSet rs, Logger logger) {
        // Percentages need the sum of all category counts, so rows are buffered in lstEntires and
        // turned into slices only after the loop.
        setCustomAttributes(1);
        int totalNumber = 0;
        int urlNumber = 0;
        String percentageValue = "0%";

        root.setAttribute("legendPosition", "RIGHT");
        root.setAttribute("showLegend", "1");
        root.setAttribute("showLabels", "0");
        root.setAttribute("showValues", "1");
        root.setAttribute("chartrightmargin", "1");
        root.setAttribute("showZeroPies", "1");
        root.setAttribute("showPercentValues", "0");
        root.setAttribute("showPercentInToolTip", "0");
        root.setAttribute("manageLabelOverflow", "1");
        root.setAttribute("enableSmartLabels", "1");
        root.setAttribute("pieRadius", "70");
        root.setAttribute("slicingDistance", "3");
        root.setAttribute("isSmartLineSlanted", "1");
        int cIndex = 0;
        try {
            Element child;
            String labelName = "";
            int value = 0;
            int allValues = 0;

            List<URLClassificationDTO> lstEntires = new ArrayList<URLClassificationDTO>();

            while (rs.next()) {
                int urlCatId = rs.getInt(1);
                // -2 carries the total mail count, -3 the count of mails with URLs
                if (urlCatId == -2) {
                    totalNumber = rs.getInt(3);
                    continue;
                }
                if (urlCatId == -3) {
                    urlNumber = rs.getInt(3);
                    continue;
                }
                // A missing or empty category name is shown as Safe URLs, which also gives it the
                // reserved color below.
                labelName = rs.getString(2);
                if (null == labelName || labelName.equals("")) {
                    labelName = "Safe URLs";
                }
                value = rs.getInt(3);
                // allValues sums every category row, so each slice's percentage is taken over the
                // category total, not over the mail counts from the -2 or -3 rows.
                allValues += value;
                if (value == 0 || urlCatId == -2 || urlCatId == -3) {
                    continue;
                }
                lstEntires.add(new URLClassificationDTO(urlCatId, labelName, value));
            }
            // When all category counts are zero, no slices are added; only the caption and the
            // style follow.
            if (allValues != 0) {
                for (URLClassificationDTO u : lstEntires) {
                    child = doc.createElement("set");

                    // Label, displayValue and toolText all carry the string from
                    // convertToPer(count, allValues). For example, counts 30 and 10 give
                    // convertToPer(30, 40) and convertToPer(10, 40).
                    String valuePer = DashboardUtil.convertToPer(u.getValue(), allValues);
                    child.setAttribute("label", u.getLabelName() + " " + valuePer);
                    child.setAttribute("value", u.getValue() + "");
                    child.setAttribute("isSliced", "1");
                    child.setAttribute("displayValue", valuePer);
                    child.setAttribute("toolText", u.getLabelName() + " " + valuePer);

                    // Safe URLs takes standardColors[3] without advancing cIndex, while other
                    // categories take indices in order, skipping 3. For example, A, B, Safe URLs,
                    // C, D get 0, 1, 3, 2 and 4. Once cIndex reaches the palette length, remaining
                    // slices get no color.
                    if (cIndex < DashboardUtil.standardColors.length) {
                        if ("Safe URLs".equalsIgnoreCase(u.getLabelName())) {
                            child.setAttribute("color", DashboardUtil.standardColors[3]);
                        } else {
                            // color 3 is reserved for safe URLs
                            if (cIndex == 3) {
                                cIndex++;
                            }
                            child.setAttribute("color", DashboardUtil.standardColors[cIndex]);
                            cIndex++;
                        }
                    }
                    root.appendChild(child);
                }
            }
            // The caption percentage is computed only when both the total mail count and the URL
            // mail count are nonzero; otherwise it stays 0%.
            if (totalNumber != 0) {
                if (urlNumber != 0) {
                    logger.info("total number of mail in traffic:" + totalNumber + 
                            ",emails of url:" + urlNumber);
                    percentageValue = DashboardUtil.convertToPer(urlNumber, totalNumber);
                }
            }
            // The caption is the localized message, a space, the percentage and a trailing space.
            // For example, 50 URL mails out of 200 put convertToPer(50, 200) after the message.
            StringBuffer caption = new StringBuffer();
            caption.append(Localizer.getMessage("url_catagory_classification_represent", locale));
            caption.append(" ");
            caption.append(percentageValue);
            caption.append(" ");

            root.setAttribute("caption", caption.toString());
            // Called after all slices have been appended, so the styles element follows the set
            // elements under root.
            addAdditionalStyle();
        } catch (Exception e) {
            logger.error("Exception happen as build data for PieChart", e);
            throw new SystemException(e);

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.error("Failed to close JDBC resoruces ", e);
            }
        }
    }

    /**
     * add a centered font style for the caption
     */
    private void addAdditionalStyle() {
        // Builds a definition holding a font style and an application that applies it to Caption.
        // The name set on style is the one apply refers to, so both strings must change together.
        Element styles = doc.createElement("styles");
        Element definition = doc.createElement("definition");
        Element style = doc.createElement("style");
        Element application = doc.createElement("application");
        Element apply = doc.createElement("apply");
        styles.appendChild(definition);
        definition.appendChild(style);
        style.setAttribute("name", "urlClassificationCaptionFont");
        style.setAttribute("type", "font");
        style.setAttribute("align", "center");
        style.setAttribute("leftMargin", "0");
        style.setAttribute("size", "11");
        style.setAttribute("bold", "0");
        styles.appendChild(application);
        application.appendChild(apply);
        apply.setAttribute("toObject", "Caption");
        apply.setAttribute("styles", "urlClassificationCaptionFont");

        root.appendChild(styles);
    }
}
