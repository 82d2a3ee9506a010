/*
 * Lazily creates one shared holder that loads application.properties from the root of the class
 * path and also keeps the WebDriver that every element wrapper uses. Each getter reads its key
 * afresh, so a system property set at run time, as the tests do for browser, takes effect on the
 * next call. setDriver must run before getDriver is used, and it applies the implicit wait at
 * once.
 */
package com.telvinia.common.utils;

import com.telvinia.common.enums.BrowserName;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import org.openqa.selenium.WebDriver;

/**
 * Settings from application.properties on the classpath, where a JVM system property of the same
 * name wins, and the driver that the test suite hands in.
 */
public class ApplicationProperties {

	private static ApplicationProperties m_instance;
	private final Properties m_properties = new Properties();
	private WebDriver m_driver;

	private ApplicationProperties() {
		try (InputStream _in = ApplicationProperties.class.getResourceAsStream("/application.properties")) {
			// If the resource is absent the stream is null and Properties.load throws
			// NullPointerException, which this catch does not handle.
			m_properties.load(_in);
		} catch (IOException ex) {
			throw new IllegalStateException("application.properties cannot be read", ex);
		}
	}

	public static synchronized ApplicationProperties getInstance() {
		// Synchronized so that concurrent first calls still build only one instance.
		if (m_instance == null) {
			m_instance = new ApplicationProperties();
		}
		return m_instance;
	}

	private String getProperty(String key) {
		// The system property wins over the file value; a key that is in neither makes trim throw
		// NullPointerException.
		return System.getProperty(key, m_properties.getProperty(key)).trim();
	}

	/***
	 * This method will return the browser name as it is set, e.g. "chrome"
	 * @return
	 */
	public String getBrowser() {
		return getProperty("browser");
	}

	public BrowserName getM_browser() {
		// Upper-casing makes the name case-insensitive, e.g. "firefox" gives FIREFOX; a name
		// outside the enum throws IllegalArgumentException.
		return BrowserName.valueOf(getBrowser().toUpperCase());
	}

	/***
	 * This method will return the implicit wait in seconds
	 * @return
	 */
	public long getImplicitWait() {
		// A value that is not a number throws NumberFormatException.
		return Long.parseLong(getProperty("implicitWait"));
	}

	public WebDriver getDriver() {
		return m_driver;
	}

	/***
	 * This method will keep the driver for every element and apply the implicit wait to it
	 * @param driver
	 */
	public void setDriver(WebDriver driver) {
		m_driver = driver;
		setTimeouts();
	}

	public void disableWaitTime() {
		// Makes lookups fail at once instead of waiting; setTimeouts restores the configured wait.
		m_driver.manage().timeouts().implicitlyWait(Duration.ZERO);
	}

	public void setTimeouts() {
		m_driver.manage().timeouts().implicitlyWait(Duration.ofSeconds(getImplicitWait()));
	}
}
