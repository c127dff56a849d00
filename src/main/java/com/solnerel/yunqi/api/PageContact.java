/*
 * Reuses PageAbout's screen with the contact layout, which the constructor sets before onCreate
 * reads layoutid.
 */
package com.solnerel.yunqi.api;

public class PageContact extends PageAbout {
	public PageContact() {
		layoutid = R.layout.page_contact;
	}
}
