/*
 * Wraps a web element with no behaviour beyond BaseElement; constructor is package-private.
 */
package com.telvinia.common.objects.core;

import com.telvinia.common.objects.BaseElement;

import org.openqa.selenium.WebElement;

public class Tree extends BaseElement {

	Tree(WebElement element) {
		super(element);
	}
}
