/*
 * Writes a wave audit when a shipment container's status marks the start or the completion of
 * packing for its wave. contribute casts the object to a YFS_Shipment_Container and times the
 * work, ending the timer in finally. A status starting with 1150 writes "Pack Process Started"
 * only if the wave has no such audit yet. A status starting with 1300 writes "Pack Process
 * Completed" only when the wave reports its pack process complete. Containers with no shipment, a
 * void display wave number or the wave number MULTIPLE produce no audit.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Wave_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveAuditHandler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSDeliveryAfterChangeShipmentContainerStatusEP implements
        YCPExtension {

    private static YFCLogCategory cat = YFCLogCategory
            .instance(WMSDeliveryAfterChangeShipmentContainerStatusEP.class);

    public WMSDeliveryAfterChangeShipmentContainerStatusEP() {
    }

    public void contribute(YFSContext oEnv, String extensionPoint, Object obj) {
        // The timer is ended in finally, so it closes even when auditing throws.
        cat.beginTimer("WMSDeliveryAfterChangeShipmentContainerStatusEP.contribute");
        try {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) obj;
            writeWaveAuditForPackProcess(oEnv, oContainer);
        } finally {
            cat.endTimer("WMSDeliveryAfterChangeShipmentContainerStatusEP.contribute");
        }
    }

    /**
     * Writes a wave audit when packing of the container's wave starts or
     * completes.
     * 
     * @param oEnv
     * @param oContainer
     */
    private void writeWaveAuditForPackProcess(YFSContext oEnv,
            YFS_Shipment_Container oContainer) {
        // Statuses that start with neither prefix leave this method without any lookup.
        if (oContainer.getStatus().startsWith(
                "1150")
                || oContainer.getStatus().startsWith(
                        "1300")) {
            YFS_Shipment oShipment = oContainer.getShipment();
            if (oShipment == null) {
                return;
            }
            WMSPackUtil util = new WMSPackUtil(oEnv, oShipment);

            String sWaveNo = util.getDisplayWaveNo();
            // A void display wave number, or the literal MULTIPLE, skips the audit because no
            // single wave is looked up.
            if (!YFCObject.isVoid(sWaveNo)
                    && !YFCObject.equals(sWaveNo, "MULTIPLE")) {
                // The wave is read through the cache by wave number and the shipment's ship node
                // key, with null passed as the first lookup argument.
                YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv)
                        .getWave(oEnv, null, sWaveNo,
                                oShipment.getShipnode_Key(), false);
                if (oWave != null) {
                    boolean bAuditReq = false;
                    String sModifcationType = null;
                    if (oContainer.getStatus().startsWith(
                            "1150")) {
                        sModifcationType = "Pack Process Started";
                        // The first 1150 container finds no start audit and writes one, and later
                        // containers then count at least one and write nothing.
                        bAuditReq = isFirstContainerForWave(oEnv, oWave);
                    } else if (oContainer.getStatus().startsWith(
                            "1300")) {
                        sModifcationType = "Pack Process Completed";
                        bAuditReq = isLastContainerForWave(oWave);
                    }
                    if (bAuditReq) {
                        // The audit is recorded at the wave table level with the name "Execution
                        // Status"; the remaining arguments are null.
                        WMSWaveAuditHandler.createWaveAudit(oEnv, oWave, YFS_Wave.getTableCode(), sModifcationType,
                                "Execution Status", null, null,
                                null, null);
                    }
                }
            }
        }
    }

    private boolean isFirstContainerForWave(YFSContext ctx, YFS_Wave oWave) {
        // logic for checking if its the first container for the wave
        PLTQueryBuilder sWhere = getQueryBuilderForWaveAudit(oWave);
        int count = YFS_Wave_AuditDBHome.getInstance().countWithWhere(ctx,
                sWhere);
        if (count == 0) {
            cat.debug("This is the first Container being packed for Wave:"
                    + oWave.getWave_No());
            return true;
        } else {
            cat
                    .debug("This is the not the first Container being packed for Wave:"
                            + oWave.getWave_No());
            return false;
        }
    }

    /**
     * Matches wave key, modification level equal to the wave table code and type "Pack Process
     * Started". These are the values createWaveAudit receives for a start audit, so the count acts
     * as a first-time check.
     */
    PLTQueryBuilder getQueryBuilderForWaveAudit(YFS_Wave oWave) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("WAVE_KEY", "=", oWave
                .getWave_Key());
        builder.appendAND().appendString("MODIFICATION_LEVEL",
                "=", YFS_Wave.getTableCode());
        builder.appendAND().appendString("MODIFICATION_TYPE",
                "=",
                "Pack Process Started");
        return builder;
    }

    private boolean isLastContainerForWave(YFS_Wave oWave) {
        // check if its the last Container
        return oWave.isPackProcessComplete();
    }
}
