"""Reads a Maven log and prints, per source file of the app, its compiler errors (kotlinc `e:` lines and javac [ERROR] lines)."""
import re, sys, collections
errs = collections.OrderedDict()
for line in open(sys.argv[1], errors='replace'):
    m = re.match(r'(?:\[ERROR\] )?e: file://\S*target/(?:test-)?src/(\S+?):(\d+):(\d+) (.*)', line) or \
        re.match(r'\[ERROR\] \S*target/(?:test-)?src/(\S+?):? ?[\[(](\d+), ?(\d+)[\])] (.*)', line)
    if m:
        e = f'{m.group(2)}:{m.group(3)} {m.group(4).strip()}'
        if e not in errs.setdefault(m.group(1), []):
            errs[m.group(1)].append(e)
if len(sys.argv) > 2 and sys.argv[2] == '--files':
    print('\n'.join(errs))
else:
    for f, es in errs.items():
        print(f)
        for e in es:
            print('   ', e)
