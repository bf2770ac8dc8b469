/*
 * Builds the app's compiled resource apk and R.java sources with aapt v1 from the app's res folder
 * plus every unpacked AAR, while keeping app resource ids equal to those in existing R$TYPE
 * tables. main runs the steps in a fixed order: unpack and patch the AARs, copy res and pin ids in
 * the copy, run aapt, rewrite the binary output and R.java text, check the pinned ids, then write
 * the Robolectric properties. The static argument map feeds every path, and pinIds must run before
 * main decides on a swap because it fills attrTypeOfTables. One 256-slot type map, either identity
 * or a self-inverse swap of two type ids, is applied to public.xml before aapt and to the apk and
 * R.java text after it, so the two passes cancel out.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android resource step of the Maven build (run with `java tools/AndroidResources.java k=v ...`
 * from exec-maven-plugin in generate-sources). Steps:
 *
 * <ol>
 *   <li>unpack every .aar in aars=DIR: its classes.jar (and libs/*.jar) into classes=DIR, its res/
 *       and manifest into work=DIR/aars/NAME;
 *   <li>patch AAR resources that aapt v1 rejects (aapt2-only syntax);
 *   <li>run Debian's aapt v1 on the app res + every AAR res, writing R.java for the app and every
 *       library package that has resources;
 *   <li>pin the app's resources that the fixed-id tables (rdollar=DIR, the R$TYPE.java files) name
 *       to those ids: a values/public.xml (and ids.xml for pinned view ids) in the copy of res/;
 *   <li>aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr. When public.xml pins
 *       attr elsewhere (aapt2 layout: anim=0x01, attr=0x04), aapt is fed a public.xml with the two
 *       type ids swapped and the swap is undone afterwards in resources.arsc, in every compiled XML
 *       and in the generated R.java files;
 *   <li>check that every pinned id equals the compiled table's id;
 *   <li>copy the R.java files to gen=DIR, and write Robolectric's
 *       com/android/tools/test_config.properties into testClasses=DIR.
 * </ol>
 */
public class AndroidResources {
  /**
   * Holds the key=value command-line arguments; p reads paths from it and main reads aapt,
   * framework and extraPackages directly, so it must be filled before anything else runs.
   */
  static Map<String, String> a = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Each argument splits at its first '=', so a value may itself contain '='; an argument with
    // no '=' makes substring throw, and a repeated key keeps its last value.
    for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
    // p gives null for an absent key; deleteTree and the assets parameter of rewriteApk accept
    // null, the other uses of these paths do not.
    Path aars = p("aars"), work = p("work"), classes = p("classes"), gen = p("gen");
    Path manifest = p("manifest"), res = p("res"), apk = p("apk"), rdollar = p("rdollar");
    String appPkg = manifestPackage(Files.readString(manifest));

    // work and gen are rebuilt from scratch each run, while classes is only created, so class
    // files from earlier runs stay and are overwritten in place.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(classes);

    // 1. Unpack the AARs.
    List<Path> aarFiles;
    try (Stream<Path> s = Files.list(aars)) {
      // Sorting by file name fixes the unpack order; since unjar overwrites, a class present in
      // two AARs ends up with the copy from the later name.
      aarFiles = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    List<Path> libRes = new ArrayList<>();
    TreeSet<String> libPkgs = new TreeSet<>();
    for (Path aar : aarFiles) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve("aars").resolve(name);
      boolean hasSymbols = false;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Jars go straight into classes and are jetified there; res/ and the manifest keep their
          // in-AAR paths under the AAR's own work directory.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) { unjar(in, classes); }
          } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml")) {
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, out); }
          } else if (n.equals("R.txt")) {
            // A non-empty R.txt marks a library that expects its own R class; an empty one leaves
            // that AAR's package out of --extra-packages.
            hasSymbols = e.getSize() != 0;
          } else if (n.startsWith("assets/")) {
            System.err.println("WARNING: assets of " + name + " are not merged: " + n);
          }
        }
      }
      Path libResDir = dir.resolve("res");
      if (Files.isDirectory(libResDir)) {
        // Only the unpacked copy is patched, before aapt ever reads it.
        patchForAapt1(libResDir);
        libRes.add(libResDir);
      }
      if (hasSymbols && Files.exists(dir.resolve("AndroidManifest.xml"))) {
        libPkgs.add(manifestPackage(Files.readString(dir.resolve("AndroidManifest.xml"))));
      }
    }
    // extraPackages is colon-separated like aapt's option, e.g. "a.b:c.d" adds both; the TreeSet
    // drops duplicates and keeps the list sorted.
    if (a.containsKey("extraPackages")) libPkgs.addAll(Arrays.asList(a.get("extraPackages").split(":")));
    // The app's own R.java comes from -J anyway, so its package is kept out of the extra list.
    libPkgs.remove(appPkg);

    // 2. The app's res, with public.xml adjusted so that aapt v1 sees attr as type 0x01.
    Path appRes = work.resolve("app-res");
    // Everything below writes into this copy, never into the res directory given on the command
    // line.
    copyTree(res, appRes);
    // pinIds must run before the check below: it writes values/public.xml into the copy and sets
    // attrTypeOfTables, the fallback read a few lines later.
    Map<String, Long> pinned = pinIds(rdollar, appRes);
    Path pub = appRes.resolve("values/public.xml");
    int[] typeMap = identity();
    if (Files.exists(pub)) {
      String x = Files.readString(pub);
      Integer attrType = null;
      // Takes the type byte of the first pinned attr id, e.g. id="0x7f040012" gives 0x04; the type
      // attribute must come before id in the tag, as pinIds writes it.
      Matcher m = Pattern.compile("<public\\s[^>]*type=\"attr\"[^>]*id=\"0x7f([0-9a-fA-F]{2})").matcher(x);
      if (m.find()) attrType = Integer.parseInt(m.group(1), 16);
      // No attr of the app's own is pinned: the fixed-id tables still say where attr goes.
      if (attrType == null) attrType = attrTypeOfTables;
      if (attrType != null && attrType != 1) {
        // The map becomes a swap of two entries and so is its own inverse: with attr at 0x04,
        // 0x7f040012 becomes 0x7f010012 for aapt, and the same map later turns aapt's 0x7f010012
        // back into 0x7f040012.
        typeMap[1] = attrType;
        typeMap[attrType] = 1;
        System.out.printf("aapt v1 needs attr at type 0x01: swapping types 0x01 <-> 0x%02x%n", attrType);
        // Only the public.xml aapt reads is rewritten; pinned still holds the original ids, which
        // the final check compares against the mapped-back table.
        Files.writeString(pub, mapIdsInText(x, typeMap));
      }
    }

    // 3. aapt v1.
    Path rOut = work.resolve("r");
    Files.createDirectories(rOut);
    Path rawApk = work.resolve("resources-aapt.ap_");
    // -m creates package directories under -J, --auto-add-overlay lets later -S folders add
    // resources the app lacks, and each AAR res follows the app res as a further -S.
    List<String> cmd = new ArrayList<>(List.of(
        a.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-S", appRes.toString()));
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    cmd.addAll(List.of("-I", a.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"),
        "-J", rOut.toString(), "-F", rawApk.toString()));
    // For each listed package aapt writes another R.java holding the same ids as the app's table.
    if (!libPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPkgs)); }
    // The exact command is kept in work for rerunning by hand; inheritIO lets aapt's messages
    // reach the build log.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process proc = new ProcessBuilder(cmd).inheritIO().start();
    int rc = proc.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + ": " + String.join(" ", cmd));

    // 4. Undo the type swap in the binary resources and in the R.java files.
    Files.createDirectories(apk.getParent());
    // The raw aapt output stays in work; only apk receives the mapped ids and the assets. A
    // missing assets key gives null, which rewriteApk skips.
    rewriteApk(rawApk, apk, typeMap, p("assets"));
    List<Path> rFiles;
    try (Stream<Path> s = Files.walk(rOut)) {
      rFiles = s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
    }
    // aapt -J places each R.java under its package path, so the app's file is found by turning the
    // package dots into slashes.
    Path appR = rOut.resolve(appPkg.replace('.', '/')).resolve("R.java");
    for (Path f : rFiles) {
      // Every R.java, library ones included, goes through the same map, so all of them agree with
      // the mapped resources.arsc.
      String text = mapIdsInText(Files.readString(f), typeMap);
      // A copy of the app's table is kept in work; the check below reads it back from there.
      if (f.equals(appR)) Files.writeString(work.resolve("app-R.java.txt"), text);
      Path out = gen.resolve(rOut.relativize(f));
      Files.createDirectories(out.getParent());
      Files.writeString(out, text);
    }

    // 5. The pinned ids must agree with the compiled table.
    Map<String, Long> compiled = rFields(Files.readString(work.resolve("app-R.java.txt")));
    List<String> bad = new ArrayList<>();
    for (Map.Entry<String, Long> e : pinned.entrySet()) {
      // Boxed Longs compare by value; e.g. pinned 0x7f040012 against a table value of 0x7f010012
      // would be listed.
      if (!e.getValue().equals(compiled.get(e.getKey())))
        bad.add(String.format("%s: pinned 0x%08x, table has %s", e.getKey(), e.getValue(), compiled.get(e.getKey())));
    }
    if (!bad.isEmpty()) throw new IllegalStateException("pinned ids disagree with the table:\n  " + String.join("\n  ", bad));
    System.out.println("fixed ids: " + pinned.size() + " resources pinned");

    // 6. Robolectric's build-system properties.
    Path props = p("testClasses").resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.writeString(props,
        "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_custom_package=" + appPkg + "\n");
  }

  // ---------------------------------------------------------------- fixed ids

  /**
   * Reads type.name = id from the R$TYPE.java files and writes values/public.xml (and values/ids.xml
   * for view ids) into res for every name that res defines. A style's dots stand as '_' there.
   */
  static Integer attrTypeOfTables;

  /**
   * Sets the static attrTypeOfTables as a side effect and returns type.name to id for each pinned
   * resource, keyed the way rFields keys its result, so main can compare the two maps directly.
   */
  static Map<String, Long> pinIds(Path rdollar, Path res) throws IOException {
    Map<String, Long> fixed = new TreeMap<>();
    try (Stream<Path> s = Files.list(rdollar)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        // Only files named R$TYPE.java count; R$styleable.java is skipped since its entries are
        // arrays and indices.
        Matcher n = Pattern.compile("R\\$(\\w+)\\.java").matcher(f.getFileName().toString());
        if (!n.matches() || n.group(1).equals("styleable")) continue;
        // Matches each int field with a hex or decimal literal, both of which Long.decode reads,
        // e.g. "int app_name = 0x7f0b0001;" in R$string gives string.app_name -> 0x7f0b0001.
        Matcher m = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(Files.readString(f));
        while (m.find()) fixed.put(n.group(1) + "." + m.group(1), Long.decode(m.group(2)));
      }
    }
    for (Map.Entry<String, Long> e : fixed.entrySet())
      if (e.getKey().startsWith("attr.")) attrTypeOfTables = (int) (e.getValue() >> 16) & 0xff;
    Map<String, String> defined = new TreeMap<>();    // type.key -> name as res writes it
    Set<String> viewIds = new TreeSet<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        // The type is the folder name before its first '-', so drawable-hdpi/icon.png counts as
        // drawable.icon.
        String dir = f.getParent().getFileName().toString(), type = dir.replaceAll("-.*", "");
        String file = f.getFileName().toString(), body = file.endsWith(".xml") ? Files.readString(f) : "";
        if (type.equals("values")) {
          // The tag name must be followed by whitespace; an item tag takes its real type from its
          // type attribute below.
          Matcher m = Pattern.compile("<(string-array|integer-array|array|declare-styleable|item|\\w+)\\s[^>]*?name=\"([^\"]+)\"[^>]*?>").matcher(body);
          while (m.find()) {
            String t = m.group(1), name = m.group(2);
            if (t.equals("item")) {
              Matcher it = Pattern.compile("type=\"(\\w+)\"").matcher(m.group());
              if (!it.find()) continue;
              t = it.group(1);
            }
            // string-array and integer-array collapse to array, matching R's single array class.
            if (t.endsWith("array")) t = "array";
            // Styleables are never pinned, and an attr tag without format only references an
            // attribute rather than defining one.
            if (t.equals("declare-styleable") || (t.equals("attr") && !m.group().contains("format"))) continue;
            // The key uses '_' as R does, e.g. style Theme.App is keyed style.Theme_App while
            // public.xml keeps Theme.App.
            defined.put(t + "." + name.replace('.', '_'), name);
          }
        } else {
          defined.put(type + "." + file.replaceAll("\\..*", ""), file.replaceAll("\\..*", ""));
        }
        // Any file may define view ids, values files included.
        Matcher id = Pattern.compile("@\\+id/(\\w+)").matcher(body);
        while (id.find()) { viewIds.add(id.group(1)); defined.put("id." + id.group(1), id.group(1)); }
      }
    }
    Map<String, Long> pinned = new TreeMap<>();
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // Only names both defined in res and present in the tables are pinned; table entries with no
    // resource here are dropped.
    for (Map.Entry<String, String> d : defined.entrySet()) {
      Long id = fixed.get(d.getKey());
      if (id == null) continue;
      String type = d.getKey().substring(0, d.getKey().indexOf('.'));
      pinned.put(d.getKey(), id);
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type, d.getValue(), id));
      // Pinned view ids also get an item declaration, so the id exists as a resource that
      // public.xml can name.
      if (type.equals("id") && viewIds.contains(d.getValue()))
        ids.append(String.format("  <item type=\"id\" name=\"%s\" />%n", d.getValue()));
    }
    Files.createDirectories(res.resolve("values"));
    // Any public.xml or ids.xml already in the copy is replaced, not merged; ids.xml is written
    // even when it holds no item.
    Files.writeString(res.resolve("values/public.xml"), pub + "</resources>\n");
    Files.writeString(res.resolve("values/ids.xml"), ids + "</resources>\n");
    return pinned;
  }

  // ---------------------------------------------------------------- aapt v1 compatibility

  /** aapt2-era AARs use syntax aapt v1 does not accept; rewrite it in place. */
  static void patchForAapt1(Path resDir) throws IOException {
    // The file list is collected first so files are rewritten only after the walk finishes.
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(resDir)) {
      xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : xmls) {
      String x = Files.readString(f), y = x;
      // The folder decides the rule: values and qualified values folders get the two values
      // rewrites, every other XML gets the id rewrite.
      if (f.getParent().getFileName().toString().startsWith("values")) {
        // <id name="x"/> is aapt2 shorthand.
        y = y.replace("<id name=", "<item type=\"id\" name=");
        // Re-declaring the format of a framework attribute is an error in aapt v1.
        y = y.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
      } else {
        // aapt v1 rejects a forward reference @id/x before the @+id/x that defines it.
        y = y.replace("\"@id/", "\"@+id/");
      }
      // Unchanged files are not written back.
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  // ---------------------------------------------------------------- type-id rewriting

  static int[] identity() {
    // One slot per possible u8 type id, so any type byte read from the table indexes it safely.
    int[] m = new int[256];
    for (int i = 0; i < 256; i++) m[i] = i;
    return m;
  }

  static boolean isIdentity(int[] m) {
    for (int i = 0; i < 256; i++) if (m[i] != i) return false;
    return true;
  }

  static int mapId(int id, int[] m) {
    // Only app ids (package byte 0x7f) change; framework ids like 0x0101xxxx and plain numbers
    // pass through.
    if ((id >>> 24) != 0x7f) return id;
    int t = (id >>> 16) & 0xff;
    // Package and entry bits are kept and only the type byte is replaced, e.g. with 1 and 4
    // swapped 0x7f040012 becomes 0x7f010012.
    return (id & 0xff00ffff) | (m[t] << 16);
  }

  static String mapIdsInText(String s, int[] m) {
    // Without a swap the text is returned as is.
    if (isIdentity(m)) return s;
    Matcher mt = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})").matcher(s);
    StringBuilder sb = new StringBuilder();
    while (mt.find()) {
      int t = Integer.parseInt(mt.group(1), 16);
      // The replacement holds only hex digits and 0x, so appendReplacement finds no '$' or '\' to
      // interpret; the type byte comes out lower-case.
      mt.appendReplacement(sb, String.format("0x7f%02x%s", m[t], mt.group(2)));
    }
    mt.appendTail(sb);
    return sb.toString();
  }

  /**
   * Copies the apk, mapping type ids, and adds the assets (here rather than by aapt v1, which
   * refuses asset folder names outside ASCII).
   */
  static void rewriteApk(Path in, Path out, int[] m, Path assets) throws IOException {
    // Entries are copied in their original order, each read fully into memory first.
    try (ZipFile z = new ZipFile(in.toFile());
        ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e : Collections.list(z.entries())) {
        byte[] data;
        try (InputStream is = z.getInputStream(e)) { data = is.readAllBytes(); }
        if (e.getName().equals("resources.arsc")) {
          data = rewriteArsc(data, m);
        } else if (e.getName().endsWith(".xml") && data.length >= 8 && u16(buf(data), 0) == 0x0003) {
          rewriteXml(buf(data), m);
        }
        ZipEntry ne = new ZipEntry(e.getName());
        // ZipOutputStream needs size and CRC before a STORED entry is written; other entries get
        // the stream's default deflate, which computes these itself.
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(data);
          ne.setMethod(ZipEntry.STORED);
          ne.setSize(data.length);
          ne.setCompressedSize(data.length);
          ne.setCrc(crc.getValue());
        }
        zo.putNextEntry(ne);
        zo.write(data);
        zo.closeEntry();
      }
      if (assets != null && Files.isDirectory(assets)) {
        try (Stream<Path> files = Files.walk(assets)) {
          for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
            // Entry names use '/' whatever the platform separator; files are sorted so the apk's
            // layout is the same each run.
            zo.putNextEntry(new ZipEntry("assets/" + assets.relativize(f).toString().replace('\\', '/')));
            zo.write(Files.readAllBytes(f));
            zo.closeEntry();
          }
        }
      }
    }
  }

  /**
   * Android binary resource chunks are little-endian; the buffer wraps the array, so writes go
   * straight into it.
   */
  static ByteBuffer buf(byte[] d) { return ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN); }
  static int u16(ByteBuffer b, int o) { return b.getShort(o) & 0xffff; }
  static int u8(ByteBuffer b, int o) { return b.get(o) & 0xff; }

  /** Res_value at offset o: {u16 size, u8 res0, u8 dataType, u32 data}. */
  static void mapValue(ByteBuffer b, int o, int[] m) {
    // The Res_value data type byte sits after the u16 size and the u8 res0.
    int type = u8(b, o + 3);
    // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(o + 4, mapId(b.getInt(o + 4), m));
  }

  static byte[] rewriteArsc(byte[] data, int[] m) {
    ByteBuffer b = buf(data);
    int headerSize = u16(b, 2), total = b.getInt(4);
    // Walks the top-level chunks after the table header, each chunk's size stored at offset 4; the
    // array is changed in place and returned.
    for (int c = headerSize; c < total; c += b.getInt(c + 4)) {
      if (u16(b, c) == 0x0200) rewritePackage(b, c, m);
    }
    return data;
  }

  static void rewritePackage(ByteBuffer b, int pkg, int[] m) {
    int headerSize = u16(b, pkg + 2), size = b.getInt(pkg + 4);
    // The package id is a u32 right after the chunk header; packages other than the app's are left
    // as they are.
    int pkgId = b.getInt(pkg + 8);
    if (pkgId != 0x7f) return;
    // ResTable_package stores a 128-char UTF-16 name (256 bytes) after the id, then typeStrings as
    // an offset from the package start.
    int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
    // Swap the type names: the type string pool is indexed by type id - 1.
    int count = b.getInt(typeStrings + 8), hdr = u16(b, typeStrings + 2);
    int[] offs = new int[count];
    // The old offsets are copied out first so the writes below never read an entry already
    // overwritten by the swap.
    for (int i = 0; i < count; i++) offs[i] = b.getInt(typeStrings + hdr + 4 * i);
    for (int i = 0; i < count; i++) {
      int to = m[i + 1] - 1;
      // E.g. swapping 0x01 with 0x04 in a package with only three types would point past the pool.
      if (to >= count) throw new IllegalStateException("type id 0x" + Integer.toHexString(to + 1) + " beyond type strings");
      b.putInt(typeStrings + hdr + 4 * to, offs[i]);
    }
    // Walk the chunks: fix ids and references, then order the type groups by their new id.
    List<int[]> others = new ArrayList<>();            // {offset, size}
    TreeMap<Integer, List<int[]>> groups = new TreeMap<>();
    int firstChunk = -1;
    for (int c = pkg + headerSize; c < pkg + size; c += b.getInt(c + 4)) {
      int type = u16(b, c), csize = b.getInt(c + 4);
      // 0x0202 is a typeSpec and 0x0201 a type chunk; both carry the type id in the byte at offset
      // 8.
      if (type == 0x0202 || type == 0x0201) {
        if (firstChunk < 0) firstChunk = c;
        int id = m[u8(b, c + 8)];
        b.put(c + 8, (byte) id);
        if (type == 0x0201) rewriteType(b, c, m);
        // Chunks sharing an id keep their original relative order within the group.
        groups.computeIfAbsent(id, k -> new ArrayList<>()).add(new int[] {c, csize});
      } else if (firstChunk >= 0) {
        // Other chunks after the first type chunk are moved behind all type groups; chunks before
        // it, such as the string pools, stay where they are.
        others.add(new int[] {c, csize});
      }
    }
    if (firstChunk < 0) return;
    // The reordered chunks fill exactly the span from the first type chunk to the package end,
    // since no chunk changes size.
    byte[] copy = new byte[pkg + size - firstChunk];
    int w = 0;
    List<int[]> order = new ArrayList<>();
    for (List<int[]> g : groups.values()) order.addAll(g);
    order.addAll(others);
    for (int[] ch : order) {
      b.get(ch[0], copy, w, ch[1]);   // absolute bulk get (Java 13+)
      w += ch[1];
    }
    // The copy is assembled apart from b because chunks move into spans that other, not yet copied
    // chunks still occupy.
    b.put(firstChunk, copy);
  }

  static void rewriteType(ByteBuffer b, int c, int[] m) {
    int headerSize = u16(b, c + 2);
    int flags = u8(b, c + 9);
    // Only the layout of one u32 offset per entry is handled; a set flag stops the build instead.
    if (flags != 0) throw new IllegalStateException("unsupported ResTable_type flags " + flags);
    int entryCount = b.getInt(c + 12), entriesStart = b.getInt(c + 16);
    for (int i = 0; i < entryCount; i++) {
      int off = b.getInt(c + headerSize + 4 * i);
      // 0xFFFFFFFF marks an entry this configuration does not define.
      if (off == -1) continue;
      int e = c + entriesStart + off;
      int esize = u16(b, e), eflags = u16(b, e + 2);
      if ((eflags & 0x0001) != 0) {             // FLAG_COMPLEX: ResTable_map_entry
        b.putInt(e + 8, mapId(b.getInt(e + 8), m));  // parent
        int n = b.getInt(e + 12);
        // Map records start right after the entry header; each ResTable_map is a u32 name plus an
        // 8-byte Res_value, 12 bytes.
        int maps = e + esize;
        long[][] rec = new long[n][];
        for (int j = 0; j < n; j++) {
          int mo = maps + 12 * j;
          b.putInt(mo, mapId(b.getInt(mo), m));        // name (attribute) ident
          mapValue(b, mo + 4, m);
          // Each record keeps its key as unsigned and its original index, so the check below can
          // tell whether mapping broke the order.
          rec[j] = new long[] {b.getInt(mo) & 0xffffffffL, j};
        }
        // Keep the bag sorted by key, as the runtime binary-searches it.
        long[][] sorted = rec.clone();
        Arrays.sort(sorted, Comparator.comparingLong(r -> r[0]));
        boolean inOrder = true;
        // E.g. keys 0x7f01000a, 0x7f040003 map to 0x7f04000a, 0x7f010003; sorting gives indices 1,
        // 0, so the records are rewritten as 0x7f010003, 0x7f04000a.
        for (int j = 0; j < n; j++) if (sorted[j][1] != j) inOrder = false;
        if (!inOrder) {
          byte[] tmp = new byte[12 * n];
          // tmp is filled entirely from the old records before being written back, so no record is
          // overwritten before it is read.
          for (int j = 0; j < n; j++) b.get(maps + 12 * (int) sorted[j][1], tmp, 12 * j, 12);
          b.put(maps, tmp);
        }
      } else {
        // A simple entry's Res_value follows its header directly.
        mapValue(b, e + esize, m);
      }
    }
  }

  static void rewriteXml(ByteBuffer b, int[] m) {
    int total = b.getInt(4);
    // The resource map turns attribute name string indices into resource ids; until one is seen
    // every attribute counts as having no id.
    int[] resMap = new int[0];
    for (int c = u16(b, 2); c < total; c += b.getInt(c + 4)) {
      int type = u16(b, c), hs = u16(b, c + 2), size = b.getInt(c + 4);
      if (type == 0x0180) {                      // RES_XML_RESOURCE_MAP_TYPE
        int n = (size - hs) / 4;
        resMap = new int[n];
        for (int i = 0; i < n; i++) {
          int o = c + hs + 4 * i;
          b.putInt(o, mapId(b.getInt(o), m));
          // resMap holds the mapped ids so the order check sees ids after the swap.
          resMap[i] = b.getInt(o);
        }
      } else if (type == 0x0102) {               // RES_XML_START_ELEMENT_TYPE
        int ext = c + hs;
        // ResXMLTree_attrExt holds attribute start, size and count at offsets 8, 10 and 12; each
        // attribute's typed value sits at offset 12 within it.
        int start = u16(b, ext + 8), asize = u16(b, ext + 10), count = u16(b, ext + 12);
        long prev = -1;
        for (int i = 0; i < count; i++) {
          int at = ext + start + asize * i;
          mapValue(b, at + 12, m);
          int name = b.getInt(at + 4);
          long rid = (name >= 0 && name < resMap.length) ? (resMap[name] & 0xffffffffL) : 0;
          // Attributes with resource ids must stay ascending by id; unlike style bags they are not
          // re-sorted here, so a swap that breaks their order stops the build.
          if (rid != 0 && rid < prev) throw new IllegalStateException("XML attributes out of order after type swap");
          if (rid != 0) prev = rid;
        }
      } else if (type == 0x0104) {               // RES_XML_CDATA_TYPE
        // A CDATA node's typed value follows its u32 data string reference.
        mapValue(b, c + hs + 4, m);
      }
    }
  }

  // ---------------------------------------------------------------- helpers

  /** type.name -> value for every int field of R-like source (nested classes; styleable skipped). */
  static Map<String, Long> rFields(String src) {
    Map<String, Long> out = new TreeMap<>();
    // Finds each "class NAME {" and treats the text up to the next such match as that class's
    // body.
    Matcher cls = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(src);
    List<int[]> starts = new ArrayList<>();
    List<String> names = new ArrayList<>();
    while (cls.find()) { starts.add(new int[] {cls.end()}); names.add(cls.group(1)); }
    for (int k = 0; k < names.size(); k++) {
      String type = names.get(k);
      // R's own span before its first nested class and the styleable arrays are not read.
      if (type.equals("R") || type.equals("styleable")) continue;
      int from = starts.get(k)[0];
      int to = k + 1 < names.size() ? starts.get(k + 1)[0] : src.length();
      // Matches any simple assignment, e.g. "app_name=0x7f0b0001;" inside class string gives
      // string.app_name -> 0x7f0b0001.
      Matcher f = Pattern.compile("(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(src.substring(from, to));
      while (f.find()) out.put(type + "." + f.group(1), Long.decode(f.group(2)));
    }
    return out;
  }

  static String manifestPackage(String xml) {
    // The first package="..." anywhere in the text is taken.
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
    if (!m.find()) throw new IllegalStateException("no package in manifest");
    return m.group(1);
  }

  /**
   * Absent keys give null rather than throwing; callers decide whether that is allowed.
   */
  static Path p(String k) { return a.containsKey(k) ? Paths.get(a.get(k)) : null; }

  static void unjar(InputStream in, Path dest) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      // META-INF/MANIFEST.MF is skipped so the jars' manifests do not overwrite one another in
      // classes.
      if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
      Path out = dest.resolve(e.getName()).normalize();
      // Entries whose normalized path leaves dest, e.g. "../x.class", are skipped.
      if (!out.startsWith(dest.normalize())) continue;
      Files.createDirectories(out.getParent());
      // readAllBytes on a ZipInputStream stops at the end of the current entry.
      byte[] data = z.readAllBytes();
      // Files.write truncates an existing file, so a class already unpacked from another jar is
      // replaced.
      Files.write(out, e.getName().endsWith(".class") ? jetify(data) : data);
    }
  }

  // ---------------------------------------------------------------- jetifier

  /** Support-library names that some AARs' classes still use, and their androidx classes. */
  static final String[][] JETIFY = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v4/app/", "androidx/fragment/app/"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  /** Rewrites the class file's constant-pool strings that name support-library classes. */
  static byte[] jetify(byte[] c) throws IOException {
    // ISO-8859-1 maps each byte to one char, so this finds the ASCII name in the raw class bytes;
    // files without it are returned untouched.
    if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bo);
    out.writeLong(in.readLong());               // magic, minor, major
    // The constant pool count is one more than the slots used; index 0 is unused, so the loop
    // starts at 1.
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      int len;
      switch (tag) {
        case 1: {
          // readUTF and writeUTF use the same u16-length modified UTF-8 as class-file Utf8
          // constants, so the length is rewritten to fit the new string.
          String v = in.readUTF();
          // Replacements apply in array order, so the ViewPager entry must precede the general
          // v4/view/ entry: android/support/v4/view/ViewPager becomes
          // androidx/viewpager/widget/ViewPager, not androidx/core/view/ViewPager.
          for (String[] m : JETIFY) v = v.replace(m[0], m[1]);
          out.writeUTF(v);
          continue;
        }
        // Long and double constants take 8 bytes and two pool slots, hence the extra i++.
        case 5: case 6: len = 8; i++; break;
        // Class, String, MethodType, Module and Package hold one u16 index; MethodHandle a u8 kind
        // plus a u16 index; the remaining tags hold 4 bytes.
        case 7: case 8: case 16: case 19: case 20: len = 2; break;
        case 15: len = 3; break;
        default: len = 4;
      }
      byte[] b = new byte[len];
      in.readFully(b);
      out.write(b);
    }
    // Everything after the constant pool is copied byte for byte; later parts of a class file
    // refer to the pool by index, not by byte offset.
    out.write(in.readAllBytes());
    return bo.toByteArray();
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        // The relative path goes through a string so from and to may be on different file systems.
        Path t = to.resolve(from.relativize(f).toString());
        // Files.walk visits each directory before its contents, so the parent exists when a file
        // is copied.
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (d == null || !Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order puts children before their parent, so each directory is empty when it is
      // deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
