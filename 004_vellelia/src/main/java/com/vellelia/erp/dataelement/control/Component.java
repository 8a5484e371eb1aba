/*
 * Base class for form controls that are mapped to reusable domains and data elements. Subclasses
 * supply a control type, attribute lists and a createDomain that caches its result in the
 * protected domain field. createDomainExt adds a default Varchar length, and createDataElement
 * wraps the domain, resolved through DomainCache, in a cached data element. matchOnlyAttribute
 * compares listed attributes of this control and a domain by reflection, with equalObject as the
 * null-aware comparison.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.distro.tech.commons.basis.MiscUtil;
import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.erp.dataelement.FieldStatistics;
import com.vellelia.erp.dataelement.action.DomainCache;
import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yigo.common.def.ControlType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.reflect.FieldUtils;

public abstract class Component {
	private String key;
	private String caption;
	private String dataType;
	
	// data element
	protected DataElement dataElement;
	/**
	 * Filled by the subclass createDomain on its first call and later replaced by the DomainCache
	 * result in createDataElement. In the caching subclasses, a value set beforehand through
	 * setDomain makes createDomain return that value.
	 */
	protected Domain domain;
	
	public Component(String key, String caption, String dataType) {
		this.key = key;
		this.caption = caption;
		this.dataType = dataType;
	}

	public abstract String getControlType();
	
	public abstract boolean canMatch();
	public abstract boolean match(Domain domain);
	public abstract boolean match(DataElement dataElement);
	
	/**
	 * A No_Suggest_DataElement counts as a match only when this control's own domain is
	 * No_Suggest_Domain. An element with a domain passes if the attributes match directly, or else
	 * if that domain's matchAttribute accepts a freshly built domain. An element without a domain
	 * throws a RuntimeException.
	 */
	public boolean matchOnlyAttribute(DataElement dataElement) throws Throwable {
		if (dataElement == DataElement.No_Suggest_DataElement) {
			Domain newDomain = this.createDomainExt();
			if (newDomain == Domain.No_Suggest_Domain) {
				return true;
			}
			return false;
		}
		Domain targetDomain = dataElement.getDomain();
		if (targetDomain != null) {
			boolean matched = this.matchOnlyAttribute(targetDomain);
			if (!matched) {
				Domain newDomain = this.createDomainExt();
				return targetDomain.matchAttribute(newDomain);
			}
			return true;
		}
		
		throw new RuntimeException("不支持");
	}
	
	/**
	 * Lower-cased attribute names that may be skipped when the Domain class has no field of that
	 * name.
	 */
	static Set<String> ignoreKeys = new HashSet<String>(Arrays.asList(new String[] {
			"itemkeysourcetype", "itemkeysource", "integervalue", "globalitems", "refkey", "format", "onlydate",
			"second"
	}));

	/**
	 * Each attribute name becomes a field name by lower-casing its first letter, for example
	 * "StrItems" to "strItems". The field is read by reflection, searching superclasses, from this
	 * object and the domain, and the two values are compared with equalObject. Only when all
	 * attributes agree are the control types compared as parsed ControlType codes.
	 */
	public boolean matchOnlyAttribute(Domain domain) throws Throwable {
		String[] strings = this.domainOrDataElementCoverageAttributes();
		for (String fieldKey : strings) {
			fieldKey = Character.toLowerCase(fieldKey.charAt(0)) + fieldKey.substring(1);
			Field field2 = FieldUtils.getField(domain.getClass(), fieldKey, true);
			if (field2 == null && ignoreKeys.contains(fieldKey.toLowerCase())) continue;
			MiscUtil.$assert(field2 == null, "what?" + fieldKey);
			
			Field field = FieldUtils.getField(this.getClass(), fieldKey, true);
			MiscUtil.$assert(field == null, "what?" + fieldKey);
			Object val1 = field.get(this);
			Object val2 = field2.get(domain);
			
			boolean isEqual = equalObject(val1, val2);
			if (!isEqual) return false;
		}
		
		String controlType = this.getControlType();
		int c1 = ControlType.parse(controlType);
		int c2 = ControlType.parse(domain.getControlType());
		if(c1 == c2) return true;
		
		return false;
	}

	/**
	 * Two nulls are equal, and one null against a value is unequal; otherwise CompareUtil.compare
	 * must return 0.
	 */
	public static boolean equalObject(Object val1, Object val2) {
		if (val1 == null && val2 != null) {
			return false;
		}
		if (val1 != null && val2 == null) {
			return false;
		}
		if (val1 != null && val2 != null && CompareUtil.compare(val1, val2) != 0) {
			return false;
		}
		return true;
	}
	
	protected abstract Domain createDomain();
	
	/**
	 * A Varchar domain with no length gets 255. Because caching subclasses return this.domain, the
	 * change stays on the cached domain.
	 */
	public Domain createDomainExt() {
		Domain newDomain = createDomain();
		if ("Varchar".equals(newDomain.getDataType()) && newDomain.getLength() == null) {
			newDomain.setLength(255);
		}
		return newDomain;
	}
	
	/**
	 * Order matters here: createDomainExt must fill this.domain before the No_Suggest check reads
	 * it. The resulting element is cached, so later calls return it regardless of their arguments.
	 */
	public DataElement createDataElement(String dataElementKey, FieldStatistics.Info statisticInfo) throws Throwable {
		if (this.dataElement != null) return this.dataElement;
		
		this.createDomainExt();
		if (this.domain == Domain.No_Suggest_Domain) {
			this.dataElement = DataElement.No_Suggest_DataElement;
			return this.dataElement;
		}
		this.domain = DomainCache.getRealityDomain(this.domain);
		
		this.dataElement = new DataElement(dataElementKey, true);
		this.dataElement.setCaption(this.getCaption());
		this.dataElement.setDomain(this.domain.getKey(), this.domain);
		return this.dataElement;
	}
	
	public abstract String[] independDefinedAttributes();
	
	/**
	 * 在组件和域之间做一对属性覆盖关系
     *
	 */
	public String[] componentCoverageAttributes() {
		throw new RuntimeException("讨论后，数据元素、域暂时不要和组件属性建立关系");
	}
	
	/**
	 * 在数据元素和域之间做一对一属性覆盖关系 
     *
	 */
	public abstract String[] domainOrDataElementCoverageAttributes();
	
	
	/**
	 * 在组件和域之间做一对一属性覆盖关系 
	 */
	public String[] domainCoverageAttributes() {
		throw new RuntimeException("暂时没有");
	}

	public String getKey() {
		return key;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public DataElement getDataElement() {
		return dataElement;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDataElement(DataElement dataElement) {
		this.dataElement = dataElement;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}
	
}
