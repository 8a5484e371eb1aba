package com.vellelia.erp.entity.genentity;

import static com.vellelia.erp.genentity.utils.StringBuilderUtils.append1;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import java.util.Map;

public class GenEntityNew {
	
	private SortERPMetaFactory metaFactory;
	
	// Writes the loader filter methods for one table field, choosing the set of overloads by the field's data type.
	private void genTableEntityLoader_addField(TableEntity tableEntity, MetaTable metaTable, 
			StringBuilder sb, String loaderName, String beanName, int dataType, 
			String dbColumn, String fieldCaption) throws Throwable {
	    // Used both as the generated method name and as the column constant referenced on the bean
	    // class.
	    String capFieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumn);
	    
		// These types produce no methods at all. They are listed so they skip the exception at the
		// end.
		if (dataType == 1004 || dataType == 1003) {
            // no filter methods are written for these types
        } else if (dataType == 1001 || dataType == 201 || dataType == 210 || dataType == 204) {
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            // Each typed branch writes the same overload set for its value type: single value,
            // array of values, and operator plus value.
            append1(sb, "public ", loaderName, " ", capFieldKey, "(int value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(int[] value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, int value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
        } else if (dataType == 1002 || dataType == 1011 ||
                dataType == 215 || dataType == 214 ||
                dataType == 208 || dataType == 202) {
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String[] value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, String value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
        } else if (dataType == 1010 || dataType == 205 ||
                dataType == 206 || dataType == 254) {
            // Starts true, so an empty form map, or one holding only type-8 forms, leaves the
            // table counted as the primary table.
            boolean isPrimaryTableKey = true;
            for (Map.Entry<String, Integer> entry : tableEntity.metaFormType.entrySet()) {
                String formKey = entry.getKey();
                Integer formType = entry.getValue();
                // Forms of type 8 are left out of the primary-table check.
                if(8 == formType.intValue()){
                	continue;
                }
                
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                MetaDataSource dataSource = metaForm.getDataSource();
                // A form without a data source or data object yields a null main key, which never
                // equals the table key, so that form marks the table as not primary.
                MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
                String mainTableKey = dataObject == null ? null : dataObject.getMainTableKey();
                boolean isPrimaryTableKeyInForm = metaTable.getKey().equals(mainTableKey);
                if (!isPrimaryTableKeyInForm) {
                    isPrimaryTableKey = false;
                    break;
                }
            }
            
            // The filter is redirected to the OID column only when every condition below holds and
            // every form counted above uses this table as its main table. In all other cases it
            // filters on the field's own column.
            boolean trans = false;
            if (metaTable.isHead() && metaTable.isPersist() &&
                    dataType == 1010 &&
                    metaTable.getSourceType().intValue() == 0 &&
                    dbColumn.equals("SOID") &&
                    tableEntity.isSameTableMode) {
                trans = isPrimaryTableKey;
            }
            
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            append1(sb, "public ", loaderName, " ", capFieldKey, "(Long value) throws Throwable {\n");
            // Only the column the filter targets changes. The generated method keeps the field's
            // own name, so callers still write e.g. SOID(value) when it filters by OID.
            append1(sb, "    addMetaColumnValue(", beanName, ".", 
                    trans ? "OID" : capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(Long[] value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", 
                    trans ? "OID" : capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");   
            append1(sb, "\n");     
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, Long value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", 
                    trans ? "OID" : capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");     
            append1(sb, "\n");

        } else if (dataType == 1005 || dataType == 209) {
            // The generated source refers to BigDecimal, so the import must be registered before
            // the class text is assembled.
            addImports("java.math.BigDecimal");
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            // Decimal fields get only single-value and operator overloads, with no array overload.
            append1(sb, "public ", loaderName, " ", capFieldKey, "(BigDecimal value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            addImports("java.math.BigDecimal");
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, BigDecimal value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
        } else {
            // Any data type not listed above stops generation here instead of silently skipping
            // the field.
            throw new RuntimeException("Unknown DataType=" + dataType);
        }
	}
}
