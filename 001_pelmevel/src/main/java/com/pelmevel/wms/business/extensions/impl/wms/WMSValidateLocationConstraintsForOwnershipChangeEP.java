/*
 * Checks a location inventory record against the zone and SKU dedications on a validator struct
 * when inventory ownership changes. contribute casts the context to
 * WMSLocationInventoryValidatorStruct and calls validate. validate keeps the context in a field
 * for the vendor lookup and tests each zone dedication. It tests the SKU dedications only while
 * the struct's result is still true. Conflicts are marked by setting the result to false, and the
 * result is never set to true here.
 */
package com.pelmevel.wms.business.extensions.impl.wms;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.wms.struct.WMSLocationInventoryValidatorStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class WMSValidateLocationConstraintsForOwnershipChangeEP implements
        YCPExtension {

    private static YFCLogCategory _cat = YFCLogCategory.
            instance(WMSValidateLocationConstraintsForOwnershipChangeEP.class);
    /**
     * Context of the current validate call. isInventoryOrgVendorOfDedicatedEnterprise reads it, so
     * validate assigns it before any lookup.
     */
    private YFSContext _oEnv;

    /**
     * Overridden method to contribute to the extension point
     */
    public void contribute(
            YFSContext oEnv,
            String extensionPoint,
            Object context) {
        validate(oEnv, (WMSLocationInventoryValidatorStruct) context);
    }

    private void validate(YFSContext oEnv, WMSLocationInventoryValidatorStruct struct) {
        _oEnv = oEnv;
        List zoneList = struct.getZoneDedList();
        List skuList = struct.getSkuDedList();
        YFS_Location_Inventory oInv = struct.getLocnInv();

        YFS_Inventory_Item oInvItem = oInv.getInventory_Item();

        // The inventory's owning organization comes from its inventory item and is compared with
        // each dedicated enterprise code.
        String invOrgCode = oInvItem.getOrganization_Code();

        Iterator zoneIter = zoneList.iterator();
        while (zoneIter.hasNext()) {
            YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) zoneIter.next();

            // Check if the current inventory org belongs to the vendor ownership
            String dedicatedEnterpriseCode = oZoneEnter.getEnterprise_Code();

            // A dedication to the inventory's own organization never conflicts. Only a different
            // enterprise for which the inventory org is a vendor does.
            if (!YFCObject.equals(dedicatedEnterpriseCode, invOrgCode)) {
                if (isInventoryOrgVendorOfDedicatedEnterprise(
                        dedicatedEnterpriseCode, invOrgCode)) {
                    _cat.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange 1: "
                            + "returning false");
                    // Every remaining zone is still examined after this, but none can set the
                    // result back to true.
                    struct.setResult(false);
                }
            }
        }

        // After a zone conflict has set the result to false, the SKU dedications and their item
        // lookups are skipped.
        if (struct.getResult()) {
            Iterator skuIter = skuList.iterator();
            while (skuIter.hasNext()) {
                YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) skuIter.next();
                String dedicatedEnterpriseCode = oSkuDed.getEnterprise_Code();
                _cat.debug("Inside isConstraintViolated SKU :" + dedicatedEnterpriseCode);
                // Check if the current inventory org belongs to the vendor ownership

                if (!YFCObject.equals(dedicatedEnterpriseCode, invOrgCode)) {
                    if (isInventoryOrgVendorOfDedicatedEnterprise(
                            dedicatedEnterpriseCode, invOrgCode)) {
                        _cat.debug("Inside isConstraintViolated SKU 2:" + invOrgCode);
                        // The lookup is keyed by the dedicated enterprise, the inventory org and
                        // the inventory item's id, product class and unit of measure. When it
                        // returns null, this dedication is passed over.
                        YFS_Item entrItem = YCMFactory.getInstance().getItemFactory().
                                getItemForConsumableInventoryOrganization(
                                _oEnv, dedicatedEnterpriseCode,
                                invOrgCode, oInvItem.getItem_Id(),
                                oInvItem.getProduct_Class(), oInvItem.getUom());
                        if (!YFCObject.isNull(entrItem)) {
                            _cat.debug("Inside isConstraintViolated SKU 3:" + entrItem.getItem_Id());
                            // For example, a SKU dedication for item "A" in "EACH" conflicts only
                            // when the resolved item is also "A" in "EACH"; "A" in "CASE" does
                            // not.
                            if (YFCObject.equals(oSkuDed.getItem_Id(), entrItem.getItem_Id())
                                    && YFCObject.equals(oSkuDed.getUom(), entrItem.getUom())) {
                                _cat.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange"
                                        + " 2: returning false");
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
        // The argument order here is inventory org then enterprise, the reverse of this method's
        // parameters.
        return YFS_Inventory_Org_Relationship.newInstance().
                isVendorOrg(_oEnv, invOrgCode, dedicatedEnterpriseCode);
    }
}
