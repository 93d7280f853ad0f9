#!/bin/bash
# The pack station and the unpacking screen under Xvfb, on the database of the start: shipment PK-SH1
# (2 WIDGETs, 1 GADGET) is packed at station STN-01 into a new carton, the GADGET scanned with its
# quantity, the WIDGETs typed in the items table; the carton is weighed (the scale stand-in reads
# wms.scale.weight) and closed, then the shipment; the unpacking screen takes one WIDGET out again.
# The carton (and the shipment) are read back after each screen. Needs xvfb-run, xdotool; run from
# the project root after `mvn compile` with CP set to target/classes plus the dependency class path.
J="java -Dwms.scale.weight=3.5 -cp $CP com.pelmevel.host.Start"
S=com.pelmevel.wms.exui.ui.screens
$J load examples/packing/packing.sql
xvfb-run -a -s "-screen 0 1280x1400x24" bash -c "
  at() { xdotool mousemove --window \$W \$1 \$2 click --repeat \${3:-1} 1; sleep 1; }   # click (twice: 2) in the window
  $J screen $S.WMSPackingDtl examples/packing/pack-station.xml & P=\$!
  W=\$(xdotool search --sync --onlyvisible --class Start | head -1); sleep 4
  at 235 55; xdotool key Down Down Return                    # Pack_Station STN-01
  at 658 55; sleep 1                                         # New_Case
  at 178 142; xdotool type GADGET; xdotool key Tab; sleep 1  # SKU scanned
  xdotool type 1; xdotool key Tab; sleep 2                   # its Quantity
  at 882 336 2; xdotool type 2; xdotool key Return           # Pack_Quantity of the WIDGET row
  at 1043 217; xdotool key Down Down Return                  # unit of the Actual_Weight: LBS
  at 909 21; at 404 21; sleep 2                              # Weigh, Close_Container
  at 240 21; sleep 2; xdotool key Return; sleep 1; xdotool key Return   # Close_Shipment, its messages
  sleep 2; kill \$P
  $J api getShipmentContainerDetails examples/packing/carton.xml
  $J api getShipmentDetails examples/packing/shipment.xml
  $J screen $S.WMSPackContainerContents examples/packing/carton.xml & P=\$!
  W=\$(xdotool search --sync --onlyvisible --class Start | head -1); sleep 3
  at 462 92 2; xdotool type 1; xdotool key Return            # Remove_Quantity of the WIDGET row
  at 511 21; sleep 3; kill \$P                               # Save
  $J api getShipmentContainerDetails examples/packing/carton.xml"
