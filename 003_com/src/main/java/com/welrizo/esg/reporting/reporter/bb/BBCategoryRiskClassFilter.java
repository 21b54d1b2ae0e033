/*
 * Backs the category and risk-class tab of the report filter wizard. It builds a checkbox tree
 * from the CATEGORY dimension of the current report filter and lets the user copy checked nodes
 * into a target list. When the user moves to another tab, it writes the chosen ids back to
 * BBCurrentReport. The category tree is built here, while the risk-class tree, its UIData binding
 * and its checked items come from the BBRiskClassFilter bean; currentRadioDimension picks which
 * one is used. Both trees feed the same categoryTargetList, whose values are id strings, and an
 * empty list shows a localized pseudo-item that is never saved. Most state is built lazily by
 * getters on first render and dropped by clean(), after which the next render reloads it from the
 * report filter.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIData;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * Registers this bean for cleanup under the listed views; clean(Set, String) compares its view
 * argument against these same names, keeping state for CLEANABLE_VIEW_SELF and queuing the bean
 * for CLEANABLE_REPORT_FILTER_WIZARD.
 */
@ViewMappings( 
   { 
      // Cleanable directly on view
      @ViewMapping( 
         view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", 
         name = "CLEANABLE_VIEW_SELF" 
      ),
      @ViewMapping( 
            view = "/pages/menus/verticalMenuRight.jsp", 
            name = "CLEANABLE_VIEW_SELF" 
      ),
      @ViewMapping( 
            view = "/pages/menus/toolboxPopup.jsp", 
            name = "CLEANABLE_VIEW_SELF" 
      ),
      // Cleanable via the report filter wizard
      @ViewMapping( 
         view = "/pages/reporter/usersGroupsTab.jsp", 
         name = "CLEANABLE_REPORT_FILTER_WIZARD"
      ),
      @ViewMapping( 
         view = "/pages/reporter/categoriesRiskClassesTab.jsp", 
         name = "CLEANABLE_REPORT_FILTER_WIZARD" 
      ),
      @ViewMapping( 
         view = "/pages/reporter/protocolsTab.jsp", 
         name = "CLEANABLE_REPORT_FILTER_WIZARD" 
      ),
      @ViewMapping( 
         view = "/pages/reporter/actionsTab.jsp", 
         name = "CLEANABLE_REPORT_FILTER_WIZARD" 
      ),
      @ViewMapping( 
         view = "/pages/reporter/detailsFilterTab.jsp", 
         name = "CLEANABLE_REPORT_FILTER_WIZARD" 
      ),
      @ViewMapping( 
         view = "/pages/reporter/confirmFilterTab.jsp", 
         name = "CLEANABLE_REPORT_FILTER_WIZARD" 
      )
   })

public class BBCategoryRiskClassFilter extends BaseTreeBB<ReportTreeNode> 
                                       implements Cleanable 
{
   // Root of the category tree, built once by getTreeData and null until then and after clean().
   private TreeNode treeData = null;
   
   // Component binding used while the category tree is shown; for RISK_CLASS the getter returns
   // the BBRiskClassFilter binding instead.
   private UIData uiDataBinding = null;
   
   // Report filter fetched from BBCurrentReport; a non-null value marks the initial target load as
   // done, and clean() resets it so the next render reloads.
   private ReportFilterDTO theFilter = null;
   
   // Both flags decide the selected state written in getTreeData, buildTree and traverseTree;
   // within this class they are only ever set to false.
   private boolean check = false;
   private boolean uncheck = false;
   
   // Cached report name from BBCurrentReport.
   private String reportTitle = null;
   
   private String state = null;
   
   // Source lists are cleared and refilled from the checked tree nodes on every getter call.
   private List<SelectItem> categorySourceSelections = null;
   private List<SelectItem> riskClassSourceSelections = null;
   
   // Only a reference kept by getTargetList; the data lives in categoryTargetList.
   private List<SelectItem> targetList = null;
   // The wizard's target list, holding items copied from both trees; each value is an id string
   // and may be the REPORT_ON_ALL_ID pseudo-item.
   private List<SelectItem> categoryTargetList = null;
   private List<String> selectedTargetList = null;
   // Values the user has highlighted in the target list, consumed by removeTargets.
   private List<String> selectedCategoryTargetList = null;
   
   // Set to CATEGORY when the initial load finds saved selections, and back to NONE when the
   // target list is cleared.
   private DimensionEnum targetDimension = DimensionEnum.NONE;

   private List<SelectItem> dimensionRadioList = null;
   private String selectedRadioDimension = null;
   
   // Dimension whose tree is shown, bound and copied from; the radio getter turns NONE into
   // CATEGORY.
   private DimensionEnum currentRadioDimension = DimensionEnum.NONE;
   
   // Value of the "all items" pseudo-item; it is negative so the id > 0 test in
   // nextCategoryRiskClassFilter never saves it.
   private final static Integer REPORT_ON_ALL_ID = -2000;
   
   // currentSearchDimension is the dimension being browsed as source, and targetSearchDimension is
   // the one whose items fill the target; NONE there means the target is not tied to any
   // dimension.
   private DimensionEnum currentSearchDimension = DimensionEnum.NONE; 
   private DimensionEnum targetSearchDimension = DimensionEnum.NONE;
   
   // Wizard tabs defer cleanup by adding this bean to the queue; CLEANABLE_VIEW_SELF and
   // CLEANABLE_VIEW_SAME_MODULE keep all state, and any other view name resets the bean at once.
   public void clean( Set<Cleanable> queue, String view ) 
   {
      if( view.equals( "CLEANABLE_REPORT_FILTER_WIZARD" ) )
      {
         queue.add( this );
      }  
      else if( view.equals( "CLEANABLE_VIEW_SELF" ) == false &&
               view.equals( "CLEANABLE_VIEW_SAME_MODULE" ) == false )
      {
         clean();
      }    
   }

   // Resets every field after the base cleanup, so the next getter calls rebuild the tree, reload
   // the target list from BBCurrentReport and fetch the title again.
   public void clean() 
   {
      super.clean();
      
      reportTitle = null;
      treeData = null;
      uiDataBinding = null;
      theFilter = null;
      check = false;
      uncheck = false;
      state = null;
      categorySourceSelections = null;
      riskClassSourceSelections = null;
      targetList = null;
      selectedTargetList = null; 
      categoryTargetList = null;
      selectedCategoryTargetList = null;
      targetDimension = DimensionEnum.NONE;
      dimensionRadioList = null;
      selectedRadioDimension = null;
      currentRadioDimension = DimensionEnum.NONE;
      currentSearchDimension = DimensionEnum.NONE;
      targetSearchDimension = DimensionEnum.NONE;            
   }
   
   // Leaves categoryTargetList empty but non-null, reusing the existing list object when there is
   // one, and drops the highlighted values and the target dimension.
   private void clearCategoryTargetSelections()
   {
      if( categoryTargetList != null )
      {
         categoryTargetList.clear();
      }
      else
      {
         categoryTargetList = new ArrayList<SelectItem>();
      }
      selectedCategoryTargetList = null;
      targetDimension = DimensionEnum.NONE;      
   }
   
   // The body runs only while theFilter is null, that is on first use after construction or
   // clean(); later calls do nothing, so targets the user edited are not overwritten on each
   // render.
   private void loadInitialCategoryTargetList()
   {
      if( theFilter == null )
      {
         if( categoryTargetList != null )
         {
            categoryTargetList = new ArrayList<SelectItem>();
         }
         clearCategoryTargetSelections();
         
         // Resets both search dimensions to NONE, so an empty initial target accepts copies from
         // either tree.
         syncTargetContentState( DimensionEnum.NONE );
         
         BBCurrentReport bbCurrentReport = (BBCurrentReport)
            FacesUtils.getManagedBean( "BBCurrentReport" );
         
         // Assigning theFilter both marks the load as done and supplies the filter that
         // getTreeData reads right after calling this method.
         theFilter = bbCurrentReport.getReportFilter();
         
         DimensionEnum d = DimensionEnum.CATEGORY;
         NestedSelectableItem theDimension = theFilter.getFilter( d );

         if( theDimension != null )
         {
            Collection<SelectableItem> selectedItemList = 
               theDimension.getSelectionList();
         
            if( selectedItemList != null )
            {
               // Only a non-empty saved CATEGORY selection ties the target to CATEGORY; otherwise
               // the list stays empty and getCategoryTargetList shows the pseudo-item.
               if( selectedItemList.isEmpty() == false )
               {
                  syncTargetContentState( d );      
                  targetDimension = d;
               
                  for( SelectableItem item : selectedItemList )
                  {
                     String iName = item.getName();
                     // Items without a name are skipped; each kept item becomes an entry whose
                     // value is its id as a string and whose label is its fully qualified name, so
                     // id 42 gives value "42".
                     if( iName != null )
                     {
                        Integer iId = item.getId();
                        SelectItem sItem =
                           new SelectItem( iId.toString(), item.getFullyQualifiedName() );
                        categoryTargetList.add( sItem );
                     }
                  }
               }
            }
         }
      }
   }      
   
   // Returns the outcome without saving the targets, unlike the other navigation actions.
   public String previousCategoryRiskClassFilter()
   {
      return "success";   
   }

   // Clears the CATEGORY selection on BBCurrentReport first, then stores only ids above zero, so
   // the -2000 pseudo-item is dropped and an empty result leaves the selection null. Targets
   // "-2000" leave it null, while "12" and "15" store [12, 15]. Risk-class entries share this
   // list, so their ids are stored under CATEGORY too. A non-numeric value makes Integer.parseInt
   // throw NumberFormatException.
   public String nextCategoryRiskClassFilter()
   {
      BBCurrentReport bbCurrentReport = (BBCurrentReport)
         FacesUtils.getManagedBean( "BBCurrentReport" );
      
      bbCurrentReport.setDimensionSelections( DimensionEnum.CATEGORY, null );
      
      if( categoryTargetList != null )
      {
         Collection<Integer> selectedIdList = new ArrayList<Integer>();
         
         for( SelectItem t : categoryTargetList )
         {
            String tValue = (String) t.getValue();
            Integer tId = Integer.parseInt( tValue ); 
            if( tId > 0 )
            {
               selectedIdList.add( tId );
            }
         }
         
         if( selectedIdList.isEmpty() == false )
         {
            bbCurrentReport.setDimensionSelections( 
                     DimensionEnum.CATEGORY, selectedIdList );
         }
      }
      
      return "success";   
   }
   
   // Each wizard navigation action from here down delegates to nextCategoryRiskClassFilter, so the
   // current targets are saved whichever tab or page the user goes to.
   public String returnToPRMain()
   {
      return nextCategoryRiskClassFilter();
   }  
   
   public String usersGroupsFilter()
   {
      return nextCategoryRiskClassFilter();
   }   

   public String categoryRiskClassesFilter()
   {
      return nextCategoryRiskClassFilter();
   }   
   
   public String protocolsFilter()
   {
      return nextCategoryRiskClassFilter();
   }   
   
   public String actionsFilter()
   {
      return nextCategoryRiskClassFilter();
   }   
   
   public String detailsFilter()
   {
      return nextCategoryRiskClassFilter();
   }      
   
   public String confirmFilter()
   {
      return nextCategoryRiskClassFilter();
   }      
   
   public DimensionEnum getTargetDimension()
   {
      return targetDimension;
   }
   
   public void setTargetDimension( DimensionEnum targetDimension )
   {
      this.targetDimension = targetDimension;
   }
   
   // Built once from DimensionEnum.getWhatDefinition, one radio option per dimension with its id
   // as value and its name as label; later calls return the cached list until clean() or the
   // setter replaces it.
   public List<SelectItem> getDimensionRadioList()
   {
      if( dimensionRadioList == null )
      {
         dimensionRadioList = new ArrayList<SelectItem>();
      
         EnumSet<DimensionEnum> whatSet = DimensionEnum.getWhatDefinition();
         for( DimensionEnum d : whatSet )
         {
            dimensionRadioList.add(
                  new SelectItem( d.getId(), d.getName() ) );
         }      
      }
      
      return dimensionRadioList;
   }
   
   public void setDimensionRadioList( List<SelectItem> dimensionRadioList )
   {
      this.dimensionRadioList = dimensionRadioList;
   }
   
   // Stores CATEGORY as the default when the dimension is NONE, so the radio group and
   // getFilterTreeData start on the category tree; the returned id also overwrites any value set
   // through the setter.
   public String getSelectedRadioDimension()
   {
      if( currentRadioDimension == DimensionEnum.NONE )
      {
         currentRadioDimension = DimensionEnum.CATEGORY;
      }
   
      selectedRadioDimension = currentRadioDimension.getId();
      
      return selectedRadioDimension;
   }
   
   // Parses the submitted radio value and switches both the displayed tree and the source search
   // dimension to the matching enum; a non-numeric value throws NumberFormatException.
   public void setSelectedRadioDimension( String selectedRadioDimension )
   {
      this.selectedRadioDimension = selectedRadioDimension;
      
      int id = Integer.parseInt( this.selectedRadioDimension );
      
      DimensionEnum d = DimensionEnum.getEnumById( id );
      
      setCurrentRadioDimension( d );
      setCurrentSearchDimension( d );
   }
   
   public DimensionEnum getCurrentRadioDimension()
   {
      return currentRadioDimension;
   }
   
   public void setCurrentRadioDimension( DimensionEnum currentRadioDimension )
   {
      this.currentRadioDimension = currentRadioDimension;
   }   
   
   public List<String> getSelectedCategoryTargetList()
   {
      return selectedCategoryTargetList;
   }
   
   public void setSelectedCategoryTargetList( List<String> selectedCategoryTargetList )
   {
      this.selectedCategoryTargetList = selectedCategoryTargetList;
   }
   
   // Ensures a non-null list and the one-time initial load, then adds the localized pseudo-item
   // whenever the list is empty; because this runs on every call, removing the last real target
   // brings the pseudo-item back on the next render.
   public List<SelectItem> getCategoryTargetList()
   {
      if( categoryTargetList == null ) 
      {
         categoryTargetList = new ArrayList<SelectItem>();
      }
    
      loadInitialCategoryTargetList();
      
      // If none selected, then list "All categories", to indicate
      // that the full filter will result in submission of no category
      // filter information.
      if( categoryTargetList.size() == 0 )
      {      
         String allSelectedStr =
            Localizer.getMessage( "category_filter_all_items_selected" );
         
         SelectItem allSelectedItem = 
            new SelectItem( REPORT_ON_ALL_ID.toString(), allSelectedStr );
         
         categoryTargetList.add( allSelectedItem );
      }
      
      return categoryTargetList;
   }
   
   public void setCategoryTargetList( List<SelectItem> categoryTargetList ) 
   {
      this.categoryTargetList = categoryTargetList;
   }
   
   // Called from walkTheTree; returns an item for a checked, editable node, else null.
   private SelectItem getSelectedTreeItem( TreeNode theNode )
   {
      SelectItem theItem = null;
      
      if( theNode instanceof TreeNodeWithDM )
      {
         TreeNodeWithDM<ReportTreeNode> childNode = (TreeNodeWithDM<ReportTreeNode>) theNode;
         
         boolean isReadOnly = childNode.getDm().getIsReadOnly();
         boolean isChecked = childNode.getDm().getIsSelected();
         
         // Read-only nodes are never copied even when checked, for example after checkAll, which
         // also sets the flag on them.
         if( isReadOnly == false && isChecked )
         {   
            String strId = childNode.getDm().getId();
         
            ReportTreeNode theTreeNode = childNode.getDm();
            // The SelectItem label is the node description and its description is the fully
            // qualified name, which copySourceToTarget uses as the target label.
            theItem = new SelectItem( strId, theTreeNode.getDescription(), theTreeNode.getNodeFullyQualifiedName() );  
         }
      }      
      
      return theItem;
   }
   
   // Depth-first in child order: each child is tested before its own children, so a parent is
   // listed ahead of its descendants. The node passed in is never tested itself, which keeps the
   // root out of the list.
   public void walkTheTree( List<SelectItem> theList, TreeNode theNode ) 
   {    
      if( theNode.getChildCount() > 0 )
      {
         for( Object o : theNode.getChildren() )
         {
            TreeNode childNode = (TreeNode) o;
            
            SelectItem sItem = getSelectedTreeItem( childNode );
            if( sItem != null )
            {
               theList.add( sItem );
            }
 
            walkTheTree( theList, childNode );
         }
      }   
   }
                                         
   
   // Refills the list in place on every call from the checked nodes of treeData as it stands; it
   // does not build the tree itself, and items set through the setter are discarded.
   public List<SelectItem> getCategorySourceSelections()
   {
      if( categorySourceSelections != null )
      {
         categorySourceSelections.clear();
      }
      else
      {           
         categorySourceSelections = new ArrayList<SelectItem>();
      }
      
      walkTheTree( categorySourceSelections, treeData );
      
      return categorySourceSelections;
   }
   
   public void setCategorySourceSelections( List<SelectItem> categorySourceSelections )
   {
      this.categorySourceSelections = categorySourceSelections;
   }   
   
   // Same refill as the category source, but walks the tree owned by the BBRiskClassFilter bean.
   public List<SelectItem> getRiskClassSourceSelections()
   {
      if( riskClassSourceSelections != null )
      {
         riskClassSourceSelections.clear();
      }
      else
      {           
         riskClassSourceSelections = new ArrayList<SelectItem>();
      }
      
      BBRiskClassFilter bbRiskClassFilter = (BBRiskClassFilter) 
         FacesUtils.getManagedBean( "BBRiskClassFilter" );
      
      walkTheTree( riskClassSourceSelections, bbRiskClassFilter.getTreeData() );
      
      return riskClassSourceSelections;
   }
   
   public void setRiskClassSourceSelections( List<SelectItem> riskClassSourceSelections )
   {
      this.riskClassSourceSelections = riskClassSourceSelections;
   }   
   
   // True when the target is not yet tied to a dimension or holds items from the dimension now
   // searched; a RISK_CLASS target with a CATEGORY search gives false.
   public boolean getSourceMatchesTargetDimension()
   {
      boolean sourceMatchesTarget = false;
      
      if( targetSearchDimension == DimensionEnum.NONE ) 
      {
         sourceMatchesTarget = true;
      }
      else
      {
         sourceMatchesTarget = ( currentSearchDimension == targetSearchDimension );
      }
      
      return sourceMatchesTarget;
   }
   
   // Reads checked items from this bean's tree for CATEGORY and from the risk-class tree for every
   // other value, NONE included. Each item is appended unless a target already has the same value,
   // compared ignoring case. Added items join the list at once, so a repeated id later in the
   // source is skipped too.
   public void copySourceToTarget( ActionEvent actionEvent )
   {
      int nCategoryItemsCopied = 0;
      int nRiskClassItemsCopied = 0;
      List<SelectItem> theSourceList = null;
      
      if( currentRadioDimension == DimensionEnum.CATEGORY )
      {         
         theSourceList = getCategorySourceSelections();
      }
      else
      {
         theSourceList = getRiskClassSourceSelections();
      }

      for( SelectItem theItem : theSourceList )
      {
         String strId = (String) theItem.getValue();
              
         boolean bAlreadyExists = false;        

         // A linear scan, so copying n items into m targets costs about n times m comparisons.
         for( SelectItem t : categoryTargetList )
         {
            String tValue = (String) t.getValue();
            if( strId.equalsIgnoreCase( tValue ) )
            {
               bAlreadyExists = true;
               break;
            }
         }
         
         String fullName = theItem.getDescription();
         SelectItem siWithFullName = new SelectItem( strId, fullName );
         
         if( bAlreadyExists == false )
         {              
            nCategoryItemsCopied++;           
            categoryTargetList.add( siWithFullName );
         }
         
         // Once items have been copied, the target list takes on the
         // search/dimension of the current source.
         
         if( nCategoryItemsCopied > 0 )
         {
            targetSearchDimension = currentSearchDimension;
         }              
      }
      
      // Once the target list holds real items, remove the
      // "All Items Selected" pseudo-item.
      if( categoryTargetList.size() > 1 )
      {
         // With [-2000] as the target, copying 12 and 15 gives size 3, so -2000 is removed and
         // [12, 15] remains; with nothing copied the size stays 1 and the pseudo-item stays. The
         // break right after remove ends the for-each before its iterator runs again, avoiding
         // ConcurrentModificationException.
         for( SelectItem s : categoryTargetList )
         {
            String itemId = (String) s.getValue();
            if( itemId.equalsIgnoreCase( REPORT_ON_ALL_ID.toString() ) )
            {
               categoryTargetList.remove( s );
               break;
            }
         }
      }
   }
   
   // For each highlighted value except the pseudo-item, removes only the first target with that
   // value, ignoring case; a null selection does nothing. Removal by index followed by break keeps
   // the iterator from advancing over a changed list.
   public void removeTargets( ActionEvent actionEvent )
   {
      if( selectedCategoryTargetList != null )
      {
         for( String strId : selectedCategoryTargetList )
         {
            if( strId.equalsIgnoreCase( REPORT_ON_ALL_ID.toString() ) )
            {  
               // Never remove the "All Items Selected" pseudo-item.
               continue;
            }
            
            int i = 0;
            for( SelectItem s : categoryTargetList )
            {
               String sValue = (String) s.getValue();
               if( sValue.equalsIgnoreCase( strId ) )
               {
                  categoryTargetList.remove( i );
                  break;
               }
               i++;
            }
         }
      }
   }   
   
   // Takes the base model and expands the path for tree id "0:0" each time it is requested, so
   // that node is open when the tree renders.
   @SuppressWarnings("unchecked")
   public TreeModel getTreeDataModel()
   {
  
      final TreeModel tm = super.getTreeDataModel();

      final TreeState ts = tm.getTreeState();

      final String[] tmp = tm.getPathInformation("0:0");

      ts.expandPath(tmp);

      return tm;

   }   
   
   // Built once and cached until clean(); the root is a placeholder, and the tree comes from the
   // children of the filter's CATEGORY item.
   public TreeNode getTreeData()
   {

      if( treeData == null )
      { 
         // Arbitrary root node ID, which is not used for any purpose in this
         // implementation.
         ReportTreeNode rootNode = new ReportTreeNode( "rootNode", "ReportFilter", "None", false, false, "None" );
         treeData = new TreeNodeWithDM( "rootNode", "ReportFilter", "None", false, rootNode );
            
         // First time through, recursively read all of the categories from
         // the filter for tree population, and also read the selection list
         // for an initial target list.
         loadInitialCategoryTargetList();
            
         // theFilter is set here because the load call above either assigned it or found it
         // already assigned.
         NestedSelectableItem categoryFilter = theFilter.getFilter( DimensionEnum.CATEGORY );         
         

         if (categoryFilter != null)
         {
            String treePath = "0" + Integer.toString( categoryFilter.getId() );
            
            Collection<SelectableItem> children = categoryFilter.getChildren();
            
            if (children != null)
            {
               for( SelectableItem item : children )
               {
                  String myPath = treePath + ":" + Integer.toString( item.getId() );
                  
                  // Since check and uncheck are only ever false in this class, the last branch
                  // runs and clears each item's selected flag before its node is built, so the
                  // tree opens with nothing checked.
                  if( check == true )
                  {
                     item.setSelected( true );
                  }
                  else if( uncheck == true )
                  {
                     item.setSelected( false );
                  }
                  else
                  {
                     item.setSelected( false );
                  }
                  
                  // buildTree appends the item under the root and recurses into its nested
                  // children.
                  buildTree( treeData, myPath, item );
               }         
            }
         }      
      }
      
      return treeData;
   }     
   
   // RISK_CLASS shows the BBRiskClassFilter tree; CATEGORY, NONE and any other value show this
   // bean's category tree, built on demand.
   public TreeNode getFilterTreeData()
   {
      TreeNode theTree = null;
      switch( currentRadioDimension )
      {
         case RISK_CLASS:
         {
            BBRiskClassFilter bbRiskClassFilter = (BBRiskClassFilter) 
            FacesUtils.getManagedBean( "BBRiskClassFilter" );
            theTree = bbRiskClassFilter.getTreeData();
         }
         break;
         case CATEGORY:  // Fall through
         default:
         {
            theTree = getTreeData();
         }
         break;         
      }
      return theTree;
   }   
   
   // Gives the facet name that createTreeNode stores on each node for rendering.
   public String getFacet( final SelectableItem theItem )
   {
      String filterFacetName = "isSelected";    
            
      if( theItem.isSelected() )
      {
         filterFacetName = "isSelected";
      }
      else
      {
         filterFacetName = "unSelected";
      }
         
      if( theItem.isReadOnly() ) 
      {
         // Read-only items use the "unSelected" facet; all others
         // use the "document" facet.
         filterFacetName = "unSelected";
      }
      else
      {
         filterFacetName = "document";
      }
      
      return filterFacetName;
   }
   
   // Copies the item's id as a string, name, description, fully qualified name, selected flag and
   // read-only flag into a ReportTreeNode wrapped in a TreeNodeWithDM; getSelectedTreeItem later
   // reads these back.
   private TreeNode createTreeNode( String treePath, SelectableItem theItem )
   {       
      String filterId = Integer.toString( theItem.getId() );
      String filterName = theItem.getName();
      String filterDesc = theItem.getDescription();
      String filterFullName = theItem.getFullyQualifiedName();
      
      filterName = theItem.getName();
            
      String filterFacetName = getFacet( theItem );
               
      // A node is a leaf unless the item is nested with a non-null child collection; an empty
      // collection still yields a non-leaf node.
      boolean isLeaf = true;
      
      if( theItem instanceof NestedSelectableItem )
      {
         NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
         
         Collection<SelectableItem> children = parentItem.getChildren();
         
         if (children != null)
         {
         	isLeaf = false;
         }
      } 
      
      ReportTreeNode reportTreeNode = new ReportTreeNode( filterFacetName, filterName, 
            filterId, isLeaf, theItem.isSelected(), filterDesc );
      
      reportTreeNode.setNodeFullyQualifiedName( filterFullName );
      reportTreeNode.setIsReadOnly( theItem.isReadOnly() );
            
      TreeNode treeFilterData = new TreeNodeWithDM( filterFacetName, filterName,
            filterId, isLeaf, reportTreeNode );
            
       
      return treeFilterData;
   }     
   
   // Appends the new node to parentNode before descending, so children keep the order of the
   // item's child collection; returns the node it added.
   private TreeNode buildTree( TreeNode parentNode, String treePath, SelectableItem theItem )
   {   
      TreeNode theNode = createTreeNode( treePath, theItem );
      
      parentNode.getChildren().add( theNode );       
      
      if( theItem instanceof NestedSelectableItem )
      {
         NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
         
         Collection<SelectableItem> children = parentItem.getChildren();
         
         if (children != null)
         {
            for( SelectableItem item : children )
            {             
               String myPath = treePath + ":" + Integer.toString( theItem.getId() );
               
               if( check == true )
               {
                  item.setSelected( true );
               }
               else if( uncheck == true )
               {
                  item.setSelected( false );
               }
               else
               {
                  item.setSelected( false );
               }            
               
               buildTree( theNode, myPath, item );
            }
         }
      }
      return theNode;
   }       
   
   // RISK_CLASS returns the BBRiskClassFilter binding and any other dimension this bean's own; the
   // setter always writes this bean's field.
   public UIData getUiDataBinding() 
   {
      UIData theUIDataBinding = null;
      
      switch( currentRadioDimension )
      {
         case RISK_CLASS:
         {
            BBRiskClassFilter bbRiskClassFilter = (BBRiskClassFilter) 
               FacesUtils.getManagedBean( "BBRiskClassFilter" );
                                    
            theUIDataBinding = bbRiskClassFilter.getUiDataBinding();
         }
         break;
         
         case CATEGORY: // Fall through
         default:
         {
            theUIDataBinding = uiDataBinding;
         }
         break;
      }

       return theUIDataBinding;
   }

   public void setUiDataBinding( final UIData uiDataBinding )
   {
      this.uiDataBinding = uiDataBinding;
   }
   
   // The target list properties alias the category target list so a page can bind either name;
   // getTargetList also keeps a reference in targetList.
   public List<SelectItem> getTargetList()
   {
      targetList = getCategoryTargetList();
      return targetList;
   }
   
   public void setTargetList( List<SelectItem> targetList )
   {
      setCategoryTargetList( targetList );
   }  
   
   public List<String> getSelectedTargetList()
   {
      return getSelectedCategoryTargetList();
   }
   
   public void setSelectedTargetList( final List<String> selectedTargetList )
   {
      setSelectedCategoryTargetList( selectedTargetList );
   }      
   
   public DimensionEnum getCurrentSearchDimension()
   {
      return currentSearchDimension;
   }
   
   public void setCurrentSearchDimension( DimensionEnum currentSearchDimension )
   {
      this.currentSearchDimension = currentSearchDimension; 
   }       
   
   public DimensionEnum getTargetSearchDimension()
   {
      return this.targetSearchDimension;   
   }
   
   public void setTargetSearchDimension( DimensionEnum targetSearchDimension )
   {
      this.targetSearchDimension = targetSearchDimension;
   }    
   
   // Used by the initial load; afterwards both dimensions match, so
   // getSourceMatchesTargetDimension returns true.
   private void syncTargetContentState( DimensionEnum currentDim )
   {
      targetSearchDimension = currentDim;
      currentSearchDimension = currentDim;
   }   
   
   public String getState() 
   {      
      return state;
   }
   
   public void setState( String state )
   {
      this.state = state;   
   }       

   private void setSelectedTreeItem( TreeNode theNode, boolean isChecked )
   {
      if( theNode instanceof TreeNodeWithDM )
      {
         TreeNodeWithDM<ReportTreeNode> childNode = (TreeNodeWithDM<ReportTreeNode>) theNode;
         
         childNode.getDm().setIsSelected( isChecked );
      }      
   }
   
   // Sets the selected flag on every TreeNodeWithDM below theNode from the check and uncheck
   // fields, recursing depth-first; theNode itself is left unchanged.
   public void traverseTree( TreeNode theNode ) 
   {    
      if( theNode.getChildCount() > 0 )
      {
         for( Object o : theNode.getChildren() )
         {
            TreeNode childNode = (TreeNode) o;
         
            if( check == true )
            {              
               setSelectedTreeItem( childNode, check );
            }
            else if( uncheck == true )
            {
               setSelectedTreeItem( childNode, uncheck );
            }
            else
            {
               setSelectedTreeItem( childNode, false );               
            }
 
            traverseTree( childNode );
         }
      }
   }
   
   // Fetched from BBCurrentReport on the first call and cached until clean() or the setter
   // replaces it.
   public String getReportTitle() 
   {
      if( reportTitle == null )
      {
         BBCurrentReport bbCurrentReport = (BBCurrentReport)
            FacesUtils.getManagedBean( "BBCurrentReport" );

         reportTitle = bbCurrentReport.getReportName();
      }
      
      return reportTitle;
   }
   
   public void setReportTitle( String reportTitle )
   {
      this.reportTitle = reportTitle;
   }

   // Acts on whichever tree getFilterTreeData returns, so with RISK_CLASS it changes nodes owned
   // by BBRiskClassFilter.
   public void checkAll() 
   { 
      TreeNode theTree = getFilterTreeData();
      
      selectTheTreeItems( theTree, true );
   }
   
   public void clearAll()
   {
      TreeNode theTree = getFilterTreeData();      
      selectTheTreeItems( theTree, false );   
   }
   
   // Sets the flag on every TreeNodeWithDM descendant, read-only ones included, recursing
   // depth-first; the node passed in is not changed.
   private void selectTheTreeItems( TreeNode theNode, boolean isSelected )
   {    
      if( theNode.getChildCount() > 0 )
      {
         for( Object o : theNode.getChildren() )
         {
            TreeNode childNode = (TreeNode) o;           

            if( childNode != null )
            {
               if( childNode instanceof TreeNodeWithDM )
               {
                  TreeNodeWithDM<ReportTreeNode> childNodeWithDM = (TreeNodeWithDM<ReportTreeNode>) childNode;
                  ReportTreeNode theDMNode = childNodeWithDM.getDm();
                  theDMNode.setIsSelected( isSelected );      
               }
            }
            
            selectTheTreeItems( childNode, isSelected );
         }  
      }
   }
}
