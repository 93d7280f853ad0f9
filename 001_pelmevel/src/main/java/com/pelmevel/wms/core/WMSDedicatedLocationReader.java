/*
 * Reads SKU dedications for one node and item that sit in a given set of zones. It joins
 * YFS_SKU_DEDICATION with YFS_LOCATION on node key and location id and filters on ZONE_ID.
 * getDedicatedLocations has getQuery assemble the full SELECT from
 * prepareSelectStatementForDedicatedLocation and getDedicationWhereClause, then runs it through
 * executeQuery. Each row becomes a dedication object carrying its zone id as the ZoneId attribute.
 * The statement is closed in a finally block.
 */
package com.pelmevel.wms.core;

import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class WMSDedicatedLocationReader {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDedicatedLocationReader.class);

	public List getDedicatedLocations(YFSContext oEnv, List zonesToBeRead,
			String node, String enterprise, String catOrg,
			String itemId, String uom, String productClass, String segmentType, String segment) {
		
		PLTQueryBuilder selectClauseBuilder = getQuery(zonesToBeRead, node,
				enterprise, catOrg, itemId, uom, productClass, segmentType, segment);
        
		// The resulting text is run through a plain Statement, which binds no parameters, so
		// prepared statements are disabled before getWhereClause is read.
		selectClauseBuilder.disablePreparedStatement();
        List skuDedications = executeQuery(oEnv, selectClauseBuilder.getWhereClause(),
        		YFS_SKU_DedicationDBHome.getInstance());
        
        return skuDedications;
	}
	
	 /**
     * @param zonesToBeRead
     * @return	PLTQueryBuilder containing the query string
     */
    PLTQueryBuilder getQuery(List zonesToBeRead, String node,
			String enterprise, String catOrg, String itemId, String uom,
			String productClass, String segmentType, String segment) {
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        
        builder.append(prepareSelectStatementForDedicatedLocation());
        builder.appendQueryBuilder(getDedicationWhereClause(node, enterprise,
				catOrg, itemId, uom, productClass, segmentType, segment));
        // These join conditions tie each dedication to its location row, so the ZONE_ID in the
        // select list comes from that location.
        builder.append(" AND YFS_LOCATION.NODE_KEY = " + YFS_SKU_Dedication.getTableCode() + ".NODE_KEY");
        builder.append(" AND YFS_LOCATION.LOCATION_ID = " + YFS_SKU_Dedication.getTableCode() + ".LOCATION_ID");
        // zonesToBeRead must hold Strings, or the array copy throws ArrayStoreException; each zone
        // becomes one value of the IN list.
        builder.appendAND().appendStringForIN("ZONE_ID", (String[])zonesToBeRead.toArray(new String[zonesToBeRead.size()]));
        
        return builder;
    }
    
	private String prepareSelectStatementForDedicatedLocation() {
		// YANTRA_IDENTIFIER follows SELECT directly. Both tables are aliased to their own names so
		// the table-prefixed columns in the filter and join resolve.
		String sWhere = "SELECT " + " " + YFSEntityDBHome.YANTRA_IDENTIFIER + " ";

		sWhere += "YFS_SKU_DEDICATION.*, ZONE_ID";
		
		sWhere += " FROM YFS_SKU_DEDICATION YFS_SKU_DEDICATION ";
			
		sWhere += ", YFS_LOCATION YFS_LOCATION ";
	
		return sWhere;
	}
	
	/**
	 * @param node
	 * @param enterprise
	 * @param catOrg
	 * @param itemId
	 * @param uom
	 * @param productClass
	 * @param segmentType
	 * @param segment
	 * @return	PLTQueryBuilder containing Dedication object where clause
	 */
	private static PLTQueryBuilder getDedicationWhereClause(String node,
			String enterprise, String catOrg, String itemId, String uom, String productClass,
			String segmentType, String segment) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		// NODE_KEY is qualified because both joined tables have that column.
		builder.appendString("YFS_SKU_DEDICATION.NODE_KEY", "=", node);
		// The parentheses keep the OR local: a dedication matches when its enterprise is either
		// enterprise or catOrg, and every later AND still applies.
		builder.appendAND().appendOpenParenthesis().appendString("ENTERPRISE_CODE", "=", enterprise);
		builder.appendOR().appendString("ENTERPRISE_CODE", "=", catOrg).appendCloseParenthesis();
		builder.appendAND().appendString("ITEM_ID", "=", itemId);
		builder.appendAND().appendString("UOM", "=", uom);
		// A void product class matches rows stored with a single space, e.g. a null productClass
		// yields PRODUCT_CLASS = ' '.
		if(!YFCCommon.isVoid(productClass))
			builder.appendAND().appendString("PRODUCT_CLASS", "=", productClass);
		else
			builder.appendAND().append("PRODUCT_CLASS = ' '");
		
		// Segment type and segment follow the same rule: void values are replaced by a single
		// space before comparing.
		if(YFCObject.isVoid(segmentType))
			segmentType = " ";
		builder.appendAND().appendString("SEGMENT_TYPE", "=", segmentType);
		if(YFCObject.isVoid(segment))
			segment = " ";
		builder.appendAND().appendString("SEGMENT", "=", segment);
        return builder;
	}
	
    /**
     * Collects every row of the result set in order; rows whose conversion gives null are skipped.
     */
    private List executeQuery(YFSContext oEnv, String select, YFCEntityDBHome entityDBHome) {
        Statement stmt = null;
        List skuList = new ArrayList();
        try {
            cat.sqldebug("Executing sql [" + select + "]");

            stmt = createStatementForList(oEnv, entityDBHome);
            cat.beginTimer("executeQuery() SQL");
            final ResultSet rs = stmt.executeQuery(select);
            while (rs.next()) {
            	YFS_SKU_Dedication o = getObjectFromRS(oEnv, rs);
                if (o != null)
                	skuList.add(o);
            }
            rs.close();
        } catch (SQLException sqlex) {
            // The SQLException is wrapped in a YFCException and passed to throwException; the
            // finally block still ends the timer and closes the statement.
            YFCException.throwException(new YFCException(sqlex));
            return skuList;
        } finally {
            cat.endTimer("executeQuery() SQL");
            closeStatement(stmt);
            // This runs after the statement is closed whether or not the query failed; on DB type
            // 2 the dedication home resets the lock timeout.
            if (oEnv.getDBType() == 2)
            	YFS_SKU_DedicationDBHome.getInstance().resetLockTimeout(oEnv);
        }
        return skuList;
    }
    
    protected Statement createStatementForList(YFSContext context,
    		YFCEntityDBHome home) throws SQLException {
        Statement stmt = YSCExecuteSqlUtil.getConnectionForEntity(context, home).createStatement();
        // Integer.MAX_VALUE as the row limit leaves the result effectively unlimited.
        stmt.setMaxRows(Integer.MAX_VALUE);
        return stmt;
    }

    private YFS_SKU_Dedication getObjectFromRS(YFSContext oEnv, ResultSet rs) {
    	try {
    		YFS_SKU_Dedication oSku = (YFS_SKU_Dedication)YFS_SKU_DedicationDBHome.getInstance().getObjectFromRS(oEnv, rs);
    		// ZONE_ID is not a dedication column, so it is kept as the ZoneId attribute, letting
    		// callers see which zone each dedication lies in.
    		oSku.setAttribute("ZoneId", rs.getString("ZONE_ID"));
    		
    		return oSku;
    	} catch (SQLException sqlex) {
    		YFCException.throwException(new YFCException(sqlex));
    		return null;
    	}
    }

    /**
     * A null statement, as when creating it failed, is skipped; a failed close is rethrown as
     * YFCDBException.
     */
    private static void closeStatement(Statement stmt) throws YFCDBException  {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException ex) {
                throw new YFCDBException(ex);
            }
        }
    }
}
