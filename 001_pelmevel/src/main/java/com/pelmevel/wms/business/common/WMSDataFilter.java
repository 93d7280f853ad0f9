/*
 * Adds data security restrictions to the XML input of list APIs before the query runs. addFilter
 * is the entry point. It returns the input untouched unless filtering is required and either the
 * old data access scheme is in use or the API is overridden. Otherwise it dispatches by API name.
 * Count requests and count programs share one routine that branches on hub, enterprise, node or
 * other user type, and move requests get similar branching on each MoveRequestLine. Enterprise
 * codes are mapped to inventory organization codes through getInventoryOrganizationCode before
 * being written as EnterpriseCode conditions.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.List;

public class WMSDataFilter
{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDataFilter.class);
	/**
	 * Adds data security filters to the input of the given API when filtering is required.
	 */
	public static YFCElement addFilter(YFSContext ctx, YFCElement input, String apiName)
	{
		if(!YCPDataFilter.filterRequired(ctx))
			return input;
		// Returns early when the new data access functionality applies and this API has no
		// override for it, leaving security to that scheme.
		if(!YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) && !YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx)) //CheckForNewDataAccessFunctionality
			return input;
		cat.debug("Adding filter for " + apiName);
		// Only these three API names are filtered, and only when an organization filter is
		// required; any other name falls through unchanged.
		if("getCountRequestList".equals(apiName) && YCPDataFilter.requiresOrganizationFilter(ctx))
			addGetCountRequestListFilter(ctx, input);
		else if("getCountProgramList".equals(apiName) && YCPDataFilter.requiresOrganizationFilter(ctx))
			addGetCountProgramListFilter(ctx, input);
		else if("getMoveRequestList".equals(apiName) && YCPDataFilter.requiresOrganizationFilter(ctx))
			addGetMoveRequestListFilter(ctx, input);
		// The filters are added into the input element in place, so the returned element is the
		// same object that was passed in.
		return input;
	}

	/**
	 * Count programs are restricted exactly like count requests.
	 */
	private static void addGetCountProgramListFilter(YFSContext ctx, YFCElement retVal)
	{
		addGetCountRequestListFilter(ctx, retVal);
	}

	private static void addGetCountRequestListFilter(YFSContext ctx, YFCElement retVal)
	{
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Hub and enterprise users go through addEnterpriseFilter, which may decide no restriction
		// is needed; node users get an AND DataSecurity block; all others get an Intersect on the
		// filter organization.
		if(oUser.isHubUser() || oUser.isEnterpriseUser())
		{
			cat.debug("Hub/Enterprise user found... Adding orgList filter...");
			addEnterpriseFilter(ctx, retVal, sOrganization, false);
		} else
		if(oUser.isNodeUser())
		{
			cat.debug("Node user...");
			String nodeOrg = YCPDataFilter.getNodeOwnerOrg(ctx, sOrganization);
			if(!YFCCommon.isVoid(nodeOrg))
				sOrganization = nodeOrg;
			List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
			// getChildElement with true reuses an existing DataSecurity child or creates one, so
			// an Or group is always present even when the enterprise list is null and it stays
			// empty.
			YFCElement oEle = retVal.getChildElement("DataSecurity", true);
			oEle.setAttribute("Operator", "AND");
			YFCElement oOrElem = oEle.getChildElement("Or", true);
			if(oList != null)
				YCPDataFilter.addEnterpriseElements("EnterpriseCode", oOrElem, oList);
		} else
		{
			cat.debug("Non hub/enterprise user, default filtering being applied...");
			// Other users are limited by an Intersect element whose EnterpriseCode is the filter
			// organization.
			YFCElement oEle = retVal.getChildElement("Intersect", true);
			oEle.setAttribute("EnterpriseCode", sOrganization);
		}
	}
	
	private static void addEnterpriseFilter(YFSContext ctx, YFCElement retVal, String sOrganization, boolean forRelease)
	{
		// The input enterprise and every list entry are translated to inventory organization codes
		// so the membership check compares codes of the same kind; the list entries are
		// overwritten in place.
		String enterprise = retVal.getAttribute("EnterpriseCode");
		if(!YFCCommon.isVoid(enterprise))
			enterprise = getInventoryOrganizationCode(ctx, enterprise);
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
		if(oList != null)
		{
			for(int i = 0; i < oList.size(); i++)
			{
				String listEnterprise = (String)oList.get(i);
				oList.set(i, getInventoryOrganizationCode(ctx, listEnterprise));
			}

		}
		// If the caller already asked for an enterprise the user may see, the input is left as is.
		if(!YFCCommon.isVoid(enterprise) && YCPDataFilter.exists(oList, enterprise))
		{
			cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
			return;
		}
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// A hub user with no data security list gets no restriction.
		if(oList == null)
		{
			if(oUser.isHubUser())
				return;
		}
		// With forRelease set, node users are also exempt; the call in
		// addGetCountRequestListFilter passes false.
		if(forRelease && oUser.isNodeUser())
			return;
		cat.debug("Enterprise level filter being applied...");
		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		// Example: list [E1, E2] maps to [INV1, INV2]; with no EnterpriseCode in the input and
		// filter organization ORG, the new Or holds INV1, INV2 and ORG.
		YFCElement orNode = dataSecElm.createChild("Or");
		YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode, oList);
		if(YFCCommon.isVoid(enterprise))
			YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);
		if(YFCLogUtil.isVerboseEnabled())
			cat.verbose("Count Request/Program Data Security element is " + dataSecElm.getString());
	}

	
	/**
	 * Falls back to the given code when no organization row matches, so an unknown code X comes
	 * back as X.
	 */
	public static String getInventoryOrganizationCode(YFSContext ctx, String sEntCode)
	{
		String sInvOrgCode = sEntCode;
		PLTQueryBuilder builder = getInventoryOrganizationCode(new PLTQueryBuilder(), sEntCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, builder);
		if(oOrg != null)
			sInvOrgCode = oOrg.getInventory_Organization_Code();
		return sInvOrgCode;
	}

	/**
	 * Builds a single equality condition on ORGANIZATION_CODE and returns the same builder for
	 * chaining.
	 */
	static PLTQueryBuilder getInventoryOrganizationCode(PLTQueryBuilder builder, String sEntCode)
	{
		builder.appendString("ORGANIZATION_CODE", "=", sEntCode);
		return builder;
	}

	private static void addGetMoveRequestListFilter(YFSContext ctx, YFCElement retVal)
	{
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Hub users get no move request restriction at all.
		if(oUser.isHubUser())
		{
			cat.debug("Hub user found... ");
		} else
		{
			YFCElement linesElem = retVal.getChildElement("MoveRequestLines", true);
			// Makes sure at least one line exists so the filter is always applied
			YFCElement lineElem = linesElem.getChildElement("MoveRequestLine", true);
			// Every line, whether supplied by the caller or just created, gets its own filter.
			YFCNodeList lineElemList = linesElem.getElementsByTagName("MoveRequestLine");
			for(int j = 0; j < lineElemList.getLength(); j++)
			{
				lineElem = (YFCElement)lineElemList.item(j);
				if(oUser.isEnterpriseUser())
				{
					cat.debug("Enterprise user found...");
					YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(lineElem);
					YFCElement orNode = dataSecElm.createChild("Or");
					// Enterprise users are limited to the inventory organization of their own
					// organization key.
					String sEnterpriseKey = oUser.getOrganization_Key();
					YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", getInventoryOrganizationCode(ctx, sEnterpriseKey));
				} else 
				if(oUser.isNodeUser())
				{
					cat.debug("Node user found...");
					// The list is fetched and translated again for each line.
					List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
					YFCElement oEle = lineElem.getChildElement("DataSecurity", true);
					oEle.setAttribute("Operator", "AND");
					YFCElement oOrElem = oEle.getChildElement("Or", true);
					if(oList != null)
					{
						for(int i = 0; i < oList.size(); i++)
						{
							String listEnterprise = (String)oList.get(i);
							oList.set(i, getInventoryOrganizationCode(ctx, listEnterprise));
						}

						YCPDataFilter.addEnterpriseElements("EnterpriseCode", oOrElem, oList);
					}
					// A void-query-type EnterpriseCode condition is added to the same Or group
					// whether or not a list came back.
					YCPDataFilter.createVoidQryTypeExpressionNode(oOrElem, "EnterpriseCode", " ");
				} else
				{
					cat.debug("Non hub/enterprise user, default filtering being applied...");
					YFCElement oEle = lineElem.getChildElement("Intersect", true);
					oEle.setAttribute("EnterpriseCode", sOrganization);
				}
			}
		}
	}
}
