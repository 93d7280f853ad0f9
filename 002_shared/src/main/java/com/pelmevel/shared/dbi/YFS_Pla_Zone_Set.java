/*
 * Abstract PLA zone-set record that acts as a WMSPLARule, exposes its DB context as a YFSContext
 * and reports whether rounding and split constraints apply. Rounding applies when the upgrade UOM
 * list is non-empty. Split constraints apply when a do-not-split LPN type is set or, failing that,
 * when checkZoneSplitConstraints finds an inventory zone with a non-void split UOM. Both process
 * overloads only throw UnsupportedOperationException, so subclasses that do not override them fail
 * when called.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Zone_SetBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class YFS_Pla_Zone_Set extends YFS_Pla_Zone_SetBase implements
        WMSPLARule
{
    public YFSContext getContext()
    {
        // Throws ClassCastException when the DB context is not a YFSContext.
        return (YFSContext)getDBContext();
    }

    /**
     * Round off is honoured when upgrade UOMs are configured.
     */
    public boolean roundOffToBeHonoured() {
        List upgradeUomList = this.getPlaUpgradeUomList();
        // A null or empty upgrade UOM list means no upgrade UOMs, so rounding is not honoured.
        if (upgradeUomList == null || upgradeUomList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }
    
    public boolean splitConstraintsToBeHonoured()
    {
        // A non-void do-not-split LPN type decides alone; the zone scan runs only when it is void.
        if (!YFCObject.isVoid(this.getDo_Not_Split_LPN_Type()))
        {
            return true;
        }

        else if (!YFCObject.isVoid(this.checkZoneSplitConstraints()))
        {
            return true;
        } else
        {
            return false;
        }

    }
    
    /**
     * @return the first split UOM found on an inventory zone, or an empty string
     */
    private String checkZoneSplitConstraints()
    {
        YFS_Pla_Zone_Attr oZoneAttr;
        YFS_Zone oZone;
        // Empty start value is what a null attribute list returns.
        String splitUom = "";
        if(this.getInventoryZoneAttrList() == null) {
            return splitUom;
        }
        // Every element is cast to YFS_Pla_Zone_Attr; any other type throws ClassCastException.
        Iterator iterator = this.getInventoryZoneAttrList().iterator();
        while (iterator.hasNext())
        {
            oZoneAttr = (YFS_Pla_Zone_Attr) iterator.next();
            oZone = oZoneAttr.getZone();
            // Attributes whose zone is void are skipped without changing splitUom.
            if (!YFCObject.isVoid(oZone))
            {
                splitUom = oZone.getSplit_Uom();
                // Returns at the first zone with a non-void split UOM, so later zones are never
                // examined.
                if (!YFCObject.isVoid(splitUom))
                {
                    return splitUom;
                }
            }
        }

        // Reached when no zone had a non-void split UOM: the value is the last examined zone's
        // void split UOM, or empty if none was examined.
        return splitUom;
    }
    
	public Object process(
	    Object oPLAStruct,
		Object oHistogram,
		List oCurrentInvList,
		boolean bCreateTasks,
		Object oWRTaskManger,
		YFS_Wave oWave,
		YFS_Item_UOM oItemUom,
		Map lineQtyMap,
		List colPLAInputStruct)
	{
		throw new UnsupportedOperationException();
	}
	public Object process(
	    Object oPLAStruct,
		Object oHistogram,
		List oCurrentInvList,
		boolean bCreateTasks,
		Object oWRTaskManger,
		YFS_Wave oWave,
		YFS_Item_UOM oItemUom,
		List oLineList,
		List colPLAInputStruct)
	{
		throw new UnsupportedOperationException();
	}
}
