/*
 * Persists one page's saved view settings: page id, display name, favorite flag, row limit,
 * optional sort column and ordering, optional filter id, a serialized extra-data value, and the
 * column layout and per-component states, both held as child rows. The children are loaded eagerly
 * and cascaded, so saving or deleting this entity carries them along, and a child dropped from the
 * list or map is removed as an orphan. A favorite becomes a fresh entity through the copy
 * constructor, or its settings are laid over an existing page by applyFavoriteData, which pairs
 * columns by sorted name and merges component states by key. addColumn and addComponent set each
 * child's back-reference to this page, which the mappedBy side of both relations relies on.
 */
package com.pa.fw.common.profile.dm;

import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.BusinessDMWithId;
import com.pa.fw.common.dm.sorting.OrderingType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

/**
 * In charge of pageID, defines the order of columns and selected and last status, maxRow and sorting
 */

@Auditable(exclude = true)
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)

@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 15)
@DiscriminatorValue("PAGE_INFO")
@Table(name = "PA_PROF_PAGE_INFO")
public class PageInfo extends BusinessDMWithId<Long> {
    private static final long   serialVersionUID   = 1120506583270225937L;
    /**
     * id is the only business-key property; initBusinessKeyProperties hands this array to the base
     * class.
     */
    private static final String businessKeyProperties[] = {"id"};

    @NotNull
    @Column(name="NAME", nullable = false)    
    private String name;
    
    @Column(name = "IS_FAVORITE")
    private boolean favorite;
    
    /**
     * Kept in list order through the POSITION index column, counted from 0. With cascade ALL and
     * orphanRemoval, a column taken out of this list is deleted when the session flushes.
     */
    @OneToMany(cascade = javax.persistence.CascadeType.ALL, mappedBy = "pageInfo", fetch = FetchType.EAGER, orphanRemoval = true)
    @IndexColumn(name = "POSITION", base = 0)
    private List<ColumnData> columns = new ArrayList<ColumnData>(10);
    
    /**
     * Keyed by each ComponentState's name property, so a map key must equal that state's
     * getName(); addComponent relies on this when it replaces an entry.
     */
    @OneToMany(cascade = javax.persistence.CascadeType.ALL, mappedBy = "pageInfo", fetch = FetchType.EAGER, orphanRemoval = true)
    @MapKey(name = "name")
    private Map<String, ComponentState> components = new HashMap<String, ComponentState>();
    
    @Column(name = "SORT_BY_COLUMN_NAME")
/*
 * The sort is optional, so the column is nullable.
 * The sort column is stored by its name and not by its position.
 */
    private String sortByColumnName;
    
    /**
     * Stored as the enum constant's name. Constructors that do not take an ordering leave it null.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "ORDERING")
    private OrderingType ordering;

    @NotNull
    @Column(name = "PAGE_ID", nullable = false)
    private String pageId;
    
    /**
     * Nullable: null means no filter is linked, and toString then leaves the filterId part out.
     */
    @Column(name = "FILTER_ID", nullable = true)
    private Long filterId;
    
    /**
     * Constructors without a row count keep the default of 100; ProfileUtils.isPageInfoValid
     * reports an error for any value below 20 or above 200.
     */
    @NotNull
    @Column(name = "PAGE_MAX_ROWS", nullable = false)
    private int pageMaxRows = 100;
    
    @Column(name = "DESCRIPTION", length=512)
    private String description;
    
    /**
     * Any Serializable value is stored in one large-object column and loaded with the entity, so
     * its class must stay deserializable for saved rows to load.
     */
    @Lob
    @Column(name="EXTRA_DATA")
    @Cascade(value = org.hibernate.annotations.CascadeType.ALL)
    @LazyToOne(value = LazyToOneOption.FALSE)    
    private Serializable extraData;
    
    public Serializable getExtraData() {
    	return extraData;
    }

	public void setExtraData(Serializable quickFilter) {
		this.extraData = quickFilter;
	}

	protected PageInfo() {
        // for hibernate
    }

    /**
     * pageMaxRows keeps its default of 100, and filterId, extraData and description stay null.
     */
    public PageInfo(String pid, String name, boolean favorite, String sortByColumn, OrderingType ordering) {
        this.pageId     = pid;
        this.name       = name;
        this.favorite   = favorite;
        this.sortByColumnName = sortByColumn;
        this.ordering = ordering;
    }

    /**
     * Sets every scalar field; the column list and component map start empty and are filled
     * separately.
     */
    public PageInfo(String pageId, String name, boolean favorite, String sortByColumnName, OrderingType ordering, Long filterId,
                    Serializable extraData, int pageMaxRows, String description) {
        this.pageId     = pageId;
        this.name       = name;
        this.favorite   = favorite;
        this.sortByColumnName = sortByColumnName;
        this.ordering = ordering;
        this.filterId = filterId;
        this.extraData = extraData;
        this.pageMaxRows = pageMaxRows;
        this.description = description;
    }
    
    public PageInfo(String pid, String name, boolean favorite) {
        this.pageId   = pid;
        this.name     = name;
        this.favorite = favorite;
    }

    public PageInfo(String pid, String name) {
        this.pageId = pid;
        this.name   = name;
    }

    /**
     * Leaves name null, unlike the single-argument constructor, which falls back to pageId.
     */
    public PageInfo(String pageId, boolean isFavorite) {
        this.pageId      = pageId;
        this.favorite  = isFavorite;
    }

    public PageInfo(String pageId, String pageName, String description) {
        this(pageId, pageName);
        this.description = description;
    }
    
    public PageInfo(String pageId) {
    	this.pageId = pageId;
    	this.name = pageId;//backup if it hadn't been set
    }

    // Create a pageInfo from an other pageInfo
    public PageInfo(PageInfo favoritePageInfo) {
       
        // Copies every scalar setting except the id. favorite is forced to true whatever the
        // source holds.
        this.setDescription(favoritePageInfo.getDescription());
        this.setExtraData(favoritePageInfo.getExtraData());
        this.setFavorite(Boolean.TRUE);
        this.setFilterId(favoritePageInfo.getFilterId());
        this.setName(favoritePageInfo.getName());
        this.setPageMaxRows(favoritePageInfo.getPageMaxRows());
        this.setPageId(favoritePageInfo.getPageId());
        this.setSortByColumnName(favoritePageInfo.getSortByColumnName());
        this.setOrdering(favoritePageInfo.getOrdering());

        // Each column is copied through ColumnData's copy constructor and reattached to this page,
        // so the two pages hold separate child objects.
        List<ColumnData> columnDataList = new ArrayList<ColumnData>(favoritePageInfo.getColumns().size());
        List<ColumnData> favoritePageColumnDataList = favoritePageInfo.getColumns();

        for (ColumnData columnData : favoritePageColumnDataList) {
            ColumnData cd = new ColumnData(columnData);
            cd.setPageInfo(this);
            columnDataList.add(cd);
        }

        this.setColumns(columnDataList);

        // Component states are copied the same way and keep the source's map keys.
        Map<String,ComponentState> componentStateMap = favoritePageInfo.getComponents();
        Map<String, ComponentState> newComponentStateMap = new HashMap<String, ComponentState>(componentStateMap.size());
        for (Map.Entry<String, ComponentState> entry : componentStateMap.entrySet()) {
            ComponentState cs = new ComponentState(entry.getValue());
            cs.setPageInfo(this);
            newComponentStateMap.put(entry.getKey(), cs);
        }

        this.setComponents(newComponentStateMap);
    }
    
    /**
     * This function gets a favorite page info and copies its properties to this instance.
     * The pageId and name are kept; column data is copied and component states are merged.
     */
    public void applyFavoriteData(PageInfo favoritePageInfo) {

        // pageId, name, favorite and extraData of this page are left as they are.
        this.setDescription(favoritePageInfo.getDescription());
        this.setFilterId(favoritePageInfo.getFilterId());
        this.setPageMaxRows(favoritePageInfo.getPageMaxRows());
        this.setSortByColumnName(favoritePageInfo.getSortByColumnName());
        this.setOrdering(favoritePageInfo.getOrdering());

        // sort both columns by their name
        Collections.sort(favoritePageInfo.getColumns(), COLUMN_DATA_BY_NAME_COMPARATOR);
        // Sorting both lists by column name lines them up so that the loop pairs the n-th column
        // of each. The favorite's own list is reordered too. For example, this page's [b, a] and
        // the favorite's [a, c] are paired a-a and b-c.
        Collections.sort(this.columns, COLUMN_DATA_BY_NAME_COMPARATOR);

        Iterator<ColumnData> iterOnFavColDatas = favoritePageInfo.columns.iterator();
        ColumnData favColDatas =null;
        
        // set the "real" columns data by the "favorite" columns data
        for (ColumnData cd : this.columns) {
            // The favorite must have at least as many columns as this page, or next() throws
            // NoSuchElementException. Extra favorite columns are ignored.
            favColDatas = iterOnFavColDatas.next();
            // The name is overwritten too, so in a pair whose names differ the column takes the
            // favorite's name.
            cd.setColumnName(favColDatas.getColumnName());
            cd.setPosition(favColDatas.getPosition());
            cd.setSelected(favColDatas.isSelected());
            cd.setColumnSize(favColDatas.getColumnSize());
        }

        // order both column lists by their position again
        Collections.sort(favoritePageInfo.getColumns(), COLUMN_DATA_BY_POSITION_COMPARATOR);
        // Restores position order on both lists. Through the POSITION index column, this list
        // order is what gets saved as each column's index.
        Collections.sort(this.columns, COLUMN_DATA_BY_POSITION_COMPARATOR);

        Map<String,ComponentState> favComponentStateMap = favoritePageInfo.components;
        Map<String, ComponentState> comStateMap = this.components;

        // States found only in this page are kept. Each state from the favorite is either copied
        // in as a new entry or written over the matching entry's state value.
        for (Map.Entry<String, ComponentState> currFavCompoState : favComponentStateMap.entrySet()) {
            String currKey = currFavCompoState.getKey();
            ComponentState cs = comStateMap.get(currKey);
            ComponentState currValue = currFavCompoState.getValue();

            if(cs == null)// if not exist in target favorite then need to create it
            {
                // A new copy is attached to this page rather than reusing the favorite's object,
                // which stays in the favorite's map.
                cs = new ComponentState(currValue);
                cs.setPageInfo(this);
                comStateMap.put(currKey, cs);
			} else {
				// if exists then copy the state
				cs.setState(currValue.getState());
            }
        }
    }

    public Long getFilterId() {
        return filterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilterId(Long filterId) {
        this.filterId = filterId;
    }
    
    @Override
    protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public List<ColumnData> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnData> columns) {
        this.columns = columns;
    }

    /**
     * Appends the column and sets its position to the new last index. For example, with three
     * columns already present, the added one gets position 3.
     */
    public void addColumn(ColumnData cd) {
        cd.setPageInfo(this);
        this.columns.add(cd);
        cd.setPosition(this.columns.size()-1);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Map<String, ComponentState> getComponents() {
        return components;
    }

    public void setComponents(Map<String, ComponentState> components) {
        this.components = components;
    }

    /**
     * Replaces any state that has the same name. The replaced state has its back-reference
     * cleared, and because it is no longer in the map, it is removed as an orphan on flush.
     */
    public void addComponent(ComponentState cs) {
        cs.setPageInfo(this);
        ComponentState oldCS = components.put(cs.getName(), cs);
        if (oldCS!=null) {
            oldCS.setPageInfo(null);
        }
    }

    public ComponentState getComponent(String name) {
        return components.get(name);
    }

    public int getPageMaxRows() {
        return pageMaxRows;
    }

    public void setPageMaxRows(int pageMaxRows) {
        this.pageMaxRows = pageMaxRows;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSortByColumnName() {
        return sortByColumnName;
    }

    public void setSortByColumnName(String sortByColumn) {
        this.sortByColumnName = sortByColumn;
    }

    public OrderingType getOrdering() {
        return ordering;
    }

    public void setOrdering(OrderingType orderBy) {
        this.ordering = orderBy;
    }

    /**
     * Compares column names with String.compareTo, so the order is case-sensitive and a null name
     * throws.
     */
    public static final Comparator<ColumnData> COLUMN_DATA_BY_NAME_COMPARATOR = new Comparator<ColumnData>() {
        @Override
        public int compare(ColumnData o1, ColumnData o2) {
            return o1.getColumnName().compareTo(o2.getColumnName());
        }
    };

    /**
     * Orders by ascending position. For example, positions 2 and 0 give 2, so the first column
     * sorts after the second.
     */
    public static final Comparator<ColumnData> COLUMN_DATA_BY_POSITION_COMPARATOR = new Comparator<ColumnData>() {
        @Override
        public int compare(ColumnData o1, ColumnData o2) {
            return o1.getPosition()-o2.getPosition();
        }
    };

    @Override
    public String toString() {
        // Builds a short label such as "P1 Main favorite filterId: 7". The part for a null name, a
        // non-favorite page, a null filter or absent extra data is left out.
        StringBuilder s = new StringBuilder(pageId);
        if (name!=null) {
            s.append(' ').append(name);
        }
        if (favorite) {
            s.append(" favorite");
        }
        if (filterId != null) {
            s.append(" filterId: ").append(filterId);
        }
        if (extraData != null) {
            s.append(" has extra data");
        }
        return s.toString();
    }

}
