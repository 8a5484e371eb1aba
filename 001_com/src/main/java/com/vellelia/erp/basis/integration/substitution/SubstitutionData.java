/*
 * Wraps a map whose keys ignore case and offers typed getters that return null, an empty string or
 * zero when a key is missing.
 */
package com.vellelia.erp.basis.integration.substitution;

import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

public class SubstitutionData {
	/**
	 * Parameter name under which SubstitutionFormula puts an instance into the context before it
	 * evaluates formulas.
	 */
	public static String Substitution_Structure = "Substitution_Structure";
	HashMapKeyIgnoreCase<Object> values = new HashMapKeyIgnoreCase<Object>();
	
	public void setData( MetaForm form, AbstractTableEntity entity ) throws Throwable
	{
		form.getKey();
		
		
	}
	
	public Object get( String key ){
		if( values.containsKey(key))
			return values.get(key);
		else
			return null;
	}
	
	public String getString( String key ){
		if( values.containsKey(key))
			return TypeConvertor.toString(values.get(key));
		else
			return "";
	}
	
	/**
	 * Returns a Long converted by TypeConvertor, and 0 for an absent key.
	 */
	public Long getInt( String key ){
		if( values.containsKey(key))
			return TypeConvertor.toLong(values.get(key));
		else
			return new Long(0);
	}
	
	
}
