/*
 * Checks the core wrappers against core.html. A button click changes the status text, and a table
 * reads its headers, its rows by index and a row by cell text. A text box replaces and reads its
 * value and reports whether it is read-only.
 */
package com.telvinia.common.objects.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvinia.common.PageTest;
import com.telvinia.common.objects.BaseElement;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.openqa.selenium.By;

public class CoreObjectsTest extends PageTest {


	public CoreObjectsTest() {
		super("core.html");
	}

	private static List<String> texts(List<BaseElement> cells) {
		// Turns a row's wrapped cells into their visible text for comparison.
		return cells.stream().map(BaseElement::getText).collect(Collectors.toList());
	}

	@Test
	public void buttonClickReachesThePage() {
		new Button(driver.findElement(By.id("save"))).click();
		assertEquals("Saved", driver.findElement(By.id("status")).getText());
	}

	@Test
	public void tableIsReadRowByRow() {
		CoreTable table = new CoreTable(driver.findElement(By.id("ships")));
		// Rows are counted without the header and indexed from 0: index 0 is Alpha Delhi, index 1
		// is Beta Mumbai, and the count is 2.
		assertEquals(2, table.getRowCount());
		assertEquals(Arrays.asList("Name", "Port"), table.getTableHeaderList());
		assertEquals(Arrays.asList("Beta", "Mumbai"), texts(table.getTableRows().get(1)));
		// The map is keyed by row index, and a row's text joins its cells with a space.
		assertEquals("Alpha Delhi", table.getTableRowsAsMap().get(0).getText());
	}

	@Test
	public void headersFallBackToThCells() {
		CoreTable table = new CoreTable(driver.findElement(By.id("crew")));
		assertEquals(Arrays.asList("Crew", "Rank"), table.getTableHeaderList());
	}

	@Test
	public void rowIsFoundByCellTextOrNull() {
		CoreTable table = new CoreTable(driver.findElement(By.id("ships")));
		// The match ignores case and looks at cell text, so mumbai finds Beta's row; a text found
		// in no row gives null.
		assertEquals(Arrays.asList("Beta", "Mumbai"), texts(table.fetchTableRow("mumbai")));
		assertNull(table.fetchTableRow("Gamma"));
	}

	@Test
	public void textBoxValueIsReplacedAndRead() {
		CoreTextBox name = new CoreTextBox(driver.findElement(By.id("name")));
		name.setText("Delhi");
		assertEquals("Delhi", name.getText());
		// The name box is editable, while the code box on the page is read-only.
		assertFalse(name.isReadOnly());
		assertTrue(new CoreTextBox(driver.findElement(By.id("code"))).isReadOnly());
	}
}
