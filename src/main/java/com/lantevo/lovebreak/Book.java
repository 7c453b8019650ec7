/*
 * Holds the one process-wide chapter list as static state, filled by Open from an XML stream and
 * read by both activities and the adapter. GetChapterList returns the field itself, so Focused
 * changes made through it are seen everywhere.
 */
package com.lantevo.lovebreak;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Book {
	public static class Chapter {
		/** 章节序号 */
		public int Id;
		/** 英文 */
		public String English;
		/** 中文 */
		public String Chinese;
		/** 被重点记忆 */
		public boolean Focused;
	}
	
	private static List<Chapter> _chapters = new ArrayList<Chapter>();
	
	public static boolean Open(InputStream is) {
		// The list is cleared first so reopening replaces it instead of appending. A failure
		// partway through leaves whatever was added and returns false.
		_chapters.clear();
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
			Document doc = dbBuilder.parse(is);
			// Chapters are the element children of the first "book" element anywhere below the
			// root. Whitespace text nodes among them are skipped by the type check.
			NodeList nlElementBook = doc.getDocumentElement().getElementsByTagName("book").item(0).getChildNodes();
			
			for(int i = 0; i < nlElementBook.getLength(); ++i) {
				Node nd = nlElementBook.item(i);
				if(nd.getNodeType() == Node.ELEMENT_NODE) {
					Element eChapter = (Element)nd;
					Chapter chapter = new Chapter();
					// The Id is the count added so far, so Ids run from 0 in document order and
					// the third chapter gets 2. A missing "text" attribute gives an empty string.
					chapter.Id = _chapters.size();
					chapter.English = eChapter.getAttribute("text");
					chapter.Focused = false;
					_chapters.add(chapter);
				}
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	public static List<Chapter> GetChapterList() {
		return _chapters;
	}
	
	public static int GetChapterCount() {
		return _chapters.size();
	}
	
	/**
	 * The index is a list position, which equals the chapter Id.
	 */
	public static Chapter GetChapterById(int index) {
		return _chapters.get(index);
	}
}
