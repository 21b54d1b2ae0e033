/*
 * Connection form whose fields JpaConsole reads directly after the dialog is hidden. Initial
 * values come from com.pa.jpa.console.* system properties, so they can be pre-filled at launch.
 * Connect only hides the dialog. The caller does the connecting and reports a failure back through
 * setMessage.
 */
package com.pa.fw.server.tools.hibernate;

import com.pa.util.values.StringUtils;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog {
	
	private static final long serialVersionUID = -2472903167610324842L;
	
	/**
	 * When the property is unset, the field starts empty.
	 */
	JTextField dbURL					= new JTextField(System.getProperty("com.pa.jpa.console.db.url"));
	JTextField username 				= new JTextField();
	JPasswordField password				= new JPasswordField();
	JTextField jpaContext				= new JTextField(
											System.getProperty("com.pa.jpa.console.context.name"));
	
	JTextField dsJndiBindingName		= new JTextField(
											System.getProperty("com.pa.jpa.console.ds.jndi.binding.name"));

	JTextField driverClassName			= new JTextField(System.getProperty("com.pa.jpa.console.db.driver"));
	

	/**
	 * Starts selected only when StringUtils.hasValue accepts the JTA binding property.
	 */
	JCheckBox useJta					= new JCheckBox("",
											StringUtils.hasValue(System.getProperty("com.pa.jpa.console.jta.user.tx.jndi.binding.name")) 
												? true : false);
	JTextField jtaUserTransactionBindName	= new JTextField(
											System.getProperty("com.pa.jpa.console.jta.user.tx.jndi.binding.name"));
	
	
	JLabel messages						= new JLabel();
	
	public LoginDialog(){
		
		setTitle("JPA Console - Connection Dialog");
		setSize(600, 200);
		// A grid of 9 rows by 2 columns holds 18 cells: eight label/field pairs, then the Connect
		// button and the message label.
		setLayout(new GridLayout(9, 2, 3, 3));
		add(new JLabel("Database URL:"));
		add(dbURL);
		add(new JLabel("Username:"));
		add(username);
		add(new JLabel("Password:"));
		add(password);
		add(new JLabel("JDBC Driver:"));
		add(driverClassName);
		add(new JLabel("JPA Context:"));
		add(jpaContext);
		add(new JLabel("JNDI Binding Name:"));
		add(dsJndiBindingName);

		add(new JLabel("Use JTA:"));
		add(useJta);
		
		useJta.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The binding-name field is editable only while the checkbox is ticked.
				jtaUserTransactionBindName.setEnabled(useJta.isSelected());
			}});
		
		add(new JLabel("JTA User TX Binding Name:"));
		add(jtaUserTransactionBindName);
		// The action listener fires only on later clicks, so the initial enabled state is set here
		// to match the checkbox.
		jtaUserTransactionBindName.setEnabled(useJta.isSelected());

		JButton submitBtn = new JButton("Connect");
		submitBtn.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Hiding the modal dialog returns control to the caller's blocked
					// setVisible(true).
					setVisible(false);
				}
			}
		);
		add(submitBtn);
		// Messages show in red in the last grid cell, beside the Connect button.
		messages.setForeground(Color.RED);
		add(messages);
	}
	
	void setMessage(String msg){
		messages.setText(msg);
	}
	
}
