/*
 * Wraps a web element as a button whose click just calls the inherited click.
 */
package com.telvinia.common.objects.core;

import com.telvinia.common.objects.BaseElement;

import org.openqa.selenium.WebElement;

public class Button extends BaseElement {

	public Button(WebElement element){
		super(element);
	}
	
	
	@Override
	public void click() {
		super.click();
	}
}
