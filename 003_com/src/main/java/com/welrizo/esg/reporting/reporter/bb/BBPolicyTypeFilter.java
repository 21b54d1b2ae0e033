/*
 * Backing bean for the policy-type step of a report filter wizard. It turns a report filter's
 * per-dimension list of integer type codes into boolean flags on the filter DTO and shows those
 * flags to the page. On navigation it turns the flags back into a set of codes, which it stores as
 * MESSAGE_TYPE selections on the shared BBCurrentReport bean. The filter is fetched lazily from
 * BBCurrentReport the first time a getter needs it, and it stays cached until clean() clears it.
 * Every forward tab action runs the same save step and returns "saveAs" or "success" depending on
 * BBDetailsFilter.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.event.ActionEvent;

/*
   <summary>
   This is bean behind of the report policy types filter page.
   </summary>
 */
@ViewMappings( { @ViewMapping (view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
                                    @ViewMapping (view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
                                    @ViewMapping (view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
                                    @ViewMapping(view = "/pages/reporter/senderGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
                                    @ViewMapping(view = "/pages/reporter/recipientGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
                                    @ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
                                    @ViewMapping(view = "/pages/reporter/policyType.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
                                    @ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
                                    @ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD")
            })
  public class BBPolicyTypeFilter extends BaseBB implements Cleanable {

    // The getters overwrite these four fields from the filter on every read, so a value passed to
    // a setter is not what the matching getter later returns.
    protected boolean clean = true;
    protected boolean virus = true;
    protected boolean spam = true;
    protected boolean dataUsage = true;
    
    // isDisable does not read this field; it asks the current report's spec on each call.
    protected boolean disable = false;
    
    // These codes translate between the filter's boolean flags and its lists of type codes.
    // loadInitialTargetList reads codes into flags and setSelectionState writes flags back as
    // codes, so each flag must use the same constant in both places.
    private static final Integer cleanV = 1;
    private static final Integer virusV = 4;
    private static final Integer spamV=  3;
    private static final Integer dataUsageV = 2;
    
    private static final Integer contentV=  11;
    private static final Integer commercialBulkV = 12;
    private static final Integer blockListV=  13;
    private static final Integer threatScopeV = 14;
    private static final Integer phishingV = 15;
    private static final Integer threatProtectionV = 16;
    private static final Integer urlAnalysisV= 17;
    private static final Integer spoofingV = 18;
    private static final Integer attachmentV = 19;
    private static final Integer unmatchV = 6;
    private static final Integer flag = 9999;
    // Cached reference to the BBCurrentReport managed bean, looked up by name when first needed;
    // clean() resets it to null so the next lookup fetches it again.
    private BBCurrentReport bbCurrentReport = null;

    //data
    private ReportFilterDTO theFilter = null;
    // Loads the filter on first access, so page bindings can read it before any action has run.
    public ReportFilterDTO getTheFilter() {
      if(theFilter == null) {
          loadInitialTargetList();
      }
       return theFilter;
    }
    public void setTheFilter(ReportFilterDTO theFilter) {
       this.theFilter = theFilter;
    }
    private boolean isFavorite = false;

    // types holds the codes built by setSelectionState and read by nextPolicyTypeFilter;
    // targetItems holds the code list last read from the filter for a dimension.
    private Set<Integer> types = new HashSet<Integer>();
    private List<Integer> targetItems = new ArrayList<Integer>();

    //data
    public List<Integer> getTargetItems() {
        return targetItems;
    }

    public void setTargetItems(List<Integer> targetItems) {
        this.targetItems = targetItems;
    }

    //behavior
    private  DimensionEnum currentSearchDimension = DimensionEnum.NONE;
    private  DimensionEnum targetSearchDimension  = DimensionEnum.NONE;

    // Looks up the report bean and copies its favorite flag only while no bean is cached, so later
    // calls leave isFavorite unchanged.
    private void loadBB() {
        if (bbCurrentReport == null) {
            bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
            this.loadValues(bbCurrentReport);
        }
    }

    // Unlike loadBB, this lookup does not copy the favorite flag.
    private BBCurrentReport getBBCurrentReport() {
        if (bbCurrentReport == null ) {
            bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
        }
        return bbCurrentReport;
    }

    public BBCurrentReport getBbCurrentReport() {
        return bbCurrentReport;
    }

    public void setBbCurrentReport(BBCurrentReport bbCurrentReport) {
        this.bbCurrentReport = bbCurrentReport;
    }

    public Set<Integer> getTypes() { return types;}

    public void setTypes(Set<Integer> types) {this.types = types;}

    // In a wizard view the bean is queued instead of reset. For CLEANABLE_VIEW_SELF or
    // CLEANABLE_VIEW_SAME_MODULE it is left as it is, and any other view resets it at once. A null
    // view throws NullPointerException from equals.
    public void clean(Set<Cleanable> queue,
                      String view) {
        if (view.equals("CLEANABLE_REPORT_FILTER_WIZARD")) {
            queue.add(this);
        } else if (!(view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE"))) {
            clean();
        }
    }

    // With theFilter null, the next getter reloads it from BBCurrentReport. types stays null, so
    // getTypes returns null until setSelectionState builds a new set.
    public void clean() {
        isFavorite = false;
        bbCurrentReport = null;
        theFilter = null;
        types =  null;
    }


    // Reads through to the filter on every call, so the page shows the DTO's current value and the
    // field only caches the last read.
    public boolean isClean() {
         if(theFilter == null) {
            loadInitialTargetList();
         }
         clean = theFilter.isClean();
        return clean;
    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }

    public boolean isVirus() {
        if(theFilter == null) {
            loadInitialTargetList();
         }
        virus = theFilter.isVirus();

        return virus;
    }

    public void setVirus(boolean virus) {
        this.virus = virus;
    }

    public boolean isSpam() {
        if(theFilter == null) {
            loadInitialTargetList();
         }
        spam = theFilter.isSpam();

        return spam;
    }

    public void setSpam(boolean spam) {
        this.spam = spam;
    }

     public boolean isDataUsage() {
        if(theFilter == null) {
            loadInitialTargetList();
         }
        dataUsage = theFilter.isDataUsage();

        return dataUsage;
    }

    public void setDataUsage(boolean dataUsage) {
        this.dataUsage = dataUsage;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    // The favorite flag is copied only when a report bean exists; otherwise isFavorite keeps its
    // value.
    private void loadValues(BBCurrentReport theCurrentReport) {
        if (theCurrentReport != null) {
            this.isFavorite = theCurrentReport.isFavorite();
        }
    }

    public String returnToPRMain() {
        return "success";
    }

    // Back navigation returns "saveAs" when the details bean is in save-as mode, otherwise
    // "success"; unlike the forward actions it does not store the selections.
    public String previousPolicyTypeFilter() {
        BBDetailsFilter bbDetailsFilter = (BBDetailsFilter) FacesUtils.getManagedBean("BBDetailsFilter");
        if (bbDetailsFilter.isSaveAs()) {
            return "saveAs";
        }
        return "success";
    }

    //set the selection state
    public void setSelectionState(){
        BBCurrentReport theCurrentReport = getBBCurrentReport();
        types = new HashSet<Integer>();

        // Each true flag adds its own code; the HashSet keeps no order.
        if(theFilter.isClean() == true){
            types.add(cleanV);
        }
        if(theFilter.isVirus() == true){
            types.add(virusV);
        }
        if(theFilter.isSpam() == true){
            types.add(spamV);
        }
        if(theFilter.isDataUsage() == true){
            types.add(dataUsageV);
        }
        if(theFilter.isCommercialBulk() == true){
            types.add(commercialBulkV);
        }
        if(theFilter.isContent() == true){
            types.add(contentV);
        }
        if(theFilter.isBlockList() == true){
            types.add(blockListV);
        }
        if(theFilter.isThreatScope() == true){
            types.add(threatScopeV);
        }
        if(theFilter.isPhishing() == true){
            types.add(phishingV);
        }
        if(theFilter.isThreatProtection() == true){
            types.add(threatProtectionV);
        }
        if(theFilter.isUrlAnalysis() == true){
            types.add(urlAnalysisV);
        }
        if(theFilter.isSpoofing() == true){
            types.add(spoofingV);
        }
        if(theFilter.isAttachment() == true){
            types.add(attachmentV);
        }
  
        // The set is handed to the report only when the report bean lookup found one.
        if (theCurrentReport != null) {
            theCurrentReport.setTypes(types);
        }
    }

    // Same lazy load as getTheFilter, for use inside this class.
    private ReportFilterDTO getReportFilter() {
        if(theFilter == null) {
            loadInitialTargetList();
        }
        return theFilter;
    }

    // Keeps both search dimensions equal by setting them to the same value.
    private void syncTargetContentState(DimensionEnum currentDim) {
        targetSearchDimension = currentDim;
        currentSearchDimension = currentDim;
    }

    // Does nothing once a filter is cached. Otherwise it fetches the filter from BBCurrentReport
    // and reads each policy-type dimension's code list. An empty list turns every flag on. A
    // non-empty list first clears every flag, then turns on the flag for each code it recognises.
    // Example: [1, 15] leaves only clean and phishing true. Codes with no matching constant are
    // ignored.
    private void loadInitialTargetList() {
        if(this.theFilter == null) {

         // This local variable shadows the field, so the field is not filled by this lookup.
         BBCurrentReport bbCurrentReport =
        (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
            theFilter = bbCurrentReport.getReportFilter();
            // Each pass sets every flag, so when the set holds several dimensions, the last one in
            // the enum's declaration order decides the final flags.
            EnumSet<DimensionEnum> theWhoSet = DimensionEnum.getPolicyTypeContainerDefinition();
            for (DimensionEnum d : theWhoSet )
            {
              // This local list shadows the types field; the field is untouched here.
              List<Integer> types = theFilter.getTypeFilter(d);
              //reports data - all selected
              if (types.size() == 0)
              {
                  theFilter.setClean(true);
                  theFilter.setDataUsage(true);
                  theFilter.setSpam(true);
                  theFilter.setVirus(true);
                  theFilter.setCommercialBulk(true);
                  theFilter.setContent(true);
                  theFilter.setBlockList(true);
                  theFilter.setThreatScope(true);
                  theFilter.setPhishing(true);
                  theFilter.setThreatProtection(true);
                  theFilter.setUrlAnalysis(true);
                  theFilter.setSpoofing(true);
                  theFilter.setAttachment(true);
              }
              if (types.size() != 0)
              {
                 // Stores the list returned for this dimension so the page can bind to it.
                 setTargetItems(types);
                 theFilter.setClean(false);
                 theFilter.setVirus(false);
                 theFilter.setSpam(false);
                 theFilter.setDataUsage(false);
                      theFilter.setCommercialBulk(false);
                      theFilter.setContent(false);
                      theFilter.setBlockList(false);
                      theFilter.setThreatScope(false);
                      theFilter.setPhishing(false);
                      theFilter.setThreatProtection(false);
                      theFilter.setUrlAnalysis(false);
                      theFilter.setSpoofing(false);
                      theFilter.setAttachment(false);
                 // The codes are distinct, so continue stops at the first matching constant.
                 for (Integer value : types) {
                     if (value.intValue() == cleanV.intValue()) {
                         theFilter.setClean(true);
                         continue;
                     }
                     if (value.intValue() == virusV.intValue()) {
                         theFilter.setVirus(true);
                         continue;
                     }
                     if (value.intValue() == spamV.intValue()) {
                         theFilter.setSpam(true);
                         continue;
                     }
                     if (value.intValue() == dataUsageV.intValue()) {
                         theFilter.setDataUsage(true);
                         continue;
                     }
                     if (value.intValue() == commercialBulkV.intValue()) {
                         theFilter.setCommercialBulk(true);
                         continue;
                     }
                     if (value.intValue() == contentV.intValue()) {
                         theFilter.setContent(true);
                         continue;
                     }
                     if (value.intValue() == blockListV.intValue()) {
                         theFilter.setBlockList(true);
                         continue;
                     }
                     if (value.intValue() == threatScopeV.intValue()) {
                         theFilter.setThreatScope(true);
                         continue;
                     }
                     if (value.intValue() == phishingV.intValue()) {
                         theFilter.setPhishing(true);
                         continue;
                     }
                     if (value.intValue() == threatProtectionV.intValue()) {
                         theFilter.setThreatProtection(true);
                         continue;
                     }
                     if (value.intValue() == urlAnalysisV.intValue()) {
                         theFilter.setUrlAnalysis(true);
                         continue;
                     }
                     if (value.intValue() == spoofingV.intValue()) {
                         theFilter.setSpoofing(true);
                         continue;
                     }
                     if (value.intValue() == attachmentV.intValue()) {
                         theFilter.setAttachment(true);
                         continue;
                     }
                 }
              }//if (types.size() != 0)
            }//for
        }//if(this.theFilter == null)     
       }//load initial   

    // Clears the selections of every policy-type dimension, then rebuilds types from the flags.
    // The codes are stored as MESSAGE_TYPE selections only when at least one flag is set, so with
    // every flag off the dimensions stay cleared. Returns "saveAs" in save-as mode, otherwise
    // "success".
    public String nextPolicyTypeFilter() {
        // clear any prior policy type selections before applying the current ones
        BBCurrentReport bbCurrentReport =
        (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
        EnumSet<DimensionEnum> policyType = DimensionEnum.getPolicyTypeContainerDefinition();
        for (DimensionEnum d : policyType) {
            bbCurrentReport.setDimensionSelections(d, null);
        }
        setSelectionState();
        // Copies the codes into a new list, so the stored selection is a different collection from
        // the types set.
        Collection<Integer> targetIds = new ArrayList<Integer>();
        for (Integer id : getTypes()) {
            targetIds.add(id);
        }

        if (!getTypes().isEmpty()) {
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.MESSAGE_TYPE,  targetIds);
        }

        BBDetailsFilter bbDetailsFilter =
          (BBDetailsFilter)FacesUtils.getManagedBean("BBDetailsFilter");
          if(bbDetailsFilter.isSaveAs()){
            return "saveAs";
          }
        return "success";
    }

    // Each tab's action stores the policy-type choices first, so leaving this page by any tab
    // keeps the current flags.
    public String detailsFilter() {
        return nextPolicyTypeFilter();
     }

    public String senderGroupsFilter() {
        return nextPolicyTypeFilter();
    }

    public String recipientGroupsFilter() {
        return nextPolicyTypeFilter();
    }

    public String policyTypeFilter() {
        return nextPolicyTypeFilter();
    }

    public String confirmFilter() {
        return nextPolicyTypeFilter();
    }

    public String usersGroupsFilter() {
        return nextPolicyTypeFilter();
    }

    public String categoryRiskClassesFilter() {
        return nextPolicyTypeFilter();
    }

    public String protocolsFilter() {
        return nextPolicyTypeFilter();
    }

    public String actionsFilter() {
        return nextPolicyTypeFilter();
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLogoListener(ActionEvent event) {
    }

    // Reads through to the report spec on each call, looking up the report bean if none is cached.
    public boolean isDisable() { 
        return getBBCurrentReport().getReportSpec().isDisableMessageType(); 
    }

    public void setDisable(boolean disable) {this.disable = disable;}

}
