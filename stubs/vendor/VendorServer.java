/*
 * Replacement for the vendor's web services that the MyCard plug-in calls (they can't be reached
 * here): the MyGameID lookup, the mission list, the installed-app upload and a stand-in of the
 * payment page, which takes no payment. JDK only; what it records lives as long as the process.
 * Start it from the project root with `java stubs/vendor/VendorServer.java`: it listens on this
 * machine's loopback, port 80 (HTTP) and port 443 (HTTPS, with the key store vendor.p12 beside
 * this file); the hosts file beside it maps the vendor's names to this machine.
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VendorServer {
	static final String DIR = "stubs/vendor/", STORE_PASSWORD = "vendorpass";
	// what the plug-in signs with: ConnectionTask_MyGameID's key and salt, ConnectionTask_UploadPackages' key
	static final String VERIFY_KEY = "VERIFY_KEY_PLACEHOLDER", VERIFY_SALT = "VERIFY_SALT_PLACEHOLDER";
	static final String SECURITY_KEY = "SECURITY_KEY_PLACEHOLDER";

	final Map<String, String> myGameIds = new HashMap<>(); // device ID -> MyGameId
	final Map<String, Set<String>> missionApps = new HashMap<>(); // MyGameId -> installed mission apps

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("vendor services on ports 80 and 443");
	}

	/** Starts the services once per JVM; a second call finds them running. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("vendor.server") != null) return;
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(DIR + "vendor.p12")) {
			store.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, STORE_PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		VendorServer services = new VendorServer();
		for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress(loopback, 80), 0), https)) {
			server.createContext("/", services::handle);
			server.start();
		}
		System.setProperty("vendor.server", "started");
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/Pay2GO/Payment.aspx")) {
				send(exchange, 200, "text/html; charset=utf-8", paymentPage(exchange.getRequestURI().getRawQuery()));
				return;
			}
			Element body = (Element) DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody())
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element method = firstElement(body.getFirstChild());
			Map<String, String> args = new HashMap<>();
			for (Element arg = firstElement(method.getFirstChild()); arg != null; arg = firstElement(arg.getNextSibling())) {
				args.put(arg.getLocalName(), arg.getTextContent());
			}
			String name = method.getLocalName(), result;
			// Dispatch goes by path and the body's first element name and ignores the SOAPAction
			// header, which ASP.NET web services route on by default.
			switch (path + " " + name) {
				case "/PlatformWebService/PlatformWebService.asmx Get_MyGameId":
					result = getMyGameId(args.get("DEVICE_ID"), args.get("VerifyCode"));
					break;
				case "/Pay2GO/MobileStatus.asmx GetPackageNameList":
					result = Files.readString(Path.of(DIR, "missions.json"));
					break;
				case "/Pay2GO/MobileStatus.asmx InstalledApplications_2":
					result = installedApplications(args.get("JsonDATA"), args.get("AuthCode"));
					break;
				default:
					send(exchange, 404, "text/plain", "no method " + name + " at " + path);
					return;
			}
			send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(result)
					+ "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
		} catch (Exception e) {
			// Exceptions come back as plain text holding the exception itself, unlike an ASP.NET
			// web service, which answers a failure with a SOAP Fault envelope in text/xml.
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	/** A device not seen before gets the next MyGameId, a known one its own again. */
	synchronized String getMyGameId(String deviceId, String verifyCode) throws Exception {
		String why = deviceId == null || deviceId.isEmpty() ? "DEVICE_ID is empty"
				: !sha1(deviceId + VERIFY_KEY + VERIFY_SALT).equals(verifyCode) ? "VerifyCode is wrong" : null;
		if (why != null) return "{\"ServData\":[{\"ReturnMsg\":\"" + why + "\"}]}";
		String id = myGameIds.get(deviceId);
		if (id == null) {
			id = String.valueOf(100001 + myGameIds.size());
			myGameIds.put(deviceId, id);
		}
		return "{\"ServData\":[{\"ReturnMsg\":\"Success\",\"MyGameId\":\"" + id + "\"}]}";
	}

	/** Records the listed apps, the client's "dummy" filler aside, under the payload's MyGame_ID. */
	synchronized String installedApplications(String json, String authCode) throws Exception {
		if (json == null || !sha1(json.toLowerCase(Locale.ENGLISH) + SECURITY_KEY).equals(authCode))
			return "{\"ReturnMsg\":\"AuthCode is wrong\"}";
		Matcher id = Pattern.compile("\"MyGame_ID\":\"([^\"]+)\"").matcher(json);
		if (!id.find()) return "{\"ReturnMsg\":\"MyGame_ID is missing\"}";
		Set<String> apps = missionApps.computeIfAbsent(id.group(1), key -> new TreeSet<>());
		Matcher app = Pattern.compile("\"packageName\":\"([^\"]*)\"").matcher(json);
		while (app.find()) {
			if (!app.group(1).equals("dummy.package")) apps.add(app.group(1));
		}
		return "{\"ReturnMsg\":\"Success\"}";
	}

	synchronized String paymentPage(String query) {
		StringBuilder page = new StringBuilder("<html><body><h1>Payment (stand-in: no payment is taken)</h1><table>");
		String myGameId = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			String key = URLDecoder.decode(keyValue[0], UTF_8);
			String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "";
			if (key.equals("MyGameID")) myGameId = value;
			page.append("<tr><th>" + escape(key) + "</th><td>" + escape(value) + "</td></tr>");
		}
		page.append("</table><h2>Mission apps installed</h2><ul>");
		for (String app : missionApps.getOrDefault(myGameId, new HashSet<>())) {
			page.append("<li>" + escape(app) + "</li>");
		}
		return page.append("</ul></body></html>").toString();
	}

	static Element firstElement(Node node) {
		while (node != null && !(node instanceof Element)) node = node.getNextSibling();
		return (Element) node;
	}

	static String sha1(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8)));
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
