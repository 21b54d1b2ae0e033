/*
 * Report tree node that adds descriptions, a parent id, a favorite mark and read-only, editable
 * and save-as flags to the base node fields passed to BaseTreeNode's constructor. Each constructor
 * comes in a String-id form and an Integer-id form; the Integer form converts with toString and
 * delegates, so its id must not be null. The larger constructors fill more of the extra fields,
 * while nodeFullyQualifiedName is set only through its setter.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.welrizo.esg.reporting.reporter.presentation.BaseTreeNode;

public class ReportTreeNode extends BaseTreeNode {

	private String nodeDescription;
	private String nodeParentId;
	private String nodeShortDescription;
	/**
	 * Boxed, so it stays null for nodes built by the constructors without an isFavorite argument;
	 * the others autobox the primitive they receive.
	 */
	private Boolean isFavorite;
	/**
	 * These three flags default to false unless the twelve-argument constructor is used.
	 */
	private boolean isReadOnly;
	private boolean isEditable;
	private boolean isSaveAs;
	private String nodeFullyQualifiedName;


	/**
	 * The description argument goes only to nodeDescription and is not passed to the superclass,
	 * so getDescription reads whatever the base class holds.
	 */
	public ReportTreeNode(String facetName,String nodeName, String id, Boolean isLeaf, Boolean isSelected, String nodeDescription){
		super(facetName,nodeName,id,isLeaf,isSelected);
		this.nodeDescription = nodeDescription;
	}

	/**
	 * id.toString() gives the decimal text, so id 42 becomes "42"; a null id throws
	 * NullPointerException.
	 */
	public ReportTreeNode(String facetName,String nodeName, Integer id, Boolean isLeaf, Boolean isSelected, String nodeDescription){
		this(facetName,nodeName,id.toString(),isLeaf,isSelected,nodeDescription);
	}

	public ReportTreeNode(String facetName,String nodeName, String id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription){
		super(facetName,nodeName,id,isLeaf,isSelected);
		this.nodeDescription = nodeDescription;
		this.nodeShortDescription = nodeShortDescription;
	}

	public ReportTreeNode(String facetName,String nodeName, Integer id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription){
		this(facetName,nodeName,id.toString(),isLeaf,isSelected,nodeDescription,nodeShortDescription);
	}

	public ReportTreeNode(String facetName,String nodeName, String id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription, String nodeParentId, boolean isFavorite){
		super(facetName,nodeName,id,isLeaf,isSelected);
		this.nodeDescription = nodeDescription;
		this.nodeShortDescription = nodeShortDescription;
		this.nodeParentId = nodeParentId;
		this.isFavorite = isFavorite;
	}

	public ReportTreeNode(String facetName,String nodeName, Integer id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription, String nodeParentId, boolean isFavorite){
		this(facetName,nodeName,id.toString(),isLeaf,isSelected,nodeDescription,nodeShortDescription,nodeParentId, isFavorite);
	}

	public ReportTreeNode(String facetName,String nodeName, String id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription, String nodeParentId, boolean isFavorite, boolean isReadOnly, boolean isSaveAs, boolean isEditable){
		super(facetName,nodeName,id,isLeaf,isSelected);
		this.nodeDescription = nodeDescription;
		this.nodeShortDescription = nodeShortDescription;
		this.nodeParentId = nodeParentId;
		this.isFavorite = isFavorite;
		this.isReadOnly = isReadOnly;
		this.isSaveAs = isSaveAs;
		this.isEditable = isEditable;
	}

	public ReportTreeNode(String facetName,String nodeName, Integer id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription, String nodeParentId, boolean isFavorite, boolean isReadOnly, boolean isSaveAs, boolean isEditable){
		this(facetName,nodeName,id.toString(),isLeaf,isSelected,nodeDescription,nodeShortDescription,nodeParentId, isFavorite, isReadOnly, isSaveAs, isEditable);
	}


	public String getNodeShortDescription() {
		return nodeShortDescription;
	}

	public void setNodeShortDescription(String nodeShortDescription) {
		this.nodeShortDescription = nodeShortDescription;
	}

	/**
	 * These overrides read and write the fields inherited from BaseTreeNode directly.
	 */
	@Override
	public String getId(){
		return id;
	}

	@Override
	public void setId(String id){
		this.id = id;
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
	public void setName(String name){
		this.name = name;
	}

	@Override
	public String getDescription(){
		return description;
	}

	@Override
	public void setDescription(String description){
		this.description = description;
	}

	@Override
	public Boolean getIsLeaf(){
		return isLeaf;
	}

	@Override
	public void setIsLeaf(Boolean isLeaf){
		this.isLeaf = isLeaf;
	}

	@Override
	public boolean getIsSelected(){
		return isSelected;
	}

	@Override
	public void setIsSelected(boolean isSelected){
		this.isSelected = isSelected;
	}



	public String getNodeDescription() {
		return nodeDescription;
	}
	public void setNodeDescription(String nodeDescription) {
		this.nodeDescription = nodeDescription;
	}

	public String getNodeParentId() {
		return nodeParentId;
	}

	public void setNodeParentId(String nodeParentId) {
		this.nodeParentId = nodeParentId;
	}

	/**
	 * Can return null; see the isFavorite field.
	 */
	public Boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(Boolean isfavorite) {
		isFavorite = isfavorite;
	}

	public boolean getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public boolean getIsEditable() {
		return isEditable;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean getIsSaveAs() {
		return isSaveAs;
	}

	public void setIsSaveAs(boolean isSaveAs) {
		this.isSaveAs = isSaveAs;
	}

	public String getNodeFullyQualifiedName() {
		return nodeFullyQualifiedName;
	}

	public void setNodeFullyQualifiedName(String nodeFullyQualifiedName) {
		this.nodeFullyQualifiedName = nodeFullyQualifiedName;
	}
}
