#!/usr/bin/env python3
"""Build step run by Maven at generate-resources (see pom.xml).

- unpacks each AAR's classes.jar into target/classes (test-only AARs into target/test-classes),
- unpacks the pull-to-refresh apklib's sources into target/generated-sources/ptr,
- pins every resource that res/ defines to the id the tracked R.java gives it (public.xml),
- compiles the manifest and resources with aapt into target/resources.ap_ and writes the
  R classes of the libraries that read their own R,
- tells Robolectric where the resources and the manifest are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_R = os.path.join(ROOT, "src/main/java/cn/melvirio/kaociji/R.java")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
TEST_ONLY = ("androidx.test", "androidx.annotation")


def unzip(zf, prefix, dest):
    for name in zf.namelist():
        if name.startswith(prefix) and not name.endswith("/"):
            out = os.path.join(dest, name[len(prefix):])
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(zf.read(name))


def unpack_libraries():
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        classes = os.path.join(T, "test-classes" if name.startswith(TEST_ONLY) else "classes")
        with zipfile.ZipFile(aar) as zf:
            if "classes.jar" in zf.namelist():
                jar = os.path.join(T, "aar", name + ".classes.jar")
                with open(jar, "wb") as f:
                    f.write(zf.read("classes.jar"))
                with zipfile.ZipFile(jar) as cj:
                    unzip(cj, "", classes)
            if name.startswith(TEST_ONLY):
                continue
            if any(n.startswith("res/") and not n.endswith("/") for n in zf.namelist()):
                unzip(zf, "res/", os.path.join(T, "lib-res", name))
                res_dirs.append(os.path.join(T, "lib-res", name))
            package = re.search(r'package="([^"]+)"', zf.read("AndroidManifest.xml").decode()).group(1)
            packages.append(package)
    for apklib in glob.glob(os.path.join(T, "aar", "*.apklib")):
        with zipfile.ZipFile(apklib) as zf:
            unzip(zf, "src/", os.path.join(T, "generated-sources", "ptr"))
            unzip(zf, "res/", os.path.join(T, "lib-res", "ptr"))
            packages.append(re.search(r'package="([^"]+)"', zf.read("AndroidManifest.xml").decode()).group(1))
        res_dirs.append(os.path.join(T, "lib-res", "ptr"))
    return res_dirs, packages


def tracked_ids():
    ids, kind = {}, None
    for line in open(APP_R, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-f]{8})", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def defined(res_dirs):
    """The (type, name) pairs that the resource folders define."""
    found = set()
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for path in glob.glob(os.path.join(res, folder, "*")):
                text = open(path, "rb").read().decode("utf-8", "replace") if path.endswith(".xml") else ""
                if kind == "values":
                    for tag, attrs in re.findall(r"<(\w[\w-]*)\s([^>]*?)/?>", text):
                        name = re.search(r'\bname="([^"]+)"', attrs)
                        if not name or tag in ("declare-styleable", "public", "eat-comment"):
                            continue
                        kind2 = re.search(r'\btype="([^"]+)"', attrs)
                        kind2 = kind2.group(1) if tag == "item" and kind2 else tag
                        kind2 = {"string-array": "array", "integer-array": "array"}.get(kind2, kind2)
                        if tag in ("flag", "enum"):
                            kind2 = "id"
                        found.add((kind2, name.group(1).replace(".", "_")))
                else:
                    found.add((kind, os.path.basename(path).split(".")[0]))
                for name in re.findall(r'"@\+id/(\w+)"', text):
                    found.add(("id", name))
    return found


def write_public(res_dirs):
    ids, have = tracked_ids(), defined(res_dirs)
    values = os.path.join(T, "public-res", "values")
    os.makedirs(values, exist_ok=True)
    lines, declared = [], []
    for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
        if (kind, name) in have:
            lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
            if kind == "id":
                declared.append('  <item type="id" name="%s"/>' % name)
    with open(os.path.join(values, "public.xml"), "w") as f:
        f.write("<resources>\n%s\n%s\n</resources>\n" % ("\n".join(declared), "\n".join(lines)))


def main():
    res_dirs, packages = unpack_libraries()
    res_dirs = [os.path.join(ROOT, "src/main/res")] + res_dirs
    write_public(res_dirs)
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
           "-F", os.path.join(T, "resources.ap_"), "-J", gen, "--extra-packages", ":".join(packages),
           "-S", os.path.join(T, "public-res")]
    for res in res_dirs:
        cmd += ["-S", res]
    subprocess.run(cmd, check=True)
    # The app keeps its own tracked R and Manifest classes.
    for tracked in ("R.java", "Manifest.java"):
        os.remove(os.path.join(gen, "cn", "melvirio", "kaociji", tracked))
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
                % (os.path.join(T, "resources.ap_"), MANIFEST))


if __name__ == "__main__":
    sys.exit(main())
