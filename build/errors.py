"""Reads a Maven log and prints, per source file of the app, its compiler errors (kotlinc, javac and
Dagger's "unable to process" lines, which name a class)."""
import os, re, sys, collections
src = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src')
errs = collections.OrderedDict()

def add(path, e):
    if e not in errs.setdefault(path, []):
        errs[path].append(e)

def class_file(fq):
    # 'a.b.C$x.D' or 'method(a.b.C.D)': the outermost class with a source file
    parts = fq.split('.')
    for i in range(len(parts), 0, -1):
        rel = '/'.join(parts[:i])
        for root in ('main/java', 'test/java'):
            for ext in ('.kt', '.java'):
                if os.path.exists(os.path.join(src, root, rel + ext)):
                    return rel + ext
    return None

for line in open(sys.argv[1], errors='replace'):
    m = re.match(r'(?:\[ERROR\] )?e: file://\S*target/(?:test-)?src/(\S+?):(\d+):(\d+) (.*)', line) or \
        re.match(r'\[ERROR\] \S*target/(?:test-)?src/(\S+?):? ?[\[(](\d+), ?(\d+)[\])] (.*)', line)
    if m:
        add(m.group(1), f'{m.group(2)}:{m.group(3)} {m.group(4).strip()}')
        continue
    m = re.match(r'\[ERROR\] \S*target/(?:test-)?src/(\S+?\.java):(\d+): error: (.*)', line)
    if m:
        add(m.group(1), f'{m.group(2)} {m.group(3).strip()}')
        continue
    m = re.search(r"unable to process '(?:\w+\()?([\w.$]+)", line)
    if m:
        f = class_file(m.group(1).split('(')[0])
        if f:
            add(f, line.strip()[8:200])
if len(sys.argv) > 2 and sys.argv[2] == '--files':
    print('\n'.join(errs))
else:
    for f, es in errs.items():
        print(f)
        for e in es:
            print('   ', e)
