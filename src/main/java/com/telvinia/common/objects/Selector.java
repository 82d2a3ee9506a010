/*
 * Builds a CSS selector for an element from its attributes: the id if it is non-empty, otherwise
 * the tag name followed by its classes.
 */
package com.telvinia.common.objects;

import org.openqa.selenium.WebElement;

/**
 * A CSS selector that finds an element again: #id, else its tag with its classes joined by dots.
 */
public class Selector {

	private final WebElement m_element;

	public Selector(WebElement element) {
		m_element = element;
	}

	public String getCssSelector() {
		String _id = m_element.getAttribute("id");
		if (_id != null && !_id.isEmpty()) {
			return "#" + _id;
		}
		String _class = m_element.getAttribute("class");
		if (_class == null || _class.trim().isEmpty()) {
			return m_element.getTagName();
		}
		// Runs of whitespace between classes become dots, e.g. a div with class " a  b " gives
		// div.a.b.
		return m_element.getTagName() + "." + _class.trim().replaceAll("\\s+", ".");
	}
}
