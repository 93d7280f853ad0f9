/*
 * Acts as the solver variable whose value is the wave number chosen for one shipment.
 * setAssignment tries the preferred wave first, then scans from the variable's minimum value up to
 * one past the header's current maximum wave, picking the cheapest open wave or a new one. After a
 * tried wave is backtracked, removeLastAssignment records it in eliminatedWaves and raises the
 * minimum. In SUPERFAST mode, or FAST mode once the header's switch count is passed, it may also
 * close the wave or label other shipments' nodes for retry. hasMoreAssignments applies the
 * header's flags, cost bounds and remaining open waves to decide whether branching continues. All
 * shared state lives in the WMSWCHeader problem and the per-shipment eliminatedWaves set.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents a shipment variable and object.
 *  
 */
public class WMSWCShipment extends YCPSlvDoubleVariable {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCShipment.class);
    // Shipment Level WMS Fields
    private int itemScore;

    /**
     * Zero means no preference; setAssignment only tries this wave when the value is above 0.
     */
    private YCPSlvInteger preferedWaveNo = null;

    public WMSWCShipment(YCPSlvProblem problem) {
        super(problem);
        this.preferedWaveNo = new YCPSlvInteger(problem);
        this.preferedWaveNo.setValue(0);
        // Created here, so every instance starts with an empty elimination set.
        this.eliminatedWaves = new YCPSlvSet(getProblem());
    }

    String minItemId = null;

    /**
     * Must be set before getProfileId, setAssignment or flagUpwardsNode run, since each of them
     * dereferences it.
     */
    YFS_Shipment shipment = null;

    /**
     * Entries are Doubles, and every lookup here boxes the wave number into a Double, because a
     * Double never equals an Integer of the same value.
     */
    YCPSlvSet eliminatedWaves = null;

    public YFS_Shipment getShipment() {
        return shipment;
    }

    public void setShipment(YFS_Shipment shipment) {
        this.shipment = shipment;
    }

    public String getProfileId() {
        return this.shipment.getProfile_Id();
    }

    public YCPSlvInteger getPreferedWaveNo() {
        return this.preferedWaveNo;
    }

    public void setPreferedWaveNo(int waveNo) {
        this.preferedWaveNo.setValue(waveNo);
    }

    /**
     * Runs on backtracking. It records the last tried wave as eliminated and moves the lower bound
     * past it. In the fast modes it then either tries to close that wave or skips straight to the
     * next new wave.
     */
    public void removeLastAssignment(YCPSlvTreeNode oParentNode,
            YCPSlvTreeNode oLastNode) {
        /**
         * Eliminate the last tried wave for this shipment.
         */
        if (oLastNode != null) {
            // Assignments are the Double wave numbers returned by setAssignment.
            Double d = ((Double) oLastNode.getAssignment());
            // setAssignment and hasMoreAssignments skip eliminated waves from now on.
            eliminatedWaves.add(d);
            WMSWCHeader header = (WMSWCHeader) this.getProblem();

            /**
             * Look for smarter search looking for better costs.
             */
            if (header.isLookForMore()
                    && (YFCUtils.equals(header.getExecuteMode(),
                            WMSWCHeader.SUPERFAST) || (YFCUtils.equals(header
                            .getExecuteMode(), WMSWCHeader.FAST) && header
                            .getManager().getCountOfChoicesMade() > header
                            .getChoiceCountForSwitchToFastMode()))) {
                // The node counts as a success if it is valid, has a cost, or failed only by cost
                // overrun; hasMoreAssignments uses the same test.
                if ((oLastNode.isValidNode()
                        || oLastNode.getCostKeeper() != null || (oLastNode
                        .getFailReason() != null && YFCUtils.equals(oLastNode
                        .getFailReason(), WMSWCHeader.FAIL_CODE_COSTOVERRUN)))) {
                    flagUpwardsNode(oLastNode);
                }
            }

            // Example: minimum 3 and wave 3 just tried, so the minimum becomes 4 and later scans
            // start past it.
            if (d.doubleValue() == getMinValue()) {
                this.setMinValue(d + 1);
            }
            if (YFCUtils.equals(header.getExecuteMode(),
                    WMSWCHeader.SUPERFAST)
                    || (YFCUtils.equals(header.getExecuteMode(),
                            WMSWCHeader.FAST) && header.getManager()
                            .getCountOfChoicesMade() > header
                            .getChoiceCountForSwitchToFastMode())) {
                // A plain failure, with no cost and not an overrun, suggests the wave is full, so
                // each remaining shipment is checked against it.
                if (!oLastNode.isValidNode()
                        && (oLastNode.getCostKeeper() == null)
                        && !YFCUtils.equals(oLastNode.getFailReason(),
                                WMSWCHeader.FAIL_CODE_COSTOVERRUN)) {
                    if (cat.isDebugEnabled())
                        cat.debug("Attempting elimination of wave #"
                                + d.doubleValue());
                    attemptEliminationOfWave(d.intValue());
                } else {
                    /**
                     * Increment the next value
                     */
                    int nextWaveNo = header.getCurrentMaxNo() + 1;
                    if (nextWaveNo > (int) getMinValue()
                            && nextWaveNo < (int) getMaxValue()) {
                        if (cat.isDebugEnabled())
                            cat.debug("Superfast/fast mode - incrementing next wave # to try from "
                                    + getMinValue() + " to " + nextWaveNo);
                        setMinValue(nextWaveNo);
                    }
                }
            }
        }
    }

    /**
     * Flag all upwards nodes that better wave exists with lesser cost.
     * @param oLastNode
     */
    private void flagUpwardsNode(YCPSlvTreeNode oLastNode) {
        WMSWCShipment lastShipment = (WMSWCShipment) oLastNode.getVariable();
        if (lastShipment.getItemScore() == 0)
            return;
        double costOfThisNode = 0;
        if (oLastNode.getCostKeeper() != null) {
            // Incremental cost of the node, found as its cost minus its parent's cost; the parent
            // must carry a cost here.
            costOfThisNode = ((Double) oLastNode.getCostKeeper())
                    .doubleValue()
                    - ((Double) ((YCPSlvTreeNode) oLastNode.getParent()).getCostKeeper())
                            .doubleValue();
        }
        // A zero increment leaves nothing to improve on.
        if (costOfThisNode == 0)
            return;
        if (cat.isDebugEnabled())
            cat
                    .debug("Trying flagging of upwards node. Last Node was for variable "
                            + oLastNode.getVariable().getName()
                            + " Cost of this node is :" + costOfThisNode);

        WMSWCHeader header = (WMSWCHeader) this.getProblem();
        Set closedWaves = header.getClosedWaves();
        // A value of -1 in either variable means no closed wave has been chosen yet.
        int betterClosedWave = -1;
        int betterWaveCost = -1;
        if (closedWaves != null) {
            Iterator iter = closedWaves.iterator();
            while (iter.hasNext()) {
                Integer waveNo = (Integer) iter.next();
                WMSWCWave wave = header.getWave(waveNo);
                int thisWaveCost = wave.getCostOfAddingShipment(this);
                // Keeps the closed wave that is cheapest for this shipment, counting only waves
                // holding more than one item.
                if ((thisWaveCost < betterWaveCost || betterWaveCost == -1)
                        && (wave.getTotalItemCount()) > 1) {
                    betterWaveCost = thisWaveCost;
                    betterClosedWave = waveNo.intValue();
                }
            }
        }
        // Acts only when the closed wave beats this node by more than 1. Example: better cost 100
        // and node cost 150 gives 101 < 150, so the step runs.
        if (betterClosedWave > 0 && betterWaveCost + 1 < costOfThisNode) {
            if (cat.isDebugEnabled())
                cat.debug("This shipment will better fit wave #  "
                        + betterClosedWave + " as cost of better wave is "
                        + betterWaveCost + " whereas this node'c cost is "
                        + costOfThisNode);
            int totalLabeled = 0;
            WMSWCWave wave = header.getWave(betterClosedWave);
            Collection shipmentKeys = wave.getShipmentKeyCollection();
            Iterator iter = shipmentKeys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                WMSWCShipment shipment = header
                        .getVariableForShipmentKey(key);
                YCPSlvTreeNode currentNode = shipment
                        .getCurrentAssignedNode();
                // Nodes already labeled are skipped, so each node is labeled at most once.
                if (currentNode != null && !currentNode.isLabeledNode()) {
                    double costOfCurrentNode = ((Double) currentNode
                            .getCostKeeper())
                            .doubleValue()
                            - ((Double) ((YCPSlvTreeNode) currentNode.getParent())
                                    .getCostKeeper()).doubleValue();
                    // A labeled node is no longer treated as final by hasMoreAssignments, so the
                    // search may revisit that shipment's choice.
                    if (costOfCurrentNode > betterWaveCost + 1) {
                        currentNode.setLabeledNode(true);
                        if (cat.isDebugEnabled())
                            cat.debug(" Labelling node for variable :"
                                    + currentNode.getVariable().getName()
                                    + " Level is: "
                                    + (currentNode.getLevel() + 1));
                        totalLabeled++;
                    }
                }
            }
            // The request is registered only if at least one node was labeled.
            if (totalLabeled > 0) {
                header.registerRequestForAWave(lastShipment.getShipment()
                        .getShipment_Key(), betterClosedWave);
            }
            if (cat.isDebugEnabled())
                cat.debug("Total Labeled for this :  " + totalLabeled);
        }
    }

    /**
     * Attempts to find out if a wave can be eliminated, since its not possible to add any other shipment.
     * @param waveNo
     */
    private void attemptEliminationOfWave(int waveNo) {
        // Checks whether the wave can still take any unbound shipment. If none can, it closes the
        // wave in the header.
        WMSWCHeader head = (WMSWCHeader) this.getProblem();
        boolean anyEliminated = false;
        boolean someShipmentCanBeAdded = false;

        /**
         * Run through all constraints of all shipments and assess if its still possible to add any other shipment.
         * If not - then close that wave. 
         */
        List sortedShipments = head.getSortedVariablesToSolve();
        int start = head.getStartOfUnboundVariable();
        // Only shipments from the header's first unbound index onward are examined.
        for (int i = start; i < sortedShipments.size(); i++) {
            WMSWCShipment shipment = (WMSWCShipment) sortedShipments.get(i);
            if (!shipment.isBound()
                    && !shipment.isWaveEliminated(waveNo)) {
                Iterator j = shipment.getWhenValueImmediate().iterator();
                while (j.hasNext()) {
                    YCPSlvConstraint constraint = (YCPSlvConstraint) j.next();
                    // Only totals constraints are consulted; a shipment with none changes neither
                    // flag.
                    if (constraint instanceof WMSWCBaseTotalsConstrainst) {
                        if (!((WMSWCBaseTotalsConstrainst) constraint)
                                .canShipmentBeAdded(shipment, waveNo)) {
                            shipment.eliminateWave(waveNo);
                            cat.debug("Eliminate wave#:" + waveNo
                                    + " from shipment " + shipment.getName());
                            anyEliminated = true;
                            // One refusing constraint is enough, so the remaining constraints of
                            // this shipment are skipped.
                            break;
                        } else {
                            // A pass on any totals constraint of any shipment keeps the wave open,
                            // even if another constraint of that shipment refuses it.
                            someShipmentCanBeAdded = true;
                        }
                    }
                }
            }
        }
        // The wave closes only if some shipment was refused and none passed.
        if (anyEliminated && !someShipmentCanBeAdded)
            head.closeWave(waveNo);
    }

    private void eliminateWave(int waveNo) {
        // Stored as a Double so it matches the lookups in setAssignment, hasMoreAssignments and
        // isWaveEliminated.
        eliminatedWaves.add(new Double(waveNo));
    }

    public Object setAssignment(YCPSlvTreeNode oParentNode,
            YCPSlvTreeNode oLastNode) {

        /**
         * Find the smallest wave that may be eligible for this shipment
         */
        WMSWCHeader header = (WMSWCHeader) this.getProblem();
        // The sentinels mean no wave yet and no cost yet, so the first candidate always wins.
        double value = 0;
        int selectedWave = -1;
        int minimalCost = 999999999;
        int awaitingShipments = 99999999;

        if (getPreferedWaveNo().getValue() > 0) {
            value = getPreferedWaveNo().getValue();
            // The preferred wave is used only if it lies within the bounds, is open and is not
            // eliminated.
            if (value >= this.getMinValue() && value <= this.getMaxValue()
                    && header.isWaveOpen((int) value)
                    && !eliminatedWaves.contains(new Double(value))) {
                selectedWave = (int) value;
            }
        }
        if (selectedWave == -1) {
            value = 0;
            // The scan ascends from the lower bound through one past the current maximum, capped
            // at the header's maximum wave number.
            for (value = this.getMinValue(); value <= header
                    .getCurrentMaxNo() + 1
                    && value <= header.getMaxWaveNo(); value += 1.0) {

                if (header.isWaveOpen((int) value)
                        && !eliminatedWaves.contains(new Double(value))) {
                    /**
                     * A new wave past the current maximum is taken if nothing was selected yet.
                     */
                    if (value > header.getCurrentMaxNo()
                            && selectedWave == -1) {
                        selectedWave = (int) value;
                        break;
                    } else {
                        WMSWCWave wave = header.getWave((int) value);
                        int cost = wave.getCostOfAddingShipment(this);
                        int newAwait = header
                                .getNoOfShipmentsWaitingForWave((int) value);
                        // Because && binds tighter than ||, fewer waiting shipments only breaks
                        // ties on equal cost. Example: costs 101 and 100 choose the second wave.
                        if (cost < minimalCost || cost == minimalCost
                                && newAwait < awaitingShipments) {
                            selectedWave = (int) value;
                            minimalCost = cost;
                            awaitingShipments = header
                                    .getNoOfShipmentsWaitingForWave((int) value);
                        }
                    }
                }
            }
        }
        // If no wave qualified, -1 becomes the value.
        this.setCurrentValue(selectedWave);
        header.markShipmentAsProcessed(this.shipment.getShipment_Key());

        int currentMax = header.getCurrentMaxNo();
        // Opening a new wave raises the header's maximum, so later scans include it and the next
        // new wave is one beyond it.
        if (selectedWave > currentMax) {
            header.setCurrentMaxNo(selectedWave);
        }
        // Returned as a Double, the form that removeLastAssignment and hasMoreAssignments cast
        // from a node's assignment.
        return new Double(this.getValue());
    }

    /**
     * Each check below returns false to stop trying further waves for this shipment. Only if all
     * of them pass does the superclass decide.
     */
    @Override
    public boolean hasMoreAssignments(YCPSlvTreeNode oParentNode,
            YCPSlvTreeNode oLastNode) {

        /**
         * Check if a shipment is already eliminated or whether this is the optimal node or not.
         */
        WMSWCHeader header = (WMSWCHeader) this.getProblem();

        if (!header.isLookForMore())
            return false;
        // A lower bound above the last wave number leaves no candidates.
        if (this.getMinValue() > header.getMaxWaveNo()) {
            return false;
        }

        /**
         * Stop if the last node succeeded and is not labeled, or if a solution exists and the choice limit is exceeded.
         */
        if (oLastNode != null) {
            // A successful node stops branching unless flagUpwardsNode labeled it for retry.
            if ((oLastNode.isValidNode()
                    || oLastNode.getCostKeeper() != null || (oLastNode
                    .getFailReason() != null && YFCUtils.equals(oLastNode
                    .getFailReason(), WMSWCHeader.FAIL_CODE_COSTOVERRUN))) && !oLastNode
                    .isLabeledNode()) {
                return false;
            }

            // Once a solution exists, the search ends after the header's maximum choice count is
            // exceeded.
            if (header.getBestSolution() != null
                    && header.getBestSolution().size() > 0
                    && header.getManager().getCountOfChoicesMade() > header
                            .getMaxChoiceCounts()) {
                return false;
            }
        }

        /**
         * Stop if the last node did not cost more than its parent.
         */
        if (oParentNode.getCostKeeper() != null && oLastNode != null
                && oLastNode.getCostKeeper() != null) {
            Double parentCost = (Double) oParentNode.getCostKeeper();
            Double lastNodeCost = (Double) oLastNode.getCostKeeper();
            if (lastNodeCost.doubleValue() <= parentCost.doubleValue())
                return false;
        }

        // Example: best cost 1000 and 5% minimum improvement give a target of 950; parent 900 plus
        // minimum remaining 60 gives 960, so the search stops.
        if (oParentNode.getCostKeeper() != null) {
            double parentCost = ((Double) oParentNode.getCostKeeper())
                    .doubleValue()
                    + header.getMinRemainingCost();
            if (((double) header.getBestSolutionCost() / 100)
                    * (100 - header.getMinImprovementPercentage()) < parentCost) {
                cat
                        .debug("Has more assignment? - Stopping as will not get the improvement margin looking for. Best cost is -"
                                + header.getBestSolutionCost()
                                + " Min Projected cost is " + parentCost);
                return false;
            }
        }

        double value = 0;
        boolean someWaveCanAccomodate = false;
        // Looks for at least one open, non-eliminated wave between the lower bound and the maximum
        // wave number.
        for (value = this.getMinValue(); value <= header.getMaxWaveNo(); value += 1.0) {
            boolean bExist = false;
            if (header.isWaveOpen((int) value)
                    && !eliminatedWaves.contains(new Double(value))) {
                someWaveCanAccomodate = true;
                break;
            }
        }
        if (!someWaveCanAccomodate)
            return false;

        /**
         * Stop if the last assignment went past the current maximum wave.
         */
        if (oLastNode != null) {
            // Stops when the last node's wave is above the header's current maximum.
            if (((Double) oLastNode.getAssignment()).intValue() > header
                    .getCurrentMaxNo()) {
                return false;
            }
        }
        return super.hasMoreAssignments(oParentNode, oLastNode);
    }

    public String getMinItemId() {
        return minItemId;
    }

    public void setMinItemId(String itemId) {
        this.minItemId = itemId;
    }

    public void setItemScore(int score) {
        this.itemScore = score;
    }

    public int getItemScore() {
        return itemScore;
    }

    /**
     * Is the  wave eliminated??
     * @param waveNo
     * @return
     */
    public boolean isWaveEliminated(int waveNo) {
        if (eliminatedWaves == null) {
            return false;
        }
        return eliminatedWaves.contains(new Double(waveNo));
    }
}
