#!/usr/bin/env python3
"""Android build steps that Maven lacks: AAR classes onto the class path, AAR resources fixed for
Debian's aapt (v1), the merged manifest, R classes, the packaged resources and Robolectric's config.
Usage: android.py <target dir> <framework-res.apk>"""
import os, re, shutil, subprocess, sys, zipfile

target, framework = os.path.abspath(sys.argv[1]), sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
app_res = os.environ.get("ANDROID_RES", os.path.join(root, "src/main/res"))
app_manifest = os.path.join(root, "src/main/AndroidManifest.xml")
PKG = "com.example.smartswitchaws"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def aars(name):
    path = os.path.join(target, name)
    return [p for p in open(path).read().strip().split(os.pathsep) if p] if os.path.exists(path) else []


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        if member.endswith("/") or member in ("META-INF/MANIFEST.MF",) \
                                or member.endswith("module-info.class") or member.startswith("META-INF/versions/"):
                            continue
                        out = os.path.join(dest, member)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, "wb") as f:
                            f.write(jar.read(member))


def fix_values(text, macros):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    # aapt2 macros: inline their value where referenced, drop the definitions
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[m.group(1)] = m.group(2).strip()
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    # format of android: attributes inside declare-styleable is not accepted by aapt v1
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    # fraction dimens such as 30%
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # attributes that framework-res 29 lacks become app attributes with the same R field name
    text = text.replace('"android:lStar"', '"android_lStar"')
    return text


def copy_res(aar, dest):
    """Extracts an AAR's res/ fixed for aapt v1; returns (package, manifest text)."""
    macros, files = {}, {}
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode() if "AndroidManifest.xml" in z.namelist() else ""
        for entry in z.namelist():
            if not entry.startswith("res/") or entry.endswith("/"):
                continue
            folder = entry.split("/")[1]
            v = re.search(r"-v(\d+)", folder)
            if v and int(v.group(1)) >= 30:
                continue
            files[entry] = z.read(entry)
    for entry, data in files.items():
        if entry.endswith(".xml"):
            text = data.decode("utf-8")
            if entry.startswith("res/values"):
                text = fix_values(text, macros)
            files[entry] = text
    for entry, data in files.items():
        out = os.path.join(dest, entry[4:])
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if isinstance(data, str):
            for name, value in macros.items():
                data = data.replace("@macro/" + name, value)
            data = re.sub(r'\s(android:lStar|tools:[a-zA-Z]+)="[^"]*"', "", data)
            data = data.replace('xmlns:tools="http://schemas.android.com/tools"', "")
            data = data.encode("utf-8")
        with open(out, "wb") as f:
            f.write(data)
    package = re.search(r'package="([^"]+)"', manifest)
    return (package.group(1) if package else None), manifest


def forward_ids(res_dirs, dest):
    """Declares every @+id used in layouts as a values id, so forward @id references resolve."""
    ids = set()
    for d in res_dirs:
        for base, _, names in os.walk(d):
            if "/values" in base:
                continue
            for n in names:
                if n.endswith(".xml"):
                    ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(os.path.join(base, n), encoding="utf-8").read()))
    os.makedirs(os.path.join(dest, "values"), exist_ok=True)
    with open(os.path.join(dest, "values", "forward_ids.xml"), "w") as f:
        f.write('<resources>\n<attr name="android_lStar" format="float"/>\n' + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")


def merge_manifest(lib_manifests, out):
    text = open(app_manifest, encoding="utf-8").read()
    perms, app_children = [], []
    for m in lib_manifests:
        m = m.replace("${applicationId}", PKG)
        perms += re.findall(r"<uses-permission[^>]*/>", m)
        app = re.search(r"<application[^>]*>(.*)</application>", m, re.S)
        if app:
            app_children.append(app.group(1))
    merged = "\n".join(app_children)
    merged = re.sub(r'<meta-data[^>]*tools:node="remove"[^>]*/>', "", merged)
    text = text.replace("</application>", merged + "\n    </application>", 1)
    have = set(re.findall(r'<uses-permission[^>]*android:name="([^"]+)"', text))
    extra = []
    for p in perms:
        name = re.search(r'android:name="([^"]+)"', p)
        if name and name.group(1) not in have:
            have.add(name.group(1))
            extra.append(re.sub(r'\s(android:maxSdkVersion|tools:[a-zA-Z]+)="[^"]*"', "", p))
    text = text.replace("<application", "\n".join(extra) + "\n    <application", 1)
    text = re.sub(r'\s(android:(dataExtractionRules|enableOnBackInvokedCallback|localeConfig|foregroundServiceType)|tools:[a-zA-Z]+)="[^"]*"', "", text)
    text = re.sub(r'\sxmlns:tools="[^"]*"', "", text)
    with open(out, "w", encoding="utf-8") as f:
        f.write(text)


def library_r(packages, app_r, out_dir):
    """Each library package gets an R whose inner classes extend the app's (aapt v1 gives all ids there)."""
    r_text = open(app_r, encoding="utf-8").read()
    r_text = r_text.replace("public static final class", "public static class")
    open(app_r, "w", encoding="utf-8").write(r_text)
    types = re.findall(r"public static class (\w+)", r_text)
    for pkg in packages:
        if pkg == PKG:
            continue
        d = os.path.join(out_dir, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        body = "".join("    public static class %s extends %s.R.%s {}\n" % (t, PKG, t) for t in types)
        with open(os.path.join(d, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))


def main():
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
    runtime, test = aars("aars.txt"), aars("test-aars.txt")
    stamp = os.path.join(target, "aars.stamp")
    key = "\n".join(runtime + test)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key)
    res_root = os.path.join(target, "aar-res")
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
    packages, manifests, res_dirs = [], [], []
    for i, aar in enumerate(runtime):
        dest = os.path.join(res_root, "%02d-%s" % (i, os.path.basename(aar)[:-4]))
        if fresh:
            unpack_classes(aar, classes)
            os.makedirs(dest, exist_ok=True)
            pkg, manifest = copy_res(aar, dest)
            open(dest + ".manifest", "w").write(manifest)
        manifest = open(dest + ".manifest").read()
        pkg = re.search(r'package="([^"]+)"', manifest)
        if pkg:
            packages.append(pkg.group(1))
        manifests.append(manifest)
        if os.listdir(dest):
            res_dirs.append(dest)
    if fresh:
        for aar in test:
            if aar not in runtime:
                unpack_classes(aar, test_classes)
        open(stamp, "w").write(key)
    ids_dir = os.path.join(target, "forward-ids")
    forward_ids([app_res] + res_dirs, ids_dir)
    merged = os.path.join(target, "AndroidManifest.xml")
    merge_manifest(manifests, merged)
    r_out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-M", merged, "-I", framework, "-J", r_out, "-F", apk, "-S", app_res]
    for d in res_dirs + [ids_dir]:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    library_r(sorted(set(packages)), os.path.join(r_out, *PKG.split("."), "R.java"), r_out)
    cfg = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (merged, apk, PKG))


main()
