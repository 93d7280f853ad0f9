/*
 * Collects serial numbers for one item line in a Swing panel: per unit a primary serial plus up to
 * nine secondary serials, or, where the toggle button is shown, From/To serial ranges. init hands
 * the input element to setData, which records counts and mode flags, posts a node item lookup and
 * decides which fields are visible. Focus listeners route through handleFocus; in pack or receive
 * mode each scan is posted to translateBarCode and checked for node state and duplicates. An
 * accepted unit or range is added under the SerialList root while its Quantity attribute and the
 * scanned and required counters are updated. Enter, the Close button or reaching the target count
 * strips an empty SerialRangeList and passes the SerialList root to setFormOutput before close;
 * handlers share state through instance fields, notably the mode flags, iTotalQty, serialRange and
 * bErrorThrown.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Relies on inherited panel helpers such as init, setModel, getModel, setFocus, showErrorMessage,
 * setFormOutput, close and post. Each server call below goes through post with
 * getBaseUrl()+getActionUrl() and a relative path, and each caller checks the returned document
 * for null or void before reading it.
 */
public class SerialEntry extends YFCXUIPanel {

        /**
         * Model document whose root setData passes to setModel. createSerialElement reads SerialNo
         * from this root and adds a unit to the output only when it is non-empty, and
         * resetSerialElement blanks its ten serial attributes between units.
         */
        YFCDocument oSerialDetailDoc = YFCDocument.createDocument("SerialDetail");
        /**
         * Output document handed back through setFormOutput. Its root carries the running
         * Quantity, one imported SerialDetail per accepted unit, the SerialRangeList of accepted
         * ranges and any TagDetail imported from a primary-serial translation.
         */
        YFCDocument oSerialListOutDoc = YFCDocument.createDocument("SerialList");
        /**
         * Working element for the range being typed, held in its own document. FromSerialNo is set
         * when the From field loses focus with a valid scan, ToSerialNo when the To field does;
         * after a range is imported into serialRangeList both attributes are set to empty so the
         * next range starts blank.
         */
        YFCElement serialRange = YFCDocument.createDocument("SerialRange").getDocumentElement();
        /**
         * Fetched once at construction with the create flag set. removeBlankRangeElement deletes
         * the SerialRangeList child again before output when no range was added, so outputs
         * without range entry carry no empty list.
         */
        YFCElement serialRangeList =  oSerialListOutDoc.getDocumentElement().getChildElement("SerialRangeList", true);
        /**
         * Serial record found by getSerialList or by a bar code translation. When set,
         * createSerialElement copies its attributes and TagDetail instead of the typed field
         * values; it is set back to null whenever a lookup or translation finds no usable record.
         */
        YFCElement serialElem = null;
       
        /**
         * Label and field of the first missing secondary serial, recorded by errorLable during
         * hasError and read by showError to build the message and move focus.
         */
        JLabel errorlbl = null;
        JTextField errortxt = null;
        /**
         * bShowErrorForMismatchReqSer is set by validateSerialNo when a pack-mode serial differs
         * from the requested serial and picks the message in canGetSerialValues. bFromPack and
         * bIsSerialized are set in setSpecialViewForPackStation, after the earlier steps of
         * setData have run.
         */
        boolean bShowError = true, bCanShowErrorMessage = true,bShowErrorForMismatchReqSer = false, bFromPack = false, bIsParentKitItem = false;
        /**
         * bErrorThrown is shared by the range handlers and the toggle button focus handlers. It is
         * set when a To scan has no translation, when the pack range count lookup returns nothing,
         * or after the missing To warning; it is cleared when the From field loses focus, when a
         * To scan succeeds, and when the toggle loses focus with the To field empty.
         */
        boolean bFromUnpack = false, bFromReceive = false, bFromManifest = false,bIsSerialized = false,  bErrorThrown = false;
        /**
         * iTotalQty is the running count of serials entered here, started from the input Quantity;
         * numberOfSerialsToScan is the target that triggers automatic close; remainingKits and
         * scannedKits come from the input and override the displayed figures when positive.
         */
        int iNoofSecondarySerials = 0, iTotalQty = 0, numberOfSerialsToScan = 0,remainingKits =0, scannedKits =0;
        boolean bMandateSerialScan = false;
        YFCElement inSerialElem = null;

        /**
         * The three SerialCaptured strings are filled by setItemDetails from the node item lookup
         * and stay empty when that lookup returns nothing; sSerialCapturedInInventory takes part
         * in the not-at-node check and in the range generation branch.
         */
        String sOrgCode = "", sItem = "", sScannedSerailNo = "",sServiceItemGroup = "",sSerialCapturedInInventory="";
        String sSerialCapturedInReceiving ="", sSerialCapturedInShipping ="";
        /**
         * Labels the toggle button swaps between; initializeButtons may append the mnemonic letter
         * in parentheses to either one before it is shown.
         */
        String sEnterSerialRange = getString("Enter_Serial_Range");
        String sEnterSerialNumbers = getString("Enter_Serial_Numbers");
        
        /**
         * Taken from the input PackBinLocation in pack mode. A translated serial that is at the
         * node and whose location equals this value is rejected as already packed or shipped,
         * except in unpack mode.
         */
        private String sPackBinLocation = null;
    
        // Attribute names of the serial element
        String sSerialElementAttribute[] = {  "SerialNo" ,
                                                         "SecondarySerial1",
                                                         "SecondarySerial2",
                                                         "SecondarySerial3",
                                                         "SecondarySerial4",
                                                         "SecondarySerial5",
                                                         "SecondarySerial6",
                                                         "SecondarySerial7",
                                                         "SecondarySerial8",
                                                         "SecondarySerial9"
                                                     };
    
     /**
      * initComponents must run first because every later step, including the ones in init, touches
      * the widgets it creates.
      */
     public SerialEntry() 
     {
        initComponents();
        initInnerPanel(pnlMainIP, pnlTitle, getString("Serial_Entry"));

        // Keeps the item, unit of measure and requested serial rows hidden until
        // setSpecialViewForPackStation finds FromPack set to Y.
        enableItem(false);
        initializeButtons();
     }

     /** Is called to initialize the panel. */
     public void init(Object formInput) 
     {
        // The input must be a YFCElement or the cast fails; a null input skips setData, leaving
        // the fields with their constructor values.
        super.init(formInput);
        YFCElement currentElem = (YFCElement) formInput;
        if (currentElem != null) 
        {
          setData(currentElem);
          // Read after setData; updateQuantityForRange reads ServiceItemGroup from the stored
          // input element directly rather than from this field.
          sServiceItemGroup = currentElem.getAttribute("ServiceItemGroup");
        }
     }

     /** Is called to start an input. */
     public void start() 
     {
      super.start();
     }
             
     /**
     * Initialize Save and HSDE buttons with mnemonics
     */
    private void initializeButtons()
    {
        // Both lookups must return non-empty strings, since charAt(0) is taken unconditionally. If
        // the mnemonic letter occurs in the Close label in neither case, the label gets the letter
        // in parentheses; for example a label Close with mnemonic S becomes Close(S), while
        // mnemonic C leaves it unchanged.
        String save_mnemonic = getString("Close_UNPACK_HSDE_Mnemonic").toUpperCase();
        String close = getString("Close");
        if (close.indexOf(save_mnemonic.charAt(0)) == -1) 
        {
             if (close.indexOf(save_mnemonic.toLowerCase().charAt(0)) == -1) 
             {
                  close = close + "(" + save_mnemonic.charAt(0) + ")";
                  btnSave.setText(close);
             }
        }
        // The mnemonic is set whether or not the label text was changed.
        btnSave.setMnemonic(save_mnemonic.charAt(0));
        
        String toggleMnemonic = getString("Toggle_HSDE_Mnemonic").toUpperCase();
       
        // Same rule for the range label. Only this label is pushed to the button here because the
        // button starts in single-serial mode showing it; the numbers label keeps its suffix until
        // onToggleInputActionPerformed shows it.
        if (sEnterSerialRange.indexOf(toggleMnemonic.charAt(0)) == -1) 
        {
             if (sEnterSerialRange.indexOf(toggleMnemonic.toLowerCase().charAt(0))
                  == -1) 
             {
               sEnterSerialRange = sEnterSerialRange + "(" + toggleMnemonic.charAt(0) + ")";
               btnToggleInput.setText(sEnterSerialRange);
             }
        }
        if (sEnterSerialNumbers.indexOf(toggleMnemonic.charAt(0)) == -1) 
        {
             if (sEnterSerialNumbers.indexOf(toggleMnemonic.toLowerCase().charAt(0))
                  == -1) 
             {
               sEnterSerialNumbers = sEnterSerialNumbers + "(" + toggleMnemonic.charAt(0) + ")";
              }
        }
        btnToggleInput.setMnemonic(toggleMnemonic.charAt(0));
    }
     
     /**
      * Order matters: the input element is stored first because setItemDetails posts a lookup
      * built from it, and the output Quantity is written before storeQty and showCount read it
      * back. setSpecialViewForPackStation runs late, so the mode flags are still false during the
      * earlier steps.
      */
     private void setData(YFCElement currentElem)
     {
         setSerialInputElement(currentElem);
         setItemDetails();
         oSerialListOutDoc.getDocumentElement().setIntAttribute("Quantity", currentElem.getIntAttribute("Quantity"));
         setSecondarySerialNosCount(currentElem.getIntAttribute("NumSecondarySerials"));
         // The toggle visibility set here is replaced by the last block of this method, which runs
         // after this one and after setSpecialViewForPackStation.
         if ( currentElem.getIntAttribute("NumSecondarySerials") <= 0 && currentElem.getBooleanAttribute("hasRequestedSerial") == false)
         {
           btnToggleInput.setVisible(true);
         }
         else{
           btnToggleInput.setVisible(false);
           }
         // Starts the running total from the input Quantity, so a line that already has serials
         // counts on from there; a negative value is later read as 0 by getTotalQty.
         storeQty(oSerialListOutDoc.getDocumentElement().getIntAttribute("Quantity"));
         setCallingOrg(currentElem.getAttribute("CallingOrganizationCode"));
         setItemID(currentElem.getAttribute("ItemID"));
         setSerialScanMandatory(currentElem);
         setNumSerialsToScan(currentElem);
         showCount();
         // A target of 0 hides the required counter entirely, and onSerialNoFG and
         // onToSerialNoFLForPack then never close on their own.
         if(getNumberOfSerialsToScan() == 0)
         {
         	lblQtyToBeScnanned.setVisible(false);
         	txtQtyToBeScanned.setVisible(false);
         }
         else
         {
         	lblQtyToBeScnanned.setVisible(true);
         	txtQtyToBeScanned.setVisible(true);
         }
         showSerialsRequired();
         // Binds the fields to the SerialDetail model before the hide calls below, which clear and
         // re-apply that model.
         setModel(oSerialDetailDoc.getDocumentElement());
         setSpecialViewForPackStation(currentElem);
         doNotShowSecondarySerailNos();
         doNotShowFromToSerialNos();
             
         // Range entry is offered only when the input does not ask to hide it, the target is not
         // exactly 1 and the item has no secondary serials. For example NumberOfSerialsToScan 5
         // with NumSecondarySerials 0 shows the toggle; a target of 1, or two secondary serials,
         // hides it.
         if ((!currentElem.getBooleanAttribute("HideRangeEntryButton")) && (numberOfSerialsToScan != 1) )
         {
         	if(currentElem.getIntAttribute("NumSecondarySerials") <= 0)
         	{
         		btnToggleInput.setVisible(true);
         	}
         	else
         	{
         		btnToggleInput.setVisible(false);
         	}
         }
         else
         {
             btnToggleInput.setVisible(false);
         }
     }

     /**
      * Range fields start hidden; onToggleInputActionPerformed is the only place that shows them.
      */
     private void doNotShowFromToSerialNos()
     {
        txtFromSerialNo.setVisible(false);
        lblFromSerialNo.setVisible(false);
        txtToSerialNo.setVisible(false);
        lblToSerialNo.setVisible(false);
     }

     private void setSerialInputElement(YFCElement currentElem)
     {
         inSerialElem = currentElem;
     }

     private YFCElement getSerialInputElement()
     {
         return inSerialElem;
     }

     /**
      * Acts only when the attribute is present; a value that cannot be read as boolean is caught
      * and stores false. The local variable shadows the field, which is written only through
      * setMandateSerialsScan.
      */
     private void setSerialScanMandatory(YFCElement currentElem)
     {
        boolean bMandateSerialScan = false;
        if(!isVoid(currentElem.getAttribute("SerialScanMandatory")))
        {
           try
           {
              bMandateSerialScan = currentElem.getBooleanAttribute("SerialScanMandatory");
           }
           catch (Exception e)
           {
           }
           setMandateSerialsScan(bMandateSerialScan);

        }
     }

     private void setMandateSerialsScan(boolean bMandateSerialScan)
     {
         this.bMandateSerialScan = bMandateSerialScan;
     }

     private boolean getMandateSerialScan()
     {
         return bMandateSerialScan;
     }

     /**
      * Each of the three counts is stored only when its attribute is present, so an absent
      * attribute keeps the previous field value; a parse failure is swallowed and stores 0.
      */
     private void setNumSerialsToScan(YFCElement currentElem)
     {
        int noOfSerialsToScan = 0;
        int remainingKits = 0;
        int scannedKits = 0;
        
        if(!isVoid(currentElem.getAttribute("NumberOfSerialsToScan")))
        {
           try
           {
                 // Read as a double and truncated toward zero, so 3.0 gives 3 and 2.7 gives 2.
                 double numSerialsToScan = currentElem.getDoubleAttribute("NumberOfSerialsToScan");
                 Double serialsToScanValue = new Double(numSerialsToScan);
                 noOfSerialsToScan = serialsToScanValue.intValue();
           }
           catch (Exception e)
           {
           }
           
           setNumberOfSerialsToScan(noOfSerialsToScan);      
        }

        if(!isVoid(currentElem.getAttribute("RemainingKits")))
        {
            try
            {
            	remainingKits = currentElem.getIntAttribute("RemainingKits");
            }
            catch(Exception e)
            {
                
            } 
            setRemainingKits(remainingKits);
        }
        
        if(!isVoid(currentElem.getAttribute("ScannedKits")))
        {
            try
            {
            	scannedKits = currentElem.getIntAttribute("ScannedKits");
            }
            catch(Exception e)
            {
                
            } 
            setScannedKits(scannedKits);
        }
     }

     private void setCallingOrg(String sCallingOrg)
     {
        sOrgCode = sCallingOrg;
     }

     private String getCallingOrg()
     {
        return sOrgCode;
     }

     /**
      * Returns its argument unchanged, so callers may chain it; setData ignores the result.
      */
     private String setItemID(String sItemID)
     {
        sItem =  sItemID;
        return sItemID;
     }

     private String getItemID()
     {
        return sItem;
     }

     private void setSerailNo(String sNo)
     {
        sScannedSerailNo = sNo;
     }

     private String getSerialNo()
     {
        return sScannedSerailNo;
     }

     private void blankSerialNo()
     {
        sScannedSerailNo = "";
     }

     private void setSecondarySerialNosCount(int iCount)
     {
        iNoofSecondarySerials = iCount;
     }

     private int getSecondarySerialNosCount()
     {
        return iNoofSecondarySerials;
     }

     private void setNumberOfSerialsToScan(int numberOfSerialsToScan)
     {
    	 this.numberOfSerialsToScan = numberOfSerialsToScan;
     }

     private void setRemainingKits(int remainingKits)
     {
        this.remainingKits = remainingKits;
     }
     
     private void setScannedKits(int scannedKits)
     {
        this.scannedKits = scannedKits;
     }

     private int getNumberOfSerialsToScan()
     {
    	 return numberOfSerialsToScan;
     }
 
     private int getRemainingKits()
     {
         return remainingKits;
     }
     
     private int getScannedKits()
     {
         return scannedKits;
     }

     private void setErrorFields(JLabel lbl, JTextField txt)
     {
        errorlbl = lbl;
        errortxt = txt;
     }


     private JLabel getErrorLable()
     {
         // Returns errorlbl as is; it is null until hasError has recorded a missing field.
         return (errorlbl != null) ? errorlbl:null;
     }

     private JTextField getErrorTF()
     {
         // Guards on errorlbl, which setErrorFields always assigns together with errortxt, so both
         // getters become non-null at the same time.
         return (errorlbl != null) ? errortxt:null;
     }

     private void storeQty(int iQty)
     {
        iTotalQty = iQty;
     }
    
     /**
      * Kit mode takes precedence: a positive ScannedKits from the input is shown unchanged, and
      * only otherwise the running total appears.
      */
     private void showCount()
     {
        if(getScannedKits() > 0)
        {
        	txtCount.setText(String.valueOf(getScannedKits()));        	
        }
        else
        {
        	txtCount.setText(String.valueOf(getTotalQty()));
        }
     }

     /**
      * With RemainingKits 4 and ScannedKits 1 the counter shows 3; without kits a target of 10 and
      * a total of 3 shows 7. The subtraction is not clamped, so a total above the target shows a
      * negative number.
      */
     private void showSerialsRequired()
     {
        if(getRemainingKits() > 0)
        {
        	txtQtyToBeScanned.setText(String.valueOf(getRemainingKits() - getScannedKits()));
        }
        else
        {
        	txtQtyToBeScanned.setText(String.valueOf(numberOfSerialsToScan - getTotalQty()));
        }
     }

     private int getTotalQty()
     {
        // A negative stored quantity reads as 0, so counters and close checks never see a negative
        // total.
        return (iTotalQty > 0) ? (iTotalQty):0;
     }

     /**
      * Maps a field to its label for showError; a component that is none of the ten fields leaves
      * the previous pair in place.
      */
     private void errorLable(Component txt)
     {
        if (txt == txtSerialNo)
           setErrorFields(lblSerialNo, txtSerialNo);
        else if (txt == txtSecondarySerialNo1)
           setErrorFields(lblSecondarySerialNo1, txtSecondarySerialNo1);
        else if (txt == txtSecondarySerialNo2)
           setErrorFields(lblSecondarySerialNo2, txtSecondarySerialNo2);
        else if (txt == txtSecondarySerialNo3)
           setErrorFields(lblSecondarySerialNo3, txtSecondarySerialNo3);
        else if (txt == txtSecondarySerialNo4)
           setErrorFields(lblSecondarySerialNo4, txtSecondarySerialNo4);
        else if (txt == txtSecondarySerialNo5)
           setErrorFields(lblSecondarySerialNo5, txtSecondarySerialNo5);
        else if (txt == txtSecondarySerialNo6)
           setErrorFields(lblSecondarySerialNo6, txtSecondarySerialNo6);
        else if (txt == txtSecondarySerialNo7)
           setErrorFields(lblSecondarySerialNo7, txtSecondarySerialNo7);
        else if (txt == txtSecondarySerialNo8)
           setErrorFields(lblSecondarySerialNo8, txtSecondarySerialNo8);
        else if (txt == txtSecondarySerialNo9)
           setErrorFields(lblSecondarySerialNo9, txtSecondarySerialNo9);
     }

     protected Component getFirstComponent2Focus()
     {
        return txtSerialNo;
     }

     /**
      * Counts text still sitting in the primary field as one more serial. For example, with a
      * total of 0 and a serial typed but not yet added, this gives 1, so the mandatory-scan check
      * passes.
      */
     private int numberOfSerialsScanned()
     {
         int adjustment = 0;
         if (!isVoid(txtSerialNo.getText())) {
           adjustment = 1;
         }
         return getTotalQty() + adjustment;
     }
     /**
      * Checks run in a fixed order: a missing secondary serial wins, then Enter on the focused
      * toggle button acts as a click, then the mandatory-scan rule, and only then is the pending
      * entry validated and added. When canGetSerialValues fails the panel stays open with the
      * primary field cleared.
      */
     public void onEnterKeyPressed()
     {
            if (hasError()){
              showError();
              return;
            }
            if (btnToggleInput.isFocusOwner()){
              onToggleInputActionPerformed(new ActionEvent(btnToggleInput, ActionEvent.ACTION_PERFORMED, sEnterSerialRange));
              return;
             }
            if (getMandateSerialScan() && (numberOfSerialsScanned() <= 0)) {
              showErrorMessage(getString("Serial_Scanning_Mandatory"));
              return;
            }
            if (canGetSerialValues())
            {
              removeBlankRangeElement();
              setFormOutput(oSerialListOutDoc.getDocumentElement());
              close();
            }
         
     }

     /**
      * Removes the SerialRangeList child only when it has no child nodes, so any accepted range
      * keeps the list in the output.
      */
     private void removeBlankRangeElement() {
       YFCElement serialOutElem = oSerialListOutDoc.getDocumentElement();
       if (!YFCObject.isVoid(serialOutElem.getChildElement("SerialRangeList")))
       {
          YFCElement serialRangeList = serialOutElem.getChildElement("SerialRangeList");
          if (!serialRangeList.hasChildNodes()) {
              serialOutElem.removeChild(serialRangeList);
          }
       }
     }

     /**
      * True only when the primary field and all nine secondary fields are empty, whether or not
      * they are visible; the range fields are not considered.
      */
     private boolean canClose()
     {
        boolean bClose = false;
        if (isVoid(txtSerialNo.getText()) &&
              isVoid(txtSecondarySerialNo1.getText()) &&
              isVoid(txtSecondarySerialNo2.getText()) &&
              isVoid(txtSecondarySerialNo3.getText()) &&
              isVoid(txtSecondarySerialNo4.getText()) &&
              isVoid(txtSecondarySerialNo5.getText()) &&
              isVoid(txtSecondarySerialNo6.getText()) &&
              isVoid(txtSecondarySerialNo7.getText()) &&
              isVoid(txtSecondarySerialNo8.getText()) &&
              isVoid(txtSecondarySerialNo9.getText()))
        {
         bClose = true;
        }
        return bClose;
     }


     /**
      * The Close button path. With nothing pending it closes with what has already been collected;
      * with text pending it behaves like Enter and validates and adds that entry first. The
      * mandatory-scan check comes before both.
      */
     private void saveAndClose()
     {
      if(getMandateSerialScan() && (numberOfSerialsScanned() <= 0))
      {
              showErrorMessage(getString("Serial_Scanning_Mandatory"));
              return;
      }
      if (canClose()) {
          setFocus(txtSecondarySerialNo1);
          removeBlankRangeElement();
          YFCElement outElem = oSerialListOutDoc.getDocumentElement();
          // Looks up SerialRangeList by tag name and removes the first match from the root when it
          // has no children.
          if(!YFCObject.isVoid(outElem.getElementsByTagName("SerialRangeList"))){
              YFCElement elemSerialRange = (YFCElement) outElem.getElementsByTagName("SerialRangeList").item(0);
              if(!YFCObject.isVoid(elemSerialRange)&& !elemSerialRange.hasChildNodes()){
                  outElem.removeChild(elemSerialRange);
              }
          }
          
            setFormOutput(outElem);
            close();
      }
      else
      {
      if (hasError()){
           showError();
           return;
         }
         else if (canGetSerialValues())
         {
           removeBlankRangeElement();
           setFormOutput(oSerialListOutDoc.getDocumentElement());
           close();
         }
       }
     }
/**
 * No other checks are required, as the required serial fields are already checked against
 * corresponding visible textfields.
 */
     public boolean hasError()
     {
        boolean hasError = false;
        if(!YFCObject.isVoid(txtSerialNo.getText())){
        if (YFCObject.isVoid(txtSecondarySerialNo1.getText()) && txtSecondarySerialNo1.isVisible())
        {
         errorLable(txtSecondarySerialNo1);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo2.getText()) && txtSecondarySerialNo2.isVisible())
        {
         errorLable(txtSecondarySerialNo2);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo3.getText()) && txtSecondarySerialNo3.isVisible())
        {
         errorLable(txtSecondarySerialNo3);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo4.getText()) && txtSecondarySerialNo4.isVisible())
        {
         errorLable(txtSecondarySerialNo4);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo5.getText()) && txtSecondarySerialNo5.isVisible())
        {
         errorLable(txtSecondarySerialNo5);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo6.getText()) && txtSecondarySerialNo6.isVisible())
        {
         errorLable(txtSecondarySerialNo6);
         return true;
        }
        else if(YFCObject.isVoid(txtSecondarySerialNo7.getText()) && txtSecondarySerialNo7.isVisible())
        {
         errorLable(txtSecondarySerialNo7);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo8.getText())&& txtSecondarySerialNo8.isVisible())
        {
         errorLable(txtSecondarySerialNo8);
         return true;
        }
        else if (YFCObject.isVoid(txtSecondarySerialNo9.getText())&& txtSecondarySerialNo9.isVisible() )
        {
         errorLable(txtSecondarySerialNo9);
         return true;
        }
       }
        return hasError;
     }

     /**
      * Hides only the nine secondary text fields; labels are handled by doNotShowSecSerialLF and
      * model values by resetSerialElement.
      */
     private void doNotShowSecSerialTF()
     {
      txtSecondarySerialNo1.setVisible(false);
      txtSecondarySerialNo2.setVisible(false);
      txtSecondarySerialNo3.setVisible(false);
      txtSecondarySerialNo4.setVisible(false);
      txtSecondarySerialNo5.setVisible(false);
      txtSecondarySerialNo6.setVisible(false);
      txtSecondarySerialNo7.setVisible(false);
      txtSecondarySerialNo8.setVisible(false);
      txtSecondarySerialNo9.setVisible(false);
     }


     private void doNotShowSecSerialLF()
     {
      lblSecondarySerialNo1.setVisible(false);
      lblSecondarySerialNo2.setVisible(false);
      lblSecondarySerialNo3.setVisible(false);
      lblSecondarySerialNo4.setVisible(false);
      lblSecondarySerialNo5.setVisible(false);
      lblSecondarySerialNo6.setVisible(false);
      lblSecondarySerialNo7.setVisible(false);
      lblSecondarySerialNo8.setVisible(false);
      lblSecondarySerialNo9.setVisible(false);
     }

     /**
      * Hides the secondary rows and clears the model's serial attributes and TagDetail, then hands
      * the same model back to setModel so the cleared values apply to the panel. This also blanks
      * the primary serial, which is why captureSecondarySerialNos saves and restores it.
      */
     private void doNotShowSecondarySerailNos()
     {
      doNotShowSecSerialTF();
      doNotShowSecSerialLF();
      resetSerialElement();
      setModel(getModel());
     }


     /**
      * Shows the first N secondary rows for a count of N; for example a count of 3 shows rows 1 to
      * 3, and any count above 9 shows all nine.
      */
     private void showSecondarySerialNos()
     {
       if (getSecondarySerialNosCount() > 0 ) {
           txtSecondarySerialNo1.setVisible(true);
           lblSecondarySerialNo1.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 1) {
           txtSecondarySerialNo2.setVisible(true);
           lblSecondarySerialNo2.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 2 ) {
           txtSecondarySerialNo3.setVisible(true);
           lblSecondarySerialNo3.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 3 ) {
           txtSecondarySerialNo4.setVisible(true);
           lblSecondarySerialNo4.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 4) {
           txtSecondarySerialNo5.setVisible(true);
           lblSecondarySerialNo5.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 5 ) {
           txtSecondarySerialNo6.setVisible(true);
           lblSecondarySerialNo6.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 6 ) {
           txtSecondarySerialNo7.setVisible(true);
           lblSecondarySerialNo7.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 7 ) {
           txtSecondarySerialNo8.setVisible(true);
           lblSecondarySerialNo8.setVisible(true);
       }
       if (getSecondarySerialNosCount() > 8 ) {
           txtSecondarySerialNo9.setVisible(true);
           lblSecondarySerialNo9.setVisible(true);
       }
       setModel(getModel());
      }


     /**
      * The primary text is saved before doNotShowSecondarySerailNos blanks SerialNo in the model
      * and written back after the secondary rows are shown, so the scanned serial survives the
      * reset while focus moves to the first secondary field.
      */
     private void captureSecondarySerialNos()
     {
      setSerailNo(txtSerialNo.getText());
      doNotShowSecondarySerailNos();
      showSecondarySerialNos();
      setFocus(txtSecondarySerialNo1);
      txtSerialNo.setText(getSerialNo());
     }


     private YFCElement getSerialElem()
     {
      return serialElem;
     }

     private void setSerailElem(YFCElement elem)
     {
        serialElem = elem;
     }

     /**
      * serialElem must be set before this call; setSerialFromBarCode calls it right after
      * setSerailElem with a non-null element.
      */
     private void setRecordFoundOnSerial(boolean bRecordFound)
     {
        serialElem.setAttribute("RecordFound",bRecordFound); 
     }

     /**
      * Posts getSerialList with the typed primary serial, calling organization and item. A first
      * child in the result is kept as serialElem and false returned, so no secondary serials are
      * asked for; an empty result clears serialElem and returns true; a null response returns true
      * and leaves serialElem as it was.
      */
     private boolean shouldMandateSecSerials()
     {
        boolean bMandateSecNos = true;
        YFCDocument outDoc  = invoke("getSerialList", getInDoc());
        if (outDoc != null)
        {
           if (outDoc.getDocumentElement().getFirstChildElement() != null )
           {
               setSerailElem(outDoc.getDocumentElement().getFirstChildElement());
               return false;
            }
            else
            {
               setSerailElem(null);
            }
        }

         return bMandateSecNos;
     }

 /**
  * Primary serial lost focus in pack or receive mode. The field is emptied before translation so
  * setTranslatedData can write the translated SerialNo into it; if nothing is written the scanned
  * text goes back. A translation with zero records is reported as invalid, and a null result,
  * returned after a rejection or a failed call, only returns focus to the field.
  */
 private void onSerialNoFLForPack()
 {
    String sScannedSerial = txtSerialNo.getText();
    boolean bMandateSecSerials = true;
    
    if (!YFCObject.isVoid(txtSerialNo.getText()))
        {
          txtSerialNo.setText(""); 
          
          YFCDocument tranDoc = callTranslateBarCode(sScannedSerial, false, txtSerialNo, "SerialNo");
          if (!YFCObject.isVoid(tranDoc) && tranDoc.getDocumentElement().getChildElement("Translations").getDoubleAttribute("TotalNumberOfRecords") <= 0) {
             showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
             setFocus(txtSerialNo);
             return;
          }
          if (tranDoc != null)//call Translator
          {
             if (YFCObject.isVoid(txtSerialNo.getText())) {
                txtSerialNo.setText(sScannedSerial);//Returned value is blank, so setting the value to the original value which was scanned.
             }
           
           // True means secondary serials must still be captured; false means the translation
           // supplied a complete serial record, now held in serialElem.
           bMandateSecSerials = setSerialFromBarCode(tranDoc);

           // Focus going back to the primary field fires its focus-gained handler, whose path
           // through onSerialNoFG adds the unit to the output.
           if (!bMandateSecSerials)
           {
             setFocus(txtSerialNo);
           }
           else
            if (bFromReceive || bFromPack)
            {
               if (getSecondarySerialNosCount() >0)
                    captureSecondarySerialNos();
               else
                    setFocus(txtSerialNo);
            }
            else
                captureSecondarySerialNos();

           // The translation's TagDetail is imported into the output root itself, beside the
           // serial elements, not into the serial element.
           if (!YFCObject.isVoid(tranDoc.getElementsByTagName("TagDetail"))) 
           {
               YFCElement elemTagDetail = (YFCElement) tranDoc.getElementsByTagName("TagDetail").item(0);
               if (!YFCObject.isVoid(elemTagDetail)) { 
                   oSerialListOutDoc.importNode(elemTagDetail, true);
               }
           }
          }
          else
          {
            setFocus(txtSerialNo);
          }
      }
 }
    
  /**
   * From field lost focus in pack or receive mode. A valid scan is stored untranslated as
   * FromSerialNo on serialRange; a translation with zero records shows the invalid-value message
   * and keeps focus on From, and a null result also refocuses From.
   */
  private void onFromSerialNoFLForPack() 
  {
      String sScannedSerial = txtFromSerialNo.getText();
      if (!YFCObject.isVoid(txtFromSerialNo.getText())) 
      {
    	  YFCDocument tranDoc = callTranslateBarCode(sScannedSerial, false, txtSecondarySerialNo1, "FromSerialNo");
          if (!YFCObject.isVoid(tranDoc) && tranDoc.getDocumentElement().getChildElement("Translations").getDoubleAttribute("TotalNumberOfRecords") <= 0) {
             showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
             setFocus(txtFromSerialNo);
             return;
          }
          if (tranDoc != null)//call Translator
          {
             txtFromSerialNo.setText(sScannedSerial);
             setModel(getModel());
             serialRange.setAttribute("FromSerialNo",sScannedSerial);
             txtFromSerialNo.setText(sScannedSerial);
          }
          else
          {
            setFocus(txtFromSerialNo);
          }
      }
  }

  /**
   * To field lost focus in pack or receive mode; a From serial must already be stored. On a valid
   * scan both fields are emptied, container and location details are copied onto the range,
   * ToSerialNo is set and updateQuantityForRange adds the range's serial count to the total before
   * the range is appended to serialRangeList.
   */
  private void onToSerialNoFLForPack()
  {
      String sScannedSerial = txtToSerialNo.getText();
      YFCDocument tranDoc;

      if (YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")))
      {
      		showErrorMessage(getString("From_Serial_Number_Is_Blank"));
            setFocus(txtFromSerialNo);
            return;
      }
      if (!YFCObject.isVoid(txtToSerialNo.getText())) 
      {
	  tranDoc = callTranslateBarCode(sScannedSerial, false, txtSecondarySerialNo1, "ToSerialNo");
          // An invalid To scan clears only the To field and sets bErrorThrown, which lets
          // onbtnToggleInputGotFocus and handleFocus skip the missing To warning while the user
          // rescans.
          if (!YFCObject.isVoid(tranDoc) && tranDoc.getDocumentElement().getChildElement("Translations").getDoubleAttribute("TotalNumberOfRecords") <= 0) {
             showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
             txtToSerialNo.setText("");
             bErrorThrown = true;
             return;
          }
	       
	      bErrorThrown = false;
          if (YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) && !YFCObject.isVoid(sScannedSerial)) 
          {
               showErrorMessage(getString("From_Serial_No_Is_Blank"));
               setFocus(txtFromSerialNo);
               return;
          }
          
    	  YFCElement transElem = null;
          
          txtToSerialNo.setText("");
          txtFromSerialNo.setText("");
          
          if (tranDoc != null)//call Translator
          {
             setFocus(txtFromSerialNo);
             YFCElement rootElement = tranDoc.getDocumentElement();
             transElem = rootElement.getChildElement("Translations");
             setLPNLocationDetailsOnSerial(transElem, serialRange);
             setModel(getModel());

             serialRange.setAttribute("ToSerialNo",sScannedSerial);
             
             updateQuantityForRange(transElem,sSerialCapturedInInventory);
             
             // updateQuantityForRange sets bErrorThrown when the pack range count call returns
             // nothing; the range is then not appended and its From and To are not reset here.
             if(bErrorThrown)
             {
                 return;
             }
             
             if(!YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) && !YFCObject.isVoid(serialRange.getAttribute("ToSerialNo")))
             {
            	 // Appended only when both ends are still present, since updateQuantityForRange
            	 // removes them when no serial is found in the range.
            	 serialRangeList.importNode(serialRange);
             }
          }
          else
          {
            setFocus(txtFromSerialNo);
          }
          
          
          
          // Clears the working range so the next From scan starts fresh.
          serialRange.setAttribute("FromSerialNo","");
          serialRange.setAttribute("ToSerialNo","");
          // Closes automatically once a positive target is reached or passed; for example a target
          // of 10 with 4 serials already entered and a range of 6 gives a total of 10 and closes,
          // while a target of 0 never closes here.
          if(numberOfSerialsToScan > 0 && numberOfSerialsToScan <= getTotalQty())
          {
             removeBlankRangeElement();
             setFormOutput(oSerialListOutDoc.getDocumentElement());
             close();
          }
      }
  }

  /**
   * Posts getNodeItemDetailsToCalculateQuantity with item, node, unit of measure and calling
   * organization from the stored input element, which must be set first; returns the response
   * root, or null when the call returns nothing.
   */
  private YFCElement callGetNodeItemDetails()

  {
	  YFCDocument inDoc = YFCDocument.createDocument("Item");
	  YFCElement inRootElem = inDoc.getDocumentElement();
	  YFCElement serialInputElem = getSerialInputElement();
	  String sOrgCode = serialInputElem.getAttribute("CallingOrganizationCode");
	  String sItemID = serialInputElem.getAttribute("ItemID");
	  String sUOM = serialInputElem.getAttribute("UnitOfMeasure");
	  String sNode = serialInputElem.getAttribute("Node");
	  
	  inRootElem.setAttribute("ItemID", sItemID);
	  inRootElem.setAttribute("Node", sNode);
	  inRootElem.setAttribute("UnitOfMeasure",sUOM);
	  inRootElem.setAttribute("OrganizationCode",sOrgCode);
	  String sPath="wms/wmspack/detail/getNodeItemDetailsToCalculateQuantity";
	  sPath.trim();
	  YFCDocument outDoc = post(getBaseUrl()+getActionUrl(),sPath, inDoc);
	  return (outDoc != null) ? outDoc.getDocumentElement() : null;
  }
          
  /**
   * Adds the serial count of the current serialRange to the running total. The pack branch counts
   * existing serials through getSerialNumbers, the receive branch generates them through
   * generateSerialNumbers, and both branches run when both flags are set. Each successful branch
   * updates the output Quantity and both counters.
   */
  private void updateQuantityForRange(YFCElement transElem, String sSerialCapturedInInventory)
      {
      	if(bFromPack)
      	{
      		try
      		{
      			// Pack mode with a translation: organization, item, product class, unit of measure
      			// and location come from the translation's contextual elements, each defaulting to
      			// an empty string when its element is missing.
      			YFCElement translationElem = transElem.getChildElement("Translation");
         		if(!YFCObject.isVoid(translationElem))
          		{
                 	YFCElement contextualInfo = translationElem.getChildElement("ContextualInfo");
                 	String sOrgCode = !YFCObject.isVoid(contextualInfo)?contextualInfo.getAttribute("OrganizationCode"):"";
              	
                 	YFCElement itemInfo = translationElem.getChildElement("ItemContextualInfo");
                 	String sItemID = !YFCObject.isVoid(itemInfo)?itemInfo.getAttribute("ItemID"):"";
                 	String sProductClass = !YFCObject.isVoid(itemInfo)?itemInfo.getAttribute("ProductClass"):"";
                 	String sUOM = !YFCObject.isVoid(itemInfo)? itemInfo.getAttribute("InventoryUOM"):"";

                 
                 	YFCElement locationInfo = translationElem.getChildElement("LocationContextualInfo");
                 	String sLocationId = !YFCObject.isVoid(locationInfo)?locationInfo.getAttribute("LocationId"):"";
                 	
                 	YFCElement eSerialInput = getSerialInputElement();
                 	String sShipNode = "";
                 	// Without a stored input element the ship node stays empty and the request is
                 	// still posted after the message.
                 	if (!YFCObject.isVoid(eSerialInput)) {
                 		sShipNode = eSerialInput.getAttribute("Node");
                 	} else {
    	                 showErrorMessage( getString("Ship_Node_Not_Found"));
                 	}
                 
                    YFCDocument inDoc = YFCDocument.createDocument("Serial");
                 	YFCElement inRootElem = inDoc.getDocumentElement();
                 	inRootElem.setAttribute("OrganizationCode",sOrgCode);
                 	inRootElem.setAttribute("ItemID",sItemID);
                 	inRootElem.setAttribute("UnitOfMeasure",sUOM);
                 	inRootElem.setAttribute("ProductClass",sProductClass);
                 	inRootElem.setAttribute("LocationId", sLocationId);
                 	inRootElem.setAttribute("ShipNodeKey", sShipNode);
	                 	
                 	YFCElement serialElem = YFCDocument.createDocument("SerialElem").getDocumentElement();
                 	// The request nests a copy of the range attributes, FromSerialNo and
                 	// ToSerialNo among them, under the Serial root.
                 	serialElem.setAttributes(serialRange.getAttributes());
                 	inRootElem.importNode(serialElem);
                               	  
                 	String sPath="wms/wmspack/detail/getSerialNumbers";
                 	sPath.trim();
                 	YFCDocument outDoc = post(getBaseUrl()+getActionUrl(),sPath, inDoc);
                                	
                 	String rangeQuantity = "";
                 	if(YFCObject.isVoid(outDoc))
                 	{
                 		bErrorThrown = true;
                 		return;
                 	}
                 	// Example: a running total of 4 and a range reported with 6 records gives 10,
                 	// which becomes the new output Quantity.
                 	rangeQuantity = outDoc.getDocumentElement().getAttribute("TotalNumberOfRecords");
                 	int totalQty = 0;
                 	if(!YFCObject.isVoid(rangeQuantity)){
                 		int rangeqty = Integer.parseInt(rangeQuantity);
                           
                 		if(rangeqty == 0)
                 		{
	                           
                 		// No existing serials in the range: generate them for serialized items
                 		if(bIsSerialized){
                 			sPath = "wms/wmsreceive/detail/generateSerialNumbers";
                 			sPath.trim();
                 			YFCDocument genOutDoc = post(getBaseUrl()+getActionUrl(),sPath, inDoc);
                 			if (!YFCObject.isVoid(genOutDoc)) {
                 				rangeQuantity = genOutDoc.getDocumentElement().getAttribute("TotalNumberOfRecords");
                 				if(!YFCObject.isVoid(rangeQuantity)){
                 					rangeqty = Integer.parseInt(rangeQuantity);
                 				}
                 			}                                    
                			} ;
                    		
                           // Reached when the count is still 0, either because the item is not
                           // serialized or because generation returned no records; the range ends
                           // are removed so the caller does not append it.
                           if(rangeqty == 0)
                           {
                        	    showErrorMessage(getString("No_serial_found_for_passed_input_at_node"));
                           		serialRange.removeAttribute("FromSerialNo");
                           		serialRange.removeAttribute("ToSerialNo");
                           		return;
                           }
                 		}
                           totalQty = rangeqty+getTotalQty();
                     }
                     storeQty(totalQty);
                 	oSerialListOutDoc.getDocumentElement().setIntAttribute("Quantity",totalQty);
                 	showCount();
                 	showSerialsRequired();
          		}
          		else if(	(!YFCObject.isVoid(getSerialInputElement().getAttribute("ServiceItemGroup")))
          				||(YFCObject.equals(sSerialCapturedInInventory,"N")))
          		{
  	                	
	                	YFCElement serialInputElem = getSerialInputElement();
	                	String sOrgCode = serialInputElem.getAttribute("CallingOrganizationCode");
	                	String sItemID = serialInputElem.getAttribute("ItemID");
	                	String sUOM = serialInputElem.getAttribute("UnitOfMeasure");
	                	
	                	YFCDocument inDoc = YFCDocument.createDocument("Serial");
	                  	YFCElement inRootElem = inDoc.getDocumentElement();
	                  	inRootElem.setAttribute("OrganizationCode",sOrgCode);
	                  	inRootElem.setAttribute("ItemID",sItemID);
	                  	inRootElem.setAttribute("UnitOfMeasure",sUOM);
	                  	
	                  	YFCElement serialElem = YFCDocument.createDocument("SerialElem").getDocumentElement();
	                  	serialElem.setAttributes(serialRange.getAttributes());
	                  	inRootElem.importNode(serialElem);   

                       
	                  	String sPath="wms/wmsreceive/detail/generateSerialNumbers";
	                  	sPath.trim();
                       YFCDocument outDoc = post(getBaseUrl()+getActionUrl(),sPath, inDoc); 
	                  	if(YFCObject.isVoid(outDoc))
	                  	{
	                  		serialRange.removeAttribute("FromSerialNo");
                              serialRange.removeAttribute("ToSerialNo");
	                  		return;
	                  	}
	                  	String rangeQuantity = "";
	                  	if(!YFCObject.isVoid(outDoc)){
	                  		rangeQuantity = outDoc.getDocumentElement().getAttribute("TotalNumberOfRecords");
	                  	}      	
				        int totalQty = 0;
				                	
				        if(!YFCObject.isVoid(rangeQuantity)){
				            int rangeqty = Integer.parseInt(rangeQuantity);
				            totalQty = rangeqty+getTotalQty();
	                	}				        
				        storeQty(totalQty);
				        oSerialListOutDoc.getDocumentElement().setIntAttribute("Quantity",totalQty);
				        showCount();
				        showSerialsRequired();
          		}
          	}
      		catch(Exception e)
      		{
      			showErrorMessage(getString("Serial_has_more_than_one_translations"));
      		}
      	}
      	// Receive mode always generates the range's serials and reads the organization from
      	// OrganizationCode, while the pack branches use CallingOrganizationCode or the
      	// translation's organization.
      	if(bFromReceive)
      	{
      		try
      		{
      			YFCElement serialInputElem = getSerialInputElement();
                	String sOrgCode = serialInputElem.getAttribute("OrganizationCode");
                	String sItemID = serialInputElem.getAttribute("ItemID");
                	String sUOM = serialInputElem.getAttribute("UnitOfMeasure");
                	
                	YFCDocument inDoc = YFCDocument.createDocument("Serial");
                 	YFCElement inRootElem = inDoc.getDocumentElement();
                 	inRootElem.setAttribute("OrganizationCode",sOrgCode);
                 	inRootElem.setAttribute("ItemID",sItemID);
                 	inRootElem.setAttribute("UnitOfMeasure",sUOM);
                 	
                 	YFCElement serialElem = YFCDocument.createDocument("SerialElem").getDocumentElement();
                 	serialElem.setAttributes(serialRange.getAttributes());
                 	inRootElem.importNode(serialElem);   
                 
                 	String sPath="wms/wmsreceive/detail/generateSerialNumbers";
                 	sPath.trim();
                 	YFCDocument outDoc = post(getBaseUrl()+getActionUrl(),sPath, inDoc); 
                 	
                 	// A failed generation call removes the range ends, so onToSerialNoFLForPack
                 	// skips appending it.
                 	if(YFCObject.isVoid(outDoc))
                 	{
                 		serialRange.removeAttribute("FromSerialNo");
                 		serialRange.removeAttribute("ToSerialNo");
                 		return;
                 	}
                 	String rangeQuantity = "";
                 	if(!YFCObject.isVoid(outDoc)){
                 		rangeQuantity = outDoc.getDocumentElement().getAttribute("TotalNumberOfRecords");
                 	}      	
			        int totalQty = 0;
			                	
			        if(!YFCObject.isVoid(rangeQuantity)){
			            int rangeqty = Integer.parseInt(rangeQuantity);
			            totalQty = rangeqty+getTotalQty();
                	}				        
			        storeQty(totalQty);
			        oSerialListOutDoc.getDocumentElement().setIntAttribute("Quantity",totalQty);
			        showCount();
			        showSerialsRequired();
      		}
      		catch(Exception e)
      		{
      			showErrorMessage(getString("Serial_has_more_than_one_translations"));
      			throw new YFCException(e);
      		}
      	}
      }
     /**
      * Returns false only when the first translation holds ItemContextualInfo, Inventory and
      * SerialDetail and every required secondary serial is filled in that SerialDetail; serialElem
      * is then set and marked RecordFound. Every other case clears serialElem and returns true, so
      * the caller asks for the secondary serials.
      */
     private boolean setSerialFromBarCode(YFCDocument tranOutDoc)
     {
      YFCElement rootElement = tranOutDoc.getDocumentElement();
         YFCElement transElem = rootElement.getChildElement("Translations");
         int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
         YFCElement serialElem = null;
         
         boolean bRecordFound = false;
         
         if (dTotalRecords >0  && transElem.getFirstChildElement() != null &&
           transElem.getFirstChildElement().getChildElement("ItemContextualInfo")!= null && 
           transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null)
         {
            if (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail")!= null)
            {
                serialElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail");
                YFCElement tagElemFromTranslator = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail");
                // Only for non-serialized items in pack mode, or in unpack mode.
                if((bFromPack && !bIsSerialized) || (bFromUnpack)){
                	// Carry the tag attributes and the ship-by date of the inventory on the serial element
                	if(transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail") != null){
                		YFCElement tagElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail");
                		serialElem.importNode(tagElem);
                	}                    
                	serialElem.setAttribute("ShipByDate", transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getAttribute("ShipByDate"));
                }
                
                bRecordFound = true;
                
               // Writes container and location details into the translation's SerialDetail element
               // before it is stored as serialElem.
               setLPNLocationDetailsOnSerial(transElem,serialElem);
               if (isSecondarySerialsPassed(serialElem))
               {
                    if (tagElemFromTranslator != null) {
                        serialElem.importNode(tagElemFromTranslator);
                    }
                    setSerailElem(serialElem);
                    setRecordFoundOnSerial(bRecordFound);
                    return false;
               }
               else
               {
                setSerailElem(null);
                return true;
               }
            }
            else
            {
             setSerailElem(null);
             return true;
            }

         }
         else
         {
           setSerailElem(null);
           return true;
         }
     }
    
     // Copies container and location details of the translation onto the serial element
     private void setLPNLocationDetailsOnSerial(YFCElement transElem, YFCElement serialElem)
     {
          if (transElem.getFirstChildElement() != null)
          {
              YFCElement oTranslation = transElem.getFirstChildElement();
              
              if (oTranslation != null) {
                  
                  YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");

                  if (!YFCObject.isVoid(oContainerContextualInfo)) {
                    
                      if (!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")) || !YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId"))) 
                      {
                           if (!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
                               serialElem.setAttribute("ContainerScm", oContainerContextualInfo.getAttribute("CaseId"));
                               serialElem.setAttribute("ContainerType", "Case");
                           }
                           else {
                               serialElem.setAttribute("ContainerScm", oContainerContextualInfo.getAttribute("PalletId"));
                               serialElem.setAttribute("ContainerType", "Pallet");
                           }
                       }

                  }

                  YFCElement oLocationContexualInfo = oTranslation.getChildElement("LocationContextualInfo");
                  if (!YFCObject.isVoid(oLocationContexualInfo)) {
                    
                       if (!YFCObject.isVoid(oLocationContexualInfo.getAttribute("LocationType"))) {
                            serialElem.setAttribute("LocationType", oLocationContexualInfo.getAttribute("LocationType"));
                       }

                  }

              }
          }
     }
     
     // Determines whether all secondary serials were passed in the translation
     private boolean isSecondarySerialsPassed(YFCElement serialElem)
     {
          boolean bSecSerialPassed = true;
          
          int noOfSecSerials = getSecondarySerialNosCount();
          
          for (int i=1; i<=noOfSecSerials; i++) {
             
               if (YFCObject.isVoid(serialElem.getAttribute("SecondarySerial"+i))) {
                 bSecSerialPassed = false;
                 break;
               }
               
          }
     
          return bSecSerialPassed;
     }

     /**
      * Writes the named attribute of the first translation's SerialDetail into the given field
      * only when that attribute is non-empty; otherwise the field is left as the caller set it,
      * which lets the callers restore the scanned text.
      */
     private void setTranslatedData(YFCDocument tranDoc, JTextField jTextFieldName, String sAttrName)
     {
    	YFCElement serialElement = null;
         
     	YFCElement rootElement = tranDoc.getDocumentElement();
        YFCElement transElem = rootElement.getChildElement("Translations");
        int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");    
        if (dTotalRecords >0  && transElem.getFirstChildElement() != null &&
              transElem.getFirstChildElement().getChildElement("ItemContextualInfo")!= null && 
              transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null) {
            if (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail")!= null) {
                serialElement = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail");
                
                if(!YFCObject.isVoid(serialElement)){
                	String sTranslatedData = serialElement.getAttribute(sAttrName);
                	if(!YFCObject.isVoid(sTranslatedData)){
                		jTextFieldName.setText(sTranslatedData);
                	}
                }
            }
        }
     }
     /**
      * Builds a BarCode request of type SerialScan carrying organization, shipment, item, location
      * and container context from the stored input element. When bWithSerialInfo is true, as for
      * the secondary serial fields, the current field texts are sent as SerialDetail and the state
      * and duplicate checks below are skipped. Returns null on any rejection or when the call
      * returns nothing, so callers treat null as refused.
      */
     private YFCDocument callTranslateBarCode(String sSerialNo, boolean bWithSerialInfo, JTextField fieldToUpd , String attrNameToUpd)
     {
        boolean bScannedDuplicateSerial = false;
        String sDuplicateSerial = "";
        YFCElement serialInElem = getSerialInputElement();
         YFCDocument inDoc = YFCDocument.createDocument("BarCode");
         YFCElement inRootElem = inDoc.getDocumentElement();
         inRootElem.setAttribute("BarCodeData", sSerialNo);
         inRootElem.setAttribute("BarCodeType", "SerialScan");
         if (serialInElem != null)
         {
             setContextualInfo(inRootElem,serialInElem);
             setShipmentContextualInfo(inRootElem,serialInElem);
             setItemContextualInfo(inRootElem,serialInElem,bWithSerialInfo);
             setLocationContextualInfo(inRootElem,serialInElem);
             setContainerContextualInfo(inRootElem,serialInElem);
         }
         String sPath="wms/wmspack/detail/translateBarCode";
         sPath.trim();
         YFCDocument outDoc = post(getBaseUrl()+getActionUrl(),sPath, inDoc);
     if(outDoc != null)
     {
         setTranslatedData(outDoc, fieldToUpd,attrNameToUpd);
         	  
         if (!bWithSerialInfo) {
             YFCElement rootElement = outDoc.getDocumentElement();
             YFCElement transElem = rootElement.getChildElement("Translations");
             int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
             YFCElement serialDtlElem = null;
             if (dTotalRecords >0  && transElem.getFirstChildElement() != null &&
               transElem.getFirstChildElement().getChildElement("ItemContextualInfo")!= null && 
               transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null) {
                 if (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail")!= null) {
                     serialDtlElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail");
                     // Location context of the first translation, compared with sPackBinLocation
                     // further down.
                     YFCElement oLocationContexualInfo = transElem.getFirstChildElement().getChildElement("LocationContextualInfo");
                       // Reject a serial being packed that is not at the node
                         if(isSerialBeingPackedNotAtnode(serialDtlElem))
                         {
                            showErrorMessage(getString("Serial_Not_At_Node")+ ": " + serialDtlElem.getAttribute("SerialNo"));
                            txtSerialNo.setText("");
                            return null;
                         }
                   // In receive mode a serial already marked AtNode Y is refused as existing.
                   if (bFromReceive) {
                      if (YFCObject.equals(serialDtlElem.getAttribute("AtNode"),"Y")) {
                   showErrorMessage(getString("Serial_Already_Exists")+ ": " + serialDtlElem.getAttribute("SerialNo"));
                   txtSerialNo.setText("");
                         return null;
                     }
                 }
                   // Outside unpack mode a serial at the node whose location equals the pack bin
                   // location is refused.
                   if (!bFromUnpack && YFCObject.equals(serialDtlElem.getAttribute("AtNode"),"Y") && !YFCObject.isVoid(oLocationContexualInfo) && YFCObject.equals(oLocationContexualInfo.getAttribute("LocationId"), sPackBinLocation)) {
                   showErrorMessage(getString("Serial_Either_Packed_Or_Shipped")+ ": " + serialDtlElem.getAttribute("SerialNo"));
                   txtSerialNo.setText("");
                 return null;
                     }
                 }
             }
                     
             // Reject serials already scanned, singly or as a range boundary
             debug("SerialNo Scanned Now:"+sSerialNo);
             // The duplicate check compares the raw scanned text with SerialNo of the direct
             // children of the output root and with the From and To values of the stored ranges.
             YFCElement serialList = oSerialListOutDoc.getDocumentElement();
             Iterator oIter = serialList.getChildren();
             YFCElement serialElem;
             while(oIter.hasNext()){
             	serialElem  = (YFCElement) oIter.next();
             	debug("SerialNo Scanned Previously:"+serialElem.getAttribute("SerialNo"));
             	if(!YFCObject.isVoid(serialElem.getAttribute("SerialNo")) && YFCObject.equals(serialElem.getAttribute("SerialNo"),sSerialNo)){
             		sDuplicateSerial = sSerialNo;
             		bScannedDuplicateSerial = true;
             		break;
             	}else if(YFCObject.equals(serialElem.getNodeName(), "SerialRangeList") && serialElem.hasChildNodes()){
        			Iterator oIterSerialRange = serialElem.getChildren();
        			while(oIterSerialRange.hasNext()){
        				YFCElement serialRange = (YFCElement) oIterSerialRange.next();
        				if((!YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) || !YFCObject.isVoid(serialRange.getAttribute("ToSerialNo"))) 
        						&& (YFCObject.equals(serialRange.getAttribute("FromSerialNo"),sSerialNo) || YFCObject.equals(serialRange.getAttribute("ToSerialNo"),sSerialNo))){
        					sDuplicateSerial = sSerialNo;
        					bScannedDuplicateSerial = true;
        					break;
        				}
        			}
        		} 
             }
             
             if(bScannedDuplicateSerial){
             	txtSerialNo.setText("");
             	showErrorMessage(getString("Duplicate_Serial")+ "  : " + sDuplicateSerial);
                return null;
             }
        }
    }
     return outDoc;
     }

   // Checks whether a serial being packed is not at the node
   private boolean isSerialBeingPackedNotAtnode(YFCElement serialDtlElem)
   {
    
    // True only when all four hold: pack mode, the translated serial is marked AtNode N, serials
    // are captured in inventory for the item, and the input carries a ContainerScm.
    boolean bSerialNotAtNode = bFromPack;
    bSerialNotAtNode = bSerialNotAtNode && YFCObject.equals(serialDtlElem.getAttribute("AtNode"),"N");
     bSerialNotAtNode = bSerialNotAtNode && YFCObject.equals(sSerialCapturedInInventory, "Y");
    bSerialNotAtNode = bSerialNotAtNode && !YFCObject.isVoid(getSerialInputElement().getAttribute("ContainerScm"));
    
    debug("bSerialNotAtNode: " + bSerialNotAtNode);
    return bSerialNotAtNode;
   }
     
     /**
      * A null lookup result leaves the three SerialCaptured strings unchanged; otherwise the
      * response must contain PrimaryInformation.
      */
     private void setItemDetails()
     {
     YFCElement nodeItemDetails = callGetNodeItemDetails();
     if (nodeItemDetails == null) {
         return;
     }
     sSerialCapturedInInventory = nodeItemDetails.getChildElement("PrimaryInformation").getAttribute("SerialCapturedInInventory");
     sSerialCapturedInReceiving = nodeItemDetails.getChildElement("PrimaryInformation").getAttribute("SerialCapturedInReceiving");
     sSerialCapturedInShipping = nodeItemDetails.getChildElement("PrimaryInformation").getAttribute("SerialCapturedInShipping");
     }
    
     /**
      * EnterpriseCode comes from CallingOrganizationCode and OrganizationCode from the input's
      * Node.
      */
     private void setContextualInfo(YFCElement inRootElem, YFCElement serialInElem)
     {
         YFCElement inContxElem = inRootElem.createChild("ContextualInfo");
         inContxElem.setAttribute("EnterpriseCode", serialInElem.getAttribute("CallingOrganizationCode"));
         inContxElem.setAttribute("OrganizationCode",serialInElem.getAttribute("Node"));
     }
     private void setShipmentContextualInfo(YFCElement inRootElem, YFCElement serialInElem)
     {
         YFCElement inShipContxElem = inRootElem.createChild("ShipmentContextualInfo");
         inShipContxElem.setAttribute("ShipmentNo", serialInElem.getAttribute("ShipmentNo"));
         inShipContxElem.setAttribute("ShipmentKey", serialInElem.getAttribute("ShipmentKey"));
         inShipContxElem.setAttribute("ShipNode", serialInElem.getAttribute("Node"));
     }
     /**
      * The optional Inventory/SerialDetail child is filled from the current field texts by
      * setSerialDetailInfo.
      */
     private void setItemContextualInfo(YFCElement inRootElem, YFCElement serialInElem, boolean bWithSerialInfo)
     {
         YFCElement inItemContxElem = inRootElem.createChild("ItemContextualInfo");
         inItemContxElem.setAttribute("ItemID", serialInElem.getAttribute("ItemID"));
         inItemContxElem.setAttribute("InventoryUOM", serialInElem.getAttribute("UnitOfMeasure"));
         if (bWithSerialInfo)
         {
           YFCElement inSerDtlElem= inItemContxElem.createChild("Inventory").createChild("SerialDetail");
             setSerialDetailInfo(inSerDtlElem);
         }
         }
     private void setLocationContextualInfo(YFCElement inRootElem, YFCElement serialInElem)
     {
         YFCElement inLocContxElem = inRootElem.createChild("LocationContextualInfo");
         inLocContxElem.setAttribute("LocationId", serialInElem.getAttribute("LocationId"));
         inLocContxElem.setAttribute("StationId", serialInElem.getAttribute("StationId")); 
     }
    
     /**
      * Only non-empty fields become attributes, so a field cleared just before the call is left
      * out of the request.
      */
     private void setSerialDetailInfo(YFCElement inSerDtlElem)
     {
         if (!YFCObject.isVoid(txtSerialNo.getText())) {
             inSerDtlElem.setAttribute("SerialNo", txtSerialNo.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo1.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial1", txtSecondarySerialNo1.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo2.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial2", txtSecondarySerialNo2.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo3.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial3", txtSecondarySerialNo3.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo4.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial4", txtSecondarySerialNo4.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo5.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial5", txtSecondarySerialNo5.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo6.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial6", txtSecondarySerialNo6.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo7.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial7", txtSecondarySerialNo7.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo8.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial8", txtSecondarySerialNo8.getText());
         }
         if (!YFCObject.isVoid(txtSecondarySerialNo9.getText())) {
             inSerDtlElem.setAttribute("SecondarySerial9", txtSecondarySerialNo9.getText());
         }
     }
    
     /**
      * Any ContainerType other than Case, including none, sends the ContainerScm as PalletId; no
      * container element is added when ContainerScm is empty.
      */
     private void setContainerContextualInfo(YFCElement inRootElem, YFCElement serialInElem)
     {
         if (!YFCObject.isVoid(serialInElem.getAttribute("ContainerScm"))) {
           YFCElement inContContxElem = inRootElem.createChild("ContainerContextualInfo");
             if (YFCObject.equals(serialInElem.getAttribute("ContainerType"), "Case")) {
                 inContContxElem.setAttribute("CaseId", serialInElem.getAttribute("ContainerScm"));
             }
             else {
                 inContContxElem.setAttribute("PalletId", serialInElem.getAttribute("ContainerScm"));
             }
         }
     }

     /**
      * Primary serial lost focus outside pack and receive mode. Without secondary serials focus
      * simply returns to the field; otherwise getSerialList decides: a known serial is used as
      * found, an unknown one opens the secondary rows.
      */
     private void onSerialNoFL()
     {
         if (getSecondarySerialNosCount() < 1)
         {
            setFocus(txtSerialNo);
         }
         else
         if (!shouldMandateSecSerials())
         {
          setFocus(txtSerialNo);
         }
         else
         {
          captureSecondarySerialNos();
         }
     }
    
     /**
      * Returns the text of the last secondary field the item uses, for example field 3 for a count
      * of 3; for a count of 0, or above 9, it falls back to the primary field.
      */
     private String getLastFieldValue() {
       if (getSecondarySerialNosCount() > 0) {
             if (getSecondarySerialNosCount() == 1) {
                 return txtSecondarySerialNo1.getText();
             }
             else if (getSecondarySerialNosCount() == 2) {
                 return txtSecondarySerialNo2.getText();
             }
             else if (getSecondarySerialNosCount() == 3) {
                 return txtSecondarySerialNo3.getText();
             }
             else if (getSecondarySerialNosCount() == 4) {
                 return txtSecondarySerialNo4.getText();
             }
             else if (getSecondarySerialNosCount() == 5) {
                 return txtSecondarySerialNo5.getText();
             }
             else if (getSecondarySerialNosCount() == 6) {
                 return txtSecondarySerialNo6.getText();
             }
             else if (getSecondarySerialNosCount() == 7) {
                 return txtSecondarySerialNo7.getText();
             }
             else if (getSecondarySerialNosCount() == 8) {
                 return txtSecondarySerialNo8.getText();
             }
           else if (getSecondarySerialNosCount() == 9) {
                 return txtSecondarySerialNo9.getText();
             }
       }
         return txtSerialNo.getText();
     }
    
    
     /**
      * Primary field gained focus with text in it. The entry is added unless a visible secondary
      * field is empty, and the panel closes when a positive target equals the total exactly.
      */
     private void onSerialNoFG()
         {
         if (!YFCObject.isVoid(txtSerialNo.getText()))
          {
          if (!hasError()) {
               updateSerialList();
             }
            if(numberOfSerialsToScan > 0 && numberOfSerialsToScan == getTotalQty())
             {
              removeBlankRangeElement();
              setFormOutput(oSerialListOutDoc.getDocumentElement());
              saveAndClose();
            }
          }
         }
    
     private void onToSerialNoFG()
     {
         if (!YFCObject.isVoid(txtToSerialNo.getText()))
         {
         }
     }
    
    
     /**
      * A range with a From but no To is dropped when the From field gains focus, so a half-entered
      * range never reaches the output.
      */
     private void onFromToSerialNoFG()
     {

         if (YFCObject.isVoid(serialRange.getAttribute("ToSerialNo")) && !YFCObject.isVoid(serialRange.getAttribute("FromSerialNo"))) {
             serialRange.removeAttribute("FromSerialNo");
         }
      if (!YFCObject.isVoid(txtFromSerialNo.getText()))
       {
         if (hasError())
         {
          showError();
        }
        else
        {
          updateSerialList();
        }
       }
     }
    
     /**
      * canGetSerialValues validates and adds the current entry; on success the secondary rows are
      * hidden and cleared for the next unit, on failure the model is re-applied and focus returns
      * to the primary field.
      */
     private void updateSerialList()
     {
      if (canGetSerialValues())
      {
        if (txtSerialNo.getText() != null)
        {
         doNotShowSecondarySerailNos();
         setFocus(txtSerialNo);
         }
         }
         else
         {
           setModel(getModel());
           setFocus(txtSerialNo);
       }
    
     }
    
     /**
      * The boolean is true for focus lost and false for focus gained. Lost focus on the primary,
      * From, To or toggle button takes the plain path outside pack and receive mode and the
      * translation path inside them; gained focus on the primary, From and To fields runs their FG
      * handlers.
      */
     private void handleFocus(JComponent comp, boolean isFocusLostOrGain)
     {
        if (comp == txtSerialNo && isFocusLostOrGain)
        {
         if (!bFromPack && !bFromReceive)
          {
            onSerialNoFL();
          }
          else
          {
            onSerialNoFLForPack();
          }
        } 
        else if (comp == txtSerialNo && !isFocusLostOrGain)
        {
         onSerialNoFG();
        }
        if (comp == txtFromSerialNo && isFocusLostOrGain)
        {    
          if (!bFromPack && !bFromReceive)
            {
               onSerialNoFL();
            }
            else
            {
                onFromSerialNoFLForPack();
            }
        }
        else if (comp == txtFromSerialNo && !isFocusLostOrGain)
        {
            onFromToSerialNoFG();
        }
        if (comp == txtToSerialNo && isFocusLostOrGain)
     	{
       		if (!bFromPack && !bFromReceive)
         	{
            	onSerialNoFL();
          	}	
        	else
          	{
            	onToSerialNoFLForPack();
          	}
     	} 
    	else if (comp == txtToSerialNo && !isFocusLostOrGain)
     	{
        	onToSerialNoFG();
     	}
        if (comp == btnToggleInput && isFocusLostOrGain) {
              if (!bFromPack && !bFromReceive)
              {
                onSerialNoFL();
              }
              else
              {
                // Warns once about a missing To serial; bErrorThrown stops the same warning from
                // repeating until a handler clears it.
                if (YFCObject.isVoid(serialRange.getAttribute("ToSerialNo")) && !YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) && !bErrorThrown) {
                    showErrorMessage(getString("To_Serial_No_Is_Blank"));
                    bErrorThrown = true;
                }
              }

        }

     }
    
    
     private YFCElement getInventoryItemElem()
     {
      YFCDocument invDoc=YFCDocument.createDocument("InventoryItem");
      YFCElement invElem=invDoc.getDocumentElement();
      invElem.setAttribute("CallingOrganizationCode",getCallingOrg());
      invElem.setAttribute("ItemID",getItemID());
      return invElem;
   }
    
     /**
      * Input for getSerialList: the typed primary serial with the calling organization and item
      * nested as InventoryItem.
      */
     private YFCDocument getInDoc()
     {
      YFCDocument inDoc = YFCDocument.createDocument("Serial");
      inDoc.getDocumentElement().setAttribute("SerialNo",txtSerialNo.getText());
      inDoc.getDocumentElement().importNode(getInventoryItemElem());
      return inDoc;
   }
    
     private YFCDocument invoke(String sAction, YFCDocument inDoc)
     {
      // Prefixes the action with om/receipt/detail/, unlike the other calls, which post fixed wms
      // paths.
      String sPath = "om/receipt/detail/"+sAction;
      sPath.trim();
      return post(getBaseUrl()+getActionUrl(),sPath,inDoc);
   }
    
     /**
      * Returns true after createSerialElement has had the chance to add the entry. When
      * validateSerialNo fails, the primary field is cleared, the message matching
      * bShowErrorForMismatchReqSer is shown, the secondary rows are hidden and false returned.
      */
     private boolean canGetSerialValues()
     {
      boolean sResetTheForm = true;
       // Do sanity check against the serialarray passed
      if (validateSerialNo())
      {
        createSerialElement(getSerialArray());
      }
      else
        if (bFromPack && bShowErrorForMismatchReqSer)
        {
         txtSerialNo.setText("");
         showErrorMessage(getString("Serial_#_does_not_match_requested_serial_#"));
         doNotShowSecondarySerailNos();
         sResetTheForm = false;
        }
        else
        {
         txtSerialNo.setText("");
         showErrorMessage(getString("Serial_#_should_be_unique"));
         doNotShowSecondarySerailNos();
         sResetTheForm = false;
        }
        return sResetTheForm;
     }

     /**
      * Index order matches sSerialElementAttribute, which createSerialElement relies on.
      */
     private String[] getSerialArray()
            {
              String[] sSerials = new String[10];
            
              sSerials[0] = txtSerialNo.getText();
              sSerials[1] = txtSecondarySerialNo1.getText();
              sSerials[2] = txtSecondarySerialNo2.getText();
              sSerials[3] = txtSecondarySerialNo3.getText();
              sSerials[4] = txtSecondarySerialNo4.getText();
              sSerials[5] = txtSecondarySerialNo5.getText();
              sSerials[6] = txtSecondarySerialNo6.getText();
              sSerials[7] = txtSecondarySerialNo7.getText();
              sSerials[8] = txtSecondarySerialNo8.getText();
              sSerials[9] = txtSecondarySerialNo9.getText();
            
              
              return sSerials;
            }
    
     /**
      * In pack mode with a requested serial shown, every non-empty value among indexes 0 to 8 must
      * equal it; for example requested A1 with primary A1 passes, while primary B2 sets the
      * mismatch flag and returns false. Outside pack mode, or with no requested serial, it returns
      * true and clears the flag.
      */
     private boolean validateSerialNo()
            {
         bShowError = true;
         String [] sSerials  = new String[10];
       
       sSerials = getSerialArray();
       
    
         for (int i = 0; i < sSerials.length-1; i++)//-1 as the last index element is not required.
         {
           debug("Serial considered is -->" + sSerials[i]);
      
           if (bFromPack)
           {
             if (!YFCObject.isVoid(sSerials[i]))
           {
             if (!YFCObject.isVoid(txtRequestedSerialNo.getText()))
             {
               if (!YFCObject.equals(sSerials[i], txtRequestedSerialNo.getText()))
               {
                 bShowErrorForMismatchReqSer = true;
                 return false;
               }
             }
           }
         }
         bShowErrorForMismatchReqSer = false;
        }
        sSerials = new String[10];

        return bShowError;
      }

     /**
      * Marks the unit with Quantity 1, raises the output Quantity by one, for example 3 to 4,
      * keeps iTotalQty equal to it and refreshes both counters before importing the unit under the
      * output root.
      */
     private void update(YFCElement currrentElem)
     {
      currrentElem.setIntAttribute("Quantity", 1);
         oSerialListOutDoc.getDocumentElement().setIntAttribute("Quantity", oSerialListOutDoc.getDocumentElement().getIntAttribute("Quantity") + 1);
         storeQty(oSerialListOutDoc.getDocumentElement().getIntAttribute("Quantity" ));
         showCount();
      showSerialsRequired();
      oSerialListOutDoc.getDocumentElement().importNode(currrentElem);
     }
    
     /**
      * Works on the model root and adds nothing unless its SerialNo is set. A serial record found
      * earlier supplies all attributes and any TagDetail; otherwise each non-empty value is
      * written under its attribute name, index 0 as SerialNo and index i as SecondarySerial i.
      */
     public void createSerialElement(String[] sSerialElementValues)
    {
       YFCElement currrentElem =  oSerialDetailDoc.getDocumentElement();
       if (!YFCObject.isVoid(currrentElem.getAttribute("SerialNo"))) {
       if (getSerialElem() != null)
       {
        currrentElem.setAttributes(getSerialElem().getAttributes());
          YFCElement tagElem = getSerialElem().getChildElement("TagDetail");
          if (tagElem != null)
          {
            currrentElem.importNode(tagElem);
           }
          update(currrentElem);
       }
      
         else //if this is not an already existing serial record.
         if(!isVoid(sSerialElementValues[0]))//Sanity Check
         {
        for (int i=0 ; i<sSerialElementAttribute.length ; i++)
        {
          if(!YFCObject.isVoid(sSerialElementValues[i]))
          { 
            currrentElem.setAttribute(sSerialElementAttribute[i] ,sSerialElementValues[i]);
          }
        }
        update(currrentElem);
         }
       }
    }
 
     /**
      * Expects hasError to have recorded a field first, because the label is read without a null
      * check. The primary text is saved and blanked while the message is shown and focus moves,
      * then restored; while it is blank, this class's own primary lost-focus handler ignores the
      * dispatched event.
      */
     private void showError()
     {
      setSerailNo(txtSerialNo.getText());
      txtSerialNo.setText("");
      
      if (YFCObject.isVoid(getLastFieldValue())) {
          txtSerialNo.dispatchEvent(new FocusEvent(txtSerialNo, FocusEvent.FOCUS_LOST, true));
      }
      showErrorMessage(getErrorLable().getText() + ":" +  getString("Mandatory_ErrorMessage"));
      setFocus(getErrorTF());
      txtSerialNo.setText(getSerialNo());
      
     }
        
     /**
      * Blanks all ten serial attributes and removes TagDetail so the next unit does not inherit
      * them.
      */
     private void resetSerialElement()
     {
        for (int i=0 ; i<sSerialElementAttribute.length ; i++)
        {
          getModel().setAttribute(sSerialElementAttribute[i],"");
        }
        YFCElement tagElem = getModel().getChildElement("TagDetail");
        if (tagElem != null){
         getModel().removeChild(tagElem);
        }
     }
    
     /**
      * FromPack Y shows the item, unit of measure and requested serial rows, copies item and unit
      * of measure into the model and sets the pack flags. A requested serial, cleared in unpack
      * mode, hides range entry. FromReceive and FromManifest are checked independently of
      * FromPack.
      */
     private void setSpecialViewForPackStation(YFCElement currentElem)
     {
        if (!YFCObject.isVoid(currentElem.getAttribute("FromPack")) && YFCObject.equals(currentElem.getAttribute("FromPack"),"Y"))
        {
          enableItem(true);
          getModel().setAttribute("ItemID", currentElem.getAttribute("ItemID"));
          getModel().setAttribute("UnitOfMeasure", currentElem.getAttribute("UnitOfMeasure"));
        
          if (!YFCObject.isVoid(currentElem.getAttribute("FromUnpack")) && YFCObject.equals(currentElem.getAttribute("FromUnpack"),"Y")) {
         bFromUnpack = true;
        }        
        
        if (bFromUnpack) {
          getModel().setAttribute("RequestedSerialNo","");
        }
        else {
         getModel().setAttribute("RequestedSerialNo", currentElem.getAttribute("RequestedSerialNo"));
        }
       
        if (!YFCObject.isVoid(getModel().getAttribute("RequestedSerialNo")) && !YFCObject.equals(getModel().getAttribute("RequestedSerialNo"),""))
        {
           btnToggleInput.setVisible(false);
        }
        else
        {
           lblRequestedSerialNo.setVisible(false);
           txtRequestedSerialNo.setVisible(false); 
           
           if (bFromUnpack && !YFCObject.isVoid(currentElem.getAttribute("RequestedSerialNo"))) {
              btnToggleInput.setVisible(false);
           }
           else {
              btnToggleInput.setVisible(true);
           }
            
        }
         bFromPack = true;
         bIsSerialized = currentElem.getBooleanAttribute("IsSerialized");
         bIsParentKitItem = currentElem.getBooleanAttribute("IsParentKitItem");
         sPackBinLocation = currentElem.getAttribute("PackBinLocation");
        }

        if (!YFCObject.isVoid(currentElem.getAttribute("FromReceive")) && YFCObject.equals(currentElem.getAttribute("FromReceive"),"Y"))
        {
          bFromReceive = true;
        }

        if(!YFCObject.isVoid(currentElem.getAttribute("FromManifest")) && YFCObject.equals(currentElem.getAttribute("FromManifest"),"Y")) {
         bFromManifest = true;
        }
      }
    
     private void enableItem(boolean bVisible)
     {
      txtTag10.setVisible(bVisible);
      txtTag11.setVisible(bVisible);
      lblTag10.setVisible(bVisible);
      lblTag11.setVisible(bVisible);
      lblRequestedSerialNo.setVisible(bVisible);
      txtRequestedSerialNo.setVisible(bVisible);
     }
 

    /**
     * Rows of the attribute grid: 0 counters, 1 item, 2 unit of measure, 3 requested serial, 4
     * primary serial, 5 to 13 secondary serials, 14 From, 15 To, 16 toggle button and 17 a filler
     * with weighty 1 that takes the spare height.
     */
    private void initComponents() {
        pnlMainIP = new JPanel();
        pnlTitle = new JPanel();
        tb = new JToolBar();
        btnSave = new JButton();
        pnlMainAttributes = new JPanel();
        lblSerialNo = new JLabel();
        txtSerialNo = new JTextField();
        lblSecondarySerialNo1 = new JLabel();
        txtSecondarySerialNo1 = new JTextField();
        lblSecondarySerialNo2 = new JLabel();
        txtSecondarySerialNo2 = new JTextField();
        lblSecondarySerialNo3 = new JLabel();
        txtSecondarySerialNo3 = new JTextField();
        txtTag11 = new JTextField();
        lblTag11 = new JLabel();
        txtTag10 = new JTextField();
        lblTag10 = new JLabel();
        lblSecondarySerialNo6 = new JLabel();
        lblSecondarySerialNo4 = new JLabel();
        lblSecondarySerialNo5 = new JLabel();
        lblSecondarySerialNo7 = new JLabel();
        lblSecondarySerialNo8 = new JLabel();
        lblSecondarySerialNo9 = new JLabel();
        txtSecondarySerialNo4 = new JTextField();
        txtSecondarySerialNo5 = new JTextField();
        txtSecondarySerialNo6 = new JTextField();
        txtSecondarySerialNo7 = new JTextField();
        txtSecondarySerialNo8 = new JTextField();
        txtSecondarySerialNo9 = new JTextField();
        pnlCount = new JPanel();
        pnlCountFiller = new JPanel();
        lblCount = new JLabel();
        txtCount = new JTextField();
        lblQtyToBeScnanned = new JLabel();
        txtQtyToBeScanned = new JTextField();
        lblRequestedSerialNo = new JLabel();
        txtRequestedSerialNo = new JTextField();
        lblFromSerialNo = new JLabel();
        txtFromSerialNo = new JTextField();
        btnToggleInput = new JButton();
        pnlFiller1 = new JPanel();
        lblToSerialNo = new JLabel();
        txtToSerialNo = new JTextField();

        setLayout(new GridBagLayout());

        setMinimumSize(new Dimension(137, 900));
        setPreferredSize(new Dimension(350, 900));
        pnlMainIP.setLayout(new BorderLayout());

        pnlMainIP.setMinimumSize(new Dimension(103, 850));
        pnlMainIP.setPreferredSize(new Dimension(300, 850));
        pnlTitle.setLayout(new BorderLayout());

        btnSave.setText(getString("Close"));
        btnSave.setName("xml://Item/@Close");
        btnSave.putClientProperty("YFC-ActionButton", "true");
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSaveActionPerformed(evt);
            }
        });

        tb.add(btnSave);

        pnlTitle.add(tb, BorderLayout.EAST);

        pnlMainIP.add(pnlTitle, BorderLayout.NORTH);

        pnlMainAttributes.setLayout(new GridBagLayout());

        pnlMainAttributes.setMinimumSize(new Dimension(200, 450));
        pnlMainAttributes.setPreferredSize(new Dimension(200, 350));
        lblSerialNo.setText(getString("Serial_#"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblSerialNo, gridBagConstraints);
        txtSerialNo.setName("xml://SerialDetail/@SerialNo");
        txtSerialNo.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSerialNo.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSerialNo.putClientProperty("YFCXMLBinding.associatedLabel", lblSerialNo);
        // Focus gained and lost both go to handleFocus, which drives adding and translating the
        // primary serial.
        txtSerialNo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onSerialNoGotFocus(evt);
            }
            public void focusLost(FocusEvent evt) {
                onSerialNoLostFocus(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtSerialNo, gridBagConstraints);
        lblSecondarySerialNo1.setText(getString("Secondary_Serial_1"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo1, gridBagConstraints);
        txtSecondarySerialNo1.setName("xml://SerialDetail/@SecondarySerial1");
        txtSecondarySerialNo1.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo1.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo1.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo1);
        txtSecondarySerialNo1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondarySerialNo1FocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                onSecSerialNoLostFocus1(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo1, gridBagConstraints);
        lblSecondarySerialNo2.setText(getString("Secondary_Serial_2"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo2, gridBagConstraints);
        txtSecondarySerialNo2.setName("xml://SerialDetail/@SecondarySerial2");
        txtSecondarySerialNo2.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo2.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo2.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo2);
        txtSecondarySerialNo2.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onSecSerialNo2LostFocus(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo2, gridBagConstraints);
        lblSecondarySerialNo3.setText(getString("Secondary_Serial_3"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo3, gridBagConstraints);
        txtSecondarySerialNo3.setName("xml://SerialDetail/@SecondarySerial3");
        txtSecondarySerialNo3.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo3.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo3.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo3);
        txtSecondarySerialNo3.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onSecSerialNo3LostFocus(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo3, gridBagConstraints);
        txtTag11.setName("xml://SerialDetail/@ItemID");
        txtTag11.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlMainAttributes.add(txtTag11, gridBagConstraints);
        lblTag11.setText(getString("Item_ID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlMainAttributes.add(lblTag11, gridBagConstraints);
        txtTag10.setName("xml://SerialDetail/@UnitOfMeasure");
        txtTag10.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlMainAttributes.add(txtTag10, gridBagConstraints);
        lblTag10.setText(getString("Unit_Of_Measure"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlMainAttributes.add(lblTag10, gridBagConstraints);
        lblSecondarySerialNo6.setText(getString("Secondary_Serial_6"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo6, gridBagConstraints);
        lblSecondarySerialNo4.setText(getString("Secondary_Serial_4"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo4, gridBagConstraints);
        lblSecondarySerialNo5.setText(getString("Secondary_Serial_5"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo5, gridBagConstraints);
        lblSecondarySerialNo7.setText(getString("Secondary_Serial_7"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo7, gridBagConstraints);
        lblSecondarySerialNo8.setText(getString("Secondary_Serial_8"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo8, gridBagConstraints);
        lblSecondarySerialNo9.setText(getString("Secondary_Serial_9"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSecondarySerialNo9, gridBagConstraints);
        txtSecondarySerialNo4.setName("xml://SerialDetail/@SecondarySerial4");
        txtSecondarySerialNo4.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo4.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo4.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo4);
        txtSecondarySerialNo4.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSecondarySerialNo4FocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo4, gridBagConstraints);
        txtSecondarySerialNo5.setName("xml://SerialDetail/@SecondarySerial5");
        txtSecondarySerialNo5.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo5.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo5.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo5);
        txtSecondarySerialNo5.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondarySerialNo5FocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondarySerialNo5FocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo5, gridBagConstraints);
        txtSecondarySerialNo6.setName("xml://SerialDetail/@SecondarySerial6");
        txtSecondarySerialNo6.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo6.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo6.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo6);
        txtSecondarySerialNo6.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondarySerialNo6FocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondarySerialNo6FocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo6, gridBagConstraints);
        txtSecondarySerialNo7.setName("xml://SerialDetail/@SecondarySerial7");
        txtSecondarySerialNo7.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo7.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo7.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo7);
        txtSecondarySerialNo7.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondarySerialNo7FocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondarySerialNo7FocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo7, gridBagConstraints);
        txtSecondarySerialNo8.setName("xml://SerialDetail/@SecondarySerial8");
        txtSecondarySerialNo8.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo8.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo8.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo8);
        txtSecondarySerialNo8.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondarySerialNo8FocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondarySerialNo8FocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo8, gridBagConstraints);
        txtSecondarySerialNo9.setName("xml://SerialDetail/@SecondarySerial9");
        txtSecondarySerialNo9.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSecondarySerialNo9.putClientProperty("YFCXMLBinding.dataType", "SerialNo");
        txtSecondarySerialNo9.putClientProperty("YFCXMLBinding.associatedLabel", lblSecondarySerialNo9);
        txtSecondarySerialNo9.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondarySerialNo9FocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondarySerialNo9FocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSecondarySerialNo9, gridBagConstraints);
        // Counter row columns: 0 and 1 the required label and value, 2 a filler weighted 3 that
        // pushes the scanned counter right, 3 and 4 the scanned label and value.
        pnlCount.setLayout(new GridBagLayout());

        pnlCountFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 3.0;
        pnlCount.add(pnlCountFiller, gridBagConstraints);
        lblCount.setText(getString("Serials_Scanned"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCount.add(lblCount, gridBagConstraints);
        txtCount.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        gridBagConstraints.weightx = 1.0;
        pnlCount.add(txtCount, gridBagConstraints);
        lblQtyToBeScnanned.setText(getString("Serials_Required"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlCount.add(lblQtyToBeScnanned, gridBagConstraints);
        txtQtyToBeScanned.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        gridBagConstraints.weightx = 1.0;
        pnlCount.add(txtQtyToBeScanned, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlMainAttributes.add(pnlCount, gridBagConstraints);
        lblRequestedSerialNo.setText(getString("Requested_Serial_#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlMainAttributes.add(lblRequestedSerialNo, gridBagConstraints);
        txtRequestedSerialNo.setName("xml://SerialDetail/@RequestedSerialNo");
        txtRequestedSerialNo.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlMainAttributes.add(txtRequestedSerialNo, gridBagConstraints);
        lblFromSerialNo.setText(getString("From_Serial_#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblFromSerialNo, gridBagConstraints);
        txtFromSerialNo.setName("xml://SerialDetail/@FromSerialNo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        txtFromSerialNo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onFromSerialNoGainedFocus(evt);
            }
            public void focusLost(FocusEvent evt) {
                onFromSerialNoLostFocus(evt);
            }
        });

        pnlMainAttributes.add(txtFromSerialNo, gridBagConstraints);
        // Starts on the range label, matching the single-serial mode shown first.
        btnToggleInput.setText(sEnterSerialRange);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        btnToggleInput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onToggleInputActionPerformed(evt);
            }
        });
        btnToggleInput.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onbtnToggleInputGotFocus(evt);
            }
            
            public void focusLost(FocusEvent evt) {
                onbtnToggleInputLostFocus(evt);
            }
        });
        pnlMainAttributes.add(btnToggleInput, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlMainAttributes.add(pnlFiller1, gridBagConstraints);
        lblToSerialNo.setText(getString("To_Serial_#"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblToSerialNo, gridBagConstraints);
        txtToSerialNo.setName("xml://SerialDetail/@ToSerialNo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        txtToSerialNo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onToSerialNoLostFocus(evt);
            }
        });

        pnlMainAttributes.add(txtToSerialNo, gridBagConstraints);
        pnlMainIP.add(pnlMainAttributes, BorderLayout.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        add(pnlMainIP, gridBagConstraints);

    }

     /**
      * Selecting the whole text on focus lets a rescan replace the previous value.
      */
     private void txtSecondarySerialNo9FocusGained(FocusEvent evt) {
         txtSecondarySerialNo9.selectAll();
     }

     private void txtSecondarySerialNo8FocusGained(FocusEvent evt) {
         txtSecondarySerialNo8.selectAll();
     }

     private void txtSecondarySerialNo7FocusGained(FocusEvent evt) {
         txtSecondarySerialNo7.selectAll();
     }

     private void txtSecondarySerialNo6FocusGained(FocusEvent evt) {
         txtSecondarySerialNo6.selectAll();
     }

     private void txtSecondarySerialNo5FocusGained(FocusEvent evt) {
         txtSecondarySerialNo5.selectAll();
     }

     private void txtSecondarySerialNo1FocusGained(FocusEvent evt) {
         txtSecondarySerialNo1.selectAll();
     }

     /**
      * Secondary lost-focus handlers act only in pack mode and only for fields the item uses. Each
      * clears its field before translating with serial info, so the request carries the other
      * fields but not this one, restores the scan if the translation wrote nothing, and moves on
      * to the next field or back to the primary; a refused scan keeps focus here.
      */
     private void txtSecondarySerialNo9FocusLost(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 9) && bFromPack){
             String sSecSerial9 = txtSecondarySerialNo9.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo9.getText()))
             {
               txtSecondarySerialNo9.setText("");
               YFCDocument tranDoc = callTranslateBarCode(sSecSerial9, true, txtSecondarySerialNo9, "SecondarySerial9");
               if (tranDoc != null)//call Translator
               {
                   if (YFCObject.isVoid(txtSecondarySerialNo9.getText())) {
                       txtSecondarySerialNo9.setText(sSecSerial9);
                   }
                   setFocus(txtSerialNo);
               }
               else
               {
                 setFocus(txtSecondarySerialNo9);
               }
             }
         }
     }

     /**
      * Same flow for field 8, moving to field 9 when the item has nine secondary serials.
      */
     private void txtSecondarySerialNo8FocusLost(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 8) && bFromPack){
             String sSecSerial8 = txtSecondarySerialNo8.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo8.getText()))
             {
               txtSecondarySerialNo8.setText("");
               YFCDocument tranDoc = callTranslateBarCode(sSecSerial8, true, txtSecondarySerialNo8, "SecondarySerial8");
               if (tranDoc != null)//call Translator
               {
                   if (YFCObject.isVoid(txtSecondarySerialNo8.getText())) {
                       txtSecondarySerialNo8.setText(sSecSerial8);
                   }
                   if (getSecondarySerialNosCount() > 8)
                       setFocus(txtSecondarySerialNo9);
                   else
                       setFocus(txtSerialNo);
               }
               else
               {
                 setFocus(txtSecondarySerialNo8);
               }
             }
         }
     }

     /**
      * Same flow for field 7, moving to field 8 when the item has more than seven.
      */
     private void txtSecondarySerialNo7FocusLost(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 7) && bFromPack) {
             String sSecSerial7 = txtSecondarySerialNo7.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo7.getText())) {
                 txtSecondarySerialNo7.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial7, true, txtSecondarySerialNo7, "SecondarySerial7");
                 if (tranDoc != null)//call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo7.getText())) {
                         txtSecondarySerialNo7.setText(sSecSerial7);
                     }
                     if (getSecondarySerialNosCount() > 7)
                         setFocus(txtSecondarySerialNo8);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo7);
                 }
             }
         }
     }

     /**
      * Same flow for field 6, moving to field 7 when the item has more than six.
      */
     private void txtSecondarySerialNo6FocusLost(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 6) && bFromPack) {
             String sSecSerial6 = txtSecondarySerialNo6.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo6.getText())) {
                 txtSecondarySerialNo6.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial6, true, txtSecondarySerialNo6, "SecondarySerial6");
                 if (tranDoc != null)//call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo6.getText())) {
                         txtSecondarySerialNo6.setText(sSecSerial6);
                     }
                     if (getSecondarySerialNosCount() > 6)
                         setFocus(txtSecondarySerialNo7);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo6);
                 }
             }
         }
     }

     /**
      * Same flow for field 5, moving to field 6 when the item has more than five.
      */
     private void txtSecondarySerialNo5FocusLost(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 5) && bFromPack) {
             String sSecSerial5 = txtSecondarySerialNo5.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo5.getText())) {
                 txtSecondarySerialNo5.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial5, true, txtSecondarySerialNo5, "SecondarySerial5");
                 if (tranDoc != null)//call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo5.getText())) {
                         txtSecondarySerialNo5.setText(sSecSerial5);
                     }
                     if (getSecondarySerialNosCount() > 5)
                         setFocus(txtSecondarySerialNo6);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo5);
                 }
             }
         }
     }


     /**
      * Same flow for field 4, moving to field 5 when the item has more than four.
      */
     private void txtSecondarySerialNo4FocusLost(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 4) && bFromPack) {
             String sSecSerial4 = txtSecondarySerialNo4.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo4.getText())) {
                 txtSecondarySerialNo4.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial4, true, txtSecondarySerialNo4, "SecondarySerial4");
                 if (tranDoc != null)//call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo4.getText())) {
                         txtSecondarySerialNo4.setText(sSecSerial4);
                     }
                     if (getSecondarySerialNosCount() > 4)
                         setFocus(txtSecondarySerialNo5);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo4);
                 }
             }
         }
     }

     private void onSaveActionPerformed(ActionEvent evt) {
        saveAndClose();
    }

     private void onSerialNoGotFocus(FocusEvent evt) {
         handleFocus(txtSerialNo, false);
    }

     /**
      * Reached when focus leaves From for the toggle with a From stored but no To: the missing To
      * warning is raised through handleFocus and focus is sent on to the To field.
      */
     private void onbtnToggleInputGotFocus(FocusEvent evt) {
         if(YFCObject.isVoid(serialRange.getAttribute("ToSerialNo")) && (YFCObject.isVoid(txtToSerialNo.getText())) && !YFCObject.isVoid(serialRange.getAttribute("FromSerialNo"))) {
                handleFocus(btnToggleInput, true);
                setFocus(txtToSerialNo);
        }
    }

     private void onbtnToggleInputLostFocus(FocusEvent evt)
     {
         // An empty To field clears bErrorThrown so the warning can appear again for the next
         // range.
         if(YFCObject.isVoid(txtToSerialNo.getText()))
         {
             bErrorThrown = false;
         }
     }
     /**
      * Same flow for field 3, moving to field 4 when the item has more than three.
      */
     private void onSecSerialNo3LostFocus(FocusEvent evt)
     {
         if ((getSecondarySerialNosCount() >= 3) && bFromPack) {
             String sSecSerial3 = txtSecondarySerialNo3.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo3.getText())) {
                 txtSecondarySerialNo3.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial3, true, txtSecondarySerialNo3, "SecondarySerial3");
                 if (tranDoc != null)//call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo3.getText())) {
                         txtSecondarySerialNo3.setText(sSecSerial3);
                     }
                     if (getSecondarySerialNosCount() > 3)
                         setFocus(txtSecondarySerialNo4);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo3);
                 }
             }
         }
    }

     /**
      * Same flow for field 2, moving to field 3 when the item has more than two.
      */
     private void onSecSerialNo2LostFocus(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 2) && bFromPack) {
             String sSecSerial2 = txtSecondarySerialNo2.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo2.getText())) {
                 txtSecondarySerialNo2.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial2, true, txtSecondarySerialNo2, "SecondarySerial2");
                 if (tranDoc != null) //call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo2.getText())) {
                         txtSecondarySerialNo2.setText(sSecSerial2);
                     }
                     if (getSecondarySerialNosCount() > 2)
                         setFocus(txtSecondarySerialNo3);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo2);
                 }
             }
         }
    }

     /**
      * Same flow for field 1, moving to field 2 when the item has more than one.
      */
     private void onSecSerialNoLostFocus1(FocusEvent evt) {
         if ((getSecondarySerialNosCount() >= 1) && bFromPack) {
             String sSecSerial1 = txtSecondarySerialNo1.getText();
             if (!YFCObject.isVoid(txtSecondarySerialNo1.getText())) {
                 txtSecondarySerialNo1.setText("");
                 YFCDocument tranDoc =
                     callTranslateBarCode(sSecSerial1, true, txtSecondarySerialNo1, "SecondarySerial1");
                 if (tranDoc != null) //call Translator
                 {
                     if (YFCObject.isVoid(txtSecondarySerialNo1.getText())) {
                         txtSecondarySerialNo1.setText(sSecSerial1);
                     }
                     if (getSecondarySerialNosCount() > 1)
                         setFocus(txtSecondarySerialNo2);
                     else
                         setFocus(txtSerialNo);
                 } else {
                     setFocus(txtSecondarySerialNo1);
                 }
             }
         }
     }

     /**
      * An empty primary field is ignored, so tabbing through without scanning does nothing.
      */
     private void onSerialNoLostFocus(FocusEvent evt) {
         if (!YFCObject.isVoid(txtSerialNo.getText())) {
             handleFocus(txtSerialNo, true);
        }
    }

     private void onFromSerialNoLostFocus(FocusEvent evt) 
     {
     	// Cleared before handling so an earlier range error does not block the warning for this
     	// range.
     	bErrorThrown = false; 
     	if (!YFCObject.isVoid(txtFromSerialNo.getText())) {
                 handleFocus(txtFromSerialNo, true);
          }
      }

     private void onFromSerialNoGainedFocus(FocusEvent evt) 
     {
     	// The From field is emptied on every focus gain, so each range starts from a fresh scan.
     	txtFromSerialNo.setText(""); 
     	handleFocus(txtFromSerialNo, false);
     	
      }
      
     private void onToSerialNoLostFocus(FocusEvent evt) 
     {
         if (!YFCObject.isVoid(txtToSerialNo.getText())) 
         {
             handleFocus(txtToSerialNo, true);
         }
     }

    /**
     * Switches by whether the primary field is visible, swapping between single serial and range
     * rows and between the two button labels.
     */
    private void onToggleInputActionPerformed(ActionEvent evt) {
        if (txtSerialNo.isVisible()) // switch to range entry
        {
            txtSerialNo.setVisible(false);
            lblSerialNo.setVisible(false);
            lblFromSerialNo.setVisible(true);
            txtFromSerialNo.setVisible(true);
            lblToSerialNo.setVisible(true);
            txtToSerialNo.setVisible(true);
            btnToggleInput.setText(sEnterSerialNumbers);
            setFocus(txtFromSerialNo);
        } else // switch back to single serial entry
        {
            txtSerialNo.setVisible(true);
            lblSerialNo.setVisible(true);
            lblFromSerialNo.setVisible(false);
            txtFromSerialNo.setVisible(false);
            lblToSerialNo.setVisible(false);
            txtToSerialNo.setVisible(false);
            btnToggleInput.setText(sEnterSerialRange);
            setFocus(txtSerialNo);
        }
    }
    /**
     * Widgets created in initComponents; the methods above assume they are non-null, which holds
     * once the constructor has run.
     */
    public JButton btnSave;
    public JButton btnToggleInput;
    public JLabel lblCount;
    public JLabel lblFromSerialNo;
    public JLabel lblQtyToBeScnanned;
    public JLabel lblRequestedSerialNo;
    public JLabel lblSecondarySerialNo1;
    public JLabel lblSecondarySerialNo2;
    public JLabel lblSecondarySerialNo3;
    public JLabel lblSecondarySerialNo4;
    public JLabel lblSecondarySerialNo5;
    public JLabel lblSecondarySerialNo6;
    public JLabel lblSecondarySerialNo7;
    public JLabel lblSecondarySerialNo8;
    public JLabel lblSecondarySerialNo9;
    public JLabel lblSerialNo;
    public JLabel lblTag10;
    public JLabel lblTag11;
    public JLabel lblToSerialNo;
    public JPanel pnlCount;
    public JPanel pnlCountFiller;
    public JPanel pnlFiller1;
    public JPanel pnlMainAttributes;
    public JPanel pnlMainIP;
    public JPanel pnlTitle;
    public JToolBar tb;
    public JTextField txtCount;
    public JTextField txtFromSerialNo;
    public JTextField txtQtyToBeScanned;
    public JTextField txtRequestedSerialNo;
    public JTextField txtSecondarySerialNo1;
    public JTextField txtSecondarySerialNo2;
    public JTextField txtSecondarySerialNo3;
    public JTextField txtSecondarySerialNo4;
    public JTextField txtSecondarySerialNo5;
    public JTextField txtSecondarySerialNo6;
    public JTextField txtSecondarySerialNo7;
    public JTextField txtSecondarySerialNo8;
    public JTextField txtSecondarySerialNo9;
    public JTextField txtSerialNo;
    public JTextField txtTag10;
    public JTextField txtTag11;
    public JTextField txtToSerialNo;
}
