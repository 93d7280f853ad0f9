/*
 * String constants naming statistics counters for purges, creations, acceptances, alerts and
 * exceptions. Each counter is known by its string value, so editing a value renames that
 * statistic.
 */
package com.pelmevel.shared.wms;

public abstract interface WMSStatsNames
{
  public static final String NUM_LOCN_INV_AUDITS_PURGED = "NumLocationInventoryAuditsPurged";
  public static final String NUM_LOCS_ALERTED = "NumLocationsAlerted";
  public static final String NUM_COUNT_REQUESTS_PURGED = "NumCountRequestsPurged";
  public static final String NUM_COUNT_TASKS_CREATED = "NumCountTasksCreated";
  public static final String NUM_COUNT_PROGRAMS_EXECUTED = "NumCountProgramsExecuted";
  public static final String NUM_COUNT_CONDITIONS_EVALUATED = "NumCountConditionsEvaluated";
  public static final String NUM_COUNT_REQUESTS_CREATED = "NumCountRequestsCreated";
  /**
   * The value does not follow the constant name, so the value cannot be derived from the name.
   */
  public static final String NUM_COUNT_REQUESTS_WITH_VARIANCE_ACCEPTED = "NumCountRequestsForWhichVarianceAccepted";
  public static final String NUM_COUNT_RESULTS_PURGED = "NumCountResultsPurged";
  public static final String NUM_COUNT_RECORDS_PURGED = "NumCountRecordsPurged";
  public static final String NUM_ONE_TIME_COUNT_PROGRAMS_PURGED = "NumOneTimeCountProgramsPurged";
  public static final String NUM_MOVE_REQS_PURGED = "NumMoveRequestsPurged";
  public static final String NUM_MOVE_REQ_LINES_PURGED = "NumMoveRequestLinesPurged";
  public static final String NUM_MOVE_REQ_STATUS_AUDITS_PURGED = "NumMoveRequestStatusAuditsPurged";
  public static final String NUM_WAVES_PURGED = "NumWavesPurged";
  public static final String NUM_WAVES_ACCEPTED = "NumWavesAccepted";
  public static final String NUM_WAVES_CONTAINERIZED = "NumWavesContainerized";
  public static final String NUM_CONTAINERS_CREATED = "NumContainersCreated";
  /**
   * These values begin with "NumberOf" while most others begin with "Num".
   */
  public static final String NUM_TASKS_CREATED = "NumberOfTasksCreated";
  public static final String NUM_SHIPMENTS_IN_EXCEPTION = "NumberOfShipmentsInException";
  public static final String NUM_ACTIVITY_DEMANDS_PURGED = "NumActivityDemandsPurged";
  public static final String NUM_DOCK_APPOINTMENTS_PURGED = "NumDockAppointmentsPurged";
  public static final String NUM_SHIPMENTS_LINES_IN_EXCEPTION = "NumberOfShipmentsLinesInException";
}
