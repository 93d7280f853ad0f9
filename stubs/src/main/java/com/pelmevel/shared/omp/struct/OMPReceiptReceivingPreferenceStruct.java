/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiptReceivingPreferenceStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receiving_Preference getReceivingPreference() { return null; } //gen
    public void setDispositionCode(java.lang.String p0) { } //gen?
}
