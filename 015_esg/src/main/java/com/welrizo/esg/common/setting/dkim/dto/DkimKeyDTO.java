/*
 * A mutable bean for one DKIM key, holding its name, uid, size, key texts, how it was created,
 * display flags and the names of rules that refer to it. equals and hashCode use only the name, so
 * two keys with the same name count as one in sets and maps, whatever their key material. If the
 * name of a key already stored in a hash-based collection is changed, the key stays under its old
 * hash and lookups miss it.
 */
package com.welrizo.esg.common.setting.dkim.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A DKIM signing key. Identity is the key name alone: equals and hashCode look at nothing else.
 */
public class DkimKeyDTO implements Serializable {

	private String name;
	private String uid;
	private String size;
	private String privateKey;
	private String publicKey;
	/**
	 * A plain count that reads 0 until set; nothing here derives it from publicKey.
	 */
	private int publicKeyLines;
	/**
	 * "generate" for a new key pair, "private" for a pasted private key.
	 */
	private String keyCreateMethod = KEY_CREATE_METHOD_GENERATE;
	/**
	 * newCreated, used and selected all default to false.
	 */
	private boolean newCreated;
	private boolean used;
	private boolean selected;
	/**
	 * Names of the rules that use the key.
	 */
	private List<String> refProfiles = new ArrayList<String>();

	private static final long serialVersionUID = 1L;

	public static final String KEY_CREATE_METHOD_GENERATE = "generate";

	/**
	 * Calling equals on the constant makes this tolerant of null: a null method gives false, as
	 * does any text other than "generate".
	 */
	public boolean isKeyCreateMethodGenerate() {
		return KEY_CREATE_METHOD_GENERATE.equals(keyCreateMethod);
	}

	/**
	 * Appends without checking for duplicates. It throws a NullPointerException if setRefProfiles
	 * stored null.
	 */
	public void addRefProfile(String profile) {
		refProfiles.add(profile);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
		// plain key.
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		String otherName = ((DkimKeyDTO) obj).name;
		// Two keys whose names are both null count as equal.
		return name == null ? otherName == null : name.equals(otherName);
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public int getPublicKeyLines() {
		return publicKeyLines;
	}

	public void setPublicKeyLines(int publicKeyLines) {
		this.publicKeyLines = publicKeyLines;
	}

	public String getKeyCreateMethod() {
		return keyCreateMethod;
	}

	public void setKeyCreateMethod(String keyCreateMethod) {
		this.keyCreateMethod = keyCreateMethod;
	}

	public boolean isNewCreated() {
		return newCreated;
	}

	public void setNewCreated(boolean newCreated) {
		this.newCreated = newCreated;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<String> getRefProfiles() {
		return refProfiles;
	}

	public void setRefProfiles(List<String> refProfiles) {
		this.refProfiles = refProfiles;
	}

}
