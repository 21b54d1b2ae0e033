/*
 * Builds every model from the two parallel constants: table rows, a paged pick list of all
 * protocols, a tree pick list that groups some protocols under Mail and Web, and a three-step
 * wizard. Getters hand these to the example page's components. The wizard's Back and Next buttons
 * call back into wizardBack and wizardNext through EL action expressions. The sort column and
 * direction are plain session state that the page sets and getSortedRows reads.
 */
package com.welrizo.esg.client.examples.bb;

import com.pa.fw.client.components.selection.selectmanyentities.SelectManyDataModel;
import com.pa.fw.client.components.selection.selectmanyentities.TreePickListDataModel;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.WizardDataModel;
import com.pa.fw.client.displayableelements.controls.WizardItem;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedEntityPDM;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedTreeEntityPDM;
import com.pa.fw.client.util.table.DataPage;
import com.pa.fw.client.util.table.ILazyLodingTableDataSupport;
import com.pa.fw.client.util.table.JSFDataTablePagingSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backing bean of the framework components' example page (/pages/examples/frameworkComponents.jsp):
 * the values and models of the components that need one, for the user's session.
 */
public class BBFrameworkComponents {

    /** The example's data: protocols and the messages of each, in and out. */
    private static final List<String> PROTOCOLS = Arrays.asList("SMTP", "IMAP", "POP3", "HTTP", "HTTPS", "FTP", "LDAP");
    /**
     * Aligned by index with PROTOCOLS, each pair being in then out; the constructor indexes this
     * by PROTOCOLS' size, so both must have the same length (7).
     */
    private static final int[][] MESSAGES = { {120, 80}, {45, 10}, {12, 3}, {300, 210}, {260, 190}, {8, 2}, {30, 30} };

    /** An available pick list entry: a protocol's name is its id and its display name. */
    private static class ProtocolPDM extends AvailableSelectedEntityPDM<String> {
        ProtocolPDM(String protocol) {
            super(protocol);
        }
        @Override
        public String getIDValue() {
            return getDm();
        }
        @Override
        public String getDisplayName() {
            return getDm();
        }
    }

    /** A row of the tables: a protocol and its message counts. */
    public static class Row {
        private final String name;
        private final int in;
        private final int out;
        Row(String name, int in, int out) {
            this.name = name;
            this.in = in;
            this.out = out;
        }
        public String getName() {
            return name;
        }
        public int getIn() {
            return in;
        }
        public int getOut() {
            return out;
        }
    }

    private Boolean enabled = Boolean.TRUE;
    private Date date = new Date();
    /**
     * Any value but "in" sorts by name, so "name" is the effective default.
     */
    private String sortColumn = "name";
    private boolean sortAscending = true;
    private final List<Row> rows = new ArrayList<Row>();
    private final SelectManyDataModel<String> pickList;
    private final TreePickListDataModel<String> treePickList;
    private final WizardDataModel wizard = new WizardDataModel("exampleWizard", "Example wizard");

    public BBFrameworkComponents() {
        // Final so that the anonymous paging callback can capture it; it is filled in the same
        // loop as rows.
        final List<AvailableSelectedEntityPDM<String>> available = new ArrayList<AvailableSelectedEntityPDM<String>>();
        for (int i = 0; i < PROTOCOLS.size(); i++) {
            rows.add(new Row(PROTOCOLS.get(i), MESSAGES[i][0], MESSAGES[i][1]));
            available.add(new ProtocolPDM(PROTOCOLS.get(i)));
        }
        pickList = new SelectManyDataModel<String>(new JSFDataTablePagingSupport<AvailableSelectedEntityPDM<String>>(
                new ILazyLodingTableDataSupport<AvailableSelectedEntityPDM<String>>() {
                    // Serves rows startRow up to startRow + pageSize, capped at the list size; for
                    // example, startRow 5 and pageSize 5 give the entries 5 and 6. startRow must
                    // not exceed the list size.
                    public DataPage<AvailableSelectedEntityPDM<String>> fetchDataPage(long startRow, int pageSize) {
                        DataPage<AvailableSelectedEntityPDM<String>> page = new DataPage<AvailableSelectedEntityPDM<String>>(
                                available.subList((int) startRow, (int) Math.min(available.size(), startRow + pageSize)));
                        page.setStartRow(startRow);
                        return page;
                    }
                    public long getTotalRowsCount() {
                        return available.size();
                    }
                }), String.class.getName());

        // the tree: mail and web protocols, each under its group
        List<AvailableSelectedTreeEntityPDM<String>> tree = new ArrayList<AvailableSelectedTreeEntityPDM<String>>();
        for (String group : new String[] {"Mail", "Web"}) {
            AvailableSelectedTreeEntityPDM<String> node = new AvailableSelectedTreeEntityPDM<String>(new ProtocolPDM(group));
            // Mail gets SMTP, IMAP and POP3 (indexes 0 to 2); Web gets HTTP and HTTPS (3 and 4).
            // FTP and LDAP appear in neither group.
            for (String protocol : group.equals("Mail") ? PROTOCOLS.subList(0, 3) : PROTOCOLS.subList(3, 5)) {
                node.addChildElement(new AvailableSelectedTreeEntityPDM<String>(new ProtocolPDM(protocol)));
            }
            tree.add(node);
        }
        treePickList = new TreePickListDataModel<String>(tree, String.class.getName());

        // three steps, walked with the Back and Next buttons
        for (int step = 1; step <= 3; step++) {
            // Ids step1 to step3, each with its own display key.
            wizard.addWizardItem(new WizardItem("step" + step, "example_wizard_step" + step));
        }
        wizard.setCurrentWizardItemStep("step1");
        // Each action expression resolves to wizardBack or wizardNext on the bean named
        // BBFrameworkComponents.
        wizard.addButtonConfiguration("back", button("back", "Back", "#{BBFrameworkComponents.wizardBack}"));
        wizard.addButtonConfiguration("next", button("next", "Next", "#{BBFrameworkComponents.wizardNext}"));
    }

    private static ButtonConfig button(String id, String label, String action) {
        ButtonConfig button = new ButtonConfig(id);
        button.setDisplayKey(label);
        button.setAction(action);
        return button;
    }

    public String wizardBack() {
        return moveWizard(-1);
    }

    public String wizardNext() {
        return moveWizard(1);
    }

    private String moveWizard(int by) {
        // The key order of the items map is taken as the step order.
        List<String> steps = new ArrayList<String>(wizard.getWizardItemsMap().keySet());
        // Clamps the target index to the existing steps: Next on step3 gives index 3, clamped to
        // 2; Back on step1 gives -1, clamped to 0. An unknown current step (index -1) moves to
        // step1.
        int step = Math.max(0, Math.min(steps.size() - 1, steps.indexOf(wizard.getCurrentWizardItemStep()) + by));
        wizard.setCurrentWizardItemStep(steps.get(step));
        // A null outcome makes JSF show the same view again, now at the new step.
        return null;
    }

    /** The rows in the order of the sort header last clicked. */
    public List<Row> getSortedRows() {
        // Sorts a copy, so rows keeps its constructor order for the other getters.
        List<Row> sorted = new ArrayList<Row>(rows);
        Comparator<Row> order = new Comparator<Row>() {
            public int compare(Row a, Row b) {
                // "in" compares the in counts numerically; every other column compares names. The
                // out counts are never used for sorting.
                return "in".equals(sortColumn) ? Integer.compare(a.getIn(), b.getIn()) : a.getName().compareTo(b.getName());
            }
        };
        // Descending order reverses the same comparator instead of using a second one.
        Collections.sort(sorted, sortAscending ? order : Collections.reverseOrder(order));
        return sorted;
    }

    public List<Row> getRows() {
        // Returns the live list, not a copy.
        return rows;
    }

    /** pa:chart's pie: messages in by protocol. */
    public HashMap<String, Double> getChartData() {
        HashMap<String, Double> data = new HashMap<String, Double>();
        for (Row row : rows) {
            // A HashMap, so the slices come in no particular order.
            data.put(row.getName(), (double) row.getIn());
        }
        return data;
    }

    /** pa:fusionChart's single series: messages in by protocol. */
    public Map<String, Integer> getFusionChartData() {
        // A LinkedHashMap keeps the series in table order.
        Map<String, Integer> data = new LinkedHashMap<String, Integer>();
        for (Row row : rows) {
            data.put(row.getName(), row.getIn());
        }
        return data;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public SelectManyDataModel<String> getPickList() {
        return pickList;
    }

    public TreePickListDataModel<String> getTreePickList() {
        return treePickList;
    }

    public WizardDataModel getWizard() {
        return wizard;
    }
}
