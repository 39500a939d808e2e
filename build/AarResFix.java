import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Rewrites AAR res/ folders (written for aapt2 and a newer android.jar) so that Debian's aapt (v1,
 * Android 10 framework-res.apk) accepts them. Run with Java's single-file launcher:
 *   java build/AarResFix.java FW_PUBLIC_LIST OUT_ROOT RES_DIR...
 * FW_PUBLIC_LIST: lines "type/name" of the public resources of framework-res.apk.
 * Each RES_DIR (.../<id>/res) is copied, fixed, to OUT_ROOT/<id>/res; OUT_ROOT/compat/res holds the
 * attrs that stand in for unknown android: attrs of styleables. Fixes:
 *  - <macro> (aapt2 only): inlined wherever @macro/name is used, then dropped
 *  - <id name=x/> becomes <item type="id" name=x/>; <dimen>30%</dimen> becomes <item type="dimen" format="fraction">
 *  - duplicate <attr> inside one <declare-styleable> dropped; format= on android: attrs there dropped
 *  - @id/x in XML files becomes @+id/x (aapt2 creates ids on first use, aapt does not)
 *  - <attr name="android:X"/> in a styleable, X unknown to API 29 (lStar), becomes <attr name="android_X"/>
 *    so that R.styleable.Foo_android_X still exists (library code reads it)
 *  - android:X attributes / style items unknown to API 29 dropped
 *  - references to unknown @android:color/.. become #ff808080, @android:dimen/.. 0dp, others dropped
 */
public class AarResFix {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final Pattern REF = Pattern.compile("([@?])\\*?android:(?:([a-zA-Z]+)/)?([A-Za-z0-9_.]+)");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static Set<String> known = new HashSet<>();
    static Map<String, String> macros = new HashMap<>();
    static Set<String> compatAttrs = new TreeSet<>();
    static Map<String, Integer> stats = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        known.addAll(Files.readAllLines(Path.of(args[0])));
        Path outRoot = Path.of(args[1]);
        List<Path> inputs = new ArrayList<>();
        for (int i = 2; i < args.length; i++) inputs.add(Path.of(args[i]));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // pass 1: macros
        for (Path res : inputs) {
            for (Path f : valuesFiles(res)) {
                Document d = db.parse(f.toFile());
                NodeList ms = d.getElementsByTagName("macro");
                for (int i = 0; i < ms.getLength(); i++) {
                    Element m = (Element) ms.item(i);
                    macros.put(m.getAttribute("name"), m.getTextContent().trim());
                }
            }
        }
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        // pass 2: copy + fix
        for (Path res : inputs) {
            Path out = outRoot.resolve(res.getParent().getFileName().toString()).resolve("res");
            deleteTree(out);
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    Path t = out.resolve(res.relativize(f).toString());
                    if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
                    if (!f.toString().endsWith(".xml")) { Files.copy(f, t); continue; }
                    Document d = db.parse(f.toFile());
                    boolean values = f.getParent().getFileName().toString().startsWith("values");
                    boolean changed = values ? fixValues(d) : fixXml(d.getDocumentElement());
                    if (changed) tf.transform(new DOMSource(d), new StreamResult(t.toFile()));
                    else Files.copy(f, t);
                }
            }
        }
        Path compat = outRoot.resolve("compat/res/values");
        Files.createDirectories(compat);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String a : compatAttrs) sb.append("    <attr name=\"").append(a).append("\" format=\"float|integer|boolean|color|dimension|reference|string|fraction\"/>\n");
        Files.writeString(compat.resolve("compat_attrs.xml"), sb.append("</resources>\n"));
        System.out.println("[AarResFix] " + inputs.size() + " res dirs, " + macros.size() + " macros inlined, fixes " + stats);
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
                    .collect(Collectors.toList());
        }
    }

    static void count(String k) { stats.merge(k, 1, Integer::sum); }

    static boolean isKnown(String type, String name) { return known.contains(type + "/" + name); }

    /** Returns the fixed value, or null if the value must be dropped. */
    static String fixValue(String v) {
        if (v == null) return null;
        String r = v;
        for (int depth = 0; depth < 10 && r.contains("@macro/"); depth++) {
            Matcher m = MACRO_REF.matcher(r);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String rep = macros.get(m.group(1));
                if (rep == null) { System.err.println("[AarResFix] unknown macro " + m.group(1)); return null; }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
                count("macro-ref");
            }
            m.appendTail(sb);
            r = sb.toString();
        }
        Matcher m = REF.matcher(r);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String type = m.group(2) != null ? m.group(2) : (m.group(1).equals("?") ? "attr" : null);
            String name = m.group(3);
            if (type == null || isKnown(type, name)) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
            switch (type) {
                case "color": m.appendReplacement(sb, "#ff808080"); count("color-ref"); break;
                case "dimen": m.appendReplacement(sb, "0dp"); count("dimen-ref"); break;
                default: count("dropped-ref"); return null;
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static boolean fixValues(Document d) {
        boolean changed = false;
        Element root = d.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (tag.equals("macro")) { root.removeChild(e); count("macro"); changed = true; continue; }
            if (tag.equals("id")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                if (!e.getTextContent().isEmpty()) item.setTextContent(e.getTextContent());
                root.replaceChild(item, e); count("id-tag"); changed = true; continue;
            }
            if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    String n = a.getAttribute("name");
                    if (!seen.add(n)) { e.removeChild(a); count("dup-styleable-attr"); changed = true; continue; }
                    if (n.startsWith("android:") && (a.hasAttribute("format") || !children(a).isEmpty())) {
                        // aapt2 ignores a format given to a framework attr, aapt says "already defined"
                        a.removeAttribute("format"); for (Element c : children(a)) a.removeChild(c);
                        count("styleable-android-format"); changed = true;
                    }
                    if (n.startsWith("android:") && !isKnown("attr", n.substring(8))) {
                        String c = "android_" + n.substring(8);
                        a.setAttribute("name", c); compatAttrs.add(c); count("styleable-android-attr"); changed = true;
                    }
                }
                continue;
            }
            if (tag.equals("style")) {
                String p = e.getAttribute("parent");
                if (!p.isEmpty()) {
                    String fp = p.startsWith("android:") ? fixValue("@android:" + (p.contains("/") ? "" : "style/") + p.substring(8)) : fixValue(p);
                    if (fp == null) { e.removeAttribute("parent"); count("style-parent"); changed = true; }
                }
                for (Element it : children(e)) {
                    String n = it.getAttribute("name");
                    if (n.startsWith("android:") && !isKnown("attr", n.substring(8))) { e.removeChild(it); count("style-item"); changed = true; continue; }
                    changed |= fixText(e, it);
                }
                continue;
            }
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                // aapt2 takes a fraction in <dimen>; aapt wants it typed
                Element item = d.createElement("item");
                item.setAttribute("name", e.getAttribute("name"));
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e); count("dimen-fraction"); changed = true; continue;
            }
            if (tag.equals("attr") || tag.equals("string") || tag.equals("plurals") || tag.equals("string-array")) continue;
            if (children(e).isEmpty()) changed |= fixText(root, e);
            else for (Element it : children(e)) changed |= fixText(e, it);
        }
        return changed;
    }

    /** Fix a leaf element's text; drop the element if its value can't be kept. */
    static boolean fixText(Element parent, Element e) {
        String v = e.getTextContent();
        if (v == null || (!v.contains("android:") && !v.contains("@macro/"))) return false;
        String f = fixValue(v);
        if (f == null) { parent.removeChild(e); return true; }
        if (f.equals(v)) return false;
        e.setTextContent(f);
        return true;
    }

    static boolean fixXml(Element e) {
        boolean changed = false;
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> list = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) list.add((Attr) attrs.item(i));
        for (Attr a : list) {
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !isKnown("attr", a.getLocalName())) {
                e.removeAttributeNode(a); count("xml-attr"); changed = true; continue;
            }
            String v = a.getValue();
            if (v.startsWith("@id/")) {
                // aapt2 creates ids on first use anywhere; aapt wants @+id before (or at) the first use
                a.setValue("@+id/" + v.substring(4)); v = a.getValue(); count("id-ref"); changed = true;
            }
            if (v.contains("android:") || v.contains("@macro/")) {
                String f = fixValue(v);
                if (f == null) { e.removeAttributeNode(a); changed = true; }
                else if (!f.equals(v)) { a.setValue(f); changed = true; }
            }
        }
        for (Element c : children(e)) changed |= fixXml(c);
        return changed;
    }

    static List<Element> children(Element e) {
        List<Element> r = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) r.add((Element) n);
        return r;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }
}
