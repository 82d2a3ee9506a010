/*
 * Checks the jq Table wrapper against table.html, a grid of ship rows under Name, Status, Date and
 * Actions headers, each with a filter control. A fresh wrapper is made before every test, after
 * PageTest reopens the page, so sorting, filtering and header clicks do not carry over between
 * tests. The tests cover header reading and tooltips, sort markers, row lookup by text, filtering
 * by text box, drop-down and date, and header text when the browser setting is safari.
 */
package com.telvinia.common.objects.jq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvinia.common.PageTest;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class TableTest extends PageTest {

	/**
	 * Rebuilt by wrapTable for each test, because reopening the page makes the old element stale.
	 */
	private Table ships;

	public TableTest() {
		super("table.html");
	}

	@Before
	public void wrapTable() {
		ships = new Table(driver.findElement(By.id("ships")));
	}

	/** The first cell of each row. */
	private static List<String> names(List<WebElement> rows) {
		return rows.stream().map(row -> row.findElement(By.className("ngCell")).getText()).collect(Collectors.toList());
	}

	@Test
	public void headersAreReadAndClicked() {
		assertEquals(Arrays.asList("Name", "Status", "Date", "Actions"), ships.getTableHeaderList());
		// Header lookup matches part of the text and ignores case, so stat finds Status.
		WebElement status = ships.getTableHeader("stat");
		assertEquals("Status", status.getText());
		ships.clickOnTableHeader(status);
		// Clicking the Status header is expected to show its statusSearch filter.
		assertTrue(driver.findElement(By.id("statusSearch")).isDisplayed());
		assertTrue(ships.verifyTableHeaderToolTip("name", "Ship name"));
		// Name's tooltip is Ship name, so checking it against Voyage status fails.
		assertFalse(ships.verifyTableHeaderToolTip("Name", "Voyage status"));
	}

	@Test
	public void sortingIsRead() {
		assertTrue(ships.verifySortingOnTableHeader());
		// Some header shows sorting, but not every one does; the default order read from the page
		// is Sort Descending.
		assertFalse(ships.verifySortingOnEachTableHeader());
		assertEquals("Sort Descending", ships.getDefaultSortingOrder());
	}

	@Test
	public void rowsAreFound() {
		assertEquals(3, ships.getTableRows().size());
		List<String> cells = ships.findAndSelectTableRowElements().stream().map(WebElement::getText)
				.collect(Collectors.toList());
		// With no text, the first row is picked and its four cells are returned.
		assertEquals(Arrays.asList("Alpha", "Open", "2026-01-05", "Edit"), cells);
		// clos matches Closed in Beta's row, and the first element returned is that row's name
		// cell.
		assertEquals("Beta", ships.findAndSelectTableRow("clos").get(0).getText());
	}

	@Test
	public void emptyTableAndUnknownTextGiveNull() {
		Table empty = new Table(driver.findElement(By.id("empty")));
		assertTrue(empty.getTableRows().isEmpty());
		assertNull(empty.findAndSelectTableRowElements());
		// An empty table and a text found in no row both give null rather than an empty list.
		assertNull(ships.findAndSelectTableRow("Delta"));
	}

	@Test
	public void filterByTextbox() {
		// The filter is driven by the control type: textbox types gam into nameSearch, which
		// leaves only Gamma.
		assertEquals(Arrays.asList("Gamma"), names(ships.filterAndSearch("name", "gam", "nameSearch", "textbox")));
	}

	@Test
	public void filterByDropdown() {
		// dropdown picks open in statusSearch, which keeps the two open ships.
		assertEquals(Arrays.asList("Alpha", "Gamma"), names(ships.filterAndSearch("Status", "open", "statusSearch", "dropdown")));
	}

	@Test
	public void filterByDate() {
		// The date filter on 2026-02-10 keeps Beta and Gamma.
		assertEquals(Arrays.asList("Beta", "Gamma"), names(ships.filterAndSearch("Date", "2026-02-10", "dateSearch", "date")));
	}

	@Test
	public void unknownFilterValueOrTypeGivesNoRows() {
		assertTrue(ships.filterAndSearch("Status", "Pending", "statusSearch", "dropdown").isEmpty());
		// A value missing from the drop-down, or an unknown control type, gives an empty list
		// rather than an error.
		assertTrue(ships.filterAndSearch("Name", "Alpha", "nameSearch", "slider").isEmpty());
	}

	@Test
	public void filterIsOnEachHeader() {
		assertTrue(ships.verifyFilterOnEachTableHeader());
	}

	@Test
	public void statusValueListsTheOptionsOnce() {
		// Each option is listed once, although Alpha and Gamma share Open.
		assertEquals(Arrays.asList("Open", "Closed"), ships.statusValue("Status", "statusSearch"));
	}

	@Test
	public void safariHeadersAreNormalised() {
		System.setProperty("browser", "safari");
		// Under safari the header texts come back in upper case, and the lookup for date still
		// finds the Date header.
		assertEquals(Arrays.asList("NAME", "STATUS", "DATE", "ACTIONS"), ships.getTableHeaderList());
		assertTrue(ships.getTableHeader("date").getAttribute("ng-class").contains("index"));
	}
}
