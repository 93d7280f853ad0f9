/*
 * Writes location inventory audit rows for changes to LPN headers, serial numbers and other
 * entities. audit turns the operation sign into a "+" or "-" marker. For operation 0 it writes two
 * rows: one with the entity's old attribute values marked "-", then one with its new values marked
 * "+". init builds each row from a references map, and writeAudit adds location, node and LPN
 * details from the target and the transaction cache before inserting it. The single shared
 * instance holds no state.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Location_Inventory_AuditBase;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WMSInventoryAuditMgr implements WMSInventoryOperations
{
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryAuditMgr.class);
    
    /**
     * Created once, eagerly; the private constructor leaves getInstance as the only way to obtain
     * it.
     */
    private static WMSInventoryAuditMgr _instance = new WMSInventoryAuditMgr();
    
    private WMSInventoryAuditMgr() {
    }
    
    public final static WMSInventoryAuditMgr getInstance() {
        return _instance;
    }
    
    /**
     * Copies every references entry onto a throwaway element, strips the attributes
     * WMSHouseKeepingUtils removes, then reads what remains into a new audit entity. The element
     * is created in a locale-aware document when a locale is given.
     */
    private YFS_Location_Inventory_Audit init(YFCDBContext oEnv, Map references, YFCLocale locale){
        YFS_Location_Inventory_Audit oInvAudit = YFS_Location_Inventory_AuditBase.newInstance(oEnv);
        YFCDocument tmpDoc = null;
        if (!YFCObject.isVoid(locale)) 
        {
        		tmpDoc = YFCDocument.createDocument(locale);            
        }
        else
        {
        		tmpDoc = YFCDocument.createDocument();    
        }
        YFCElement elem = tmpDoc.createElement("DUMMY");
        elem.setAttributes(references);
        WMSHouseKeepingUtils.removeUnwantedAttributes(elem);
        oInvAudit.readXML(elem);
        return oInvAudit;
    }
    
    /**
     * Maps a positive operation to "+" and a negative one to "-". Zero throws, so audit maps
     * operation 0 to -1 and 1 before calling this.
     */
    public String operation(short operation) {
        if(operation > 0 ) {
            return "+";
        } else if (operation < 0) {
            return "-";
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    public Set getXMLAttributeNames(YFCEntity e) {
        Class c = e.getClass();
        Method m = null;
        try
        {
            m = c.getMethod("getXMLAttributeNames");
            // Any reflection failure, including a missing getXMLAttributeNames on the entity
            // class, is rethrown wrapped in a YFCException.
            return (Set)m.invoke(c);
        }
        catch(Exception ex)
        {
            throw new YFCException(ex);
        }
    }
    
    public double audit(short operation, YFCEntity entity, WMSInventoryTarget target, Map references) {
    		cat.debug("operation in audit:"+operation);
        // LPN headers are audited with quantity 0 and serial numbers with 1. Any other entity type
        // throws.
        if(entity instanceof YFS_LPN_Hdr) {
            return audit(operation, entity, target, 0.00, references);
        } else if(entity instanceof YFS_Global_Serial_Num ) {
            return audit(operation, entity, target, 1.00, references);
        } else {
            throw new UnsupportedOperationException(entity.getClass().getName());
        }
    }
        
    public double audit(short operation, YFCEntity entity, WMSInventoryTarget target, double deltaQty, Map references) {
    	
	 		cat.debug("operation in audit:"+operation);
        // The caller's map is copied, so it is never modified here.
        HashMap newReferences = new HashMap();
        newReferences.putAll(references);
        HashMap oldReferences = null;
        if(operation == 0) {            
            // both the add and subtract capability is in this one object.            
            oldReferences = new HashMap();
            oldReferences.putAll(references);
            oldReferences.put("AuditOperation",operation((short)-1));
            newReferences.put("AuditOperation", operation((short) 1));
        } else {
            newReferences.put("AuditOperation",operation(operation));
        }
        
        Set attrs = getXMLAttributeNames(entity);
        Iterator i = attrs.iterator();
        while(i.hasNext()) {
            String attrName = (String)i.next();
            // Only non-null values are copied, so any attribute that is null on the entity keeps
            // the value the references map supplied.
            if(null != oldReferences && null != entity.getOldValue(attrName)){
                oldReferences.put(attrName,entity.getOldValue(attrName));
            }
            if(null != entity.getValue(attrName)) {
                newReferences.put(attrName,entity.getValue(attrName));
            }
        }
        
        // The old-values row is written before the new-values row. newReferences always holds at
        // least AuditOperation, so a new row is always written.
        if(oldReferences != null && oldReferences.size() > 0) {
            writeAudit(entity,target,deltaQty,oldReferences);
        }
        if(newReferences != null && newReferences.size() > 0) {
            writeAudit(entity,target,deltaQty,newReferences);            
        }
        
        // Returns deltaQty with its sign, while the stored row keeps only its absolute value.
        return deltaQty;
    }
    
    
    private YFS_Location_Inventory_Audit writeAudit(YFCEntity entity, WMSInventoryTarget target, double deltaQty, Map references) {
    	
    		//Localization
    		YFSContext oEnv = target.getContext();
    		YFCLocale locale = null;
    		// A locale is used only when the context and its locale code are both present; the
    		// context is cast to YCPContext to read the code.
    		if (!YFCObject.isVoid(oEnv)) {
    			String sLocaleCode = ((YCPContext) oEnv).getLocaleCode();
    			if (!YFCObject.isNull(sLocaleCode)) {
    					locale = YFCLocale.getYFCLocale(sLocaleCode);
    				}
    			}
    		
        YFS_Location_Inventory_Audit oInvAudit = init(entity.getDBContext(), references,locale);
        oInvAudit.setLocationId(target.getLocationId());
        oInvAudit.setNode_Key(target.getNodeKey());
        
        //
        // Find the LPN that is specific to this entity type
        //
        YFS_LPN_Hdr oLPN = null;
        // An LPN header being audited is its own LPN. For other entities, the target's LPN header
        // is used if it has one.
        if (entity instanceof YFS_LPN_Hdr)
        {
        		oLPN = (YFS_LPN_Hdr)entity;
        }
        else
        {
        		if (target.getLpnHdr() != null)
        		{
        		    oLPN = target.getLpnHdr();
        		}
        }
        
        //
        // If we are dealing with YFS_LPN_Dtl then, populate LPN_Type from hdr
        //
    	if(entity instanceof YFS_LPN_Dtl){
    		YFS_LPN_Dtl oLPNDtl=(YFS_LPN_Dtl)entity;
    		YFS_LPN_Hdr olpnHdr=this.getLPNHdr(target.getContext(), oLPNDtl.getLPN_No());
    		if(olpnHdr!=null){
    			oInvAudit.setLPN_Type(olpnHdr.getLPN_Type());
    			if(olpnHdr.getOuterMostLPN()!=null){
    				oInvAudit.setOuter_Most_LPN_Type(olpnHdr.getOuterMostLPN().getLPN_Type());
    			}else{
    				oInvAudit.setOuter_Most_LPN_Type(olpnHdr.getLPN_Type());
    			}
    		}    		
    	}
        
        //
        // Do additional processing in case we are deleting rows
        //
        boolean isOperationDelete = operation((short)-1).equals(references.get("AuditOperation"));
        
        
        //
        // If the entity we are auditing is an LPN, then we will need to do some special processing
        //
        if (oLPN != null)
        {
        		cat.debug(" LPN whose audit being written: " + oLPN.getLPN_No());
            oInvAudit.setLPN_No(oLPN.getLPN_No());
            oInvAudit.setLPN_Type(oLPN.getLPN_Type());
            oInvAudit.setEnterprise_Code(oLPN.getOrganization_Code());

            String sParentLPNNo = null;
            // On deletes, the parent LPN number is read from the old value first and falls back to
            // the current value only when the old value is null.
            if (isOperationDelete) sParentLPNNo = (String)oLPN.getOldValue("ParentLPNNo");
            if (sParentLPNNo == null) sParentLPNNo = oLPN.getParent_LPN_No();
            // An LPN without a parent is its own outermost LPN. If the parent is not found in the
            // cache, the outermost fields keep whatever the references supplied.
            if (YFCObject.isVoid(sParentLPNNo))
            {
                oInvAudit.setOuter_Most_LPN_No(oLPN.getLPN_No());
                oInvAudit.setOuter_Most_LPN_Type(oLPN.getLPN_Type());
            }
            else
            {
                YFS_LPN_Hdr oParentLPN = getLPNHdr(target.getContext(),sParentLPNNo);
                if (oParentLPN != null)
                {
                    oInvAudit.setOuter_Most_LPN_No(oParentLPN.getOuter_Most_LPN_No());
                    if (oParentLPN.getOuterMostLPN() != null)
                    {
                        oInvAudit.setOuter_Most_LPN_Type(oParentLPN.getOuterMostLPN().getLPN_Type());
                    }
                    else
                    {
                        oInvAudit.setOuter_Most_LPN_Type(oParentLPN.getLPN_Type());
                    }
                }
            }
        }
                
        // The direction is carried by AuditOperation, so a deltaQty of -3 is stored as 3 on a "-"
        // row.
        oInvAudit.setQuantity(Math.abs(deltaQty));
        oInvAudit.insert();
        return oInvAudit;
    }
    
    private YFS_LPN_Hdr getLPNHdr(YFSContext oEnv, String sLPNNo)
    {
    		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
    		// The LPN header is read through the per-context transaction cache instead of a direct
    		// query.
    		YFS_LPN_Hdr oLPNHdr = cache.getLPN(oEnv, sLPNNo, false, false, false);
    		return oLPNHdr;
    }
    
}
