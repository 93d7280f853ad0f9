/*
 * Extends the wave audit record's XML output so that, when the audited attribute is ShipmentKey,
 * the old and new key values are looked up as shipments and their shipment numbers are added. Both
 * getXML overloads build the base element first. They then add OldShipmentNo and NewShipmentNo
 * only when the template asks for them. The two-argument form fixes the element name to WaveAudit.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Wave_Audit;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Wave_AuditImpl extends YFS_Wave_Audit {
    
    // Overridden here to return the shipment number for shipment key.
    public YFCElement getXML( YFCDocument doc, YFCElement template ) {
        YFCElement root;
        // The element name is fixed to WaveAudit here, while the three-argument overload below
        // lets the caller choose it and repeats the same lookups.
        root = super.getXML( doc, template, "WaveAudit" );
        if( template != null ) {
            // The lookup runs only when the template requests OldShipmentNo, the audited attribute
            // is ShipmentKey and an old value exists, so other audit rows cost no database read.
            if (    template.hasAttribute("OldShipmentNo")
                    && YFCObject.equals( super.getAttribute(), "ShipmentKey" ) 
                    && !YFCObject.isVoid( super.getOld_Value() ) ) {
                YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithPK(
                        super.getDBContext(), super.getOld_Value() );
                // A key with no matching shipment leaves OldShipmentNo off the element rather than
                // failing.
                if (oShip != null)
                    root.setAttribute("OldShipmentNo", oShip.getShipment_No());
            }
            // Old and new values are checked independently, so a row recording a key set from
            // empty gets only NewShipmentNo.
            if (    template.hasAttribute("NewShipmentNo")
                    && YFCObject.equals( super.getAttribute(), "ShipmentKey" ) 
                    && !YFCObject.isVoid( super.getNew_Value() ) ) {
                YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithPK(
                        super.getDBContext(), super.getNew_Value() );
                if (oShip != null)
                    root.setAttribute("NewShipmentNo", oShip.getShipment_No());
            }
        }
        return root;
    }

    
    /**
     * Overridden to return the shipment number for shipment key under the given element name.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement root;
        root = super.getXML( doc, template, elementName );
        // With a null template no shipment numbers are added, and the base element is returned as
        // built.
        if( template != null ) {
            if (    template.hasAttribute("OldShipmentNo")
                    && YFCObject.equals( super.getAttribute(), "ShipmentKey" ) 
                    && !YFCObject.isVoid( super.getOld_Value() ) ) {
                YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithPK(
                        super.getDBContext(), super.getOld_Value() );
                if (oShip != null)
                    root.setAttribute("OldShipmentNo", oShip.getShipment_No());
            }
            if (    template.hasAttribute("NewShipmentNo")
                    && YFCObject.equals( super.getAttribute(), "ShipmentKey" ) 
                    && !YFCObject.isVoid( super.getNew_Value() ) ) {
                YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithPK(
                        super.getDBContext(), super.getNew_Value() );
                if (oShip != null)
                    root.setAttribute("NewShipmentNo", oShip.getShipment_No());
            }
        }
        return root;
    }
}
