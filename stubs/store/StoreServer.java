/*
 * Stand-in for the store's server, which can't be had here: a small working replacement of the
 * calls the app makes (paths after GlobalVariable.url), a plain HTTP/1.1 server on a JDK socket,
 * listening on 127.0.0.1 (the JDK's HttpServer refuses the paths with a doubled "/" that the app
 * sends). The catalog comes from catalog.json beside it; users, orders, item requests,
 * push ids and the mails it would send are kept in memory. Every product picture is product.png.
 */
package store;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreServer {
	private final ServerSocket socket;
	/** The catalog as catalog.json gives it, reloaded by reset(). */
	public JSONObject catalog;
	/** Registered users by mobile number. */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	public final List<JSONObject> requests = new ArrayList<JSONObject>();
	/** Push ids of devices registered by name and e-mail. */
	public final List<JSONObject> devices = new ArrayList<JSONObject>();
	/** The password mails it would send, as e-mail address and password. */
	public final List<String[]> mails = new ArrayList<String[]>();
	private int nextUserId;

	private StoreServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		reset();
		Thread serving = new Thread(this::serve, "store stand-in");
		serving.setDaemon(true);
		serving.start();
	}

	/** Starts the stand-in on the port of the given base url, http://127.0.0.1:PORT/. */
	public static StoreServer start(String url) throws IOException {
		return new StoreServer(java.net.URI.create(url).getPort());
	}

	/** Reloads the catalog and forgets all users, orders, requests, push ids and mails. */
	public synchronized void reset() {
		try {
			catalog = new JSONObject(new String(resource("catalog.json"), "UTF-8"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
		users.clear();
		orders.clear();
		requests.clear();
		devices.clear();
		mails.clear();
		nextUserId = 1;
	}

	/** One request a connection, as the app's HttpURLConnection and the image loader send them. */
	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				InputStream in = new BufferedInputStream(client.getInputStream());
				String request = line(in);
				int length = 0;
				for (String header = line(in); header != null && !header.isEmpty(); header = line(in))
					if (header.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(header.substring(15).trim());
				if (request != null)
					respond(client.getOutputStream(), request.split(" ")[1], new String(in.readNBytes(length), "UTF-8"));
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	private void respond(OutputStream out, String target, String body) throws IOException {
		int q = target.indexOf('?');
		// The app sends some paths with a doubled "/".
		String path = (q < 0 ? target : target.substring(0, q)).replaceAll("^/+", "");
		String status = "200 OK", type = "application/json";
		byte[] content;
		try {
			if (path.startsWith("images/")) {
				type = "image/png";
				content = resource("product.png");
			} else {
				Map<String, String> params = new HashMap<String, String>();
				parse(q < 0 ? null : target.substring(q + 1), params);
				parse(body, params);
				JSONObject answer;
				synchronized (this) {
					answer = answer(path, params, "http://127.0.0.1:" + socket.getLocalPort() + "/");
				}
				if (answer == null) {
					status = "404 Not Found";
					type = "text/plain";
					content = "not found".getBytes("UTF-8");
				} else {
					content = answer.toString().getBytes("UTF-8");
				}
			}
		} catch (JSONException e) {
			status = "500 Internal Server Error";
			type = "text/plain";
			content = e.toString().getBytes("UTF-8");
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + content.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(content);
		out.flush();
	}

	/** A header line without its line end, or null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c == -1)
				return line.length() == 0 ? null : line.toString();
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
	}

	private JSONObject answer(String path, Map<String, String> p, String base) throws JSONException {
		switch (path) {
		case "get_all_category.php":
			return list("products", select("categories", null, null, "category", "flage", "cat_id"));
		case "get_all_subcategory.php":
			return list("products", select("subcategories", "cat_id", p.get("cat_id"), "subcategory", "subcat_id"));
		case "get_all_product.php":
		case "get_all_offer_product.php":
			return list("products", products(p.get("p_cat_id"), p.get("p_subcat_id"),
					path.equals("get_all_offer_product.php"), base));
		case "cod.php":
			return list("cod", new JSONArray().put(catalog.getJSONObject("cod")));
		case "get_all_update_user_detail.php": {
			JSONObject user = users.get(value(p, "mobile"));
			if (user == null || !user.getString("pass").equals(value(p, "pass")))
				return result(0, "Wrong mobile number or password");
			JSONObject shown = new JSONObject(user.toString());
			shown.remove("pass");
			return list("user", new JSONArray().put(shown));
		}
		case "get_all_register_data.php": {
			String mobile = value(p, "mobile");
			if (users.containsKey(mobile))
				return result(0, "2");
			JSONObject user = new JSONObject().put("id", String.valueOf(nextUserId++))
					.put("pass", value(p, "pass"));
			users.put(mobile, details(user, p, mobile));
			return result(1, "Registered");
		}
		case "get_all_insert_user_detail_update.php": {
			String mobile = value(p, "mobile");
			JSONObject user = users.get(mobile);
			if (user == null)
				return result(0, "Unknown mobile number");
			details(user, p, mobile);
			return result(1, "Updated");
		}
		case "get_all_forget_pass.php":
			for (JSONObject user : users.values())
				if (!value(p, "email").isEmpty() && user.getString("u_email").equalsIgnoreCase(value(p, "email"))) {
					mails.add(new String[] { user.getString("u_email"), user.getString("pass") });
					return result(1, "Mail sent");
				}
			return result(0, "Unknown e-mail");
		case "get_request_all_product.php":
			if (value(p, "item_name").trim().isEmpty())
				return result(0, "No item named");
			requests.add(new JSONObject(p));
			return result(1, "Request kept");
		case "register.php":
			if (value(p, "regId").isEmpty())
				return result(0, "No registration id");
			if (p.containsKey("uid")) {
				for (JSONObject user : users.values())
					if (user.getString("id").equals(p.get("uid"))) {
						user.put("regId", p.get("regId"));
						return result(1, "Push id updated");
					}
				return result(0, "Unknown user");
			}
			devices.add(new JSONObject(p));
			return result(1, "Device registered");
		case "get_all_insert_order.php":
			return order(p);
		default:
			return null;
		}
	}

	private JSONObject order(Map<String, String> p) throws JSONException {
		String[] ids = items(value(p, "product_id"));
		String[] quantities = items(value(p, "product_quantity"));
		if (ids.length == 0 || ids.length != quantities.length)
			return result(0, "No products ordered");
		List<String> known = productIds();
		JSONArray lines = new JSONArray();
		for (int i = 0; i < ids.length; i++) {
			if (!known.contains(ids[i]))
				return result(0, "Unknown product " + ids[i]);
			int quantity;
			try {
				quantity = Integer.parseInt(quantities[i]);
			} catch (NumberFormatException e) {
				return result(0, "Bad quantity " + quantities[i]);
			}
			if (quantity < 1)
				return result(0, "Bad quantity " + quantities[i]);
			lines.put(new JSONObject().put("p_id", ids[i]).put("quantity", quantity));
		}
		JSONObject order = new JSONObject(p);
		order.put("items", lines);
		orders.add(order);
		return result(1, "Order " + orders.size() + " received");
	}

	private List<String> productIds() throws JSONException {
		List<String> ids = new ArrayList<String>();
		JSONArray products = catalog.getJSONArray("products");
		for (int i = 0; i < products.length(); i++)
			ids.add(products.getJSONObject(i).getString("p_id"));
		return ids;
	}

	/** "[3, 7]" as sent by the app: its items, or none for "[]". */
	private static String[] items(String list) {
		String inner = list.replaceAll("[\\[\\]\\s]", "");
		return inner.isEmpty() ? new String[0] : inner.split(",");
	}

	private JSONArray products(String catId, String subcatId, boolean offersOnly, String base) throws JSONException {
		JSONArray found = new JSONArray();
		JSONArray products = catalog.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject product = products.getJSONObject(i);
			if (offersOnly && !product.getBoolean("offer"))
				continue;
			if (catId != null && !product.getString("cat_id").equals(catId))
				continue;
			if (subcatId != null && !subcatId.equals("0") && !product.getString("subcat_id").equals(subcatId))
				continue;
			found.put(new JSONObject().put("p_id", product.getString("p_id"))
					.put("p_name", product.getString("p_name")).put("pro_lg", product.getString("pro_lg"))
					.put("p_o_price", product.getString("p_o_price"))
					.put("p_d_price", product.getString("p_d_price"))
					.put("path", base + "images/" + product.getString("p_id") + ".png"));
		}
		return found;
	}

	private JSONArray select(String table, String key, String value, String... fields) throws JSONException {
		JSONArray found = new JSONArray();
		JSONArray rows = catalog.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (key != null && !row.getString(key).equals(value))
				continue;
			JSONObject shown = new JSONObject();
			for (String field : fields)
				shown.put(field, row.getString(field));
			found.put(shown);
		}
		return found;
	}

	private static JSONObject details(JSONObject user, Map<String, String> p, String mobile) throws JSONException {
		String[][] names = { { "u_fname", "fname" }, { "u_lname", "lname" }, { "u_sex", "sex" }, { "u_dob", "dob" },
				{ "u_s_address", "s_address" }, { "u_area", "area" }, { "u_zipcode", "zipcode" },
				{ "u_city", "city" }, { "u_state", "state" }, { "u_country", "country" }, { "u_email", "email" } };
		user.put("u_mobile", mobile);
		for (String[] name : names)
			user.put(name[0], value(p, name[1]));
		return user;
	}

	private static JSONObject list(String name, JSONArray rows) throws JSONException {
		return rows.length() == 0 ? result(0, "Nothing found") : new JSONObject().put("success", 1).put(name, rows);
	}

	private static JSONObject result(int success, String message) throws JSONException {
		return new JSONObject().put("success", success).put("message", message);
	}

	private static String value(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** Form or query pairs; empty pairs, as "&&" gives, are skipped. */
	private static void parse(String text, Map<String, String> params) throws IOException {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int at = pair.indexOf('=');
			String name = at < 0 ? pair : pair.substring(0, at);
			String value = at < 0 ? "" : pair.substring(at + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StoreServer.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

}
