package com.telvinia.common.objects.jq;

import com.telvinia.common.enums.BrowserName;
import com.telvinia.common.objects.BaseElement;
import com.telvinia.common.utils.ApplicationProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * This is my Object Wrapper class. It provides wrapper methods for a set of
 * reusable methods
 */
public class Table extends BaseElement {

	/**
	 * Location of the element in the web page
	 * 
	 * @param element
	 *            : The webelement
	 */
	public Table(WebElement element) {
		super(element);
	}

	/**
	 * Get the table header list
	 * 
	 * @return List<String> of table header column values
	 */
	public List<String> getTableHeaderList() {
		List<String> _headerList = new ArrayList<String>();
		List<WebElement> _list = m_element.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell"));
		for (WebElement _elem : _list) {
			// On Safari the header text is upper-cased and stripped of newlines and tabs, so names
			// compared against this list must be upper case there. Other browsers only get a trim.
			if (ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)) {
				_headerList.add(_elem.getText().toUpperCase().replace("\n", "").replace("\t", "").trim());
			} else {
				_headerList.add(_elem.getText().trim());
			}
			// Prints the raw cell text, not the normalized value that was added to the list.
			System.out.println(_elem.getText());

		}
		return _headerList;
	}

	/**
	 * Verify sorting on the given Table
	 * 
	 * @return boolean - true if sorting is enabled on any one table header
	 */
	public boolean verifySortingOnTableHeader() {

		// Class prefix match on ngHeaderSortColumn. The first displayed indicator returns true. An
		// indicator whose visibility check throws is skipped, and no indicators at all gives
		// false.
		List<WebElement> _list = m_element
				.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell div[class^=ngHeaderSortColumn]"));
		for (WebElement _elem : _list) {
			BaseElement _element = new BaseElement(_elem);
			try {
				if (_element.isDisplayed()) {
					return true;
				}
			} catch (Exception E) {

			}
		}
		return false;
	}

	/**
	 * Verify sorting on each table header
	 * 
	 * @return boolean - true if sorting is enabled on each table header
	 */
	public boolean verifySortingOnEachTableHeader() {
		// Keyed by element, so each indicator has one entry. Indicators whose visibility check
		// throws get no entry at all.
		HashMap<WebElement, Boolean> _map = new HashMap<WebElement, Boolean>();

		List<WebElement> _list = m_element
				.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell div[class^=ngHeaderSortColumn]"));
		for (WebElement _elem : _list) {
			BaseElement _element = new BaseElement(_elem);
			try {
				if (_element.isDisplayed()) {
					_map.put(_elem, true);
				} else {
					_map.put(_elem, false);
				}
			} catch (Exception E) {

			}
		}

		// Only a hidden indicator makes this false, so a table with no indicators returns true.
		if (_map.values().contains(false)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Get the cells of the first row
	 * 
	 * @return List<WebElement> of the cells of the first row, or null if the
	 *         table has no rows
	 */
	public List<WebElement> findAndSelectTableRowElements() {
		// Only the first row is used. Callers must check for null, since an empty table gives null
		// rather than an empty list.
		List<WebElement> _list = this.m_element.findElements(By.cssSelector(".ngViewport .ngCanvas .ng-scope.ngRow"));
		if (_list.size() > 0) {
			return _list.get(0).findElements(By.className("ngCell"));
		}
		return null;
	}

	/**
	 * Get the cells of the first row having a cell that contains the given text
	 * (case-insensitive), or null if no row matches
	 */
	public List<WebElement> findAndSelectTableRow(String searchShipListItem) {
		List<WebElement> _list = this.m_element.findElements(By.cssSelector(".ngViewport .ngCanvas .ng-scope.ngRow"));
		
		for (WebElement _parentElem : _list) {			
			for (WebElement _childElem : _parentElem.findElements(By.className("ngCell"))) {
				// The cell text is trimmed but the search text is not, so leading or trailing
				// spaces in the search text prevent a match. The first matching row wins.
				if (_childElem.getText().toUpperCase().trim().contains(searchShipListItem.toUpperCase())) {
					return _parentElem.findElements(By.className("ngCell"));
				}
			}
		}
		return null;
	}

	/**
	 * On the given table header will click
	 * 
	 * @param _elem
	 */
	public void clickOnTableHeader(WebElement _elem) {	
			// A script click still reaches a header that is covered or scrolled out of view, but
			// no native mouse events are sent.
			m_jsDriver.executeScript("arguments[0].click();", _elem);		
	}

	/**
	 * Verify table header tool tip
	 * 
	 * @param header
	 * @param tooltipString
	 * @return true if the first matching header has the given tool tip
	 */
	public boolean verifyTableHeaderToolTip(String header, String tooltipString) {
		List<WebElement> _list = this.m_element.findElements(By.cssSelector(".ngHeaderCell .ngHeaderText"));
		for (WebElement _header : _list) {

			// Only the first header equal to the name, ignoring case, is checked. A later header
			// with the same name is never compared.
			if (_header.getText().trim().equalsIgnoreCase(header)) {
				return _header.getAttribute("title").trim().equals(tooltipString);
			}
		}
		return false;
	}

	/**
	 * Get the table header element
	 * 
	 * @param header
	 * @return WebElement of the given header
	 */
	public WebElement getTableHeader(String header) {
		WebElement _element = null;
		List<WebElement> _list = m_element.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell"));
		for (WebElement _header : _list) {
			// Case-insensitive substring match, so the first header containing the text wins. On
			// Safari the inner div is returned, and findElement throws if that div is absent.
			if (_header.getText().toUpperCase().contains(header.toUpperCase())) {
				if (ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)) {					
					_element = _header.findElement(By.cssSelector("div[ng-class*='index']"));
				}else
					_element = _header;
				return _element;
			}
		}
		return null;
	}

	/**
	 * Get all the rows in the table
	 * 
	 * @return List<WebElement> of rows in the table
	 */
	public List<WebElement> getTableRows() {
		List<WebElement> _listOfRows;
		// Any exception from the lookup yields an empty list instead of propagating.
		try {
			_listOfRows = this.m_element.findElements(By.cssSelector(".ngViewport .ngCanvas .ng-scope.ngRow"));
		} catch (Exception E) {
			_listOfRows = new ArrayList<WebElement>();
		}
		return _listOfRows;
	}

	/**
	 * Get the Sorting order of the table. Sorting order is based on tool tip
	 * 
	 * @return String of the sorting order
	 */
	public String getDefaultSortingOrder() {
		WebElement _desc, _asc;
		try {
			List<WebElement> _list = this.m_element.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell"));

			for (WebElement _header : _list) {
				try {
					ApplicationProperties.getInstance().disableWaitTime();
					// ngSortUp is checked before ngSortDown. The first header with an arrow
					// displayed as block decides, and that arrow's title is returned. If a header
					// has no ngSortUp, the lookup throws and the whole header is skipped. The
					// result is null when no arrow is shown.
					_desc = _header.findElement(By.cssSelector(".ngSortUp"));
					System.out.println("Get CSS Value for descending sorting order is-->" + _desc.getCssValue("display"));
					if (_desc.getCssValue("display").trim().equalsIgnoreCase("block")) {
						return _desc.getAttribute("title").trim();
					}
					_asc = _header.findElement(By.cssSelector(".ngSortDown"));
					System.out.println("Get CSS Value for ascending sorting order is-->" + _asc.getCssValue("display"));
					if (_asc.getCssValue("display").trim().equalsIgnoreCase("block")) {
						return _asc.getAttribute("title").trim();
					}
				} catch (Exception E) {

				}
			}
		} catch (Exception E) {

		}
		return null;

	}

	/**
	 * Filter and search method
	 * 
	 * @param tableHeaderName
	 *            - column header on which search has to be applied
	 * @param filterValue
	 *            - criteria to search
	 * @param searchField_ID
	 *            - ID of the input box
	 * @param typeOfsearchField
	 *            - textbox/dropdown/date
	 * @return List<WebElement> of the rows after filtering
	 */
	public List<WebElement> filterAndSearch(String tableHeaderName, String filterValue, String searchField_ID,
			String typeOfsearchField) {
		// Headers match by case-insensitive substring. If a dropdown or date value is not found,
		// later headers that also match are tried. An empty list comes back when nothing succeeds.
		List<WebElement> _listHeaders = m_element.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell"));
		WebElement _searchBox = null;
		for (WebElement _elem : _listHeaders) {
			if (_elem.getText().toLowerCase().contains(tableHeaderName.toLowerCase())) {

				waitForElementsToLoad();
				_elem.click();

				try {
					// The search box is looked up in the table first, then in the whole page after
					// a pause. The second lookup throws if the box is still missing.
					_searchBox = m_element.findElement(By.id(searchField_ID));
				} catch (Exception E) {
					sleep(1);
					_searchBox = m_driver.findElement(By.id(searchField_ID));
				}
				// Types are compared in lower case. An unknown type does nothing for this header.
				switch (typeOfsearchField.toLowerCase()) {

				case "textbox":
					_searchBox.sendKeys(filterValue, Keys.ENTER);
					sleep(2);
					waitForElementsToLoad();
					// Returns only ngRow children of the canvas. The dropdown and date branches
					// return every direct child div instead.
					return m_element.findElements(By.cssSelector(".ngCanvas>div.ngRow"));

				case "dropdown":

					_searchBox.click();
					List<WebElement> _options = m_driver
							.findElements(By.cssSelector(".ui-multiselect-menu.ui-widget.ui-widget-content.ui-corner-all"));
					for (WebElement _optionElem : _options) {
						// Only menus displayed as block are searched. An open menu with no options
						// returns an empty list at once.
						if (_optionElem.getCssValue("display").equalsIgnoreCase("block")) {
							List<WebElement> _listOptions = _optionElem
									.findElements(By.cssSelector("ul.ui-multiselect-checkboxes.ui-helper-reset li"));
							if(_listOptions.size()==0){
								return new ArrayList<WebElement>();
							}
							for (WebElement _item : _listOptions) {
								if (_item.getText().trim().equalsIgnoreCase(filterValue)) {
									_item.click();								
									_elem.click();
									waitForElementsToLoad();
									return m_element.findElements(By.cssSelector(".ngCanvas>div"));
								}
							}
						}
					}
					break;
				case "date":
					sleep(1);
					// Date options are looked up inside the search box element itself, not in the
					// page.
					List<WebElement> _list = _searchBox.findElements(By.cssSelector("ul.dateUL li"));
					for (WebElement _item : _list) {
						if (_item.getText().trim().equalsIgnoreCase(filterValue)) {
							_item.click();
							waitForElementsToLoad();
							return m_element.findElements(By.cssSelector(".ngCanvas>div"));
						}
					}
					break;
				}
			}
		}
		return new ArrayList<WebElement>();
	}

	/**
	 * Use JQuery .ajax to identify if the page is still loading or not
	 */
	public void waitForElementsToLoad() {
		// A fixed pause comes first, then polling for up to 60 seconds until no jQuery AJAX
		// request is pending. A timeout throws. Requests not made through jQuery are not counted.
		sleep(2);
		WebDriverWait wait = new WebDriverWait(this.m_driver, 60);
		wait.until(new ExpectedCondition<Boolean>() {
			public Boolean apply(WebDriver wdriver) {
				return m_jsDriver.executeScript("return jQuery.active == 0").equals(true);
			}
		});
	}

	/**
	 * Vefiry if filter option is available for each table header
	 * 
	 * @return boolean - true if filter option is present on each table header
	 */
	public boolean verifyFilterOnEachTableHeader() {
		HashMap<WebElement, Boolean> _map = new HashMap<WebElement, Boolean>();
		List<WebElement> _listHeaders = m_element.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell"));
		for (WebElement _elem : _listHeaders) {
			BaseElement _element = new BaseElement(_elem);
			// Every header is clicked as a side effect. The display check is on the header cell
			// itself. No headers gives true.
			_element.click();
			sleep(1);
			if (_elem.getCssValue("display").trim().equalsIgnoreCase("block")) {
				_map.put(_elem, true);
			} else {
				_map.put(_elem, false);
			}
		}
		if (_map.values().contains(false)) {
			return false;
		}
		return true;
	}

	/**
	 * Open the dropdown filter of the given header and collect the texts of
	 * the options of the visible multiselect menus
	 */
	public List<String> statusValue(String tableHeaderName, String searchField_ID) {
		List<String> _dropdownOptions = new ArrayList<String>();
		List<WebElement> _listHeaders = m_element.findElements(By.cssSelector(".ngHeaderScroller .ngHeaderCell"));
		for (WebElement _elem : _listHeaders) {
			if (_elem.getText().toLowerCase().contains(tableHeaderName.toLowerCase())) {
				waitForElementsToLoad();
				_elem.click();
				WebElement _searchBox = m_element.findElement(By.id(searchField_ID));
				_searchBox.click();
				List<WebElement> _options = m_driver
						.findElements(By.cssSelector(".ui-multiselect-menu.ui-widget.ui-widget-content.ui-corner-all"));
				for (WebElement _optionElem : _options) {
					if (_optionElem.getCssValue("display").equalsIgnoreCase("block")) {
						List<WebElement> _listOptions = _optionElem
								.findElements(By.cssSelector("ul.ui-multiselect-checkboxes.ui-helper-reset li"));
						for (WebElement _item : _listOptions) {
							_dropdownOptions.add(_item.getText());
						}
					}
				}
			}
		}
		return _dropdownOptions;
	}
}
