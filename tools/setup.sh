#!/usr/bin/env bash
# Installs what the build needs from the machine: Debian's aapt (v1), the framework resources it
# links against (/usr/share/android-framework-res/framework-res.apk), and unzip for the AARs.
set -euo pipefail
if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
