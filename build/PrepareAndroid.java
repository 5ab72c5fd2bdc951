/*
 * Build step run by Maven (exec-maven-plugin, generate-sources) with the JDK alone:
 * java build/PrepareAndroid.java <project dir> <target dir>
 * 1. puts the classes of every AAR copied to target/aars (classes.jar and libs/*.jar) on the
 *    class path: main AARs into target/classes, test-only ones into target/test-classes;
 * 2. runs aapt over the app's res and assets and the AARs' res, writing R sources and the
 *    resource package;
 * 3. writes the config through which Robolectric finds the manifest and resources;
 * 4. makes the stand-in shop API's self-signed certificate and the trust store of the tests.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Every step reruns on each build and overwrites its output, except the certificate step, which
 * runs only while the trust store is missing.
 */
public class PrepareAndroid {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String STORE_PASSWORD = "stand-in";
    /**
     * Each host becomes a dns entry among the certificate's subject alternative names, next to the
     * loopback ip entry.
     */
    static final String[] HOSTS = {"www.orders.example", "www.shop-api.example", "www.driverapp.example",
            "www.orders-api.example", "www.shop.example", "www.shop-images.example", "till.example", "localhost"};

    public static void main(String[] args) throws Exception {
        // Both paths are made absolute so that the paths handed to aapt and keytool, and those
        // written into the test config, hold whatever the working directory.
        Path project = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        Path aars = target.resolve("aars"), unpacked = aars.resolve("unpacked");
        Set<String> mainAars = new TreeSet<>();
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        for (String scope : new String[]{"main", "test"}) {
            // listFiles gives null when a scope's directory is missing, and that scope is then
            // skipped.
            File[] files = aars.resolve(scope).toFile().listFiles();
            if (files == null) continue;
            // Sorting by name makes every run unpack in the same order; when two jars carry the
            // same entry, the one unpacked later replaces the earlier copy.
            Arrays.sort(files);
            for (File aar : files) {
                // Main is scanned first, so an AAR with the same file name in both scopes is
                // unpacked once, into target/classes only.
                if (scope.equals("test") && mainAars.contains(aar.getName())) continue;
                if (scope.equals("main")) mainAars.add(aar.getName());
                Path dir = unpacked.resolve(aar.getName());
                unzip(aar.toPath(), dir);
                Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                        for (Path jar : libs) jars.add(jar);
                    }
                for (Path jar : jars) unzip(jar, classes);
                // Only main AARs with a res directory reach aapt. Each such AAR must carry an
                // AndroidManifest.xml, or manifestPackage stops the build.
                if (scope.equals("main") && Files.isDirectory(dir.resolve("res"))) {
                    resDirs.add(dir.resolve("res").toString());
                    packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
                }
            }
        }

        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Files.createDirectories(gen);
        // List.of is fixed-size, hence the ArrayList copy that takes the extra -S and
        // --extra-packages arguments; the app's own res stays the first -S entry.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "-S", project.resolve("src/main/res").toString(), "-A", project.resolve("src/main/assets").toString()));
        for (String res : resDirs) {
            aapt.add("-S");
            aapt.add(res);
        }
        if (!packages.isEmpty()) {
            aapt.add("--extra-packages");
            // The packages are joined with colons, e.g. a.b and c.d give a.b:c.d, so aapt also
            // writes an R class for each AAR package.
            aapt.add(String.join(":", packages));
        }
        run(aapt);

        // The config is placed in test-classes so it is on the test class path. It is rewritten
        // each run to point at the manifest and resource package just made.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, List.of(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_custom_package=uk.co.calnolin"));

        Path stubs = target.resolve("stubs");
        Path server = stubs.resolve("server.p12"), cert = stubs.resolve("server.cer"), trust = stubs.resolve("trust.p12");
        // Deleting trust.p12 makes a new certificate on the next build; deleting server.p12 alone
        // changes nothing.
        if (!Files.exists(trust)) {
            Files.createDirectories(stubs);
            // A server.p12 left without a trust.p12, e.g. by a run that stopped after -genkeypair,
            // is removed so -genkeypair does not meet its alias already there.
            Files.deleteIfExists(server);
            StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
            for (String host : HOSTS) names.append(",dns:").append(host);
            run(List.of("keytool", "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=shop API stand-in", "-ext", names.toString(),
                    "-keystore", server.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD));
            // Only the public certificate goes from server.p12 into trust.p12; the private key
            // stays in server.p12.
            run(List.of("keytool", "-exportcert", "-alias", "stand-in", "-keystore", server.toString(),
                    "-storepass", STORE_PASSWORD, "-file", cert.toString()));
            run(List.of("keytool", "-importcert", "-noprompt", "-alias", "stand-in", "-file", cert.toString(),
                    "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD));
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." anywhere in the manifest text, e.g. package="a.b" gives
        // a.b.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalised path would lie outside the into directory are skipped.
                // Directory entries are skipped as well, since createDirectories makes each file's
                // parents.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> command) throws IOException, InterruptedException {
        // inheritIO puts the tool's output into the build log; a nonzero exit ends the build with
        // the full command line in the message.
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", command));
    }
}
