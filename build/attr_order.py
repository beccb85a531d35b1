"""Numbers the resources' attributes alphabetically, as the Android Gradle plugin does.

aapt 1 numbers attributes in the order it first meets them. This writes every attribute that the
resource folders define, sorted by name, into OUT_FILE, which aapt is given first, so styleable
indices that the code reads by number (R.styleable.Toolbar in CenterTitleToolBar) keep their
values. aapt 1 refuses a second definition of an enum or flag attribute, so those definitions are
turned into references in the unpacked AAR folders (under target/).
Usage: attr_order.py OUT_FILE APP_RES_DIR AAR_RES_DIR...
"""
import copy, glob, os, re, sys
import xml.etree.ElementTree as ET

attrs = {}
for res in sys.argv[2:]:
    for path in sorted(glob.glob(os.path.join(res, 'values*', '*.xml'))):
        root = ET.parse(path).getroot()
        enums_top, enums_nested = set(), set()
        for parent in [root] + list(root.iter('declare-styleable')):
            for el in parent.findall('attr'):
                name = el.get('name')
                if not name or name.startswith('android:') or not (el.get('format') or len(el)):
                    continue
                attrs.setdefault(name, el)
                if len(el):
                    (enums_top if parent is root else enums_nested).add(name)
        if res == sys.argv[2] or not (enums_top or enums_nested):
            continue
        text = open(path, encoding='utf-8').read()
        for name in enums_top | enums_nested:
            text = re.sub(r'<attr\b[^>]*\bname="%s"[^>]*>.*?</attr>' % re.escape(name),
                          '' if name in enums_top else '<attr name="%s"/>' % name, text, count=1, flags=re.S)
        open(path, 'w', encoding='utf-8').write(text)
out = ET.Element('resources')
for name in sorted(attrs):
    el = copy.deepcopy(attrs[name])
    el.tail = '\n'
    out.append(el)
os.makedirs(os.path.dirname(sys.argv[1]), exist_ok=True)
ET.ElementTree(out).write(sys.argv[1], encoding='utf-8', xml_declaration=True)
