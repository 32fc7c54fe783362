"""Unpacks the AARs that maven-dependency-plugin copied: each into aars/<name>/ (res, R.txt, manifest for aapt),
and merges their classes.jar and libs/*.jar into the module's class folder (Maven puts no AAR on a class path)."""
import os, sys, zipfile, io

src, unpacked, classes = sys.argv[1:4]
os.makedirs(classes, exist_ok=True)
SKIP = ('META-INF/MANIFEST.MF', 'module-info.class')

def merge(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for e in jar.infolist():
            n = e.filename
            if e.is_dir() or n in SKIP or n.startswith('META-INF/versions/') or n.endswith(('.SF', '.RSA', '.DSA')):
                continue
            out = os.path.join(classes, n)
            if not os.path.exists(out):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(jar.read(e))

for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    dest = os.path.join(unpacked, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        aar.extractall(dest)
        for e in aar.namelist():
            if e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                merge(aar.read(e))
