#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin); not meant to be run by hand.
#
#   android-prep.sh classes LIST DEST
#       For each AAR in LIST (a class-path-style list written by dependency:build-classpath,
#       in Maven's dependency order): unpack it to $OUT/aar/<group>_<artifact>-<version>/ and
#       merge its classes.jar + libs/*.jar into DEST.
#   android-prep.sh sources SRC LIST DEST
#       Mirror SRC into DEST as symlinks, leaving out the paths (relative to SRC) listed in LIST:
#       the compilers read DEST. Unchanged links keep their time stamps (incremental builds).
#   android-prep.sh aapt
#       Unpack the AARs of $OUT/aars-main.txt and run aapt once over src/main/res + every
#       AAR's res/ (one resource table): R.java for $APP_PACKAGE, $EXTRA_PACKAGES and every
#       AAR's package, R.txt, and the resource apk that Robolectric loads.
#
# Env (set in the poms): OUT LOCAL_REPO; for aapt also BASEDIR R_SRC APP_PACKAGE EXTRA_PACKAGES
# Optional: AAPT, FRAMEWORK_RES
set -euo pipefail

extract() { # ZIP DIR
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}

# unpack LIST -> prints one unpacked AAR dir per line, in list order
unpack() {
  local list=$1 aar rel name dir
  [ -s "$list" ] || return 0
  # '|| [ -n ...]': the list has no trailing newline, keep its last entry
  tr ':' '\n' < "$list" | while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    # group_artifact-version: artifactId-version alone is not unique
    # (android.arch.core:runtime and android.arch.lifecycle:runtime are both runtime-1.1.1)
    rel=${aar#"$LOCAL_REPO"/}
    if [ "$rel" != "$aar" ]; then
      name=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)_$(basename "$aar" .aar)
    else
      name=$(basename "$aar" .aar)_$(printf %s "$aar" | cksum | cut -d' ' -f1)
    fi
    dir=$OUT/aar/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      extract "$aar" "$dir"
      touch "$dir/.unpacked"
    fi
    echo "$dir"
  done
}

classes() { # LIST DEST
  local dest=$2 dir stamp jar n=0
  while IFS= read -r dir; do
    n=$((n + 1))
    # the stamp lives in DEST, so deleting DEST re-merges
    stamp=$dest/META-INF/aar/$(basename "$dir")
    if [ ! -f "$stamp" ] || [ "$dir/.unpacked" -nt "$stamp" ]; then
      mkdir -p "$dest/META-INF/aar"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then extract "$jar" "$dest"; fi
      done
      touch "$stamp"
    fi
  done < <(unpack "$1")
  echo "android-prep: classes of $n AARs in $dest"
}

aapt_package() {
  local AAPT=${AAPT:-aapt}
  local FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  local MANIFEST=$BASEDIR/src/main/AndroidManifest.xml RES=$BASEDIR/src/main/res
  local ASSETS=$BASEDIR/src/main/assets GEN=$R_SRC APK=$OUT/resources.ap_
  if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
    echo "android-prep: need $AAPT and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
    exit 1
  fi
  local aars dir pkg
  mapfile -t aars < <(unpack "$OUT/aars-main.txt")

  # app res first (highest priority), then AAR res in dependency order;
  # one R per package: the app's, the extra ones, each AAR's manifest package
  local res_args=(-S "$RES") packages=() asset_args=()
  declare -A seen=([$APP_PACKAGE]=1)
  for pkg in ${EXTRA_PACKAGES//:/ }; do
    if [ -z "${seen[$pkg]:-}" ]; then seen[$pkg]=1; packages+=("$pkg"); fi
  done
  for dir in "${aars[@]}"; do
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ -z "${seen[$pkg]:-}" ]; then seen[$pkg]=1; packages+=("$pkg"); fi
  done
  if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi

  # skip aapt when nothing changed since the last run
  if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$RES" "$MANIFEST" "$OUT/aars-main.txt" \
        "$0" ${asset_args[@]:+"$ASSETS"} -newer "$APK" -print -quit)" ]; then
    echo "android-prep: resources up to date"
    return 0
  fi
  rm -rf "$GEN" && mkdir -p "$GEN"
  echo "android-prep: aapt over $((${#res_args[@]} / 2)) res dirs, R packages: $APP_PACKAGE ${packages[*]}"
  ( set -x
    "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
      -M "$MANIFEST" \
      -I "$FRAMEWORK_RES" \
      "${res_args[@]}" \
      ${asset_args[@]:+"${asset_args[@]}"} \
      --custom-package "$APP_PACKAGE" \
      --extra-packages "$(IFS=:; echo "${packages[*]}")" \
      -J "$GEN" \
      --output-text-symbols "$OUT" \
      -F "$APK.tmp" )
  mv -f "$APK.tmp" "$APK"
}

sources() { # SRC LIST DEST
  local src=$1 list=$2 dest=$3
  mkdir -p "$dest"
  python3 - "$src" "$list" "$dest" <<'PY'
import os, sys
src, lst, dest = sys.argv[1:]
skip = set()
if os.path.exists(lst):
    for l in open(lst, encoding='utf-8'):
        l = l.strip()
        if l and not l.startswith('#'):
            skip.add(l)
want = set()
for root, _, names in os.walk(src):
    for n in names:
        if n.endswith(('.java', '.kt')):
            rel = os.path.relpath(os.path.join(root, n), src)
            if rel not in skip:
                want.add(rel)
have = set()
for root, _, names in os.walk(dest):
    for n in names:
        have.add(os.path.relpath(os.path.join(root, n), dest))
for rel in have - want:
    os.remove(os.path.join(dest, rel))
for rel in want - have:
    d = os.path.join(dest, rel)
    os.makedirs(os.path.dirname(d), exist_ok=True)
    os.symlink(os.path.join(os.path.abspath(src), rel), d)
print(f'android-prep: {len(want)} sources in build, {len(skip)} listed out')
PY
}

case ${1:-} in
  sources) sources "$2" "$3" "$4" ;;
  classes) classes "$2" "$3" ;;
  aapt) aapt_package ;;
  *) echo "usage: $0 sources SRC LIST DEST | classes LIST DEST | aapt" >&2; exit 2 ;;
esac
