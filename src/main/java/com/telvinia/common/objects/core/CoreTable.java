package com.telvinia.common.objects.core;

import com.telvinia.common.objects.BaseElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class CoreTable extends BaseElement{

	public CoreTable(WebElement element) {
		super(element);
	}
	
	/***
	 * This method will return the number of rows a table has
	 * @return
	 */
	public int getRowCount(){
		// Counts only tr elements directly under this table's tbody; thead rows are not included.
		return m_element.findElements(By.xpath("tbody/tr")).size();
	}

	/***
	 * This method will return headers within a table
	 * @return
	 */
	public List<String> getTableHeaderList(){
		List<String>_listHeader=new ArrayList<String>();
		
		for(WebElement _elem:m_element.findElements(By.xpath("thead//td"))){
			_listHeader.add(_elem.getText().trim());
		}
		// Falls back to th cells only when no td header cell exists, so a header mixing both
		// returns only the td texts.
		if(_listHeader.size()==0){
			for(WebElement _elem:m_element.findElements(By.xpath("thead//th"))){
				_listHeader.add(_elem.getText().trim());
			}
		}
		
		return _listHeader;
	}
	
	/***
	 * This will fetch row in table whose component matches with textToSearch
	 * @param textToSearch
	 * @return
	 */
	public List<BaseElement> fetchTableRow(String textToSearch){
		HashMap<Integer,List<BaseElement>> _map=getTableRows();
		
		// Keys run 0 to size-1 in row order, so rows are scanned top to bottom and the first match
		// wins; null when none match.
		for(int i=0;i<_map.size();i++){
			for(WebElement _elem:_map.get(i)){
				
				// textToSearch itself is not trimmed, so leading or trailing spaces in it prevent
				// a match.
				if(_elem.getText().toLowerCase().trim().equalsIgnoreCase(textToSearch)){
					return _map.get(i);
				}
			}
		}
		
		return null;
	}
	
	/***
	 * This will return map of row number and its corresponding column object
	 * @return
	 */
	public HashMap<Integer,List<BaseElement>> getTableRows(){
		HashMap<Integer,List<BaseElement>>_map=new HashMap<Integer,List<BaseElement>>();
		
		int count=0;
		if(getRowCount()>0){
			List<WebElement>_rows=m_element.findElements(By.xpath("tbody/tr"));
			
			for(WebElement _row:_rows){
				List<BaseElement>_tdList=new ArrayList<BaseElement>();
				
				// Only td cells are collected; th cells inside a body row are left out.
				for(WebElement _td:_row.findElements(By.tagName("td"))){
					_tdList.add(new BaseElement(_td));
				}
				
				_map.put(count, _tdList);
				count++;
			}
		}
		
		return _map;
		
	}
	
		
	/***
	 * This will return map of row number and its corresponding row object
	 * @return
	 */
	public HashMap<Integer,BaseElement> getTableRowsAsMap(){
		HashMap<Integer,BaseElement>_map=new HashMap<Integer,BaseElement>();
			int count=0;
		if(getRowCount()>0){
			List<WebElement>_rows=m_element.findElements(By.xpath("tbody/tr"));			
			for(WebElement _row:_rows){			
				_map.put(count, new BaseElement(_row));
				count++;
			}
		}
		
		return _map;
		
	}
}
