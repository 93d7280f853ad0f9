package com.pelmevel.wms.business.put;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSPutawayManager {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
    private String _sourceLocation;

    /**
     * On by default. When off, same-SKU and dedication lookups are skipped, and a zone with no
     * locations left per item rejects every location.
     */
    private boolean _performInvAndSKUDedCheck = true;
    private WMSPutawayInventoryManager oPutInvMgr;
    private WMSPutawayWareHouseManager oPutWHMgr;

    /**
     * Implements the LocationGroup needed for putaway.<br>
     * It holds a key, a storage code and a flag telling whether
     * the key is a location rather than a zone.
     */
    public static class LocationGroup {
        String sKey;
        String storageCode;
        /**
         * A group is a zone key unless marked as a location.
         */
        boolean isLocn = false;

        public LocationGroup(String sKey, String storageCode) {
            this.sKey = sKey;
            this.storageCode = storageCode;
        }

        public String getStorageCode() {
            return storageCode;
        }

        public String getKey() {
            return sKey;
        }

        public void setIsLocation(boolean isLocn) {
            this.isLocn = isLocn;
        }

        public boolean getIsLocation() {
            return isLocn;
        }
    }

    // Histogram updated with each suggested location
    private WMSPutawayHistogram oHistogram = null;

    /**
     * Gets the smallest location among the list of <br>
     * passed in LocationHolders that fits in the passed in quantity.
     * It uses an optimized Binary search method here.
     *
     * @param list                   A sorted list of LocationHolder objects based on
     *                               number of packages that fit into each location.
     * @param numPackagesToPutaway   The number packages to be put into the location
     * @return The smallest LocationHolder that fits quantity
     */
    private LocationHolder getSmallestLocationThatFits(List list, int numPackagesToPutaway)
    {
        cat.beginTimer("<<<---getSmallestLocationThatFits--->>>");
        try
        {
            int low = 0;

            // A null or empty list means nothing fits.
            if (list == null || list.size() == 0)
                return null;

            // high starts at size, not at size - 1. The checks below keep mid within the list.
            int high = list.size();

            // The list is not empty here, so first and last exist and may be the same holder.
            LocationHolder first = (LocationHolder)list.get(0);
            LocationHolder last = (LocationHolder)list.get((high - 1));

            // The first location already fits, so it is the smallest
            if (first.numPackagesThatFit >= numPackagesToPutaway)
                return first;

            // Not even the last location fits
            if (last.numPackagesThatFit < numPackagesToPutaway)
                return null;

            LocationHolder midVal = null;
            int mid = 0;

            while (low <= high)
            {
                mid   = (low + high)/2;
                midVal = (LocationHolder)list.get(mid);
                int cmp = (midVal.numPackagesThatFit - numPackagesToPutaway);

                cat.debug(low + " " + high + " " + cmp);

                if (cmp < 0)
                    low = mid + 1;
                else if (cmp > 0)
                    high = mid - 1;
                else
                {
                    // We have all the mid items that fit within withIn range.
                    // This will choose the first one within that range.

                    LocationHolder tmpVal = midVal;
                    // Walks back to the first of several holders with the same exact fit. The walk
                    // cannot pass index 0: if the first holder had fitted, it was returned above,
                    // so index 0 always fits fewer packages.
                    while (tmpVal.numPackagesThatFit == numPackagesToPutaway)
                    {
                        midVal = tmpVal;
                        mid--;
                        tmpVal = (LocationHolder)list.get(mid);
                    }

                    cat.debug("Smallest Location that fits = " + midVal.oLocation.getLocation_Id());
                    return midVal;
                }
            }

            cat.debug(low + " " + high);

            // No exact match was found, so low ends at high + 1, and max picks the first index
            // whose fit exceeds the need. Example: fits [2,4,6,8] and need 5: mid 2 (6) sets high
            // 1, mid 0 (2) sets low 1, mid 1 (4) sets low 2, so index 2 (6) is returned.
            return (LocationHolder)list.get(Math.max(low, high));
        }
        finally
        {
            cat.endTimer("<<<---getSmallestLocationThatFits--->>>");
        }
    }


    /**
     * Suggests locations for the passed in WMSInventoryStruct and ActivityDemand<br>
     * by logically grouping by priority and from these groups
     * selects the smallest capable location that accomodates it.
     *
     * @param oInventoryStruct      The WMSInventoryStruct containing details about
     *                              inventory that is picked.
     * @param oActivityDemand       The Demand that is to be satisfied by this
     *                              transaction
     * @param uomEntry              The UOM and the number of its packages
     * @param colPossibleLocations  The List of Locations that might accomodate this
     *                              inventory. These need not be sorted, they will be sorted here.
     * @param tasks                 a list of suggestions that is returned
     * @param hasMorePackages       whether or not more packages are present
     * @param force                 whether or not the normal process or the backup search
     *                              has to be queried for locations.
     * @return The WMSInventoryStruct to be passed to the next iteration.
     * This is null if all the UOMs for the Demand are accounted for.
     */
    protected WMSInventoryStruct suggestPutawayTasks(WMSInventoryStruct oInventoryStruct,
                                                      YFS_Activity_Demand oActivityDemand,
                                                      Map.Entry uomEntry,
                                                      List colPossibleLocations,
                                                      List tasks,
                                                      boolean hasMorePackages,
                                                      boolean force,
                                                      YFS_Activity_Constraint oActivityConstraint) {
        cat.beginTimer("<<<---9. suggestPutawayTasks--->>>");
        try {
            if (isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages))
                return oInventoryStruct;
            //Sort the colPossibleLocations by their natural ordering
            Collections.sort(colPossibleLocations);
            if (cat.isDebugEnabled()) {
                cat.debug("Location in Priority List:");
                for (Iterator i = colPossibleLocations.iterator(); i.hasNext(); ) {
                    LocationHolder oHolder = (LocationHolder) i.next();
                    StringBuffer buff = new StringBuffer
                            (oHolder.oLocation.getLocation_Id()).append("|");
                    buff.append(oHolder.priority).append("|");

                    //Add the VelocityCode and Velocity difference
                    buff.append(oHolder.velocitydiff);
                    buff.append("|").append(oHolder.oLocation.getVelocity_Code()).
                            append("|").append(oHolder.numPackagesThatFit);
                    cat.debug(buff);
                }
                cat.debug("------------------------------");
            }
            // The sort above orders the caller's own list, and grouping depends on that order.
            List colPriorityGroup = groupLocationsByPriority(colPossibleLocations);

            // Inventory with an item key is a single SKU. Without one, demand caps and partial
            // fills do not apply.
            boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);

            Iterator colPriorityGroupIterator = colPriorityGroup.iterator();
            // Stops moving to lower groups once the demand or quantity is accounted for.
            while (colPriorityGroupIterator.hasNext() && !isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages)) {
                WMSGroup locationGroup = (WMSGroup) colPriorityGroupIterator.next();
                List colLocationHolder = locationGroup.getList();

                if (cat.isDebugEnabled()) {
                    cat.debug("Location in Priority List:");
                    for (Iterator i = colLocationHolder.iterator(); i.hasNext(); ) {
                        LocationHolder oHolder = (LocationHolder) i.next();
                        StringBuffer buff = new StringBuffer
                                (oHolder.oLocation.getLocation_Id()).append("|");
                        buff.append(oHolder.priority).append("|").
                                append(oHolder.velocitydiff).append("|").append(oHolder.oLocation.getVelocity_Code()).
                                append("|").append(oHolder.numPackagesThatFit);
                        cat.debug(buff);
                    }
                    cat.debug("------------------------------");
                }

                int iLastIndex = colLocationHolder.size() - 1;
                do {
                    // For a single SKU, the packages are capped at the number the open demand
                    // quantity converts to.
                    int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();
                    if (isSingleSKU) {
                        numPackagesToPutaway =
                                Math.min(numPackagesToPutaway,
                                        getNumPackages((YFS_Item_UOM) uomEntry.getKey(),
                                                oActivityDemand.getDemand_Qty() -
                                                        oActivityDemand.getSatisfied_Qty()));
                    }
                    cat.debug("Number of packages to putaway = " + numPackagesToPutaway);

                    LocationHolder theOne = getSmallestLocationThatFits(colLocationHolder, numPackagesToPutaway);
                    // Without force, a group whose locations all fit too few packages adds no
                    // suggestion.
                    if (theOne == null && force) {
                        cat.debug("Last Index Location is: " + ((LocationHolder) colLocationHolder.get(iLastIndex)).oLocation.getLocation_Id());

                        //Choose the first location that holds as many packages as the last one
                        int i = iLastIndex - 1;
                        // Nothing fits, so the fallback takes the earliest holder among those tied
                        // with the last one's fit, which is the largest. Example: fits [3,7,7,7]
                        // stops the walk at index 0 and takes index 1. With a single holder, that
                        // holder is taken.
                        if (iLastIndex > 0) {
                            LocationHolder lastVal = (LocationHolder) colLocationHolder.get(iLastIndex);
                            LocationHolder tmpVal = (LocationHolder) colLocationHolder.get(i);
                            while (tmpVal.numPackagesThatFit == lastVal.numPackagesThatFit) {
                                if (--i < 0) break;
                                tmpVal = (LocationHolder) colLocationHolder.get(i);
                            }
                            i++;
                            theOne = (LocationHolder) colLocationHolder.remove(i);
                        } else
                            theOne = (LocationHolder) colLocationHolder.remove(iLastIndex);
                    } else if (theOne != null)
                        colLocationHolder.remove(theOne);

                    if (theOne != null) {
                        if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey) && theOne.oLocation.getZone().getLocations_Per_Item() > 0) {
                            //check if you can get any more locations based
                            //on the number of locations
                            long remNumLocations = getRemNumLocations(theOne.oLocation.getZone(), oInventoryStruct);
                            // When the zone limits locations per item, a new location is used only
                            // while the item still has locations left in the zone.
                            if (remNumLocations > 0)
                                oInventoryStruct = addSuggestion
                                        (oInventoryStruct, oActivityDemand, oActivityConstraint,
                                                uomEntry, theOne, tasks, hasMorePackages);
                            // With no locations left, only a location that already holds the same
                            // SKU is accepted, and only when the dedication check is on.
                            if (remNumLocations <= 0 && _performInvAndSKUDedCheck && sameSKU(theOne.oLocation, oInventoryStruct))
                                oInventoryStruct = addSuggestion
                                        (oInventoryStruct, oActivityDemand, oActivityConstraint,
                                                uomEntry, theOne, tasks, hasMorePackages);
                        } else
                            oInventoryStruct = addSuggestion
                                    (oInventoryStruct, oActivityDemand, oActivityConstraint,
                                            uomEntry, theOne, tasks, hasMorePackages);
                        if (oHistogram != null)
                            oHistogram.updateSuggestionOnHistogram(theOne.oLocation);
                    }
                    // The chosen holder was removed, so this shrinks each pass. At -1 the group is
                    // exhausted and the loop ends.
                    iLastIndex = colLocationHolder.size() - 1;
                    //If you need to force a putaway on the locations of colLocationHolder
                    //Then you must keep trying till you cant, or you have a suggestion
                }
                // Only forced putaway tries the same group again. Otherwise each group gets one
                // attempt.
                while (force && iLastIndex >= 0 &&
                        !isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages));
            }
            return oInventoryStruct;
        } finally {
            cat.endTimer("<<<---9. suggestPutawayTasks--->>>");
        }
    }

    /**
     * Creates and returns an input XML Document to be used for
     * check if item can be suggested to the LocationHolder supplied in parameter.
     *
     * @param oInventoryStruct The WMSInventoryStruct to be suggested to Location
     * @param oLocationHolder  Holder containing locationInformation
     * @return The Document containing the input for the check
     */
    private YFCDocument createCanLocationBeSuggestedXML(WMSInventoryStruct oInventoryStruct,
                                                         LocationHolder oLocationHolder) {
        YFCDocument oDoc = YFCDocument.createDocument("CanLocationBeSuggested");
        YFCElement rootElem = oDoc.getDocumentElement();
        rootElem.setAttribute("InventoryType", getInventoryType(oInventoryStruct));
        rootElem.setAttribute("OriginalInventoryType", getOriginalInventoryType());

        WMSPutawayUtil.populatePutawayXML(rootElem, getNodeKey(),_sourceLocation,
                                          getFromActivityGroup(), getEnterpriseCode(),
                                          oInventoryStruct);

        // Process the Destination Element
        YFCElement destElem = rootElem.createChild("Destination");
        processDestElement(destElem, oLocationHolder.oLocation);
        // The destination carries how many packages fit, not a quantity in units.
        destElem.setAttribute("HoldQuantity", oLocationHolder.numPackagesThatFit);

        WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), oDoc.getDocumentElement());
        return oDoc;
    }

    private void processDestElement(YFCElement destElem, YFS_Location oLocation) {
        destElem.setAttribute("LocationId", oLocation.getLocation_Id());
        destElem.setAttribute("ZoneId", oLocation.getZone_Id());
    }

    /**
     * Looks for the presence of LocationIsOK attribute and returns the same
     *
     * @param oDoc The input XML based on which decision needs to be taken
     * @return true if the location is ok else false
     */
    private boolean considerLocation(YFCDocument oDoc) {
        YFCElement element = oDoc.getDocumentElement();
        // A document without a root element rejects the location.
        if(element!=null)
            return element.getBooleanAttribute("LocationIsOK");
        return false;
    }

    /**
     * Adds a putaway task for the given WMSInventoryStruct to the LocationHolder <br>
     * and accounts for the suggested quantity in the pendOutQty of the <br>
     * passed in WMSInventoryStruct.
     *
     * @param oInventoryStruct   the incoming inventory details
     * @param oActivityDemand  The Demand that is to be satisfied by this
     *                         transaction
     * @param uomEntry         UOM - containing how many of this UOM is needed
     * @param oLocationHolder  The Location that is selected.
     * @param hasMorePackages  If there is a positive remainder
     * @return The WMSInventoryStruct to be passed to the next iteration.
     *         This is null if all the UOMs for the Demand are accounted for.
     */
    private WMSInventoryStruct addSuggestion
            (WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,YFS_Activity_Constraint oActivityConstraint,
             Map.Entry uomEntry, LocationHolder oLocationHolder,
             List tasks, boolean hasMorePackages) {
        cat.beginTimer("<<<---addSuggestion--->>>");
        try {
            if (cat.isDebugEnabled())
                cat.debug("hasMorePackages: " + hasMorePackages);
            boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
            boolean isDummyDemand = oActivityDemand.isNewRecord();
            YFS_Item_UOM oUOM = (YFS_Item_UOM) uomEntry.getKey();
            int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();

            double putawayQuantity = 0;

            if(isSingleSKU)
            {
                putawayQuantity = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;
                double remainingDemandQty = oActivityDemand.getDemand_Qty() -
                        oActivityDemand.getSatisfied_Qty();
                int numPackagesToDivert =
                        getNumPackages(oUOM, remainingDemandQty);

                if(cat.isDebugEnabled())
                    cat.debug("putawayQuantity|remainingDemandQty|numPackagesToDivert=>" + putawayQuantity+
                              "|" + remainingDemandQty + "|" + numPackagesToDivert);

                // The cap applies only when some demand is still open and it is smaller than the
                // unsuggested quantity.
                if(remainingDemandQty > 0 && remainingDemandQty < putawayQuantity)
                {
                    // The demand needs less than one package while more packages follow, so no
                    // task is added and the inventory is returned unchanged.
                    if(hasMorePackages && numPackagesToDivert == 0)
                            return oInventoryStruct;

                    putawayQuantity = remainingDemandQty;
                    numPackagesToPutaway = numPackagesToDivert;
                }

                // A case, or a pallet that cannot be split, goes as one unit with all of its
                // unsuggested quantity. This overrides the demand cap above.
                if(YFCObject.equals(oInventoryStruct.sLPNType, "Case") ||
                   !canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint))
                {
                    putawayQuantity = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;
                    numPackagesToPutaway = 1;
                }
            }

            WMSInventoryStruct oTaskInventoryStruct = null;

            double qtyThatCouldFit = 0.0;

            if (isSingleSKU && oLocationHolder != null &&
                    oLocationHolder.numPackagesThatFit < numPackagesToPutaway) {
                // A single SKU with nothing left to put away should not reach a partial fill, so
                // processing stops here with an exception.
                if (putawayQuantity <= 0) {
                    YFCException e = new YFCException("WMS99999");
                    cat.fatal(e);
                    throw e;
                }

                // Partial fill is limited to what the location holds. Example: 3 packages fit with
                // a UOM quantity of 12, so 36 is suggested and the rest stays unsuggested.
                qtyThatCouldFit = oLocationHolder.numPackagesThatFit * oUOM.getQuantity();
                // dPendOutQty is raised before cloning, so the clone inherits it. The clone's
                // pending fields are zeroed further down.
                oInventoryStruct.dPendOutQty += qtyThatCouldFit;

                // Update the WMSInventoryStruct to reflect this incremental change
                oTaskInventoryStruct = (WMSInventoryStruct) oInventoryStruct.clone();
                oTaskInventoryStruct.dQuantity = qtyThatCouldFit;
            } else if (!hasMorePackages) {
                // More Packages are not present to put away for
                // the ActivityGroup and the Inventory for that Activity.
                // Therefore put it away as it is
                oInventoryStruct.dPendOutQty += putawayQuantity;

                // Update the WMSInventoryStruct to reflect this incremental change
                oTaskInventoryStruct = (WMSInventoryStruct) oInventoryStruct.clone();
                oTaskInventoryStruct.dQuantity = putawayQuantity;
            } else {
                double remQtyToPut = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;

                double qtyExpectedToPut = numPackagesToPutaway * oUOM.getQuantity();

                // Takes all that remains when it is within tolerance of whole packages. Example: 4
                // packages of 10 are expected, so 40. Remaining 42 with positive tolerance 2 gives
                // 42, and remaining 38 with negative tolerance 3 gives 38. Remaining 50 gives 40.
                if (remQtyToPut >= qtyExpectedToPut &&
                    remQtyToPut - qtyExpectedToPut <= oUOM.getPositive_Package_Tolerance_Qty())
                    qtyThatCouldFit = remQtyToPut;
                else if (remQtyToPut <= qtyExpectedToPut &&
                         qtyExpectedToPut - remQtyToPut <= oUOM.getNegative_Package_Tolerance_Qty())
                    qtyThatCouldFit = remQtyToPut;
                else
                    qtyThatCouldFit = qtyExpectedToPut;
                oInventoryStruct.dPendOutQty += qtyThatCouldFit;

                // Update the WMSInventoryStruct to reflect this incremental change
                oTaskInventoryStruct = (WMSInventoryStruct) oInventoryStruct.clone();
                oTaskInventoryStruct.dQuantity = qtyThatCouldFit;
            }
            if (cat.isDebugEnabled()) {
                cat.debug("oInventoryStruct.dQuantity: " + oInventoryStruct.dQuantity);
                cat.debug("oInventoryStruct.dPendOutQty: " + oInventoryStruct.dPendOutQty);
                cat.debug("Remaining Quantity: " + (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty));
            }

            // set these attributes to 0 so that they do not get created with
            // the suggested inventory
            oTaskInventoryStruct.dPendInQty = 0;
            oTaskInventoryStruct.dPendOutQty = 0;

            // A single SKU container whose LPN is the demand's LPN moves as a whole
            // (not a dummy demand, a case, or a pallet that cannot be split):
            // the task also carries the remaining quantity.
            if (!YFCObject.isVoid(oInventoryStruct.sLPN) &&
                (!isDummyDemand || YFCObject.equals(oInventoryStruct.sLPNType, "Case") ||
                 !canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint)) &&
                YFCObject.equals(oActivityDemand.getLPN_No(), oInventoryStruct.sLPN)
                && !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                // The extra remainder goes only into the task, not into dPendOutQty. Further
                // suggestions are stopped by returning null below, not by a zero remainder.
                oTaskInventoryStruct.dQuantity +=
                        (oInventoryStruct.dQuantity
                                - oInventoryStruct.dPendOutQty);
            }

            tasks.add(new Task(oLocationHolder, oTaskInventoryStruct, uomEntry, oActivityDemand));

            // An exact comparison on doubles. If the remainder is not zero, the return test below
            // is the negation of the whole-container test above, without its item-key part.
            if (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty == 0) {
                // We are done with the quantity for this UOM need to search
                // for the next UOM.
                return null;
            }

            // Unless the container moves as a whole, pass the inventory
            // on to the next iteration.
            if (YFCObject.isVoid(oInventoryStruct.sLPN) ||
                (isDummyDemand && !YFCObject.equals(oInventoryStruct.sLPNType, "Case") &&
                 canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint)) ||
                !YFCObject.equals(oActivityDemand.getLPN_No(), oInventoryStruct.sLPN))
                return oInventoryStruct;

            // The container moves as a whole, so nothing is left to suggest.
            return null;
        } finally {
            cat.endTimer("<<<---addSuggestion--->>>");
        }
    }


    /**
     * Groups Locations by the number of packages that fit.
     * The sorted list is split into consecutive groups; a new group is
     * started wherever the number of packages that fit drops below
     * that of the previous location.
     *
     * @param colLocationHolder A sorted list of LocationHolders
     * @return A List of WMSGroup objects holding the grouped locations.
     */
    public List groupLocationsByPriority(List colLocationHolder) {
        // Groups are consecutive runs in which the fit does not drop, numbered from 0. Example:
        // fits [5,8,8,3,6] give [5,8,8] and [3,6]. Each group is non-decreasing, which the binary
        // search in getSmallestLocationThatFits relies on. An empty input gives an empty list.
        WMSGroup group = null;
        List outList = new ArrayList();

        LocationHolder oPrevLocationHolder = null;
        int ctr = 0;

        for (Iterator i = colLocationHolder.iterator(); i.hasNext(); ) {
            LocationHolder oLocationHolder = (LocationHolder) i.next();

            // Compare the prev with the next and if the number of packages
            // that fit does not drop, then add the object to its list.
            if (oPrevLocationHolder != null &&
                    oPrevLocationHolder.numPackagesThatFit <= oLocationHolder.numPackagesThatFit)
            {
                //add to the existing Group
                group.addInList(oLocationHolder);
            } else {
                // This is hit for the first one and for when the number
                // of packages that fit drops
                group = new WMSGroup(new Integer(ctr++), oLocationHolder);
                outList.add(group);
            }
            oPrevLocationHolder = oLocationHolder;
        }
        return outList;
    }

    /**
     * Expression based Location List
     * <p/>
     * Returns a List of locations that can be used by the invoking class
     * for segregating the list based on logical priorities.
     * <p/>
     * This function also takes into consideration the dedication
     * rules to get the location list.
     *
     * @param colTargetGroup       - whose locations are to be retrieved for the purpose of
     *                             the WMS
     * @param oInventoryStruct     - InventoryStruct that is to be putaway
     * @param oActivityDemand      - Activity Demand for which this is to be suggested
     * @param uomEntry             - UOM Entry
     * @param locationGroupList    - List of LocationGroup objects
     * @param oActivityConstraint - Activity constraint for which we are suggesting putaway locations
     * @return a Collection containing only the possible suggestions for
     *         the Inventory.
     */
    public List getPossibleLocations(List colTargetGroup,
                                      WMSInventoryStruct oInventoryStruct,
                                      YFS_Activity_Demand oActivityDemand,
                                      Map.Entry uomEntry,
                                      List locationGroupList,
                                      YFS_Activity_Constraint oActivityConstraint) {
        cat.beginTimer("<<<---getPossibleLocations--->>>");
        try {
            List outList = new ArrayList();
            String sLocation = oActivityDemand.getDemand_Location_Id();
            // A demand with a fixed location considers only that location, and locationGroupList
            // is ignored.
            if (!YFCObject.isVoid(sLocation)) {
                addLocation(outList, sLocation, oActivityDemand, oInventoryStruct, uomEntry, oActivityConstraint);
            } else {
                boolean hasAtleastOneBigLocation = false;
                List locationGroupFilteredList = new ArrayList();
                for (Iterator i = locationGroupList.iterator(); i.hasNext(); ) {
                    LocationGroup oGroup = (LocationGroup) i.next();
                    if (oGroup.getIsLocation()) {
                        // The || short-circuits: once a big location has been found, addLocation
                        // is not called for the remaining location groups, so no further explicit
                        // locations are added to outList. The same applies to every
                        // hasAtleastOneBigLocation update below.
                        hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                                addLocation(outList, oGroup.getKey(), oActivityDemand, oInventoryStruct, uomEntry, oActivityConstraint);
                        //Dont add it into locationGroupFilteredList. so it is not queried for again.
                    } else {
                        // Zones that cannot be fetched are skipped
                        YFS_Zone oZone = oPutWHMgr.getZone(oGroup.getKey());
                        if (oZone == null) {
                            cat.debug("Rejected ZoneKey " + oGroup.getKey());
                            continue;
                        }

                        if (!oPutInvMgr.isEnterpriseDedicationSatisfied(oZone, oInventoryStruct)) {
                            cat.debug("Rejected Zone" + oZone.getZone_Id() +
                                    " on account of Enterprise dedication checks.");
                            continue;
                        }

                        locationGroupFilteredList.add(oGroup);
                    }
                }

                // With no zone groups left, only explicitly listed locations are returned.
                if (locationGroupFilteredList.size() == 0)
                    return outList;

                // The same getAnyLocations call runs either before or after the dedication search,
                // so this setting decides which kind of location is added first.
                boolean considerEmptyFirst =
                        WMSPutawayLocationSelectionDriver.getInstance(getContext()).considerEmptyFirst();

                if (considerEmptyFirst) {
                    cat.debug("Empty First");
                    hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                           getAnyLocations
                                    (oInventoryStruct, oActivityDemand, uomEntry, locationGroupFilteredList,
                                    outList, oActivityConstraint);
                }

                // Check and see if the dedication rules indicate that this
                // location can be suggested. The inventory details are loaded
                // only if no big location has been found so far. This we do only
                // if the inventory and sku dedication rule is enabled.
                if (_performInvAndSKUDedCheck) {
                    // Inventory details are loaded only when the search below will actually run.
                    // Once a big location is found, the || skips it.
                    if(!hasAtleastOneBigLocation)
                        loadInventoryDetailsForColTargetGroup(colTargetGroup, oInventoryStruct);
                    hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                            findSameSkuOrDedicationLocations
                                    (oInventoryStruct, oActivityDemand, uomEntry, locationGroupFilteredList,
                                    outList, oActivityConstraint);
                }

                if (!considerEmptyFirst) {
                    cat.debug("Empty Later");
                    hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                           getAnyLocations
                                    (oInventoryStruct, oActivityDemand, uomEntry, locationGroupFilteredList,
                                    outList, oActivityConstraint);
                }
            }
            return outList;
        } finally {
            cat.endTimer("<<<---getPossibleLocations--->>>");
        }
    }


    private boolean findSameSkuOrDedicationLocations(WMSInventoryStruct oInventoryStruct,
                                                      YFS_Activity_Demand oActivityDemand,
                                                      Map.Entry uomEntry,
                                                      List locationGroupFilteredList,
                                                      List outList,
                                                      YFS_Activity_Constraint oActivityConstraint) {
        boolean hasAtleastOneBigLocation = false;
        boolean considerDedicatedBeforeSameSkuReceipt = WMSPutawayLocationSelectionDriver.getInstance(getContext()).
                considerDedicatedBeforeSameSkuSameReceipt();
        for (Iterator i = locationGroupFilteredList.iterator(); i.hasNext(); ) {
            LocationGroup oGroup = (LocationGroup) i.next();
            // Every group in the filtered list had a zone when it was filtered, so oZone is
            // expected here.
            YFS_Zone oZone = oPutWHMgr.getZone(oGroup.getKey());

            // If this zone has no locations left for the SKU, only the locations
            // already having this inventory are considered and the group is
            // dropped from the filtered list; otherwise the group is filled.
            if (!considerDedicatedBeforeSameSkuReceipt) {
                cat.debug("SameSkuReceipt before dedicated");
                if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                    long locationsPerItem = oZone.getLocations_Per_Item();
                    if (locationsPerItem > 0 && getRemNumLocations(oZone, oInventoryStruct) <= 0) {
                        hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                                getLocationsHavingThisInventory
                                        (oInventoryStruct, oZone, oActivityDemand, uomEntry, outList, oActivityConstraint);
                        // The group is removed from the caller's filtered list. A later
                        // getAnyLocations pass in getPossibleLocations therefore no longer looks
                        // at this zone.
                        i.remove();
                        continue;
                    }
                }
                hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                        fillLocationsForLocationGroup
                                (outList, oInventoryStruct, oActivityDemand, uomEntry, oGroup, oActivityConstraint);
            } else {
                cat.debug("dedicated before SameSkuReceipt");
                // Perform the dedication action for the group first, before
                // descending into the SKU based Rule.
                hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                        fillLocationsForLocationGroup
                                (outList, oInventoryStruct, oActivityDemand, uomEntry, oGroup, oActivityConstraint);

                if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                    long locationsPerItem = oZone.getLocations_Per_Item();
                    if (locationsPerItem > 0 && getRemNumLocations(oZone, oInventoryStruct) <= 0)
                    {
                        //also add the locations that have this particular SKU
                        hasAtleastOneBigLocation = hasAtleastOneBigLocation || getLocationsHavingThisInventory
                                (oInventoryStruct, oZone, oActivityDemand, uomEntry, outList, oActivityConstraint);
                    }
                }
            }
            cat.debug("Found Atleast one big location in (Zone,StorageCode) ("
                    + oGroup.sKey + "," + oGroup.storageCode + ")"
                    + hasAtleastOneBigLocation);
        }
        return hasAtleastOneBigLocation;
    }

}
