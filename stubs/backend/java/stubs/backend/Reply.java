/*
 * Stand-in for the member API's replies: a status and a JSON body (or a PDF document), as the replacement backend
 * (Backend.java) sends them.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

record Reply(int status, JsonElement body, byte[] pdf) {

    Reply(int status, JsonElement body) {
        this(status, body, null);
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** An error as the app reads it: {"message_error": "..."}, and under "error" for the parsers that read that. */
    static Reply error(int status, String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message_error", text);
        json.addProperty("error", text);
        return new Reply(status, json);
    }

    /** A one-page PDF document that shows the lines of text. */
    static Reply pdf(String title, String text) {
        StringBuilder page = new StringBuilder("BT /F1 16 Tf 50 790 Td (" + escape(title) + ") Tj /F1 10 Tf");
        for (String line : text.split("\n")) page.append(" 0 -16 Td (").append(escape(line)).append(") Tj");
        page.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Reply(200, null, pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
