#!/usr/bin/env python3
"""Android part of the Maven build (run by maven-antrun-plugin in generate-sources).

1. Opens the AARs that copy-dependencies put in target/android/aars/{main,test}: their classes go to
   target/classes (test-only AARs: target/test-classes), their res/ stay one folder per AAR, rewritten
   where Debian's aapt v1 cannot read them (same meaning).
2. The first commit's R$*.java files are the app's id table: every name that a resource (app or AAR)
   defines and the table lists gets the table's number through a generated values/public.xml.
3. aapt writes R for com.melsafen.cn, the app's module packages and each AAR package, and the
   resource apk that Robolectric loads (named in test_config.properties).
Usage: android_res.py <basedir> <target>
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE, TARGET = sys.argv[1], sys.argv[2]
APP_PACKAGE = 'com.melsafen.cn'
MODULES = ['core', 'daily', 'maintenance', 'repair', 'report', 'stockmanage', 'task', 'telraro',
           'transfer', 'tools', 'boxreplenish']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = os.path.join(TARGET, 'android')
JAVA = os.path.join(BASE, 'src/main/java')


def open_aars(kind, classes_dir):
    src = os.path.join(ANDROID, 'aars', kind)
    out = os.path.join(ANDROID, 'aar-' + kind)
    aars = sorted(f for f in os.listdir(src) if f.endswith('.aar')) if os.path.isdir(src) else []
    stamp = os.path.join(out, '.aars')
    fresh = not (os.path.exists(stamp) and open(stamp).read() == '\n'.join(aars)
                 and os.path.isfile(os.path.join(classes_dir, '.aar-classes')))
    if fresh:
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(classes_dir, exist_ok=True)
        for aar in aars:
            d = os.path.join(out, aar[:-4])
            with zipfile.ZipFile(os.path.join(src, aar)) as z:
                z.extractall(d)
            libs = os.path.join(d, 'libs')
            jars = [os.path.join(d, 'classes.jar')] + ([os.path.join(libs, j) for j in sorted(os.listdir(libs))
                                                        if j.endswith('.jar')] if os.path.isdir(libs) else [])
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
            if os.path.isdir(os.path.join(d, 'res')):
                rewrite_res(os.path.join(d, 'res'))
        open(stamp, 'w').write('\n'.join(aars))
        open(os.path.join(classes_dir, '.aar-classes'), 'w').write('\n'.join(aars))
    res = []
    for aar in aars:
        d = os.path.join(out, aar[:-4])
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
            res.append((pkg, os.path.join(d, 'res')))
    return res, fresh


def rewrite_res(res):
    """aapt v1 cannot read some aapt2-era resources: rewrite them, keeping their meaning."""
    for sub in os.listdir(res):
        if re.search(r'-v(3\d|4\d)(-|$)', sub):      # API 30+ only (e.g. @android:color/system_*)
            shutil.rmtree(os.path.join(res, sub))
            continue
        for f in os.listdir(os.path.join(res, sub)):
            p = os.path.join(res, sub, f)
            if not f.endswith('.xml'):
                continue
            t = s = open(p, encoding='utf-8').read()
            if sub.startswith('values'):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?\s*/>', r'<attr name="\1"/>', t)
                t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            else:
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def id_table():
    """type -> {R field name -> id} from the first commit's R$<type>.java (and nested R.java classes)."""
    table = {}
    for root, _, files in os.walk(JAVA):
        for f in files:
            m = re.match(r'R\$(\w+)\.java$', f)
            if m or f == 'R.java':
                kind = m.group(1) if m else None
                for line in open(os.path.join(root, f), encoding='utf-8'):
                    c = re.search(r'\bclass (\w+)', line)
                    if c and not m:
                        kind = c.group(1)
                    v = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
                    if v and kind and kind != 'R':
                        table.setdefault(kind, {})[v.group(1)] = int(v.group(2), 0)
    return table


VALUE_TAGS = {'string': 'string', 'style': 'style', 'drawable': 'drawable', 'color': 'color',
              'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array'}


def defined(res_dirs):
    """(type, name) of every resource the res dirs define; ids also from @+id/ in files."""
    names, value_ids, file_ids = set(), set(), set()
    for res in res_dirs:
        for sub in os.listdir(res):
            kind = sub.split('-')[0]
            for f in os.listdir(os.path.join(res, sub)):
                p = os.path.join(res, sub, f)
                if kind == 'values':
                    if not f.endswith('.xml'):
                        continue
                    for e in ET.parse(p).getroot():
                        for flag in e.iter():                # enum/flag names of attrs are ids too
                            if flag.tag in ('enum', 'flag'):
                                names.add(('id', flag.get('name')))
                                value_ids.add(flag.get('name'))
                        n = e.get('name')
                        t = e.get('type') if e.tag == 'item' else VALUE_TAGS.get(e.tag)
                        if n and t:
                            names.add((t, n))
                            if t == 'id':
                                value_ids.add(n)
                else:
                    names.add((kind, f.split('.')[0]))
                    if f.endswith('.xml'):
                        file_ids.update(re.findall(r'"@\+id/([\w.]+)"', open(p, encoding='utf-8').read()))
    return names | {('id', n) for n in file_ids}, value_ids


def write_public(app_res, res_dirs):
    table = id_table()
    names, value_ids = defined(res_dirs)
    lines = []
    for t, n in sorted(names):
        v = table.get(t, {}).get(re.sub(r'[.:-]', '_', n))
        if v is not None:
            if t == 'id' and n not in value_ids:     # public needs the id declared in values
                lines.append('  <item type="id" name="%s"/>' % n)
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    with open(os.path.join(app_res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by build/android_res.py from the '
                  'R$*.java id table -->\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def main():
    aar_res, _ = open_aars('main', os.path.join(TARGET, 'classes'))
    open_aars('test', os.path.join(TARGET, 'test-classes'))

    app_res = os.path.join(ANDROID, 'res')
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, 'src/main/res'), app_res)
    write_public(app_res, [app_res] + [r for _, r in aar_res])

    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    manifest = os.path.join(BASE, 'src/main/AndroidManifest.xml')
    apk = os.path.join(ANDROID, 'resources.ap_')
    packages = [APP_PACKAGE + '.' + m for m in MODULES] + sorted({p for p, _ in aar_res})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-S', app_res]
    for _, r in aar_res:
        cmd += ['-S', r]
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        cmd += ['-A', os.path.join(BASE, 'src/main/assets')]
    cmd += ['-J', r_dir, '-F', apk, '--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)

    cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                  % (manifest, apk, APP_PACKAGE))


main()
