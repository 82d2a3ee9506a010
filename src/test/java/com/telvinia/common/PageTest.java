/*
 * Ties Browser start, open and stop to the JUnit class and test lifecycle for subclasses that name
 * one page.
 */
package com.telvinia.common;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.openqa.selenium.WebDriver;

/**
 * A test class of one page: the browser runs for the class, the page is opened afresh for each test,
 * and a "browser" setting that a test sets is cleared after it.
 */
public abstract class PageTest {

	protected static WebDriver driver;
	private final String m_page;

	protected PageTest(String page) {
		m_page = page;
	}

	@BeforeClass
	public static void startBrowser() throws Exception {
		driver = Browser.start();
	}

	@AfterClass
	public static void stopBrowser() {
		Browser.stop();
	}

	@Before
	public void openPage() {
		Browser.open(m_page);
	}

	@After
	public void clearBrowser() {
		// Without this, a browser property set by one test would win over application.properties
		// in later tests, since settings are read afresh on each call.
		System.clearProperty("browser");
	}
}
