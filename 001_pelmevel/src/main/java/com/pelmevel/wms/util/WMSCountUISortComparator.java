/*
 * Orders count-screen XML elements by a text key made of each element's LocationId, then its LPN,
 * then its item. The LPN is the CaseId of the first ItemInventoryDetail under
 * ItemInventoryDetailList, or its PalletId when CaseId is void. The item is the ItemID of the
 * InventoryItem child.
 */
package com.pelmevel.wms.util;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Comparator;

public class WMSCountUISortComparator 
implements Comparator 
{

public WMSCountUISortComparator() {}

/**
 * Both sides get a key built the same way, and YFCUtils.compareStrings decides between them. Its
 * result is reduced to -1, 0 or 1.
 */
public int compare(Object input1, Object input2) {

	// input is element
	String sLoc1 = "";
	String sLPN1 = "";
	String sItem1 = "";
	String str1 = "";

	String sLoc2 = "";
	String sLPN2 = "";
	String sItem2 = "";
	String str2 = "";

	YFCElement inputElem1 = (YFCElement) input1;
	YFCElement inputElem2 = (YFCElement) input2;

	// When either element is null, no key is built and -1 is returned, whichever side is the null
	// one.
	if (inputElem1 != null && inputElem2 != null) { 
		sLoc1 = inputElem1.getAttribute("LocationId") ;
		sLoc1 = YFCUtils.RPAD(sLoc1,40) ;
		YFCElement eItemInventoryDetailList1 = inputElem1.getChildElement("ItemInventoryDetailList") ;
		if (eItemInventoryDetailList1 != null) { 
			YFCElement eItemInventoryDetail1 = eItemInventoryDetailList1.getChildElement("ItemInventoryDetail") ;
			if (eItemInventoryDetail1 != null ) { 
				String sCaseId1 = eItemInventoryDetail1.getAttribute("CaseId") ;
				String sPalletId1 = eItemInventoryDetail1.getAttribute("PalletId") ;
				// CaseId wins over PalletId. When both are void, the LPN part stays empty before
				// padding.
				if (!YFCObject.isVoid(sCaseId1)) 
					sLPN1 = sCaseId1 ;
				else if (!YFCObject.isVoid(sPalletId1))
					sLPN1 = sPalletId1 ;
			}
		}
		// Location and LPN are padded to width 40 even when empty, so the LPN and item parts start
		// at fixed offsets. That way a longer location cannot run into the LPN comparison.
		sLPN1 = YFCUtils.RPAD(sLPN1,40) ;
		YFCElement eInvItemElem1 = inputElem1.getChildElement("InventoryItem") ;
		// With no InventoryItem child, the item part stays empty and unpadded. It is the last part
		// of the key.
		if (eInvItemElem1 != null) {
			sItem1 = eInvItemElem1.getAttribute("ItemID") ;
			sItem1 = YFCUtils.RPAD(sItem1,40) ;
		}
		
		str1 = sLoc1+sLPN1+sItem1;
		sLoc2 = inputElem2.getAttribute("LocationId") ;
		sLoc2 = YFCUtils.RPAD(sLoc2,40) ;
		YFCElement eItemInventoryDetailList2 = inputElem2.getChildElement("ItemInventoryDetailList") ;
		if (eItemInventoryDetailList2 != null) { 
			YFCElement eItemInventoryDetail2 = eItemInventoryDetailList2.getChildElement("ItemInventoryDetail") ;
			if (eItemInventoryDetail2 != null ) { 
				String sCaseId2 = eItemInventoryDetail2.getAttribute("CaseId") ;
				String sPalletId2 = eItemInventoryDetail2.getAttribute("PalletId") ;
				if (!YFCObject.isVoid(sCaseId2)) 
					sLPN2 = sCaseId2 ;
				else if (!YFCObject.isVoid(sPalletId2))
					sLPN2 = sPalletId2 ;
			}
		}
		sLPN2 = YFCUtils.RPAD(sLPN2,40) ;
		YFCElement eInvItemElem2 = inputElem2.getChildElement("InventoryItem") ;
		if (eInvItemElem2 != null) {
			sItem2 = eInvItemElem2.getAttribute("ItemID") ;
			sItem2 = YFCUtils.RPAD(sItem2,40) ;
		}
		str2 = sLoc2+sLPN2+sItem2 ;
		
	}
	else { 
		// This is reached for a null on either side, so compare(a, null) and compare(null, a) both
		// give -1.
		return -1 ;
	}
	
	if (YFCUtils.compareStrings(str1, str2)<0) return -1;
	else if(YFCUtils.compareStrings(str1, str2)==0) return 0;
	else return 1;
	
}
}
