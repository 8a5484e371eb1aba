/*
 * Adds a form key and a caption to base data. loadData takes the key from the FormKey column only
 * when none is set, then copies the caption of the matching form from the metadata factory.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

/**
 * 基础资料
 * 
 *
 */
public abstract class BaseForm extends BaseData {
	public static final String FORM_KEY = "FormKey";
    private String key;
    private String caption;

    /**
     * Both start empty rather than null.
     */
    public BaseForm() {
    	this.setKey("");
    	this.setCaption("");
    }

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public void loadData(DefaultContext context,DataTable dt, int rowIndex) throws Throwable {
        super.loadData(context,dt, rowIndex);

        String formKey = this.getKey();
        if (StringUtil.isBlankOrNull(formKey)) {
	        DataTableMetaData metaData = dt.getMetaData();
	        // A key already set is kept; the column is read only when the key is blank.
	        if (metaData.constains(BaseForm.FORM_KEY)) {
	        	formKey = dt.getString(rowIndex, BaseForm.FORM_KEY); 
	        	this.setKey(formKey);
	        }
        }
        if (!StringUtil.isBlankOrNull(formKey)) {
        	IMetaFactory metaFactory = context.getVE().getMetaFactory(); 
            boolean contains = metaFactory.getMetaFormList().containsKey(formKey); 
            // A form key the metadata does not list leaves the caption unchanged.
            if (contains) {
            	String caption = metaFactory.getMetaForm(formKey).getCaption();
            	this.setCaption(caption);
            }
        }
	}
}
