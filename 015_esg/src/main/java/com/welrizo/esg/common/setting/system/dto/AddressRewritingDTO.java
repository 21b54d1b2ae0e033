/*
 * Holds one address rewriting rule as an original pattern and a target pattern. The setters
 * normalize input by adding a leading "@" when none is present and lowercasing, and the target
 * setter also collapses a multi-line list. verify then checks the stored pair and returns a
 * message key. Equality, ordering and hashing use the original pattern only.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl>
 * <dt><b>Description:</b></dt>
 * <dd>This bean can represent an Address rewriting record</dd>
 * </dl>
 * <dl>
 * <dt><b>Usage:</b></dt>
 * <dd>To show detail, add or edit of a Address rewriting</dd>
 * </dl>
 * 
 */
public class AddressRewritingDTO implements Comparable {
	private String originalPattern;
	private String targetPattern;

	/**
	 * Selection flag; it plays no part in verify, equals or ordering.
	 */
	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getOriginalPattern() {
		// The getter stores the blank back into the field: a lone "@" stays "" from then on.
		if ("@".equals(originalPattern)) {
			originalPattern = "";
		}
		return originalPattern;
	}

	public void setOriginalPattern(String originalPattern) {
		if (originalPattern.indexOf("@") < 0) {
			originalPattern = "@" + originalPattern;
		}
		this.originalPattern = originalPattern.toLowerCase();
	}

	public String getTargetPattern() {
		if ("@".equals(targetPattern)) {
			targetPattern = "";
		}
		return targetPattern;
	}

	public void setTargetPattern(String targetPattern) {
		if (targetPattern.indexOf("@") < 0) {
			targetPattern = "@" + targetPattern;
		}
		// Dedupe runs before lowercasing, so it compares tokens with their original case.
		targetPattern = clearPattern(targetPattern);
		this.targetPattern = targetPattern.toLowerCase();
	}

	private String clearPattern(String targetPattern) {
		String retVal = "";
		targetPattern = targetPattern.replace("\r\n", " ");
		String[] targets = targetPattern.split(" ");
		List<String> list = new ArrayList<String>();
		for (String target : targets) {
			if (!list.contains(target) && !target.equals(" ")
					&& !target.equals("")) {
				list.add(target);
			}
		}
		for (String target : list) {
			if (!retVal.equals("")) {
				retVal += " " + target;
			} else {
				retVal = target;
			}
		}
		return retVal;
	}

	/**
	 * Verifies the target pattern and original pattern. Returns "success" if
	 * both are valid, and an error message key if not.
	 * 
	 * @return "success" or an error message key
	 */
	public String verify(boolean isRedirect, int pattern_max_length) {
		// Locals let the leading "@" be stripped without changing the stored fields.
		String originalPattern = this.originalPattern;
		String targetPattern = this.targetPattern;

		// Original and target must both contain a dot after the first character
		if (originalPattern != null && targetPattern != null) {
			// The dot test runs on the stored values, so in "@example.com" the dot sits at index
			// 8, which is greater than 0 and passes.
			if (!(originalPattern.indexOf(".") > 0)
					|| !(targetPattern.indexOf(".") > 0)) {
				return "error_validation_mail_address_domain_syntax";
			}
		}

		if (originalPattern != null) {
			if (originalPattern.startsWith("@")) {
				originalPattern = originalPattern.substring(1);
			}
		}
		if (targetPattern != null) {
			if (targetPattern.startsWith("@")) {
				targetPattern = targetPattern.substring(1);
			}
		}
		if ((originalPattern == null) || (originalPattern.equals(""))) {
			this.originalPattern = "";
			originalPattern = "";
		}
		if ((targetPattern == null) || (targetPattern.equals(""))) {
			this.targetPattern = "";
			targetPattern = "";
		}
		// Tests the field, which the step above set to "" for null, so a null original is rejected
		// here.
		if (this.originalPattern.equals("")) {
			return "error_validation_null_mail_address_domain";
		}
		if ((originalPattern.contains("\\"))
				|| (originalPattern.contains("/"))
				|| (originalPattern.contains(":"))) {
			return "error_validation_mail_address_domain_syntax";
		}

		if (!WebMailUtil.isValidEmail(originalPattern)
				&& !WebMailUtil.isValidDomain(originalPattern)) {
			return "error_validation_mail_address_domain_syntax";
		} else {
			if (originalPattern.contains("@")
					&& originalPattern.length() > pattern_max_length) {
				return "error_validation_pattern_max_lenght";
			}
			if (!originalPattern.contains("@")
					&& originalPattern.length() >= pattern_max_length) {
				return "error_validation_pattern_max_lenght";
			}
		}
		if ((targetPattern.contains("\\")) || (targetPattern.contains("/"))
				|| (targetPattern.contains(":"))) {
			return "error_validation_mail_address_domain_syntax";
		}
		// Validate target
		if (WebMailUtil.isValidEmail(originalPattern)) {
			// An address original requires address targets; a domain original
			// requires a domain target.
			String[] targetPatterns = new String[] {};
			// In redirect mode the target may list several space-separated addresses, and each one
			// is checked; otherwise the whole target must be a single address.
			if (isRedirect) {
				targetPatterns = targetPattern.split(" ");
			} else {
				targetPatterns = new String[] { targetPattern };
			}
			for (String target : targetPatterns) {
				if (target.startsWith("@")) {
					return "error_validation_mail_address_domain_syntax";
				}
				if (!WebMailUtil.isValidEmail(target)) {
					return "error_validation_mail_address_domain_syntax";
				} else if (target.length() > pattern_max_length) {
					return "error_validation_pattern_max_lenght";
				}
			}
		} else {
			// When the original is a domain, the target must be a domain as well.
			if (!WebMailUtil.isValidDomain(targetPattern)
					|| !WebMailUtil.isValidDomain(originalPattern)) {
				return "error_validation_mail_address_domain_syntax";
			}
			if (targetPattern.length() >= pattern_max_length) {
				return "error_validation_pattern_max_lenght";
			}
		}
		return "success";
	}

	@Override
	public int compareTo(Object o) {
		// Any non-DTO object sorts before this one.
		if (!(o instanceof AddressRewritingDTO)) {
			return -1;
		}
		AddressRewritingDTO dto = (AddressRewritingDTO) o;
		// The comparison is case-sensitive, unlike equals; the setters' lowercasing keeps the two
		// consistent for values stored through them.
		return getOriginalPattern().compareTo(
				dto.getOriginalPattern());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AddressRewritingDTO)) {
			return false;
		}
		AddressRewritingDTO dto = (AddressRewritingDTO) o;
		// Only the original pattern, compared ignoring case, decides equality; the targets are
		// ignored.
		return getOriginalPattern().equalsIgnoreCase(dto.getOriginalPattern());
	}

	@Override
	public int hashCode() {
		// Derives the hash from the same original pattern getter that equals uses.
		return StringToolKit.hashCodeIgnoreCase(getOriginalPattern());
	}
}
