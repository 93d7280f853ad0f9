/*
 * Sets the monitored flag on the struct. The flag starts true and turns false once any shipment
 * line names a wave number with no wave row at the shipment's node, or when a database exception
 * is raised during the check. A separate context is obtained from the multi-schema helper up
 * front. The finally block removes its partition, and when that context differs from the caller's
 * it also rolls it back and closes it. The outcome is logged at debug level at the end.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentWaveStruct;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Decides whether a shipment should be monitored, based on whether the waves
 * of its shipment lines still exist.
 */
public class WMSDeliveryShipmentMonitorEP implements YCPExtension {

    /**
     * Shared by all calls; contribute brackets the whole check with one timer label.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryShipmentMonitorEP.class.getName());
    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        cat.beginTimer("<<<---WMSDeliveryShipmentMonitorEP-->>>");
        isShipmentMonitored(oEnv, (YDMShipmentWaveStruct)context);
        cat.endTimer("<<<---WMSDeliveryShipmentMonitorEP-->>>");
    }

    private void isShipmentMonitored(YFSContext oEnv, YDMShipmentWaveStruct struct) {
    	String classMethodName="WMSDeliveryShipmentMonitorEP.isShipmentMonitored";
        // pair[0] holds the context; the same pair is handed back to removePartitionFromContext in
        // finally.
        Object[] pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv,classMethodName);

        YFSContext newCtx = (YFSContext)pair[0];
        
        YFS_Shipment oShipment = struct.getShipment();
        try{
	        try {
		        List oShipLineList = oShipment.getShipmentLineList();
		        // Set before the loop, so a null line list or one with no waved lines leaves the
		        // shipment monitored.
		        struct.setBShipBeMonitored(true);
		        if (oShipLineList != null) {
			        Iterator i = oShipLineList.iterator();
			        while(i.hasNext()) {
				        YFS_Shipment_Line oShipLine = (YFS_Shipment_Line) i.next();
				        String sWaveNo = oShipLine.getWave_No();
				        String sNodeKey = oShipment.getShipnode_Key();
				        // Lines without a wave number are skipped and cannot turn monitoring off.
				        if (!YFCObject.isVoid(sWaveNo)) {
					        PLTQueryBuilder builder = new PLTQueryBuilder();
					        builder.appendString("WAVE_NO", "=", sWaveNo);
					        builder.appendAND();
					        builder.appendString("NODE_KEY", "=", sNodeKey);
					        // Matches wave number and node key together, so a wave number found
					        // only at another node counts as missing.
					        YFS_Wave oWave = (YFS_Wave)YFS_WaveDBHome.getInstance().selectWithWhere(oEnv,builder, true, false);
					        if (YFCObject.isVoid(oWave))
					        {
					        	struct.setBShipBeMonitored(false);
					            // The first missing wave decides the answer, so later lines are
					            // not looked at.
					            break;
					        }
				        }
			        }
		        }
	        }
	      catch(YFCDBException dbe)  {//a DB failure while checking the waves means the shipment is not monitored
	    	  cat.debug("DB exception caught");
	    	  struct.setBShipBeMonitored(false);        	
	      }
      }
      finally{
    	  //whatever happens, clean up the new context obtained above and remove the partition
      	  YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair,classMethodName);
      	  try{
	      	  // Only a context distinct from the caller's is rolled back and closed; if both are
	      	  // the same object it is left to the caller.
	      	  if(newCtx != oEnv){
	      		  newCtx.rollback(); //only reads are done here, so nothing needs to be committed
	      		  newCtx.close();
	          	  cat.debug("rollbacked the new connection that was created");
	      	  }
      	  }catch(SQLException se){
      		  // A cleanup failure is only logged, so it does not replace the flag already set on
      		  // the struct.
      		  cat.debug("SqlException caught here");
      	  }
      }
      cat.debug("Shipment "+oShipment.getShipment_No()+" should be monitored-----"+struct.isBShipBeMonitored());
    }

}
