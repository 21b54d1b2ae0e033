/*
 * Menu node that adds an icon URL, alt text and image width and height to ButtonMenu. Dimensions
 * are kept as strings, as ButtonMenuUtils sets them to "16".
 */
package com.pa.fw.client.displayableelements.controls;

public class ButtonMenuItem extends ButtonMenu {
    private static final long serialVersionUID = 8648643324322989027L;

    private String iconUrl;

    private String iconAlt;

    private String imgWidth;

    private String imgHeight;

    public ButtonMenuItem() {
        super();
    }

    /**
     * Define a button menu item using a given key and icon
     * @param name
     * @param iconUrl
     * @param iconAlt
     * @param imgWidth
     * @param imgHeight
     */
    public ButtonMenuItem(String name, String iconUrl, String iconAlt, String imgWidth, String imgHeight) {

        // The implicit super() call leaves action, target, onclick, items and params null; only
        // the display key and icon fields are set here.
        setDisplayKey(name);
        this.iconUrl = iconUrl;
        this.iconAlt = iconAlt;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }

    public ButtonMenuItem(String id, String name, String iconUrl, String iconAlt, String imgWidth,
            String imgHeight) {
        // Delegates to the five-argument constructor, then sets the id, so the id is the only
        // extra state.
        this(name, iconUrl, iconAlt, imgWidth, imgHeight);
        setId(id);
    }

    public String getIconAlt() {
        return iconAlt;
    }

    public void setIconAlt(String iconAlt) {
        this.iconAlt = iconAlt;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }
}
