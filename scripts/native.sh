#!/usr/bin/env bash
# Builds each stand-in JNI library of stubs/native (libNAME.c -> libNAME.so) for this machine.
#   native.sh SRC_DIR OUT_DIR JAVA_HOME
set -euo pipefail
SRC=$1; OUT=$2; JH=$3
mkdir -p "$OUT"
for c in "$SRC"/lib*.c; do
  [ -e "$c" ] || continue
  so="$OUT/$(basename "$c" .c).so"
  [ "$so" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" -o "$so" "$c"
done
