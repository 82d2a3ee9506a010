/*
 * Drives a dropdown widget in a page through Selenium. It opens the list, reads the texts of the
 * li entries under ul.chosen-results, and picks an entry either by position near the end or by
 * matching text. Most selection methods open the list with dropDownClick, then click the entry or
 * fire a jQuery mouseup on it, and return the text the element shows afterwards. On Safari,
 * opening and picking go through jQuery scripts run by the JavascriptExecutor instead of native
 * clicks. Most steps call disableWaitTime before lookups and setTimeouts in a finally block, so
 * the restore runs even when a lookup throws.
 */
package com.telvinia.common.objects.jq;

import com.telvinia.common.enums.BrowserName;
import com.telvinia.common.objects.BaseElement;
import com.telvinia.common.objects.Selector;
import com.telvinia.common.objects.core.Button;
import com.telvinia.common.utils.ApplicationProperties;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DropDown extends BaseElement {

    /**
     * CSS selector for this element, built in initChildComponents; it stays null until that runs,
     * and waitForDropdownLoad depends on it.
     */
    String m_elementSelector;
    /**
     * Driver taken from ApplicationProperties when the object is built. This field and m_jsDriver
     * hide the inherited fields of the same name that CoreTextBox uses, so code in this class
     * reads these.
     */
    protected WebDriver m_driver = ApplicationProperties.getInstance().getDriver();
    /**
     * The cast throws ClassCastException at construction if the driver does not implement
     * JavascriptExecutor.
     */
    protected final JavascriptExecutor m_jsDriver = (JavascriptExecutor) m_driver;

    static final Logger logger = LoggerFactory.getLogger(DropDown.class);
    public DropDown(WebElement element) {
        super(element);
    }

    /**
     * Builds this element's CSS selector once and keeps it for waitForDropdownLoad.
     */
    @Override
    public void initChildComponents() {
        m_elementSelector = new Selector(m_element).getCssSelector();
    }

    /***
     * This method will return text of selected item in dropdown
     * @return
     */
    public String getSelectedItemText() {
        // Returns the text of the first .chosen-single descendant; throws NoSuchElementException
        // when there is none.
        return m_element.findElement(By.cssSelector(".chosen-single")).getText();
    }

    /***
     * This method will click on drop down
     */
    @Override
    public void click() {
        // On Safari the click is replaced by jQuery events sent to the element.
        if( ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)){
            waitForReady();
            String command = null;
            if(m_element.getAttribute("id").isEmpty()) {
                // With no id, the class attribute becomes a compound class selector: every space
                // turns into a dot, so class "x y" gives $('.x.y').
                command = "$('."+m_element.getAttribute("class").replace(" ",".")+"')";
            }else{
                command = "$('#"+m_element.getAttribute("id")+"')";
            }
            // Each script wraps command in another $(...), then fires mousedown, a click on the
            // anchors inside, and mousedown again.
            m_jsDriver.executeScript("$("+command+").mousedown()");
            // Replacing "')" with " a')" narrows the selector to anchors, e.g. $('#d') becomes
            // $('#d a').
            m_jsDriver.executeScript("$("+command.replace("')"," a')")+").click()");
            m_jsDriver.executeScript("$("+command+").mousedown()");
        }
        else {
            // Other browsers use the inherited native click.
            super.click();
        }
    }

    /**
     * Opens the list by a jQuery mousedown on Safari and a native click elsewhere.
     */
    public void jsMouseDown() {
        if(ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)){
            // When the visible text is "Select Show Air Time", ignoring case, the mousedown goes
            // to the div inside the element instead of the element itself.
            if(m_element.getText().equalsIgnoreCase("Select Show Air Time"))
            m_jsDriver.executeScript("$('#" + m_element.getAttribute("id") + " div').mousedown()");
            else m_jsDriver.executeScript("$('#" + m_element.getAttribute("id") + "').mousedown()");
        }
        else {
            m_element.click();
        }
    }

    /***
     * This method will select an item near the end of the dropdown and return the dropdown text
     */
    public String selectItem() {
        // Fixed two-second pause before the list is opened.
        sleep(2);
        // Opens the list so getItemList can read its entries; getItemList then closes it again,
        // hence the second dropDownClick below.
        dropDownClick();
        // Count minus one, used as a 1-based nth-child, picks the second-to-last entry, e.g. 5
        // items gives li:nth-child(4).
        int size = getItemList().size() - 1;

        // Short lists are adjusted in this order: 2 items gives 1, bumped to 2, the last; 1 item
        // gives 0, bumped to 1. Checking 0 first would push 0 to 1 and then to 2. An empty list
        // leaves -1, which logs and returns null.
        if(size==1) size=2;
        if(size==0) size=1;


        if (size > 0) {
            String locator = "ul.chosen-results li:nth-child(" + size + ")";
            try {
                dropDownClick();
                ApplicationProperties.getInstance().disableWaitTime();
                // Safari fires a jQuery mouseup on the entry, scoped by id, or by the class
                // selector plus a div level when the id is empty.
                if(ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)) {
                    String command = null;
                    if(!m_element.getAttribute("id").isEmpty()) {
                        command = "$('#"+m_element.getAttribute("id")+" "+locator+"')";
                    }else{
                        command = "$('."+m_element.getAttribute("class").replace(" ",".")+" div "+locator+"')";
                    }
                    m_jsDriver.executeScript("return ("+command+".mouseup());");
                }else if(ApplicationProperties.getInstance().getBrowser().equalsIgnoreCase("firefox"))
                {
                    // Firefox, detected from the browser name string rather than the enum, also
                    // uses mouseup, always scoped by id.
                    m_jsDriver.executeScript("return $('#" + m_element.getAttribute("id") + " "+locator+"').mouseup();");
                } else
                m_element.findElement(By.cssSelector(locator)).click();
            } catch (Exception e) {
               // Any failure above is retried once as a native click after scrolling the entry
               // into view; a second failure propagates after the finally.
               scrollIntoViewwithlocator(locator);
               m_element.findElement(By.cssSelector(locator)).click();
            } finally {
                ApplicationProperties.getInstance().setTimeouts();
            }
            // Returns the element's visible text after the pick, not the entry's own text.
            return m_element.getText();
        } else
            logger.info("Dropdown has no value");
        return null;
    }

    /***
     * This method will select last item in dropdown
     */
    public String selectItemScrollEnabled() {
        // Longer pause, then opens the list.
        sleep(3);
        dropDownClick();
        try {
            String command = null;
            Object index=null;
            // The script reads a fixed childNodes path under the element with this id and returns
            // how many children sit there, or -1 if none. That count is then used as the 1-based
            // position of the last entry.
            command = "var list=document.getElementById('" + m_element.getAttribute("id") + "'); var child=list.childNodes.item(1).childNodes.item(1).childNodes;{\t" +
                    "if(child.length>0) return child.length;} return -1;";
            try {
                index=m_jsDriver.executeScript(command);
            }
            catch (Exception ex)
            {
                // If the first path throws, the count is taken from the sibling at childNodes
                // index 0 instead.
                command = "var list=document.getElementById('" + m_element.getAttribute("id") + "'); var child=list.childNodes.item(1).childNodes.item(0).childNodes;{\t" +
                        "if(child.length>0) return child.length;} return -1;";
                index=m_jsDriver.executeScript(command);
            }
            // A JavaScript number comes back as a Long, so toString then parseInt gives the int.
            int itemNumber = Integer.parseInt(index.toString());

            // E.g. a count of 6 gives ul li:nth-child(6), the last entry, and mouseup selects it.
            command = "$('#" + m_element.getAttribute("id") + " ul li:nth-child(" + itemNumber + ")').mouseup()";
            m_jsDriver.executeScript(command);
            return m_element.getText();
        } catch (Exception e1) {
            int size = getItemList().size() - 1;
            if(size==1)    size=2;
            if(size==0) size=1;
            if (size > 0) {
                String locator = "ul.chosen-results li:nth-child(" + size + ")";
                try {
                    dropDownClick();
                    scrollIntoViewwithlocator(locator);
                    ApplicationProperties.getInstance().disableWaitTime();
                    m_element.findElement(By.cssSelector(locator)).click();
                } catch (Exception e) {
                    scrollIntoViewwithlocator(locator);
                    m_element.findElement(By.cssSelector(locator)).click();
                } finally {
                    ApplicationProperties.getInstance().setTimeouts();
                }
                return m_element.getText();
            } else
                logger.info("Dropdown has no value");
            return new String();
        }
    }

    /***
     * This method will select an item in list and match against item
     * @return
     */
    public boolean selectItem(String item) {
        // Does not open the list; the entries must already be present under this element. Matching
        // is a trimmed, case-insensitive substring test, so "an" would match "Banana", and the
        // first hit is clicked.
        sleep(3);


        String locator = null;
        try {
            ApplicationProperties.getInstance().disableWaitTime();
            // Decides which markup to search. The probe looks across the whole page through the
            // driver, but the entries are then searched only under this element.
            List<WebElement> menuItems = m_driver.findElements(By.cssSelector(".dropdown ul.dropdown-menu li"));
            if (!menuItems.isEmpty() && (new BaseElement(menuItems.get(0))).exists()) {
                locator = ".dropdown ul.dropdown-menu li a";

            } else locator = "ul.select2-results li";

                waitForElement(By.cssSelector(locator));
                List<WebElement> _list = m_element.findElements(By.cssSelector(locator));
                for (WebElement _elem : _list) {
                    if (_elem.getText().toLowerCase().trim().contains(item.trim().toLowerCase())) {

                        try {
                            // Focuses the entry by script and scrolls to it before clicking; on
                            // failure it scrolls and clicks once more.
                            m_jsDriver.executeScript("arguments[0].focus()", _elem);
                            scrollIntoView(_elem);
                            (new BaseElement(_elem)).click();
                        } catch (Exception e) {
                            scrollIntoView(_elem);
                            (new BaseElement(_elem)).click();
                        }

                        sleep(2);
                        return true;
                    }
                }
        } catch (NoSuchElementException e) {
            // Only NoSuchElementException turns into false; other exceptions propagate after the
            // finally.
            return false;
        } finally {
            ApplicationProperties.getInstance().setTimeouts();
        }

        // No entry matched.
        return false;
    }

    public String selectItemExceptExcludeValue(String item) {
        sleep(3);
        dropDownClick();
        String locator= null;
        // Same position count-1 as selectItem(). If that item's trimmed lowercase text equals
        // item, the one before it is used instead, e.g. with 5 items, 4, or 3 when 4 is excluded;
        // with 2 items the last is used when the first is excluded. Fewer than 2 items returns an
        // empty string.
        int size = getItemList().size() - 1;
        if (size > 0) {
            locator = "ul.chosen-results li:nth-child(" + size + ")";
            // Reopens the list, since getItemList closed it, before the candidate entry's text is
            // read.
            dropDownClick();
            String elem = m_element.findElement(By.cssSelector(locator)).getText().toLowerCase().trim();
            System.out.println(elem);
            if (elem.equals(item.trim().toLowerCase())) {
                size = size > 1 ? size - 1 : size + 1;
                locator = "ul.chosen-results li:nth-child(" + size + ")";
                logger.info("Locator value is-->" + m_element.findElement(By.cssSelector(locator)).getText());
            }
            logger.info("Locator value is-->" + m_element.findElement(By.cssSelector(locator)).getText());
                try {
                    ApplicationProperties.getInstance().disableWaitTime();
                    // Native click, retried once after scrolling the entry into view.
                    m_element.findElement(By.cssSelector(locator)).click();
                } catch (Exception e) {
                    scrollIntoViewwithlocator(locator);
                    m_element.findElement(By.cssSelector(locator)).click();
                } finally {
                    ApplicationProperties.getInstance().setTimeouts();
                }
                return m_element.getText();


            } else
                logger.info("Dropdown has no value");
            return new String();


    }

    /***
     * This method will select an item in dropdown inside a table and match against item
     */
    public void selectItemInsideTable(String item) {
        // Opens the list and clicks the first entry whose trimmed text equals item exactly, case
        // included.
        dropDownClick();
        try {
            ApplicationProperties.getInstance().disableWaitTime();
            // A NoSuchElementException during the wait or the search is swallowed, so the method
            // returns with nothing selected.
            waitForElement(By.cssSelector("table ul.chosen-results li"));
            List<WebElement> _list = m_element.findElements(By.cssSelector("table ul.chosen-results li"));
            for (WebElement _elem : _list) {
                if (_elem.getText().trim().equals(item.trim())) {
                    _elem.click();
                    break;
                }
            }

        } catch (NoSuchElementException e) {

        } finally {
            ApplicationProperties.getInstance().setTimeouts();
        }

    }

    /***
     * This method will click on dropdown
     */
    private void dropDownClick() {
        try {
            // A 0.3 second pause comes before the list is opened.
            sleep(0.3);
            ApplicationProperties.getInstance().disableWaitTime();
            if(ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)) {
                String command = null;
                scrollIntoView(true);
                if(m_element.getAttribute("id").isEmpty())
                    command = "$('."+m_element.getAttribute("class").replace(" ",".")+" div').filter(':visible')";
                else
                    command = "$('#"+m_element.getAttribute("id")+"')";
                m_jsDriver.executeScript("$(" + command + ").mousedown()");
                // String.replace changes every "')", so in the class form the filter text also
                // gains " a", e.g. filter(':visible a').
                m_jsDriver.executeScript("$(" + command.replace("')", " a')") + ").click()");
                m_jsDriver.executeScript("$(" + command + ").mousedown()");
            }
                else {
                // Elsewhere, #user_info_dropdown inside this element is clicked only when it is
                // not displayed. If it is absent, the NoSuchElementException goes to the catch.
                if(!m_element.findElement(By.cssSelector("#user_info_dropdown")).isDisplayed())
                    new Button(m_element.findElement(By.cssSelector("#user_info_dropdown"))).click();
            }
        } catch (NoSuchElementException e) {
            // Fallback: native click on the element with a 1 second pause; if that throws
            // NoSuchElementException, it scrolls and clicks once more.
            try {
                m_element.click();
                sleep(1);
            } catch (NoSuchElementException ex) {
               scrollIntoView(true);
                m_element.click();
            }
        } finally {
            ApplicationProperties.getInstance().setTimeouts();
        }

    }

    /**
     * Needs initChildComponents to have run, since m_elementSelector is null until then.
     */
    public void waitForDropdownLoad(){
        waitForElement(By.cssSelector(m_elementSelector));
    }
    /***
     * This method will click inside table on dropdown
     */
    public void dropDownClickInsideTable() {
        try {
            System.out.println("");
            ApplicationProperties.getInstance().disableWaitTime();

            // Safari sends two jQuery mousedowns, with no anchor click in between as dropDownClick
            // has.
            if(ApplicationProperties.getInstance().getM_browser().equals(BrowserName.SAFARI)) {
                String command = null;
                scrollIntoView(true);
                if(m_element.getAttribute("id").isEmpty())
                command = "$('."+m_element.getAttribute("class").replace(" ",".")+" div')";
                else
                command = "$('#"+m_element.getAttribute("id")+"')";
                m_jsDriver.executeScript("$(" + command + ").mousedown()");
                m_jsDriver.executeScript("$(" + command + ").mousedown()");
            }
            else {
                // Needs a non-empty id, because the locators look for this id under a table. The
                // toggle is clicked only when the results list is not displayed, so an open list
                // stays open.
                if(!m_element.findElement(By.cssSelector("table #" + m_element.getAttribute("id") + " ul.chosen-results")).isDisplayed())
                    new Button(m_element.findElement(By.cssSelector("table #" + m_element.getAttribute("id") + " a.chosen-single"))).click();
            }
        } catch (NoSuchElementException e) {
            // Fallback native click, tried twice.
            try {
                m_element.click();
            } catch (NoSuchElementException ex) {
                m_element.click();
            }
        } finally {
            ApplicationProperties.getInstance().setTimeouts();
        }
    }

    /***
     * This method will return list of items in List Box
     */
    public List<String> getItemList() {
        // Texts are gathered first, trimmed; an empty list gives an empty result.
        List<WebElement> elements = m_element.findElements(By.cssSelector("ul.chosen-results li"));
        List<String> items = new ArrayList<String>();
        for (WebElement element : elements) {
            items.add(element.getText().trim());
        }
        try {
            // The list is then closed if displayed, by clicking .chosen-single. Any exception
            // there, including an absent list, leads to a native click on the element instead.
            // Calling this therefore changes the open state, and callers reopen the list.
            if(m_element.findElement(By.cssSelector("ul.chosen-results")).isDisplayed())
                new Button(m_element.findElement(By.className("chosen-single"))).click();
        }
        catch (Exception ex)
        {
            m_element.click();
        }
        return items;
    }

    /***
     * This method will select a item from dropdown inside table
     * @return
     */
    public String selectItemInideTable() {
        // Same pattern as selectItem() inside a table, scoped by this element's id, but size gets
        // no short-list adjustment: 5 items gives nth-child(4).
        sleep(3);
        dropDownClickInsideTable();
        // getItemListInsideTable does not close the list, and dropDownClickInsideTable only clicks
        // when the list is hidden, so the second call below leaves an open list open.
        int size = getItemListInsideTable().size() - 1;
        String locator = "table #" + m_element.getAttribute("id") + " ul.chosen-results li:nth-child(" + size + ")";

        try {
            dropDownClickInsideTable();
            ApplicationProperties.getInstance().disableWaitTime();
            m_element.findElement(By.cssSelector(locator)).click();
        } catch (NoSuchElementException e) {
            // The retry scrolls the whole element, not the entry, into view.
            scrollIntoView();
            m_element.findElement(By.cssSelector(locator)).click();
        } finally {
            ApplicationProperties.getInstance().setTimeouts();
        }
        return m_element.getText();

    }

    /***
     * This method will return list of items inside table
     * @return
     */
    public List<String> getItemListInsideTable() {
        // Unlike getItemList, texts are not trimmed and the list's open state is not touched.
        List<WebElement> elements = m_element.findElements(By.cssSelector("table #" + m_element.getAttribute("id")
                + " ul.chosen-results li"));
        List<String> items = new ArrayList<String>();
        for (WebElement element : elements) {
            items.add(element.getText());
        }
        return items;
    }

    /***
     * This method will enable scrolling and then select an item
     * @param item
     * @return
     */
    public boolean selectItemScrollEnabled(String item) {
        // Opens the list, then tries a script lookup by exact text before falling back to a search
        // of the rendered entries.
        sleep(2);
        dropDownClick();
        String command = null;
        Object index=null;
        // The script returns the 0-based index of the first child whose lowercased textContent
        // equals the lowercased item, passed as arguments[0], or -1. Adding 1 converts it to
        // nth-child's 1-based index; no match goes to the search below.
        command = "var list=document.getElementById('" + m_element.getAttribute("id") + "'); var child=list.childNodes.item(1).childNodes.item(1).childNodes;for(i=0;i<child.length;i++){\t" +
                "if(child[i].textContent.toLowerCase()===arguments[0])\t   return i} return -1;";
        // Only item is lowercased here, not trimmed, and the script compares untrimmed
        // textContent; the fallback below trims both sides.
        index = m_jsDriver.executeScript(command, item.toLowerCase());
        // E.g. index 2 gives itemNumber 3, i.e. li:nth-child(3); -1 gives 0, which the next check
        // turns into an exception.
        int itemNumber = Integer.parseInt(index.toString()) + 1;
        try {
            if (itemNumber == 0) throw new NoSuchElementException(item);
            // Mouseup on that entry, scoped by the element id.
            command = "$('#" + m_element.getAttribute("id") + " ul li:nth-child(" + itemNumber + ")').mouseup()";
            m_jsDriver.executeScript(command);
            return true;

        } catch (Exception e) {
            // Runs when the script finds no item or the mouseup script throws; matching here is
            // trimmed, case-insensitive equality.
            waitForElement(By.cssSelector("ul.chosen-results li"));
            List<WebElement> _list = m_element.findElements(By.cssSelector("ul.chosen-results li"));
            for (WebElement _elem : _list) {
                if (_elem.getText().toLowerCase().trim().equals(item.trim().toLowerCase())) {
                    try{
                        // Focuses the entry and runs a keypress script on it before the click; on
                        // any exception it scrolls and clicks natively.
                        m_jsDriver.executeScript("arguments[0].focus()",_elem);
                        m_jsDriver.executeScript("arguments[0].keypress()",_elem);
                        (new BaseElement(_elem)).click();
                    }
                    catch (Exception ex)
                    {
                        scrollIntoView(_elem);
                        _elem.click();
                    }

                    // Pause after the click before reporting success.
                    sleep(2);
                    return true;
                }
            }

        }

        // No entry matched in either lookup.
        return false;

    }

}
