package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WMSCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);

    private YFSContext _oEnv = null;

    private List<YFS_Count_Result> _countResultList = new ArrayList<YFS_Count_Result>();

    WMSCountUtil _oCountUtil = null;

    private YFCCurrencyUtils _oCurrencyUtil = null;

    /**
     * Converts the item's unit cost into the currency of the ship node's locale, using the rate
     * for the database date and the count result's organization. If either currency is unknown, or
     * both are the same, the cost is returned unconverted.
     */
    private double getVarianceInNodeLocale( YFS_Item oItem, YFS_Count_Result cntResult ) {
        double dItemCost = oItem.getUnit_Cost();
        String sFromCurrency = oItem.getCost_Currency();
        String sToCurrency = "";
        String sOrgCode = cntResult.getOrganization_Code();
        YFS_Ship_Node oShip = getShipNode();
        if ( oShip != null ) {
            YFCLocale nodeLocale = YFCLocale.getYFCLocale( oShip.getLocalecode() );
            if ( nodeLocale != null ) {
                sToCurrency = nodeLocale.getCurrency();
            }
        }
        if ( !YFCObject.isVoid( sFromCurrency ) && !YFCObject.isVoid( sToCurrency ) && !YFCObject.equals( sFromCurrency, sToCurrency ) ) {
            dItemCost = _oCurrencyUtil.convertCurrency( _oEnv, sFromCurrency, sToCurrency, _oEnv.getDBDate(), dItemCost, sOrgCode );
        }
        return dItemCost;
    }

    /**
     * The checks run in order and stop at the first failure. An empty location, a "No Variance"
     * result, or a Missing result for single inventory without serial tracking is resolvable with
     * no attribute checks. Otherwise the result needs a product class and an inventory status. It
     * also needs a serial number if the item requires one, a tag number or tag record if a tag is
     * required, and a ship-by date for time-sensitive items.
     */
    private boolean itemOrSerialResolvable( YFS_Item oItem, YFS_Count_Result cntResult ) {

        boolean sIsResolvable = true;

        if ( _oCountUtil.bEmptyLocation )  {
            return sIsResolvable;
        }
        if ( YFCObject.equals( cntResult.getVariance_Type(), "No Variance" ) ) {
            return sIsResolvable;
        }
        cat.debug("isSingleInventory:"+ isSingleInventory());
        if ( isSingleInventory() && !isSerialRequired(oItem) && YFCObject.equals( cntResult.getVariance_Type(), "Missing" ) ) {
            // Single inventory, serial not required and variance type is Missing
            return sIsResolvable;
        }
        if ( YFCObject.isVoid( cntResult.getProduct_Class() ) ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && YFCObject.isVoid( cntResult.getInventory_Status() ) ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && isSerialRequired(oItem) && YFCObject.isVoid( cntResult.getSerial_No() ) ) {
            sIsResolvable = false;
        }
        // A tag counts as supplied if either the tag number attribute or the count result tag
        // record is present.
        if ( sIsResolvable && isTagRequired(oItem, cntResult) 
                && YFCObject.isVoid( cntResult.getTag_Number() ) 
                && cntResult.getCount_Result_Tag() == null ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && isTimeSensitive(oItem) && YFCObject.isVoid( cntResult.getShip_By_Date() ) ) {
            sIsResolvable = false;
        }
        return sIsResolvable;
    }

    /**
     * Every result is saved with its children, but a freeze is placed only on results that show a
     * variance.
     */
    private void persistCountResultRecords() {
        Iterator itr = _countResultList.iterator();
        while ( itr.hasNext() ) {
            YFS_Count_Result oCountResult = (YFS_Count_Result) itr.next();
            if ( cat.isDebugEnabled() ) {
                cat.debug( "Persisting count result", oCountResult.getItem_Id(), oCountResult.getUom(), new Double( oCountResult.getCount_Quantity() ) );
            }
            oCountResult.updateRecursive();
            if ( !YFCObject.equals( oCountResult.getVariance_Type(), "No Variance" ) ) {
                _oCountUtil.putFreezeOnVariance( oCountResult );
            }
        }
    }

    /**
     * VarianceFound is "Y" if any result has a variance type other than "No Variance", and "N" for
     * an empty list. Root attributes are written only when the template asks for them.
     */
    private YFCDocument getRecordCountResultOutput( YFCElement templateElement ) {
        YFCDocument outDoc = YFCDocument.createDocument( "RecordCountResult" );
        String sVarainceFound = "N";

        YFCElement tmpCntRslt = templateElement.getChildElement( "CountResult" );

        YFCElement outElement = outDoc.getDocumentElement();
        Iterator itr = _countResultList.iterator();
        while ( itr.hasNext() ) {
            YFS_Count_Result oCountResult = (YFS_Count_Result) itr.next();
            if ( !YFCObject.equals( oCountResult.getVariance_Type(), "No Variance" ) ) {
                sVarainceFound = "Y";
            }
            YFCElement element = oCountResult.getXML( outDoc, tmpCntRslt );
            massageOutputElemForParent( _oEnv, element );
            outElement.appendChild( element );
        }

        if ( templateElement.hasAttribute( "TotalNumberOfRecords" ) ) {
            outElement.setAttribute( "TotalNumberOfRecords", _countResultList.size() );
        }
        if ( templateElement.hasAttribute( "Node" ) ) {
            outElement.setAttribute( "Node", getNode() );
        }
        if ( templateElement.hasAttribute( "VarianceFound" ) ) {
            outElement.setAttribute( "VarianceFound", sVarainceFound );
        }

        // Runs on the root after all result elements are appended, so it sees the complete output.
        WMSLPNTypeHelper.getInstance().massageOutputElement( _oEnv, outElement, false );

        return outDoc;
    }

    /**
     * A count request counts as passed if any of these is given: a CountRequestKey on the root, a
     * CountRequestKey on the CountRequest child, or Node, CountRequestNo and DocumentType
     * together. If the child has no Node, the root's Node is used.
     */
    private void setCountRequestInfoPassed( YFCElement inpElement ) {

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "setCountRequestInfoPassed" );
        }

        boolean bCountRequestPassed = false;

        if ( !YFCObject.isVoid( inpElement.getAttribute( "CountRequestKey" ) ) ) {
            bCountRequestPassed = true;
        }

        YFCElement element = inpElement.getChildElement( "CountRequest" );
        if ( element != null ) {
            String sNode = element.getAttribute( "Node" );
            String sRequestKey = element.getAttribute( "CountRequestKey" );
            String sCountRequestNo = element.getAttribute( "CountRequestNo" );
            String sDocumenType = element.getAttribute( "DocumentType" );

            if ( !YFCObject.isVoid( sRequestKey ) ) {
                bCountRequestPassed = true;
            }

            if ( YFCObject.isVoid( sNode ) ) {
                sNode = inpElement.getAttribute( "Node" );
            }

            if ( !YFCObject.isVoid( sNode ) && !YFCObject.isVoid( sCountRequestNo ) && !YFCObject.isVoid( sDocumenType ) ) {
                bCountRequestPassed = true;
            }

            // Copies the child's attributes onto the root, so later code reads request attributes
            // from the root only. This runs after the Node fallback was read.
            inpElement.setAttributes( element.getAttributes() );
        }

        if ( cat.isDebugEnabled() ) {
            cat.debug( "Count Request Passed:" + bCountRequestPassed );
        }

        setCountRequestPassed( bCountRequestPassed );
        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.endTimer( "setCountRequestInfoPassed" );
        }

    }

    private void setLatestSummaryTask( YFCElement rootElement ) {

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "setLatestSummaryTask" );
        }

        boolean bLatestSummaryTask = false;
        // Only the exact value "Y" turns this on; a missing or any other value leaves it off.
        if ( YFCObject.equals( rootElement.getAttribute( "LatestSummaryTask" ), "Y" ) ) {
            bLatestSummaryTask = true;
        }

        if ( cat.isDebugEnabled() ) {
            cat.debug( "Latest Summary Task: " + bLatestSummaryTask );
        }

        setSummaryResultsForLatestTask( bLatestSummaryTask );

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.endTimer( "setLatestSummaryTask" );
        }

    }

    /**
     * Throws WMS00026 when no Template element is present after the template is appended. Returns
     * null if the template has no CountResultList element.
     */
    private YFCElement getTemplateElement( YFSContext oEnv, String sTemplateName, YFCDocument inpDoc ) {
        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "getTemplateElement" );
        }
        YCPTemplateManager.getInstance().appendTemplate( oEnv, sTemplateName, inpDoc );

        YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement( "Template" );

        if ( templateRootElem == null ) {
            throw new YFCException( "WMS00026", sTemplateName );
        }

        YFCElement tempResultElem = templateRootElem.getChildElement( "CountResultList" );

        if ( cat.isDebugEnabled() ) {
            cat.debug( "Template element is: " + tempResultElem );
        }

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.endTimer( "getTemplateElement" );
        }

        return tempResultElem;

    }

    /**
     * Maps each VARIANCE_TYPE to its row count, keeping counts as strings in row order. Prepared
     * statements are disabled, so the built clause text is run as a literal statement. A
     * SQLException is rethrown as a YFCException, and the statement is closed even when the query
     * fails.
     */
    private Map executeCountResultSQL( YFSContext oEnv, PLTQueryBuilder sql ) {
        YFCDBContext ctx = oEnv;
        Statement stmt = null;
        ResultSet oRs = null;

        Map oCountListMap = new LinkedHashMap();
        sql.disablePreparedStatement();
        try {
            stmt = YSCExecuteSqlUtil.getConnectionForEntity( oEnv, YFS_Count_ResultDBHome.getInstance() ).createStatement();
            cat.sqldebug( "Executing sql [" + sql.getReadableWhereClause() + "]" );
            cat.beginTimer( "executeCountResultSQL()" );
            oRs = stmt.executeQuery( sql.getWhereClause() );
            while ( oRs.next() ) {
                // Because the query groups by VARIANCE_TYPE, each key appears once.
                oCountListMap.put( oRs.getString( "VARIANCE_TYPE" ), oRs.getString( "COUNT" ) );
            }
            if ( oRs != null ) {
                oRs.close();
            }
        } catch ( SQLException ex ) {
            YFCException e = new YFCException( ex );
            throw e;
        } finally {
            cat.endTimer( "executeCountResultSQL()" );
            YFSEntityDBHome.closeStatement( stmt );
        }
        return oCountListMap;
    }

    PLTQueryBuilder sDSG = null;

    /**
     * Falls back to the given code when no organization row matches.
     */
    private static String getInventoryOrganizationCode( YFSContext ctx, String sEntCode ) {
        String sInvOrgCode = sEntCode;
        // Enterprise code may differ from the inventory organization code
        PLTQueryBuilder sWhere = getWhereClauseForOrganizaion( sEntCode );
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere( ctx, sWhere );
        if ( oOrg != null ) {
            sInvOrgCode = oOrg.getInventory_Organization_Code();
        }
        return sInvOrgCode;
    }

    static PLTQueryBuilder getWhereClauseForOrganizaion( String sEntCode ) {
        // Where clause: ORGANIZATION_CODE = sEntCode
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString( "ORGANIZATION_CODE", "=", sEntCode );
        return bldr;
    }

    /**
     * Returns null, meaning no organization filter, in three cases: when the context needs no
     * organization filter, when there is no user, or when the user is a hub user.
     */
    PLTQueryBuilder getDataSecurityGroups( YFSContext ctx ) {
        PLTQueryBuilder sWhereClause = null;
        if ( !YCPDataFilter.requiresOrganizationFilter( ctx ) ) {
            return sWhereClause;
        }
        YFS_User oUser = YCPDataFilter.getUser( ctx );
        if ( oUser == null ) {
            return sWhereClause;
        }

        if ( oUser.isHubUser() ) {
            return sWhereClause;
        }

        sWhereClause = getWhereClause( ctx, sWhereClause, oUser );

        return sWhereClause;
    }

    /**
     * Builds only an " IN ( ... )" fragment; the caller puts the column name in front of it. An
     * enterprise user gets the enterprise key, its inventory organization and a blank entry. A
     * node user gets each data-security enterprise, followed by its inventory organization when
     * that differs. Other users, and node users with no enterprises, get the clause passed in
     * unchanged.
     */
    PLTQueryBuilder getWhereClause( YFSContext ctx, PLTQueryBuilder sWhereClause, YFS_User oUser ) {
        if ( oUser.isEnterpriseUser() ) {
            String sEnterpriseKey = oUser.getOrganization_Key();
            if ( sWhereClause == null ) {
                sWhereClause = new PLTQueryBuilder( false );
            }
            sWhereClause.append( " IN ( '" + sEnterpriseKey + "','" + getInventoryOrganizationCode( ctx, sEnterpriseKey ) + "',' ')" );
        } else if ( oUser.isNodeUser() ) {
            List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises( ctx, ctx.getUserId() );
            if ( oList.size() > 0 ) {
                if ( sWhereClause == null ) {
                    sWhereClause = new PLTQueryBuilder( false );
                }
                sWhereClause.append( " IN ( " );
                // Adds a blank entry so that records with a blank organization code also match.
                oList.add( " " );
                for ( int i = 0; i < oList.size(); i++ ) {
                    String listEnterprise = (String) oList.get( i );
                    String sInvOrg = getInventoryOrganizationCode( ctx, listEnterprise );
                    // Only the first entry has no leading comma. For example, enterprises E1
                    // (inventory organization I1) and E2 (inventory organization E2) give
                    // "'E1','I1','E2'", followed by the blank entry.
                    if ( i == 0 ) {
                        sWhereClause.append( "'" + listEnterprise + "'" );
                        if ( !YFCCommon.equals( listEnterprise, sInvOrg ) ) {
                            sWhereClause.append( ",'" + sInvOrg + "'" );
                        }
                    } else {
                        sWhereClause.append( ",'" + listEnterprise + "'" );
                        if ( !YFCCommon.equals( listEnterprise, sInvOrg ) ) {
                            sWhereClause.append( ",'" + sInvOrg + "'" );
                        }
                    }
                }
                sWhereClause.append( " )" );
            }
        }
        return sWhereClause;
    }

    private YFCDocument getCountResultListForCriteria( YFSContext oEnv, YFCElement element, YFCElement tempRootElement ) {
        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "getCountResultListForCriteria" );
        }
        try {
            YFCDocument outDoc = YFCDocument.createDocument( "CountResultList" );
            String sCountRequestKey = element.getAttribute( "CountRequestKey" );
            // Defaults to "N", so the full result list is returned unless summary-only output is
            // requested.
            String sShowSummary = element.getAttribute( "ShowSummaryAttributesOnly", "N" );

            // Build the data security clause when the input asks for it
            if ( element != null ) {
                YFCElement dataAccessFilterElem = element.getChildElement( "DataAccessFilter" );
                if ( dataAccessFilterElem != null ) {
                    String sApplyDataSecurity = dataAccessFilterElem.getAttribute( "ApplyDataSecurityFilters" );
                    if ( !YFCObject.isVoid( sApplyDataSecurity ) && "Y".equals( sApplyDataSecurity ) ) {
                        // Stored in the field sDSG so that the summary query builder can read it.
                        sDSG = getDataSecurityGroups( oEnv );
                    }
                }
            }

            // The summary path needs both summary-only output and a count request key; otherwise
            // the detailed results are built.
            if ( YFCObject.equals( sShowSummary, "Y" ) && !YFCObject.isVoid( sCountRequestKey ) ) {
                cat.debug( "Going inside if" );
                setSummaryInfoForCountRequest( element, outDoc, tempRootElement );
            } else {
                cat.debug( "Going inside else" );
                setCountResultsInfoForCountRequest( element, outDoc, tempRootElement );
            }
            massageOutputElem( oEnv, outDoc.getDocumentElement(), element );
            return outDoc;
        } finally {
            if ( YFCLogUtil.isTimerEnabled() ) {
                cat.endTimer( "getCountResultListForCriteria" );
            }
        }
    }

    private void setSummaryInfoForCountRequest( YFCElement element, YFCDocument outDoc, YFCElement tempRootElement ) {
        YFCElement outElement = outDoc.getDocumentElement();
        String sCountRequestKey = element.getAttribute( "CountRequestKey" );

        if ( cat.isDebugEnabled() ) {
            cat.debug( "tempRootElem:: " + tempRootElement );
        }

        // Get Summary Task Id
        YFS_Count_Request countRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK( _oEnv, sCountRequestKey );

        // Stays empty when the count request or its summary task cannot be found.
        String sSummaryTaskId = "";
        if ( countRequest != null ) {
            YFS_Task summaryTask = countRequest.getSummaryTask();
            if ( summaryTask != null ) {
                sSummaryTaskId = summaryTask.getTask_Id();
            }
        }

        Map oCountListMap = null;

        String sCountResultTableCode = YFS_Count_ResultDBHome.getInstance().getTableCode();

        PLTQueryBuilder sSelectClauseBuf = getWhereClauseForCountList( element, sCountRequestKey, sSummaryTaskId, sCountResultTableCode );
        oCountListMap = executeCountResultSQL( _oEnv, sSelectClauseBuf );

        // Variance results are New plus Missing. The total adds No Variance. For example, New 3,
        // Missing 2 and No Variance 5 give 5 variance results and a total of 10. Variance types
        // missing from the map add nothing.
        int iNoOfVarianceResult = 0;
        if ( oCountListMap.get( "New" ) != null ) {
            iNoOfVarianceResult = Integer.parseInt( oCountListMap.get( "New" ).toString() );
        }
        if ( oCountListMap.get( "Missing" ) != null ) {
            iNoOfVarianceResult += Integer.parseInt( oCountListMap.get( "Missing" ).toString() );
        }
        int iNoOfTotalResult = iNoOfVarianceResult;
        if ( oCountListMap.get( "No Variance" ) != null ) {
            iNoOfTotalResult += Integer.parseInt( oCountListMap.get( "No Variance" ).toString() );
        }

        if ( tempRootElement.hasAttribute( "TotalNumberOfRecords" ) ) {
            outElement.setIntAttribute( "TotalNumberOfRecords", iNoOfTotalResult );
        }
        if ( tempRootElement.hasAttribute( "NoOfVarianceResults" ) ) {
            outElement.setIntAttribute( "NoOfVarianceResults", iNoOfVarianceResult );
        }
        if ( tempRootElement.hasAttribute( "SummaryTaskId" ) ) {
            outElement.setAttribute( "SummaryTaskId", sSummaryTaskId );
        }

    }

    /**
     * Builds a "SELECT VARIANCE_TYPE, COUNT(*) COUNT" statement grouped by variance type. It is
     * filtered by the count request key, the input element's Node and the summary task id.
     */
    PLTQueryBuilder getWhereClauseForCountList( YFCElement element, String sCountRequestKey, String sSummaryTaskId, String sCountResultTableCode ) {
        PLTQueryBuilder bldr = new PLTQueryBuilder( false );
        bldr.append( " SELECT " ).append( YFSEntityDBHome.YANTRA_IDENTIFIER );
        bldr.append( " VARIANCE_TYPE ,COUNT(*) COUNT FROM " ).append( sCountResultTableCode );
        bldr.appendWHERE();
        bldr.appendString( "COUNT_REQUEST_KEY", "=", sCountRequestKey );
        bldr.appendAND();
        bldr.appendString( "NODE_KEY", "=", element.getAttribute( "Node" ) );
        bldr.appendAND();
        bldr.appendString( "SUMMARY_TASK_ID", "=", sSummaryTaskId );
        if ( !YFCObject.isVoid( sDSG ) ) {
            PLTQueryBuilder builder = new PLTQueryBuilder( false );
            builder.appendAND();
            builder.append( "ORGANIZATION_CODE" );
            builder.appendQueryBuilder( sDSG );
            sDSG = builder;
        }
        bldr.appendGroupBy( "VARIANCE_TYPE" );
        return bldr;

    }

}
