/*
 * Orders count-result XML elements by a text key of LocationId, then LPN, then ItemID, each padded
 * to width 40. Unlike the sort comparator, LPN and item both come from the first CountResult
 * element found beneath the input. CaseId is preferred over PalletId.
 */
package com.pelmevel.wms.util;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Comparator;

public class WMSCountUISummResultComparator 
implements Comparator 
{

public WMSCountUISummResultComparator() {}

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

	if (inputElem1 != null && inputElem2 != null) { 
		sLoc1 = inputElem1.getAttribute("LocationId") ;
		sLoc1 = YFCUtils.RPAD(sLoc1,40) ;
		
		// getElementsByTagName searches all descendants, so item(0) is the first CountResult in
		// document order, not necessarily a direct child.
		YFCElement eCountResult1 = (YFCElement) inputElem1.getElementsByTagName("CountResult").item(0);
		// Without a CountResult, the key is the padded location alone, so such elements are
		// ordered by location only.
		if (eCountResult1 != null) { 
				String sCaseId1 = eCountResult1.getAttribute("CaseId") ;
				String sPalletId1 = eCountResult1.getAttribute("PalletId") ;
				if (!YFCObject.isVoid(sCaseId1)) 
					sLPN1 = sCaseId1 ;
				else if (!YFCObject.isVoid(sPalletId1))
					sLPN1 = sPalletId1 ;
				sLPN1 = YFCUtils.RPAD(sLPN1,40) ;
				
				sItem1 = eCountResult1.getAttribute("ItemID");
				sItem1 = YFCUtils.RPAD(sItem1,40);
		}
		
		str1 = sLoc1+sLPN1+sItem1;
		sLoc2 = inputElem2.getAttribute("LocationId") ;
		sLoc2 = YFCUtils.RPAD(sLoc2,40) ;
		
		YFCElement eCountResult2= (YFCElement) inputElem2.getElementsByTagName("CountResult").item(0);
		if (eCountResult2 != null) { 
				String sCaseId2 = eCountResult2.getAttribute("CaseId") ;
				String sPalletId2 = eCountResult2.getAttribute("PalletId") ;
				if (!YFCObject.isVoid(sCaseId2)) 
					sLPN2 = sCaseId2 ;
				else if (!YFCObject.isVoid(sPalletId2))
					sLPN2 = sPalletId2 ;
				sLPN2 = YFCUtils.RPAD(sLPN2,40) ;

				sItem2 = eCountResult2.getAttribute("ItemID");
				sItem2 = YFCUtils.RPAD(sItem2,40);
		}
		str2 = sLoc2+sLPN2+sItem2 ;
		
	}
	else { 
		// A null on either side returns -1 before any key is built.
		return -1 ;
	}
	
	// The sign of compareStrings on the two keys is mapped to -1, 0 or 1.
	if (YFCUtils.compareStrings(str1, str2)<0) return -1;
	else if(YFCUtils.compareStrings(str1, str2)==0) return 0;
	else return 1;
	
}
}
