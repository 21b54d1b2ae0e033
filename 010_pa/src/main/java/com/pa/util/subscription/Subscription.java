/*
 * Holds one customer's subscription: validity dates, customer details, seats, a target version and
 * its products. The date setters pass values through TimeUtils.toUTC, and
 * getSubscriptionStatusForNow checks those dates against the current UTC time. addProduct links
 * each product back to this subscription. clone gives the copy its own calendars and its own
 * product list, so changing the copy leaves the source unchanged.
 */
package com.pa.util.subscription;

import com.pa.util.time.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Subscription implements Cloneable, Serializable{

	private static final long serialVersionUID = -3588614194859305587L;
	// Since clone() will return super.clone, the date will be an 
	// 'original' reference, while we want a copy, mutating will be done
	// using the setter methods that will handle UTC. 
	@SuppressWarnings("unchecked")
	protected Calendar validSince;
	@SuppressWarnings("unchecked")
	protected Calendar expiresOn;
	private String companyName;
	private String customerName;
	private String key;
	private int seats;
	protected ProductVersion targetVersion;
	
	/**
	 * Changed only through addProduct, so every entry has this subscription as its parent.
	 */
	private List<Product> products = new ArrayList<Product>();
	
	public Calendar getValidSince() {
		return validSince;
	}
	@SuppressWarnings("unchecked")
	public void setValidSince(Calendar validSince) {
		// Both date setters store whatever TimeUtils.toUTC returns, so the getters hand back that
		// converted calendar and not the argument.
		this.validSince = TimeUtils.toUTC(validSince);
	}
	public Calendar getExpiresOn() {
		return expiresOn;
	}
	@SuppressWarnings("unchecked")
	public void setExpiresOn(Calendar expiresOn) {
		this.expiresOn = TimeUtils.toUTC(expiresOn);
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getSeats() {
		return seats;
	}
	public void setSeats(int seats) {
		this.seats = seats;
	}

	/**
	 * @return the targetVersion
	 */
	public ProductVersion getTargetVersion() {
		return targetVersion;
	}
	/**
	 * @param targetVersion the targetVersion to set
	 */
	public void setTargetVersion(ProductVersion targetVersion) {
		this.targetVersion = targetVersion;
	}
	
	public void addProduct(Product product) {
		this.products.add(product);
		product.setParentSubscription(this);
	}
	
	public Collection<Product> getProducts() {
		// Callers get a read-only view that still shows later addProduct calls.
		return Collections.unmodifiableList(this.products);
	}
	
	/**
	 * A missing date means no limit on that side, so with neither date set the subscription is
	 * always GRANTED.
	 */
	public SubscriptionStatusType getSubscriptionStatusForNow() {
		if (this.validSince == null && this.expiresOn == null) {
			return SubscriptionStatusType.GRANTED;
		}
		
		Calendar now = TimeUtils.nowInUTCAsCalendar();
		
		if (this.validSince == null && this.expiresOn != null) {
			int compareTo = expiresOn.compareTo(now);
			// The expiry instant itself still counts as granted: compareTo returns 0 when
			// expiresOn equals now.
			if (compareTo >= 0) {
				return SubscriptionStatusType.GRANTED;
			} else {
				return SubscriptionStatusType.EXPIRED;
			}
		}
		
		if (this.validSince != null && this.expiresOn == null) {
			if (this.validSince.compareTo(now) <= 0) {
				return SubscriptionStatusType.GRANTED;
			} else {
				return SubscriptionStatusType.NOT_GRANTED;
			}
		}
		
		// With both dates set, the start date is checked first, so validSince tomorrow with
		// expiresOn yesterday returns NOT_GRANTED, not EXPIRED.
		if (this.validSince.compareTo(now) > 0) {
			return SubscriptionStatusType.NOT_GRANTED;
		}
		
		if (this.expiresOn.compareTo(now) < 0) {
			return SubscriptionStatusType.EXPIRED;
		}
		
		return SubscriptionStatusType.GRANTED;
		
	}
	
	/**
	 * Will create a clone for this object via super.clone(), with copies of the
	 * dates and of the products.
	 * 
	 * @return Subscription clone object.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Subscription clone() throws IllegalStateException {
		try {
			Subscription newSub = (Subscription) super.clone();
			newSub.expiresOn = this.expiresOn != null ? (Calendar)  this.expiresOn.clone() :  null;
			newSub.validSince = this.validSince != null ? (Calendar) this.validSince.clone() : null;
			
			// Without a fresh list the copy from super.clone would share this list, and adding
			// products to it would change the original too.
			newSub.products = new ArrayList<Product>(this.products.size());
			for (Product p: this.products) {
				// addProduct points each cloned product at newSub, replacing the parent reference
				// copied from the original product.
				newSub.addProduct(p.clone());
			}
			return newSub;	
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException("Can't clone Subscription");
		}
		
	}

}
