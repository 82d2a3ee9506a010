package com.telvinia.common.objects.jq;

import com.telvinia.common.objects.BaseElement;

import java.util.Iterator;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;

/**
 * This is my Object Wrapper class. It provides wrapper methods for a set of
 * reusable methods
 */
public class TextBox extends BaseElement {

	/**
	 * Location of the element in the web page
	 * 
	 * @param element
	 *            : The webelement
	 */
	public TextBox(WebElement element) {
		super(element);
	}

	/**
	 * Set the value of a textbox and press tab key
	 * 
	 * @param text
	 *            : value of the textbox
	 */
	public void setText(CharSequence text) {
		
		// TAB follows the text, which moves focus out of the field.
		setText(text, Keys.TAB);
	}

	public void typeText(CharSequence text, int sleepinterval) {
		// One sendKeys per character, with a pause after each, so the field sees separate
		// keystrokes.
		for (int i = 0; i < text.length(); i++) {
			m_element.sendKeys(text.charAt(i) + "");
			sleep(sleepinterval);
		}
	}

	/**
	 * Set the value of a textbox and press the given key, if this key is
	 * not be passed then by default tab key will be pressed
	 * 
	 * @param text
	 *            : value of the textbox
	 * @param key
	 *            : Key to press
	 */
	public void setText(CharSequence text, Keys key) {
		try {
			if (text == null) {
				return;
			}
			// Null text leaves the field untouched. Otherwise the field is cleared first, so the
			// text replaces the old value instead of appending.
			m_element.clear();
			m_element.sendKeys(text, key);
		} catch (Exception exception) {
			// If clearing or typing throws, the value is assigned by script: arguments[0] is the
			// text and arguments[1] the element. No key is pressed on this path.
			m_jsDriver.executeScript("arguments[1].value=arguments[0]", text, m_element);
		}
	}

	/**
	 * Get the value of the textbox
	 * 
	 * @return String: Current value of the textbox
	 */
	public String getValue() {
		return m_element.getAttribute("value");
	}

	public String setAndSelectText(String keyword, By by) {
		String autoSuggestionText = new String();
		WebElement suggestion;
		Iterator<WebElement> iterator;
		try {
			typeText(keyword, 1);
			sleep(3);
			// findElement throws when the list or its first item is missing. The catch then
			// returns an empty string.
			waitForElement(new BaseElement(m_driver.findElement(by).findElement(By.tagName("li"))));
			iterator = m_driver.findElement(by).findElements(By.tagName("li")).iterator();
			while (iterator.hasNext()) {
				suggestion = iterator.next();
				autoSuggestionText = suggestion.getText();
				// An exact match, ignoring case and outer spaces, wins, and the untrimmed text is
				// returned. Otherwise the first suggestion is clicked.
				if (autoSuggestionText.trim().equalsIgnoreCase(keyword)) {
					suggestion.click();
					return autoSuggestionText;
				}
			}
			// No exact match: pick the first suggestion
			iterator = m_driver.findElement(by).findElements(By.tagName("li")).iterator();
			if (iterator.hasNext()) {
				suggestion = iterator.next();
				autoSuggestionText = suggestion.getText();
				suggestion.click();
			}
		} catch (Exception exception) {
			System.out.println("List is blank");
			autoSuggestionText = new String();
		}
		return autoSuggestionText;
	}

	public String setAndSelectText(String keyword) {
		String autoSuggestionText = new String();
		WebElement optionListPickerDiv;
		Iterator<WebElement> divListIterator, iterator;
		WebElement suggestion;

		try {
			typeText(keyword, 5);
			List<WebElement> divList = m_driver.findElements(By.cssSelector(".ui-autocomplete"));
			divListIterator = divList.iterator();
			while (divListIterator.hasNext()) {
				optionListPickerDiv = divListIterator.next();

				// Only the first visible autocomplete list is used
				if (optionListPickerDiv.getCssValue("display").equalsIgnoreCase("block")) {
					// With no visible list the loop ends and an empty string is returned.
					waitForElement(new BaseElement(optionListPickerDiv.findElement(By.tagName("li"))));

					iterator = optionListPickerDiv.findElements(By.tagName("li")).iterator();

					while (iterator.hasNext()) {
						suggestion = iterator.next();
						autoSuggestionText = suggestion.getText();
						if (autoSuggestionText.trim().equalsIgnoreCase(keyword)) {
							suggestion.click();
							return autoSuggestionText;
						}
					}
					// No exact match: pick the first suggestion
					iterator = optionListPickerDiv.findElements(By.tagName("li")).iterator();

					if (iterator.hasNext()) {
						suggestion = iterator.next();
						autoSuggestionText = suggestion.getText();
						suggestion.click();
						sleep(2);
					}
					// Returns after the first visible list even if it had no items.
					return autoSuggestionText;
				}
			}
		} catch (Exception exception) {
			System.out.println("List is blank");
			autoSuggestionText = new String();
		}
		return autoSuggestionText;
	}

	public String selectTodaysDate() {
		String todaysDate = new String();

		// This lookup is outside the try, so a missing picker throws to the caller. Later failures
		// are only printed and give an empty string.
		WebElement datePickerDiv = m_driver.findElement(By.id("ui-datepicker-div"));
		try {
			// The field is clicked only while the picker is hidden, so an open picker is not
			// clicked again.
			if (!datePickerDiv.isDisplayed()) {
				m_element.click();
			}
			WebElement todaysDateElement = datePickerDiv
					.findElement(By.cssSelector(".ui-state-default.ui-state-highlight"));
			todaysDate = todaysDateElement.getText();
			todaysDateElement.click();
			sleep(1);

		} catch (Exception ex) {
			ex.printStackTrace();
			todaysDate = new String();
		}
		return todaysDate;
	}

}
