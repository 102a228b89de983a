#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, puts their classes on this module's output, and links the
app's res with every AAR's res through Debian's aapt into R classes and resources.ap_.

usage: android.py <libs target dir> <app src/main dir>
"""
import os, re, shutil, subprocess, sys, zipfile

target, main = (os.path.abspath(a) for a in sys.argv[1:3])
aars, classes = os.path.join(target, "aars"), os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def jetify(data):
    """Maps a class file's support-library fragment names to androidx (Jetifier's mapping for the
    four android.support.v4.app classes Glide 3 uses), rewriting the constant pool's UTF-8 entries."""
    out, i = bytearray(data[:10]), 10
    count, n = int.from_bytes(data[8:10], "big"), 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + size].replace(b"android/support/v4/app/", b"androidx/fragment/app/")
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + size
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            n += 1 if tag in (5, 6) else 0
        n += 1
    return bytes(out + data[i:])


def merge_jar(data_or_path, rewrite=lambda d: d):
    with zipfile.ZipFile(data_or_path) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.endswith("module-info.class") or name.startswith("META-INF/versions/"):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(rewrite(jar.read(name)) if name.endswith(".class") else jar.read(name))


def rewrite_res(res):
    """aapt (v1) rejects three forms that these AARs use."""
    for folder, _, files in os.walk(res):
        for n in files:
            if not n.endswith(".xml"):
                continue
            p = os.path.join(folder, n)
            text = open(p, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
            if os.path.basename(folder).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


shutil.rmtree(aars, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar in sorted(os.listdir(os.path.join(target, "aar-files"))):
    dest = os.path.join(aars, aar[:-4])
    with zipfile.ZipFile(os.path.join(target, "aar-files", aar)) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + [
            os.path.join(dest, "libs", j) for j in (os.listdir(os.path.join(dest, "libs"))
                                                    if os.path.isdir(os.path.join(dest, "libs")) else [])]:
        if os.path.exists(jar):
            merge_jar(jar)
    res = os.path.join(dest, "res")
    if os.path.isdir(res) and any(os.scandir(res)):
        rewrite_res(res)
        res_dirs.append(res)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

jetify_dir = os.path.join(target, "jetify-jars")
for jar in sorted(os.listdir(jetify_dir)) if os.path.isdir(jetify_dir) else []:
    merge_jar(os.path.join(jetify_dir, jar), jetify)

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", os.path.join(main, "AndroidManifest.xml"),
       "-S", os.path.join(main, "res")]
for r in res_dirs:
    cmd += ["-S", r]
if os.path.isdir(os.path.join(main, "assets")):
    cmd += ["-A", os.path.join(main, "assets")]
cmd += ["-I", FRAMEWORK, "--auto-add-overlay", "--extra-packages", ":".join(sorted(set(packages))),
        "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# Robolectric reads this from the class path to find the linked resources.
conf = os.path.join(classes, "com", "android", "tools")
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.galsavia.common\n"
            % (os.path.join(main, "AndroidManifest.xml"), os.path.join(target, "resources.ap_")))
