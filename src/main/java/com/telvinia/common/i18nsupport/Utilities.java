/*
 * Holds one shared instance whose slowType sends text to an element one character per call,
 * sleeping 100 ms after each, so the page reacts to every key.
 */
package com.telvinia.common.i18nsupport;

import org.openqa.selenium.WebElement;

public class Utilities {

	private static final Utilities m_instance = new Utilities();

	public static Utilities getInstance() {
		return m_instance;
	}

	/***
	 * This method will type the text one key at a time with a short pause, so that an
	 * autocomplete sees each key
	 * @param element
	 * @param text
	 */
	public void slowType(WebElement element, String text) {
		// An empty string sends nothing, and null text throws NullPointerException.
		for (char _key : text.toCharArray()) {
			element.sendKeys(String.valueOf(_key));
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				// Keeps the interrupt flag set, so each later sleep throws at once and the rest of
				// the keys go out without pausing.
				Thread.currentThread().interrupt();
			}
		}
	}
}
