package com.telvinia.common.objects.core;

import com.telvinia.common.i18nsupport.Utilities;
import com.telvinia.common.objects.BaseElement;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class CoreTextBox extends BaseElement{

	public CoreTextBox(WebElement element) {
		super(element);
		
	}
	
	/***
	 * This method will clear textbox first and then add to it
	 * @param text
	 */
	public void setText(String text) {
		// Three attempts: direct clear and type, then again after scrolling, then setting the
		// value through JavaScript as a last resort.
		try{
			m_element.clear();
			m_element.sendKeys(text);
		}catch(Exception ex){
			try {
				scrollIntoView();
				m_element.clear();
				m_element.sendKeys(text);
			} catch (Exception e) {
			// arguments[0] is the text and arguments[1] the element, matching the executeScript
			// argument order. No key events are sent on this path.
			m_jsDriver.executeScript("arguments[1].value=arguments[0]", text,m_element);
			}
		}
	}	
	
	/***
	 * This method will type text and select the matching item from the autocomplete list.
	 * @param text
	 */
	public void setandSelectText(String text) {
		m_element.clear();
		String partial_text=text;
		// Types all but the last character, e.g. "Delhi" is typed as "Delh"; a one-character text
		// is typed whole. The match below still compares against the full text.
		if(text.length()>1)
		partial_text=text.substring(0, text.length() - 1);
		else
		partial_text=text;
		Utilities.getInstance().slowType(m_element, partial_text);
		// The suggestion list is looked up on the whole page, not inside this box; if no entry
		// matches, nothing is clicked and no error is raised.
		waitForElement(By.cssSelector("ul#ui-id-1 li"));
		List<WebElement> _elements=m_driver.findElements(By.cssSelector("ul#ui-id-1 li"));
		sleep(1);
		for(WebElement _elem:_elements){
			System.out.println(_elem.findElement(By.tagName("a")).getText());
			if(_elem.findElement(By.tagName("a")).getText().equalsIgnoreCase(text)){
				_elem.findElement(By.tagName("a")).click();
				break;
			}
		}
		sleep(1);
		
	}	
	
	/***
	 * This method will get text from textbox
	 * @return
	 */
	@Override
	public String getText(){
		// An input's typed content is in its value attribute, not its element text.
		return m_element.getAttribute("value");
	}
	
	/***
	 * This method will return true if the textbox is readonly
	 * @return
	 */
	public boolean isReadOnly(){
		if(m_element.getAttribute("readonly")!=null && m_element.getAttribute("readonly").equalsIgnoreCase("true"))
				
			return true;
		else
			return false;
	}
}
