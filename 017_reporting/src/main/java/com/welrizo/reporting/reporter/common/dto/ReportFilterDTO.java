package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Filter settings for one report: dimension filters, recipient filters, policy type ids, and a set
 * of category flags. The flags are independent booleans, and nothing here checks one against
 * another.
 */
public class ReportFilterDTO implements Serializable  {
	private static final long serialVersionUID = -1156595071961283347L;
	private int		id = 0;
	private Collection<DimensionFilterDTO> filters = null;
	private Collection<DimensionFilterDTO> filtersRecipient = null;
	private Collection<Integer> types = null;
	
	public boolean isClean() {
		return clean;
	}

	public void setClean(boolean clean) {
		this.clean = clean;
	}

	public boolean isVirus() {
		return virus;
	}

	public void setVirus(boolean virus) {
		this.virus = virus;
	}

	public boolean isSpam() {
		return spam;
	}

	public void setSpam(boolean spam) {
		this.spam = spam;
	}

	public boolean isDataUsage() {
		return dataUsage;
	}

	public void setDataUsage(boolean dataUsage) {
		this.dataUsage = dataUsage;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Every category flag starts true, so a new instance has all of them set until a setter clears
	 * one. This also holds for content and attachment, which are declared further down.
	 */
	protected boolean virus = true;
	protected boolean spam = true;
	protected boolean dataUsage = true;
	protected boolean clean = true;
	protected boolean commercialBulk = true;
	protected boolean blockList = true;
	protected boolean threatScope = true;
	protected boolean phishing = true;
	protected boolean threatProtection = true;
	protected boolean urlAnalysis = true;
	protected boolean spoofing = true;
	
    public boolean isBlockList() {
		return blockList;
	}

	public void setBlockList(boolean blockList) {
		this.blockList = blockList;
	}

	protected boolean content = true;
    
	public boolean isContent() {
		return content;
	}

	public void setContent(boolean content) {
		this.content = content;
	}

	public boolean isCommercialBulk() {
		return commercialBulk;
	}

	public void setCommercialBulk(boolean commercialBulk) {
		this.commercialBulk = commercialBulk;
	}

	 /**
	  * The no-arg constructor sets id to -1 and creates empty lists, so the add methods and
	  * lookups work at once. The field initializer gives id 0 first, but this constructor always
	  * overwrites it.
	  */
	 public ReportFilterDTO(){
		id = -1;
		filters = new ArrayList<DimensionFilterDTO>();
		filtersRecipient = new ArrayList<DimensionFilterDTO>();
		types = new ArrayList<Integer>();
	}
	 
	/**
	 * Duplicates are kept. The lookups below stop at the first match, so a later duplicate is
	 * never reached.
	 */
	public void addDimension(DimensionFilterDTO theFilter){
		filters.add(theFilter);
	}
	
	public void addRecipientDimension(DimensionFilterDTO theRecipientFilter){
		filtersRecipient.add(theRecipientFilter);
	}
	
	public void addPolicyTypeDimension(Integer thePolicyTypeFilter) {
		types.add(thePolicyTypeFilter);
	}
	
	/**
	 * return the value of id which is the report unique id
	 * @return
	 */
	public int getId(){
		return id;
	}
	
	/**
	 * set the value of id as report unique id
	 * @param id
	 */
	public void setId(int id){
		this.id = id;
	}
	
	/**
	 * set filters
	 * @param filters
	 */
	public void setFilters(Collection<DimensionFilterDTO> filters) {
		// The caller's collection is stored as is, not copied, so later changes through either
		// reference are shared. Passing null makes addDimension and every lookup loop throw
		// NullPointerException.
		this.filters = filters;
	}
	
	/**
	 * get filters
	 * @return Collection
	 */
	public Collection<DimensionFilterDTO> getFilters(){
		return this.filters;	
	}
	
	/**
	 * @return the filtersRecipient
	 */
	public Collection<DimensionFilterDTO> getFiltersRecipient() {
		return filtersRecipient;
	}


	public void setFiltersRecipient(Collection<DimensionFilterDTO> filtersRecipient) {
		this.filtersRecipient = filtersRecipient;
	}
	
	/**
	 * get the policy types dimension filter
	 * @return Collection<Integer>
	 */
	public Collection<Integer> getTypes() {
		return types;
	}
	
	/**
	 * set the policy types dimension filter
	 * @param Collection<Integer>
	 */
	public void setTypes(Collection<Integer> types) {
		this.types = types;
	}
	
	/**
	 * Set selection state of a dimension from the collection of id's
	 * 
	 * @param theDimensionId the identifier for the dimension value
	 * @param idList the collection of id's 
	 */
	public int setSelectionState(int theDimensionId, Collection<Integer> idList){
		// Only the first filter whose id equals theDimensionId is updated. Returns the count from
		// that filter's setSelectionState, or 0 when no filter matches.
		int nSelected = 0;
		
		for (NestedSelectableItem d: filters) {
			if (d.getId() == theDimensionId) {
				nSelected = d.setSelectionState(idList);
				break;
			}
		}
		
		return nSelected;
	}
	
	/**
	 * Get the selection state of the object
	 * @param theDimensionId id of the dimension object to get
	 * @return The collection of Integer values selected
	 */
	public Collection<Integer> getSelectionState(int theDimensionId){
		// Returns null when no filter has that id, which callers must tell apart from an empty
		// selection.
		Collection<Integer> idList = null;
		
		for (NestedSelectableItem d: filters) {
			if (d.getId() == theDimensionId) {
				idList = d.getSelectionState();
				break;
			}
		}
		
		return idList;
	}
	
	/**
	 * Get the policy types filter as a collection of integer objects. 
	 * @param theDimension dimension to obtain
	 * @return tye type filter
	 */
	public List<Integer> getTypeFilter(DimensionEnum theDimension) {
		// Builds a new list, so callers may change it freely. Only MESSAGE_TYPE returns the policy
		// type ids; any other dimension yields an empty list, not null.
		List<Integer> types = new ArrayList<Integer>();
		if (theDimension==DimensionEnum.MESSAGE_TYPE) {
			Iterator<Integer> p = this.types.iterator();
			while (p.hasNext()) {
				types.add(p.next());
			}
		}
		return types;
	}
	
	/**
	 * Get the dimension filter item
	 * @return the value of the DimensionFilter
	 */
	public NestedSelectableItem getFilter(DimensionEnum theDimension) {
		// Matches by dimension type, not by id, and returns the first match or null.
		NestedSelectableItem theItem = null;
		DimensionFilterDTO theDim = null;
		for (NestedSelectableItem d: filters) {
			// skip items that are not dimension filters
			if(!(d instanceof DimensionFilterDTO))
				continue;
			theDim = (DimensionFilterDTO) d;
				if (theDim.getDimensionType()==theDimension) {
					theItem = d;
					break;
				}
		}
		return theItem;
	}
	
	/**
	 * Get the selection list or tree of a dimension
	 * @param theDimension the dimension
	 * @return the selection list in the form of a collection of Selectable Items
	 */
	public Collection<SelectableItem> getFilterSelectionList(DimensionEnum theDimension) {
		// null means no filter exists for the dimension, not that its selection is empty.
		Collection<SelectableItem> theList = null;
		NestedSelectableItem theDimFilter = getFilter(theDimension);
		if (theDimFilter != null) {
			theList = theDimFilter.getSelectionList();
		}
		return theList;
	}
	
	/**
	 * Update the current selection state of a dimension with a collection of id's
	 * @param theDimension Dimension to update
	 * @param idList the collection of id's that are to be selected
	 */
	public void setDimensionSelectionState(DimensionEnum theDimension, Collection<Integer> idList) {
		// For searchable dimensions the existing children are cleared before the ids are applied.
		// For other dimensions the ids are applied to the children already present. Nothing
		// happens when no filter has that dimension type.
		DimensionFilterDTO theDim = null;
		int nItems = 0;
		
		for (NestedSelectableItem d: filters) {
			if (!(d instanceof DimensionFilterDTO))
			{
				continue;
			}
			theDim = (DimensionFilterDTO) d;
				if (theDim.getDimensionType()==theDimension) {
					if (theDimension.isSearchable()) {
						theDim.clearChildren();
					}
					nItems = theDim.setSelectionState(idList);
					break;
				}
		}
	}
	
	/**
	 * Set new selection children of a dimension
	 * @param theDimension the dimension to which to add the children
	 * @param idList the collection of children. The validity of this collection is not checked.
	 */
	public void setNewDimensionSelectionState(DimensionEnum theDimension, Collection<?> idList) {
		// Uses the same clear-then-apply order as setDimensionSelectionState. Here the collection
		// is handed to setNewSelectionState unchecked, and its element type is not fixed.
		DimensionFilterDTO theDim = null;

		for (NestedSelectableItem d: filters) {
			if (!(d instanceof DimensionFilterDTO))
			{
				continue;
			}
			theDim = (DimensionFilterDTO) d;
				if (theDim.getDimensionType()==theDimension) {
					if (theDimension.isSearchable()) {
						theDim.clearChildren();
					}
					theDim.setNewSelectionState(idList);
					break;
				}
		}
	}
	
	public boolean isThreatScope() {
		return threatScope;
	}

	public void setThreatScope(boolean threatScope) {
		this.threatScope = threatScope;
	}

	public boolean isPhishing() {
		return phishing;
	}

	public void setPhishing(boolean phishing) {
		this.phishing = phishing;
	}

	public boolean isThreatProtection() {
		return threatProtection;
	}

	public void setThreatProtection(boolean threatProtection) {
		this.threatProtection = threatProtection;
	}

	public boolean isUrlAnalysis() {
		return urlAnalysis;
	}

	public void setUrlAnalysis(boolean urlAnalysis) {
		this.urlAnalysis = urlAnalysis;
	}

	public boolean isSpoofing() {
		return spoofing;
	}

	public void setSpoofing(boolean spoofing) {
		this.spoofing = spoofing;
	}
	
	protected boolean attachment = true;

	public boolean isAttachment() {
		return attachment;
	}

	public void setAttachment(boolean att) {
		this.attachment = att;
	}
	
	
	
}
