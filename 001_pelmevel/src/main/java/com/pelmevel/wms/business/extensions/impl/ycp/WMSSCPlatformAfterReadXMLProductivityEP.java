/*
 * Validates a productivity record after it is read from XML by checking its enterprise, throwing a
 * YFCException at the first failure. contribute takes the productivity from the struct.
 * validateEnterPrise then rejects, in order, a void enterprise key, a key with no enterprise row,
 * and an organization code not linked to that enterprise in the org-enterprise table.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPProductivityValidateAfterReadXMLStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class WMSSCPlatformAfterReadXMLProductivityEP implements YCPExtension {
	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 * 
	 * implements YCPExtension
	 * 
	 * Contribute method is the entry point for the class. 
	 * 
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YCPProductivityValidateAfterReadXMLStruct oStruct = (YCPProductivityValidateAfterReadXMLStruct) context;
		validateEnterPrise(oEnv, oStruct.getProdcutivity());
	}
	
	private void validateEnterPrise(YFSContext oEnv, YFS_Productivity prodcutivity) {
		if (YFCObject.isVoid(prodcutivity.getEnterprise_Key())) {
			// Error YCP0046 is raised when the key is void, and the later lookups never run
			// because the throw leaves the method.
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("EnterpriseKey", prodcutivity.getEnterprise_Key());
			throw e;
		}

		YFS_Enterprise oEnt = YFS_EnterpriseDBHome.getInstance().selectWithPK(
				oEnv, prodcutivity.getEnterprise_Key());
		if (YFCObject.isVoid(oEnt)) {
			YFCException e = new YFCException("YCPPY0003");
			e.setAttribute("EnterpriseKey", prodcutivity.getEnterprise_Key());
			throw e;
		}
		
		// An element named after the org-enterprise XML name carries OrganizationKey set to the
		// organization code and EnterpriseOrganizationKey set to the enterprise key. The DB home
		// turns it into the lookup filter.
		YFCDocument orgentdoc = YFCDocument.createDocument(YFS_Org_EnterpriseDBHome.getInstance().getXMLName());
		YFCElement orgentele = orgentdoc.getDocumentElement();
		orgentele.setAttribute("OrganizationKey",prodcutivity.getOrganization_Code());
		orgentele.setAttribute("EnterpriseOrganizationKey",prodcutivity.getEnterprise_Key());
		//provide enterprise_key and Orgcode
		YFS_Org_Enterprise orgEnterprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(oEnv,getWhereClauseForOrgPS(orgentele));
			if (YFCObject.isVoid(orgEnterprise)) {
			      YFCException e = new YFCException("YCPPY0004");
			      e.setAttribute("EnterpriseKey", prodcutivity.getEnterprise_Key());
			      e.setAttribute("OrganizationCode", prodcutivity.getOrganization_Code());
			      throw e;
			    }
	}

	/**
	 * Builds the where clause for the organization-enterprise lookup.
	 * @param orgentele element holding the organization and enterprise keys
	 * @return the query builder
	 */
	PLTQueryBuilder getWhereClauseForOrgPS(YFCElement orgentele) {
		// getWhereClausePS builds conditions from the element's attributes; appendWhereByDefault
		// is then applied to the same builder before selectWithWhere uses it.
		PLTQueryBuilder builder = YFS_Org_EnterpriseDBHome.getInstance().getWhereClausePS(orgentele);
		builder.appendWhereByDefault();
		return builder ;
	}
}
