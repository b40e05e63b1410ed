#!/bin/bash
# The build steps that Maven runs through exec-maven-plugin (see pom.xml):
#   prepare CP ANDROID_ALL  unpack the AARs, run aapt (R and the resource apk), lay out the sources
#   kotlinc CP ANDROID_ALL  compile the Kotlin sources (with the Java ones and R for reference)
#   report                  compile ALL sources, left-out ones too, and print the errors grouped
#                           by file and counted per package (run `mvn -q generate-sources` first)
#   leftout                 rewrite left-out.txt: leave out each file that fails, and then each that
#                           fails without them, until the rest compiles (run `mvn -q generate-sources` first)
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
PKG=com.elnedex.elnedex
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# the sources of the build: src/main/java and stubs/, less the files in left-out.txt
list_sources() {
    local all=${1:-false}
    find src/main/java $(ls -d stubs 2>/dev/null) -type f \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort |
        if [ "$all" = true ] || [ ! -s left-out.txt ]; then cat; else
            grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' left-out.txt | grep -v '^$') || true
        fi
}

# android-all carries android.annotation.Nullable on platform methods (findViewById, getWindow, …);
# as with an SDK android.jar, kotlinc takes them as warnings, not errors.
kotlin_args() { # OUT_DIR CP
    local cp
    cp=$(find "$T/aar-classes" -name '*.jar' | sort | tr '\n' ':')$T/android-all-kt.jar:$2
    cat <<EOF
-d
$1
-classpath
$cp
-no-stdlib
-no-reflect
-nowarn
-Xnullability-annotations=@android.annotation:warn
-jvm-target
1.8
-Xnullability-annotations=@android.annotation:warn
-Xplugin=$(ls "$T"/kotlinc/plugins/kotlin-android-extensions*.jar)
-P
plugin:org.jetbrains.kotlin.android:package=$PKG,plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res,plugin:org.jetbrains.kotlin.android:experimental=true
EOF
}

run_kotlinc() { # ARGFILE
    java -Xmx4g -cp "$T/kotlinc/lib/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "@$1"
}

prepare() {
    local cp=$1 android_all=$2
    mkdir -p "$T/aar-x" "$T/aar-classes" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
    echo "$cp" > "$T/compile.cp"
    # AARs: classes onto the class path, resources to aapt
    local res_args=() packages=()
    for kind in aar aar-test; do
        for aar in "$T/$kind"/*.aar; do
            [ -e "$aar" ] || continue
            local name dir
            name=$(basename "$aar" .aar)
            [ "$kind" = aar-test ] && [ -e "$T/aar/$name.aar" ] && continue
            dir=$T/aar-x/$name
            if [ ! -d "$dir" ]; then
                mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
            fi
            local dest=$T/classes
            [ "$kind" = aar-test ] && dest=$T/test-classes
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] || continue
                local copy=$T/aar-classes/$name-$(basename "$jar")
                [ "$kind" = aar-test ] && copy=$T/aar-test-classes/$name-$(basename "$jar")
                mkdir -p "$(dirname "$copy")"
                [ -e "$copy" ] || cp "$jar" "$copy"
                if [ ! -e "$dest/.unpacked/$(basename "$copy")" ]; then
                    unzip -q -o "$jar" -d "$dest"
                    rm -f "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
                    mkdir -p "$dest/.unpacked" && touch "$dest/.unpacked/$(basename "$copy")"
                fi
            done
            if [ "$kind" = aar ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                res_args+=(-S "$dir/res")
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        done
    done
    # R and the resource apk
    local extra assets=()
    extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
    [ -d src/main/assets ] && assets=(-A src/main/assets)
    rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
        "${assets[@]}" -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
    # android-all for kotlinc, without the Kotlin 1.9 module metadata it cannot read
    if [ ! -e "$T/android-all-kt.jar" ]; then
        cp "$android_all" "$T/android-all-kt.jar.tmp"
        zip -q -d "$T/android-all-kt.jar.tmp" 'META-INF/*.kotlin_module' >/dev/null || true
        mv "$T/android-all-kt.jar.tmp" "$T/android-all-kt.jar"
    fi
    # Robolectric's binary resource mode
    mkdir -p "$T/test-classes/com/android/tools"
    cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
    # the sources both compilers read
    rm -rf "$T/app-src" && mkdir -p "$T/app-src"
    list_sources | tar -cf - -T - | tar -xf - -C "$T/app-src"
}

kotlinc() {
    local cp=$1
    local sources
    sources=$( (find "$T/app-src" -type f; find "$T/generated-sources/r" -name '*.java') | sort)
    grep -q '\.kt$' <<<"$sources" || return 0
    # skip when nothing changed since the last successful run
    local stamp
    stamp=$( (echo "$cp"; xargs -d '\n' md5sum <<<"$sources") | md5sum | cut -d' ' -f1)
    if [ -f "$T/kotlinc.stamp" ] && [ "$(cat "$T/kotlinc.stamp")" = "$stamp" ]; then
        echo "kotlinc: sources unchanged"; return 0
    fi
    (kotlin_args "$T/classes" "$cp"; echo "$sources") > "$T/kotlinc.args"
    run_kotlinc "$T/kotlinc.args"
    echo "$stamp" > "$T/kotlinc.stamp"
}

report() {
    [ -f "$T/compile.cp" ] || { echo "run 'mvn -q generate-sources' first"; exit 2; }
    local cp out=$T/report
    cp=$(cat "$T/compile.cp")
    rm -rf "$out" && mkdir -p "$out/classes"
    ( kotlin_args "$out/classes" "$cp"
      list_sources true | sed "s|^|$ROOT/|"
      find "$T/generated-sources/r" -name '*.java' ) > "$out/kotlinc.args"
    run_kotlinc "$out/kotlinc.args" > "$out/kotlinc.log" 2>&1 || true
    # Java files against the Kotlin classes of the green build
    list_sources true | grep '\.java$' | sed "s|^|$ROOT/|" > "$out/javac.files"
    find "$T/generated-sources/r" -name '*.java' >> "$out/javac.files"
    javac -nowarn -proc:none --release 8 -d "$out/javac" -cp "$T/classes:$T/android-all-kt.jar:$cp" \
        -Xmaxerrs 100000 @"$out/javac.files" > "$out/javac.log" 2>&1 || true
    {
        sed -n "s|^\($ROOT/\)\{0,1\}\([^:]*\):[0-9]*:[0-9]*: error:.*|\2|p" "$out/kotlinc.log"
        sed -n "s|^\($ROOT/\)\{0,1\}\([^:]*\.java\):[0-9]*: error:.*|\2|p" "$out/javac.log"
    } | sort | uniq -c | sort -k2 > "$out/by-file.txt"
    echo "== errors by file (count, file); details in $out/kotlinc.log and $out/javac.log"
    cat "$out/by-file.txt"
    echo "== errors and files with errors per package"
    awk '{ n=split($2, p, "/"); d=p[1]; for (i=2; i<n; i++) d=d "/" p[i]; e[d]+=$1; f[d]++ }
         END { for (d in e) printf "%6d errors %4d files  %s\n", e[d], f[d], d }' "$out/by-file.txt" | sort -k5
    echo "== total: $(awk '{s+=$1} END {print s+0}' "$out/by-file.txt") errors in $(wc -l < "$out/by-file.txt") files"
}

leftout() {
    [ -f "$T/compile.cp" ] || { echo "run 'mvn -q generate-sources' first"; exit 2; }
    local cp out=$T/leftout keep new round=0
    cp=$(cat "$T/compile.cp")
    rm -rf "$out" && mkdir -p "$out" && : > "$out/reasons"
    while true; do
        round=$((round + 1))
        keep=$(list_sources true | grep -vxF -f <(cut -d' ' -f1 "$out/reasons"; echo /) || true)
        rm -rf "$out/classes" "$out/javac" && mkdir -p "$out/classes"
        ( kotlin_args "$out/classes" "$cp"; echo "$keep"; find "$T/generated-sources/r" -name '*.java' ) > "$out/kotlinc.args"
        run_kotlinc "$out/kotlinc.args" > "$out/kotlinc.log" 2>&1 || true
        new=$(sed -n "s|^\($ROOT/\)\{0,1\}\([^:]*\):[0-9]*:[0-9]*: error: \(.*\)|\2 # \3|p" "$out/kotlinc.log")
        if [ -z "$new" ]; then
            ( grep '\.java$' <<<"$keep" || true; find "$T/generated-sources/r" -name '*.java' ) > "$out/javac.files"
            javac -nowarn -proc:none --release 8 -d "$out/javac" -Xmaxerrs 100000 @"$out/javac.files" \
                -cp "$out/classes:$(find "$T/aar-classes" -name '*.jar' | sort | tr '\n' ':')$T/android-all-kt.jar:$cp" > "$out/javac.log" 2>&1 || true
            new=$(sed -n "s|^\($ROOT/\)\{0,1\}\([^:]*\.java\):[0-9]*: error: \(.*\)|\2 # \3|p" "$out/javac.log")
        fi
        [ -z "$new" ] && break
        # a file that fails only after others were left out needs them
        [ $round -gt 1 ] && new=$(sed 's/ # .*/ # needs classes that are left out/' <<<"$new")
        echo "round $round: $(cut -d' ' -f1 <<<"$new" | sort -u | wc -l) more files fail"
        sort -u -t' ' -k1,1 <(cat "$out/reasons") <(echo "$new") > "$out/r2" && mv "$out/r2" "$out/reasons"
    done
    grep -v '^stubs/' "$out/reasons" > left-out.txt || true
    echo "left-out.txt: $(wc -l < left-out.txt) files"
    if grep -q '^stubs/' "$out/reasons"; then echo "these stubs fail:"; grep '^stubs/' "$out/reasons"; fi
}

cmd=$1; shift
"$cmd" "$@"
