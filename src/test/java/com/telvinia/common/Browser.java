/*
 * Starts headless Chromium through chromedriver at fixed system paths and registers the driver
 * with ApplicationProperties so that element wrappers find it. Test pages are served from the
 * class path by an HTTP server on the loopback address. The server is created once and reused by
 * later start calls until stop closes both the driver and the server. open needs start first,
 * since it reads the server's port and the registered driver.
 */
package com.telvinia.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvinia.common.utils.ApplicationProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * The one place that starts the browser for the tests and the example: headless Debian Chromium,
 * handed to ApplicationProperties, and a loopback server for the pages under src/test/resources
 * and the widget scripts in the webjars on the class path.
 */
public final class Browser {

	private static HttpServer m_server;

	private Browser() {
	}

	public static synchronized WebDriver start() throws IOException {
		if (m_server == null) {
			// Port 0 lets the system pick a free port, which open reads back from the server
			// address.
			m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			m_server.createContext("/", Browser::serve);
			m_server.start();
		}
		// Each call builds a new driver and replaces the registered one; any earlier driver is not
		// quit here.
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions _options = new ChromeOptions();
		_options.setBinary("/usr/bin/chromium");
		_options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--remote-allow-origins=*", "--window-size=1280,900");
		WebDriver _driver = new ChromeDriver(_options);
		ApplicationProperties.getInstance().setDriver(_driver);
		return _driver;
	}

	/***
	 * Opens a page of src/test/resources, e.g. "core.html"
	 */
	public static void open(String page) {
		ApplicationProperties.getInstance().getDriver()
				.get("http://localhost:" + m_server.getAddress().getPort() + "/" + page);
	}

	public static synchronized void stop() {
		// Quits the driver registered last, then stops the server with no delay; a later start
		// creates a fresh server.
		ApplicationProperties.getInstance().getDriver().quit();
		m_server.stop(0);
		m_server = null;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String _path = exchange.getRequestURI().getPath();
		ClassLoader _loader = Browser.class.getClassLoader();
		// Paths under /webjars/ map to META-INF/resources/webjars/... inside the jars; other paths
		// drop the leading slash and are read from the root of the class path, e.g. /core.html
		// becomes core.html.
		InputStream _in = _path.startsWith("/webjars/") ? _loader.getResourceAsStream("META-INF/resources" + _path)
				: _loader.getResourceAsStream(_path.substring(1));
		if (_in == null) {
			// A length of -1 means no body; the exchange is closed here because nothing else
			// closes it.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		// The type comes only from the extension; anything that is not .css, .js or .png is sent
		// as text/html.
		exchange.getResponseHeaders().set("Content-Type", _path.endsWith(".css") ? "text/css"
				: _path.endsWith(".js") ? "application/javascript" : _path.endsWith(".png") ? "image/png" : "text/html");
		// Length 0 selects chunked encoding, so the size need not be known; closing the output
		// stream ends the response.
		exchange.sendResponseHeaders(200, 0);
		try (InputStream _body = _in; OutputStream _out = exchange.getResponseBody()) {
			_body.transferTo(_out);
		}
	}
}
