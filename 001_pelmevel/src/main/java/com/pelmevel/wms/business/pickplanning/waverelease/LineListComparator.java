/*
 * Orders shipment lines so that lines with a smaller joined item, product class and
 * unit-of-measure key come first. Lines that share that key are ordered by shortage, which is the
 * line quantity minus its "PickQty" attribute, with the smallest shortage first.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Comparator;

class LineListComparator implements Comparator
{
	public int compare (Object object1, Object object2)
	{
		String sItemID1 = "", sProductClass1 = "", sUOM1 = "", lineKey1 = "";
		String sItemID2 = "", sProductClass2 = "", sUOM2 = "", lineKey2 = "";
		// Both arguments are cast without a check, so any object that is not a YFS_Shipment_Line
		// raises ClassCastException.
		YFS_Shipment_Line oShipmentLine1 = (YFS_Shipment_Line) object1;
		YFS_Shipment_Line oShipmentLine2 = (YFS_Shipment_Line) object2;

		// Void lines sort before non-void lines; two void lines compare equal.
		if ((YFCObject.isVoid(oShipmentLine1) == false) && (YFCObject.isVoid(oShipmentLine2) == false))
		{
			sItemID1 = oShipmentLine1.getItem_Id();
			sItemID1 = YFCUtils.RPAD(sItemID1, 40);

			sProductClass1 = oShipmentLine1.getProduct_Class();
			sProductClass1 = YFCUtils.RPAD(sProductClass1, 10);

			sUOM1 = oShipmentLine1.getUom();
			sUOM1 = YFCUtils.RPAD(sUOM1, 40);

			// PickQty is read as a string; when it is absent the value stays 0.0, so the shortage
			// equals the whole line quantity.
			String sPickableQty1 = (String) oShipmentLine1.getAttribute("PickQty");
			double dPickableQty1 = 0.0;
			if(sPickableQty1 != null)
			{
				dPickableQty1 = Double.valueOf(sPickableQty1).doubleValue();
			}

			sItemID2 = oShipmentLine2.getItem_Id();
			sItemID2 = YFCUtils.RPAD(sItemID2, 40);

			sProductClass2 = oShipmentLine2.getProduct_Class();
			sProductClass2 = YFCUtils.RPAD(sProductClass2, 10);

			sUOM2 = oShipmentLine2.getUom();
			sUOM2 = YFCUtils.RPAD(sUOM2, 40);

			String sPickableQty2 = (String) oShipmentLine2.getAttribute("PickQty");
			double dPickableQty2 = 0.0;
			if(sPickableQty2 != null)
			{
				dPickableQty2 = Double.valueOf(sPickableQty2).doubleValue();
			}


			// Example: quantity 10 with PickQty "4" gives a shortage of 6, and quantity 10 with no
			// PickQty gives 10, so when the keys are equal the first line sorts ahead.
			double shortage1 = oShipmentLine1.getQuantity() - dPickableQty1;
			double shortage2 = oShipmentLine2.getQuantity() - dPickableQty2;

			// Each part goes through RPAD with widths 40, 10 and 40 before the parts are joined,
			// and only an exact key tie falls through to the shortage comparison.
			lineKey1 = sItemID1 + sProductClass1 + sUOM1;
			lineKey2 = sItemID2 + sProductClass2 + sUOM2;

			if (YFCUtils.compareStrings(lineKey1, lineKey2) < 0)
			{
				return -1;
			}
			else if (YFCUtils.compareStrings(lineKey1, lineKey2) == 0)
			{
                return Double.compare(shortage1,shortage2);
            }
            else
            {
				return 1;
			}
		}
		else
		{
			boolean bVoid1 = YFCObject.isVoid(oShipmentLine1);
			boolean bVoid2 = YFCObject.isVoid(oShipmentLine2);
			if (bVoid1 && bVoid2)
			{
				return 0;
			}
			return bVoid1 ? -1 : 1;
		}
    }
}
