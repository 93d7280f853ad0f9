/*
 * Decides whether an LPN detail's inventory conflicts with the zone and SKU dedications handed in
 * on a validator struct when ownership changes. contribute casts the context and passes it to
 * validate. validate stores the context in a field for the vendor-relationship helper, then scans
 * the zone dedications. It scans the SKU dedications only if the struct's result is still true. A
 * conflict is recorded by setting the result to false; nothing here sets it to true, so the
 * caller's value stands when no conflict is found.
 */
package com.pelmevel.wms.business.extensions.impl.wms;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.wms.struct.WMSLPNInventoryValidatorStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class WMSValidateLocationConstraintsForLPNOwnershipChangeEP implements
        YCPExtension {

    /**
     * Registered under WMSValidateLocationConstraintsForOwnershipChangeEP, so debug lines from
     * this class appear under that class name.
     */
    private static YFCLogCategory _cat = YFCLogCategory.
            instance(WMSValidateLocationConstraintsForOwnershipChangeEP.class);
    /**
     * Assigned at the start of each validate call and read by
     * isInventoryOrgVendorOfDedicatedEnterprise, so the helper relies on validate having stored
     * the context first.
     */
    private YFSContext _oEnv;

    /**
     * Overridden method to contribute to the extension point
     */
    public void contribute(
            YFSContext oEnv,
            String extensionPoint,
            Object context) 
    {
        validate(oEnv, (WMSLPNInventoryValidatorStruct) context);
    }

    private void validate(YFSContext oEnv, WMSLPNInventoryValidatorStruct struct) {
        _oEnv = oEnv;
        List zoneList = struct.getZoneDedList();
        List skuList = struct.getSkuDedList();
        YFS_LPN_Dtl oDtl = struct.getLPNDtl();

        YFS_Inventory_Item oInvItem = oDtl.getInventory_Item();

        String invOrgCode = oInvItem.getOrganization_Code();

        String dedicatedEnterpriseCode = null;

        Iterator zoneIter = zoneList.iterator();
        while (zoneIter.hasNext()) {
            YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) zoneIter.next();

            // Check if the current inventory org belongs to the vendor ownership
            dedicatedEnterpriseCode = oZoneEnter.getEnterprise_Code();

            // A dedication to the inventory's own organization never conflicts. For example,
            // enterprise "E1" with inventory org "E1" is skipped, while inventory org "V1" goes on
            // to the vendor check.
            if (!YFCObject.equals(dedicatedEnterpriseCode, invOrgCode)) {
                if (isInventoryOrgVendorOfDedicatedEnterprise(dedicatedEnterpriseCode, invOrgCode)) {
                    _cat.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange 1: returning false");
                    // The loop does not stop here, so later zones are still checked, but they can
                    // only leave the result false.
                    struct.setResult(false);
                }
            }
        }

        // Once a zone conflict is found, the SKU checks and their item lookups are skipped.
        if (struct.getResult()) {
            Iterator skuIter = skuList.iterator();
            while (skuIter.hasNext()) {
                YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) skuIter.next();
                dedicatedEnterpriseCode = oSkuDed.getEnterprise_Code();
                _cat.debug("Inside isConstraintViolated SKU :" + dedicatedEnterpriseCode);
                // Check if the current inventory org belongs to the vendor ownership

                if (!YFCObject.equals(dedicatedEnterpriseCode, invOrgCode)) {
                    if (isInventoryOrgVendorOfDedicatedEnterprise(dedicatedEnterpriseCode, invOrgCode)) {
                        _cat.debug("Inside isConstraintViolated SKU 2:" + invOrgCode);
                        // Resolves the enterprise's item for this inventory organization from the
                        // inventory item's id, product class and unit of measure. A null return
                        // means the dedication is ignored.
                        YFS_Item entrItem = YCMFactory.getInstance().getItemFactory().
                                getItemForConsumableInventoryOrganization(_oEnv, dedicatedEnterpriseCode,
                                invOrgCode,
                                oInvItem.getItem_Id(), oInvItem.getProduct_Class(), oInvItem.getUom());
                        if (!YFCObject.isNull(entrItem)) {
                            _cat.debug("Inside isConstraintViolated SKU 3:" + entrItem.getItem_Id());
                            // A conflict needs both the item id and the unit of measure of the SKU
                            // dedication to match the resolved enterprise item.
                            if (YFCObject.equals(oSkuDed.getItem_Id(), entrItem.getItem_Id()) &&
                                    YFCObject.equals(oSkuDed.getUom(), entrItem.getUom()))
                            {
                                _cat.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange 2: returning false");
                                struct.setResult(false);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isInventoryOrgVendorOfDedicatedEnterprise(String dedicatedEnterpriseCode,
            String invOrgCode) {
        // The inventory org is passed first and the dedicated enterprise second, the reverse of
        // this method's parameter order.
        return YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(_oEnv, invOrgCode,
                dedicatedEnterpriseCode);
    }
}
