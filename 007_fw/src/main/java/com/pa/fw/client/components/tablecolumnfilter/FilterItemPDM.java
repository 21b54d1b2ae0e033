package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.web.pdm.BasePDM;

/**
 * PDM decorator class for handling DM's that have additional properties of image source, label and description.
 * It acts as a wrapper for DM's.
 *
 * @param <T> type of the wrapped DM
 */
public class FilterItemPDM<T> extends BasePDM<T>
{
    private String imageSource = null;
    private String label = null;
	private String description;
    
    /**
     * 
     * Constructor which takes the DM itself, the image source to be used
     * and the label describing the entry described by the DM
     * 
     * @param dm
     * @param imageSource
     * @param label
     */
    // TODO do wee really need this ?
    public FilterItemPDM(T dm, String imageSource, String label)
	{
		this.dm = dm;
		this.imageSource = imageSource;
		this.label = label;
	}
	/**
	 * imageSource stays null and description stays unset.
	 */
	public FilterItemPDM(T dm, String label)
	{
		this.dm = dm;
		this.label = label;
	}
    public FilterItemPDM (T dm, String imageSource, String label, String description)
    {
        this.dm = dm;
        this.imageSource = imageSource;
        this.label = label;
        this.description = description;
    }

	/**
	 * Copies the four fields. The dm reference is shared, and the cast to T is unchecked.
	 */
	public FilterItemPDM(FilterItemPDM<T> filterItem)
	{
		this(filterItem.getDm(), filterItem.getImageSource(), filterItem.getLabel(), filterItem.getDescription());
	}

    public FilterItemPDM()
    {
        super();
    }

    public FilterItemPDM(T dm)
    {
        this.dm = dm;
    }
    

	public String getImageSource()
    {
        return imageSource;
    }

    public void setImageSource(String imageSource)
    {
        this.imageSource = imageSource;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getDescription()
    {
        return description;
    }

	public void setDescription(String description) {
		this.description = description;
	}

	/**
     * Returns the item selection and the DM string
     * Format:
     * Selected DM-string
     * 
     */
    @Override
    public String toString ()
    {
        // Example: a selection of true and a dm printing "x" give "true x".
        return this.getIsSelected().toString() + " " + this.getDm().toString();
    }
}
