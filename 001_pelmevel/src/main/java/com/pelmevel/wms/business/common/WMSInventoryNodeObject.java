/*
 * Holds quantities for one inventory node key: pending in, pending out, soft allocated and
 * available, plus an arbitrary attached object. Quantities are set by the constructor and changed
 * only by the add methods, which add deltas to the running totals. Equality and hashing use only
 * the key, so instances can be matched against each other or against a raw key value.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.yfc.core.YFCObject;

public class WMSInventoryNodeObject
{

	public WMSInventoryNodeObject(Object key, double pendIn, double pendOut, double softAlloc, double available)
	{
		this.key = key;
		this.pendIn = pendIn;
		this.pendOut = pendOut;
		this.softAlloc = softAlloc;
		this.available = available;
	}

	public Object getKey()
	{
		return key;
	}

	public double getPendIn()
	{
		return pendIn;
	}

	public double getPendOut()
	{
		return pendOut;
	}

	public double getSoftAlloc()
	{
		return softAlloc;
	}

	public double getAvailable()
	{
		return available;
	}

	/**
	 * Changing the key changes equals and hashCode, so an instance should not be re-keyed while it
	 * sits in a hash collection.
	 */
	public void setKey(String strKey)
	{
		key = strKey;
	}

	public void addPendIn(double inp)
	{
		pendIn += inp;
	}

	public void addPendOut(double inp)
	{
		pendOut += inp;
	}

	public void addSoftAlloc(double inp)
	{
		softAlloc += inp;
	}

	public void addAvailable(double inp)
	{
		available += inp;
	}

	public void setHangOffObject(Object ob)
	{
		hangOffObject = ob;
	}

	public Object getHangOffObject()
	{
		return hangOffObject;
	}

	public boolean equals(WMSInventoryNodeObject ob)
	{
		// Two node objects are equal when YFCObject.equals finds their keys equal; quantities are
		// ignored.
		return YFCObject.equals(ob.getKey(), getKey());
	}

	/**
	 * Compares another node object by key, or any other value directly with this object's key.
	 */
	public boolean equals(Object key)
	{
		if (key instanceof WMSInventoryNodeObject)
			return equals((WMSInventoryNodeObject) key);
		// A raw key such as the string K1 equals a node whose key is K1.
		return YFCObject.equals(key, getKey());
	}

	public int hashCode()
	{
		Object k = getKey();
		// Uses the key's hash, or 0 for a null key, which matches the key-based equals.
		return k == null ? 0 : k.hashCode();
	}

	private Object key;
	private double pendIn;
	private double pendOut;
	private double available;
	private double softAlloc;
	/**
	 * Attached object carried along for callers; it plays no part in equality or hashing.
	 */
	private Object hangOffObject;
}
