/*
 * Guards deletion of a shipment group: deleteRecursive walks the group's waves and throws WMS00232
 * if any wave status is not "9000". Only when every wave passes does it delegate the recursive
 * delete to the superclass, timed under the class logger.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YFS_Shipment_GroupImpl extends YFS_Shipment_Group {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Shipment_Group.class);

	@Override
	public void deleteRecursive() {
		cat.beginTimer("deleteRecursive:" + this.getClass().getName());
		List waveList = getWaveList();
		// Every wave of the group must be in status 9000 before deletion
		if ( waveList.size() > 0 ) {
			
			Iterator oIter = waveList.iterator();
			while (oIter.hasNext()) {
				YFS_Wave oWave = (YFS_Wave) oIter.next(); 
				// The first wave not at status 9000 aborts the whole delete before the superclass
				// is called.
				if (!YFCObject.equals(oWave.getWave_Status(), "9000"))
					{
						YFCException e = new YFCException( "WMS00232" );
						throw e;
					}
			}
		}

		super.deleteRecursive();
		
		cat.endTimer("deleteRecursive:" + this.getClass().getName());
	}
}
