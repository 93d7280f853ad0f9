/*
 * Location monitor rule record that maps its enterprise code after reading attributes. Once the
 * base class applies the element, a non-empty enterprise code is looked up as an organization and
 * replaced by that organization's inventory organization code. An unknown organization raises
 * YFS10395.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Locn_Monitor_RuleImpl extends
		YFS_Locn_Monitor_Rule {

	public YFS_Locn_Monitor_RuleImpl() {
		super();
	}
    
    @Override
    public void setAttributes(YFCElement element)
        {
        super.setAttributes(element);

        // An empty enterprise code skips the lookup and is stored unchanged.
        if(!YFCObject.isVoid(getEnterprise_Code()))
        {
            // Replace the enterprise code with its inventory organization code
            YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(
                getDBContext(), getEnterprise_Code());
            // No organization matches the code, so YFS10395 reports the EnterpriseCode exactly as
            // given in the input element.
            if(org == null)
            {
                YFCException e = new YFCException("YFS10395");
                e.setAttribute("EnterpriseCode", element.getAttribute("EnterpriseCode"));
                throw e;
            }
            // The stored enterprise code becomes the inventory organization code, which may differ
            // from the one given.
            setEnterprise_Code(org.getInventory_Organization_Code());
        }
        }

}
