#!/usr/bin/env bash
# Installs what the build needs from the machine: Debian's aapt (v1) and the framework resources
# it links against (/usr/share/android-framework-res/framework-res.apk).
set -euo pipefail
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
