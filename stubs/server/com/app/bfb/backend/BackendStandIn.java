package com.app.bfb.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppPrefs;

/**
 * The backend stand-in (a plain stand-in of the app's servers, for tests and the start command):
 * an HTTP server on 127.0.0.1 that answers the paths the app's jobs call from its data (the JSON
 * file stubs/server/backend.json, or the data a test gives it). Write requests change the data,
 * so the next read shows them. Starting it points the app's test address (AppPrefs test IP) at it.
 */
public class BackendStandIn extends Dispatcher {

    public final JsonObject data;
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    private BackendStandIn(JsonObject data) {
        this.data = data;
    }

    public static JsonObject defaultData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/backend.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static BackendStandIn start(JsonObject data) throws IOException {
        BackendStandIn backend = new BackendStandIn(data);
        backend.server.setDispatcher(backend);
        backend.server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppPrefs.setTestIp("127.0.0.1:" + backend.server.getPort());
        return backend;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        switch (path) {
            case "/app/v2/configuration":
                return configuration(request);
            case "/app/v2/events/upload":
                return uploadEvents(request);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The configuration, only the parts that "name" lists when it is given; 304 when unchanged. */
    private MockResponse configuration(RecordedRequest request) {
        String lastModified = data.get("config_last_modified").getAsString();
        if (lastModified.equals(request.getHeader("If-Modified-Since"))) {
            return new MockResponse().setResponseCode(304);
        }
        JsonObject configuration = data.getAsJsonObject("configuration");
        String names = request.getRequestUrl().queryParameter("name");
        if (names != null) {
            JsonObject selected = new JsonObject();
            for (String name : names.split(",")) {
                if (configuration.has(name)) {
                    selected.add(name, configuration.get(name));
                }
            }
            configuration = selected;
        }
        return result(200, "ok", configuration).setHeader("Last-Modified", lastModified);
    }

    /** Appends the posted events to the data, unless the data says the event service is down. */
    private MockResponse uploadEvents(RecordedRequest request) {
        if (!data.get("events_accepted").getAsBoolean()) {
            return result(500, "事件服务暂不可用", null);
        }
        JsonArray events = JsonParser.parseString(form(request).get("events")).getAsJsonArray();
        data.getAsJsonArray("events").addAll(events);
        return result(200, "ok", null);
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** The BasicResult envelope: {meta: {code, msg, has_next}, results}. */
    private static MockResponse result(int code, String msg, JsonElement results) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", msg);
        meta.addProperty("has_next", false);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("results", results);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(body));
    }
}
