#!/bin/sh
# Builds src/main/assets/lenoblles2.sqlite from data/schema.sql, data/sample.sql and data/files/ with sqlite3.
# Re-runnable: the database is built in a temporary file and then moved over the old one.
set -e
cd "$(dirname "$0")"
# readfile() would give NULL for a missing file, so check every file that sample.sql reads first.
for f in $(grep -o "readfile('[^']*')" sample.sql | sed "s/^readfile('//; s/')\$//" | sort -u); do
    [ -f "$f" ] || { echo "missing sample file: data/$f" >&2; exit 1; }
done
out=../src/main/assets/lenoblles2.sqlite
tmp=$out.tmp
mkdir -p ../src/main/assets
rm -f "$tmp"
{ echo 'PRAGMA page_size=1024; PRAGMA user_version=1; BEGIN;'; cat schema.sql sample.sql; echo 'COMMIT; VACUUM;'; } | sqlite3 -bail "$tmp"
mv "$tmp" "$out"
echo "wrote src/main/assets/lenoblles2.sqlite"
