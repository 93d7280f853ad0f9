/*
 * Extension hook that receives a shipment ITN structure as a plain Object. It asks a newly created
 * ITN preference object whether ITN capture is required for that structure in the given context.
 * It then writes the answer back into the structure's captured flag.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_ITN_Preference;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentITNStruct;
import com.pelmevel.wms.customdb.YFS_ITN_PreferenceImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

public class WMSValidateCaptureITNEP implements YCPExtension {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSValidateCaptureITNEP.class);


    public void contribute(YFSContext ctx, java.lang.String extensionPoint, java.lang.Object object) 
    {
        cat.beginTimer("WMSValidateCaptureITNEP");
        cat.verbose("Parameters:"+YFCLogUtil.toString(ctx)+":"+extensionPoint+":"+object.getClass().getName());

         System.out.println("We are in class:::::::::::::"+object.getClass().getName());
        // Any other object type fails here with ClassCastException; a null object already fails at
        // getClass above.
        YDMShipmentITNStruct shipmentITNStruct = (YDMShipmentITNStruct) object;
       
        YFS_ITN_Preference itn_Preference = YFS_ITN_PreferenceImpl.newInstance();
         shipmentITNStruct.setITNCaptured(itn_Preference.isITNCaptureRequired(ctx, shipmentITNStruct));

    }
}
