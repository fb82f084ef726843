/*
 * Unit checks of StringUtils' account-kind tests: e-mail, guest accounts ending in "@tourist",
 * all-digit ids, and Facebook accounts built from a Graph ids answer. It also checks that isThird
 * covers all three non-e-mail kinds.
 */
package com.solmera.fbsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void accountRules() throws Exception {
		assertTrue(StringUtils.isEmail("ann.lee@mail.co.uk"));
		assertFalse(StringUtils.isEmail("ann"));
		assertFalse(StringUtils.isEmail("ann@mail"));
		assertTrue(StringUtils.isTourist("device-1@tourist"));
		assertFalse(StringUtils.isTourist("ann@mail.com"));
		assertTrue(StringUtils.isKingnetid("100001"));
		assertFalse(StringUtils.isKingnetid("1000a1"));
		// An empty string is not an all-digit id.
		assertFalse(StringUtils.isKingnetid(""));

		// Of the two ids in data, the account takes the first, as getFBidFromAccount returning
		// "4242" shows.
		String facebook = StringUtils.getStrngFromJson(
				new JSONObject("{\"data\":[{\"id\":\"4242\"},{\"id\":\"77\"}]}"));
		assertTrue(StringUtils.isFBLogin(facebook));
		assertFalse(StringUtils.isEmail(facebook));
		assertFalse(StringUtils.isKingnetid(facebook));
		assertEquals("4242", StringUtils.getFBidFromAccount(facebook));
		assertFalse(StringUtils.isFBLogin("ann@mail.com"));
		// An empty data array gives null rather than an account.
		assertNull(StringUtils.getStrngFromJson(new JSONObject("{\"data\":[]}")));

		assertTrue(StringUtils.isThird("device-1@tourist"));
		assertTrue(StringUtils.isThird("100001"));
		assertTrue(StringUtils.isThird(facebook));
		assertFalse(StringUtils.isThird("ann@mail.com"));
	}
}
