/*
 * A product entry inside a Subscription: an id, a subscription type and a usage limit that starts
 * at 0, plus a back reference to the owning subscription.
 */
package com.pa.util.subscription;

import java.io.Serializable;

public final class Product implements Serializable, Cloneable {

	private static final long serialVersionUID = -543241509789299086L;

	private String id;
	
	private Subscription parentSubscription;
	
	private ProductSubscriptionType productSubscriptionType;
	
	private int usageLimit = 0;

	public Subscription getParentSubscription() {
		return parentSubscription;
	}

	/**
	 * Package-private so that Subscription.addProduct is what sets the back reference when it
	 * appends the product.
	 */
	void setParentSubscription(Subscription parentSubscription) {
		this.parentSubscription = parentSubscription;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUsageLimit() {
		return usageLimit;
	}

	public void setUsageLimit(int usageLimit) {
		this.usageLimit = usageLimit;
	}

	public ProductSubscriptionType getProductSubscriptionType() {
		return productSubscriptionType;
	}

	public void setProductSubscriptionType(
			ProductSubscriptionType productSubscriptionType) {
		this.productSubscriptionType = productSubscriptionType;
	}

	@Override
	protected Product clone() {
		try {
			// Copies the fields one by one, so the copy still points at the old parent until
			// Subscription.clone re-adds it with addProduct.
			return (Product)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException("can't clone Product");
		}
	}
	
}
