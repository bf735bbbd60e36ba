/*
 * Stand-in for the vehicle-tracking web service the app talks to: the real service cannot be
 * reached from tests, so this small local HTTP server answers the app's four JSON calls
 * (login, vehicle details, all-vehicle map, complaint) from a readable data file.
 */
package trackingserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers POST /sspl.svc/login_n15, /sspl.svc/vtsfdata, /sspl.svc/vtsallmap and /sspl.svc/complaint.
 * The data file is read anew on every request, so it can be edited while the server runs.
 */
public class TrackingServer {

    private static final String PREFIX = "/sspl.svc/";
    private static final String[] DETAIL_KEYS = {"vehicle_no", "vehicle_type", "dname", "dmob", "location",
            "latitude", "longitude", "date_time", "speed", "distance", "motion", "panic", "power", "ac", "door"};

    private final Path dataFile;
    private final Gson gson = new Gson();
    private final AtomicInteger nextComplaintId = new AtomicInteger(1001);
    private HttpServer server;
    private ExecutorService executor;

    public TrackingServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Binds 127.0.0.1 on the given port (0 = any free port) and returns the bound port.
     */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int boundPort = new TrackingServer(dataFile).start(port);
        System.out.println("http://127.0.0.1:" + boundPort + "/");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        boolean known = name.equals("login_n15") || name.equals("vtsfdata")
                || name.equals("vtsallmap") || name.equals("complaint");
        if (!known || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, new JsonObject());
            return;
        }
        JsonObject request;
        try {
            JsonElement body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    JsonElement.class);
            request = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            request = null;
        }
        if (request == null) {
            send(exchange, 400, new JsonObject());
            return;
        }
        JsonObject data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8),
                JsonObject.class);
        try {
            JsonObject result;
            if (name.equals("login_n15")) {
                result = login(request, data);
            } else if (name.equals("vtsfdata")) {
                result = vehicleDetails(request, data);
            } else if (name.equals("vtsallmap")) {
                result = allMap(request, data);
            } else {
                result = complaint(request, data);
            }
            send(exchange, 200, result);
        } catch (Failure failure) {
            send(exchange, failure.code, new JsonObject());
        }
    }

    private JsonObject login(JsonObject request, JsonObject data) throws Failure {
        JsonObject user = findUser(data, text(request, "user_name"));
        String compId = text(request, "comp_id");
        if (user == null || !text(user, "user_pass").equals(text(request, "user_pass"))
                || (!compId.isEmpty() && !compId.equals(text(user, "comp_id")))) {
            throw new Failure(401);
        }
        JsonArray vehicles = new JsonArray();
        for (JsonObject vehicle : userVehicles(data, user)) {
            vehicles.add(pick(vehicle, "vehicle_no", "vehicle_type", "motion", "date_time", "speed"));
        }
        JsonArray clients = new JsonArray();
        if ("spadmin".equals(text(user, "user_type"))) {
            for (String clientUserName : strings(user, "clients")) {
                JsonObject client = findUser(data, clientUserName);
                if (client != null) {
                    clients.add(pick(client, "client_name", "user_name", "user_pass", "comp_id"));
                }
            }
        }
        JsonObject answer = ok();
        answer.addProperty("text", "Ok");
        answer.add("vehicles", vehicles);
        answer.add("client", clients);
        return answer;
    }

    private JsonObject vehicleDetails(JsonObject request, JsonObject data) throws Failure {
        JsonObject vehicle = findVehicle(data, text(request, "vehicle_no"));
        if (vehicle == null) {
            throw new Failure(404);
        }
        return pick(vehicle, DETAIL_KEYS);
    }

    private JsonObject allMap(JsonObject request, JsonObject data) throws Failure {
        JsonObject user = findUser(data, text(request, "user_name"));
        if (user == null) {
            throw new Failure(401);
        }
        JsonArray maps = new JsonArray();
        for (JsonObject vehicle : userVehicles(data, user)) {
            maps.add(pick(vehicle, "vehicle_no", "latitude", "longitude", "motion", "speed", "location"));
        }
        JsonObject answer = ok();
        answer.add("data", maps);
        return answer;
    }

    private JsonObject complaint(JsonObject request, JsonObject data) throws Failure {
        if (findUser(data, text(request, "user_name")) == null) {
            throw new Failure(401);
        }
        JsonObject vehicle = findVehicle(data, text(request, "vehicle_no"));
        if (vehicle == null) {
            throw new Failure(404);
        }
        int complaintId = nextComplaintId.getAndIncrement();
        JsonObject answer = ok();
        answer.addProperty("complaint_id", complaintId);
        answer.addProperty("text", "Complaint " + complaintId + " registered for " + text(vehicle, "vehicle_no") + ".");
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        return answer;
    }

    private static JsonObject findUser(JsonObject data, String userName) {
        return findBy(data.getAsJsonArray("users"), "user_name", userName);
    }

    private static JsonObject findVehicle(JsonObject data, String vehicleNo) {
        return findBy(data.getAsJsonArray("vehicles"), "vehicle_no", vehicleNo);
    }

    private static JsonObject findBy(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's vehicles in the order the user lists them; unknown numbers are skipped. */
    private static List<JsonObject> userVehicles(JsonObject data, JsonObject user) {
        List<JsonObject> vehicles = new ArrayList<JsonObject>();
        for (String vehicleNo : strings(user, "vehicles")) {
            JsonObject vehicle = findVehicle(data, vehicleNo);
            if (vehicle != null) {
                vehicles.add(vehicle);
            }
        }
        return vehicles;
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> values = new ArrayList<String>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement value : object.getAsJsonArray(key)) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    /** The value as a string, or "" when it is missing or not a plain value. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** A copy of the given keys of the object, every value sent as a string. */
    private static JsonObject pick(JsonObject object, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.addProperty(key, text(object, key));
        }
        return copy;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** An error answer: the status code, sent with an empty JSON object. */
    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code) {
            this.code = code;
        }
    }
}
