/*
 * Formula helpers that decide from the single loaded WMS activation record whether storage points
 * (sites) apply to a storage location. The filter and visibility checks return their negative
 * result when WMS is active, and the storeroom check needs WMS to be active. Otherwise they read
 * location-to-point links, the storage location record or storeroom rows through the mid context.
 */
package com.vellelia.erp.wmsintegration;

import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EMM_ActivateWMS;
import com.vellelia.erp.billentity.EMM_Location2Point;
import com.vellelia.erp.billentity.EWM_Storeroom;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.List;

public class WMSIntegrationFormula extends EntityContextAction {

	public WMSIntegrationFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 公式：激活WMS设置
	 */
	public boolean activateWMS() throws Throwable{
		// 查询EMM_ActivateWMS
		EMM_ActivateWMS activateWMS  = EMM_ActivateWMS.loader(_context).load();
		if(activateWMS == null){
			return false;
		}
		// Only the flag value 1 counts as active; any other value, like a missing record, yields
		// false.
		if(activateWMS.getIsActivateWMS() == 1){
			return true;
		}
		return false;
	}
	
	/**
	 * 公式：根据库存地点获取其关联的现场，以作现场过滤的条件
	 * @param plantID
	 * @param storeLocation
	 */
	public SqlString getStoragePointFilter4StorageLocation(Long plantID,Long storeLocation) throws Throwable{
		// Result of every early exit: one parameter "-1" instead of a list of point IDs.
		SqlString sqlStorage = new SqlString().appendPara("-1");
		if(plantID <= 0 || storeLocation <= 0){
			return sqlStorage;
		}
		
		// 先根据条件判是否激活WMS，若是则不需要获取现场
		if(activateWMS()){
			return sqlStorage;
		}
		
		// 再根据条件查询EMM_Location2Point
		List<EMM_Location2Point> list = EMM_Location2Point.loader(getMidContext()).StorageLocationID(storeLocation).loadList();
		if(list == null || list.size() == 0){
			return sqlStorage;
		}
		SqlString sql = new SqlString();
		// Builds a comma-separated parameter list; two links with point IDs 5 and 7 give "5, 7".
		for(int i = 0; i < list.size() ;i++){
			EMM_Location2Point item = list.get(i);
			if(i > 0){
				sql.append(", ");
			}
			sql.appendPara(item.getStoragePointID());
			
		}
	
		return sql;
	}
	
	/**
	 * 公式：根据库存地点是否参考现场来设置属性现场的可见开启
	 * @param plantID
	 * @param storeLocation
	 */
	public boolean enabledWhenStoragePoint(Long plantID,Long storeLocation) throws Throwable{
		// 先根据条件判是否激活WMS，若是则现场恒为不可见
		if(activateWMS()){
			return false;
		}
		if(storeLocation <= 0){
			//若库存地点为空则不可见
			return false;
		}
		BK_StorageLocation strloObj = BK_StorageLocation.load(getMidContext(),storeLocation);
		// The site field is enabled only when the location's reference flag equals 1.
		if(strloObj.getIsRefStoragePoint() == 1){
			return true;
		}
		return false;
	}
	
	/**
	 * 校验当前库存地点是否有关联WM中的存储位置
	 * @param storeLocation
	 */
	public boolean checkStorageLocationReleationWM(Long storeLocation) throws Throwable{
		if(storeLocation <= 0){
			//若库存地点为空则无关联
			return false;
		}
		if(!activateWMS()){
			return false;
		}
		List<EWM_Storeroom> storeroomList = EWM_Storeroom.loader(getMidContext()).StorageLocationID(storeLocation).loadList();
		// True when at least one storeroom row points at this storage location.
		if(storeroomList!=null && storeroomList.size()>0) {
			return true;
		}
		return false;
	}
	
}
