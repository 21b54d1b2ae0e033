package com.welrizo.esg.common.admin.dto;

/**
 * Class of admin queue relationship
 * 
 */
public class AdminQueueDTO
{
	/**
	 * Queue entry inside an AdminApplianceDTO, together with its selection flag.
	 */
	private String queueName;
	/**
	 * Defaults to false, so a new queue entry starts unselected.
	 */
	private boolean selected;
	/**
	 * @return the queueName
	 */
	public String getQueueName()
	{
		return queueName;
	}
	/**
	 * @param queueName the queueName to set
	 */
	public void setQueueName(String queueName)
	{
		this.queueName = queueName;
	}
	/**
	 * @return the selected
	 */
	public boolean isSelected()
	{
		return selected;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	
}
