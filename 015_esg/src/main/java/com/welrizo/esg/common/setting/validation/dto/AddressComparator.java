/*
 * Orders addresses by their email text. A null email is treated as an empty string, so entries
 * without an email sort first.
 */
package com.welrizo.esg.common.setting.validation.dto;

import java.util.Comparator;

public class AddressComparator implements Comparator<Address> {

	@Override
	public int compare(Address add1, Address add2) {
		if (add1 != null && add2 != null) {		
			String email1 = add1.getEmail() != null ? add1.getEmail() : "";
			String email2 = add2.getEmail() != null ? add2.getEmail() : "";

			return email1.compareTo(email2);
		} else {
			return -1;
		}
	}
}
