/*
 * Resolves a proposed domain to an existing or newly registered one, using three static maps that
 * last for the whole process. presentDomains holds known domains, newDomains collects those
 * created during resolution, and groupKeyDomainsMap groups variants whose keys share a prefix
 * before "__". initGroupKeyDomainsMap is meant to run after presentDomains is filled, so that
 * existing variants such as "Code__1" can be reused. getRealityDomain then reuses a matching
 * domain or registers the candidate, renaming it to the next free numbered key when a different
 * domain already holds its key.
 */
package com.vellelia.erp.dataelement.action;

import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yes.common.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

public class DomainCache {
	
	public static Map<String, Domain> presentDomains = new LinkedHashMap<>();
	
	public static void initGroupKeyDomainsMap() {
		for (Domain domain : presentDomains.values()) {
			// A limit of 2 cuts only at the first "__": "Code__2" gives group "Code" and "A__B__1"
			// gives "A"; keys without "__" are not grouped.
			String[] split = domain.getKey().split("__", 2);
			if (split.length == 2) {
				String groupKey = split[0];
				collectSameKeyButAttrNotEqualDomain(groupKey, domain);
			}
		}
	}
	
	public static Map<String, Domain> newDomains = new LinkedHashMap<>();
	
	/**
	 * Maps each group key to its variants, keyed by full key, in insertion order.
	 */
	static LinkedHashMap<String, LinkedHashMap<String, Domain>> groupKeyDomainsMap = new LinkedHashMap<>();

	public static Domain getRealityDomain(Domain virtualDomain) throws Throwable {
		String domainGroupKey = virtualDomain.getKey();
		Domain uniqueDomain = getUniqueDomain(domainGroupKey);
		// For an unknown key the candidate itself becomes a new domain under its own key.
		if (uniqueDomain == null) {
			newDomains.put(virtualDomain.getKey(), virtualDomain);
			return virtualDomain;
		}
		if (uniqueDomain.matchAttribute(virtualDomain)) {
			return uniqueDomain;
		}
		
		// Only the variants recorded in the group for this key are tried, and the first whose
		// attributes match is returned.
		Domain domain = attempMatchSameKeyButAttrNotEqualDomain(virtualDomain);
		if (domain == null) {
			// When no variant matches, the candidate is renamed and recorded both as a group
			// variant and as a new domain; if "Code" and "Code__1" are taken, it becomes
			// "Code__2".
			String newDomainKey = calcRecommendDomainKey(domainGroupKey);
			virtualDomain.setKey(newDomainKey);
			collectSameKeyButAttrNotEqualDomain(domainGroupKey, virtualDomain);
			newDomains.put(virtualDomain.getKey(), virtualDomain);
			return virtualDomain;
		}
		return domain;
	}
	private static void collectSameKeyButAttrNotEqualDomain(String domainGroupKey, Domain sameKeyButAttrNotEqualdomain) {
		LinkedHashMap<String, Domain> domains = groupKeyDomainsMap.computeIfAbsent(domainGroupKey, k->new LinkedHashMap<String, Domain>());
		domains.put(sameKeyButAttrNotEqualdomain.getKey(), sameKeyButAttrNotEqualdomain);
	}
	
	public static Domain attempMatchSameKeyButAttrNotEqualDomain(Domain virtualDomain) throws Throwable {
		String domainGroupKey = virtualDomain.getKey();
		LinkedHashMap<String, Domain> domainGroupMap = groupKeyDomainsMap.get(domainGroupKey);
		if (domainGroupMap != null) {
			for (Domain candidate : domainGroupMap.values()) {
				boolean match = virtualDomain.matchAttribute(candidate);
				if (match) {
					return candidate;
				}
			}
		}
		return null;
	}

	public static Domain getUniqueDomain(String domainKey) {
		// presentDomains wins over newDomains when both hold the key.
		return presentDomains.get(domainKey) == null ? newDomains.get(domainKey) : presentDomains.get(domainKey);
	}
	
	public static String calcRecommendDomainKey(String groupKey) {
		MutableInt count = new MutableInt();
		return calcRecommendDomainKey(groupKey, count);
	}

	public static String calcRecommendDomainKey(String groupKey, MutableInt count) {
		count.increment();
		// String.valueOf turns a null group key into "null". The counter starts at 1 and recurses
		// once per taken key until getUniqueDomain finds nothing, so a taken "Code__1" yields
		// "Code__2".
		String generalKey = new StringBuilder(String.valueOf(groupKey)).append("__").append(count.getValue()).toString();
		if (getUniqueDomain(generalKey) != null) {
			return calcRecommendDomainKey(groupKey, count);
		}
		return generalKey;
	}
	
	/**
	 * 将参数字符串拼装为1个字符串.如果其中有null值或者空白字符串将会被忽略.
	 */
	public static String joinIgnoreNull(String separator, Object... strings) {
		// The separator goes only between kept values: (",", "a", null, "b") gives "a,b".
		StringBuilder rst = new StringBuilder();
		for (Object string : strings) {
			if (!StringUtil.isBlankOrStrNull(string)) {
				if (rst.length() > 0) {
					rst.append(separator);
				}
				rst.append(string.toString());
			}
		}
		return rst.toString();
	}
}
