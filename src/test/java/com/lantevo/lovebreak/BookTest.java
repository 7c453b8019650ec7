/*
 * Feeds Book.Open UTF-8 XML and checks the static chapter list: only element children of book
 * count, ids run from 0, a new Open replaces the old list.
 */
package com.lantevo.lovebreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BookTest {

	private static boolean open(String xml) {
		return Book.Open(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void openCountsElementChildrenOnlyAndReplacesThePreviousList() {
		assertTrue(open("<books><book><s text='old'/></book></books>"));
		assertTrue(open("<books>\n<book>\n  <s text='a'/>\n  <!-- note -->\n  <s text='b'/>\n</book></books>"));
		assertEquals(2, Book.GetChapterCount());
		assertEquals(1, Book.GetChapterById(1).Id);
		assertEquals("b", Book.GetChapterById(1).English);
	}

	@Test
	public void openWithoutBookReturnsFalseAndLeavesListEmpty() {
		open("<books><book><s text='old'/></book></books>");
		// Without a book element Open returns false and still clears the earlier list.
		assertFalse(open("<books><chapter text='a'/></books>"));
		assertEquals(0, Book.GetChapterCount());
	}
}
