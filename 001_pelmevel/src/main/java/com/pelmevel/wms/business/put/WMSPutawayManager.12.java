package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Activity_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 *
 * WMSPutawayManager determines putaway activity constraints and zone groups.
 *
 */

public class WMSPutawayManager {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);

	/**
	 * WMSItemBridge to access item information.
	 */
	private WMSItemBridge _itemBridge;

	private WMSPutawayWareHouseManager oPutWHMgr;

    public static class LocationGroup {
        String sKey;
        String storageCode;
        boolean isLocn;

        /**
         * A new group is never marked as a location. setIsLocation must be called to change that.
         */
        public LocationGroup(String sKey, String storageCode) {
            this.isLocn = false;
            this.sKey = sKey;
            this.storageCode = storageCode;
        }

        public String getStorageCode() {
            return this.storageCode;
        }

        public String getKey() {
            return this.sKey;
        }

        public void setIsLocation(boolean isLocn) {
            this.isLocn = isLocn;
        }

        public boolean getIsLocation() {
            return this.isLocn;
        }
    }	
    
    /**
	 *
	 * get the putaway storage constraints for the storing the material
	 *
	 * The getActivityConstraint() function determines the appropriate Activity Constraint that is defined
	 * for a given activity (for activity putaway demand).
	 *
	 * It performs a query for one or more appropriate records from the YFS_Activity_Constraint table, and then from those records, determines
	 * the best match for the activity requirement and returns that.
	 *
	 */

	public YFS_Activity_Constraint getActivityConstraint(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,
														 YFS_Item_UOM oItemUOM, String sFromActivityGroup)
	{
		// Determine the inventory type.
		String sInvType = getInventoryType(oInventoryStruct);

		// These stay empty unless the inventory is SingleSku. In that case, only the blank entry
		// is put in each IN list, and the trace logs empty codes.
		String sItemClassCode1 = "";
		String sItemClassCode2 = "";
		String sItemClassCode3 = "";

		List class1Set = new ArrayList();
		List class2Set = new ArrayList();
		List class3Set = new ArrayList();

        // Each set starts with a blank entry so that rules with no classification still match the
        // IN clauses below. It also keeps those IN lists from ever being empty.
        class1Set.add(" ");
		class2Set.add(" ");
		class3Set.add(" ");

		// Item classifications, if applicable.
		if ("SingleSku".equals(sInvType))
		{
			// When simulating without an inventory item key, take the item details
			// from an LPN that holds a single detail.
			if(simulatePutaway() && YFCObject.isVoid(oInventoryStruct.sInventoryItemKey) && !YFCObject.isVoid(oInventoryStruct.sLPN))
			{
				YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr)WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(),oInventoryStruct.sLPN,false,false,false);
				if(oLPN != null)
				{
					oLPN.getChildLPNList();
					// The detail is used only when the LPN holds exactly one. With zero or several
					// details, the struct stays as it was and the classification lookups below use
					// it unchanged.
					List oInvList = oLPN.getInventoryList();
					if(oInvList.size() == 1 )
					{
						// The struct is replaced with a clone before the LPN detail's item fields
						// are written. Later uses in this method see the filled-in values.
						oInventoryStruct = (WMSInventoryStruct)oInventoryStruct.clone();
						YFS_LPN_Dtl oLPN_Dtl = (YFS_LPN_Dtl)oInvList.get(0);
						oInventoryStruct.sInventoryItemKey = oLPN_Dtl.getInventory_Item_Key();
						oInventoryStruct.sSegment = oLPN_Dtl.getSegment();
						oInventoryStruct.sSegmentType = oLPN_Dtl.getSegment_Type();
                        YFS_Inventory_Item oInvItem = oLPN_Dtl.getInventory_Item();
                        oInventoryStruct.sItemId = oInvItem.getItem_Id();
                        oInventoryStruct.sUOM    = oInvItem.getUom();
                        oInventoryStruct.sProductClass = oInvItem.getProduct_Class();
					}
				}
			}

			sItemClassCode1 = _itemBridge.getItemClassificationCode(oInventoryStruct, 1);
			sItemClassCode2 = _itemBridge.getItemClassificationCode(oInventoryStruct, 2);
			sItemClassCode3 = _itemBridge.getItemClassificationCode(oInventoryStruct, 3);

			// Order matters for ranking. The blank entry sits at index 0, the parents come next,
			// and the item's own code is added last. For example, [" ", parent, own] gives the own
			// code index 2, so it outranks the parent and the blank.
			class1Set.addAll(_itemBridge.getClassificationBridge().getParentClassifications(sItemClassCode1, "STORAGE1", oInventoryStruct.sInventoryOrgCode));
			class1Set.add(sItemClassCode1);

			class2Set.addAll(_itemBridge.getClassificationBridge().getParentClassifications(sItemClassCode2, "STORAGE2", oInventoryStruct.sInventoryOrgCode));
			class2Set.add(sItemClassCode2);

			class3Set.addAll(_itemBridge.getClassificationBridge().getParentClassifications(sItemClassCode3, "STORAGE3", oInventoryStruct.sInventoryOrgCode));
			class3Set.add(sItemClassCode3);
		}

		if (YFCObject.isVoid(sFromActivityGroup))
		{
			sFromActivityGroup = " ";
		}

		// build the appropriate DBQuery statement to be used for this scenerio.

		PLTQueryBuilder builder = getActivityConstraintQuery(oInventoryStruct, oActivityDemand, oItemUOM,sFromActivityGroup,sInvType, class1Set, class2Set, class3Set);

        YFS_Activity_Constraint oBestMatch = null;

		// Query for results.
		List colActivityConstraints = YFS_Activity_ConstraintDBHome.getInstance().listWithWhere(getContext(), builder, 1000);
		boolean bOrderByLPN = false;
		// LPN type is ranked ahead of UOM only when both an item key and an LPN are given.
		if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey) && !YFCObject.isVoid(oInventoryStruct.sLPN))
		{
		    bOrderByLPN = true;
		}
		// From among the results, find the best fit.
		// No results, no putaway.

		if (colActivityConstraints.size() > 0)
		{
			// The sort puts the most specific rules first, so the first element is the starting
			// choice. Item key present means UOM is ranked, and item key plus LPN means LPN type
			// is ranked ahead of UOM.
			Collections.sort(colActivityConstraints, new ActivityConstraintComparator(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey),bOrderByLPN,class1Set,class2Set,class3Set));

			// Grab the first one.
			Iterator lItr = colActivityConstraints.iterator();

			if(lItr.hasNext())
			{
				oBestMatch = (YFS_Activity_Constraint)lItr.next();
				// If we have more, go looking for a better match.

			    if (lItr.hasNext())
			    {
			    	// If the first choice matches neither the segment type nor the segment, take the next one.
			    	if ((!YFCObject.equals(oInventoryStruct.sSegmentType, oBestMatch.getSegment_Type())) && (!YFCObject.equals(oInventoryStruct.sSegment, oBestMatch.getSegment())))
			    	{
			    		oBestMatch = (YFS_Activity_Constraint)lItr.next();
			    	}

			    	// Check to see if we find an odd config, where UOM is not defined, for a
			    	// Single-SKU, Split=Y, LPN Type=Pallet.  If we find that, take the next one.
			    	if (lItr.hasNext() && (oItemUOM != null) &&
			    		YFCObject.equals(oBestMatch.getInventory_Type(), "SingleSku") &&
			    		YFCObject.isVoid(oBestMatch.getUOM()) &&
			    		YFCObject.equals(oBestMatch.getSplit_Pallet(), "Y") &&
			    		YFCObject.equals(oBestMatch.getLPN_Type(), "Pallet"))
			    	{
			    		oBestMatch = (YFS_Activity_Constraint)lItr.next();
			    	}
			    }
			}
		}

		// The result is null only when the query returned no rows. Once any row exists, one is
		// always returned.
		if (oBestMatch == null)
		{
			// Use the inventory type to determine the message id.
			traceAcvitityContstraintDeterminationFailure(sInvType, oInventoryStruct, oActivityDemand,
													     oItemUOM, sFromActivityGroup, sItemClassCode1,
													     sItemClassCode2, sItemClassCode3);
		}

		return (oBestMatch);
	}
	
	/**
	 * builds the query for getActivityConstraint
	 */
	PLTQueryBuilder getActivityConstraintQuery(WMSInventoryStruct oInventoryStruct,
        YFS_Activity_Demand oActivityDemand, YFS_Item_UOM oItemUOM,
        String sFromActivityGroup, String sInvType, List class1Set,
        List class2Set, List class3Set)
    {

        // Every filter except the first four has the form "column = value OR column = ''". A blank
        // column in a rule acts as a wildcard, and the comparator ranks such rules after specific
        // ones.
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder
            .appendString("NODE_KEY",
                "=", oInventoryStruct.sShipNode);

        builder.appendAND().appendString(
            "FROM_ACTIVITY_GROUP",
            "=", sFromActivityGroup);

        builder.appendAND().appendString(
            "FOR_ACTIVITY_CODE",
            "=", oActivityDemand.getFor_Activity_Code());

        builder
            .appendAND().appendString(
                "INVENTORY_TYPE",
                "=", sInvType);

        if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey))
        {
            if (!YFCObject.isVoid(oItemUOM))
            {
                if (!YFCObject.isVoid(oInventoryStruct.sLPN))
                {
                    // This builds UOM = uom OR (UOM = '' AND (LPN_TYPE = type OR LPN_TYPE = '')).
                    // A rule with the exact UOM matches whatever its LPN type is. A rule with a
                    // blank UOM must also match the LPN type or have a blank LPN type.
                    builder
                        .appendAND()
                        .appendOpenParenthesis() // F1
                        .appendString(
                            "UOM",
                            "=", oItemUOM.getUom())
                        .appendOR()
                        .appendOpenParenthesis() // F2
                        .appendString("UOM",
                            "=", "");

                    builder
                        .appendAND()
                        .appendOpenParenthesis() // F3
                        .appendString(
                            "LPN_TYPE",
                            "=", oInventoryStruct.sLPNType)
                        .appendOR()
                        .appendString(
                            "LPN_TYPE",
                            "=", "")
                        .appendCloseParenthesis() // F /3
                        .appendCloseParenthesis() // F /2
                        .appendCloseParenthesis(); // F /1
                }
                else
                // sLPN is void;
                {
                    // Without an LPN, LPN type is not filtered at all, so any LPN type is
                    // accepted.
                    builder
                        .appendAND()
                        .appendOpenParenthesis() // F1
                        .appendString(
                            "UOM",
                            "=", oItemUOM.getUom())
                        .appendOR()
                        .appendString("UOM",
                            "=", "")
                        .appendCloseParenthesis(); // F /1

                }
            }
            // SKU not null and UOM is null
            else
            {
                // An item key with no UOM applies no UOM filter, so rules for every UOM can match.
                if (!YFCObject.isVoid(oInventoryStruct.sLPN))
                {
                    // LPN Defined
                    builder.appendAND().appendOpenParenthesis() // F1
                        .appendString(
                            "LPN_TYPE",
                            "=", oInventoryStruct.sLPNType)
                        .appendOR() // Logical OR
                        .appendString(
                            "LPN_TYPE",
                            "=", "")
                        .appendCloseParenthesis(); // F /1
                }
            }
        }
        else
        // SKU is null

        {
            // With no item key, neither UOM nor classification codes narrow the query; only the
            // blank classification entries reach the IN clauses.
            if (!YFCObject.isVoid(oInventoryStruct.sLPN))
            {

                builder.appendAND().appendOpenParenthesis() // F1
                    .appendString(
                        "LPN_TYPE",
                        "=", oInventoryStruct.sLPNType)
                    .appendOR() // Logical OR
                    .appendString(
                        "LPN_TYPE",
                        "=", "")
                    .appendCloseParenthesis(); // F /1
            }
        }

        // The owner organization takes precedence. The inventory organization is used only when
        // the owner is void. In both cases, rules with a blank enterprise also match.
        if (!YFCObject.isVoid(oInventoryStruct.sOwnerInventoryOrg))
        {

            builder
                .appendAND()
                .appendOpenParenthesis() // F1
                .appendString("ENTERPRISE_CODE",
                    "=", oInventoryStruct.sOwnerInventoryOrg)
                .appendOR()
                .appendString("ENTERPRISE_CODE",
                    "=", "")
                .appendCloseParenthesis(); // F /1

        }
        else
        {
            // use inventory organization if owner inventory org is void.
            builder
                .appendAND()
                .appendOpenParenthesis() // F1
                .appendString("ENTERPRISE_CODE",
                    "=", oInventoryStruct.sInventoryOrgCode)
                .appendOR()
                .appendString("ENTERPRISE_CODE",
                    "=", "")
                .appendCloseParenthesis(); // F /1

        }

        // Optional filters like this one are added only when the struct has a value. When the
        // value is void, rules for any value match.
        if (!YFCObject.isVoid(oInventoryStruct.sSegmentType))
        {

            builder.appendAND().appendOpenParenthesis() // F1
                .appendString(
                    "SEGMENT_TYPE",
                    "=", oInventoryStruct.sSegmentType)
                .appendOR() // Logical OR
                .appendString(
                    "SEGMENT_TYPE",
                    "=", "")
                .appendCloseParenthesis(); // F /1
        }

        if (!YFCObject.isVoid(oInventoryStruct.sSegment))
        {
            builder.appendAND().appendOpenParenthesis() // F1
                .appendString("SEGMENT",
                    "=", oInventoryStruct.sSegment)
                .appendOR() // Logical OR
                .appendString("SEGMENT",
                    "=", "")
                .appendCloseParenthesis(); // F /1
        }

        // Each list holds the blank entry plus any parents and the item's own code, so the IN
        // clause is never empty.
        builder
            .appendAND()
            .appendStringForIN(
                "ITEM_CLASSIFICATION_1",
                (String[]) class1Set.toArray(new String[class1Set.size()]));
        builder
            .appendAND()
            .appendStringForIN(
                "ITEM_CLASSIFICATION_2",
                (String[]) class2Set.toArray(new String[class2Set.size()]));
        builder
            .appendAND()
            .appendStringForIN(
                "ITEM_CLASSIFICATION_3",
                (String[]) class3Set.toArray(new String[class3Set.size()]));

        if (!YFCObject.isVoid(oInventoryStruct.sInventoryStatus))
        {
            builder.appendAND().appendOpenParenthesis() // F1
                .appendString(
                    "INVENTORY_STATUS",
                    "=", oInventoryStruct.sInventoryStatus)
                .appendOR() // Logical OR
                .appendString(
                    "INVENTORY_STATUS",
                    "=", "")
                .appendCloseParenthesis(); // F /1
        }

        // Unlike the optional filters above, this filter on product class is always added, even
        // when the struct has none.
        builder
            .appendAND()
            .appendOpenParenthesis() // F1
            .appendString("PRODUCT_CLASS",
                "=", oInventoryStruct.sProductClass)
            .appendOR() // Logical OR
            .appendString("PRODUCT_CLASS",
                "=", "")
            .appendCloseParenthesis(); // F /1

        return builder;
    }
	

	/**
	 * traceAcvitityContstraintDeterminationFailure - Help the devloper know what might be wrong.
     *
	 */
	private void traceAcvitityContstraintDeterminationFailure(String sInvType, WMSInventoryStruct oInventoryStruct,
													    YFS_Activity_Demand oActivityDemand, YFS_Item_UOM oItemUOM,
														String sFromActivityGroup, String sItemClassCode1,
														String sItemClassCode2, String sItemClassCode3)
	{
		if (YFCObject.equals(sInvType, "MultiSku"))
		{
			cat.xmltrace("Message_Unable_to_determine_Multi-SKU_putaway_storage_pref_Case/Pallet");
			cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
		}
		else if (YFCObject.equals(sInvType, "SingleSku"))
		{
			cat.xmltrace("Message_Unable_to_determine_Single-SKU_putaway_storage_pref_Case/Pallet");

			if(YFCObject.isNull(oInventoryStruct.sLPN)) {
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
			}
			else {
				cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
			}
		}
		else
		{
			cat.xmltrace("Message_Unable_to_determine_Unknown-SKU_putaway_storage_pref_Case/Pallet");
			cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
		}

		YFSContext oCtx = getContext();

		// The group name is logged only when the key resolves to a row. If no row is found,
		// nothing is logged for it.
		if (!YFSObject.isVoid(sFromActivityGroup))
		{
			YFS_Base_Activity_Group actGrp = (YFS_Base_Activity_Group)YFS_Base_Activity_GroupDBHome.getInstance().selectWithPK(oCtx, sFromActivityGroup);
			if (!YFSObject.isVoid(actGrp))
			{
				cat.xmlTraceDetail("From_Activity_Group", actGrp.getActivity_Group_Name());
			}
		}
		else
		{
			cat.xmlTraceDetail("From_Activity_Group", "");
		}

		String actCode = oActivityDemand.getFor_Activity_Code();
		if (!YFCObject.isVoid(actCode))
		{
			// The activity description is logged instead of the code. An empty value is logged
			// when no activity row is found.
			PLTQueryBuilder builder = getActivityQuery(actCode);
			YFS_Activity oActCode = (YFS_Activity)YFS_ActivityDBHome.getInstance().selectWithWhere(oCtx, builder);
			if (!YFCObject.isVoid(oActCode))
			{
				cat.xmlTraceDetail("For_Activity_Code", oActCode.getDescription());
			}
			else
			{
				cat.xmlTraceDetail("For_Activity_Code", "");
			}
		}
		else
		{
			cat.xmlTraceDetail("For_Activity_Code", "");
		}
		if (oItemUOM != null)
		{
			cat.xmlTraceDetail("UOM", oItemUOM.getUom());
		}

		cat.xmlTraceDetail("ProductClass", oInventoryStruct.sProductClass);

		if (!YFCObject.isVoid(oInventoryStruct.sInventoryStatus))
		{
			cat.xmlTraceDetail("Inventory_status", oInventoryStruct.sInventoryStatus);
		}
		if (!YFCObject.isVoid(oInventoryStruct.sSegmentType))
		{
			cat.xmlTraceDetail("SegmentType", oInventoryStruct.sSegmentType);
		}
		if (!YFCObject.isVoid(oInventoryStruct.sSegment))
		{
			cat.xmlTraceDetail("Segment", oInventoryStruct.sSegment);
		}
		if (!YFCObject.isVoid(oInventoryStruct.sLPNType))
		{
			cat.xmlTraceDetail("ITEM_ContainerType", oInventoryStruct.sLPNType);
		}
		cat.xmlTraceDetail("ItemClassification1", sItemClassCode1);
		cat.xmlTraceDetail("ItemClassification2", sItemClassCode2);
		cat.xmlTraceDetail("ItemClassification3", sItemClassCode3);
	}

	
	/**
	 * build the query to get an activity
	 * 
	 */
	PLTQueryBuilder getActivityQuery(String actCode)
	{
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder
            .appendString("ACTIVITY_CODE",
                "=", actCode);

        return builder;
    }



    /**
     * ActivityConstraintComparator - Implements Comparator for the
     * YFS_Activity_Constraint object to aid in retrieving the best match for this
     * item for the activity for the putaway.
     */
    public static class ActivityConstraintComparator implements Comparator
    {

        List class1Set;
        List class2Set;
        List class3Set;
        boolean orderByUom;
        boolean bOrderByLPN;

        ActivityConstraintComparator(boolean orderByUom,
            boolean bOrderByLPN,
            List class1Set,
            List class2Set,
            List class3Set)
        {
            this.class1Set = class1Set;
            this.class2Set = class2Set;
            this.class3Set = class3Set;
            this.orderByUom = orderByUom;
            this.bOrderByLPN = bOrderByLPN;
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compare((YFS_Activity_Constraint) o1,
                (YFS_Activity_Constraint) o2);
        }

        /**
         * This returns the position of the first equal entry, or -1 when the entry is absent.
         * Absent entries therefore rank below the blank entry at index 0.
         */
        private int getObjectIndex(List set, String classification)
        {
            boolean found = false;
            int index = -1;
            Iterator i = set.iterator();
            while (i.hasNext())
            {
                index++;
                String obj = (String) i.next();
                if (classification.equals(obj))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                index = -1;
            }

            return index;
        }

        public int compare(YFS_Activity_Constraint c1,
            YFS_Activity_Constraint c2)
        {
            // Every step compares c2 against c1, so each field sorts in descending order. A
            // non-empty value such as "Pallet" sorts before "". Because the query restricts each
            // field to the requested value or blank, the specific rule comes before the wildcard.
            // Later fields count only while the earlier ones tie.
            int ret = 0;

            // The following is the order of priority.
            ret = (ret != 0) ? ret : c2.getEnterprise_Code().compareTo(
                c1.getEnterprise_Code());
            ret = (ret != 0) ? ret
                : (bOrderByLPN) ? c2.getLPN_Type().compareTo(c1.getLPN_Type())
                    : 0;
            // When UOM is not ranked, LPN type takes this position instead. If bOrderByLPN already
            // compared LPN type, this step gives 0.
            ret = (ret != 0)
                ? ret
                : (orderByUom) ? c2.getUOM().compareTo(c1.getUOM()) : c2
                    .getLPN_Type().compareTo(c1.getLPN_Type());
            ret = (ret != 0) ? ret : c2.getProduct_Class().compareTo(
                c1.getProduct_Class());

            ret = (ret != 0) ? ret
                : c2.getInventory_Status().compareTo(c1.getInventory_Status());
            ret = (ret != 0) ? ret : c2.getSegment_Type().compareTo(
                c1.getSegment_Type());
            ret = (ret != 0) ? ret
                : c2.getSegment().compareTo(c1.getSegment());
            // A higher index in the set ranks first. For example, with [" ", parent, own], own (2)
            // minus parent (1) puts own first, and parent (1) minus " " (0) puts the parent ahead
            // of the blank. A code not in the set gets -1 and ranks last.
            if (!YFCObject.equals(c2.getItem_Classification_1(),
                c1.getItem_Classification_1()))
            {
                ret = (ret != 0) ? ret : getObjectIndex(class1Set, c2
                    .getItem_Classification_1())
                    - getObjectIndex(class1Set, c1.getItem_Classification_1());
            }
            if (!YFCObject.equals(c2.getItem_Classification_2(),
                c1.getItem_Classification_2()))
            {
                ret = (ret != 0) ? ret : getObjectIndex(class2Set, c2
                    .getItem_Classification_2())
                    - getObjectIndex(class2Set, c1.getItem_Classification_2());
            }
            if (!YFCObject.equals(c2.getItem_Classification_3(),
                c1.getItem_Classification_3()))
            {
                ret = (ret != 0) ? ret : getObjectIndex(class3Set, c2
                    .getItem_Classification_3())
                    - getObjectIndex(class3Set, c1.getItem_Classification_3());
            }

            return (ret);
        }
    }
    
    /**
     * Returns a type that corresponds to the pick inventory type that we are putting away.
     * The inventory type allows us to pick a rule for finding an appropriate location.
     *
     */
    private String getInventoryType(WMSInventoryStruct oInventoryStruct) {
    	   	
        // Default is multi-sku mode.
        String sInvType = "MultiSku";

        // An item key means SingleSku. Without one, an empty or null details list means
        // UnknownSku, and otherwise the default MultiSku stays.
        if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
            sInvType = "SingleSku";
        }
        else if (oInventoryStruct.oDetailsList == null
                || oInventoryStruct.oDetailsList.size() == 0) {
            sInvType = "UnknownSku";
        }

        String sLPN = oInventoryStruct.sLPN;
        // While simulating, the LPN's contents override the result above. No child LPNs and
        // exactly one detail gives SingleSku. No child LPNs and no details gives UnknownSku. Any
        // child LPN, or two or more details, gives MultiSku.
        if(simulatePutaway() && !YFCObject.isVoid(sLPN))
        {

            YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr)WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(),sLPN,false,false,false);
        	if(oLPN != null)
            {
                List childLpns = oLPN.getChildLPNList();
                List lpnDtls = oLPN.getInventoryList();
                if(childLpns.size() == 0 && lpnDtls.size() == 1)
                    sInvType = "SingleSku";
                else
                    sInvType = (lpnDtls.size() <= 1 && childLpns.size() <= 0)?"UnknownSku":"MultiSku";
            }
        }

        return (sInvType);
    }

    public List getZoneGroups()
    {
        List zones = oPutWHMgr.getZones();
        List out = new ArrayList();
        WMSGroup group = null;
        Iterator i = zones.iterator();
        while(i.hasNext())
        {
            YFS_Zone oZone = (YFS_Zone)i.next();
            // At most one group is built, with id 1. The first zone's key goes to the constructor,
            // and every zone, including the first, is also added to the list. No zones gives an
            // empty list.
            if(group == null)
                group = new WMSGroup(new Long(1L),new LocationGroup(oZone.getZone_Key(),""));
            // The storage code is always empty here, and the location flag keeps its default of
            // false.
            group.addInList(new LocationGroup(oZone.getZone_Key(),""));
        }
        if(group != null)
            out.add(group);
        return out;
    }

    
}
