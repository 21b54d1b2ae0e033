/*
 * Draws results-tree cells by starting from the default Swing rendering and then, for nodes whose
 * user object is a TreeDataObject, choosing an icon by its objectType and italics for links. Icons
 * are loaded from classpath images on first use and cached in fields.
 */
package com.pa.fw.server.tools.hibernate;

import java.awt.Component;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.pa.fw.server.tools.hibernate.TreeDataObject.ObjectType;

@SuppressWarnings("boxing")
class TreeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 8946071436023773905L;
	private Font LINK_FONT;

	private ImageIcon containerImageIcon;
	private ImageIcon linkImageIcon;
	private ImageIcon beanImageIcon;
	private ImageIcon propertyImageIcon;
	private ImageIcon mapKeyImageIcon;

	public TreeRenderer() {
		JLabel label = new JLabel();
		// Italic variant of the default label font, made once and reused for every link cell.
		LINK_FONT = label.getFont().deriveFont(Font.ITALIC);
	}

	protected ImageIcon getPropertyImageIcon() {
		// Cached after the first successful load; if the image is missing the field stays null, so
		// each call retries the lookup and the cell shows no icon.
		if (null == propertyImageIcon) {
			propertyImageIcon = createImageIcon("/com/pa/fw/server/tools/hibernate/tree/property.gif"); //$NON-NLS-1$
		}

		return propertyImageIcon;
	}

	protected ImageIcon getContainerImageIcon() {
		if (null == containerImageIcon) {
			containerImageIcon = createImageIcon("/com/pa/fw/server/tools/hibernate/tree/container.gif"); //$NON-NLS-1$
		}

		return containerImageIcon;
	}

	protected ImageIcon getLinkImageIcon() {
		if (null == linkImageIcon) {
			linkImageIcon = createImageIcon("/com/pa/fw/server/tools/hibernate/tree/link.gif"); //$NON-NLS-1$
		}

		return linkImageIcon;
	}

	protected ImageIcon getMapKeyImageIcon() {
		if (null == mapKeyImageIcon) {
			mapKeyImageIcon = createImageIcon("/com/pa/fw/server/tools/hibernate/tree/mapKey.gif"); //$NON-NLS-1$
		}

		return mapKeyImageIcon;
	}

	protected ImageIcon getBeanImageIcon() {
		if (null == beanImageIcon) {
			beanImageIcon = createImageIcon("/com/pa/fw/server/tools/hibernate/tree/bean.gif"); //$NON-NLS-1$
		}

		return beanImageIcon;
	}

	/**
	 * Returns an ImageIcon, or null if the path was invalid.
	 */
	protected ImageIcon createImageIcon(String path) {
		// Resolved against the classpath from this class, so the absolute path must exist among
		// the packaged resources.
		URL imgURL = this.getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			return null;
		}
	}

	@Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// One renderer component paints every cell, so the font is reset to the tree's each time;
		// otherwise a link's italics would carry over to the next cell painted.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		setFont(tree.getFont());

        Object userObj = ((DefaultMutableTreeNode) value).getUserObject();
		// Raw values and the root label are not TreeDataObject instances and keep the icon set by
		// the superclass.
		if (userObj instanceof TreeDataObject) {
			TreeDataObject tdo = (TreeDataObject) userObj;

			// LINK is tested before isContainer, and containers before the remaining kinds, so
			// each kind gets exactly one icon.
			if (tdo.objectType == ObjectType.LINK) {
				setFont(LINK_FONT);
				setIcon(getLinkImageIcon());
			} else if (tdo.objectType.isContainer()) {
				setIcon(getContainerImageIcon());
			} else if (tdo.objectType == ObjectType.BEAN) {
				setIcon(getBeanImageIcon());
			} else if (tdo.objectType == ObjectType.PROPERTY) {
				setIcon(getPropertyImageIcon());
			} else if (tdo.objectType == ObjectType.MAP_ENTRY) {
				setIcon(getMapKeyImageIcon());
			} else {
				setFont(JpaConsoleTheme.VERDANA);
			}
		}

		return this;
	}

}
