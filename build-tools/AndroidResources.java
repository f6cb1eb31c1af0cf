/*
 * Prepares Android resources and AAR dependencies for a plain Java build in one pass driven by
 * main. It unpacks each AAR's jars into the class output and rewrites library resource XML so the
 * older aapt accepts it. It then runs aapt once over the app and the library resource folders, and
 * generates and compiles an R class for each library package using the ids aapt gave the app. A
 * SHA-256 fingerprint of the inputs, stored with the outputs, lets a later run return early when
 * nothing changed. The static report list is shared: patchRes and main append notes to it, and
 * main writes it out at the end.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A small stand-in for the Android Gradle plugin's resource pipeline, for a Maven build.
 *
 * <p>Run by exec-maven-plugin in generate-sources as {@code java build-tools/AndroidResources.java BASEDIR TARGET}
 * (JDK single-file source launch, nothing to build first). Inputs:
 * <ul>
 *   <li>TARGET/aars-main.txt and TARGET/aars-test.txt — the AAR files Maven resolved, written by maven-dependency-plugin
 *       build-classpath (includeTypes=aar; main = compile+runtime scope, test = test scope only);
 *   <li>BASEDIR/src/main/AndroidManifest.xml and BASEDIR/src/main/res;
 *   <li>Debian's aapt and /usr/share/android-framework-res/framework-res.apk (Android 10, API 29).
 * </ul>
 * Outputs:
 * <ul>
 *   <li>every AAR's classes.jar (and libs/*.jar) unpacked into TARGET/classes (test-scoped AARs: TARGET/test-classes),
 *       so they are on the compile and test classpath without any extra Maven configuration;
 *   <li>R classes for the app (aapt) and for every library package (generated from each AAR's R.txt with the app's
 *       final ids, as AGP does), compiled into TARGET/classes;
 *   <li>TARGET/android/resources.ap_ (aapt-packaged resources + binary manifest) for Robolectric's binary resources;
 *   <li>TARGET/test-classes/com/android/tools/test_config.properties pointing Robolectric at it.
 * </ul>
 * AAR resources are written for aapt2; before aapt (v1) sees them they are rewritten (see {@link #patchRes}).
 */
public class AndroidResources {
  /**
   * Overridable with the android.framework system property. Its path is also hashed into the
   * fingerprint, so changing it forces a full rerun.
   */
  static final String FRAMEWORK = System.getProperty("android.framework", "/usr/share/android-framework-res/framework-res.apk");
  /**
   * May be a bare command name, looked up on PATH, or a path containing a slash; onPath handles
   * both forms.
   */
  static final String AAPT = System.getProperty("android.aapt", "aapt");
  /**
   * patchRes drops resource folders whose -vN qualifier is above this level, and its report
   * messages quote it.
   */
  static final int FRAMEWORK_API = 29; // Debian bookworm's android-framework-res 10.0.0
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * aapt2's namespace for inline resources; patchRes tests file text for it and extractInline
   * looks up elements by it.
   */
  static final String AAPT_NS = "http://schemas.android.com/aapt";

  /**
   * Human-readable notes of drops, rewrites and missing symbols, appended during the run; main
   * writes them to report.txt and uses their count in the summary line.
   */
  static final List<String> report = new ArrayList<>();

  /**
   * Expects args[0] as the project base directory and args[1] as the build output directory; with
   * fewer than two arguments it stops with an array index exception.
   */
  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path target = Paths.get(args[1]).toAbsolutePath();
    // Boolean.getBoolean is true only when the property android.verbose equals "true", ignoring
    // case.
    boolean verbose = Boolean.getBoolean("android.verbose");
    List<Path> mainAars = readList(target.resolve("aars-main.txt"));
    List<Path> testAars = readList(target.resolve("aars-test.txt"));
    Path work = target.resolve("android");
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path stamp = work.resolve("inputs.sha256");

    // The hash also covers this script's own source, so editing it forces the next run to redo
    // everything.
    String fingerprint = fingerprint(mainAars, testAars, manifest, appRes, base.resolve("build-tools/AndroidResources.java"));
    // All three must hold to skip the work. The marker check catches a class output that was wiped
    // while the android work folder survived.
    if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint)
        && Files.exists(work.resolve("resources.ap_")) && Files.exists(classes.resolve(".android-classes"))) {
      System.out.println("[android] resources and AAR classes up to date");
      return;
    }
    long t0 = System.currentTimeMillis();
    // Clearing the work tree first stops patched resources, inline files and R sources from an
    // earlier run leaking into this one.
    deleteTree(work);
    // javac inlines the app's R constants and maven-compiler recompiles only on source changes: dropping its state
    // makes the next javac run recompile every source against the new R.
    deleteTree(target.resolve("maven-status/maven-compiler-plugin/compile"));
    Files.createDirectories(work);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);

    // 1. unpack AARs: classes -> classes dir, res/R.txt/manifest -> work/aars/NAME
    List<Path> resLibs = new ArrayList<>(); // library dirs that take part in resource processing
    // Counts AARs of both scopes, for the summary line only.
    int nAar = 0;
    // Test-scoped AARs only contribute classes: their resources go to aars-test but are not added
    // to resLibs, so aapt and R generation skip them.
    for (Path aar : testAars) {
      // The folder is the AAR file name without ".aar", for example foo-1.2.aar unpacks to
      // aars-test/foo-1.2.
      unpackAar(aar, work.resolve("aars-test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")), testClasses);
      nAar++;
    }
    // readList sorted both lists by file name, so the order of the -S and -A options below is
    // stable from run to run.
    for (Path aar : mainAars) {
      Path dir = work.resolve("aars").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unpackAar(aar, dir, classes);
      nAar++;
      resLibs.add(dir);
    }
    // This marker is the file the up-to-date check looks for.
    Files.writeString(classes.resolve(".android-classes"), "AAR classes unpacked by build-tools/AndroidResources.java\n");

    // 2. make AAR resources digestible for aapt v1
    if (!Files.exists(Paths.get(FRAMEWORK)) || !onPath(AAPT)) {
      throw new IllegalStateException("Debian's aapt and framework-res.apk are needed: apt-get install -y aapt android-framework-res"
          + " (looked for " + AAPT + " on PATH and " + FRAMEWORK + ")");
    }
    // The framework symbol set is read once and shared by every patchRes call.
    Framework fw = Framework.load();
    for (Path lib : resLibs) {
      // AARs without a res folder are left alone.
      if (Files.isDirectory(lib.resolve("res"))) patchRes(lib.getFileName().toString(), lib.resolve("res"), fw);
    }

    // 3. aapt: app R.java + R.txt + resources apk
    Path gen = work.resolve("r-src");
    Path sym = work.resolve("symbols");
    Files.createDirectories(gen);
    Files.createDirectories(sym);
    // The app's res folder is the first -S; aapt lets earlier -S folders take precedence, so app
    // resources override library ones. --auto-add-overlay lets later folders add resources the
    // first lacks, and -m writes R.java under package folders in -J.
    List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appRes.toString()));
    for (Path lib : resLibs) {
      if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
    }
    Path appAssets = appRes.resolveSibling("assets"); // src/main/assets first, then AAR assets
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (Path lib : resLibs) { // AAR assets (e.g. ThreeTenABP's TZDB.dat) go into the resource apk, as AGP merges them
      if (Files.isDirectory(lib.resolve("assets"))) { cmd.add("-A"); cmd.add(lib.resolve("assets").toString()); }
    }
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", sym.toString(),
        "-F", work.resolve("resources.ap_").toString()));
    // Kept so the exact aapt invocation can be rerun by hand.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    // run throws with the log text when aapt exits nonzero, so nothing after this runs on a
    // packaging failure.
    run(cmd, work.resolve("aapt.log"));

    // 4. library R classes from R.txt, with the app's ids (what AGP generates for an app)
    String appPackage = attr(Files.readString(manifest), "package");
    // aapt's R.txt holds the final ids every library R class must share.
    Symbols app = Symbols.read(sym.resolve("R.txt"));
    // TreeMap keeps packages alphabetical; several AARs declaring the same package feed their
    // R.txt files into one R class.
    Map<String, List<Path>> byPackage = new TreeMap<>();
    for (Path lib : resLibs) {
      Path rtxt = lib.resolve("R.txt");
      // Libraries with a missing or empty R.txt get no R class.
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = attr(Files.readString(lib.resolve("AndroidManifest.xml")), "package");
      // A library without a package attribute is skipped, as is one whose package equals the
      // app's, which aapt already wrote.
      if (pkg == null || pkg.equals(appPackage)) continue;
      byPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt);
    }
    // missing totals every symbol set to 0 across all packages; missingNames may repeat a name.
    int missing = 0;
    List<String> missingNames = new ArrayList<>();
    for (Map.Entry<String, List<Path>> e : byPackage.entrySet()) {
      missing += writeLibraryR(e.getKey(), e.getValue(), app, gen, missingNames);
    }
    if (missing > 0) {
      // At most 12 distinct names are shown, and "..." is added when the raw list has more than 12
      // entries. For example 15 entries naming 5 resources show all 5 followed by "...".
      report.add(missing + " library R.txt symbols have no resource in the app (dropped above, or stale symbols of an older dependency); they get id 0: "
          + missingNames.stream().distinct().limit(12).collect(Collectors.joining(", ")) + (missingNames.size() > 12 ? ", ..." : ""));
    }

    // 5. compile all R.java into classes
    List<String> rFiles;
    // This picks up aapt's app R.java and the generated library R files; sorting keeps javac's
    // input order stable.
    try (Stream<Path> s = Files.walk(gen)) {
      rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).sorted().collect(Collectors.toList());
    }
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    // -proc:none turns off annotation processing and -implicit:none stops javac writing classes
    // for sources it finds on its own. The output goes next to the unpacked AAR classes.
    List<String> jargs = new ArrayList<>(List.of("--release", "17", "-nowarn", "-encoding", "UTF-8", "-proc:none",
        "-implicit:none", "-d", classes.toString()));
    jargs.addAll(rFiles);
    // With null streams javac prints its diagnostics to the standard streams; a nonzero result
    // stops the build here.
    if (javac.run(null, null, null, jargs.toArray(new String[0])) != 0) throw new IllegalStateException("javac of R classes failed");

    // 6. Robolectric build-system API properties
    Path props = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.writeString(props, "# written by build-tools/AndroidResources.java\n"
        + "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + appPackage + "\n");

    // Written even when empty, then holding a single newline.
    Files.writeString(work.resolve("report.txt"), String.join("\n", report) + "\n");
    if (verbose) report.forEach(r -> System.out.println("[android] " + r));
    // Relativizing report.txt against work just prints "report.txt".
    System.out.printf("[android] %d AARs, %d library R packages, %d R classes compiled, %d resource rewrites (see %s) in %d ms%n",
        nAar, byPackage.size(), rFiles.size(), report.size(), work.relativize(work.resolve("report.txt")),
        System.currentTimeMillis() - t0);
    // The stamp is written last; a failed run leaves none, because the work tree was deleted
    // earlier, so the next run redoes the work.
    Files.writeString(stamp, fingerprint);
  }

  // ---------------------------------------------------------------- AARs

  static void unpackAar(Path aar, Path dir, Path classesDir) throws IOException {
    // Jars inside the AAR are merged into classesDir; only the manifest, R.txt, res/ and assets/
    // are copied into dir.
    Files.createDirectories(dir);
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : java.util.Collections.list(zip.entries())) {
        if (e.isDirectory()) continue;
        String n = e.getName();
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = zip.getInputStream(e)) { unpackJar(in, classesDir); }
        } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.startsWith("assets/")) {
          // After normalizing, an entry that resolves outside dir, such as one starting with
          // "../", is rejected with an IOException.
          Path out = dir.resolve(n).normalize();
          if (!out.startsWith(dir)) throw new IOException("bad entry " + n);
          Files.createDirectories(out.getParent());
          // Files.copy without REPLACE_EXISTING fails if the file exists; the work tree is wiped
          // at the start, so each run writes into empty folders.
          try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
        }
      }
    }
  }

  static void unpackJar(InputStream jar, Path dest) throws IOException {
    // The wrapper is not closed here; the caller's try-with-resources closes the underlying entry
    // stream.
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      // Skipped are per-jar metadata that mean nothing in a merged folder: the jar manifest,
      // module descriptors, multi-release version trees and signature files.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      Path out = dest.resolve(n).normalize();
      if (!out.startsWith(dest)) throw new IOException("bad entry " + n);
      Files.createDirectories(out.getParent());
      byte[] bytes = zin.readAllBytes();
      // Service files from several jars are concatenated. An addition whose trimmed text already
      // occurs in the file is not appended again, so the same provider list from two jars appears
      // once.
      if (n.startsWith("META-INF/services/") && Files.exists(out)) { // merge service files
        String old = Files.readString(out);
        String add = new String(bytes, StandardCharsets.UTF_8);
        if (!old.contains(add.trim())) Files.writeString(out, old + "\n" + add);
      } else {
        // Every other file is overwritten, so the last jar unpacked wins.
        Files.write(out, bytes);
      }
    }
  }

  // ---------------------------------------------------------------- resources for aapt v1

  /** What Debian's framework-res.apk (API 29) defines, from `aapt dump resources`. */
  static final class Framework {
    /**
     * Names only, such as the part after "android:" in an attribute, used to judge android:
     * attributes.
     */
    final Set<String> attrs = new HashSet<>();
    /**
     * Keys are built from each matched dump line as resource type, a slash, then the name.
     */
    final Set<String> resources = new HashSet<>(); // "type/name"

    /**
     * Runs aapt's resource dump on the framework apk and collects every "spec resource" line
     * naming an android: resource.
     */
    static Framework load() throws IOException, InterruptedException {
      Framework f = new Framework();
      Process p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
      // All output is read before waitFor, so a full pipe buffer cannot stall the child process.
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new IllegalStateException("aapt dump resources failed:\n" + out);
      Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([\\w-]+)/([\\w.]+)").matcher(out);
      while (m.find()) {
        f.resources.add(m.group(1) + "/" + m.group(2));
        if (m.group(1).equals("attr")) f.attrs.add(m.group(2));
      }
      // A sanity floor: far fewer attributes means the dump format was not recognised, and
      // patching against it would wrongly drop nearly every android: attribute.
      if (f.attrs.size() < 1000) throw new IllegalStateException("could not read framework attrs from " + FRAMEWORK);
      return f;
    }

    boolean knowsRef(String type, String name) {
      return resources.contains(type + "/" + name);
    }
  }

  /**
   * One <macro name="x">value</macro> definition with its leading whitespace; the value may not
   * contain tags.
   */
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
  /**
   * Either <id name="x"/> or <id name="x"></id>, with optional whitespace inside.
   */
  static final Pattern SHORT_ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Any opening <attr ...> tag; the callback in patchRes decides which to touch.
   */
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  /**
   * A style item for an android: attribute, self-closing or with a body up to the first </item>.
   * DOTALL lets the body span lines, and the leading whitespace is part of the match so removal
   * also takes the indentation.
   */
  static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  /**
   * The same shape for android: attributes declared inside declare-styleable.
   */
  static final Pattern DECL_ANDROID_ATTR = Pattern.compile("\\s*<attr name=\"android:(\\w+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
  /**
   * A dimen whose value is a percentage, for example 50% or -12.5%p.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  /**
   * One android:name="value" XML attribute together with the whitespace before it.
   */
  static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
  static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:([\\w-]+)/)?([\\w.]+)");

  /**
   * Rewrites one AAR's res/ (written for aapt2) so that aapt v1 with an API-29 framework accepts it:
   * drops -v30+ folders, expands {@code <macro>}, turns {@code <id name>} into {@code <item type="id">},
   * turns fraction {@code <dimen>} into {@code <item type="dimen" format="fraction">}, strips {@code format} from
   * re-declared android: attrs, drops android: attrs/refs the API-29 framework lacks, lets layouts forward-reference ids
   * with {@code @+id}, and moves inline {@code <aapt:attr>} resources to files of their own.
   */
  static void patchRes(String lib, Path res, Framework fw) throws Exception {
    // -v30 and up: they mostly reference framework resources that API 29 lacks
    for (Path d : list(res)) {
      // Matches a -vN qualifier followed by a dash or the end of the name. values-v31 and
      // values-night-v31 give 31 and are dropped, while drawable-v21 stays.
      Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(d.getFileName().toString());
      if (m.find() && Integer.parseInt(m.group(1)) > FRAMEWORK_API) {
        // Files are counted before deletion so the report records how many went.
        report.add(lib + ": dropped res/" + d.getFileName() + " (" + count(d) + " files, API " + m.group(1) + " > framework " + FRAMEWORK_API + ")");
        deleteTree(d);
      }
    }
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      // Collected after the folder drops and sorted, so macros and rewrites run in the same order
      // every time.
      files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
    // macros are compile-time substitutions in aapt2
    Map<String, String> macros = new HashMap<>();
    // All definitions are gathered before any file is rewritten, because a macro may be used in a
    // different file than the one defining it; a later definition of the same name replaces an
    // earlier one.
    for (Path f : files) {
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    if (!macros.isEmpty()) report.add(lib + ": expanded " + macros.size() + " <macro> definitions");
    // Keyed by description, summed over all files of this library; TreeMap sorts the report lines.
    Map<String, Integer> counts = new TreeMap<>();
    for (Path f : files) {
      String dirName = f.getParent().getFileName().toString();
      // The resource type is the folder name before its first dash: values-night gives values,
      // layout gives layout.
      String type = dirName.split("-")[0];
      String s = Files.readString(f);
      String o = s;
      if (!macros.isEmpty()) {
        // Definitions are removed, since aapt v1 does not know the element.
        s = MACRO.matcher(s).replaceAll("");
        // Up to five passes, so a macro whose value names another macro is resolved to that depth.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
          s = Pattern.compile("@macro/([\\w.]+)").matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
        }
      }
      if (type.equals("values")) {
        s = replace(s, SHORT_ID, r -> "<item type=\"id\" name=\"" + r.group(1) + "\"/>", counts, "<id name> -> <item type=\"id\">");
        s = replace(s, FRACTION_DIMEN, r -> "<item name=\"" + r.group(1) + "\" type=\"dimen\" format=\"fraction\">" + r.group(2) + "</item>",
            counts, "fraction <dimen> -> <item format=\"fraction\">");
        // Strips format from any <attr> declaring an android: name, such as <attr
        // name="android:textColor" format="color"/>; with a null description this change is not
        // reported.
        s = replace(s, ATTR_TAG, r -> {
          String t = r.group();
          if (!t.contains("name=\"android:")) return t;
          return t.replaceFirst("\\s+format=\"[^\"]*\"", "");
        }, counts, null);
        // Runs after the format strip. Declarations of android: attributes the framework lacks are
        // removed and their names recorded.
        s = replace(s, DECL_ANDROID_ATTR, r -> fw.attrs.contains(r.group(1)) ? r.group() : "", counts,
            "declare-styleable android: attr unknown to API " + FRAMEWORK_API, 1);
        // An item survives only when its attribute is known and every android: reference in its
        // text is known too.
        s = replace(s, STYLE_ITEM, r -> fw.attrs.contains(r.group(1)) && refsKnown(r.group(), fw) ? r.group() : "", counts,
            "style <item> with android: attr/value unknown to API " + FRAMEWORK_API, 1);
      } else {
        // attributes in XML files (layouts, drawables, colors, ...)
        s = replace(s, XML_ANDROID_ATTR, r -> fw.attrs.contains(r.group(1)) && refsKnown(r.group(), fw) ? r.group() : "", counts,
            "XML android: attribute unknown to API " + FRAMEWORK_API, 1);
        if (type.equals("layout") || type.equals("menu") || type.equals("xml")) {
          // Turns each ="@id/ into ="@+id/, so an id used before the element defining it is
          // created rather than reported unknown; this rewrite is not reported.
          s = replace(s, Pattern.compile("=\"@id/"), r -> "=\"@+id/", counts, null);
        }
      }
      // Only changed files are written back.
      if (!s.equals(o)) Files.writeString(f, s);
      // Runs on the file just written, so the DOM parse sees the text rewrites.
      if (s.contains(AAPT_NS)) {
        int n = extractInline(f, type);
        if (n > 0) counts.merge("inline <aapt:attr> moved to own file", n, Integer::sum);
      }
    }
    // Each entry becomes one report line of the form "library: description [names]: count".
    counts.forEach((k, v) -> { if (!k.startsWith("?")) report.add(lib + ": " + k + ": " + v); });
  }

  static boolean refsKnown(String text, Framework fw) {
    // Every android: reference in the text must be known for this to be true; text with none
    // yields true.
    Matcher m = ANDROID_REF.matcher(text);
    while (m.find()) {
      // A reference without a type is an attribute: ?android:colorAccent is looked up as
      // attr/colorAccent, and @android:color/white as color/white.
      String type = m.group(1) == null ? "attr" : m.group(1);
      if (!fw.knowsRef(type, m.group(2))) return false;
    }
    return true;
  }

  /**
   * Called once per match with the matcher positioned on it; returns the replacement text.
   */
  interface Repl { String apply(Matcher m); }

  static String replace(String s, Pattern p, Repl r, Map<String, Integer> counts, String what) {
    // Same as the detail version with detail 0, so no names are recorded.
    return replace(s, p, r, counts, what, 0);
  }

  /** detail=1: also record the affected names (group 1). */
  static String replace(String s, Pattern p, Repl r, Map<String, Integer> counts, String what, int detail) {
    // Each match is replaced by the callback's result; quoteReplacement keeps $ and backslashes in
    // it literal.
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    Set<String> names = new TreeSet<>();
    int n = 0;
    while (m.find()) {
      String rep = r.apply(m);
      // Only matches the callback actually changed are counted, and with detail set their group 1
      // is collected in sorted order.
      if (!rep.equals(m.group())) { n++; if (detail > 0) names.add(m.group(1)); }
      m.appendReplacement(sb, Matcher.quoteReplacement(rep));
    }
    m.appendTail(sb);
    // The key carries the sorted names, so removing foo and bar in one file adds 2 under
    // "description [bar, foo]"; the same key from several files sums.
    if (n > 0 && what != null) counts.merge(what + (names.isEmpty() ? "" : " " + names), n, Integer::sum);
    return sb.toString();
  }

  /** aapt2's inline resources: {@code <aapt:attr name="android:x"><elem/></aapt:attr>} -> own file + reference. */
  static int extractInline(Path file, String type) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Namespace awareness finds aapt:attr by URI whatever prefix the file binds.
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(file.toFile());
    NodeList found = doc.getElementsByTagNameNS(AAPT_NS, "attr");
    List<Element> outer = new ArrayList<>();
    for (int i = 0; i < found.getLength(); i++) {
      Element a = (Element) found.item(i);
      boolean nested = false;
      // Any aapt-namespace ancestor marks the element as nested; nested ones travel inside the
      // extracted copy and are handled by the recursive call below.
      for (Node p = a.getParentNode(); p != null; p = p.getParentNode()) {
        if (p instanceof Element && AAPT_NS.equals(p.getNamespaceURI())) nested = true;
      }
      if (!nested) outer.add(a);
    }
    // Extracted files are named from the base name plus a counter: ic_foo.xml gives
    // ic_foo__inline0, ic_foo__inline1, and a nested one gives ic_foo__inline0__inline0.
    String baseName = file.getFileName().toString().replaceFirst("\\.xml$", "");
    int n = 0;
    List<Path> created = new ArrayList<>();
    for (Element a : outer) {
      Element child = null;
      // The first element child is the inline resource; an aapt:attr with no element child is left
      // in place and not counted.
      for (Node c = a.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
      if (child == null) continue;
      String name = baseName + "__inline" + n++;
      Document nd = dbf.newDocumentBuilder().newDocument();
      Element copy = (Element) nd.importNode(child, true);
      nd.appendChild(copy);
      // importNode does not bring namespace declarations from the old root, so they are copied
      // onto the new root for prefixes like android: to resolve when the file stands alone.
      NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
      for (int i = 0; i < rootAttrs.getLength(); i++) {
        Attr at = (Attr) rootAttrs.item(i);
        if ("http://www.w3.org/2000/xmlns/".equals(at.getNamespaceURI()) && !copy.hasAttribute(at.getName())) {
          copy.setAttributeNS(at.getNamespaceURI(), at.getName(), at.getValue());
        }
      }
      // Written in the same folder, so the new file is a resource of the same type.
      Path out = file.resolveSibling(name + ".xml");
      write(nd, out);
      created.add(out);
      Element parent = (Element) a.getParentNode();
      String attrName = a.getAttribute("name");
      String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
      // The attribute's namespace is resolved from the parent's scope; an unprefixed name gets no
      // namespace.
      String ns = prefix == null ? null : parent.lookupNamespaceURI(prefix);
      // The parent gets an attribute pointing at the new file, for example
      // @drawable/ic_foo__inline0, replacing the inline element.
      parent.setAttributeNS(ns, attrName, "@" + type + "/" + name);
      parent.removeChild(a);
    }
    // The original file is rewritten only when something was extracted.
    if (n > 0) write(doc, file);
    // Each created file is processed in turn, and its extractions are added to the count.
    for (Path c : created) n += extractInline(c, type);
    return n;
  }

  static void write(Document d, Path out) throws Exception {
    // A default Transformer copies the DOM as is, without indentation.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(out)) { t.transform(new DOMSource(d), new StreamResult(os)); }
  }

  // ---------------------------------------------------------------- R classes

  static final class Symbols {
    final Map<String, String> ids = new LinkedHashMap<>();          // "type name" -> 0x...
    /**
     * Values are the id texts as written in R.txt, for example 0x7f040001.
     */
    final Map<String, List<String>> styleables = new LinkedHashMap<>(); // styleable -> original ids
    final Map<String, Map<Integer, String>> styleableAttrs = new LinkedHashMap<>(); // styleable -> index -> attr

    /**
     * Handles three R.txt line forms: "int type name id", "int[] styleable Name { ids }" and "int
     * styleable Name_attr index". cur remembers the last array, so index lines that follow it are
     * assigned to it.
     */
    static Symbols read(Path rtxt) throws IOException {
      Symbols s = new Symbols();
      String cur = null;
      for (String line : Files.readAllLines(rtxt)) {
        line = line.trim();
        if (line.isEmpty()) continue;
        if (line.startsWith("int[] styleable ")) {
          String rest = line.substring("int[] styleable ".length());
          cur = rest.substring(0, rest.indexOf(' '));
          String body = rest.substring(rest.indexOf('{') + 1, rest.lastIndexOf('}')).trim();
          List<String> ids = new ArrayList<>();
          // Empty braces give an empty list.
          for (String id : body.split(",")) if (!id.isBlank()) ids.add(id.trim());
          s.styleables.put(cur, ids);
          s.styleableAttrs.put(cur, new TreeMap<>());
        } else if (line.startsWith("int styleable ")) {
          String[] p = line.split("\\s+");
          String field = p[2];
          // Fast path when the field follows its array. Otherwise the longest prefix among arrays
          // already read wins: with arrays Foo and Foo_Bar, Foo_Bar_baz goes to Foo_Bar as
          // attribute baz.
          String owner = cur != null && field.startsWith(cur + "_") ? cur : null;
          if (owner == null) { // R.txt not grouped: find the longest styleable prefix
            for (String st : s.styleables.keySet()) if (field.startsWith(st + "_") && (owner == null || st.length() > owner.length())) owner = st;
          }
          // Index lines with no matching array are dropped.
          if (owner == null) continue;
          s.styleableAttrs.get(owner).put(Integer.parseInt(p[3]), field.substring(owner.length() + 1));
        } else if (line.startsWith("int ")) {
          String[] p = line.split("\\s+");
          // Keyed as "type name", for example "color primary", mapped to the id text; styleable
          // index lines were taken by the branch above.
          s.ids.put(p[1] + " " + p[2], p[3]);
        }
      }
      return s;
    }
  }

  /** One library package's R, with exactly the symbols of its R.txt, ids taken from the app's R.txt. */
  static int writeLibraryR(String pkg, List<Path> rtxts, Symbols app, Path gen, List<String> missingNames) throws IOException {
    // Type, then name, then id text, all sorted for stable output; when several R.txt files share
    // a package, a later duplicate name replaces the earlier one.
    Map<String, Map<String, String>> byType = new TreeMap<>();
    Map<String, List<String[]>> styleables = new TreeMap<>(); // name -> sorted [id, attr]
    int missing = 0;
    for (Path rtxt : rtxts) {
      Symbols lib = Symbols.read(rtxt);
      for (Map.Entry<String, String> e : lib.ids.entrySet()) {
        String[] tn = e.getKey().split(" ");
        String id = app.ids.get(e.getKey());
        // A symbol missing from the app gets 0, so library code still compiles, and the name is
        // recorded for the report.
        if (id == null) { id = "0"; missing++; missingNames.add(tn[0] + "/" + tn[1]); }
        byType.computeIfAbsent(tn[0], k -> new TreeMap<>()).put(tn[1], id);
      }
      for (Map.Entry<String, Map<Integer, String>> e : lib.styleableAttrs.entrySet()) {
        List<String> origIds = lib.styleables.get(e.getKey());
        List<String[]> entries = new ArrayList<>();
        for (Map.Entry<Integer, String> a : e.getValue().entrySet()) {
          // An index beyond the original array length has no original id and counts as 0.
          String orig = a.getKey() < origIds.size() ? origIds.get(a.getKey()) : "0";
          String attr = a.getValue();
          String id;
          // Long.decode reads the 0x prefix. A nonzero id below 0x7f000000 is kept as is, while an
          // app-package id like 0x7f030002, or 0, is replaced by the app's id for that attribute
          // name.
          if (Long.decode(orig) != 0 && Long.decode(orig) < 0x7f000000L) {
            id = orig; // framework attr: ids of public android attrs never change
          } else {
            id = app.ids.get("attr " + attr);
            if (id == null) { id = "0"; missing++; missingNames.add("attr/" + attr); }
          }
          entries.add(new String[] {id, attr});
        }
        // Entries are sorted by their new numeric id, and the index constants below come from this
        // sorted position, not R.txt's original index. For example b at 0x7f030002 and a at
        // 0x7f030005 give Name_b = 0 and Name_a = 1.
        entries.sort(Comparator.comparingLong(x -> Long.decode(x[0])));
        styleables.put(e.getKey(), entries);
      }
    }
    StringBuilder sb = new StringBuilder();
    sb.append("/* Generated by build-tools/AndroidResources.java from the library's R.txt. */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
      // Styleable arrays and indexes are written by the block below.
      if (t.getKey().equals("styleable")) continue;
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (Map.Entry<String, String> f : t.getValue().entrySet()) {
        sb.append("    public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
      }
      sb.append("  }\n");
    }
    if (!styleables.isEmpty()) {
      sb.append("  public static final class styleable {\n    private styleable() {}\n");
      for (Map.Entry<String, List<String[]>> st : styleables.entrySet()) {
        sb.append("    public static final int[] ").append(st.getKey()).append(" = { ")
            .append(st.getValue().stream().map(x -> x[0]).collect(Collectors.joining(", "))).append(" };\n");
        for (int i = 0; i < st.getValue().size(); i++) {
          // Each index constant is named array_attr and equals the attribute's position in the
          // sorted array above.
          sb.append("    public static final int ").append(st.getKey()).append('_').append(st.getValue().get(i)[1]).append(" = ").append(i).append(";\n");
        }
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    // One file per package, for example com.example.lib becomes com/example/lib/R.java under gen.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
    return missing;
  }

  // ---------------------------------------------------------------- helpers

  static String attr(String xml, String name) {
    // Finds the first name="..." preceded by whitespace anywhere in the text, not only on the root
    // element; null when absent.
    Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]+)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static void run(List<String> cmd, Path log) throws IOException, InterruptedException {
    // aapt's merged output goes to the log file, which is read back into the exception message on
    // failure.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    int rc = p.waitFor();
    if (rc != 0) {
      throw new IllegalStateException("aapt failed (exit " + rc + "), see " + log + ":\n" + Files.readString(log));
    }
  }

  static boolean onPath(String exe) {
    // A name containing a slash is checked as a path, without searching PATH.
    if (exe.contains("/")) return Files.isExecutable(Paths.get(exe));
    // Empty PATH entries are skipped instead of being read as the current folder.
    for (String d : System.getenv().getOrDefault("PATH", "").split(java.io.File.pathSeparator)) {
      if (!d.isEmpty() && Files.isExecutable(Paths.get(d, exe))) return true;
    }
    return false;
  }

  static List<Path> list(Path dir) throws IOException {
    // Sorted so dropped folders appear in a stable order in the report.
    try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
  }

  static long count(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).count(); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse lexical order puts each path's children before it, so every folder is empty by the
      // time it is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static List<Path> readList(Path file) throws IOException {
    List<Path> out = new ArrayList<>();
    // A missing list file means no AARs of that scope.
    if (!Files.exists(file)) return out;
    // The file holds one classpath-style line joined by the platform path separator; blank pieces
    // are ignored.
    for (String p : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
      if (!p.isBlank()) out.add(Paths.get(p.trim()));
    }
    // Sorting by file name makes unpack order and the fingerprint independent of repository
    // layout.
    out.sort(Comparator.comparing(p -> p.getFileName().toString()));
    return out;
  }

  static String fingerprint(List<Path> mainAars, List<Path> testAars, Path manifest, Path appRes, Path tool) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    List<Path> inputs = new ArrayList<>(mainAars);
    // The test list is hashed on its own, so moving an AAR between main and test scope changes the
    // digest even when the combined set of files is the same.
    md.update(("test:" + testAars).getBytes(StandardCharsets.UTF_8));
    inputs.addAll(testAars);
    for (Path dir : List.of(appRes, appRes.resolveSibling("assets"))) {
      if (Files.exists(dir)) {
        // Every regular file under res and the sibling assets folder counts, in sorted order.
        try (Stream<Path> s = Files.walk(dir)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
      }
    }
    inputs.add(manifest);
    if (Files.exists(tool)) inputs.add(tool);
    for (Path p : inputs) {
      // Each input contributes its path and its size and modification time, not its content.
      md.update(p.toString().getBytes(StandardCharsets.UTF_8));
      md.update(sha(p));
    }
    // The framework path is included, so pointing at another framework apk also triggers a rerun.
    md.update(FRAMEWORK.getBytes(StandardCharsets.UTF_8));
    return HexFormat.of().formatHex(md.digest());
  }

  static byte[] sha(Path p) throws Exception {
    // size + mtime is enough for jars from the local repository and for sources
    return (Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis()).getBytes(StandardCharsets.UTF_8);
  }
}
