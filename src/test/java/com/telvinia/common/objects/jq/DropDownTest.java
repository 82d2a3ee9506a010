/*
 * Checks the DropDown wrapper against dropdown.html, which holds Chosen, Bootstrap menu and
 * Select2 widgets. Each test wraps a container by id, drives it and reads the result back from the
 * page; isOpen reads the class that Chosen sets. The last two tests set the browser system
 * property so that the wrapper takes its Safari or Firefox branch inside the same Chromium
 * session, and PageTest clears the property afterwards.
 */
package com.telvinia.common.objects.jq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvinia.common.PageTest;

import java.util.Arrays;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;

public class DropDownTest extends PageTest {


	public DropDownTest() {
		super("dropdown.html");
	}

	private static DropDown dropDown(String id) {
		return new DropDown(driver.findElement(By.id(id)));
	}

	private static boolean isOpen(DropDown dropDown) {
		// Chosen adds this class to its container while the list is open.
		return dropDown.getAttribute("class").contains("chosen-with-drop");
	}

	@Test
	public void chosenIsOpenedAndRead() {
		DropDown fruit = dropDown("fruit_chosen");
		fruit.click();
		assertTrue(isOpen(fruit));
		// Reading the item list opens the list and leaves it closed again, as the next check
		// expects.
		assertEquals(Arrays.asList("Apple", "Banana", "Cherry", "Mango", "Orange"), fruit.getItemList());
		assertFalse(isOpen(fruit));
		assertEquals("Apple", fruit.getSelectedItemText());
		// jsMouseDown opens the list by script.
		fruit.jsMouseDown();
		assertTrue(isOpen(fruit));
	}

	@Test
	public void waitForDropdownLoadWaitsUntilShown() {
		DropDown slow = dropDown("slow_chosen");
		// slow_chosen starts hidden; waitForDropdownLoad must block until it is shown.
		assertFalse(slow.isDisplayed());
		slow.waitForDropdownLoad();
		assertTrue(slow.isDisplayed());
	}

	@Test
	public void selectItemPicksTheItemBeforeTheLast() {
		DropDown fruit = dropDown("fruit_chosen");
		// Of the five fruits, the item before the last is Mango, and picking it also sets the
		// shown selection.
		assertEquals("Mango", fruit.selectItem());
		assertEquals("Mango", fruit.getSelectedItemText());
	}

	@Test
	public void selectItemOnShortLists() {
		// The two-item list is expected to give Don't know, and the empty list gives null.
		assertEquals("Don't know", dropDown("pair_chosen").selectItem());
		assertNull(dropDown("none_chosen").selectItem());
	}

	@Test
	public void selectItemByTextInABootstrapMenu() {
		// The menu has to be opened by its toggle before an item can be picked.
		driver.findElement(By.id("menuToggle")).click();
		// Text matches by case-insensitive part, so mumb picks Mumbai, which the toggle then
		// shows.
		assertTrue(dropDown("menu").selectItem("mumb"));
		assertEquals("Mumbai", driver.findElement(By.id("menuToggle")).getText());
	}

	@Test
	public void selectItemByTextInSelect2Results() {
		DropDown ship = dropDown("ship");
		// beta matches Smart Beta by part of its text; Gamma is in no result, so the call returns
		// false.
		assertTrue(ship.selectItem("beta"));
		assertEquals("Smart Beta", driver.findElement(By.cssSelector("#ship .select2-chosen")).getText());
		assertFalse(ship.selectItem("Gamma"));
		((JavascriptExecutor) driver).executeScript("$('#menu').remove()");
		// With the menu element removed from the page, the same wrapper picks alpha from the
		// Select2 results.
		assertTrue(ship.selectItem("alpha"));
		assertEquals("Alpha", driver.findElement(By.cssSelector("#ship .select2-chosen")).getText());
	}

	@Test
	public void selectItemSkipsTheExcludedValue() {
		DropDown fruit = dropDown("fruit_chosen");
		// Excluding Apple leaves Mango as the pick; excluding Mango, matched after trimming and
		// ignoring case, moves the pick to Cherry, the item before it.
		assertEquals("Mango", fruit.selectItemExceptExcludeValue("Apple"));
		assertEquals("Cherry", fruit.selectItemExceptExcludeValue(" mango "));
		assertEquals("Don't know", dropDown("pair_chosen").selectItemExceptExcludeValue("yes"));
	}

	@Test
	public void selectItemByScript() {
		DropDown fruit = dropDown("fruit_chosen");
		// Picking by script with no text is expected to give Orange, the last fruit, unlike
		// selectItem's Mango.
		assertEquals("Orange", fruit.selectItemScrollEnabled());
		assertTrue(fruit.selectItemScrollEnabled("banana"));
		assertEquals("Banana", fruit.getSelectedItemText());
		// Text that is in no item gives false, and matching ignores case, so don't know picks
		// Don't know.
		assertFalse(fruit.selectItemScrollEnabled("kiwi"));
		DropDown pair = dropDown("pair_chosen");
		assertTrue(pair.selectItemScrollEnabled("don't know"));
		assertEquals("Don't know", pair.getSelectedItemText());
	}

	@Test
	public void dropDownInsideATable() {
		DropDown crew = dropDown("crew_chosen");
		// A drop-down inside a table opens with its own click, after which its list shows four
		// crew names.
		crew.dropDownClickInsideTable();
		assertTrue(isOpen(crew));
		assertEquals(Arrays.asList("Ann", "Bob", "Cid", "Dan"), crew.getItemListInsideTable());
		// Of the four names, the pick with no text is Cid, the one before the last.
		assertEquals("Cid", crew.selectItemInideTable());
		crew.selectItemInsideTable("Bob");
		assertEquals("Bob", crew.getSelectedItemText());
	}

	@Test
	public void safariSendsJQueryEvents() {
		// Only the wrapper's branch changes; the browser underneath is still the same Chromium
		// session.
		System.setProperty("browser", "safari");
		DropDown fruit = dropDown("fruit_chosen");
		fruit.click();
		assertTrue(isOpen(fruit));
		assertEquals("Mango", fruit.selectItem());
		assertEquals("Mango", fruit.getSelectedItemText());
	}

	@Test
	public void firefoxSelectsByMouseUpScript() {
		// Through the Firefox branch the pick is the same Mango as in Chromium.
		System.setProperty("browser", "firefox");
		assertEquals("Mango", dropDown("fruit_chosen").selectItem());
	}
}
