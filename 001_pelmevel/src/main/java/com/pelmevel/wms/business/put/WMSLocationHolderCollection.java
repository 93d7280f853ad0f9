package com.pelmevel.wms.business.put;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds candidate putaway locations in the order they are added, with a running count of packages
 * still to place. Each add compares the new location only with the last one kept, and may drop
 * that one or count it against the remaining total.
 */
public class WMSLocationHolderCollection {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocationHolderCollection.class);
	private List colLocationHolder = new ArrayList();
	private YFCCounter ctrNumPackagesToPut;


	/**
	 * The count is a double, but callers read it as an int through getNumPackagesLeftToPutaway.
	 */
	public WMSLocationHolderCollection(double numPackagesToPut) {
		ctrNumPackagesToPut = new YFCCounter(numPackagesToPut);
	}

	/**
	 * Adds a location to the list, comparing it with the previously added
	 * location and decrementing the number of packages left to put away.
	 */
	public void add(WMSPutawayManager.LocationHolder oLocationHolder, boolean force) {
		add(oLocationHolder, force, false);
	}

	public void add(WMSPutawayManager.LocationHolder oLocationHolder, boolean force, boolean bUsePerfOptimization) {
		// An infinite-capacity location takes all that remains. It is appended without comparing
		// it with the previous entry, and its fit is set to Integer.MAX_VALUE so that it outranks
		// any later location.
		if (YFCObject.equals(oLocationHolder.oLocation.getLocation_Size().getIs_Infinite_Capacity(), "Y")) {
			// an infinite location takes everything that is left
			cat.debug("No space optimization is required as the location is infinite: "+oLocationHolder.oLocation.getLocation_Id());
			ctrNumPackagesToPut.decrement(ctrNumPackagesToPut.doubleValue());
			oLocationHolder.numPackagesThatFit = Integer.MAX_VALUE;
			colLocationHolder.add(oLocationHolder);
			return;
		}
		WMSPutawayManager.LocationHolder oPrevLocHolder = null;
		// Only the most recent entry is compared. Earlier entries are never removed here.
		int iLastIndex = colLocationHolder.size() - 1;
		if (iLastIndex >= 0) {
			oPrevLocHolder = (WMSPutawayManager.LocationHolder) colLocationHolder.get(iLastIndex);
		}

		if (bUsePerfOptimization) { // Uses a performance optimization
			// Taking min() keeps the count from going below zero. For example, with 10 left and 4
			// that fit, 6 are left. No previous entry is removed on this path.
			ctrNumPackagesToPut.decrement(Math.min(ctrNumPackagesToPut.doubleValue(), oLocationHolder.numPackagesThatFit));
		} else if (oLocationHolder.numPackagesThatFit >= ctrNumPackagesToPut.doubleValue()) {
			// this location can fill up every thing left
			if (oPrevLocHolder == null) { // also no list
				if (cat.isDebugEnabled()){
					cat.debug("No Previous Location in list:");
				}
			} else if (oPrevLocHolder.numPackagesThatFit > oLocationHolder.numPackagesThatFit) {
				// previous was bigger than the current, both can fill up
				// everything
				if (cat.isDebugEnabled()){
					cat.debug("Previous Location " + oPrevLocHolder.oLocation.getLocation_Id()
							+ " Was strictly bigger than " + oLocationHolder.oLocation.getLocation_Id()
							+ " so removing it from list.");
				}
				// The current location also fits everything, so the larger previous one is
				// dropped. The remaining count is left unchanged in this branch.
				colLocationHolder.remove(iLastIndex);
			} else if ((oPrevLocHolder.numPackagesThatFit >= oLocationHolder.numPackagesThatFit)
					&& YFCObject.equals(oPrevLocHolder.oLocation.getTran_Locn_Attrs().getFill_Code(), "0")) {
				// prev and current both can fill up everything left with the
				// same capacity and the previous location is a normal location
				if (!force) {
					// When force is set, the count is not cleared, so the caller can still see
					// packages left and keep adding locations.
					ctrNumPackagesToPut.decrement(ctrNumPackagesToPut.doubleValue());
				}
			} else if (oPrevLocHolder.numPackagesThatFit >= ctrNumPackagesToPut.doubleValue()) {
				// the previous location is not a normal location but can
				// still fit everything left
				if (cat.isDebugEnabled()){
					cat.debug("Previous Location " + oPrevLocHolder.oLocation.getLocation_Id() + " Was smaller than "
							+ oLocationHolder.oLocation.getLocation_Id() + " and still could fit every thing left "
							+ ctrNumPackagesToPut.intValue());
				}
				ctrNumPackagesToPut.decrement(ctrNumPackagesToPut.doubleValue());
			} else {
				// the previous location can't fill up everything left,
				// the current location is added for the balance
				if (cat.isDebugEnabled()){
					cat.debug("Previous Location " + oPrevLocHolder.oLocation.getLocation_Id() + " Was smaller than "
							+ oLocationHolder.oLocation.getLocation_Id() + " and could not fit every thing left "
							+ ctrNumPackagesToPut.intValue());
					cat.debug("Current Location " + oLocationHolder.oLocation.getLocation_Id()
							+ " could  fit every thing left (" + ctrNumPackagesToPut.intValue()
							+ "), So, just adding this location. ");
				}
			}
		} else {
			// current location can't fill up everything left
			if (oPrevLocHolder == null) {
				// no previous location
				// just add this current location to the list
				if (cat.isDebugEnabled()){
					cat.debug("No Previous Location:");
				}
			} else if (oPrevLocHolder.numPackagesThatFit < oLocationHolder.numPackagesThatFit) {
				// previous location is strictly smaller than the current one,
				// just add the current location
				if (cat.isDebugEnabled()){
					cat.debug("Previous Location is strictly smaller than the current one. Even current location is not big enough. Just adding it.");
				}
			}
			else if ((oPrevLocHolder.numPackagesThatFit > oLocationHolder.numPackagesThatFit)
					|| !YFCObject.equals(oPrevLocHolder.oLocation.getTran_Locn_Attrs().getFill_Code(), "0")) {
				// the previous location is bigger than the current one or is
				// not a normal location, just combine both
				if (cat.isDebugEnabled()){
					cat.debug("Previous Location " + oPrevLocHolder.oLocation.getLocation_Id() + " was better than "
							+ oLocationHolder.oLocation.getLocation_Id() + ".");
				}
				// The previous location absorbs as much as it fits. For example, with 10 left and
				// a previous fit of 6, 4 are left for the current location and later ones.
				if (oPrevLocHolder.numPackagesThatFit >= ctrNumPackagesToPut.doubleValue()) {
					ctrNumPackagesToPut.decrement(ctrNumPackagesToPut.doubleValue());
				} else {
					ctrNumPackagesToPut.decrement(oPrevLocHolder.numPackagesThatFit);
				}
			}
		}
		// Every non-infinite location is appended, including when the previous one was just
		// removed.
		colLocationHolder.add(oLocationHolder);
	}

	public int getNumPackagesLeftToPutaway() {
		if (cat.isDebugEnabled()) {
			cat.debug("NumPackagesLeftToPutaway " + ctrNumPackagesToPut.intValue());
		}
		return ctrNumPackagesToPut.intValue();
	}

	public boolean isAnyThingLeftToPutaway() {
		return getNumPackagesLeftToPutaway() > 0;
	}

	public List getLocationHolderList() {
		// This returns the internal list itself, so changes made by callers affect this
		// collection.
		return colLocationHolder;
	}
}
