package com.pelmevel.wms.customutil;

import com.pelmevel.shared.dbext.WMSGlobalSerialNumCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

/**
 * These methods are required by the WMS business layer.
 * 
 */
public class WMSGlobalSerialNumCustomDBUtilImpl implements WMSGlobalSerialNumCustomDBUtil {

    /**
     * 
     * This method is used to get the current location for the
     * serial entity. Serial entity can have a location or can be
     * related to an LPN. If related to an LPN,
     * then the current location will be the LPN's current location
     * 
     * Public method. 
     * @param - YFS_Global_Serial_Num obj;
     * 
     * @return - String
     * @throws none
     */
     
     public String getCurrentLocation(YFS_Global_Serial_Num oSerial) {
        String sLocationId = null;
        sLocationId = oSerial.getLocation_Id();
        // The serial's own location wins. The LPN's location is consulted only when that is void
        // and an LPN number is present.
        if(YFCObject.isVoid(sLocationId) && !YFCObject.isVoid(oSerial.getLPN_No())) {
            YFS_LPN_Hdr oLPN =  null;
            YFSContext oEnv = (YFSContext)oSerial.getDBContext();
            oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN( oEnv, oSerial.getLPN_No(), false, false, false);
            // The result stays null when the LPN is not found or has no location.
            if(oLPN != null && oLPN.getLPN_Location() != null) {
                sLocationId = oLPN.getLPN_Location().getLocation_Id();
            }
        }
        return sLocationId;      
    }
}
