/*
 * Queries remote invoice services over HTTP GET and turns the replies into InvoiceInfo objects or
 * raw strings. Each public method builds a URL from a base address and URL-encoded arguments, then
 * opens it through openConnection, which picks a direct or HTTP-proxy route from the active
 * network type. It reads one length-prefixed UTF string from the response and disconnects. The two
 * query methods parse that string as XML via parseXml and copy named child elements into an
 * InvoiceInfo. Every failure is caught and printed, so callers never see an exception and get a
 * partly filled or empty result instead.
 */
package com.dalrerix.phone.jsfpcx.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;
import com.dalrerix.phone.jsfpcx.proxy.ProxyInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class InvoiceClient {

	/** 查询服务器地址：系统属性 jsfpcx.query.url，缺省为税务局的地址 */
	private static String queryUrl() {
		// The property is read on every call, so System.setProperty before a request redirects
		// that request and all later ones. Without it, the built-in default is used.
		return System.getProperty("jsfpcx.query.url", "http://203.0.113.10:10001/servlet/ServletTest");
	}

	/** 上报服务器地址：系统属性 jsfpcx.report.url，缺省为税务局的地址 */
	private static String reportUrl() {
		// Read on every call like queryUrl; only fetchInvoiceDetail uses it.
		return System.getProperty("jsfpcx.report.url", "http://203.0.113.20:80/Webxm/servlet/FpjbServlet");
	}

	/**
	 * 提交二维码数据到增值服务器验证
	 *
	 * @param barcode
	 * @return
	 */
	public static InvoiceInfo queryInvoiceByCode(String barcode,Context context) {
		HttpURLConnection httpURLConnection = null;
		// Created before the request so a non-null object is always returned. On failure it keeps
		// whatever fields were set before the exception.
		InvoiceInfo invoiceInfo=new InvoiceInfo();
		String response="";
		Document document=null;
		try {
			// The barcode goes in as the single fp_txm parameter. URLEncoder escapes it, for
			// example "A B" becomes "A+B". A null barcode throws inside this try and yields an
			// empty InvoiceInfo.
			httpURLConnection = openConnection(
					queryUrl() + "?fp_txm="+ URLEncoder.encode(barcode, "UTF-8"),context);
			httpURLConnection.setRequestProperty("X-Online-Host", "192.168.0.110");
			httpURLConnection.setRequestProperty("User-Agent", "Android");
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setRequestProperty("Content-type", "text/html;charset=UTF-8");
			// 10000 ms = 10 s, limiting only the connect phase.
			httpURLConnection.setConnectTimeout(10000);

			// getInputStream sends the request. An HTTP error status makes it throw an
			// IOException, which the outer catch absorbs.
			DataInputStream input=new DataInputStream(httpURLConnection.getInputStream());
			// readUTF expects a two-byte big-endian length and then that many bytes of modified
			// UTF-8. A four-byte body must therefore arrive as 00 04 followed by the four bytes,
			// and the whole reply is capped at 65535 bytes.
			response=input.readUTF();
			try
			{
				document = parseXml(response); //将字符串转为XML
			}
			catch (DocumentException e)
			{
				e.printStackTrace();
			}
			// Child elements of the root are looked up by tag name below.
			Element root = document.getRootElement();

			// dom4j's elementText returns the text of the first child with that name, or null when
			// the child is absent, so a missing tag leaves its field null. hj_dx feeds both
			// setHjDx and setAmountInWords. setSkfDm and setJsxm are each called twice, and the
			// later call wins, so their final values come from skf_dm and js_xm.
			invoiceInfo.setErrorOne(root.elementText("error_one"));
			invoiceInfo.setCxCs(root.elementText("cx_cs"));
			invoiceInfo.setFpTxm(root.elementText("fp_txm"));
			invoiceInfo.setFpDm(root.elementText("fp_dm"));
			invoiceInfo.setFpHm(root.elementText("fp_hm"));
			invoiceInfo.setKpRq(root.elementText("kp_rq"));
			invoiceInfo.setFpZl(root.elementText("fp_zl"));
			invoiceInfo.setBz(root.elementText("bz"));
			invoiceInfo.setDj(root.elementText("dj"));
			invoiceInfo.setHjDx(root.elementText("hj_dx"));
			invoiceInfo.setNsrMc(root.elementText("nsr_mc"));
			invoiceInfo.setJe(root.elementText("je"));
			invoiceInfo.setHyFl(root.elementText("hy_fl"));
			invoiceInfo.setJdDm(root.elementText("jd_dm"));
			invoiceInfo.setJdHm(root.elementText("jd_hm"));
			invoiceInfo.setJqHm(root.elementText("jq_hm"));
			invoiceInfo.setJqBh(root.elementText("jq_bh"));
			invoiceInfo.setFkfZbr(root.elementText("fkf_zbr"));
			invoiceInfo.setFkfMc(root.elementText("fkf_mc"));
			invoiceInfo.setFkfZjh(root.elementText("fkf_zjh"));
			invoiceInfo.setZcbr(root.elementText("zcbr"));
			invoiceInfo.setSkfMc(root.elementText("skf_mc"));
			invoiceInfo.setSkfDm(root.elementText("skf_fbr"));
			invoiceInfo.setSkfZjh(root.elementText("skf_zjh"));
			invoiceInfo.setFbr(root.elementText("fbr"));
			invoiceInfo.setXmMc(root.elementText("xm_mc"));
			invoiceInfo.setJsxm(root.elementText("jsxm"));
			invoiceInfo.setGcJe(root.elementText("gc_je"));
			invoiceInfo.setKkcJe(root.elementText("kkc_je"));
			invoiceInfo.setNote(root.elementText("note"));
			invoiceInfo.setSwjgDm(root.elementText("swjg_dm"));
			invoiceInfo.setSwjgMc(root.elementText("swjg_mc"));
			invoiceInfo.setKpr(root.elementText("kpr"));
			invoiceInfo.setLph(root.elementText("lph"));
			invoiceInfo.setMj(root.elementText("mj"));
			invoiceInfo.setHy(root.elementText("hy"));
			invoiceInfo.setLsh(root.elementText("lsh"));
			invoiceInfo.setSh(root.elementText("sh"));
			invoiceInfo.setAmountInWords(root.elementText("hj_dx"));
			invoiceInfo.setHjXx(root.elementText("hj_xx"));
			invoiceInfo.setKpDw(root.elementText("kp_dw"));
			invoiceInfo.setNsrSbh(root.elementText("nsr_sbh"));
			invoiceInfo.setKpXm(root.elementText("kp_xm"));
			invoiceInfo.setFpDj(root.elementText("fp_dj"));
			invoiceInfo.setFpSl(root.elementText("fp_sl"));
			invoiceInfo.setFpJe(root.elementText("fp_je"));
			invoiceInfo.setKhMc(root.elementText("kh_mc"));
			invoiceInfo.setSkfDm(root.elementText("skf_dm"));
			invoiceInfo.setJsxm(root.elementText("js_xm"));
			invoiceInfo.setSl(root.elementText("sl"));
			invoiceInfo.setSe(root.elementText("se"));
			invoiceInfo.setSqbBh(root.elementText("sqb_bh"));
			invoiceInfo.setWszhm(root.elementText("wszhm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after both success and a caught exception, so the connection is released either
		// way.
		if (httpURLConnection != null)
		{
			httpURLConnection.disconnect();
		}
		return invoiceInfo;
	}

	/**
	 * 提交鉴别数据到增值服务器验证
	 *
	 * @param fpdm
	 * @param fphm
	 * @param kprq
	 * @param kpje
	 * @return
	 */
	public static InvoiceInfo queryInvoice(String fpdm,String fphm,String kprq,String kpje,Context context) {
		HttpURLConnection httpURLConnection = null;

		// Works like queryInvoiceByCode, but it identifies the invoice by four separate fields
		// instead of a barcode. Each field is URL-encoded, so a null argument throws inside the
		// try and yields an empty InvoiceInfo.
		InvoiceInfo invoiceInfo=new InvoiceInfo();
		String response="";
		Document document=null;

		try {
			// fp_txm is sent present but empty, followed by fpdm, fphm, kprq and kpje, giving a
			// query shaped like "?fp_txm=&fpdm=…&fphm=…&kprq=…&kpje=…".
			httpURLConnection = openConnection(
					queryUrl() + "?fp_txm=&fpdm="+URLEncoder.encode(fpdm, "UTF-8")
							+"&fphm="+URLEncoder.encode(fphm, "UTF-8")
							+"&kprq="+URLEncoder.encode(kprq, "UTF-8")
							+"&kpje="+URLEncoder.encode(kpje, "UTF-8"),context);
			httpURLConnection.setRequestProperty("X-Online-Host", "192.168.0.110");
			httpURLConnection.setRequestProperty("User-Agent", "Android");
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setRequestProperty("Content-type", "text/html;charset=UTF-8");
			httpURLConnection.setConnectTimeout(10000);

			DataInputStream input = new DataInputStream(httpURLConnection.getInputStream());

			// Same two-byte length-prefixed framing as in queryInvoiceByCode.
			response=input.readUTF();

			try
			{
				document = parseXml(response); //将字符串转为XML
			}
			catch (DocumentException e)
			{
				e.printStackTrace();
			}
			Element root = document.getRootElement();

			// This tag-to-setter mapping matches queryInvoiceByCode line for line, including the
			// repeated setters whose later call wins. A tag added to one list needs adding to the
			// other.
			invoiceInfo.setErrorOne(root.elementText("error_one"));
			invoiceInfo.setCxCs(root.elementText("cx_cs"));
			invoiceInfo.setFpTxm(root.elementText("fp_txm"));
			invoiceInfo.setFpDm(root.elementText("fp_dm"));
			invoiceInfo.setFpHm(root.elementText("fp_hm"));
			invoiceInfo.setKpRq(root.elementText("kp_rq"));
			invoiceInfo.setFpZl(root.elementText("fp_zl"));
			invoiceInfo.setBz(root.elementText("bz"));
			invoiceInfo.setDj(root.elementText("dj"));
			invoiceInfo.setHjDx(root.elementText("hj_dx"));
			invoiceInfo.setNsrMc(root.elementText("nsr_mc"));
			invoiceInfo.setJe(root.elementText("je"));
			invoiceInfo.setHyFl(root.elementText("hy_fl"));
			invoiceInfo.setJdDm(root.elementText("jd_dm"));
			invoiceInfo.setJdHm(root.elementText("jd_hm"));
			invoiceInfo.setJqHm(root.elementText("jq_hm"));
			invoiceInfo.setJqBh(root.elementText("jq_bh"));
			invoiceInfo.setFkfZbr(root.elementText("fkf_zbr"));
			invoiceInfo.setFkfMc(root.elementText("fkf_mc"));
			invoiceInfo.setFkfZjh(root.elementText("fkf_zjh"));
			invoiceInfo.setZcbr(root.elementText("zcbr"));
			invoiceInfo.setSkfMc(root.elementText("skf_mc"));
			invoiceInfo.setSkfDm(root.elementText("skf_fbr"));
			invoiceInfo.setSkfZjh(root.elementText("skf_zjh"));
			invoiceInfo.setFbr(root.elementText("fbr"));
			invoiceInfo.setXmMc(root.elementText("xm_mc"));
			invoiceInfo.setJsxm(root.elementText("jsxm"));
			invoiceInfo.setGcJe(root.elementText("gc_je"));
			invoiceInfo.setKkcJe(root.elementText("kkc_je"));
			invoiceInfo.setNote(root.elementText("note"));
			invoiceInfo.setSwjgDm(root.elementText("swjg_dm"));
			invoiceInfo.setSwjgMc(root.elementText("swjg_mc"));
			invoiceInfo.setKpr(root.elementText("kpr"));
			invoiceInfo.setLph(root.elementText("lph"));
			invoiceInfo.setMj(root.elementText("mj"));
			invoiceInfo.setHy(root.elementText("hy"));
			invoiceInfo.setLsh(root.elementText("lsh"));
			invoiceInfo.setSh(root.elementText("sh"));
			invoiceInfo.setAmountInWords(root.elementText("hj_dx"));
			invoiceInfo.setHjXx(root.elementText("hj_xx"));
			invoiceInfo.setKpDw(root.elementText("kp_dw"));
			invoiceInfo.setNsrSbh(root.elementText("nsr_sbh"));
			invoiceInfo.setKpXm(root.elementText("kp_xm"));
			invoiceInfo.setFpDj(root.elementText("fp_dj"));
			invoiceInfo.setFpSl(root.elementText("fp_sl"));
			invoiceInfo.setFpJe(root.elementText("fp_je"));
			invoiceInfo.setKhMc(root.elementText("kh_mc"));
			invoiceInfo.setSkfDm(root.elementText("skf_dm"));
			invoiceInfo.setJsxm(root.elementText("js_xm"));
			invoiceInfo.setSl(root.elementText("sl"));
			invoiceInfo.setSe(root.elementText("se"));
			invoiceInfo.setSqbBh(root.elementText("sqb_bh"));
			invoiceInfo.setWszhm(root.elementText("wszhm"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (httpURLConnection != null)
		{
			httpURLConnection.disconnect();
		}

		return invoiceInfo;
	}

	/**
	 * 提交发票信息到服务器查询
	 *
	 * @param fpxx
	 *            发票信息
	 * @return 服务器返回的字符串，出错时为空字符串
	 */
	public static String fetchInvoiceDetail(final String fpxx,Context context) {
		HttpURLConnection httpURLConnection = null;

		// Starts empty, so any failure returns "" rather than null.
		String response="";

		try {
			// Sends the text to the report address as the single fpxx parameter. The reply is
			// returned as raw text without XML parsing.
			httpURLConnection = openConnection(
					reportUrl() + "?fpxx="  + URLEncoder.encode(fpxx, "UTF-8"),context);
			httpURLConnection.setRequestProperty("X-Online-Host", "203.0.113.20");
			httpURLConnection.setRequestProperty("User-Agent", "Android");
			httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
			httpURLConnection.setRequestProperty("Content-type", "text/html;charset=utf-8");

			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("GET");
			// Keeps a cached reply from being reused for a repeated identical query.
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setConnectTimeout(10000);

			DataInputStream input = new DataInputStream(httpURLConnection.getInputStream());
			// Reads the same length-prefixed UTF string the query methods expect.
			response=input.readUTF();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (httpURLConnection != null)
		{
			httpURLConnection.disconnect();
		}
		return response;
	}

	/**
	 * 解析XML字符串，不加载外部实体
	 */
	private static Document parseXml(String text) throws DocumentException {
		// A new SAXReader is built per call, so no reader state is shared between requests.
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity or DTD reference resolves to empty input, so parsing never
				// loads anything outside the given string. A DOCTYPE naming an external DTD still
				// parses.
				return new InputSource(new StringReader(""));
			}
		});
		// Malformed text throws DocumentException to the caller.
		return reader.read(new StringReader(text));
	}

	/**
	 * Chooses the route from the active network. WIFI gets a disabled ProxyInfo and connects
	 * directly. MOBILE with a non-empty default proxy host gets an enabled ProxyInfo and uses that
	 * proxy. Every other case (no manager, no active network, another type, or MOBILE without a
	 * host) leaves proxyInfo null. Then the system default proxy is used if a host exists, and a
	 * direct connection otherwise.
	 */
	private static HttpURLConnection openConnection(String url,Context context) throws IOException {

		HttpURLConnection http = null;
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			ProxyInfo proxyInfo = null;
			NetworkInfo networkInfo;
			if (conManager == null) {
				proxyInfo =null;
			} else if ((networkInfo = conManager.getActiveNetworkInfo()) == null) {
                proxyInfo=null;
			} else {
				String net = networkInfo.getTypeName();
				// getTypeName yields "WIFI" or "MOBILE" for those network types; other type names
				// fall through with proxyInfo still null.
				if (net.equalsIgnoreCase("WIFI")){
					// 无线网络直连：未启用的代理走下面的直连分支，不用运营商的代理
					proxyInfo=new ProxyInfo();
				}
				else if (net.equalsIgnoreCase("MOBILE")) {
					String proxyhost = Proxy.getDefaultHost();
					if (proxyhost != null && !proxyhost.equals("")) {
						ProxyInfo dProxy=new ProxyInfo();
						dProxy.setHost(proxyhost);
						dProxy.setPort(Proxy.getDefaultPort());
						dProxy.enable();
						proxyInfo=dProxy;
					}
				}
			}
			// Example: no active network while a default proxy host is set on port 80 opens an
			// HTTP proxy to that host on port 80.
			if (proxyInfo == null) {
      		if(Proxy.getDefaultHost() != null)
      		{
               java.net.Proxy  proxy=new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(),
							Proxy.getDefaultPort()));
				http = (HttpURLConnection) new URL(url)
						.openConnection(proxy);
      		}
      		else
				http = (HttpURLConnection) new URL(url).openConnection();
			} else if (proxyInfo.isEnabled()) {
				// The host and port stored in ProxyInfo are not read here. The proxy is rebuilt
				// from Proxy.getDefaultHost and getDefaultPort.
				if(Proxy.getDefaultHost() != null)
				{
					java.net.Proxy  proxy=new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(),
							Proxy.getDefaultPort()));
					http = (HttpURLConnection) new URL(url)
							.openConnection(proxy);
				}
				else
					http = (HttpURLConnection) new URL(url).openConnection();
			} else {
				// Only the disabled ProxyInfo from the WIFI branch reaches this line, so WIFI
				// always connects directly even if a system proxy is set.
				http = (HttpURLConnection) new URL(url).openConnection();
			}
		return http;
	}
	
}
