/*
 * Builds five filter items over Job, turns them into a QueryExample with FilterUtils, and then
 * reads the example's changed properties. A nested path becomes a nested example, and a multiple
 * value item puts all of its values under one property. Greater-than items go to the lower bounds
 * bean, and an item that is never marked applied is left out.
 */
package com.pa.fw.common.dm.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.dm.qbe.QueryExample;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

/**
 * Applied filter items become a query by example: values on the example, greater-than bounds on
 * its lower bounds bean, the alternatives of a multiple value item as values of one property.
 */
public class FilterUtilsTest {

	/**
	 * Plain beans whose property paths the filter items name; the path owner.name reaches into
	 * Owner.
	 */
	public static class Owner {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	public static class Job {
		private String status;
		private Integer retries;
		private Date createdOn;
		private Owner owner;
		public String getStatus() { return status; }
		public void setStatus(String status) { this.status = status; }
		public Integer getRetries() { return retries; }
		public void setRetries(Integer retries) { this.retries = retries; }
		public Date getCreatedOn() { return createdOn; }
		public void setCreatedOn(Date createdOn) { this.createdOn = createdOn; }
		public Owner getOwner() { return owner; }
		public void setOwner(Owner owner) { this.owner = owner; }
	}

	@Test
	public void appliedItemsBecomeExample() {
		SimpleFilterItem owner = new SimpleFilterItem(Job.class, "owner.name");
		owner.setBoundValue("ann");
		// An item takes part only after setFilterApplied(true).
		owner.setFilterApplied(true);

		MultipleValueFilterItem status = new MultipleValueFilterItem(Job.class, "status");
		// The first argument is a label and the second is the value put into the example, as the
		// assertion on RUNNING and PAUSED shows.
		status.addBoundValue("Running", "RUNNING");
		status.addBoundValue("Paused", "PAUSED");
		status.setFilterApplied(true);

		NumericFilterItem retries = new NumericFilterItem(Job.class, "retries");
		retries.setBoundValue(3);
		// With CHECK_GREATER_THAN, the bound goes to the lower bounds bean instead of the example
		// itself.
		retries.setCompareType(FilterItemCompareType.CHECK_GREATER_THAN);
		retries.setFilterApplied(true);

		Date from = new Date(0);
		DateAndTimeFilterItem createdOn = new DateAndTimeFilterItem(Job.class, "createdOn");
		createdOn.setFromDate(from);
		createdOn.setCompareType(FilterItemCompareType.CHECK_GREATER_THAN);
		createdOn.setFilterApplied(true);

		// This item is never marked applied, so DONE must not appear among the status values even
		// though it names the same property.
		SimpleFilterItem notApplied = new SimpleFilterItem(Job.class, "status");
		notApplied.setBoundValue("DONE");

		Collection<AbstractFilterItem> items = Arrays.<AbstractFilterItem>asList(owner, status, retries, createdOn, notApplied);
		QueryExample<?> example = (QueryExample<?>) FilterUtils.buildExampleFromColumnFilter(items, Job.class);

		// The values are compared as sets, so their order does not matter.
		assertEquals(new HashSet<Object>(Arrays.asList("RUNNING", "PAUSED")),
				new HashSet<Object>(example.getChangedProperties().get("status")));
		// The path owner.name gives a nested example under owner, and that example holds name.
		QueryExample<?> ownerExample = (QueryExample<?>) example.getChangedProperties().get("owner").iterator().next();
		assertTrue(ownerExample.getChangedProperties().get("name").contains("ann"));
		QueryExample<?> lower = (QueryExample<?>) example.getLowerBoundsBean();
		assertTrue(lower.getChangedProperties().get("retries").contains(3));
		// The date bound sits on the same lower bounds bean as the numeric one.
		assertTrue(lower.getChangedProperties().get("createdOn").contains(from));
	}
}
