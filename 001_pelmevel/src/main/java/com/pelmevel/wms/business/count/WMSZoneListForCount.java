/*
 * Lists the zones of a ship node that have at least one location whose type is neither VIRTUAL nor
 * INTRANSIT, as a ZoneListforCount document of Zone elements. getZoneList builds parameterized SQL
 * through getZoneListQuery, binds the collected values in order and copies each result row into
 * the output. An optional ZoneEnterprise child narrows the zones to those tied to that
 * enterprise's inventory organization or to no enterprise at all. getWhereClause builds the same
 * query with a PLTQueryBuilder instead.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class  WMSZoneListForCount
{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSZoneListForCount.class);
	


	
	
	/**
	 * Input is a root element with a Node attribute and an optional ZoneEnterprise child carrying
	 * EnterpriseCode.
	 */
	public static YFCDocument getZoneList(YFSContext ctx,YFCDocument inDoc)
	{
		
		
		YFCElement inElem			= inDoc.getDocumentElement();
		YFCDocument oDoc			= YFCDocument.createDocument("ZoneListforCount");
		YFCElement outElem			= oDoc.getDocumentElement();
		
		// A missing Node is only logged; the query still runs with whatever the attribute returned
		// bound as the node.
		if(YFCObject.isVoid(inElem.getAttribute("Node")))
		{
			cat.debug("node key not passed");
		}

		cat.debug("api input :"+inElem);
		List<String> zonelist_params		    = new ArrayList<String>();
		// Fills zonelist_params in placeholder order: the node first, then the enterprise code
		// when one is given.
		String zonelist_query			    = getZoneListQuery(ctx,inElem,zonelist_params);
		PreparedStatement stmt    = null;
		ResultSet rs    = null;
		long no_of_records=0;
		
		try
		{ 
			
			stmt					= YSCExecuteSqlUtil.getConnectionForEntity(ctx,YFS_ZoneDBHome.getInstance()).prepareStatement(zonelist_query);
			// JDBC parameters are numbered from 1, hence i + 1.
			for(int i = 0; i < zonelist_params.size(); i++)
			{
				stmt.setString(i + 1, zonelist_params.get(i));
			}
			rs						= stmt.executeQuery();
			while(rs.next())
			{
				no_of_records++;
				YFCElement zoneElem	= outElem.createChild("Zone");
				zoneElem.setAttribute("ZoneId",rs.getString("ZONE_ID"));
				zoneElem.setAttribute("ZoneKey",rs.getString("ZONE_KEY"));
				zoneElem.setAttribute("Description",rs.getString("DESCRIPTION"));
				// Rewritten on every row, so it ends equal to the row count, for example 3 after
				// three zones; with no rows the attribute is never set.
				outElem.setAttribute("TotalNoOfRecords",no_of_records);
			} 
		}
		catch(Exception e)
		{
			// Any failure, including a SQL error, is rethrown wrapped in a YFCException.
			YFCException.throwException(new YFCException(e));
		}

		finally
		{
			try
    		{	
	    		// The result set is closed before the statement; a failure while closing is also
	    		// rethrown as a YFCException.
	    		if(rs!=null)
	    		{
	    			rs.close();
	    		}
	    		YFCEntityDBHome.closeStatement(stmt);
    		}
    		catch(SQLException SE)
    		{
    			YFCException.throwException(new YFCException(SE));
    		}
		}
	
	return oDoc;
	}

	// Same query as getWhereClause, with the node and enterprise values passed as statement parameters.
	private static String getZoneListQuery(YFSContext ctx, YFCElement inElem, List<String> params)
	{
		StringBuilder sql = new StringBuilder();
		sql.append("select distinct  YFS_ZONE.ZONE_ID,YFS_ZONE.ZONE_KEY,YFS_ZONE.DESCRIPTION  from ");
		sql.append("YFS_ZONE left outer join YFS_ZONE_ENTERPRISE on YFS_ZONE.ZONE_KEY=YFS_ZONE_ENTERPRISE.ZONE_KEY ");
		sql.append(" where YFS_ZONE.ZONE_ID in ");
		sql.append("(select distinct YFS_LOCATION.ZONE_ID from YFS_LOCATION where LOCATION_TYPE NOT IN ('VIRTUAL','INTRANSIT'))");
		sql.append(" and YFS_ZONE.NODE_KEY = ?");
		params.add(inElem.getAttribute("Node"));
		YFCElement eElement = inElem.getChildElement("ZoneEnterprise");
		if(!YFCObject.isVoid(eElement)&&!YFCObject.isVoid(eElement.getAttribute("EnterpriseCode")))
		{
			// Changes the element in place, so the value bound below is the inventory organization
			// code when a matching organization is found.
			addInvOrgCode(ctx,eElement);
			cat.debug("enterprise key  passed");
			// Because of the left outer join, the is null branch keeps zones that have no
			// enterprise row at all.
			sql.append(" and (YFS_ZONE_ENTERPRISE.ENTERPRISE_CODE = ? or YFS_ZONE_ENTERPRISE.ENTERPRISE_CODE is null)");
			params.add(eElement.getAttribute("EnterpriseCode"));
		}
		return sql.toString();
	}

	// Zones of the node that have non virtual, non in-transit locations, optionally limited to an enterprise.
	static PLTQueryBuilder getWhereClause(YFSContext ctx,YFCElement inElem)
	{
	
		// Same SQL as getZoneListQuery, but the node and enterprise values are appended through
		// appendString rather than bound as parameters.
		PLTQueryBuilder bldr		= new PLTQueryBuilder(false);
		bldr.append("select distinct  YFS_ZONE.ZONE_ID,YFS_ZONE.ZONE_KEY,YFS_ZONE.DESCRIPTION  from ");
		bldr.append("YFS_ZONE left outer join YFS_ZONE_ENTERPRISE on YFS_ZONE.ZONE_KEY=YFS_ZONE_ENTERPRISE.ZONE_KEY ");
		bldr.appendWHERE();
		
		bldr.append("YFS_ZONE.ZONE_ID in ");
		bldr.appendOpenParenthesis().append("select distinct YFS_LOCATION.ZONE_ID from YFS_LOCATION where LOCATION_TYPE NOT IN ('VIRTUAL','INTRANSIT')").appendCloseParenthesis();
		bldr.appendAND();	
		bldr.appendString("YFS_ZONE.NODE_KEY", "=", inElem.getAttribute("Node"));
		
		if(!YFCObject.isVoid(inElem.getChildElement("ZoneEnterprise"))&&!YFCObject.isVoid(inElem.getChildElement("ZoneEnterprise").getAttribute("EnterpriseCode")))
		{
			YFCElement eElement = inElem.getChildElement("ZoneEnterprise");
			addInvOrgCode(ctx,eElement);
			cat.debug("enterprise key  passed");
			bldr.appendAND();
			bldr.appendOpenParenthesis();
            bldr.appendString("YFS_ZONE_ENTERPRISE.ENTERPRISE_CODE","=",eElement.getAttribute("EnterpriseCode"));
            bldr.appendOR();
            bldr.append("YFS_ZONE_ENTERPRISE.ENTERPRISE_CODE is null");
            bldr.appendCloseParenthesis();
		}
	return bldr;
	
	}
	
	
     // Replaces the enterprise code with the inventory organization code of that enterprise.
     private static YFCElement addInvOrgCode(YFSContext oEnv, YFCElement element) {

        String sOrgCode = "";
        if (!YFCObject.isVoid(element.getAttribute("EnterpriseCode"))) {
            sOrgCode = element.getAttribute("EnterpriseCode");
            PLTQueryBuilder sWhere = getWhereClauseForOrg(sOrgCode);
            YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, sWhere);
            if (oOrg != null) {
                element.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
            }
        }
        return element;
    }
   static PLTQueryBuilder getWhereClauseForOrg(String sOrgCode) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("ORGANIZATION_CODE", "=", sOrgCode);
        return bldr;
    }
	
	
	
}
