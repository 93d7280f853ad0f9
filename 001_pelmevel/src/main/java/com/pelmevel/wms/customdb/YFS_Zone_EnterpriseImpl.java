/*
 * Adapts zone-enterprise records as they are read in. setAttributes requires an enterprise code
 * and confirms that the organization exists. It then swaps in that organization's inventory
 * organization code before storing. readXML turns a nested Enterprise element into an
 * EnterpriseCode attribute and drops the child. canItemBeStored checks an inventory item against
 * the zone's storage constraint list, and shouldItemBePutOnCount returns that same answer.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YFS_Zone_EnterpriseImpl extends YFS_Zone_Enterprise {
    public void setAttributes(YFCElement element) {
        YFS_Organization oEnterprise = null;
        String sEnterpriseCode   =
                element.getAttribute("EnterpriseCode");
        // An empty or missing EnterpriseCode fails with WMS00030 before any database lookup.
        if (!YFCObject.isVoid(sEnterpriseCode)) {

            oEnterprise =
                    YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(),
                                                                      sEnterpriseCode);
            // An unknown organization raises YFS10395, carrying the code that was not found.
            if (oEnterprise == null) {

                YFCException e   = new YFCException("YFS10395");
                e.setAttribute("EnterpriseCode", sEnterpriseCode);
                throw e;
            }
            // The element is changed in place, so afterwards the caller's element holds the
            // inventory organization code instead of the code it passed.
            element.setAttribute("EnterpriseCode",
                                 oEnterprise.getInventory_Organization_Code());
            super.setAttributes(element);
        } else {
            throw new YFCException( "WMS00030" );
        }
    }

    public YFS_Zone_Enterprise readXML( YFCElement ele ) {
        YFS_Organization oEnterprise = null;
        YFCElement oEnterpriseElement = ele.getChildElement( "Enterprise" );
        if( oEnterpriseElement != null ) {
            // An EnterpriseCode already on the element takes precedence, and in that case the
            // nested Enterprise element is only removed.
            if( YFCObject.isVoid( ele.getAttribute( "EnterpriseCode" ) ) ) {
                oEnterprise =
                        YFS_OrganizationDBHome.getInstance().selectWithKey(getDBContext(),
                                                                           oEnterpriseElement);
                if( oEnterprise != null ) {
                    ele.setAttribute( "EnterpriseCode",
                                         oEnterprise.getOrganization_Code() );
                }
            }
            // The child is removed whenever it is present, so the base readXML never sees it.
            ele.removeChild( oEnterpriseElement );
        }
        return super.readXML(ele);
    }

    public boolean shouldItemBePutOnCount(
                              YFS_Inventory_Item oInvItem ) {
        return canItemBeStored( oInvItem );
    }

    public boolean canItemBeStored(
                              YFS_Inventory_Item oInvItem ) {
        YFS_Storage_Constraint oStrgCnstrnt;
        List oStrgCnstrntList = getStorageConstraintList();
        // A zone with no storage constraints accepts any item.
        if( oStrgCnstrntList.size() == 0 ) {
            return( true );
        }
        Iterator oIter  = oStrgCnstrntList.iterator();
        // Constraints act as alternatives: the first one satisfied returns true, and false results
        // only when none is satisfied.
        while( oIter.hasNext() ) {
            oStrgCnstrnt = (YFS_Storage_Constraint) oIter.next();
            if( oStrgCnstrnt.isStorageConstraintSatisfied( oInvItem ) ) {
                return( true );
            }
        }
        return( false );
    }
}
