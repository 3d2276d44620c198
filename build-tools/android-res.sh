#!/usr/bin/env bash
# android-res.sh BASEDIR BUILDDIR [PKG:PKG...] -- run by Maven (exec-maven-plugin, generate-sources) after
# maven-dependency-plugin copied every AAR dependency into BUILDDIR/aar-files.
#  1. unzips each AAR into BUILDDIR/aars/NAME and its classes.jar + libs/*.jar into BUILDDIR/classes
#     (the output folder is always on the compile and test class paths);
#  2. patches AAR resources written for aapt2 that Debian's aapt (v1) rejects;
#  3. runs aapt over src/main/res + every AAR's res: R.java for the app package and an R for
#     every library package (BUILDDIR/generated-sources/aapt), and the resource APK
#     BUILDDIR/resources.ap_ (PKG:PKG... adds packages that need an R, e.g. library code in src/);
#  4. writes com/android/tools/test_config.properties, which points Robolectric at that APK.
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
base=$(cd "$1" && pwd); out=$(mkdir -p "$2" && cd "$2" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29) framework resources
manifest=$base/src/main/AndroidManifest.xml
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "android-res.sh: needs Debian's aapt and $fw: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
aars=$out/aars gen=$out/generated-sources/aapt compat=$out/aapt-compat/res
rm -rf "$aars" "$gen" "$compat"; mkdir -p "$aars" "$gen" "$compat/values" "$out/classes"

extra=${3:-}; res=() pkgs=(${extra//:/ })
for f in "$out"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d=$aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
  done
  rm -f "$out/classes/module-info.class"
  # the old support library is there for its classes only; its res clashes with androidx core's
  case $(basename "$d") in com.android.support.*) rm -rf "$d/res";; esac
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  # a library whose R.txt lists symbols reads them at run time from its own R class
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done

# --- aapt2-era constructs that aapt v1 rejects ---------------------------------------------
# resources for API 30+ (values-v31, drawable-night-v31, ...) may name framework resources
# that the API 29 framework-res lacks: drop them, the defaults remain
find "$aars" -path '*/res/*' -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -prune -exec rm -rf {} +
aar_xml() { find "$aars" -path '*/res/*' -name '*.xml' "$@"; }
# <id name="x"/> -> <item type="id"/>; <dimen>30%</dimen> -> fraction item; no format on android: attrs
aar_xml -path '*/res/values*' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
# forward references to ids declared further down the same file
aar_xml -not -path '*/res/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
# android: attributes newer than the API 29 framework-res: styleable entries become local attrs
# of the same R field name (android:lStar -> android_lStar), style items and XML attributes go
known=$(aapt dump resources "$fw" | sed -n 's#.*android:attr/\([A-Za-z0-9_]*\): flags=0x40000000#\1#p' | sort -u)
used=$({ aar_xml -exec grep -ohE '(name="|[[:space:]])android:[A-Za-z0-9_]+' {} + || true; } | sed 's/.*android://' | sort -u)
for a in $(comm -23 <(echo "$used") <(echo "$known")); do
  { aar_xml -exec grep -lE "android:$a\\b" {} + || true; } | xargs -r sed -i \
    -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\"/>#g" \
    -e "s#<item name=\"android:$a\">[^<]*</item>##g" \
    -e "s#[[:space:]]android:$a=\"[^\"]*\"##g"
done
{ echo '<resources>'
  { aar_xml -exec grep -ohE '<attr name="android_[A-Za-z0-9_]+"' {} + || true; } | sort -u |
    sed 's#$# format="reference|string|color|dimension|boolean|integer|float|fraction"/>#'
  echo '</resources>'; } > "$compat/values/aapt-compat.xml"

# --- R.java + resource APK ---------------------------------------------------------------------
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
# first -S wins: the app's res overrides the libraries'
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$base/src/main/res" "${res[@]}" -S "$compat" "${assets[@]}" \
  -I "$fw" -J "$gen" -F "$out/resources.ap_"
# the committed com/ixlador/web/cq2/Manifest.java is the only Manifest class
rm -f "$gen/${app_pkg//.//}/Manifest.java"
# Library R classes: empty subclasses of the app's R classes. A library's compiled code reads
# androidx.appcompat.R$attr.x with getstatic, which the JVM resolves in the superclass
# (smaller and faster than aapt --extra-packages, which writes a full R.java per package).
appR=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$appR"
types=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$appR")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$app_pkg" ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# --- Robolectric: com/android/tools/test_config.properties on the test class path ----------------
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-res.sh: $(ls "$aars" | wc -l) AARs ($(( ${#res[@]} / 2 )) with res), R for $app_pkg + ${#pkgs[@]} packages, $out/resources.ap_"
