/*
 * Fixed set of browser names that the browser setting is parsed into.
 */
package com.telvinia.common.enums;

/**
 * The browsers that the setting "browser" names.
 */
public enum BrowserName {
	CHROME, FIREFOX, SAFARI
}
