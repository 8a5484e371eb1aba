/*
 * Represents the low bound of a combo-box authority field value and turns it into the set of
 * allowed option values. The stored string is resolved to a ParaItem through the data element's
 * option map, and that item supplies the display name. getParaValueSet collects every option whose
 * value is at or above the low bound, or every option that matches a regex when the value has a
 * wildcard. The result is cached in the context's map under the parent's OID, so later calls with
 * the same context reuse it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.ParaValueSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ComboBoxLowValue extends BaseFieldValue<String, ParaItem>{

	public ComboBoxLowValue(AuthorityFieldValue parent) {
		super(parent);
	}
	
	public ComboBoxLowValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}

	@Override
	public ParaItem loadValueObject(AuthorityContext authorityContext, String value) throws Throwable {
	    DefaultContext context = authorityContext.getContext();
	    
		DataElement dataElement = this.getDataElement(authorityContext);
	    ParaItemMap paraItemMap = dataElement.getParaItemMap(context);
	    ParaItem paraItem = paraItemMap.get(value);
		return paraItem;
	}

	@Override
	public ParaItem getValueObject(AuthorityContext authorityContext) throws Throwable {
	    String value = this.getValue();
	    ParaItem valueObject = null;
	    // Empty values are not looked up at all, so both the value object and the display name
	    // fall back to null and "".
	    if (!this.checkEmpty(value)) {
	        valueObject = this.loadValueObject(authorityContext, value);
	    }
		return valueObject;
	}
	
	@Override
	public String getDisplayName(AuthorityContext authorityContext) throws Throwable {
	    ParaItem value = this.getValueObject(authorityContext);
	    String displayName = "";
	    if (value != null) {
	        displayName = value.getDisplayName();
	    }
		return displayName;
	}
	
	public ParaValueSet getParaValueSet(AuthorityContext authorityContext) throws Throwable {
	    AuthorityFieldValueParaValueMap authorityFieldValueParaValueMap = authorityContext.getAuthorityFieldValueParaValueMap();
	    ParaValueSet paraValueSet = null;
	    
	    AuthorityFieldValue authorityFieldValue = this.getParent();
	    if (authorityFieldValue != null) {
	        // The suffix keeps the low-bound set apart from other sets cached for the same parent
	        // OID; for example, OID 5001 gives the key "5001_LowValue".
	        String key = authorityFieldValue.getOid() + "_LowValue";
	        
	        paraValueSet = authorityFieldValueParaValueMap.get(key);
	        // Only the first call for a key does the work. A blank value still caches an empty
	        // set, so it is not rebuilt later; without a parent the method returns null and caches
	        // nothing.
	        if (paraValueSet == null) {
	            ParaValueSet set = new ParaValueSet();
	            
	            String value = this.getValue();
	            if (!StringUtil.isBlankOrNull(value)) {
	                DefaultContext context = authorityContext.getContext();
	                AuthorityField authorityField = authorityFieldValue.getAuthorityField(context);
	                // The options come from the authority field's ParaItemMap here, not from the
	                // data element's map that loadValueObject uses.
	                ParaItemMap paraItemMap = authorityField.getParaItemMap(context);
	                if (this.getHasWildcard()) {
	                    // The regex form of the value is passed instead of the raw value, because
	                    // String.matches needs a pattern that covers the whole option value.
	                    this.getParaValueSetHasWildcard(authorityContext, this.getRegexValue(), paraItemMap, set);
	                } else {
	                    this.getParaValueSet(authorityContext, value, paraItemMap, set);
	                }
	            }
	            authorityFieldValueParaValueMap.put(key, set);
	            paraValueSet = set;
	        }
	    }
	    return paraValueSet;
	}
	
	public ParaValueSet getParaValueSet(AuthorityContext authorityContext, String value, ParaItemMap paraItemMap, ParaValueSet paraValueSet) {
        // String.compareTo compares text, not numbers: with low bound "B", options "A", "B" and
        // "C" give {"B", "C"}, but with low bound "9" the option "10" is excluded because "10"
        // sorts before "9".
        for (ParaItem paraItem : paraItemMap.values()) {
            String paraValue = paraItem.getValue();
            if (paraValue.compareTo(value) >= 0) {
                paraValueSet.add(paraValue);
            }
        }
        return paraValueSet;
	}
	
	public ParaValueSet getParaValueSetHasWildcard(AuthorityContext authorityContext, String value, ParaItemMap paraItemMap, ParaValueSet paraValueSet) {
	    for (ParaItem paraItem : paraItemMap.values()) {
            String paraValue = paraItem.getValue();
            
            if (paraValue.matches(value)) {
                paraValueSet.add(paraValue);
            }
        }
	    return paraValueSet;
	}

	
}
