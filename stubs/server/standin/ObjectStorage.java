// Stand-in for the object storage (OBS and OSS REST, path style /bucket/key): put, multipart upload, get.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Objects live in Store.objects under "bucket/key"; multipart parts are kept per upload id until completed. */
class ObjectStorage {
    private final Store store;
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new LinkedHashMap<>();

    ObjectStorage(Store store) {
        this.store = store;
    }

    /**
     * No request signature is checked here, while OBS and OSS refuse a request whose signature
     * does not verify.
     */
    void handle(HttpExchange ex, String object, byte[] body) throws IOException {
        Map<String, String> q = CloudServer.query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        synchronized (store) {
            if (method.equals("POST") && q.containsKey("uploads")) {
                String id = store.newToken();
                uploads.put(id, new TreeMap<>());
                String[] bk = object.split("/", 2);
                xml(ex, "<InitiateMultipartUploadResult><Bucket>" + bk[0] + "</Bucket><Key>" + bk[1] + "</Key><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>");
            } else if (method.equals("PUT") && q.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = uploads.get(q.get("uploadId"));
                if (parts == null) {
                    send(ex, 404, null, new byte[0]);
                    return;
                }
                parts.put(Integer.parseInt(q.get("partNumber")), body);
                send(ex, 200, etag(body), new byte[0]);
            } else if (method.equals("POST") && q.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = uploads.remove(q.get("uploadId"));
                if (parts == null) {
                    send(ex, 404, null, new byte[0]);
                    return;
                }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                // The listed parts are joined in that order and their ETags go unchecked; OBS and
                // OSS compare each listed ETag with the stored part.
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (m.find()) all.write(parts.get(Integer.parseInt(m.group(1))));
                byte[] bytes = all.toByteArray();
                store.objects.put(object, bytes);
                String[] bk = object.split("/", 2);
                // This ETag is the MD5 of the whole object, while OBS and OSS give a multipart
                // object an ETag that is not its content's MD5.
                xml(ex, "<CompleteMultipartUploadResult><Location>/" + object + "</Location><Bucket>" + bk[0] + "</Bucket><Key>" + bk[1]
                        + "</Key><ETag>" + etag(bytes) + "</ETag></CompleteMultipartUploadResult>");
            } else if (method.equals("PUT")) {
                store.objects.put(object, body);
                send(ex, 200, etag(body), new byte[0]);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                byte[] bytes = store.objects.get(object);
                if (bytes == null) send(ex, 404, null, new byte[0]);
                else send(ex, 200, etag(bytes), method.equals("HEAD") ? null : bytes);
            } else if (method.equals("DELETE")) {
                store.objects.remove(object);
                send(ex, 204, null, null);
            } else {
                send(ex, 405, null, new byte[0]);
            }
        }
    }

    /** Temporary OSS credentials, as the policy server hands them out (aliyun/oss/policy); valid for an hour. */
    JsonObject policy() {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        synchronized (store) {
            o.addProperty("AccessKeyId", "STS." + store.newToken());
            o.addProperty("AccessKeySecret", store.newToken());
            o.addProperty("SecurityToken", store.newToken());
        }
        o.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        return o;
    }

    private static String etag(byte[] bytes) {
        return "\"" + AccountHandler.md5(bytes) + "\"";
    }

    private static void xml(HttpExchange ex, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        send(ex, 200, null, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String etag, byte[] bytes) throws IOException {
        if (etag != null) ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("x-obs-request-id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
