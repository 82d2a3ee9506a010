/*
 * Checks the text box wrappers against textbox.html, which has a plain input, a city input with an
 * autocomplete list and a date input with a picker. Each test wraps the element, types or picks
 * through the wrapper and reads the input's value back from the page. The tests cover replacing
 * text with a trailing key, picking suggestions through a list locator or the visible list, and
 * picking today's date.
 */
package com.telvinia.common.objects.jq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.telvinia.common.PageTest;
import com.telvinia.common.objects.core.CoreTextBox;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;

public class TextBoxTest extends PageTest {


	public TextBoxTest() {
		super("textbox.html");
	}

	private WebElement city() {
		// Looked up on each call, so the value is read from the live input after the wrapper has
		// acted.
		return driver.findElement(By.id("city"));
	}

	@Test
	public void coreTextBoxPicksTheAutocompleteEntry() {
		new CoreTextBox(city()).setandSelectText("Goa");
		assertEquals("Goa", city().getAttribute("value"));
	}

	@Test
	public void setTextReplacesTheValueAndPressesTheKey() {
		WebElement plain = driver.findElement(By.id("plain"));
		TextBox box = new TextBox(plain);
		box.setText("Delhi");
		assertEquals("Delhi", box.getValue());
		// After setText the plain input no longer has focus.
		assertNotEquals(plain, driver.switchTo().activeElement());

		box.setText("Agra", Keys.BACK_SPACE);
		// The extra key is pressed after the text, so BACK_SPACE removes the last a of Agra.
		assertEquals("Agr", box.getValue());
		box.setText(null);
		// Null text leaves the value as it was.
		assertEquals("Agr", box.getValue());
		box.typeText("a", 0);
		// typeText adds to the current value instead of replacing it, so Agr becomes Agra.
		assertEquals("Agra", box.getValue());
	}

	@Test
	public void listByLocatorGivesTheExactMatch() {
		// Matching ignores case; the text of the chosen suggestion is returned and also written
		// into the input.
		assertEquals("Goa", new TextBox(city()).setAndSelectText("goa", By.id("ui-id-1")));
		assertEquals("Goa", city().getAttribute("value"));
	}

	@Test
	public void listByLocatorFallsBackToTheFirstSuggestion() {
		// With no exact match the first suggestion is taken, here Delhi for De.
		assertEquals("Delhi", new TextBox(city()).setAndSelectText("De", By.id("ui-id-1")));
		assertEquals("Delhi", city().getAttribute("value"));
	}

	@Test
	public void missingListGivesAnEmptyString() {
		// A list locator that finds nothing gives an empty string.
		assertEquals("", new TextBox(city()).setAndSelectText("x", By.id("no-such-list")));
	}

	@Test
	public void visibleAutocompleteListIsUsed() {
		// Without a locator the visible autocomplete list is used, and ehr matches Dehradun by
		// part of its text.
		assertEquals("Dehradun", new TextBox(city()).setAndSelectText("ehr"));
		assertEquals("Dehradun", city().getAttribute("value"));
	}

	@Test
	public void todaysDateIsPicked() {
		Calendar today = Calendar.getInstance();
		TextBox date = new TextBox(driver.findElement(By.id("date")));
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), date.selectTodaysDate());
		// The pick returns the day number without padding, while the input holds the date as
		// zero-padded MM/dd/yyyy.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(today.getTime()), date.getValue());
	}
}
