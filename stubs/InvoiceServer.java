/*
 * Stand-in for the tax office's two servlets, which can't be reached from here: the invoice query
 * servlet (/servlet/ServletTest) and the report servlet (/Webxm/servlet/FpjbServlet), on one port
 * of this machine. Invoices are read from a data file (stubs/invoices.xml) at each query; reports
 * are kept in memory. Every reply is one DataOutputStream.writeUTF string, as InvoiceClient reads.
 *
 * Run: java stubs/InvoiceServer.java [port] [data file]   (defaults: 8080, stubs/invoices.xml)
 * and start the app with -Djsfpcx.query.url=http://127.0.0.1:PORT/servlet/ServletTest and
 * -Djsfpcx.report.url=http://127.0.0.1:PORT/Webxm/servlet/FpjbServlet.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class InvoiceServer {

	private final Path dataFile;
	private final HttpServer server;
	/** Queries answered per barcode since the start, added to the data file's cx_cs. */
	private final Map<String, Integer> queryCounts = new HashMap<>();
	/** The reports received, each an fpxx document. */
	public final List<Document> reports = new ArrayList<>();

	public InvoiceServer(int port, Path dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/servlet/ServletTest", exchange -> answer(exchange, query(params(exchange))));
		server.createContext("/Webxm/servlet/FpjbServlet",
				exchange -> answer(exchange, report(params(exchange).get("fpxx"))));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Finds the invoice by fp_txm, or with fp_txm empty by fpdm, fphm, kprq and kpje (the total),
	 * and answers it with its query count raised by one. No match: fp_zl "00" with a message; a
	 * data file that can't be read: fp_zl "00" with error_one "001".
	 */
	synchronized String query(Map<String, String> params) {
		Document data;
		try {
			data = parse(new InputSource(new ByteArrayInputStream(Files.readAllBytes(dataFile))));
		} catch (Exception e) {
			return error("001");
		}
		NodeList invoices = data.getElementsByTagName("invoice");
		for (int i = 0; i < invoices.getLength(); i++) {
			Element invoice = (Element) invoices.item(i);
			if (matches(invoice, params)) {
				String barcode = text(invoice, "fp_txm");
				int count = queryCounts.merge(barcode, 1, Integer::sum);
				Element cxcs = (Element) invoice.getElementsByTagName("cx_cs").item(0);
				cxcs.setTextContent(String.valueOf(Integer.parseInt(text(invoice, "cx_cs")) + count));
				return serialize(invoice);
			}
		}
		return error("无此发票，请核对后重新查询");
	}

	/** Keeps a well-formed fpxx report and answers "true"; anything else gets "false". */
	synchronized String report(String fpxx) {
		try {
			Document report = parse(new InputSource(new StringReader(fpxx)));
			if ("fpxx".equals(report.getDocumentElement().getTagName())) {
				reports.add(report);
				return "true";
			}
		} catch (Exception e) {
			// not XML
		}
		return "false";
	}

	private static boolean matches(Element invoice, Map<String, String> params) {
		String barcode = params.getOrDefault("fp_txm", "");
		if (!barcode.isEmpty()) {
			return barcode.equals(text(invoice, "fp_txm"));
		}
		return text(invoice, "fp_dm").equals(params.get("fpdm"))
				&& text(invoice, "fp_hm").equals(params.get("fphm"))
				&& text(invoice, "kp_rq").equals(params.get("kprq"))
				&& sameAmount(text(invoice, "hj_xx"), params.get("kpje"));
	}

	private static boolean sameAmount(String total, String amount) {
		try {
			return new BigDecimal(total).compareTo(new BigDecimal(amount)) == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static String text(Element invoice, String name) {
		NodeList nodes = invoice.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static String error(String message) {
		return "<invoice><fp_zl>00</fp_zl><error_one>" + message + "</error_one></invoice>";
	}

	private static Document parse(InputSource source) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
	}

	private static String serialize(Element element) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String reply) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new DataOutputStream(body).writeUTF(reply);
		exchange.getRequestBody().readAllBytes();
		exchange.sendResponseHeaders(200, body.size());
		try (OutputStream out = exchange.getResponseBody()) {
			body.writeTo(out);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/invoices.xml");
		InvoiceServer server = new InvoiceServer(port, data);
		System.out.println("Invoice servers on http://127.0.0.1:" + server.port() + " with " + data);
	}
}
