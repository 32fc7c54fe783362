"""Copies the libraries' res folders so that Debian's aapt (version 1) reads them: it knows neither aapt2's
syntax (<macro>, <id name>, inline <aapt:attr>) nor the attributes newer than its framework-res.apk.
Writes the copies under OUT/<library>/ and the list of library packages to OUT/packages.txt."""
import os, re, sys, shutil, glob, zipfile

aars, out, framework = sys.argv[1:4]
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)

# android: attribute names that the framework table knows (read from aapt's dump of framework-res.apk)
import subprocess
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', dump))

libs = sorted(d for d in os.listdir(aars) if os.path.isdir(os.path.join(aars, d, 'res')))
packages = []
macros = {}
for lib in libs:
    for f in glob.glob(os.path.join(aars, lib, 'res', 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value.strip()

def fix_values(text):
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%p?)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    # styleables may declare the same android: attr twice (aapt2 merges them)
    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
    return text

INLINE_TYPES = {'objectAnimator': 'animator', 'set': 'animator', 'animator': 'animator',
                'pathInterpolator': 'interpolator', 'linearInterpolator': 'interpolator'}

def split_inline(text, dst, folder, base):
    """Moves each inline <aapt:attr> resource into a file of its own, as aapt2 does, and points the attribute at it."""
    from xml.dom import minidom
    doc = minidom.parseString(text.encode('utf-8'))
    root = doc.documentElement
    qualifiers = folder[folder.index('-'):] if '-' in folder else ''
    for i, node in enumerate(reversed(doc.getElementsByTagName('aapt:attr'))):
        child = next(c for c in node.childNodes if c.nodeType == c.ELEMENT_NODE)
        kind = INLINE_TYPES.get(child.tagName, 'drawable')
        name = f'{base}__{i}'
        for k, v in root.attributes.items():
            if k.startswith('xmlns:') and not child.hasAttribute(k) and k != 'xmlns:aapt':
                child.setAttribute(k, v)
        path = os.path.join(dst, kind + qualifiers, name + '.xml')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        node.parentNode.setAttribute(node.getAttribute('name'), f'@{kind}/{name}')
        node.parentNode.removeChild(node)
        open(path, 'w', encoding='utf-8').write(drop_unknown(child.toxml()))
    if root.hasAttribute('xmlns:aapt'):
        root.removeAttribute('xmlns:aapt')
    return doc.documentElement.toxml()

def drop_unknown(text):
    # attributes and style items that name android: attributes this framework table lacks
    def unknown(name):
        return name not in known
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
    # a styleable entry for an unknown android: attribute becomes a local one of the same R field name
    # (Styleable_android_x), so library code that reads it still finds the index; it is never set
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: (
        f'<attr name="android_{m.group(1)}" format="reference|string|color|dimension|boolean|integer|float|fraction"/>'
        if unknown(m.group(1)) else m.group(0)), text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) and m.group(1) not in ('id',) else m.group(0), text)
    return text

for lib in libs:
    src = os.path.join(aars, lib, 'res')
    dst = os.path.join(out, lib)
    for root, _, files in os.walk(src):
        version = re.search(r'-v(\d+)$', root)
        if version and int(version.group(1)) > 29:
            continue  # the framework table is API 29's: it lacks what newer variants name
        for name in files:
            s = os.path.join(root, name)
            d = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            if '<aapt:attr' in text:
                text = split_inline(text, dst, os.path.basename(os.path.dirname(s)), name[:-4])
            if not os.path.basename(os.path.dirname(s)).startswith('values'):
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if os.path.basename(os.path.dirname(s)).startswith('values'):
                text = fix_values(text)
            text = drop_unknown(text)
            open(d, 'w', encoding='utf-8').write(text)
    manifest = open(os.path.join(aars, lib, 'AndroidManifest.xml'), encoding='utf-8').read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

open(os.path.join(out, 'packages.txt'), 'w').write(':'.join(sorted(set(packages))))
open(os.path.join(out, 'dirs.txt'), 'w').write(''.join(os.path.join(out, l) + '\n' for l in libs if os.path.isdir(os.path.join(out, l))))
