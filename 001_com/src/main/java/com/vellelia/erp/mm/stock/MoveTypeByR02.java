/*
 * Loads pairs of a movement type and its follow-up movement type once, at construction, and
 * answers lookups on them. Only pairs with follow code 'RL', an allowed follow-up type and a
 * source type listed for the MM_GoodsReceipt bill are loaded. Each lookup scans the loaded rows in
 * order and returns the first match, or null when none matches.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据R02移动类型寻找A02移动类型
 *
 */
public class MoveTypeByR02 {
	RichDocumentContext context = null;
	
	/**
	 * 构造时加载移动类型及其后续移动类型
	 * @param context
	 * @throws Throwable 
	 */
	public MoveTypeByR02(RichDocumentContext context) throws Throwable
	{
		this.context = context;
		
		// Loading here lets the lookup methods read moveTypes without a null check of their own.
		loadMoveTypes();
	}
	
	private DataTable moveTypes = null;
	
	private void loadMoveTypes() throws Throwable
	{
		SqlString sql = new SqlString();
		sql.append("SELECT t.SOID,m1.CODE AS code1,t.FollowMoveTypeID,m2.CODE  AS code2 FROM EMM_FollowMovementTypes t INNER JOIN EMM_FCode4MovementType p ON p.OID = t.FCode INNER JOIN EMM_MoveType m1 ON m1.SOID = t.SOID  ");
		sql.append("INNER JOIN EMM_MoveType m2 ON m2.SOID = t.FollowMoveTypeID WHERE p.CODE = 'RL' AND m2.Allow = 1 AND t.soid IN ( SELECT soid FROM EMM_MoveType4TCode WHERE BillKey = 'MM_GoodsReceipt' )");
		moveTypes = context.getResultSet(sql);
	}
	
	public List<Long> getAllMoveType()
	{
		List<Long> list = new ArrayList<Long>();
		
		// Returns an empty list rather than null when no pairs were loaded.
		if (this.moveTypes == null || this.moveTypes.size() == 0)
			return list;
		
		for (int i =0; i < this.moveTypes.size(); i++)
		{
			// A source type with several follow-ups appears once per pair.
			list.add(this.moveTypes.getLong(i, "SOID"));
		}
		
		return list;
	}
	
	public Long getR02MoveTypeOIDBySourceOID(Long soid) throws Throwable
	{
		// If a source type has several follow-up types, the first row returned wins.
		for (int i=0; i<  this.moveTypes.size(); i ++)
		{
			if (this.moveTypes.getLong(i, "SOID").equals(soid)) {
				return this.moveTypes.getLong(i, "FollowMoveTypeID");
			}
		}
		
		return null;
	}
	
	public String getR02MoveTypeCodeBySourceOID(Long soid) throws Throwable
	{
		for (int i=0; i<  this.moveTypes.size(); i ++)
		{
			if (this.moveTypes.getLong(i, "SOID").equals(soid)) {
				return this.moveTypes.getString(i, "code2");
			}
		}
		
		return null;
	}
	
	public String getCodeByOID(Long soid) throws Throwable
	{
		for (int i=0; i<  this.moveTypes.size(); i ++)
		{
			// Each row is tested on its source before its follow-up, so an ID that is a follow-up
			// in an earlier row returns code2 even if a later row has it as a source.
			if (this.moveTypes.getLong(i, "SOID").equals(soid)) {
				return this.moveTypes.getString(i, "code1");
			}
			
			if (this.moveTypes.getLong(i, "FollowMoveTypeID").equals(soid)) {
				return this.moveTypes.getString(i, "code2");
			}
		}
		
		return null;
	}
	
	public boolean isPossibleA02(Long soid) throws Throwable
	{
		// True exactly when the ID appears as a source in some loaded pair.
		return this.getR02MoveTypeOIDBySourceOID(soid) != null;
	}
}
