#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, puts their classes on the class path,
runs aapt to make R for the app and every R package the code imports, and
writes Robolectric's test_config.properties.  Run by exec-maven-plugin."""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
R_PACKAGES = ["com.telvolor.common", "com.example.framework_login", "com.brivatix", "com.ralbefen",
              "com.talnero.frame", "com.talnero.sdkuser", "com.talnero.widget"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(folder, classes_out):
    res_dirs, packages = [], []
    src = os.path.join(target, folder)
    if not os.path.isdir(src):
        return res_dirs, packages
    for name in sorted(os.listdir(src)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(target, "aar-x", name[:-4])
        stamp = os.path.join(out, ".done")
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(src, name)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_out)
            for root, _, files in os.walk(os.path.join(out, "res")):
                for f in files:
                    if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                        p = os.path.join(root, f)
                        text = open(p, encoding="utf-8").read()
                        fixed = re.sub(r"<id name=", '<item type="id" name=', text)
                        fixed = re.sub(r"(<item type=\"id\" name=\"[^\"]*\"\s*)/>", r"\1/>", fixed)
                        if fixed != text:
                            open(p, "w", encoding="utf-8").write(fixed)
            open(stamp, "w").close()
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        manifest = os.path.join(out, "AndroidManifest.xml")
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m:
                packages.append(m.group(1))
    return res_dirs, packages


classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
os.makedirs(classes, exist_ok=True)
os.makedirs(test_classes, exist_ok=True)
res_dirs, packages = unpack("aar", classes)
unpack("aar-test", test_classes)

manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
r_final = os.path.join(target, "generated-sources/r")
r_out = r_final + ".new%d" % os.getpid()
shutil.rmtree(r_out, ignore_errors=True)
os.makedirs(r_out)
apk = os.path.join(target, "resources.ap_")
apk_new = apk + ".new%d" % os.getpid()
extra = ":".join(dict.fromkeys(packages + R_PACKAGES))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", manifest, "-S", app_res]
for r in res_dirs:
    cmd += ["-S", r]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", FRAMEWORK, "-J", r_out, "--extra-packages", extra, "-F", apk_new]
subprocess.run(cmd, check=True)
old = r_final + ".old%d" % os.getpid()
shutil.rmtree(old, ignore_errors=True)
if os.path.isdir(r_final):
    os.rename(r_final, old)
os.rename(r_out, r_final)
os.replace(apk_new, apk)
shutil.rmtree(old, ignore_errors=True)

cfg_dir = os.path.join(test_classes, "com/android/tools")
os.makedirs(cfg_dir, exist_ok=True)
with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_custom_package=com.telvolor.wallpaper\n")
