/*
 * Prepares Android resources for Robolectric tests from a list of AARs. Each archive is unpacked
 * once into its own numbered folder under target/aars, its jars' classes go into target/classes,
 * and its resource XML is rewritten in place. main then gathers every unpacked res folder and
 * library package into a single aapt call. It writes the properties file only after aapt exits
 * with status zero.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * The build's Android resource step (run by Maven in generate-sources, no compile step needed):
 * unpacks each AAR named in target/aars.txt, puts its classes into target/classes, mends the three
 * constructs that Debian's aapt v1 rejects, runs aapt to make R and the resource apk, and writes
 * Robolectric's test_config.properties.
 */
public class AndroidResources {
    /**
     * Passed to aapt with -I so references to android: resources and attributes resolve against
     * the platform's framework resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path classes = Files.createDirectories(target.resolve("classes"));
        List<String> aars = new ArrayList<>();
        // aars.txt holds the paths joined by the platform path separator; entries not ending in
        // .aar, such as plain jars, are dropped.
        for (String p : new String(Files.readAllBytes(target.resolve("aars.txt")), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (p.endsWith(".aar")) aars.add(p);
        }
        // Sorting keeps each AAR's index, and so its folder name, the same between runs while the
        // list is unchanged, which the .done check below depends on.
        Collections.sort(aars);
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        int n = 0;
        for (String aar : aars) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            // The index prefix keeps two AARs with the same file name, say 0-core and 1-core, from
            // sharing a folder.
            Path dir = target.resolve("aars").resolve((n++) + "-" + name);
            // The marker is created only after extraction, class copying and mending finish, so an
            // interrupted run redoes this AAR next time.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(Files.newInputStream(Paths.get(aar)), dir, null);
                for (Path jar : jars(dir)) unzip(Files.newInputStream(jar), classes, "class");
                mendRes(dir.resolve("res"));
                Files.createFile(dir.resolve(".done"));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt gets its manifest package added, once, so aapt
            // also writes an R class in that package; the first package= match in the manifest is
            // used.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        Path r = Files.createDirectories(target.resolve("generated-sources/r"));
        command.addAll(Arrays.asList("-I", FRAMEWORK, "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) command.addAll(Arrays.asList("-A", "src/main/assets"));
        // The stubbed libraries whose R the app's code uses (cn.smssdk.R, com.umeng.R) get one too, of the app's ids.
        packages.addAll(Arrays.asList("cn.smssdk", "com.umeng"));
        // aapt takes the extra packages as one colon-separated argument, e.g.
        // a.b:cn.smssdk:com.umeng.
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // inheritIO sends aapt's output to the build log; a nonzero exit stops the build before
        // the properties file is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes so the file is found on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        String props = "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.app.bfb\n";
        Files.write(config, props.getBytes(StandardCharsets.UTF_8));
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path jar : libs) jars.add(jar);
            }
        }
        return jars;
    }

    /** Unzips into dir; with a filter, skips the R classes that an AAR ships (the build makes its own). */
    static void unzip(InputStream in, Path dir, String filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String base = e.getName().substring(e.getName().lastIndexOf('/') + 1);
                // Any non-null filter turns this skipping on: com/x/R$id.class and
                // META-INF/MANIFEST.MF are dropped when copying jar contents into target/classes.
                if (filter != null && (base.equals("R.class") || base.startsWith("R$") || e.getName().startsWith("META-INF/"))) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, such as ../x, is skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Reads from the zip stream only up to the end of the current entry.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void mendRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        final List<Path> files = new ArrayList<>();
        Files.walkFileTree(res, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path p, java.nio.file.attribute.BasicFileAttributes attrs) {
                if (p.toString().endsWith(".xml")) files.add(p);
                return FileVisitResult.CONTINUE;
            }
        });
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            String mended;
            // In values folders, <id name="foo"/> becomes <item type="id" name="foo"/>, and format
            // is removed from android: attr declarations whether it comes before or after name.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                mended = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // In layouts and other XML, a reference such as @id/title becomes @+id/title, so
                // the id is created where it is used.
                mended = text.replace("=\"@id/", "=\"@+id/");
            }
            // Only files whose text actually changed are written back.
            if (!mended.equals(text)) Files.write(f, mended.getBytes(StandardCharsets.UTF_8));
        }
    }
}
