import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Flattens a dependency tree into a "locked" dependency list for pom.xml:
 *   java build/LockDeps.java TREE.txt LOCAL_REPO POM.xml
 * TREE.txt: output of `mvn -f deps.pom.xml dependency:tree -Dverbose -DoutputFile=TREE.txt`.
 * Every artifact Maven picked is written between the markers
 *   <!-- BEGIN locked dependencies --> ... <!-- END locked dependencies -->
 * in POM.xml, each with the type its own POM declares (aar or jar) and <exclusions>*</exclusions>,
 * so Maven never reads the transitive lists of Google's POMs again (many name AARs without
 * <type>aar</type>, and Maven then looks for jars that do not exist).
 * Versions: as Gradle does, the highest one asked for anywhere in the tree, except for artifacts that
 * deps.pom.xml manages (dependencyManagement or an imported BOM): those keep the pinned version.
 */
public class LockDeps {
    static final Pattern NODE = Pattern.compile("^([| +\\\\-]*)(\\()?([^ ()]+:[^ ()]+)(.*)$");
    static final List<String> SCOPES = List.of("compile", "provided", "runtime", "test", "system");

    record Coord(String g, String a, String type, String classifier, String v, String scope) {
        String ga() { return g + ":" + a + (classifier.isEmpty() ? "" : ":" + classifier); }
    }

    static Coord parse(String s) {
        String[] p = s.split(":");
        if (p.length == 5) return new Coord(p[0], p[1], p[2], "", p[3], p[4]);
        if (p.length == 6) return new Coord(p[0], p[1], p[2], p[3], p[4], p[5]);
        return null;
    }

    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        Path repo = Path.of(args[1]);
        Path pom = Path.of(args[2]);
        Map<String, Coord> chosen = new TreeMap<>();
        Map<String, String> highestAsked = new HashMap<>();
        Set<String> managed = new HashSet<>();
        for (String line : lines.subList(1, lines.size())) {
            Matcher m = NODE.matcher(line);
            if (!m.matches()) continue;
            Coord c = parse(m.group(3));
            if (c == null || c.type().equals("pom")) continue;
            String rest = m.group(4);
            highestAsked.merge(c.ga(), c.v(), (x, y) -> cmp(x, y) >= 0 ? x : y);
            Matcher mf = Pattern.compile("managed from ([^;) ]+)").matcher(rest);
            if (mf.find()) { // pinned in deps.pom.xml (or a BOM there): keep the pin, but tell what was asked
                managed.add(c.ga());
                highestAsked.merge(c.ga(), mf.group(1), (x, y) -> cmp(x, y) >= 0 ? x : y);
            }
            if (m.group(2) != null) continue; // "(...omitted...)"
            Coord old = chosen.get(c.ga());
            if (old == null) { chosen.put(c.ga(), c); continue; }
            String v = cmp(old.v(), c.v()) >= 0 ? old.v() : c.v();
            String scope = SCOPES.indexOf(old.scope()) <= SCOPES.indexOf(c.scope()) ? old.scope() : c.scope();
            chosen.put(c.ga(), new Coord(c.g(), c.a(), c.type(), c.classifier(), v, scope));
        }
        StringBuilder sb = new StringBuilder();
        int aars = 0;
        for (Coord c0 : chosen.values()) {
            // Gradle's rule: the highest version asked for anywhere, unless deps.pom.xml manages it
            String hi = highestAsked.get(c0.ga());
            Coord c = (!managed.contains(c0.ga()) && hi != null && cmp(hi, c0.v()) > 0)
                    ? new Coord(c0.g(), c0.a(), c0.type(), c0.classifier(), hi, c0.scope()) : c0;
            if (c != c0) System.out.println("[LockDeps] " + c.ga() + ": " + hi + " (Maven's nearest-wins picked " + c0.v() + ")");
            String type = packaging(repo, c);
            if (type.equals("pom")) continue;
            if (type.equals("aar")) aars++;
            if (managed.contains(c.ga()) && hi != null && cmp(hi, c.v()) > 0)
                System.out.println("[LockDeps] note: " + c.ga() + " pinned at " + c.v() + ", " + hi + " asked for somewhere");
            sb.append("    <dependency><groupId>").append(c.g()).append("</groupId><artifactId>").append(c.a())
              .append("</artifactId><version>").append(c.v()).append("</version>");
            if (!type.equals("jar")) sb.append("<type>").append(type).append("</type>");
            if (!c.classifier().isEmpty()) sb.append("<classifier>").append(c.classifier()).append("</classifier>");
            if (!c.scope().equals("compile")) sb.append("<scope>").append(c.scope()).append("</scope>");
            sb.append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
        }
        String text = Files.readString(pom);
        String begin = "<!-- BEGIN locked dependencies -->", end = "<!-- END locked dependencies -->";
        int b = text.indexOf(begin), e = text.indexOf(end);
        if (b < 0 || e < b) throw new IllegalStateException("markers not found in " + pom);
        int lineStart = text.lastIndexOf('\n', e) + 1;
        text = text.substring(0, b + begin.length()) + "\n" + sb + text.substring(lineStart);
        Files.writeString(pom, text);
        System.out.println("[LockDeps] " + chosen.size() + " artifacts (" + aars + " AARs) locked into " + pom);
    }

    /** The type to declare: what the artifact's own POM says (aar, jar; bundle counts as jar). */
    static String packaging(Path repo, Coord c) throws Exception {
        if (c.type().equals("test-jar") || !c.classifier().isEmpty()) return c.type();
        Path p = repo.resolve(c.g().replace('.', '/')).resolve(c.a()).resolve(c.v()).resolve(c.a() + "-" + c.v() + ".pom");
        if (!Files.exists(p)) return c.type();
        String t = Files.readString(p);
        t = t.replaceAll("(?s)<parent>.*?</parent>", "").replaceAll("(?s)<dependencies>.*", "");
        Matcher m = Pattern.compile("<packaging>\\s*([^<\\s]+)\\s*</packaging>").matcher(t);
        String pk = m.find() ? m.group(1) : "jar";
        return switch (pk) { case "aar" -> "aar"; case "pom" -> "pom"; default -> "jar"; };
    }

    /** Maven-like version order: numbers numerically, qualifiers alpha < beta < rc < (release). */
    static int cmp(String x, String y) {
        String[] a = x.split("[.-]"), b = y.split("[.-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String p = i < a.length ? a[i] : "", q = i < b.length ? b[i] : "";
            int r = part(p, q);
            if (r != 0) return r;
        }
        return 0;
    }

    static int part(String p, String q) {
        boolean pn = p.matches("\\d+"), qn = q.matches("\\d+");
        if (pn && qn) return new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q));
        if (p.isEmpty()) return qn ? -1 : 1;   // 1.0 < 1.0.1, but 1.0 > 1.0-rc01
        if (q.isEmpty()) return pn ? 1 : -1;
        if (pn) return 1;
        if (qn) return -1;
        return rank(p) != rank(q) ? Integer.compare(rank(p), rank(q)) : p.compareTo(q);
    }

    static int rank(String s) {
        s = s.toLowerCase();
        if (s.startsWith("alpha")) return 1;
        if (s.startsWith("beta")) return 2;
        if (s.startsWith("rc")) return 3;
        return 0;
    }
}
