/*
 * Runs the wrappers once by hand: it starts the browser, opens core.html, clicks the save button
 * and prints the status text, prints the ships table's headers and each row by index, then
 * replaces the name box text and prints it back.
 */
package com.telvinia.common;

import com.telvinia.common.objects.core.Button;
import com.telvinia.common.objects.core.CoreTable;
import com.telvinia.common.objects.core.CoreTextBox;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

/**
 * Drives a button, a table and a text box of core.html and prints what they return.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		WebDriver driver = Browser.start();
		try {
			Browser.open("core.html");
			new Button(driver.findElement(By.id("save"))).click();
			System.out.println("After the click the page says: " + driver.findElement(By.id("status")).getText());

			CoreTable table = new CoreTable(driver.findElement(By.id("ships")));
			System.out.println("Table headers: " + table.getTableHeaderList());
			table.getTableRowsAsMap().forEach((row, element) -> System.out.println("Row " + row + ": " + element.getText()));

			CoreTextBox textBox = new CoreTextBox(driver.findElement(By.id("name")));
			textBox.setText("Delhi");
			System.out.println("Text box value: " + textBox.getText());
		} finally {
			// Quits the browser and stops the server even when a step throws.
			Browser.stop();
		}
	}
}
