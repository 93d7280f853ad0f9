/*
 * Routes each warehouse user-exit call either to a configured flow or to the implementation object
 * held in the inherited actualInstance field, and wraps every call in the same bookkeeping. Each
 * of the 25 methods runs one sequence, keyed by the fully qualified name of the interface it
 * serves: save state, call handleLimitedInvocation, add a UE log registry entry and start a timer,
 * optionally dump the inputs, dispatch, optionally dump the output, and return the document.
 * Exceptions are either rethrown unchanged or replaced by getUserExitException, depending on the
 * inherited handleException flag. For any call that gets past preserveStatePreUE, a finally block
 * releases the lock on env, restores the saved state, stops the timer and removes the registry
 * entry. It also records the elapsed milliseconds under Invocations in an API or AGENT statistics
 * context. The inherited flags useFlow and handleException and the static logger cat are shared by
 * all the methods.
 */
package com.pelmevel.wms.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.japi.ue.WMSAdjustLocationInventoryUE;
import com.pelmevel.wms.japi.ue.WMSBeforeAdjustInventoryUE;
import com.pelmevel.wms.japi.ue.WMSBeforeChangeAttributesUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateCountRequestUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateLPNUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateLocationUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateMoveRequestUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateWaveUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateZoneUE;
import com.pelmevel.wms.japi.ue.WMSBeforeDeleteLPNUE;
import com.pelmevel.wms.japi.ue.WMSBeforeMoveLocationInventoryUE;
import com.pelmevel.wms.japi.ue.WMSBeforePrepareForDepositUE;
import com.pelmevel.wms.japi.ue.WMSCanChangeInventoryAttrsWithOpenTasksUE;
import com.pelmevel.wms.japi.ue.WMSCanLocationBeSuggestedForPutawayUE;
import com.pelmevel.wms.japi.ue.WMSCanReleaseMoveRequestUE;
import com.pelmevel.wms.japi.ue.WMSCircumventLooseContainerizationUE;
import com.pelmevel.wms.japi.ue.WMSGetFifoNumberUE;
import com.pelmevel.wms.japi.ue.WMSGetLocationPrioritySchemeUE;
import com.pelmevel.wms.japi.ue.WMSGetPreferenceZoneListUE;
import com.pelmevel.wms.japi.ue.WMSOverrideAssignLaneUE;
import com.pelmevel.wms.japi.ue.WMSOverrideContainerizationCategoryUE;
import com.pelmevel.wms.japi.ue.WMSOverridePickLocationAssignmentUE;
import com.pelmevel.wms.japi.ue.WMSOverrideShipmentGroupUE;
import com.pelmevel.wms.japi.ue.WMSOverrideSuggestedContainerListUE;
import com.pelmevel.wms.japi.ue.WMSSortShipmentLinesUE;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Implements each user-exit interface with one method, and every method has the same body. Between
 * bodies only the key string, the cast target and the called method differ, and in every body all
 * three name the same interface. A call on an interface that actualInstance does not implement
 * fails with ClassCastException inside the try, and is then handled like any other runtime
 * failure. The key is a literal rather than being derived from the interface, so adding an exit
 * means changing all three details together.
 */
public class WMSUserExitProxy extends YCPUEDefaultImpl implements WMSAdjustLocationInventoryUE,
        WMSBeforeAdjustInventoryUE, WMSBeforeChangeAttributesUE, WMSBeforeCreateCountRequestUE,
        WMSBeforeCreateLPNUE, WMSBeforeCreateLocationUE, WMSBeforeCreateMoveRequestUE,
        WMSBeforeCreateWaveUE, WMSBeforeCreateZoneUE, WMSBeforeDeleteLPNUE,
        WMSBeforeMoveLocationInventoryUE, WMSBeforePrepareForDepositUE,
        WMSCanChangeInventoryAttrsWithOpenTasksUE, WMSCanLocationBeSuggestedForPutawayUE,
        WMSCanReleaseMoveRequestUE, WMSCircumventLooseContainerizationUE, WMSGetFifoNumberUE,
        WMSGetLocationPrioritySchemeUE, WMSGetPreferenceZoneListUE, WMSOverrideAssignLaneUE,
        WMSOverrideContainerizationCategoryUE, WMSOverridePickLocationAssignmentUE,
        WMSOverrideShipmentGroupUE, WMSOverrideSuggestedContainerListUE, WMSSortShipmentLinesUE {

    /**
     * Logger shared by every instance and all the methods. Its beginTimer and endTimer calls are
     * keyed by the user-exit name, so each method stops the timer with the same string it used to
     * start it.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSUserExitProxy.class);

    /**
     * Runs the adjust-location-inventory hook through the shared wrapper. The document returned by
     * the hook or flow goes back to the caller unchanged, and any failure leaves through one of
     * the two catch blocks after the finally block has done its cleanup.
     */
    @Override
    public org.w3c.dom.Document adjustLocationInventory(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        // Fully qualified name of the interface this method serves. It is the one key for saved
        // state, handleLimitedInvocation, the log registry entry, the timer and the statistics
        // context, so these stay consistent only while this string is used for all of them.
        String userExitName = "com.pelmevel.wms.japi.ue.WMSAdjustLocationInventoryUE";
        // The same name with a UE: prefix. It is used only as the heading of the verbose parameter
        // dump and plays no part in keys or statistics.
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSAdjustLocationInventoryUE";
        // Captured before the try so that restoreStatePostUE in the finally block gets the object
        // this call produced. If preserveStatePreUE itself throws, the try is never entered and no
        // cleanup runs.
        Object oState = preserveStatePreUE(env, userExitName);
        // The start time is also taken before the try. The recorded duration therefore covers
        // handleLimitedInvocation, the logging, the dispatch and any exception translation, not
        // just the hook.
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            // Called inside the try, so an exception it raises still passes through the catch
            // translation and the finally cleanup, and its time is recorded.
            handleLimitedInvocation(env, userExitName);
            // Registers this exit under the UE group. The matching remove in finally keeps the
            // registry balanced whether the call returns or throws.
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            // The two parameter arrays are built only when verbose logging is on, which avoids
            // allocation on the normal path. Index 0 pairs the environment type name with env, and
            // index 1 pairs the Document type name with doc.
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            // When useFlow is set, the input goes to invokeFlow and actualInstance is not touched.
            // Neither the cast below nor the rollback-safe change happens on this path.
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The cast requires actualInstance to implement this interface. If it does not,
                // the ClassCastException is caught as a RuntimeException below.
                out = ((WMSAdjustLocationInventoryUE) actualInstance)
                        .adjustLocationInventory(env, doc);
                // Runs only after the implementation returns normally, and only when retry of
                // custom code is not enabled. The cast requires env to be a YFSContext. If the
                // hook throws, this line is skipped.
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            // Verbose state is queried again here instead of reusing isVerbose, so the output is
            // logged according to the current setting.
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            // Returning from inside the try still runs the finally block first, so statistics and
            // state restoration are done before the caller sees out.
            return out;
        } catch (YFSUserExitException rEx) {
            // With handleException set, the exit's own exception is replaced by whatever
            // getUserExitException builds from it. Otherwise it propagates unchanged.
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            // Runtime failures, including a ClassCastException from either cast above, follow the
            // same choice. Errors are not caught here; they leave as they are once the finally
            // block has run.
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            // The end time is read first so that the cleanup work below is not counted in the
            // recorded duration.
            long nEndTime = System.currentTimeMillis();
            // Runs on every exit path from the try, including failures of handleLimitedInvocation,
            // the hook or the flow.
            releaseLock(env);
            String sStatType = "API";
            // Calling equals on the literal means a null current group gives false, which keeps
            // the default API type.
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            // There is one statistics context per exit name and type. For example, a call made
            // while the current group is AGENTS is counted under this exit's AGENT context, and a
            // call under any other group under its API context.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            // Restores state using the object saved at entry, before the timer is stopped and the
            // registry entry removed.
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Adds the elapsed milliseconds. A call that started at 1000 and ended at 1045 adds 45
            // to Invocations.
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            // The collector is notified only after the value has been added, so it sees this
            // call's duration.
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-adjust-inventory hook. The body matches adjustLocationInventory except for
     * the key string, the cast target and the called method, and all three name the same
     * interface.
     */
    @Override
    public org.w3c.dom.Document beforeAdjustInventory(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        // Key for this exit. Statistics, timer and registry entries for this method are kept apart
        // from those of other exits only because this string differs.
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeAdjustInventoryUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeAdjustInventoryUE";
        // If this call throws, nothing is registered and releaseLock does not run for this
        // invocation, because the try has not begun.
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            // Flow dispatch stores the flow's own document in out and bypasses the implementation
            // object entirely.
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSBeforeAdjustInventoryUE) actualInstance)
                        .beforeAdjustInventory(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            // Translation depends only on the inherited handleException flag, not on the exception
            // type or on which exit is running.
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            // Looked up in the finally block, so it is fetched even when the call failed. Failed
            // calls are therefore timed and counted too.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-change-attributes hook with the shared sequence. It returns the hook's
     * document without inspecting it, and no null check is made on it here.
     */
    @Override
    public org.w3c.dom.Document beforeChangeAttributes(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeChangeAttributesUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeChangeAttributesUE";
        // State is saved before the hook can change anything in env, which is why this step comes
        // before every other step.
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            // Skipped entirely when verbose logging is off, so env and doc are not rendered to
            // strings on the normal path.
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSBeforeChangeAttributesUE) actualInstance)
                        .beforeChangeAttributes(env, doc);
                // The rollback-safe flag is changed only in this branch, so a flow dispatch leaves
                // it as it was.
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            // Timing ends here whether the try returned or threw.
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-create-count-request hook. On the implementation path, the caller's doc is
     * passed as the same reference, so any change the hook makes to it is also visible to the
     * caller.
     */
    @Override
    public org.w3c.dom.Document beforeCreateCountRequest(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        // Every keyed call reads this one local, so the preserve, registry, timer and statistics
        // keys cannot disagree within this method.
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeCreateCountRequestUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeCreateCountRequestUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            // A failure here is still timed: nStartTime is already set, and the finally block
            // records the elapsed milliseconds.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The cast is made on the inherited actualInstance at each call, so whichever
                // object the field holds at call time is the one invoked.
                out = ((WMSBeforeCreateCountRequestUE) actualInstance)
                        .beforeCreateCountRequest(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            // Notification is the last step, coming after the state restore, the timer stop and
            // the registry removal.
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-create-LPN hook. Exceptions from handleLimitedInvocation, the hook, the
     * flow or the verbose logging all go through the same two catch blocks.
     */
    @Override
    public org.w3c.dom.Document beforeCreateLPN(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeCreateLPNUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeCreateLPNUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            // The add here and the remove in finally use the same group and name, so both refer to
            // the same registry entry.
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSBeforeCreateLPNUE) actualInstance)
                        .beforeCreateLPN(env, doc);
                // On success, with retry of custom code disabled, every implementation call clears
                // the rollback-safe flag; nothing in this class sets it back to true.
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            // The two catch blocks differ only in the exception type they catch; in both,
            // handleException decides between wrapping and rethrowing.
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            // The lock is released before the statistics type is chosen and before state is
            // restored.
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-create-location hook. out stays null until the chosen dispatch returns, and
     * it is returned only from inside the try.
     */
    @Override
    public org.w3c.dom.Document beforeCreateLocation(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeCreateLocationUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeCreateLocationUE";
        Object oState = preserveStatePreUE(env, userExitName);
        // Uses wall-clock milliseconds from System.currentTimeMillis, so a call shorter than one
        // millisecond can be recorded as 0.
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            // Read once for the input dump; the output dump below asks again.
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The implementation receives the same env and doc this proxy was given, with
                // nothing done to them in between.
                out = ((WMSBeforeCreateLocationUE) actualInstance)
                        .beforeCreateLocation(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            // Only the exact group name AGENTS switches the type. Any other value, or none, counts
            // as API.
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-create-move-request hook. Inside the finally block the time is read first
     * and the lock released. Then the context is resolved, state is restored, the timer is stopped
     * and the entry removed, all before the value is added.
     */
    @Override
    public org.w3c.dom.Document beforeCreateMoveRequest(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeCreateMoveRequestUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeCreateMoveRequestUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            // The registry entry is added before the timer begins and removed after it ends, so
            // the timer runs entirely inside the registered span.
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // If actualInstance is null, this call fails with NullPointerException, which the
                // RuntimeException catch handles.
                out = ((WMSBeforeCreateMoveRequestUE) actualInstance)
                        .beforeCreateMoveRequest(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            // The context is resolved on every call rather than cached, so the type reflects the
            // current group at cleanup time rather than at entry.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-create-wave hook with the same sequence of save, register, dispatch,
     * translate and clean up. Only the interface named in the key and the cast differs.
     */
    @Override
    public org.w3c.dom.Document beforeCreateWave(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeCreateWaveUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeCreateWaveUE";
        // The returned object is opaque here; it is only handed back to restoreStatePostUE.
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            // useFlow is an inherited field read at call time, so the dispatch choice is made
            // separately for each call.
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSBeforeCreateWaveUE) actualInstance)
                        .beforeCreateWave(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            // With handleException false, the original exception object leaves unchanged, stack
            // trace included.
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            // Paired with the preserve call at entry; both take the same env.
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-create-zone hook. The incoming Document is logged only in verbose mode and
     * is otherwise handed straight to the dispatch.
     */
    @Override
    public org.w3c.dom.Document beforeCreateZone(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeCreateZoneUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeCreateZoneUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            // The timer is started only after handleLimitedInvocation returns, while endTimer in
            // finally runs in every case.
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // If the implementation throws, the rollback-safe update and the output log are
                // skipped; control goes to the matching catch and then to finally.
                out = ((WMSBeforeCreateZoneUE) actualInstance)
                        .beforeCreateZone(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            // Taken before releaseLock, so the time spent releasing the lock is outside the
            // measured span.
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // The elapsed time of a failed call is added here as well, so the statistic mixes
            // successful and failed invocations.
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-delete-LPN hook. The verbose parameter header uses ueName while the output
     * line uses userExitName, so the two log lines carry differently prefixed names.
     */
    @Override
    public org.w3c.dom.Document beforeDeleteLPN(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeDeleteLPNUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeDeleteLPNUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            // Only the flow result or the implementation result is ever assigned to out, and
            // neither is altered before it is returned.
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSBeforeDeleteLPNUE) actualInstance)
                        .beforeDeleteLPN(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            // The caught exception is passed in, and whatever getUserExitException returns is
            // thrown in its place.
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            // State is restored after releaseLock but before the timer is stopped.
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-move-location-inventory hook. Like the other methods it declares only
     * YFSUserExitException, so no other checked exception can reach the two catch blocks.
     */
    @Override
    public org.w3c.dom.Document beforeMoveLocationInventory(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeMoveLocationInventoryUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforeMoveLocationInventoryUE";
        // Runs outside the try: a failure here propagates untranslated and records no statistics.
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The cast and the method name are the only dispatch details specific to this
                // method, and both name the move-location-inventory interface.
                out = ((WMSBeforeMoveLocationInventoryUE) actualInstance)
                        .beforeMoveLocationInventory(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            // For example, under group AGENTS this call is counted with type AGENT; under any
            // other group, or a null one, it is counted with type API.
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the before-prepare-for-deposit hook. The key, the cast and the called method all name
     * the same deposit interface.
     */
    @Override
    public org.w3c.dom.Document beforePrepareForDeposit(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforePrepareForDepositUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSBeforePrepareForDepositUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            // Exceptions raised by this check are subject to handleException in the same way as
            // exceptions from the hook.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            // The flow receives env and doc directly, with no logging or state change between the
            // verbose dump and this call.
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSBeforePrepareForDepositUE) actualInstance)
                        .beforePrepareForDeposit(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            // Logged only on normal completion; a thrown exception skips this line.
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // The statistic name Invocations is shared by all exits; values are kept apart only by
            // the context's exit name and type.
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps a hook whose interface name shortens Attributes to Attrs while the method name spells
     * it out. The key below follows the interface name, not the method name.
     */
    @Override
    public org.w3c.dom.Document canChangeInventoryAttributesWithOpenTasks(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        // This string, not the method name, is what appears in statistics, timers and the log
        // registry for this exit.
        String userExitName = "com.pelmevel.wms.japi.ue.WMSCanChangeInventoryAttrsWithOpenTasksUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSCanChangeInventoryAttrsWithOpenTasksUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // Calls canChangeInventoryAttributesWithOpenTasks on the implementation, the
                // method declared by the interface with the shortened name.
                out = ((WMSCanChangeInventoryAttrsWithOpenTasksUE) actualInstance)
                        .canChangeInventoryAttributesWithOpenTasks(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                // Wrapping uses the same inherited helper as every other exit, so translation
                // cannot differ from one exit to another.
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            // Restores env using the object saved when this method began; the object is held in a
            // local, so it cannot come from another call.
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the can-location-be-suggested-for-putaway hook. The answer travels only inside the
     * returned Document, which this proxy reads only for verbose logging.
     */
    @Override
    public org.w3c.dom.Document canLocationBeSuggestedForPutaway(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSCanLocationBeSuggestedForPutawayUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSCanLocationBeSuggestedForPutawayUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The decision is left entirely to the implementation; this wrapper only passes
                // env and doc through and keeps the result.
                out = ((WMSCanLocationBeSuggestedForPutawayUE) actualInstance)
                        .canLocationBeSuggestedForPutaway(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            // The lock is released even when the hook threw, before the exception leaves this
            // method.
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                // The group check reads the log registry, the same registry this method added its
                // UE entry to.
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the can-release-move-request hook. Any refusal must come in the returned document or
     * as an exception, because the wrapper adds no checks of its own on the result.
     */
    @Override
    public org.w3c.dom.Document canReleaseMoveRequest(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSCanReleaseMoveRequestUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSCanReleaseMoveRequestUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            // The type names in the dump are literal strings, not read by reflection, so they
            // state the declared parameter types.
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSCanReleaseMoveRequestUE) actualInstance)
                        .canReleaseMoveRequest(env, doc);
                // When retry of custom code is enabled, the flag is left untouched, so running the
                // implementation does not change rollback safety here.
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            // Called once per invocation, with the same env that was passed to the hook.
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the circumvent-loose-containerization hook. With verbose logging off, the only work
     * around the call is state handling, handleLimitedInvocation, the registry, the timer and
     * statistics.
     */
    @Override
    public org.w3c.dom.Document circumventLooseContainerization(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSCircumventLooseContainerizationUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSCircumventLooseContainerizationUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // A null actualInstance or one of the wrong type both end in a RuntimeException,
                // which handleException may wrap.
                out = ((WMSCircumventLooseContainerizationUE) actualInstance)
                        .circumventLooseContainerization(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            // Without handleException the runtime exception propagates as it is, even though the
            // method does not declare it.
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            // The context lookup uses the exit name, not ueName, so the prefixed name never
            // appears in statistics.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the get-FIFO-number hook. Whatever the implementation puts in its returned document is
     * handed back untouched; no number is computed here.
     */
    @Override
    public org.w3c.dom.Document getFifoNumber(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSGetFifoNumberUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSGetFifoNumberUE";
        Object oState = preserveStatePreUE(env, userExitName);
        // For example, if the hook takes 12 ms and the surrounding steps take 3 ms, about 15 is
        // recorded, because the measured span covers the whole try.
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The arguments are passed as env then doc, matching the two-parameter signature
                // shared by every exit here.
                out = ((WMSGetFifoNumberUE) actualInstance).getFifoNumber(env,
                        doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                // Only the type string varies; the context name is always this exit's key.
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the get-location-priority-scheme hook. The verbose logging also runs inside the try,
     * so a failure in it passes through the catch and finally blocks as well.
     */
    @Override
    public org.w3c.dom.Document getLocationPriorityScheme(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSGetLocationPrioritySchemeUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSGetLocationPrioritySchemeUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The implementation's return value becomes this method's return value; nothing is
                // merged back into doc.
                out = ((WMSGetLocationPrioritySchemeUE) actualInstance)
                        .getLocationPriorityScheme(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            // Both branches throw, so control never falls out of this catch to the end of the
            // method.
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            // The collector is notified once per call, whether the call succeeded or failed.
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the get-preference-zone-list hook. The zone list, if there is one, is whatever the
     * returned document holds; this proxy neither filters nor orders it.
     */
    @Override
    public org.w3c.dom.Document getPreferenceZoneList(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSGetPreferenceZoneListUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSGetPreferenceZoneListUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            // Cached in a local and used only for the input dump.
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // No retry is attempted here; each proxy call makes a single implementation call.
                out = ((WMSGetPreferenceZoneListUE) actualInstance)
                        .getPreferenceZoneList(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            // Every path out of the try, including a wrapped or rethrown exception, passes here
            // before leaving the method.
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the override-assign-lane hook. The overriding decision lives entirely in the
     * implementation or the flow; this method only surrounds the call with bookkeeping.
     */
    @Override
    public org.w3c.dom.Document overrideAssignLane(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSOverrideAssignLaneUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSOverrideAssignLaneUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            // The registry entry exists from here until finally, covering the dispatch and both
            // verbose dumps.
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSOverrideAssignLaneUE) actualInstance)
                        .overrideAssignLane(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            // Logs the returned document rather than the input, so comparing the two verbose lines
            // shows what the hook changed.
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            // The statistics context is looked up before restoreStatePostUE runs, while this
            // exit's state is still in place.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the override-containerization-category hook. Its interface name, cast and called
     * method agree, and the key string spells the interface exactly.
     */
    @Override
    public org.w3c.dom.Document overrideContainerizationCategory(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSOverrideContainerizationCategoryUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSOverrideContainerizationCategoryUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            // useFlow is tested again on each call, and no result from an earlier call is reused.
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((WMSOverrideContainerizationCategoryUE) actualInstance)
                        .overrideContainerizationCategory(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            // With group AGENTS, the lookup uses this exit's name with AGENT; each name and type
            // pair gets its own context.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // The elapsed value is the difference of two millisecond readings; for example, 2000
            // minus 1993 gives 7.
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the override-pick-location-assignment hook. A hook that throws YFSUserExitException
     * still has its timing, lock release and state restore done before the exception reaches the
     * caller.
     */
    @Override
    public org.w3c.dom.Document overridePickLocationAssignment(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSOverridePickLocationAssignmentUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSOverridePickLocationAssignmentUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // Only the implementation can change the assignment; the wrapper passes doc on as
                // it was received.
                out = ((WMSOverridePickLocationAssignmentUE) actualInstance)
                        .overridePickLocationAssignment(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            // The casts above are the runtime failures this wrapper itself can add on the
            // implementation path.
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the override-shipment-group hook. The proxy adds no grouping logic; any group returned
     * is inside the document from the implementation or the flow.
     */
    @Override
    public org.w3c.dom.Document overrideShipmentGroup(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSOverrideShipmentGroupUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSOverrideShipmentGroupUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // Dispatch on actualInstance happens at each call, so this method keeps no
                // reference to the implementation.
                out = ((WMSOverrideShipmentGroupUE) actualInstance)
                        .overrideShipmentGroup(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            // The lock is released before the group check, so the release does not depend on the
            // log registry state.
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the override-suggested-container-list hook. The container lists go in and out inside
     * Documents, and nothing here parses them.
     */
    @Override
    public org.w3c.dom.Document overrideSuggestedContainerList(
            com.pelmevel.yfs.japi.YFSEnvironment env, Document doc)
            throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSOverrideSuggestedContainerListUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSOverrideSuggestedContainerListUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // A successful return always passes through the verbose output check before the
                // return.
                out = ((WMSOverrideSuggestedContainerListUE) actualInstance)
                        .overrideSuggestedContainerList(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            // Stops, with the same key, the timer that was started after handleLimitedInvocation.
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            oCtx.notifyCollector();
        }
    }

    /**
     * Wraps the sort-shipment-lines hook. Any sorting is done by the implementation or the flow,
     * and the order in the returned document is passed back as produced.
     */
    @Override
    public org.w3c.dom.Document sortShipmentLines(com.pelmevel.yfs.japi.YFSEnvironment env,
            Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
        String userExitName = "com.pelmevel.wms.japi.ue.WMSSortShipmentLinesUE";
        String ueName = "UE:com.pelmevel.wms.japi.ue.WMSSortShipmentLinesUE";
        Object oState = preserveStatePreUE(env, userExitName);
        long nStartTime = System.currentTimeMillis();
        Document out = null;
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            boolean isVerbose = YFCLogUtil.isVerboseEnabled();
            if (isVerbose) {
                String[] verboseParamStrings = new String[2];
                verboseParamStrings[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                verboseParamStrings[1] = "org.w3c.dom.Document";
                Object[] verboseParamObjects = new Object[2];
                verboseParamObjects[0] = env;
                verboseParamObjects[1] = doc;
                cat.verbose(getString(ueName, verboseParamStrings, verboseParamObjects));
            }
            if (useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // The returned result, not doc, is what goes back to the caller. A hook that sorts
                // in place and returns doc therefore gives back the same object the caller passed.
                out = ((WMSSortShipmentLinesUE) actualInstance)
                        .sortShipmentLines(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            return out;
        } catch (YFSUserExitException rEx) {
            if (handleException) {
                throw getUserExitException(rEx);
            } else {
                throw rEx;
            }
        } catch (RuntimeException re) {
            if (handleException) {
                throw getUserExitException(re);
            } else {
                throw re;
            }
        } finally {
            long nEndTime = System.currentTimeMillis();
            releaseLock(env);
            String sStatType = "API";
            if ("AGENTS"
                    .equals(YFCLogRegistry.getCurrentGroup())) {
                sStatType = "AGENT";
            }
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName,
                    sStatType);
            restoreStatePostUE(env, oState);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", nEndTime - nStartTime);
            // The final cleanup step; once it finishes, the pending return or throw from the try
            // completes.
            oCtx.notifyCollector();
        }
    }
}
