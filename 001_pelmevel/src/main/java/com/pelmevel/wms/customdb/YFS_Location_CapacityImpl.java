/*
 * Fills location capacity attributes from an XML element, then replaces a non-void enterprise code
 * with that organization's inventory organization code, found by primary key.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Location_CapacityImpl extends YFS_Location_Capacity {

    @Override
    public void setAttributes(YFCElement element) {
        // The superclass runs first so the enterprise code read below is the one just taken from
        // the element.
        super.setAttributes(element);
        if(!YFCObject.isVoid(getEnterprise_Code())){
            YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(), getEnterprise_Code());
            setEnterprise_Code(org.getInventory_Organization_Code());
        }

    }
}
