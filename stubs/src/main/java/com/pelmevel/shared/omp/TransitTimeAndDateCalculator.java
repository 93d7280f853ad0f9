/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * Ship and delivery dates from transit times. The stand-in keeps no carrier transit times,
 * so the transit time is zero: a shipment is delivered when it ships.
 */
public class TransitTimeAndDateCalculator {

    /** The earliest ship time that still delivers on or after the delivery time (zero transit: the delivery time). */
    public YTimestamp getEarliestShipTSForOnOrAfterDeliveryTS(YFSContext ctx, YCPAddressData address,
            YFS_Calendar shipCalendar, YFS_Calendar receivingCalendar, YTimestamp deliveryTS, boolean endOfShiftBased) {
        return deliveryTS;
    }

    /** The earliest delivery time for shipping at shipTS (zero transit: shipTS). */
    public YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext ctx, YCPAddressData address,
            YFS_Calendar shipCalendar, YFS_Calendar receivingCalendar, YTimestamp shipTS) {
        return shipTS;
    }
}
