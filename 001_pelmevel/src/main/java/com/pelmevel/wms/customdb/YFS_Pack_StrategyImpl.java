/*
 * Extends a pack strategy's do-not-mix list with two in-memory entries that keep differing
 * ReturnShippingLabelLevel values apart, one for Case and one for Pallet containers.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;

import java.util.List;

/**
 * Custom business logic overrides and extensions for the YFS_Pack_Strategy class
 */
public class YFS_Pack_StrategyImpl extends YFS_Pack_Strategy
{

    public List getPackStrategyDoNotMixListWithReturnShippingLabelLevel()
    {
        // The two entries are appended to the list the superclass getter returned; nothing here
        // saves them.
        List doNotMixList = super.getPackStrategyDoNotMixList();
        //construct additional do not mix entries for the return shipping label level
        YFS_Pack_Do_Not_Mix oDoNotMixCase = YFS_Pack_Do_Not_Mix.newInstance(getDBContext());
        oDoNotMixCase.setPack_Strategy_Key(getPack_Strategy_Key());
        oDoNotMixCase.setAttr_Name("ReturnShippingLabelLevel");
        oDoNotMixCase.setContainer_Type("Case");
        doNotMixList.add(oDoNotMixCase);
        YFS_Pack_Do_Not_Mix oDoNotMixPallet = YFS_Pack_Do_Not_Mix.newInstance(getDBContext());
        oDoNotMixPallet.setPack_Strategy_Key(getPack_Strategy_Key());
        oDoNotMixPallet.setAttr_Name("ReturnShippingLabelLevel");
        oDoNotMixPallet.setContainer_Type("Pallet");
        doNotMixList.add(oDoNotMixPallet);
        // Example: a strategy with three stored entries returns five, the Case entry before the
        // Pallet entry.
        return doNotMixList;
    }

}
