/*
 * Looks up a zone-enterprise record through one shared instance. It builds a Query element from
 * the zone key, enterprise code and node, then passes it to the standard zone-enterprise home's
 * selectWithKey.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Zone_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Zone_EnterpriseCustomDBHome extends YFCObject {

    private static YFS_Zone_EnterpriseCustomDBHome _instance = null;

    public static YFS_Zone_EnterpriseCustomDBHome getInstance() {
        // The instance is created on the first call and reused afterwards, and the private
        // constructor keeps other classes from making their own.
        if( _instance == null ) {
            _instance = new YFS_Zone_EnterpriseCustomDBHome();
        }
        return ( _instance );
    }

    // ========================= Private Constructors =========================
    private YFS_Zone_EnterpriseCustomDBHome() {
    }
    
    
    
    public YFS_Zone_Enterprise getZoneEnterprise(
                    YFSContext   oEnv,
                    String       sZoneKey,
                    String       sEnterpriseCode,
                    String       sNode ) {
        
        YFCDocument oInXmlDoc = 
            YFCDocument.createDocument( "Query" );
        
        YFCElement ele = oInXmlDoc.getDocumentElement();
        // The three attributes together form the key given to selectWithKey, and its result,
        // possibly null, is returned unchanged.
        ele.setAttribute("EnterpriseCode", sEnterpriseCode);
        ele.setAttribute("ZoneKey", sZoneKey);
        ele.setAttribute("Node", sNode);
        
        YFS_Zone_Enterprise oZoneEnterprise;
        oZoneEnterprise = YFS_Zone_EnterpriseDBHome.getInstance().selectWithKey( oEnv, ele );
        
        return (oZoneEnterprise);               
    }
}
