// Build glue for an Android app built by Maven and run under Robolectric (no Android SDK, no Gradle).
// Run by exec-maven-plugin in generate-sources as: java build/AndroidGlue.java key=value ...
// (single-file source launch, Java 11+; no dependencies).
//
// What it does:
//  1. srcDir -> srcIncluded: copies the main sources minus the files named in excludeList
//     (one path or glob per line, relative to srcDir or to the project root; '#' comments).
//  2. For every AAR Maven resolved (aarsMain / aarsTest, written by dependency:build-classpath):
//     classes.jar and libs/*.jar are unpacked into target/classes (test-only AARs: target/test-classes),
//     res/ is filtered down to what Debian's API 29 framework-res knows and compiled with aapt2,
//     assets/ are merged, and the package of its AndroidManifest.xml is noted.
//  3. aapt2 link: app res over all library res -> resources.ap_, plus R.java for the app package;
//     every library package (and rPackages=) gets a small R whose nested classes extend the app's.
//  4. com/android/tools/test_config.properties into target/test-classes for Robolectric.
//
// Separate mode, run by hand when the dependency list changes:
//     java build/AndroidGlue.java resolve=build/android-deps.txt [pom=pom.xml]
//  resolves the Android dependency graph like Gradle does (highest version wins, KMP roots redirected
//  to their -android/-jvm artifact, type from each POM's packaging) and writes it FLAT into pom.xml
//  between the android-deps markers, each entry with exclusions *:*. That is what lets plain Maven
//  build it: Google/Gradle POMs often omit <type>aar</type> (material, coil3, ...) and AndroidX POMs
//  pin same-group siblings with ranges like [2.6.1] that Maven can't reconcile.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidGlue {
  static final String VERSION = "6"; // bump to invalidate the per-AAR caches
  static final Map<String, String> A = new LinkedHashMap<>();
  static Set<String> frameworkPublic; // "type/name" of public framework resources
  static int maxApi;
  static final Map<String, Integer> filterStats = new TreeMap<>();

  public static void main(String[] args) throws Exception {
    for (String s : args) {
      int i = s.indexOf('=');
      A.put(s.substring(0, i), s.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    if (A.containsKey("resolve")) { Resolver.resolve(Paths.get(A.get("resolve")), Paths.get(A.getOrDefault("pom", "pom.xml"))); return; }
    if (A.containsKey("depsList")) checkDepsFresh();
    if (A.containsKey("srcDir")) syncSources();
    if (A.containsKey("aarsMain")) android();
    log("done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  static void log(String s) { System.out.println("[android-glue] " + s); }

  static Path p(String key) { return Paths.get(A.get(key)); }

  // the pom's generated block must come from the current dependency list
  static void checkDepsFresh() throws IOException {
    Path list = p("depsList"), pom = p("pom");
    Matcher m = Pattern.compile("android-deps:begin.*?input-hash=(\\w+)").matcher(Files.readString(pom));
    String want = Resolver.inputHash(list);
    if (!m.find() || !m.group(1).equals(want))
      throw new IllegalStateException(list.getFileName() + " changed since pom.xml's android-deps block was written: run\n"
          + "    java build/AndroidGlue.java resolve=build/android-deps.txt\nand build again");
  }

  // ---------------------------------------------------------------- 1. source exclusion
  static void syncSources() throws IOException {
    Path src = p("srcDir"), dst = p("srcIncluded");
    List<String> patterns = new ArrayList<>();
    Path list = A.containsKey("excludeList") ? p("excludeList") : null;
    if (list != null && Files.exists(list)) {
      for (String line : Files.readAllLines(list)) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        if (line.startsWith("src/main/java/")) line = line.substring("src/main/java/".length());
        patterns.add(line);
      }
    }
    List<PathMatcher> matchers = new ArrayList<>();
    for (String pat : patterns) matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + pat));
    int[] used = new int[patterns.size()];
    Set<Path> keep = new HashSet<>();
    int copied = 0, excluded = 0;
    if (Files.isDirectory(src)) {
      List<Path> files;
      try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        Path rel = src.relativize(f);
        boolean ex = false;
        for (int i = 0; i < matchers.size(); i++) {
          if (matchers.get(i).matches(rel)) { used[i]++; ex = true; }
        }
        if (ex) { excluded++; continue; }
        Path out = dst.resolve(rel.toString());
        keep.add(out);
        if (!Files.exists(out) || Files.size(out) != Files.size(f)
            || Files.getLastModifiedTime(out).toMillis() != Files.getLastModifiedTime(f).toMillis()) {
          Files.createDirectories(out.getParent());
          Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
          copied++;
        }
      }
    }
    int removed = 0;
    if (Files.isDirectory(dst)) {
      List<Path> stale;
      try (Stream<Path> s = Files.walk(dst)) {
        stale = s.filter(Files::isRegularFile).filter(x -> !keep.contains(x)).collect(Collectors.toList());
      }
      for (Path x : stale) { Files.delete(x); removed++; }
    }
    for (int i = 0; i < patterns.size(); i++)
      if (used[i] == 0) log("WARNING: exclude pattern matches no file: " + patterns.get(i));
    log("sources: " + keep.size() + " included (" + copied + " copied, " + removed + " removed), "
        + excluded + " excluded by " + list);
  }

  // ---------------------------------------------------------------- 2-4. AARs and resources
  static void android() throws Exception {
    try {
      new ProcessBuilder("aapt2", "version").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    } catch (IOException e) {
      throw new IllegalStateException("aapt2 not found: apt-get install -y aapt android-framework-res");
    }
    if (!Files.exists(p("frameworkRes")))
      throw new IllegalStateException(A.get("frameworkRes") + " missing: apt-get install -y android-framework-res");
    Path work = p("work");
    Files.createDirectories(work);
    maxApi = Integer.parseInt(A.getOrDefault("maxApi", "29"));
    List<Path> mainAars = readList(p("aarsMain"));
    List<Path> testOnly = readList(p("aarsTest"));
    testOnly.removeAll(mainAars);
    frameworkPublic = loadFrameworkPublic(work);

    // Maven lists direct dependencies first: link in reverse so that nearer libraries win.
    List<Aar> aars = new ArrayList<>();
    for (Path f : mainAars) aars.add(processAar(f, p("classes")));
    for (Path f : testOnly) aars.add(processAar(f, p("testClasses")));

    // the app's own resources
    Path appRes = p("res");
    Path appWork = work.resolve("app");
    Path appCompiled = appWork.resolve("compiled.zip");
    if (Files.isDirectory(appRes)) {
      String digest = treeDigest(appRes);
      Path stamp = appWork.resolve(".stamp");
      if (!Files.exists(appCompiled) || !Files.exists(stamp) || !Files.readString(stamp).equals(digest)) {
        deleteTree(appWork);
        Files.createDirectories(appWork);
        filterRes(appRes, appWork.resolve("res"), "app");
        run(List.of("aapt2", "compile", "--dir", appWork.resolve("res").toString(), "-o", appCompiled.toString()));
        Files.writeString(stamp, digest);
      }
    }

    // merged assets: libraries first, then the app's own
    Path assets = work.resolve("assets");
    deleteTree(assets);
    Files.createDirectories(assets);
    for (int i = aars.size() - 1; i >= 0; i--) copyTree(aars.get(i).dir.resolve("assets"), assets);
    if (A.containsKey("assets")) copyTree(p("assets"), assets);

    // link
    Path manifest = p("manifest");
    String appPackage = manifestPackage(manifest);
    Path apk = work.resolve("resources.ap_");
    Path rJava = p("rJava");
    deleteTree(rJava);
    Files.createDirectories(rJava);
    List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-o", apk.toString(),
        "-I", A.get("frameworkRes"), "--manifest", manifest.toString(),
        "--auto-add-overlay", "--no-version-vectors", "--java", rJava.toString(),
        "--output-text-symbols", work.resolve("R.txt").toString()));
    Set<String> extra = new TreeSet<>();
    for (Aar a : aars) if (a.pkg != null && !a.pkg.equals(appPackage)) extra.add(a.pkg);
    // more packages whose R the code names (e.g. library modules whose resources were merged into the app)
    for (String x : A.getOrDefault("rPackages", "").split("[,\\s]+")) if (!x.isBlank() && !x.equals(appPackage)) extra.add(x.trim());
    if (hasFiles(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (int i = aars.size() - 1; i >= 0; i--) {
      Aar a = aars.get(i);
      if (a.compiled != null) { cmd.add("-R"); cmd.add(a.compiled.toString()); }
    }
    if (Files.exists(appCompiled)) { cmd.add("-R"); cmd.add(appCompiled.toString()); }
    // R classes kept in the tree (fixedR=) name ids that the linked resources must keep
    List<String> stable = stableIds(appPackage);
    if (!stable.isEmpty()) {
      Path ids = work.resolve("stable-ids.txt");
      Files.write(ids, stable);
      cmd.add("--stable-ids"); cmd.add(ids.toString());
    }
    Files.write(work.resolve("aapt2-link.cmd"), List.of(String.join(" \\\n  ", cmd)));
    run(cmd);
    writeLibraryRs(rJava, appPackage, extra);
    writeBuildConfig(rJava, appPackage);
    log("linked " + apk + " with R for " + appPackage + " + " + extra.size() + " library packages");

    // Robolectric's view of the build (binary resources)
    Path cfg = p("testClasses").resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
    props.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by build/AndroidGlue.java"); }
    if (!filterStats.isEmpty()) log("resource filter (API > " + maxApi + "): " + filterStats);
  }

  // BuildConfig as the Android Gradle plugin writes it: DEBUG, APPLICATION_ID and the string
  // fields given as buildConfig=NAME=value,NAME=value
  static void writeBuildConfig(Path rJava, String appPackage) throws IOException {
    StringBuilder sb = new StringBuilder("/* generated by build/AndroidGlue.java */\npackage " + appPackage + ";\n\npublic final class BuildConfig {\n");
    sb.append("  public static final boolean DEBUG = false;\n");
    sb.append("  public static final String APPLICATION_ID = \"").append(appPackage).append("\";\n");
    for (String kv : A.getOrDefault("buildConfig", "").split(",")) {
      if (kv.isBlank()) continue;
      String[] p = kv.split("=", 2);
      sb.append("  public static final String ").append(p[0].trim()).append(" = \"").append(p[1].trim()).append("\";\n");
    }
    Path f = rJava.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java");
    Files.writeString(f, sb.append("}\n").toString());
  }

  // "pkg:type/name = 0x7f..." for every int field of the R files named in fixedR=
  static List<String> stableIds(String appPackage) throws IOException {
    List<String> out = new ArrayList<>();
    Pattern cls = Pattern.compile("class (\\w+) \\{"), field = Pattern.compile("static (?:final )?int (\\w+) = (\\d+);");
    for (String f : A.getOrDefault("fixedR", "").split("[,\\s]+")) {
      if (f.isBlank()) continue;
      String type = null;
      for (String line : Files.readAllLines(Paths.get(f))) {
        Matcher c = cls.matcher(line), m = field.matcher(line);
        if (c.find() && !line.contains("class R ")) type = c.group(1);
        else if (m.find() && type != null)
          out.add(appPackage + ":" + type + "/" + m.group(1) + " = 0x" + Long.toHexString(Long.parseLong(m.group(2))));
      }
    }
    return out;
  }

  // aapt2 --extra-packages would write a full copy of R.java per library (2 MB each, 80+ of them:
  // slow for kotlinc and javac). Instead the app's R gets non-final nested classes and each library
  // R is a stub whose nested classes extend them: the AAR bytecode's getstatic androidx/appcompat/R$attr.x
  // resolves through the superclass (JVMS field lookup), and source code can still name
  // com.google.android.material.R.style.X.
  static void writeLibraryRs(Path rJava, String appPackage, Set<String> libs) throws IOException {
    Path appR = rJava.resolve(appPackage.replace('.', '/')).resolve("R.java");
    String r = Files.readString(appR);
    r = r.replace("public static final class ", "public static class ");
    Files.writeString(appR, r);
    List<String> nested = new ArrayList<>();
    Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
    while (m.find()) nested.add(m.group(1));
    for (String lib : libs) {
      StringBuilder sb = new StringBuilder("/* generated by build/AndroidGlue.java: ids live in " + appPackage + ".R */\n");
      sb.append("package ").append(lib).append(";\n\npublic final class R {\n  private R() {}\n");
      for (String n : nested)
        sb.append("  public static final class ").append(n).append(" extends ").append(appPackage).append(".R.").append(n)
          .append(" { private ").append(n).append("() {} }\n");
      sb.append("}\n");
      Path f = rJava.resolve(lib.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
  }

  static final class Aar {
    Path file, dir, compiled;
    String pkg;
  }

  static Aar processAar(Path aar, Path classesOut) throws Exception {
    Aar a = new Aar();
    a.file = aar;
    // key: <group-last-segment>_<file name>, unique enough inside one build
    Path versionDir = aar.getParent(), artifactDir = versionDir.getParent(), groupDir = artifactDir.getParent();
    String fn = aar.getFileName().toString().replaceAll("\\.aar$", "");
    String key = groupDir.getFileName() + "_" + fn;
    a.dir = p("work").resolve("aar").resolve(key);
    Path stamp = a.dir.resolve(".stamp");
    Path marker = classesOut.resolve("META-INF/android-glue/" + key);
    String sig = VERSION + " " + maxApi + " " + aar + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
    boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(sig) && Files.exists(marker);
    if (!fresh) {
      deleteTree(a.dir);
      Files.createDirectories(a.dir);
      int classes = 0;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) { classes += unjar(in, classesOut); }
          } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path out = a.dir.resolve(n.startsWith("res/") ? "res-raw/" + n.substring(4) : n);
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
      Path raw = a.dir.resolve("res-raw");
      if (hasFiles(raw)) {
        filterRes(raw, a.dir.resolve("res"), key);
        if (hasFiles(a.dir.resolve("res")))
          run(List.of("aapt2", "compile", "--dir", a.dir.resolve("res").toString(), "-o", a.dir.resolve("compiled.zip").toString()));
      }
      Files.createDirectories(marker.getParent());
      Files.writeString(marker, sig);
      Files.writeString(stamp, sig);
      log("unpacked " + key + ": " + classes + " class-path entries -> " + classesOut.getFileName());
    }
    Path m = a.dir.resolve("AndroidManifest.xml");
    if (Files.exists(m)) a.pkg = manifestPackage(m);
    if (Files.exists(a.dir.resolve("compiled.zip"))) a.compiled = a.dir.resolve("compiled.zip");
    return a;
  }

  static int unjar(InputStream in, Path out) throws IOException {
    int n = 0;
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory()) continue;
      if (name.equals("module-info.class") || name.startsWith("META-INF/versions/")
          || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      Path o = out.resolve(name).normalize();
      if (!o.startsWith(out)) continue;
      Files.createDirectories(o.getParent());
      byte[] bytes = zin.readAllBytes();
      if (name.endsWith(".class")) bytes = jetify(bytes);
      Files.write(o, bytes);
      n++;
    }
    return n;
  }

  // Libraries still built against the old support library (SmartRefreshLayout 2.1.0) name
  // android/support/... classes: their AndroidX names are written into the constant pool,
  // as Gradle's jetifier would.
  static final String[][] JETIFY = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v4/app/", "androidx/fragment/app/"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  static byte[] jetify(byte[] b) throws IOException {
    if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) return b;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: {
          String v = in.readUTF();
          for (String[] m : JETIFY) v = v.replace(m[0], m[1]);
          out.writeUTF(v);
          break;
        }
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("unknown constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    out.flush();
    return bo.toByteArray();
  }

  // ---------------------------------------------------------------- the API filter
  // Debian's framework-res.apk is Android 10 (API 29). Resources written for newer SDKs are
  // brought down to it: -vNN folders with NN > maxApi are dropped (Robolectric then picks the
  // older variants), and android: names the API 29 framework doesn't know are handled:
  //   <attr name="android:X"/> in a declare-styleable -> <attr name="android_X"/> (an app attr: the
  //       library's R.styleable.Foo_android_X field keeps existing, its index stays valid)
  //   <item name="android:X">..</item> -> removed
  //   android:X="..." attribute in an XML file -> removed
  //   @android:type/name or ?android:attr/name reference to an unknown resource -> logged (link fails)
  static final Pattern QUAL_V = Pattern.compile("-v(\\d+)$");
  static final Pattern STYLEABLE_ATTR_BODY = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(?:/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");
  static final Pattern REF = Pattern.compile("[@?]\\*?android:(?:(\\w+)/)?([A-Za-z0-9_.]+)");

  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void filterRes(Path in, Path out, String who) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(in)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    // <macro> (aapt2 of AGP 7.1+, used by material 1.6+) is unknown to Debian's aapt2: inline the macros
    Map<String, String> macros = new HashMap<>();
    for (Path f : files) {
      Path rel = in.relativize(f);
      if (rel.getNameCount() == 2 && rel.getName(0).toString().startsWith("values") && f.toString().endsWith(".xml")) {
        Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
    for (int i = 0; i < 5; i++) // macros naming macros
      for (Map.Entry<String, String> e : macros.entrySet())
        e.setValue(replace(e.getValue(), MACRO_REF, m -> macros.getOrDefault(m.group(1), m.group())));
    for (Path f : files) {
      Path rel = in.relativize(f);
      if (rel.getNameCount() != 2) continue;
      String dir = rel.getName(0).toString();
      Matcher mv = QUAL_V.matcher(dir);
      if (mv.find() && Integer.parseInt(mv.group(1)) > maxApi) { count("dropped " + dir.replaceAll(".*-(v\\d+)$", "*-$1") + " files"); continue; }
      Path o = out.resolve(rel.toString());
      Files.createDirectories(o.getParent());
      if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
      String text = Files.readString(f, StandardCharsets.UTF_8);
      String t = text;
      if (!macros.isEmpty()) {
        if (dir.startsWith("values")) t = replace(t, MACRO, m -> { count("macro inlined"); return ""; });
        t = replace(t, MACRO_REF, m -> {
          String v = macros.get(m.group(1));
          if (v == null) { log("WARNING: " + who + "/" + rel + ": unknown " + m.group()); return m.group(); }
          return v;
        });
      }
      if (dir.startsWith("values")) {
        t = replace(t, STYLEABLE_ATTR_BODY, m -> known("attr", m.group(1)) ? m.group() : renamedAttr(m.group(1)));
        t = replace(t, ITEM, m -> known("attr", m.group(1)) ? m.group() : drop("style item android:" + m.group(1)));
      }
      t = replace(t, XML_ATTR, m -> known("attr", m.group(1)) || isNamespaceDecl(m.group()) ? m.group() : drop("xml attribute android:" + m.group(1)));
      Matcher r = REF.matcher(t);
      while (r.find()) {
        String type = r.group(1) == null ? "attr" : r.group(1);
        if (r.group().startsWith("@*")) continue;
        if (!known(type, r.group(2)))
          log("WARNING: " + who + "/" + rel + " refers to " + r.group() + ", unknown to API " + maxApi + " framework-res");
      }
      if (t.equals(text)) Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
      else Files.writeString(o, t, StandardCharsets.UTF_8);
    }
  }

  static boolean isNamespaceDecl(String s) { return s.trim().startsWith("xmlns"); }

  static String renamedAttr(String name) {
    count("styleable attr android:" + name + " -> android_" + name);
    return "<attr name=\"android_" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>";
  }

  static String drop(String what) { count(what + " dropped"); return ""; }

  static void count(String k) { filterStats.merge(k, 1, Integer::sum); }

  static boolean known(String type, String name) {
    // attr names are also used unqualified in ?android:foo
    return frameworkPublic.contains(type + "/" + name) || frameworkPublic.contains(type + "/" + name.replace('.', '_'));
  }

  interface Fn { String apply(Matcher m); }

  static String replace(String s, Pattern p, Fn f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static Set<String> loadFrameworkPublic(Path work) throws Exception {
    Path cache = work.resolve("framework-public.txt");
    if (!Files.exists(cache)) {
      Path tmp = work.resolve("framework-dump.txt");
      run(List.of("aapt2", "dump", "resources", A.get("frameworkRes")), tmp);
      Pattern p = Pattern.compile("^\\s*resource 0x[0-9a-f]+ (\\S+) PUBLIC");
      List<String> names = new ArrayList<>();
      for (String line : Files.readAllLines(tmp)) {
        Matcher m = p.matcher(line);
        if (m.find()) names.add(m.group(1));
      }
      Files.write(cache, names);
      Files.delete(tmp);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  // ---------------------------------------------------------------- helpers
  static List<Path> readList(Path f) throws IOException {
    List<Path> r = new ArrayList<>();
    if (!Files.exists(f)) return r;
    for (String s : Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
      if (!s.isBlank()) r.add(Paths.get(s.trim()));
    return r;
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void run(List<String> cmd) throws Exception { run(cmd, null); }

  static void run(List<String> cmd, Path stdout) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd);
    if (stdout != null) { pb.redirectOutput(stdout.toFile()); pb.redirectError(ProcessBuilder.Redirect.INHERIT); }
    else pb.inheritIO();
    int rc = pb.start().waitFor();
    if (rc != 0) throw new RuntimeException("failed (" + rc + "): " + String.join(" ", cmd));
  }

  static boolean hasFiles(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void copyTree(Path from, Path to) throws IOException {
    if (!Files.isDirectory(from)) return;
    List<Path> files;
    try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) {
      Path o = to.resolve(from.relativize(f).toString());
      Files.createDirectories(o.getParent());
      Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static String treeDigest(Path d) throws IOException {
    StringBuilder sb = new StringBuilder(VERSION).append(' ').append(maxApi);
    try (Stream<Path> s = Files.walk(d)) {
      for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
        sb.append('\n').append(d.relativize(f)).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis());
    }
    return Integer.toHexString(sb.toString().hashCode()) + "-" + sb.length();
  }

  // ================================================================ resolver (mode resolve=...)
  static final class Resolver {
    static Path repo;
    static final Map<String, Pom> poms = new HashMap<>();      // "g:a:v" -> parsed POM
    static final Map<String, String> selected = new LinkedHashMap<>(); // "g:a" -> highest version requested
    static final Set<String> drop = new HashSet<>();           // "g:a" the user keeps out
    static final Set<String> testRoots = new HashSet<>();
    static final Map<String, String> constraints = new HashMap<>(); // "g:a" -> lowest version allowed
    static final Set<String> unavailable = new HashSet<>();
    static final Map<String, String> forced = new HashMap<>();      // "g:a" -> pinned version   // "g:a:v" whose POM the registry doesn't serve

    static final class Dep {
      String g, a, v, scope, type, classifier; boolean optional;
      String ga() { return g + ":" + a; }
    }
    static final class Pom {
      String g, a, v, packaging = "jar";
      String parentGav;
      Map<String, String> props = new HashMap<>();
      List<Dep> deps = new ArrayList<>(), mgmt = new ArrayList<>();
      List<Dep> constraints = new ArrayList<>(); // own dependencyManagement + imported BOMs (not the parent's)
    }

    static void resolve(Path input, Path pomXml) throws Exception {
      repo = localRepo();
      List<String> roots = new ArrayList<>();
      for (String line : Files.readAllLines(input)) {
        line = line.replaceAll("#.*", "").trim();
        if (line.isEmpty()) continue;
        if (line.startsWith("-")) { drop.add(line.substring(1).trim()); continue; }
        if (line.startsWith("=")) { // pin: this version whatever else asks, if the module is in the graph
          String[] c = line.substring(1).trim().split(":");
          forced.put(c[0] + ":" + c[1], c[2]);
          continue;
        }
        String[] w = line.split("\\s+");
        String[] c = w[0].split(":");
        String ga = c[0] + ":" + c[1];
        roots.add(ga);
        if (w.length > 1 && w[1].equals("test")) testRoots.add(ga);
        request(ga, c[2]);
      }
      // fixpoint: expand every selected version; raising a version re-expands it
      Set<String> expanded = new HashSet<>();
      for (int round = 1; ; round++) {
        List<String> todo = new ArrayList<>();
        for (Map.Entry<String, String> e : selected.entrySet()) {
          String gav = e.getKey() + ":" + e.getValue();
          if (!expanded.contains(gav)) todo.add(gav);
        }
        if (todo.isEmpty()) break;
        ensurePoms(todo);
        for (String gav : todo) {
          expanded.add(gav);
          if (unavailable.contains(gav)) continue; // an intermediate version the registry lacks
          Pom pom = load(gav);
          for (Dep d : pom.deps) if (follows(d)) request(d.ga(), d.v);
          // AndroidX writes Gradle's same-group constraints into the POM's dependencyManagement:
          // honour them as Gradle does (only for modules that are in the graph)
          for (Dep c : pom.constraints) if (c.v != null && !c.v.contains("$")) constrain(c.ga(), c.v);
        }
        alignKotlin();
        log("resolve round " + round + ": " + selected.size() + " modules");
      }
      List<String> missing = new ArrayList<>();
      for (Map.Entry<String, String> e : selected.entrySet())
        if (unavailable.contains(e.getKey() + ":" + e.getValue())) missing.add(e.getKey() + ":" + e.getValue());
      if (!missing.isEmpty())
        throw new IllegalStateException("not served by the registry: " + missing + " (name a served version in the input file)");
      // keep what is reachable from the roots through the selected versions; scope main wins over test
      Map<String, String> scope = new LinkedHashMap<>();
      Deque<String> q = new ArrayDeque<>();
      for (String r : roots) if (!testRoots.contains(r)) { scope.put(r, "main"); q.add(r); }
      walk(q, scope, "main");
      for (String r : roots) if (testRoots.contains(r) && !scope.containsKey(r)) { scope.put(r, "test"); q.add(r); }
      walk(q, scope, "test");

      StringBuilder out = new StringBuilder();
      out.append("    <!-- android-deps:begin  generated by: java build/AndroidGlue.java resolve=")
         .append(input).append("  (do not edit by hand: edit that file and run again) input-hash=")
         .append(inputHash(input)).append(" -->\n");
      Map<String, Set<String>> groupVersions = new TreeMap<>();
      int n = 0;
      for (Map.Entry<String, String> e : scope.entrySet()) {
        String ga = e.getKey(), v = selected.get(ga);
        Pom pom = load(ga + ":" + v);
        if (isKmpRoot(pom) || pom.packaging.equals("pom")) continue;
        String type = pom.packaging.equals("aar") ? "aar" : "jar";
        String[] c = ga.split(":");
        out.append("    <dependency><groupId>").append(c[0]).append("</groupId><artifactId>").append(c[1])
           .append("</artifactId><version>").append(v).append("</version>")
           .append(type.equals("aar") ? "<type>aar</type>" : "")
           .append(e.getValue().equals("test") ? "<scope>test</scope>" : "")
           .append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
        n++;
        if (c[0].startsWith("androidx.")) groupVersions.computeIfAbsent(c[0], k -> new TreeSet<>()).add(v);
      }
      out.append("    <!-- android-deps:end -->\n");
      for (Map.Entry<String, Set<String>> g : groupVersions.entrySet())
        if (g.getValue().size() > 1) log("note: group " + g.getKey() + " has mixed versions " + g.getValue());
      String text = Files.readString(pomXml);
      Matcher m = Pattern.compile("[ \\t]*<!-- android-deps:begin.*?<!-- android-deps:end -->\\n?", Pattern.DOTALL).matcher(text);
      if (!m.find()) throw new IllegalStateException(pomXml + " has no <!-- android-deps:begin --> ... <!-- android-deps:end --> block inside <dependencies>");
      Files.writeString(pomXml, text.substring(0, m.start()) + out + text.substring(m.end()));
      log("wrote " + n + " dependencies into " + pomXml);
    }

    static String inputHash(Path input) throws IOException {
      return Integer.toHexString(Files.readString(input).replaceAll("#[^\\n]*", "").replaceAll("\\s+", " ").trim().hashCode());
    }

    static void walk(Deque<String> q, Map<String, String> scope, String s) throws Exception {
      while (!q.isEmpty()) {
        String ga = q.poll();
        for (Dep d : load(ga + ":" + selected.get(ga)).deps)
          if (follows(d) && !scope.containsKey(d.ga()) && selected.containsKey(d.ga())) { scope.put(d.ga(), s); q.add(d.ga()); }
      }
    }

    static boolean follows(Dep d) {
      if (d.optional || drop.contains(d.ga()) || d.v == null) return false;
      String sc = d.scope == null ? "compile" : d.scope;
      return sc.equals("compile") || sc.equals("runtime");
    }

    // A Kotlin-multiplatform root (androidx.compose.ui:ui, coil3:coil, kotlinx-coroutines-core...) holds no
    // JVM classes; Gradle follows its module metadata to the -android/-jvm artifact, which its POM also names.
    static boolean isKmpRoot(Pom p) {
      for (Dep d : p.deps)
        if (d.g.equals(p.g) && (d.a.equals(p.a + "-android") || d.a.equals(p.a + "-jvm"))) return true;
      return false;
    }

    // Gradle aligns the Kotlin stdlib family through module-metadata constraints that POMs lack.
    static void alignKotlin() {
      String std = selected.get("org.jetbrains.kotlin:kotlin-stdlib");
      if (std == null) return;
      for (String a : List.of("kotlin-stdlib-jdk7", "kotlin-stdlib-jdk8", "kotlin-stdlib-common"))
        if (selected.containsKey("org.jetbrains.kotlin:" + a)) request("org.jetbrains.kotlin:" + a, std);
    }

    static void request(String ga, String v) {
      v = plainVersion(v);
      if (drop.contains(ga)) return;
      if (forced.containsKey(ga)) { selected.put(ga, forced.get(ga)); return; }
      String min = constraints.get(ga);
      if (min != null && compareVersions(min, v) > 0) v = min;
      String cur = selected.get(ga);
      if (cur == null || compareVersions(v, cur) > 0) selected.put(ga, v);
    }

    static void constrain(String ga, String v) {
      v = plainVersion(v);
      for (String x : List.of(ga, ga + "-android", ga + "-jvm")) {
        String cur = constraints.get(x);
        if (cur == null || compareVersions(v, cur) > 0) constraints.put(x, v);
        String sel = selected.get(x);
        if (sel != null && !forced.containsKey(x) && compareVersions(v, sel) > 0) selected.put(x, v);
      }
    }

    // "[1.2.0]" -> 1.2.0, "[1.0,2.0)" -> 1.0, "(,1.5]" -> 1.5
    static String plainVersion(String v) {
      v = v.trim();
      if (!v.startsWith("[") && !v.startsWith("(")) return v;
      String[] b = v.substring(1, v.length() - 1).split(",", -1);
      return b[0].isBlank() ? b[b.length - 1].trim() : b[0].trim();
    }

    static int compareVersions(String x, String y) {
      String[] a = x.split("[.\\-]"), b = y.split("[.\\-]");
      for (int i = 0; i < Math.max(a.length, b.length); i++) {
        String p = i < a.length ? a[i] : "", q = i < b.length ? b[i] : "";
        int c;
        boolean pn = p.matches("\\d+"), qn = q.matches("\\d+");
        if (pn && qn) c = new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q));
        else if (pn) c = q.isEmpty() ? 1 : 1;          // 1.0.1 > 1.0-alpha
        else if (qn) c = p.isEmpty() ? -1 : -1;
        else c = Integer.compare(rank(p), rank(q)) != 0 ? Integer.compare(rank(p), rank(q)) : p.compareTo(q);
        if (c != 0) return c;
      }
      return 0;
    }

    static int rank(String q) {
      q = q.toLowerCase().replaceAll("\\d+$", "");
      switch (q) {
        case "": return 10;          // release
        case "alpha": case "a": case "dev": return 1;
        case "beta": case "b": return 2;
        case "m": case "milestone": return 3;
        case "rc": case "cr": return 4;
        case "snapshot": return 5;
        default: return 0;
      }
    }

    // ---- POMs
    static Pom load(String gav) throws Exception {
      Pom p = poms.get(gav);
      if (p != null) return p;
      String[] c = gav.split(":");
      Path f = repo.resolve(c[0].replace('.', '/')).resolve(c[1]).resolve(c[2]).resolve(c[1] + "-" + c[2] + ".pom");
      if (!Files.exists(f)) { ensurePoms(List.of(gav)); }
      p = parse(f);
      poms.put(gav, p);
      return p;
    }

    static Pom parse(Path f) throws Exception {
      org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
      org.w3c.dom.Element root = doc.getDocumentElement();
      Pom p = new Pom();
      org.w3c.dom.Element parent = child(root, "parent");
      Pom par = null;
      if (parent != null) {
        p.parentGav = text(parent, "groupId") + ":" + text(parent, "artifactId") + ":" + text(parent, "version");
        par = load(p.parentGav);
        p.props.putAll(par.props);
        p.mgmt.addAll(par.mgmt);
      }
      p.g = text(root, "groupId") != null ? text(root, "groupId") : par != null ? par.g : null;
      p.a = text(root, "artifactId");
      p.v = text(root, "version") != null ? text(root, "version") : par != null ? par.v : null;
      if (text(root, "packaging") != null) p.packaging = text(root, "packaging");
      org.w3c.dom.Element props = child(root, "properties");
      if (props != null) for (org.w3c.dom.Element e : children(props)) p.props.put(e.getTagName(), e.getTextContent().trim());
      p.props.put("project.groupId", p.g); p.props.put("pom.groupId", p.g); p.props.put("groupId", p.g);
      p.props.put("project.version", p.v); p.props.put("pom.version", p.v); p.props.put("version", p.v);
      p.props.put("project.artifactId", p.a);
      if (par != null) { p.props.put("project.parent.version", par.v); p.props.put("project.parent.groupId", par.g); }
      p.packaging = interp(p.packaging, p.props);
      org.w3c.dom.Element dm = child(root, "dependencyManagement");
      if (dm != null && child(dm, "dependencies") != null)
        for (org.w3c.dom.Element e : children(child(dm, "dependencies"))) {
          Dep d = dep(e, p);
          if ("import".equals(d.scope) && d.v != null) {
            Pom bom = load(d.g + ":" + d.a + ":" + d.v);
            p.mgmt.addAll(bom.mgmt);
            p.constraints.addAll(bom.mgmt);
          } else { p.mgmt.add(0, d); p.constraints.add(d); }
        }
      if (par != null) p.deps.addAll(par.deps);
      org.w3c.dom.Element ds = child(root, "dependencies");
      if (ds != null) for (org.w3c.dom.Element e : children(ds)) {
        Dep d = dep(e, p);
        if (d.v == null || d.scope == null)
          for (Dep m : p.mgmt) if (m.g.equals(d.g) && m.a.equals(d.a)) {
            if (d.v == null) d.v = m.v;
            if (d.scope == null) d.scope = m.scope;
            break;
          }
        p.deps.add(d);
      }
      return p;
    }

    static Dep dep(org.w3c.dom.Element e, Pom p) {
      Dep d = new Dep();
      d.g = interp(text(e, "groupId"), p.props);
      d.a = interp(text(e, "artifactId"), p.props);
      d.v = interp(text(e, "version"), p.props);
      d.scope = text(e, "scope");
      d.type = text(e, "type");
      d.classifier = text(e, "classifier");
      d.optional = "true".equals(text(e, "optional"));
      return d;
    }

    static String interp(String s, Map<String, String> props) {
      if (s == null) return null;
      for (int i = 0; i < 10 && s.contains("${"); i++) {
        Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(props.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        if (sb.toString().equals(s)) break;
        s = sb.toString();
      }
      return s;
    }

    static org.w3c.dom.Element child(org.w3c.dom.Element e, String name) {
      for (org.w3c.dom.Element c : children(e)) if (c.getTagName().equals(name)) return c;
      return null;
    }

    static List<org.w3c.dom.Element> children(org.w3c.dom.Element e) {
      List<org.w3c.dom.Element> r = new ArrayList<>();
      for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof org.w3c.dom.Element) r.add((org.w3c.dom.Element) n);
      return r;
    }

    static String text(org.w3c.dom.Element e, String name) {
      org.w3c.dom.Element c = child(e, name);
      return c == null ? null : c.getTextContent().trim();
    }

    // Download the POMs (and, through Maven's own model building, their parents and imported BOMs)
    // with one Maven run per batch: a throw-away project that depends on each as type pom.
    static void ensurePoms(List<String> gavs) throws Exception {
      List<String> missing = new ArrayList<>();
      for (String gav : gavs) {
        String[] c = gav.split(":");
        if (!Files.exists(repo.resolve(c[0].replace('.', '/')).resolve(c[1]).resolve(c[2]).resolve(c[1] + "-" + c[2] + ".pom"))) missing.add(gav);
      }
      if (missing.isEmpty()) return;
      Path dir = Paths.get("target/android/resolve");
      Files.createDirectories(dir);
      StringBuilder sb = new StringBuilder("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
          + "<groupId>resolve</groupId><artifactId>poms</artifactId><version>1</version><dependencies>\n");
      for (String gav : missing) {
        String[] c = gav.split(":");
        sb.append("<dependency><groupId>").append(c[0]).append("</groupId><artifactId>").append(c[1]).append("</artifactId><version>")
          .append(c[2]).append("</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
      }
      sb.append("</dependencies></project>\n");
      Files.writeString(dir.resolve("pom.xml"), sb.toString());
      log("fetching " + missing.size() + " POMs");
      try {
        run(List.of("mvn", "-B", "-q", "-Dstyle.color=never", "-f", dir.resolve("pom.xml").toString(),
            "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"), dir.resolve("mvn.log"));
      } catch (RuntimeException e) {
        // Maven still downloads what it can; note the rest
        for (String gav : missing) {
          String[] c = gav.split(":");
          if (!Files.exists(repo.resolve(c[0].replace('.', '/')).resolve(c[1]).resolve(c[2]).resolve(c[1] + "-" + c[2] + ".pom"))) {
            unavailable.add(gav);
            log("not served: " + gav);
          }
        }
      }
    }

    static Path localRepo() throws Exception {
      Path out = Files.createTempFile("repo", ".txt");
      run(List.of("mvn", "-B", "-q", "-Dstyle.color=never", "help:evaluate", "-Dexpression=settings.localRepository", "-DforceStdout"), out);
      String s = Files.readString(out).replaceAll("\u001b\\[[0-9;]*m", "").trim();
      Files.delete(out);
      return Paths.get(s);
    }
  }
}
