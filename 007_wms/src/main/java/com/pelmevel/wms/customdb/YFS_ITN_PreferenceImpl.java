/*
 * Decides whether an ITN must be captured for a shipment, from the preference rows of its
 * enterprise. The rows are read with a where clause that accepts either a blank or the exact value
 * for ship-from country and for ship-to country. They are then ranked by how closely they match,
 * and the Capture_ITN flag of the best-ranked row gives the answer. With no rows the answer is
 * false.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceDBHome;
import com.pelmevel.shared.dbi.YFS_ITN_Preference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentITNStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class YFS_ITN_PreferenceImpl extends YFS_ITN_Preference
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ITN_Preference.class);

  private PLTQueryBuilder getWhereClauseForITNPreference(String shipFromCountry, String shipToCountry, String enterpriseCode)
  {
    PLTQueryBuilder bldr = new PLTQueryBuilder();

    // Each IN list holds a single space beside the given country, so rows with a blank country on
    // either side are fetched as well.
    String[] shipFromCountries = { " ", shipFromCountry };
    String[] shipToCountries = { " ", shipToCountry };

    bldr.appendStringForIN("SHIP_FROM_COUNTRY", shipFromCountries);
    bldr.appendAND();
    bldr.appendStringForIN("SHIP_TO_COUNTRY", shipToCountries);
    bldr.appendAND();
    bldr.appendString("ENTERPRISE_CODE", "=", enterpriseCode);

    return bldr;
  }

  /**
   * Applies a rank-2 row's flag to the running answer. A strictly better rank replaces the answer;
   * an equal rank can only turn a true answer into this row's flag, so among several rank-2 rows
   * the answer is true only if every one of them says "Y".
   */
  private boolean commonPriorityCheck(int globalPriority, int localPriority, boolean captureITNReturnValue, YFS_ITN_Preference itn_Preference)
  {
    if ((localPriority == globalPriority) && (captureITNReturnValue))
    {
      captureITNReturnValue = itn_Preference.getCapture_ITN().equals("Y");
    }

    if (localPriority < globalPriority)
    {
      captureITNReturnValue = itn_Preference.getCapture_ITN().equals("Y");
    }

    return captureITNReturnValue;
  }

  private boolean captureITN(YFSContext ctx, String shipFromCountry, String shipToCountry, String enterpriseCode)
  {
    cat.debug("Inside CaptureITN method: " + shipFromCountry + "," + shipToCountry + "," + enterpriseCode);
    // 100 is above every rank the loop assigns, so the first row always sets the answer.
    int globalPriority = 100;

    Boolean captureITNReturnValue = Boolean.valueOf(false);

    PLTQueryBuilder oBuilder = getWhereClauseForITNPreference(shipFromCountry, shipToCountry, enterpriseCode);

    System.out.println(oBuilder.getReadableWhereClause() + oBuilder.getWhereClause());

    // 2147483647 is Integer.MAX_VALUE, so the number of rows read is effectively uncapped.
    List<YFS_ITN_Preference> itn_Preferences = YFS_ITN_PreferenceDBHome.getInstance().listWithWhere(ctx, oBuilder, 2147483647);

    Iterator it = itn_Preferences.iterator();
    while (it.hasNext())
    {
      int localPriority;
      YFS_ITN_Preference itn_Preference = (YFS_ITN_Preference)it.next();
      itn_Preference.getCapture_ITN();

      // Exact country match ranks 1, a match on one side with the other blank ranks 2, anything else ranks 3.
      if ((!itn_Preference.getShip_Node_Country().equals(shipFromCountry)) || (!itn_Preference.getShip_To_Country().equals(shipToCountry)))
      {
        if ((itn_Preference.getShip_Node_Country().equals("")) && (itn_Preference.getShip_To_Country().equals(shipToCountry)))
        {
          localPriority = 2;
          // Example: for a DE to US shipment, rows (blank, US, Y) and then (DE, blank, N) both
          // rank 2; the first sets true, the second ties and turns the answer false.
          if (localPriority <= globalPriority)
          {
            captureITNReturnValue = commonPriorityCheck(globalPriority, localPriority, captureITNReturnValue.booleanValue(), itn_Preference);
            globalPriority = localPriority;
          }
        }
        else if ((itn_Preference.getShip_Node_Country().equals(shipFromCountry)) && (itn_Preference.getShip_To_Country().equals("")))
        {
          localPriority = 2;
          if (localPriority <= globalPriority)
          {
            captureITNReturnValue = commonPriorityCheck(globalPriority, localPriority, captureITNReturnValue.booleanValue(), itn_Preference);
            globalPriority = localPriority;
          }
        }
        else
        {
          // Rank 1 and rank 3 rows replace the answer only on a strictly better rank, so the first
          // row met at that rank wins and later ties are ignored.
          localPriority = 3;
          if (localPriority < globalPriority)
          {
            captureITNReturnValue = itn_Preference.getCapture_ITN().equals("Y");
            globalPriority = localPriority;
          }
        }
      }
      else {
        localPriority = 1;
        if (localPriority < globalPriority)
        {
          captureITNReturnValue = itn_Preference.getCapture_ITN().equals("Y");
          globalPriority = localPriority;
        }
      }

    }

    cat.debug("CaptureITN returning value::::::: " + captureITNReturnValue);
    return captureITNReturnValue.booleanValue();
  }

  @Override
  public boolean isITNCaptureRequired(YFSContext ctx, YDMShipmentITNStruct shipmentITNStruct)
  {
    String shipFromCountry = shipmentITNStruct.getShipFromCountry();

    String shipToCountry = shipmentITNStruct.getShipToCountry();

    String enterpriseCode = shipmentITNStruct.getEnterpriseCode();

    boolean captureITN = captureITN(ctx, shipFromCountry, shipToCountry, enterpriseCode);
    cat.debug("IsITNCaptureRequired : " + captureITN);

    return captureITN;
  }
}
