/*
 * Counts how often a data element is used, split into uses found in XML, uses added by match
 * suggestion, and exact matches against an existing element. XML and suggestion updates also tally
 * uses per project key. For a newly suggested element, suggestion updates also tally column
 * captions, so the most common caption can be offered. The overloads taking a DataElement repeat
 * the same update on that element's domain frequency when it has a domain.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.FieldStatistics;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 数据元素在各个地方的使用情况
 */
public class Frequency {
	
	/**
	 * Rises with totalCount on each XML update and is never decremented.
	 */
	int useCountOfXML = 0;

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Sum of XML and suggestion uses, without whole matches; for example, 3 XML uses, 2
	 * suggestions and 1 suggestion removal give 4.
	 */
	int totalCount = 0;

	public int getUseCountOfWholeMatch() {
		return useCountOfWholeMatch;
	}

	int useCountOfWholeMatch = 0;
	
	public int getUseCountOfXML() {
		return useCountOfXML;
	}

	public int getUseCountOfSuggest() {
		return useCountOfSuggest;
	}

	public boolean isSuggestNew() {
		return isSuggestNew;
	}

	int useCountOfSuggest = 0;

	Map<String, MutableInt> captionCountMap = new HashMap<>();

	Map<String, MutableInt> occurCountInProjectMap = new HashMap<>();

	// 是否是新匹配的数据元素
	boolean isSuggestNew;
	
	public Frequency(boolean isSuggestNew) {
		this.isSuggestNew = isSuggestNew;
	}

	/**
	 * Joins the entries as key:count separated by commas, such as "P1:3,P2:1". The order follows
	 * HashMap iteration, and with no uses the result is empty.
	 */
	public String getProjectOccurCount() {
		StringBuilder str = new StringBuilder();
		for(Map.Entry<String, MutableInt> entry : occurCountInProjectMap.entrySet()) {
			if(str.length() != 0) {
				str.append(",");
			}
			str.append(entry.getKey()).append(":").append(entry.getValue());
		}
		return str.toString();
	}

	/**
	 * True once uses come from two or more project keys, even if a key's count was decremented
	 * back to zero.
	 */
	public boolean isCrossProject() {
		if(occurCountInProjectMap.entrySet().size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Picks the caption with the highest count. Because the comparison is strictly less-than, a
	 * tie keeps the caption met first in iteration order.
	 */
	public String getSuggestCaption() {
		Map.Entry<String, MutableInt> maxEntry = null;
		for(Map.Entry<String, MutableInt> stringMutableIntEntry : captionCountMap.entrySet()) {
			if(maxEntry == null) {
				maxEntry = stringMutableIntEntry;
				continue;
			}
			if(maxEntry.getValue().getValue().intValue() < stringMutableIntEntry.getValue().getValue().intValue()) {
				maxEntry = stringMutableIntEntry;
			}
		}
		return maxEntry.getKey();
	}

	/*
		根据XML上的内容更新频次
	 */
	public void incrUseCountOfXML(FieldStatistics.Info info) {
		useCountOfXML ++;
		totalCount ++;
		MutableInt counter = occurCountInProjectMap.computeIfAbsent(info.getProjectKey(), k -> new MutableInt());
		counter.increment();
	}

	public void incrUseCountOfXML(FieldStatistics.Info info, DataElement dataElement) {
		incrUseCountOfXML(info);
		if(dataElement.getDomain() != null) {
			dataElement.getDomain().domainFrequency.incrUseCountOfXML(info);
		}
	}

	
	/*
		根据数据元素匹配规则来更新频次
	*/
	public void incrUseCountOfSuggest(FieldStatistics.Info info) {
		useCountOfSuggest ++;
		totalCount ++;
		MutableInt counter = occurCountInProjectMap.computeIfAbsent(info.getProjectKey(), k -> new MutableInt());
		counter.increment();
		if(isSuggestNew) {
			MutableInt captionCounter = captionCountMap.computeIfAbsent(info.getColumnCaption(), k -> new MutableInt());
			captionCounter.increment();
		}
	}
	
	public void incrUseCountOfSuggest(FieldStatistics.Info info, DataElement dataElement) {
		incrUseCountOfSuggest(info);
		if(dataElement.getDomain() != null) {
			dataElement.getDomain().domainFrequency.incrUseCountOfSuggest(info);
		}
	}

	/**
	 * Undoes incrUseCountOfSuggest for the same info. A missing counter is created at zero, so an
	 * unmatched call leaves it at -1.
	 */
	public void decrUseCountOfSuggest(FieldStatistics.Info info) {
		useCountOfSuggest --;
		totalCount --;
		MutableInt counter = occurCountInProjectMap.computeIfAbsent(info.getProjectKey(), k -> new MutableInt());
		counter.decrement();
		if(isSuggestNew) {
			MutableInt captionCounter = captionCountMap.computeIfAbsent(info.getColumnCaption(), k -> new MutableInt());
			captionCounter.decrement();
		}
	}

	/*
		完全匹配原生数据元素
	*/
	public void incrUseCountOfWholeMatch() {
		// Only this counter changes; totalCount and the project counts stay as they are.
		useCountOfWholeMatch ++;
	}

	@Override
	public String toString() {
		return "DataElementFrequency{" +
				"useCountOfXML=" + useCountOfXML +
				", totalCount=" + totalCount +
				", useCountOfWholeMatch=" + useCountOfWholeMatch +
				", useCountOfSuggest=" + useCountOfSuggest +
				", isSuggestNew=" + isSuggestNew +
				'}';
	}
}
