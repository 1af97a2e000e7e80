#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved onto the class path and makes R and target/resources.ap_
# with aapt2 (see README). Run by exec-maven-plugin in generate-sources, from the project folder.
set -euo pipefail
framework_res="$1"
t=target
rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"

unpack() { # list-file classes-dir
    local list="$1" into="$2"
    [ -s "$list" ] || return 0
    { tr ":" "\n" < "$list"; echo; } | while read -r aar; do
        [ -n "$aar" ] || continue
        local dir="$t/aar/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$into"
        done
        echo "$dir"
    done
}
app_aars=$(unpack "$t/app-aars.txt" "$t/classes")
unpack "$t/test-aars.txt" "$t/test-aar-classes" > /dev/null

overlays=() packages=()
n=0
for dir in $app_aars; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        n=$((n + 1))
        aapt2 compile --dir "$dir/res" -o "$t/flat/$n.flata"
        overlays+=(-R "$t/flat/$n.flata")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
if [ -d src/main/res ]; then
    aapt2 compile --dir src/main/res -o "$t/flat/app.flata"
    overlays+=(-R "$t/flat/app.flata")
fi

# The pins of res/values/public.xml, also as --stable-ids so that overlays keep them.
: > "$t/stable-ids.txt"
if [ -f src/main/res/values/public.xml ]; then
    sed -n 's/.*<public type="\([^"]*\)" name="\([^"]*\)" id="\(0x[0-9a-fA-F]*\)".*/com.k9.snaphub:\1\/\2 = \3/p' \
        src/main/res/values/public.xml > "$t/stable-ids.txt"
fi
# The app's assets and every app AAR's (materialdatetimepicker's fonts among them).
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for dir in $app_aars; do
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
        assets+=(-A "$dir/assets")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$t/resources.ap_" -I "$framework_res" --manifest src/main/AndroidManifest.xml \
    --java "$t/generated-sources/r" --auto-add-overlay --stable-ids "$t/stable-ids.txt" \
    ${extra:+--extra-packages "$extra"} "${assets[@]}" "${overlays[@]}"
