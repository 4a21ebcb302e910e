/*
 * Keeps gold sections both in an ordered list and in a map by section key. The add and remove
 * methods update both together, findSection uses the map, and findBenefit scans the list.
 */
package com.dradatro.android.gold.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoldMetaData {
	public final int version;
	public final List<GoldSection> sections;
	public final HashMap<String, GoldSection> sectionHashMap;

	/**
	 * The constructor.
	 *
	 * @param version the data model version number
	 */
	public GoldMetaData(int version) {
		this.version = version;
		sections = new ArrayList<>();
		sectionHashMap = new HashMap<>();
	}

	public GoldBenefit findBenefit(String key) {
		for (GoldSection s : sections) {
			for (GoldBenefit b : s.benefits) {
				// Sections are scanned in list order, so the first benefit with an equal key wins;
				// the method returns null if none matches.
				if (b.key.equals(key)) {
					return b;
				}
			}
		}
		return null;
	}

	public GoldSection findSection(String sectionKey) {
		return sectionHashMap.get(sectionKey);
	}

	public void addSection(GoldSection s) {
		sectionHashMap.put(s.key, s);
		sections.add(s);
	}

	public void addSection(int index, GoldSection s) {
		sectionHashMap.put(s.key, s);
		sections.add(index, s);
	}

	public void removeSection(GoldSection s) {
		if (s != null) {
			sectionHashMap.remove(s.key);
		}
		sections.remove(s);
	}
}
