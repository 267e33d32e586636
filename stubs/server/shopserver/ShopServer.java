/*
 * A stand-in for the shop's HTTP JSON server, which cannot be had here. It serves a small
 * catalogue (catalogue.json, next to this class) on 127.0.0.1 and keeps customers, carts,
 * wish lists, addresses, reviews, viewed notifications and orders in memory, per instance.
 * Every answer is HTTP 200 with a JSON body (no cache headers); any /images/... path answers
 * placeholder.png. Uses only the JDK's HttpServer and org.json.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request runs on a daemon thread from a cached pool: handle reads the body, splits the raw
 * path into decoded segments, and merges query-string and body fields into one map, with body
 * fields winning on a clash. route then picks an endpoint by the first two segments lower-cased
 * and passes the later segments as arguments. Routing holds the instance's lock, as does orders,
 * so the customer, review, address and order collections are touched by one call at a time. Any
 * exception while routing becomes a fixed server-error result, not a failed response. Answers are
 * built with the obj and result helpers, and paths starting with a slash become absolute links on
 * this server's own port. start reads the catalogue and starts listening; stop ends both the
 * listener and its threads.
 */
public final class ShopServer {

    private static final class Customer {
        final int id;
        final String name, email, password, gender, mobile;
        final Map<String, Integer> cart = new LinkedHashMap<>(); // product id -> quantity, in order added
        final Set<String> wish = new LinkedHashSet<>();
        final Set<String> viewed = new HashSet<>();
        String picture = ""; // the profile picture's system name; none after sign-up
        final List<JSONObject> addresses = new ArrayList<>(); // kept in answer form

        Customer(int id, String name, String email, String password, String gender, String mobile) {
            this.id = id; this.name = name; this.email = email;
            this.password = password; this.gender = gender; this.mobile = mobile;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final byte[] png;
    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final Map<String, JSONObject> productById = new HashMap<>();
    private final List<JSONObject> notifications = new ArrayList<>();
    private final JSONObject ads;
    private final JSONArray slider;
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final List<JSONObject> reviews = new ArrayList<>(); // product, customer, name, rating, text
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextCustomerId = 1, nextAddressId = 1, nextOrderId = 1;

    private ShopServer(int port) throws IOException {
        png = resource("placeholder.png");
        try {
            JSONObject c = new JSONObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8));
            addAll(categories, c.getJSONArray("categories"));
            addAll(products, c.getJSONArray("products"));
            for (JSONObject p : products) productById.put(p.getString("id"), p);
            addAll(notifications, c.getJSONArray("notifications"));
            ads = c.getJSONObject("ads");
            slider = c.getJSONArray("slider");
            JSONArray cs = c.getJSONArray("customers");
            for (int i = 0; i < cs.length(); i++) {
                JSONObject o = cs.getJSONObject(i);
                Customer cu = new Customer(o.getInt("id"), o.getString("name"), o.getString("email"),
                        o.getString("password"), o.getString("gender"), o.getString("mobile"));
                JSONArray cart = o.getJSONArray("cart"), wish = o.getJSONArray("wishList"),
                        viewed = o.getJSONArray("viewedNotifications");
                for (int j = 0; j < cart.length(); j++)
                    cu.cart.put(cart.getJSONObject(j).getString("product"), cart.getJSONObject(j).getInt("quantity"));
                for (int j = 0; j < wish.length(); j++) cu.wish.add(wish.getString(j));
                for (int j = 0; j < viewed.length(); j++) cu.viewed.add(viewed.getString(j));
                cu.picture = o.optString("picture", "");
                customers.put(cu.id, cu);
                nextCustomerId = Math.max(nextCustomerId, cu.id + 1);
            }
            JSONArray rs = c.getJSONArray("reviews");
            for (int i = 0; i < rs.length(); i++) {
                JSONObject r = rs.getJSONObject(i);
                Customer cu = customers.get(r.getInt("customer"));
                reviews.add(obj("product", r.getString("product"), "customer", cu.id, "name", cu.name,
                        "rating", r.getInt("rating"), "text", r.getString("text")));
            }
        } catch (JSONException e) {
            throw new IOException("bad catalogue.json: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<JSONObject> orders() {
        List<JSONObject> copy = new ArrayList<>();
        try {
            for (JSONObject o : orders) copy.add(new JSONObject(o.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(decodePath(s));
            if (!seg.isEmpty() && seg.get(0).equalsIgnoreCase("images")) {
                send(ex, "image/png", png);
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            String answer;
            try {
                synchronized (this) {
                    answer = route(seg, form).toString();
                }
            } catch (Exception e) { // JSONException is checked on Android, unchecked in plain org.json
                answer = "{\"result\":\"Server error\"}";
            }
            send(ex, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Form fields (or a query string): split on &, skip empty pieces, URL-decode UTF-8. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null) return m;
        for (String piece : text.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String k = eq < 0 ? piece : piece.substring(0, eq), v = eq < 0 ? "" : piece.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String decodePath(String s) {
        return decode(s.replace("+", "%2B")); // '+' is literal in a path
    }

    // ---- routing ----

    private JSONObject route(List<String> s, Map<String, String> f) throws JSONException {
        String key = s.size() < 2 ? "" : (s.get(0) + "/" + s.get(1)).toLowerCase(Locale.ROOT);
        String a = s.size() > 2 ? s.get(2) : "", b = s.size() > 3 ? s.get(3) : "";
        switch (key) {
            case "customer/login": return login(f);
            case "customer/signup": return signUp(f);
            case "products/homescreenslider": {
                JSONArray r = new JSONArray();
                for (int i = 0; i < slider.length(); i++) r.put(obj("CategoryPictures", url(slider.getString(i))));
                return result(r);
            }
            case "products/topproductsbycats": return result(topByCategories());
            case "products/categories": {
                JSONArray r = new JSONArray();
                for (JSONObject c : categories) r.put(obj("CategoryId", c.getString("id"), "CategoryName", c.getString("name")));
                return result(r);
            }
            case "products/allproductsbycategoryid": return result(rows(inCategory(a)));
            case "filter/bynew": {
                List<JSONObject> l = inCategory(a);
                l.sort(Comparator.comparing((JSONObject p) -> p.optString("createdOn", "")).reversed());
                return result(rows(l));
            }
            case "filter/bylowtohigh":
            case "filter/byhightolow": {
                List<JSONObject> l = inCategory(a);
                Comparator<JSONObject> byPrice = Comparator.comparingInt(p -> p.optInt("discountPrice"));
                l.sort(key.endsWith("lowtohigh") ? byPrice : byPrice.reversed());
                return result(rows(l));
            }
            case "products/productsdescriptionsbyproductid": return description(a);
            case "cart/addtocart": return addToCart(f);
            case "cart/getcartproducts": {
                Customer c = customer(a);
                JSONArray r = new JSONArray();
                if (c != null) for (Map.Entry<String, Integer> e : c.cart.entrySet())
                    r.put(row(productById.get(e.getKey())).put("Quantity", (int) e.getValue()));
                return result(r);
            }
            case "cart/getwishlistproducts": {
                Customer c = customer(a);
                JSONArray r = new JSONArray();
                if (c != null) for (String id : c.wish) r.put(row(productById.get(id)));
                return result(r);
            }
            case "cart/deletewishlist":
            case "cart/deletecart": {
                Customer c = customer(a);
                boolean removed = c != null && (key.equals("cart/deletecart") ? c.cart.remove(b) != null : c.wish.remove(b));
                return result(removed ? "Product removed" : "Product not found");
            }
            case "cart/ratings": return addReview(f);
            case "cart/getproductsratings": {
                JSONObject p = productById.get(a);
                JSONArray r = new JSONArray();
                if (p != null) for (JSONObject rv : reviews) if (rv.getString("product").equals(a))
                    r.put(obj("ProductName", p.getString("name"), "CustId", String.valueOf(rv.getInt("customer")),
                            "CustomerName", rv.getString("name"), "Ratings", String.valueOf(rv.getInt("rating")),
                            "ReviewText", rv.getString("text")));
                return result(r);
            }
            case "shipping/address": return addAddress(f);
            case "shipping/getaddress": {
                Customer c = customer(a);
                JSONArray r = new JSONArray();
                if (c != null) for (JSONObject ad : c.addresses) r.put(ad);
                return result(r);
            }
            case "shipping/deleteaddress": {
                Customer c = customer(a);
                boolean removed = c != null && c.addresses.removeIf(ad -> String.valueOf(ad.optInt("Id")).equals(b.trim()));
                return result(removed ? "Shipping Address Removed From List" : "Address not found");
            }
            case "search/byproductname": {
                String text = String.join("/", s.subList(Math.min(2, s.size()), s.size())).trim().toLowerCase(Locale.ROOT);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : products) if (p.getString("name").toLowerCase(Locale.ROOT).contains(text)) l.add(p);
                return result(rows(l));
            }
            case "products/notifications": {
                Customer c = customer(a);
                JSONArray r = new JSONArray();
                if (c != null) for (JSONObject n : notifications) {
                    String id = n.getString("id");
                    r.put(obj("Id", id, "Title", n.getString("title"), "Status", c.viewed.contains(id) ? "Viewed" : "New",
                            "NotificationPictures", url(n.getString("image"))));
                }
                return result(r);
            }
            case "products/notificationscounts": {
                Customer c = customer(a);
                int n = 0;
                if (c != null) for (JSONObject no : notifications) if (!c.viewed.contains(no.getString("id"))) n++;
                return result(n);
            }
            case "products/notificationviews": {
                Customer c = customer(f.get("CustomerId"));
                String id = f.getOrDefault("NotificationId", "").trim();
                if (c == null) return result("Customer not found");
                for (JSONObject n : notifications) if (n.getString("id").equals(id)) {
                    c.viewed.add(id);
                    return result("Notification viewed");
                }
                return result("Notification not found");
            }
            case "order/multiple": return orderFromCart(f);
            case "order/single": {
                Customer c = customer(f.get("CustomerId"));
                String pid = f.getOrDefault("ProductId", "").trim();
                if (c == null) return result("Customer not found");
                if (!productById.containsKey(pid)) return result("Product not found");
                JSONArray items = new JSONArray().put(obj("ProductId", pid, "Quantity", Math.max(1, toInt(f.get("Quantity"), 1))));
                return placeOrder(c, f, items);
            }
            default: return result("Not found");
        }
    }

    // ---- endpoints with more to do ----

    private JSONObject login(Map<String, String> f) throws JSONException {
        String email = f.getOrDefault("Email", "").trim(), password = f.getOrDefault("Password", "");
        for (Customer c : customers.values())
            if (c.email.equalsIgnoreCase(email) && c.password.equals(password))
                return obj("result", "Login successful", "CustomerId", c.id, "Name", c.name, "Contact", c.mobile,
                        "Email", c.email, "SystemName", c.picture);
        return result("Invalid email or password");
    }

    private JSONObject signUp(Map<String, String> f) throws JSONException {
        String email = f.getOrDefault("Email", "").trim();
        if (email.isEmpty()) return result("Email is required");
        for (Customer c : customers.values()) if (c.email.equalsIgnoreCase(email)) return result("Email already registered");
        Customer c = new Customer(nextCustomerId++, f.getOrDefault("FullName", "").trim(), email,
                f.getOrDefault("Password", ""), f.getOrDefault("Gender", ""), f.getOrDefault("MobileNumber", "").trim());
        customers.put(c.id, c);
        return obj("result", "Registration successful", "CustomerId", c.id);
    }

    private JSONArray topByCategories() throws JSONException {
        JSONArray r = new JSONArray();
        for (JSONObject c : categories) {
            List<JSONObject> l = inCategory(c.getString("id"));
            JSONArray top = new JSONArray(), adv = new JSONArray();
            for (int i = 0; i < l.size() && i < 6; i++) top.put(row(l.get(i)));
            JSONArray a = ads.optJSONArray(c.getString("id"));
            if (a != null) for (int i = 0; i < a.length(); i++) adv.put(obj("AddsImage", url(a.getString(i))));
            r.put(obj("CategoryId", c.getString("id"), "CategoryName", c.getString("name"), "ProDetails", top,
                    "Advertisements", adv));
        }
        return r;
    }

    private JSONObject description(String id) throws JSONException {
        JSONObject p = productById.get(id);
        if (p == null) return result(new JSONArray());
        JSONArray media = new JSONArray(), types = new JSONArray(), attrs = new JSONArray();
        JSONArray m = p.getJSONArray("media"), cols = p.getJSONArray("colours");
        for (int i = 0; i < m.length(); i++)
            media.put(obj("imageURL", url(m.getJSONObject(i).getString("url")), "type", m.getJSONObject(i).getString("type")));
        for (int i = 0; i < cols.length(); i++) {
            JSONObject c = cols.getJSONObject(i);
            types.put(obj("TypeID", c.getString("id"), "TypesNames", c.getString("name"), "TypeCode", c.getString("code")));
        }
        if (types.length() > 0) attrs.put(obj("AtttributesTypes", types));
        JSONObject d = obj("ProductId", id, "ProductName", p.getString("name"), "ProductPrice", p.getInt("price"),
                "ProductDiscountPrice", p.getInt("discountPrice"), "ProductShippingCharges", p.getInt("shipping"),
                "InStock", p.getInt("stock"), "ProductImage", media,
                "ProductShortDescriptions", p.getString("short"), "ProductFullDescriptions", p.getString("full"),
                "MarkAsNew", p.getBoolean("new"), "ProductTotalRatings", averageRating(id),
                "ProductTotalReviews", reviewCount(id), "ProductAttributes", attrs);
        return result(new JSONArray().put(d));
    }

    private JSONObject addToCart(Map<String, String> f) throws JSONException {
        Customer c = customer(f.get("CustomerId"));
        String pid = f.getOrDefault("ProductId", "").trim(), type = f.getOrDefault("ShoppingCartTypeId", "1").trim();
        if (c == null) return result("Customer not found");
        if (!productById.containsKey(pid)) return result("Product not found");
        String msg;
        if (type.equals("2")) {
            c.wish.add(pid);
            msg = "Product added to wish list";
        } else if (type.equals("1")) {
            c.cart.merge(pid, Math.max(1, toInt(f.get("Quantity"), 1)), Integer::sum);
            msg = "Product added to cart";
        } else {
            return result("Unknown ShoppingCartTypeId");
        }
        return obj("result", msg, "CartCount", c.cart.size());
    }

    private JSONObject addReview(Map<String, String> f) throws JSONException {
        Customer c = customer(f.get("CustomerId"));
        String pid = f.getOrDefault("ProductId", "").trim();
        if (c == null) return result("Customer not found");
        if (!productById.containsKey(pid)) return result("Product not found");
        int rating;
        try {
            rating = (int) Math.round(Double.parseDouble(f.getOrDefault("Rating", "").trim()));
        } catch (NumberFormatException e) {
            return result("Invalid rating");
        }
        rating = Math.max(0, Math.min(5, rating));
        reviews.add(obj("product", pid, "customer", c.id, "name", c.name, "rating", rating,
                "text", f.getOrDefault("ReviewText", "")));
        return obj("result", "Review added", "TotalLikes", reviewCount(pid));
    }

    private JSONObject addAddress(Map<String, String> f) throws JSONException {
        Customer c = customer(f.get("CustomerId"));
        if (c == null) return result("Customer not found");
        int isDefault = f.getOrDefault("StateProvinceId", "0").trim().equals("1") ? 1 : 0;
        if (isDefault == 1) for (JSONObject ad : c.addresses) ad.put("StateProvinceId", 0);
        int id = nextAddressId++;
        JSONObject ad = obj("Id", id, "StateProvinceId", isDefault);
        for (String k : new String[] {"FirstName", "Email", "City", "State", "Address1", "Address2", "ZipPostalCode",
                "PhoneNumber", "CustomAttributes"}) ad.put(k, f.getOrDefault(k, ""));
        c.addresses.add(ad);
        return obj("result", "Address saved", "Id", id);
    }

    private JSONObject orderFromCart(Map<String, String> f) throws JSONException {
        Customer c = customer(f.get("CustomerId"));
        if (c == null) return result("Customer not found");
        if (c.cart.isEmpty()) return result("Cart is empty");
        JSONArray qs;
        try {
            qs = new JSONArray(f.getOrDefault("Quantity", "[]"));
        } catch (JSONException e) {
            qs = new JSONArray();
        }
        JSONArray items = new JSONArray();
        int i = 0;
        for (Map.Entry<String, Integer> e : c.cart.entrySet()) {
            int q = i < qs.length() ? toInt(String.valueOf(qs.opt(i)), e.getValue()) : e.getValue();
            items.put(obj("ProductId", e.getKey(), "Quantity", q > 0 ? q : e.getValue()));
            i++;
        }
        c.cart.clear();
        return placeOrder(c, f, items);
    }

    private JSONObject placeOrder(Customer c, Map<String, String> f, JSONArray items) throws JSONException {
        int id = nextOrderId++;
        orders.add(obj("OrderId", id, "CustomerId", String.valueOf(c.id),
                "ShippingAddressId", f.getOrDefault("ShippingAddressId", "").trim(), "Items", items));
        return obj("result", "Order placed", "OrderId", id);
    }

    // ---- helpers ----

    private JSONObject row(JSONObject p) throws JSONException {
        String id = p.getString("id");
        return obj("ProductId", id, "ProductName", p.getString("name"), "ProductPrice", p.getInt("price"),
                "ProductDiscountPrice", p.getInt("discountPrice"), "InStock", p.getInt("stock"),
                "ProductImage", url(p.getString("image")), "Type", p.getString("type"),
                "MarkAsNew", p.getBoolean("new"), "Ratings", averageRating(id));
    }

    private JSONArray rows(List<JSONObject> list) throws JSONException {
        JSONArray r = new JSONArray();
        for (JSONObject p : list) r.put(row(p));
        return r;
    }

    private List<JSONObject> inCategory(String catId) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : products) if (p.getString("category").equals(catId.trim())) l.add(p);
        return l;
    }

    private int reviewCount(String pid) throws JSONException {
        int n = 0;
        for (JSONObject r : reviews) if (r.getString("product").equals(pid)) n++;
        return n;
    }

    private int averageRating(String pid) throws JSONException {
        int n = 0, sum = 0;
        for (JSONObject r : reviews) if (r.getString("product").equals(pid)) { n++; sum += r.getInt("rating"); }
        return n == 0 ? 0 : (int) Math.round((double) sum / n);
    }

    private Customer customer(String id) {
        int n = toInt(id, -1);
        return n < 0 ? null : customers.get(n);
    }

    private String url(String path) {
        return path.startsWith("/") ? baseUrl() + path : path;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JSONObject result(Object value) throws JSONException {
        return obj("result", value);
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static void addAll(List<JSONObject> to, JSONArray from) throws JSONException {
        for (int i = 0; i < from.length(); i++) to.add(from.getJSONObject(i));
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the class path next to ShopServer");
            return in.readAllBytes();
        }
    }
}
