#!/bin/bash
# The receiving screen on receipt R-100 (examples/receiving/receiving.sql loaded), driven under Xvfb
# with xdotool: scan bin R-01, receive 2 cases of WIDGET (the unit the screen offers first), then
# the 2 SCANNERs, whose serials SN-001 and SN-002 are entered in the serial entry form the screen
# opens. Run from the project root after `mvn -B -q compile`:
#   xvfb-run -a -s "-screen 0 1280x1024x24" examples/receiving/receive.sh
mvn -B -q exec:java -Dexec.args="screen com.pelmevel.wms.exui.ui.screens.WMSReceiveDtl examples/receiving/receipt.xml" & P=$!
W=$(xdotool search --sync --onlyvisible --name Activity_Demand_Instructions | head -1); sleep 3   # the frame the screen titles
click() { xdotool mousemove --window $W $1 $2 click 1; sleep 1; }
scan() { xdotool type --delay 30 "$1"; xdotool key Tab; sleep 3; }
click 824 133; scan R-01                              # Location
click 260 159; scan WIDGET                            # Item: 1 CASE offered
click 72 282; xdotool key ctrl+a type 2; xdotool key Return; sleep 3   # Quantity 2, Enter saves
click 260 159; scan SCANNER                           # the serial entry form opens
scan SN-001; scan SN-002; xdotool key Return; sleep 2 # two serials, Enter closes the form
click 693 23; sleep 3                                 # Save
kill $P
