/*
 * Builds the Swing window for running queries through a JpaDriver. The constructor installs a
 * Metal theme, then keeps showing a modal login dialog until a JpaDriver can be built from its
 * fields. It then lays out a query input, a column of buttons, a read-only message area and a
 * results tree. Execute hands this console to RunButtonActionListener. The package-visible fields
 * are the state that listener can reach, and Clear resets the input, messages and tree. Closing
 * the window closes the driver and ends the JVM.
 */
package com.pa.fw.server.tools.hibernate;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JpaConsole extends JFrame {

	private static final long serialVersionUID = 8396799075179355933L;
	
	/**
	 * Mirrors the "Render results tree" checkbox: it starts true and is rewritten on every
	 * checkbox action.
	 */
	boolean renderResultsTree	= true;
	
	/**
	 * Contains the user input text area.
	 */
	JTextArea			queryInput			= new JTextArea();

	/**
	 * Contains the output text area.
	 */
	JTextArea			outputMessages		= new JTextArea();

	/**
	 * Contains the results tree.
	 */
	JTree				outputTree			= new JpaConsoleTree();

	/**
	 * Assigned only once the login loop succeeds, so the window closing handler below relies on it
	 * being set.
	 */
	JpaDriver			jpaDriver;
   
   
   public JpaConsole() throws Exception {
   		
		// Closing the main frame closes the entity manager and its factory before the JVM exits.
		addWindowListener(new WindowAdapter() {
			/**
			* Invoked when a window is in the process of being closed.
			* The close operation can be overridden at this point.
			*/
			public void windowClosing(WindowEvent we) {
				
				jpaDriver.close();
				System.exit(0);
				
			}
		});
      
		// The theme is set before the look-and-feel is installed, because Metal takes its colours
		// and fonts from the current theme at install time.
		MetalLookAndFeel.setCurrentTheme(new JpaConsoleTheme());
		UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());

		// Prompt for db, username and password
		LoginDialog loginDialog = new LoginDialog();
		// Closing the login dialog ends the program, so a successful connection is the only other
		// way out of the retry loop.
		loginDialog.addWindowListener(new WindowAdapter(){
			/**
			 * Invoked when a window is in the process of being closed.
			 * The close operation can be overridden at this point.
			 */
			public void windowClosing(WindowEvent we){
				System.exit(0);
			}
		});
	
		// Application modality makes setVisible(true) block until the Connect button hides the
		// dialog.
		loginDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		
		// Each failed attempt leaves the typed values in place, shows "Connection failed" and
		// opens the dialog again.
		while (true){
			try{
				
		 		// Dialog blocks at this point.  
				
				loginDialog.setVisible(true);
				
				// Any exception from building the driver, whether from the data source, JNDI
				// binding or persistence unit, lands in the catch below.
				jpaDriver = new JpaDriver(
					
					loginDialog.dbURL.getText(),
					loginDialog.username.getText(),
					new String(loginDialog.password.getPassword()),
					loginDialog.driverClassName.getText(),
					loginDialog.jpaContext.getText(),
					loginDialog.dsJndiBindingName.getText()
				);
				
				break;
				
			}catch(Exception e){
				loginDialog.setMessage("Connection failed");
			}
		}

		setTitle("JPA Console");
		setSize(500, 500);
		setLayout(new GridBagLayout());
		
		/*
			Add the query input text area and the query buttons.
		*/
		GridBagConstraints constraints = new GridBagConstraints();
		// The query input takes the top-left cell, and fill BOTH lets it grow in both directions.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 2;
		constraints.weighty = 2;
		constraints.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(queryInput), constraints);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		// RELATIVE puts the button panel right after the input in row 0. With weights 2 and 1, the
		// input gets 2/3 of any extra width and the panel 1/3.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
		constraints.weighty = 2;
		add(buttonsPanel, constraints);
		JButton runBtn = new JButton("Execute (Alt-F5) ");
		RunButtonActionListener runActionListener = new RunButtonActionListener(this);
		// With Metal, the mnemonic makes Alt+F5 press Execute.
		runBtn.setMnemonic(KeyEvent.VK_F5);
		runBtn.setAlignmentX(0.50f);
		runBtn.setAlignmentY(0.50f);
		runBtn.addActionListener(runActionListener);
		buttonsPanel.add(runBtn);
		JButton clearBtn = new JButton("Clear all (Alt-F4)");
		clearBtn.setMnemonic(KeyEvent.VK_F4);
		clearBtn.setAlignmentX(0.50f);
		clearBtn.setAlignmentY(0.50f);
		
		clearBtn.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					queryInput.setText("");
					outputMessages.setText("");
					// A null model leaves the tree with no nodes shown.
					outputTree.setModel(null);
				}
			}
		);
		
		buttonsPanel.add(clearBtn);
		
		final JCheckBox renderTreeCB = new JCheckBox("Render results tree");
		renderTreeCB.setSelected(renderResultsTree);
		renderTreeCB.setMnemonic(KeyEvent.VK_F6);
		renderTreeCB.setAlignmentX(0.50f);
		renderTreeCB.setAlignmentY(0.00f);
		renderTreeCB.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						renderResultsTree = renderTreeCB.isSelected();
					}
				});
		buttonsPanel.add(renderTreeCB);
		
		/*
			Add the output messages text area
		*/
		constraints.gridx = 0;
		// gridwidth 3 makes the message area span the full width, and RELATIVE gridy places it on
		// the next row below the input.
		constraints.weightx = 2;
		constraints.weighty = 2;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		
		outputMessages.setEditable(false);
		outputMessages.setFocusable(false);
		
		add(new JScrollPane(outputMessages), constraints);
		
		/*
			Add the results output tree.
		*/
		constraints.weighty = 5;
		// The weighty of 5 set just above gives the tree's row most of the extra height: the row
		// weights are 2, 2 and 5, so the tree gets 5/9.
		outputTree.setEditable(false);
		outputTree.setModel(null);
		outputTree.setRowHeight(18);
		outputTree.setCellRenderer(new TreeRenderer());
		outputTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		outputTree.addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// getRowForLocation returns -1 when the press is not on a row, and the check
					// below skips such presses.
					int selRow = outputTree.getRowForLocation(e.getX(), e.getY());
					TreePath selPath = outputTree.getPathForLocation(e.getX(), e.getY());
					if (selRow != -1) {
						// On a double click, the node's user object is read as a TreeDataObject
						// and its linkTarget path is selected and scrolled into view.
						if (e.getClickCount() == 2){
							// Double click jumps to the node the link points at
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();

							TreeDataObject dataObject = (TreeDataObject) selectedNode.getUserObject();
								
							TreePath selectionPath = new TreePath(dataObject.linkTarget.getPath());
							outputTree.setSelectionPath(selectionPath);
							outputTree.scrollPathToVisible(selectionPath);
						
						}
					} 
				}
			}
		);
		add(new JScrollPane(outputTree), constraints);
		
		
 	}

   /**
    * Construction blocks until a connection succeeds, and only then is the window shown.
    */
   public static void main(String args[]) throws Exception {
		JpaConsole jpaConsole = new JpaConsole();
		jpaConsole.setVisible(true);		
   }
   
   
}
