/*
 * Holds the roles an operator has on the current date, keyed by role id, together with the
 * operator-level views derived from them. loadAll queries the table with the operator's oid and
 * today's date. Each getter then walks the loaded roles, skips any whose Role cannot be resolved,
 * and merges per-role data (admin flag, transaction codes, authority objects, field rights,
 * operation rights) into a new map. Every result is cached in a field on first use, so loadAll
 * should run before the getters; a setter can replace a cached value or, with null, reset it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.Map;

/**
 * 对应的数据库SYS_OperatorRole表
 * 覆写了BaseDataDetailMap的函数 loadAll, newInstance, getAllWhere, getKey
 */
public class OperatorRoleMap extends BaseDataDetailMap<Long, OperatorRole, Operator> {

	private static final long serialVersionUID = 1L;
	
	public static final String TABLE_NAME = "SYS_OperatorRole";
	
	/**
	 * Null means not yet computed; see getAdmin.
	 */
	private Boolean admin;
	
	private OperatorTCodeGroupMap operatorTCodeGroupMap;
	
	private OperatorAuthorityObjectGroupMap operatorAuthorityObjectGroupMap;
	
	private OperatorFieldRightsMap operatorFieldRightsMap;
	
	private OperatorOptRightsMap operatorOptRightsMap;
	
	public OperatorRoleMap(Operator parent) {
		super(parent, TABLE_NAME);
	}
	
	/**
	 * True as soon as one resolvable role reports admin; an empty map, or roles that all resolve
	 * to null or non-admin, give false. The result is cached, so later role changes are not seen
	 * until setAdmin(null).
	 */
	public Boolean getAdmin(DefaultContext context) throws Throwable {
		if(this.admin == null) {
			Boolean value = false;
			for(OperatorRole operatorRole : this.values()) {
				Role role = operatorRole.getRole(context);
				if(role != null && role.getAdmin(context)) {
					value = true;
					break;
				}
			}
			this.admin = value;
		}
		return this.admin;
	}
	
	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}
	
	/**
	 * 根据sql语句加载当前日期有效的所有数据与对象
	 */
	@Override
	public void loadAll(DefaultContext context) throws Throwable {
		Operator parent = this.getParent();
		
		String sql = this.getAllSql(context);
		
		IDBManager dbm = context.getDBManager();
		// Today's date, converted by DateUtil to the long form compared against BeginDate and
		// EndDate.
		Date date = new Date();
		Long dateL = DateUtil.dateToLong(date);
		// Parameters follow the placeholder order in getAllWhere: the operator oid for SOID, then
		// the date for the range check.
		DataTable dataTable = dbm.execPrepareQuery(sql, new Object[]{ parent.getOid(), dateL });
		// Rows are handed one by one to the base loadData, with this map as the target.
		for (int i = 0; i < dataTable.size(); i++) {
			this.loadData(context, dataTable, i, this);
		}
	}

	@Override
	public OperatorRole newInstance(DefaultContext context) throws Throwable {
		return new OperatorRole(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// BETWEEN includes both bounds, so a role whose EndDate equals today is still loaded; rows
		// come back ordered by sequence.
		return " where SOID=? and ? between BeginDate and EndDate order by sequence";
	}

	@Override
	public Long getKey(DefaultContext context, OperatorRole value) {
		return value.getRoleId();
	}
	
	/**
	 * Each resolved role contributes its transaction codes through loadDataMap, so the result
	 * groups the codes from all roles by code string.
	 */
	public OperatorTCodeGroupMap getOperatorTCodeGroupMap(DefaultContext context) throws Throwable {
		if(this.operatorTCodeGroupMap == null) {
			OperatorTCodeGroupMap map = new OperatorTCodeGroupMap(this.getParent());
			for(OperatorRole operatorRole : this.values()) {
				Role role = operatorRole.getRole(context);
				if(role == null) {
					continue;
				}
				map.loadDataMap(context, role);
			}
			this.operatorTCodeGroupMap = map;
		}
		return this.operatorTCodeGroupMap;
	}
	public void setOperatorTCodeGroupMap(OperatorTCodeGroupMap operatorTCodeGroupMap) {
		this.operatorTCodeGroupMap = operatorTCodeGroupMap;
	}
	
	/**
	 * Same pattern for authority objects: loadDataMap on the group map is called once per resolved
	 * role.
	 */
	public OperatorAuthorityObjectGroupMap getOperatorAuthorityObjectGroupMap(DefaultContext context) throws Throwable {
		if(this.operatorAuthorityObjectGroupMap == null) {
			OperatorAuthorityObjectGroupMap map = new OperatorAuthorityObjectGroupMap(this.getParent());
			for(OperatorRole operatorRole : this.values()) {
				Role role = operatorRole.getRole(context);
				if(role == null) {
					continue;
				}
				map.loadDataMap(context, role);
			}
			this.operatorAuthorityObjectGroupMap = map;
		}
		return this.operatorAuthorityObjectGroupMap;
	}
	public void setOperatorAuthorityObjectGroupMap(OperatorAuthorityObjectGroupMap operatorAuthorityObjectGroupMap) {
		this.operatorAuthorityObjectGroupMap = operatorAuthorityObjectGroupMap;
	}
	
	/**
	 * Copies every entry of each resolved role's field rights into one operator map, under the
	 * role map's own Long keys.
	 */
	public  OperatorFieldRightsMap  getOperatorFieldRightsMap(DefaultContext context) throws Throwable {
		if(this.operatorFieldRightsMap == null) {
			OperatorFieldRightsMap map = new OperatorFieldRightsMap(this.getParent());
			for(OperatorRole operatorRole : this.values()) {
				Role role = operatorRole.getRole(context);
								
				if(role == null) {
					continue;
				}
				RoleFieldRightsMap roleFormFieldRightsMap = role.getRoleFieldRightsMap(context);
				for(Map.Entry<Long, FieldRights> e : roleFormFieldRightsMap.entrySet()) {
					Long key = e.getKey();
					FieldRights fieldRights = e.getValue();
					map.putByKey(context, key, fieldRights);
				}				
			}
			this.operatorFieldRightsMap = map;
		}
		return this.operatorFieldRightsMap;
	}
	public void setOperatorFieldRightsMap(OperatorFieldRightsMap operatorFieldRightsMap) {
		this.operatorFieldRightsMap = operatorFieldRightsMap;
	}
	
	/**
	 * Same merge for operation rights; the result is what OperatorOptRightsMap later regroups by
	 * form key.
	 */
	public OperatorOptRightsMap getOperatorOptRightsMap(DefaultContext context) throws Throwable {
		if(this.operatorOptRightsMap == null) {
			OperatorOptRightsMap map = new OperatorOptRightsMap(this.getParent());
			for(OperatorRole operatorRole : this.values()) {
				Role role = operatorRole.getRole(context);
				
				if(role == null) {
					continue;
				}
				RoleOptRightsMap roleFormOptRightsMap = role.getRoleOptRightsMap(context);
				for(Map.Entry<Long, OptRights> e : roleFormOptRightsMap.entrySet()) {
					Long key = e.getKey();
					OptRights optRights = e.getValue();
					map.putByKey(context, key, optRights);
				}
				
			}
			this.operatorOptRightsMap = map;
		}
		return this.operatorOptRightsMap;
	}
	public void setOperatorOptRightsMap(OperatorOptRightsMap operatorOptRightsMap) {
		this.operatorOptRightsMap = operatorOptRightsMap;
	}
	
}
