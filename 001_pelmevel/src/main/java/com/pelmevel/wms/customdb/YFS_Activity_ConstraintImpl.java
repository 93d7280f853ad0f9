package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Location_Preference;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YFS_Activity_ConstraintImpl extends YFS_Activity_Constraint {
    @Override
    public void setAttributes(YFCElement oElem) {
        super.setAttributes(oElem);
        // Replace the passed enterprise with its inventory organization
        if (!YFCObject.isVoid(getEnterprise_Code())) {
            // The stored code becomes the enterprise's inventory organization code, not the code
            // that was passed in. An unknown enterprise fails with YFS10395.
            YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(),
                    getEnterprise_Code());
            if (org == null) {
                YFCException e = new YFCException("YFS10395");
                e.setAttribute("EnterpriseCode", getEnterprise_Code());
                throw e;
            }
            setEnterprise_Code(org.getInventory_Organization_Code());
        }
    }

    @Override
    public YFS_Activity_Constraint readXML(YFCElement eElem) {

        // If SplitPallet flag is passed as true and the inventory type passed is not SingleSku or if it is SingleSku and UOM is not passed
        // then this will remove the location preferences.
        if (eElem.hasAttribute("SplitPallet") && eElem.getBooleanAttribute("SplitPallet")) {
            // Location preferences are kept only for a SingleSku inventory type with a UOM. Any
            // other split-pallet input drops both the incoming LocationPreferences element and the
            // preferences already stored.
            if (!YFCObject.equals(eElem.getAttribute("InventoryType"),"SingleSku") 
                    || (YFCObject.equals(eElem.getAttribute("InventoryType"),"SingleSku") && YFCObject.isVoid(eElem.getAttribute("UOM")))) {
                YFCElement elemPutawayPreference = eElem.getChildElement("LocationPreferences");
                if (elemPutawayPreference!= null) {
                    eElem.removeChild(elemPutawayPreference);
                }
                List oList = getLocation_PreferenceList();
                Iterator oIter = oList.iterator();
                while (oIter.hasNext()) {
                    YFS_Location_Preference oPutawayPreference = (YFS_Location_Preference)oIter.next();
                    // Stored preferences are deleted before super.readXML runs, so none survive
                    // alongside the split-pallet setting.
                    oPutawayPreference.delete();
                }                        
            }
        }
        YFS_Activity_Constraint oConstraint = super.readXML(eElem);
        // Split_Pallet defaults to N when neither the input nor the existing record sets it.
        if (YFCObject.isVoid(getSplit_Pallet())) {
            setSplit_Pallet("N");                
        }
        return oConstraint;        
    }
}
