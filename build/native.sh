#!/usr/bin/env bash
# Builds the stand-in for the native library "welnoza" (stubs/native/welnoza.c) into
# <target dir>/native/libwelnoza.so; tests find it through -Djava.library.path.
# Usage: build/native.sh [target dir, default target]
set -e
cd "$(dirname "$0")/.."
out=${1:-target}/native
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/libwelnoza.so" stubs/native/welnoza.c -lm -lmp3lame -lmpg123
