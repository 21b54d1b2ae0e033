/*
 * Persists the layout of one table column on a page: its name, width, visibility, position,
 * sortability and resize limits. Each row belongs to one PageInfo and is unique per column name
 * within that page. Instances are built from a column annotation's defaults, from explicit values,
 * or by copying another instance, and none of these constructors sets pageInfo, so it must be
 * assigned before the non-null join column can be saved. Display name and remark are not stored;
 * they are looked up through Localizer on first read and cached on the instance.
 */
package com.pa.fw.common.profile.dm;

import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;
import com.pa.fw.common.i18n.Localizer;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "PA_PROF_PAGE_INFO_COL_DATA", uniqueConstraints = @UniqueConstraint(columnNames = { "COL_NAME","PAGE_INFO_ID" }))
@Perspectives({
	@Perspective(
		name="clonedColumnData",
		clazz=ColumnData.class,
		properties={
			@Property(value="columnName"),
			@Property(value="columnSize"),
			@Property(value="selected"),
			@Property(value="position"),
			@Property(value="sortBy"),
			@Property(value="enableResize"),
			@Property(value="minSize"),
			@Property(value="maxSize")
		},
		fetchOptimisticLock=false,
		fetchId=false
	)
})

@Auditable(exclude = true)
 
public class ColumnData extends BaseDMWithId<Long> {
	
	private static final long serialVersionUID = -5900099015238824247L;
	// The business key is the column name plus the owning page id, which matches the table's
	// unique constraint on COL_NAME and PAGE_INFO_ID.
	private static final String[] businessKeyProperties = { "columnName", "pageInfo.id"};
	
	// Every entity operation except remove propagates from this column to its PageInfo.
	// Deleting the page row deletes its columns in the database.
	@NotNull
	@ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
	@JoinColumn(name = "PAGE_INFO_ID", nullable = false)
	@ForeignKey(name = "FK_PPICD_PAGE_INFO_ID")
	@OnDelete(action=OnDeleteAction.CASCADE)
	private PageInfo pageInfo;

	@NotNull
	@Column(name = "COL_NAME", nullable = false)
	private String columnName;
	@Column(name = "COL_SIZE")
	private int columnSize;
	@Column(name = "IS_SELECTED")
	private boolean selected;
	@Column(name = "POSITION")
	private int position;
	@Column(name = "IS_SORT_BY")
	private boolean sortBy;
	
	public ColumnData()
	{
		
	}
	
	// Takes its defaults from the column annotation, where the annotation's sortable flag becomes
	// sortBy, while selected stays false and position stays 0.
	public ColumnData(com.pa.fw.common.dm.column.annotations.ColumnData cd)
	{
		this.columnName = cd.colName();
		this.columnSize = cd.defaultSize();
		this.sortBy = cd.sortable();
		this.enableResize = cd.enableResize();
		this.minSize = cd.minSize();
		this.maxSize = cd.maxSize();
	}
	
	public ColumnData(String columnName, int columnSize, boolean selected, int position, boolean sortBy)
	{
		this.columnName = columnName;
		this.columnSize = columnSize;
		this.selected = selected;
		this.position = position;
		this.sortBy = sortBy;
	}

	public ColumnData(String columnName, int columnSize, boolean selected, int position, boolean sortBy, boolean enableResize)
	{
		this(columnName, columnSize, selected, position, sortBy);
		this.enableResize = enableResize ;
	}
	
	public ColumnData(String columnName, int columnSize, boolean selected, int position, boolean sortBy, boolean enableResize, int minSize, int maxSize)
	{
		this(columnName, columnSize, selected, position, sortBy, enableResize);
		this.maxSize = maxSize;
		this.minSize = minSize;		
	}

	// Copies the column values but not pageInfo, the id or the cached display strings, so the copy
	// stays unattached until setPageInfo is called.
	public ColumnData(ColumnData cd) {
		this.columnName = cd.getColumnName();
		this.columnSize = cd.getColumnSize();
		this.selected = cd.isSelected();
		this.position = cd.getPosition();
		this.sortBy = cd.isSortBy();
		this.enableResize = cd.isEnableResize();
		this.maxSize = cd.getMaxSize();
		this.minSize = cd.getMinSize();
	}

	// Field initializers run before constructor bodies whatever their place in the source, so
	// every constructor starts with true here, and the five-argument constructor leaves resizing
	// enabled.
	@Column(name = "ENABLE_RESIZE")
	private boolean enableResize = true;
	
	@Column(name = "MIN_SIZE")
	private int minSize;
	
	@Column(name = "MAX_SIZE")
	private int maxSize;

	// Transient, so it is never written to the table; getColDataDisplayName fills it on demand.
	@Transient
	private String colDataDisplayName;
	
	@Transient
	private String colDataDisplayRemark;
	
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSortBy() {
		return sortBy;
	}

	public void setSortBy(boolean sortBy) {
		this.sortBy = sortBy;
	}



	/**
	 * @return the minSize
	 */
	public int getMinSize() {
		return minSize;
	}

	/**
	 * @return the maxSize
	 */
	public int getMaxSize() {
		return maxSize;
	}
	
	@Override
	public String toString()
	{
		// For column status with size 120 at position 2 and selected, this yields "Name: status
		// Size: 120 Pos: 2 Selected: true"; sortBy and the resize fields are left out.
		StringBuilder str = new StringBuilder(1024);
		str.append("Name: ").append(this.columnName).append(" Size: ").append(this.columnSize);
		str.append(" Pos: ").append(this.position).append(" Selected: ").append(this.isSelected());
		return str.toString();
	}

	public String getColDataDisplayName() {
		// When nothing is cached, the lookup uses the column name as both key and default, so an
		// unknown key such as status yields status. Setting null through the setter forces a new
		// lookup on the next read.
		if (colDataDisplayName == null){
			this.colDataDisplayName = Localizer.getMessage(getColumnName(), getColumnName());
		}
	
		return colDataDisplayName;
	}

	public void setColDataDisplayName(String colDataDisplayName) {
		this.colDataDisplayName = colDataDisplayName;
	}

	public boolean isEnableResize() {
		return enableResize;
	}

	public void setEnableResize(boolean enableResize) {
		this.enableResize = enableResize;
	}

	public String getColDataDisplayRemark() {
		if (colDataDisplayRemark == null){
			// Looks up the column name plus _description and falls back to that same key, so
			// column status with no message yields status_description.
			this.colDataDisplayRemark = Localizer.getMessage(getColumnName()+"_description", getColumnName()+"_description");
		}
	
		return colDataDisplayRemark;
	}

	public void setColDataDisplayRemark(String colDataDisplayRemark) {
		this.colDataDisplayRemark = colDataDisplayRemark;
	}
	
	

	
}
