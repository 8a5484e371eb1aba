/*
 * Reads interface definitions and their configured fields from the EGS_DataInterface tables, using
 * a fresh DefaultContext per call that is closed in finally, and enriches them with form and
 * project metadata. getDataInterfaceList names each interface in the language held in the static
 * ServiceLocale. getFieldListByAPI finds an interface by code and loads its form's IDLookup, then
 * passes both field-setting tables to fillFieldMap. fillFieldMap resolves each field key against
 * that form metadata and groups the results by table key. Checked failures are rethrown as
 * RuntimeException.
 */
package com.vellelia.erp.dataInterface.openapi;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.paratable.MetaParaGroup;
import com.vellelia.yigo.meta.paratable.MetaParaItem;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * YigoERP业务接口类
 * 封装了接口查询和元数据读取的方法
 */
@Repository
public class DataInterfaceRepository {
	/**
	 * The inner join binds one parameter, the language, so an interface with no translated row in
	 * that language does not appear in the list.
	 */
	private static final String _GetReqSQL = "Select m.API, m.FormKey,t.Name From EGS_DataInterface m JOIN EGS_DataInterface_T t ON (m.SOID = t.SOID and t.Lang = ?) ";
    
    /**
     * Both field queries select the same four columns in SequenceNumber order, and fillFieldMap
     * reads them by name, so the column names must stay aligned between the two tables.
     */
    private static final String _GetFieldSQL = "Select SequenceNumber, FieldKey, Required, Example From EGS_DaInfaceAcptFldsSet WHERE SOID = ? ORDER BY SequenceNumber";
    
    private static final String _GetVestFieldSQL = "Select SequenceNumber, FieldKey, Required, Example From EGS_DaInfaceAcptFldsSetVest WHERE SOID = ? ORDER BY SequenceNumber";
    
    private static final String _GetDataInterfaceSOIDSQL = "Select SOID, FormKey From EGS_DataInterface where Code = ? ";
    
    private static String ServiceLocale = "";
    
    public static void setServiceLoacle(String serviceLoacle) {
    	DataInterfaceRepository.ServiceLocale = serviceLoacle;
    }
    
    public static List<DataInterfaceEntity> getDataInterfaceList() throws Throwable {
		DefaultContext ctx = ContextBuilder.create();
		try {
			//获取所有接口列表
			DataTable dt = ctx.getDBManager().execPrepareQuery(_GetReqSQL, new Object[]{ServiceLocale});
			//读取各个业务接口所关联的表单
			List<DataInterfaceEntity> entityList = new ArrayList<DataInterfaceEntity>();
			for (int i = 0; i < dt.size(); i++) {
				DataInterfaceEntity entity = new DataInterfaceEntity();
				entity.setDataInterfaceAPI(dt.getString(i, "API"));
				entity.setDataInterfaceName(dt.getString(i, "Name"));
				String formKey = dt.getString(i, "FormKey");
				// Rows with a blank FormKey are skipped entirely, so the returned list can be
				// shorter than the query result.
				if(!ERPStringUtil.isBlankOrNull(formKey)) {
					entity.setDataInterfaceFormKey(formKey);
					String projectKey = ctx.getVE().getMetaFactory().getMetaForm(formKey).getProjectKey();
					entity.setProjectKey(projectKey);
					entity.setProjectCaption(ctx.getVE().getMetaFactory().getMetaProject(projectKey).getCaption());
					entityList.add(entity);
				}
			}
			return entityList;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		} finally {
			ctx.close();
		}
	}
    
    /**
	 * 根据接口API获取接口详细信息（用于接口文档生成）
	 * @param dataInterfaceAPI 接口API
	 */
	public static Map<String, List<DataInterfaceField>> getFieldListByAPI(String dataInterfaceAPI) throws Throwable {
		DefaultContext ctx = ContextBuilder.create();
		try {
			//读取单据主信息
			DataTable dt1 = ctx.getDBManager().execPrepareQuery(_GetDataInterfaceSOIDSQL, new Object[]{dataInterfaceAPI.toUpperCase()});
			//接口不存在
			if(dt1 == null || dt1.size() == 0) {
				// Null, not an empty map, signals an unknown interface;
				// OpenAPIUtil.buildFieldSchema checks for it.
				return null;
			}
			String formKey = dt1.getString(0, "FormKey");
			//从元数据读取所有字段信息，包含表格内
			IDLookup idl = IDLookup.getIDLookup(ctx.getVE().getMetaFactory().getMetaForm(formKey));
			Map<String, List<DataInterfaceField>> fieldListMap = new HashMap<>();
			//读取接口所配置的所有字段和参照字段
			Long soid =  dt1.getLong(0); //SOID
			DataTable dt2 = ctx.getDBManager().execPrepareQuery(_GetFieldSQL, new Object[]{soid});
			fillFieldMap(dt2, idl, fieldListMap, ctx);
			DataTable dt3 = ctx.getDBManager().execPrepareQuery(_GetVestFieldSQL, new Object[]{soid});
			// The second set is merged after the first, so in each table group its fields follow
			// those of the first; a key configured in both appears twice.
			fillFieldMap(dt3, idl, fieldListMap, ctx);
			return fieldListMap;
		} catch(Throwable e) {
			throw new RuntimeException(e);
		} finally {
			ctx.close();
		}
	}

	/**
	 * 把字段信息填充到Map中,按字段所属的表作为key分组
	 */
	private static void fillFieldMap(DataTable dt,
			IDLookup idl, Map<String, List<DataInterfaceField>> fieldListMap, 
			DefaultContext ctx) throws Throwable {
		// Rows whose FieldKey is not in the form's IDLookup are dropped without error; every other
		// row goes into the list for its table key.
		for (int i = 0; i < dt.size(); i++) {
			DataInterfaceField field = new DataInterfaceField();
			String key = dt.getString(i, "FieldKey");
			String sequenceNumber = dt.getString(i, "SequenceNumber");
			int requiredFlag = dt.getInt(i, "Required");
			String example = dt.getString(i, "Example");
			field.setKey(key);
			field.setSequenceNumber(TypeConvertor.toInteger(sequenceNumber));
			// Required only when the flag is exactly 1; any other value, including 0, leaves the
			// field optional.
			field.setRequired(requiredFlag == 1);
			field.setExample(example);
			//通过key在表单中获取字段的元数据信息
			if(idl.containFieldKey(key)) {
				MetaComponent comp = idl.getComponentByKey(key);
				//不是表格字段
				if(comp != null) {
					field.setCaption(comp.getCaption());
				} else { //表格字段
					MetaGridCell cell = idl.getGridCellByKey(key);
					if(cell != null) {
						field.setCaption(cell.getCaption());
					}
				}
				String dataType = DataType.toString(Integer.valueOf(idl.getDataTypeByFieldKey(key)));
				field.setDataType(dataType);
				// No length is set for other data types; OpenAPIUtil emits a maxLength only when
				// getMaxLength is above zero.
				if(dataType.equalsIgnoreCase("Varchar")) { //只有varchar类型才需要读取字段长度
					field.setMaxLength(idl.getMetaColumnByFieldKey(key).getLength());
				}
				field.setControlType(ControlType.toString(Integer.valueOf(idl.getControlType(key))));
				//如果下拉列表是静态列表，设置静态列表的枚举值
				List<String> el = new ArrayList<>();
				// For control type 204 the combo properties come from the component when one
				// exists, otherwise from the grid cell.
				if(idl.getControlType(key) == 204) { //下拉框
					MetaComboBoxProperties props = null;
					if(comp != null) {
						props = (MetaComboBoxProperties) comp.getProperties();
					} else {
						MetaGridCell cell = idl.getGridCellByKey(key);
						if(cell != null) {
							props = (MetaComboBoxProperties) cell.getProperties();
						}
					}
					// For source type 4, each item of the named parameter group becomes one enum
					// string, with value and caption joined by an underscore: value 1 and caption
					// Open give "1_Open".
					if(props.getSourceType().intValue() == 4) { //静态列表
						String paraGroupValue = props.getGroupKey();
						MetaParaGroup mpg = MetaUtil.getParaGroup(ctx.getVE().getMetaFactory(), paraGroupValue);
						if(mpg != null) {
							for (Iterator<MetaParaItem> iterator = mpg.iterator(); iterator.hasNext();) {
								MetaParaItem item = iterator.next();
								el.add(item.getValue()+"_"+item.getCaption());
							}
						}
					}
				}
				if(el.size() > 0) {
					field.setEnum(el);
				}
				String tableKey = idl.getTableKeyByFieldKey(key);
				MetaTable mt = idl.getTableByFieldKey(key);
				if(mt != null) {
					field.setTableCapiton(mt.getCaption());
				}
				// The head table's key, compared case-insensitively, gets the suffix
				// "(HeadTable)": "EGS_X" becomes "EGS_X(HeadTable)". OpenAPIUtil.isHeadTableKey
				// relies on this suffix. A null table key stays a null map key.
				if(tableKey != null && tableKey.equalsIgnoreCase(idl.getHeadTableKey())) {
					tableKey = tableKey + "(HeadTable)";
				}
				if(fieldListMap.containsKey(tableKey)) {
					fieldListMap.get(tableKey).add(field);
				} else {
					List<DataInterfaceField> fl = new ArrayList<>();
					fl.add(field);
					fieldListMap.put(tableKey, fl);
				}
			}
		}
	}
}
