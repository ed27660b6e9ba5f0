#!/bin/bash
# Opens the applet in javaws for UNIT and CHANNEL (1-based; 1 and 1 when not given), against the
# device stand-in on port 502, which it starts unless something already answers there. The
# stand-in keeps running after the applet closes, as a device would, so what was saved shows
# when the applet is opened again.
# Usage: ./start-applet.sh [UNIT [CHANNEL]]
cd "$(dirname "$0")"
unit=${1:-1}
chn=${2:-1}
[ -f target/ConfigChannel.jar ] || mvn -B -q package -DskipTests || exit 1
if ! (: </dev/tcp/127.0.0.1/502) 2>/dev/null; then
  nohup java stubs/bas_dev_stub.java stubs/bas_dev_stub.txt >target/bas_dev_stub.log 2>&1 &
  for i in $(seq 50); do
    (: </dev/tcp/127.0.0.1/502) 2>/dev/null && break
    sleep 0.2
  done
fi
sed -e "s|@CODEBASE@|file://$PWD/target/|" -e "s|@UNIT@|$unit|" -e "s|@CHANNEL@|$chn|" \
  ConfigChannel.jnlp >target/ConfigChannel.jnlp
exec javaws -Xnofork -Xtrustall target/ConfigChannel.jnlp
