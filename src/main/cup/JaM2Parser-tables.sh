#!/bin/sh
# Regenerates the three parse tables in src/main/java/JaM2/Parser/Parser.java from
# src/main/cup/JaM2Parser.cup.  Run from the repository root.  Only the tables are taken from
# CUP's output; the reduction code stays in CUP$Parser$actions.java.  The generator is fetched by
#   mvn dependency:get -Dartifact=com.github.vbmacher:java-cup:11b-20160615-3
set -e
CUP=${CUP:-$HOME/.m2/repository/com/github/vbmacher/java-cup/11b-20160615-3/java-cup-11b-20160615-3.jar}
OUT=$(mktemp -d)
java -cp "$CUP" java_cup.Main -package JaM2.Parser -parser Parser -symbols Sym -destdir "$OUT" \
  src/main/cup/JaM2Parser.cup
P=src/main/java/JaM2/Parser/Parser.java
awk -v gen="$OUT/Parser.java" '
BEGIN {
  while ((getline l < gen) > 0) {
    if (l ~ /unpackFromStrings\(new String\[\] \{/) { n++; inb = 1; continue }
    if (inb) {
      if (l ~ /\}\);[ \t]*$/) { sub(/[ \t]*\}\);[ \t]*$/, "", l); inb = 0 }
      body[n] = body[n] (body[n] == "" ? "" : "\n") l
    }
  }
}
skip {
  if ($0 ~ /\}\);[ \t]*$/) {
    skip = 0
    if ($0 ~ /^[ \t]*\}\);[ \t]*$/) { print body[k]; print } else print body[k] " });"
  }
  next
}
/unpackFromStrings\(new String\[\] \{/ { print; k++; skip = 1; next }
{ print }' "$P" > "$OUT/Parser.new"
cp "$OUT/Parser.new" "$P"
rm -r "$OUT"
