/*
 * Holds one consumable inventory organization's configured share percentage, its current and total
 * quantities, and the real percentage with its deviation from the configured one. Callers set
 * every value, and nothing here computes one from another. Identity rests on the organization code
 * alone: equals compares it, and toString and hashCode are both derived from it. Instances can
 * therefore serve as set members or map keys, one per organization.
 */
package com.pelmevel.wms.business.obpcommon;

public class WMSConsumableOrganizationSharePercentDeviationStruct {
	private String sConsumableInventoryOrganization = null;
	private double dConfiguredPercentage = 0;
	private double dCurrentQty = 0;
	private double dTotalQty = 0;
	private double dRealPercentage = 0;
	private double dDeviationFromConfiguredPercentage = 0;

	public double getConfiguredPercentage() {
		return dConfiguredPercentage;
	}

	public double getDeviationFromConfiguredPercentage() {
		return dDeviationFromConfiguredPercentage;
	}

	public double getRealPercentage() {
		return dRealPercentage;
	}

	public String getConsumableInventoryOrganization() {
		return sConsumableInventoryOrganization;
	}

	public void setConsumableInventoryOrganization(
			String sOrganization) {
			sConsumableInventoryOrganization = sOrganization;
	}
	
	public void setDeviationFromConfiguredPercentage(double dDeviation) {
		dDeviationFromConfiguredPercentage = dDeviation;
	}
	
	public void setConfiguredPercentage(double dPercentage) {
		dConfiguredPercentage = dPercentage;
	}
	
	public void setRealPercentage(double dPercentage) {
		dRealPercentage = dPercentage;
	}

	/**
	 * Percentages and quantities play no part. Two structs with the same organization code are
	 * equal even if every number differs.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof WMSConsumableOrganizationSharePercentDeviationStruct ) {
			WMSConsumableOrganizationSharePercentDeviationStruct tempObj = (WMSConsumableOrganizationSharePercentDeviationStruct)obj;
			return sConsumableInventoryOrganization.equals(tempObj.sConsumableInventoryOrganization);			
		} 
		else {
			return false;
		}
		
	}
	
	/**
	 * Hashing the toString result hashes the organization code, the same field equals compares, so
	 * equal structs always share a hash code.
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	
	public String toString() {
		return sConsumableInventoryOrganization;
	}
	public double getCurrentQty() {
		return dCurrentQty;
	}
	public void setCurrentQty(double currentQty) {
		dCurrentQty = currentQty;
	}
	public double getTotalQty() {
		return dTotalQty;
	}
	public void setTotalQty(double totalQty) {
		dTotalQty = totalQty;
	}
}
