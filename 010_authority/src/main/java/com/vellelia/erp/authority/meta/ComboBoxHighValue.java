package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.ParaValueSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Upper bound of a combo box range. It turns the low/high pair into the set of parameter item
 * values between them.
 */
public class ComboBoxHighValue extends ComboBoxLowValue {
	public ComboBoxHighValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}
	
	/**
	 * Upper bound only: collects every item value not above highValue by String.compareTo, so "B"
	 * admits "A" and "B" but not "C".
	 */
	@Override
	public ParaValueSet getParaValueSet(AuthorityContext authorityContext, String highValue, ParaItemMap paraItemMap, ParaValueSet paraValueSet) {
		for (ParaItem paraItem : paraItemMap.values()) {
			String value = paraItem.getValue();
			if (value.compareTo(highValue) <= 0) {
				paraValueSet.add(value);
			}
		}
		return paraValueSet;
	}
	
	/**
	 * The result is cached per parent field value in the authority context's map and computed
	 * once. A blank low or high value caches an empty set, and without a parent the result is
	 * null. A wildcard on either side switches to pattern matching.
	 */
	public ParaValueSet getParaValueSet(AuthorityContext authorityContext, ComboBoxLowValue comboBoxLowValue) throws Throwable {
		AuthorityFieldValueParaValueMap authorityFieldValueParaValueMap = authorityContext.getAuthorityFieldValueParaValueMap();
		
		ParaValueSet paraValueSet = null;
		AuthorityFieldValue parent = getParent();
		if (parent != null) {
			// For example, parent oid 42 gives the key "42_HighValue".
			String key = parent.getOid() + "_HighValue";
			paraValueSet = authorityFieldValueParaValueMap.get(key);
			if (paraValueSet == null) {
				ParaValueSet set = new ParaValueSet();
				
				String highValue = getValue();
				if (!StringUtil.isBlankOrNull(highValue)) {
					String lowValue = comboBoxLowValue.getValue();
					if (!StringUtil.isBlankOrNull(lowValue)) {
						DefaultContext context = authorityContext.getContext();
						AuthorityField authorityField = parent.getAuthorityField(context);
						ParaItemMap paraItemMap = authorityField.getParaItemMap(context);
						
						if (comboBoxLowValue.getHasWildcard() || getHasWildcard()) {
							set = getParaValueSetHasWildcard(authorityContext, comboBoxLowValue, paraItemMap, set);
						} else {
							set = getParaValueSet(authorityContext, lowValue, highValue, paraItemMap, set);
						}
					}
				}
				
				// An empty set is cached too, so blank bounds are not recomputed.
				authorityFieldValueParaValueMap.put(key, set);
				paraValueSet = set;
			}
		}
		return paraValueSet;
	}
	
	/**
	 * Bounds are swapped if reversed, so low "M" with high "C" becomes C..M. Both ends are
	 * inclusive. The comparison is lexicographic, so "10" sorts before "9".
	 */
	public ParaValueSet getParaValueSet(AuthorityContext authorityContext, String lowValue, String highValue, ParaItemMap paraItemMap, ParaValueSet paraValueSet) {
		String tempValue = lowValue;
		if (lowValue.compareTo(highValue) > 0) {
			lowValue = highValue;
			highValue = tempValue;
		}
		for (ParaItem paraItem : paraItemMap.values()) {
			String value = paraItem.getValue();
			if (value.compareTo(lowValue) >= 0 && value.compareTo(highValue) <= 0) {
				paraValueSet.add(value);
			}
		}
		return paraValueSet;
	}

	public ParaValueSet getParaValueSetHasWildcard(AuthorityContext authorityContext, ComboBoxLowValue comboBoxLowValue, ParaItemMap paraItemMap, ParaValueSet paraValueSet) throws Throwable {
		String lowValue = comboBoxLowValue.getValue();
		String highValue = getValue();
		// Swap the bounds when the low value sorts after the high value
		if (lowValue.compareTo(highValue) > 0) {
			// Here this high value is passed as the low side.
			paraValueSet = getParaValueSetHasWildcard(authorityContext, this, comboBoxLowValue, paraItemMap, paraValueSet);
		} else {
			paraValueSet = getParaValueSetHasWildcard(authorityContext, comboBoxLowValue, this, paraItemMap, paraValueSet);
		}
		return paraValueSet;
	}
	
	/**
	 * Uses the regex forms of both values. If both have wildcards, an item must match both
	 * patterns. If only the low one does, it must match the low pattern and sort at or below the
	 * high string. If only the high one does, it must sort at or above the low string and match
	 * the high pattern. With no
	 * wildcard nothing is added, so callers reach this only when one side has a wildcard.
	 */
	public ParaValueSet getParaValueSetHasWildcard(AuthorityContext authorityContext, ComboBoxLowValue comboBoxLowValue, ComboBoxLowValue comboBoxHighValue, ParaItemMap paraItemMap, ParaValueSet paraValueSet) {
		String lowValue = comboBoxLowValue.getRegexValue();
		String highValue = comboBoxHighValue.getRegexValue();
		boolean lowHasWildcard = comboBoxLowValue.getHasWildcard();
		boolean highHasWildcard = comboBoxHighValue.getHasWildcard();
		
		for (ParaItem paraItem : paraItemMap.values()) {
			String value = paraItem.getValue();
			if (lowHasWildcard && highHasWildcard) {
				// String.matches requires the whole value to match the pattern.
				if (value.matches(lowValue) && value.matches(highValue)) {
					paraValueSet.add(value);
				}
			} else if (lowHasWildcard) {
				if (value.matches(lowValue) && value.compareTo(highValue) <= 0) {
					paraValueSet.add(value);
				}
			} else if (highHasWildcard) {
				if (value.compareTo(lowValue) >= 0 && value.matches(highValue)) {
					paraValueSet.add(value);
				}
			}
		}
		return paraValueSet;
	}
}
