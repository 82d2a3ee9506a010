/*
 * Wraps a WebElement so that every WebElement method is passed to the wrapped element, and adds
 * waits, pauses and scrolling by script. The constructor takes the driver from the shared
 * ApplicationProperties, so setDriver must have run before any wrapper is built. The constructor
 * then calls initChildComponents, which subclasses override to read their parts. Waits use an
 * explicit WebDriverWait limited by the implicitWait setting in seconds and swallow the timeout,
 * so callers check the page themselves afterwards.
 */
package com.telvinia.common.objects;

import com.telvinia.common.utils.ApplicationProperties;

import java.time.Duration;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The base of every wrapper: a WebElement that hands each call on to the wrapped element, with the
 * driver from ApplicationProperties for scripts and waits.
 */
public class BaseElement implements WebElement {

	protected WebElement m_element;
	protected WebDriver m_driver;
	/**
	 * Refers to the same object as m_driver; the cast throws ClassCastException when the driver
	 * does not implement JavascriptExecutor.
	 */
	protected JavascriptExecutor m_jsDriver;

	public BaseElement(WebElement element) {
		m_element = element;
		m_driver = ApplicationProperties.getInstance().getDriver();
		m_jsDriver = (JavascriptExecutor) m_driver;
		// Runs last, after the fields are set, so overrides can use m_element and m_driver; field
		// initialisers of a subclass have not run yet at this point.
		initChildComponents();
	}

	/***
	 * Subclasses set up what they read from the wrapped element here; called by the constructor
	 */
	public void initChildComponents() {
	}

	/***
	 * This method will return true while the element is shown, false when it is hidden or gone
	 * @return
	 */
	public boolean exists() {
		try {
			// A stale or missing element makes isDisplayed throw a subtype of WebDriverException,
			// which counts here as not existing.
			return m_element.isDisplayed();
		} catch (WebDriverException ex) {
			return false;
		}
	}

	/***
	 * This method will pause for the given number of seconds
	 * @param seconds
	 */
	public void sleep(double seconds) {
		try {
			// Fractions are cut to whole milliseconds, e.g. 1.5 gives 1500 ms and 0.0004 gives 0.
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	/***
	 * This method will wait up to the configured time for the element to be shown, and return
	 * quietly when it never is
	 * @param locator
	 */
	public void waitForElement(By locator) {
		waitFor(ExpectedConditions.visibilityOfElementLocated(locator));
	}

	public void waitForElement(BaseElement element) {
		// Passes the wrapper itself; visibilityOf calls its isDisplayed, which goes on to the
		// wrapped element.
		waitFor(ExpectedConditions.visibilityOf(element));
	}

	/***
	 * This method will wait until the page has finished loading
	 */
	public void waitForReady() {
		// Polls document.readyState through the script executor until it reads complete.
		waitFor(driver -> m_jsDriver.executeScript("return document.readyState").equals("complete"));
	}

	private void waitFor(ExpectedCondition<?> condition) {
		try {
			// A new wait is built on each call and re-reads the setting, e.g. implicitWait=10
			// gives up after 10 seconds; lookups inside the condition still obey the driver's
			// implicit wait.
			new WebDriverWait(m_driver, Duration.ofSeconds(ApplicationProperties.getInstance().getImplicitWait()))
					.until(condition);
		} catch (TimeoutException ex) {
			// The callers decide by their own lookups.
		}
	}

	public void scrollIntoView() {
		scrollIntoView(true);
	}

	public void scrollIntoView(boolean alignToTop) {
		// True lines the element up with the top of the scrollable area, false with the bottom.
		m_jsDriver.executeScript("arguments[0].scrollIntoView(arguments[1]);", m_element, alignToTop);
	}

	public void scrollIntoView(WebElement element) {
		// Scrolls the given element, which need not be this wrapper's element.
		m_jsDriver.executeScript("arguments[0].scrollIntoView(true);", element);
	}

	/***
	 * This method will scroll to the element under this one that the CSS locator finds
	 * @param locator
	 */
	public void scrollIntoViewwithlocator(String locator) {
		// The lookup searches only under the wrapped element, and findElement throws
		// NoSuchElementException when nothing matches.
		scrollIntoView(m_element.findElement(By.cssSelector(locator)));
	}

	/**
	 * The WebElement methods from here on pass each call unchanged to the wrapped element and let
	 * its exceptions through.
	 */
	@Override
	public void click() {
		m_element.click();
	}

	@Override
	public void submit() {
		m_element.submit();
	}

	@Override
	public void sendKeys(CharSequence... keysToSend) {
		m_element.sendKeys(keysToSend);
	}

	@Override
	public void clear() {
		m_element.clear();
	}

	@Override
	public String getTagName() {
		return m_element.getTagName();
	}

	@Override
	public String getAttribute(String name) {
		return m_element.getAttribute(name);
	}

	@Override
	public boolean isSelected() {
		return m_element.isSelected();
	}

	@Override
	public boolean isEnabled() {
		return m_element.isEnabled();
	}

	@Override
	public String getText() {
		return m_element.getText();
	}

	@Override
	public List<WebElement> findElements(By by) {
		return m_element.findElements(by);
	}

	@Override
	public WebElement findElement(By by) {
		return m_element.findElement(by);
	}

	@Override
	public boolean isDisplayed() {
		return m_element.isDisplayed();
	}

	@Override
	public Point getLocation() {
		return m_element.getLocation();
	}

	@Override
	public Dimension getSize() {
		return m_element.getSize();
	}

	@Override
	public Rectangle getRect() {
		return m_element.getRect();
	}

	@Override
	public String getCssValue(String propertyName) {
		return m_element.getCssValue(propertyName);
	}

	@Override
	public <X> X getScreenshotAs(OutputType<X> target) {
		return m_element.getScreenshotAs(target);
	}
}
