#!/usr/bin/env python3
"""git merge driver for build/excluded-sources.txt: the list only shrinks, so a line that either side took off
stays off; a line that either side added stays. Usage (see .gitattributes): merge-exclusions.py %O %A %B"""
import sys
base, ours, theirs = (open(p).read().splitlines() for p in sys.argv[1:4])
b, o, t = set(base), set(ours), set(theirs)
head = [l for l in ours if l.startswith('#')]
body = sorted(l for l in (o & t) | (o - b) | (t - b) if l and not l.startswith('#'))
open(sys.argv[2], 'w').write('\n'.join(head + body) + '\n')
