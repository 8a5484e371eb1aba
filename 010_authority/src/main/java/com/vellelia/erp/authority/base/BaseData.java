/*
 * Holds the identity and timing fields shared by authority data objects. They are filled either
 * from one row of a data table or by copying another such object. Only columns present in the
 * table's metadata are read, so an absent column leaves that field's earlier value in place. The
 * modify time is what the cache map compares against the database to decide whether a cached
 * object is stale. The last active time is stamped each time the map hands an object out.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.Date;

/**
 * 所有权限分析及检查数据类的基类
 * 
 *
 */
public abstract class BaseData extends AbstractData {
	public static final String OID = "OID";
	public static final String SOID = "SOID";
	public static final String POID = "POID";
	public static final String MODIFY_TIME = "ModifyTime";

	private Long oid; // 数据ID，即本条数据oid，或基础数据项对应oid
	private Long soid; // 单据oid，对应子表数据的soid，父表数据的oid
	private Long poid;  // 父数据oid，对应二级明细表基础数据项所在明细行oid
	private String tableName; // 数据所在表名
	private Date modifyTime; // 修改时间，即修改明细表数据时对应父表数据修改时间
	private Date lastActiveTime; // 最近调用时间，数据最后调用时间

	public BaseData() {
	}

	public Long getOid() {
		return oid;
	}

	public void setOid(Long oid) {
		this.oid = oid;
	}

	public Long getSoid() {
		return soid;
	}

	public void setSoid(Long soid) {
		this.soid = soid;
	}
	
	public Long getPoid() {
		return poid;
	}

	public void setPoid(Long poid) {
		this.poid = poid;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public Date getLastActiveTime() {
		return lastActiveTime;
	}

	public void setLastActiveTime(Date lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}
	
	/**
	 * Stamps the current time; BaseDataMap.getByKey calls this on every non-null object it
	 * returns.
	 */
	public void setLastActiveTime() {
		this.setLastActiveTime(new Date());
	}

	/**
	 * 加载数据表dataTable对应行数据
	 * @param context
	 * @param dataTable
	 * @param rowIndex
	 * @throws Throwable
	 */
	public void loadData(DefaultContext context, DataTable dataTable, int rowIndex) throws Throwable {
		DataTableMetaData metaData = dataTable.getMetaData();
		if(metaData.constains(OID)) {
			this.setOid(dataTable.getLong(rowIndex, OID));
		}
		if(metaData.constains(SOID)) {
			this.setSoid(dataTable.getLong(rowIndex, SOID));
		}
		if(metaData.constains(POID)) {
			this.setPoid(dataTable.getLong(rowIndex, POID));
		}
		if(metaData.constains(MODIFY_TIME)) {
			this.setModifyTime(dataTable.getDateTime(rowIndex, MODIFY_TIME));
		}
	}

	/**
	 * Copies the three ids and the modify time only; tableName and lastActiveTime keep this
	 * object's own values.
	 */
	public void loadData(DefaultContext context, BaseData dataValue) throws Throwable {
		this.setOid(dataValue.getOid());
		this.setSoid(dataValue.getSoid());
		this.setPoid(dataValue.getPoid());
		this.setModifyTime(dataValue.getModifyTime());
	}
}
