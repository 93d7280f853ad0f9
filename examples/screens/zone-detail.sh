#!/bin/bash
# The zone detail screen under Xvfb: untick "Consider location capacity", press Save, then read the
# zone back through the module's API. Needs xvfb-run, xdotool; run from the project root after
# `mvn compile` with CP set to target/classes plus the dependency class path.
DB=${DB:-jdbc:h2:./target/screens-example}
J="java -Dwms.db.url=$DB -cp $CP com.pelmevel.host.Start"
$J load examples/screens/zone.sql
xvfb-run -a -s "-screen 0 1280x900x24" bash -c "
  $J screen com.pelmevel.wms.wl.ui.screens.WMSZoneDtlBehavior examples/screens/zone-detail.xml & P=\$!
  sleep 6; W=\$(xdotool search --onlyvisible --class Start | head -1)
  xdotool mousemove --window \$W 34 192 click 1   # Consider_Location_Capacity
  sleep 1; xdotool mousemove --window \$W 25 14 click 1   # Save
  sleep 3; kill \$P"
$J api getZoneDetails examples/screens/zone-detail.xml
