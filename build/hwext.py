#!/usr/bin/env python3
"""Adds the stand-in maker framework package (stubs/res-hwext, built by aapt with package id 0x01)
to the app's resource table as package 0x02, so that the code's 0x0205xxxx colour ids resolve.
Usage: hwext.py APP_AP_ HWEXT_APK"""
import struct, sys, zipfile

app_path, ext_path = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(ext_path) as z:
    ext = z.read('resources.arsc')
with zipfile.ZipFile(app_path) as z:
    entries = [(i, z.read(i.filename)) for i in z.infolist()]
app = dict((i.filename, d) for i, d in entries)['resources.arsc']

# ResTable header (type, headerSize, size, packageCount); the package chunks follow the string pool.
ext_header_size = struct.unpack_from('<H', ext, 2)[0]
pos = ext_header_size
pos += struct.unpack_from('<I', ext, pos + 4)[0]          # skip the global string pool
assert struct.unpack_from('<H', ext, pos)[0] == 0x0200    # RES_TABLE_PACKAGE_TYPE
package = bytearray(ext[pos:pos + struct.unpack_from('<I', ext, pos + 4)[0]])
struct.pack_into('<I', package, 8, 0x02)                  # package id 0x01 -> 0x02

size, count = struct.unpack_from('<II', app, 4)
merged = bytearray(app) + package
struct.pack_into('<II', merged, 4, size + len(package), count + 1)

with zipfile.ZipFile(app_path, 'w') as z:
    for info, data in entries:
        if info.filename == 'resources.arsc':
            data = bytes(merged)
        z.writestr(info, data)
