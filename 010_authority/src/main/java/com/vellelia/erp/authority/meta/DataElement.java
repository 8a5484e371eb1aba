/*
 * Describes a data element loaded from its MetaDataElement, copying its key, caption and the
 * reference control type of its domain. The dictionary and combo-box flags are worked out lazily
 * from that control type and then kept. The type also decides what extra data is loaded: an item
 * key for dictionaries, and an option map from the cache for combo boxes.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseTableMeta;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DataElement extends BaseTableMeta {
    
    /**
     * Set only for dictionary elements.
     */
    private String itemKey;
    
    /**
     * Taken from the domain; the dict and comboBox flags are derived from it.
     */
    private Integer refControlType;
    
    private Boolean dict;
    
    private Boolean comboBox;
    
    /**
     * Set only for combo-box elements; null otherwise.
     */
    private ParaItemMap paraItemMap;
	
	public DataElement() {
		
	}
	
	public DataElement(DefaultContext context, MetaDataElement metaDataElement) throws Throwable {
		loadMeta(context, metaDataElement);
	}

	public Boolean getDict(DefaultContext context) throws Throwable {
        // The flag is computed once and cached. Calling setRefControlType afterwards does not
        // reset it, so the control type must be set before the first call.
        if (this.dict == null) {
            boolean value = false;
            Integer refControlType = getRefControlType(context);
            if (refControlType != null) {
                // 206: dictionary reference control
                if (refControlType.equals(206)) {
                    value = true;
                }
            }
            this.dict = value;
        }
        return this.dict;
    }
    
    public void setDict(Boolean dict) {
        this.dict = dict;
    }

    public String getItemKey(DefaultContext context) throws Throwable {
        return this.itemKey;
    }
    
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }
    
    public Integer getRefControlType(DefaultContext context) throws Throwable {
        return this.refControlType;
    }
    
    public void setRefControlType(Integer refControlType) {
        this.refControlType = refControlType;
    }
    
    public Boolean getComboBox(DefaultContext context) throws Throwable {
        // Cached on first use in the same way as dict; a null control type yields false.
        if (this.comboBox == null) {
            boolean value = false;
            Integer refControlType = getRefControlType(context);
            if (refControlType != null) {
                // 204: combo box reference control
                if (refControlType.equals(204)) {
                    value = true;
                }
            }
            this.comboBox = value;
        }
        return this.comboBox;
    }
    
    public void setComboBox(Boolean comboBox) {
        this.comboBox = comboBox;
    }
    
    public ParaItemMap getParaItemMap(DefaultContext context) throws Throwable {
        return this.paraItemMap;
    }
    
    public void setParaItemMap(ParaItemMap paraItemMap) {
        this.paraItemMap = paraItemMap;
    }
	
	public void loadMeta(DefaultContext context, MetaDataElement metaDataElement) throws Throwable {
		this.setKey(metaDataElement.getKey());
		
		// displayname
		this.setName(metaDataElement.getCaption());
		
		// Elements with no domain skip the block below, so their control type stays null and both
		// flags later work out to false.
		Integer value = AuthorityConstant.ZERO_INTEGER;
		
		MetaDomain metaDomain = metaDataElement.getDomain();
		if (metaDomain != null) {
		    // This must come before getDict and getComboBox; if either ran first, it would cache
		    // false permanently.
		    setRefControlType(metaDomain.getRefControlType());
		    
		    if (this.getDict(context)) {
		        setItemKey(metaDomain.getItemKey());
            }
		    
		    if (this.getComboBox(context)) {
		        setParaItemMap(AuthorityCacheUtil.getParaItemGroupMap().getParaItemMap(context, metaDataElement));
		    }
		}
	}

}
