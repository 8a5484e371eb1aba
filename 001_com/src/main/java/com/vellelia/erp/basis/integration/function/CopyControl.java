/*
 * Gathers values from a business bill's fields, as named by copy control configurations, and
 * writes them into accounting voucher entities. setCopyControl and copyValueHead read the
 * configured bill fields and store each value in a two-level map. The map is keyed first by a
 * transaction key ID, or by "HeadTranID" for voucher-head configurations, and then by voucher
 * field key. copyValue and getCopyValue later read that map back for one voucher row or one field.
 * Writes into an entity go through copyValuesToEntity, which keeps only fields that the FI_Voucher
 * form places in the given table, while the six-argument copyValue bypasses the map and copies
 * straight from one source table row.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControl;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControlDtl;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControl_Loader;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CopyControl implements IBeanConst {

	/**
	 * The bill entity comes from the open document when the form's source key matches the
	 * integration key; otherwise it is loaded by bill ID. Both are reached through the entity
	 * class's static methods, called by reflection. Nothing is recorded when the detail's copy
	 * control ID list is blank or "0", though the entity is still resolved first.
	 */
	public static void setCopyControl(ValueData valueData, EGS_ValueStringDtl dtl)throws Throwable{
		String classfullname = EntityClassNameMap.instance.getEntityClassName(valueData.getValueBeans().getIGKey());
		AbstractBillEntity abe;
		if(ERPMetaFormUtil.getSourceKey(valueData.getDocument().getMetaForm()).equalsIgnoreCase(valueData.getValueBeans().getIGKey())){
			abe = (AbstractBillEntity) RttiUtil.invoke(classfullname, "parseDocument", new Class[] { RichDocument.class }, new Object[] { valueData.getDocument() });
		}else{
			abe = (AbstractBillEntity) RttiUtil.invoke(classfullname, "load", new Class[] { RichDocumentContext.class, Long.class }, new Object[] { valueData
				.getMidContext(), (valueData.getValueBeans().getBillID()) });
		}
		RichDocument document = abe.document;
		MetaForm billForm = document.getMetaForm();

		String copyControl = dtl.getCopyControlID();
		if(StringUtils.isBlank(copyControl) || "0".equals(copyControl)) return;

		EGS_IntegrationCopyControl_Loader loader = EGS_IntegrationCopyControl.loader(valueData.getMidContext());

		String BillKey = valueData.getValueBeans().getIGKey();
		String TransactionKeyID =valueData.getTransactionKeyRule().getTransKeyID()+"";
		loader.BillKey(BillKey);
		if(!copyControl.equals("0")){
			List<Long> groupids=new ArrayList<Long>();
			// The ID list is comma separated, and only positive IDs filter the load, so "12,0,15"
			// gives OIDs 12 and 15.
			String[] cks=copyControl.split(",");
			for(int x=0;x<cks.length;x++){
				Long cc=TypeConvertor.toLong(cks[x]);
				if(cc>0)groupids.add(cc);
			}
			loader.OID(groupids.toArray(new Long[0]));
		}
		List<EGS_IntegrationCopyControl> loadList = loader.loadList();
		if(loadList == null || loadList.size() == 0) return;
		// Head-table configurations sort before detail-table ones: with A on a head table and B
		// not, compare(A,B) gives -1. If a table lookup throws, the trace is printed and 1 is
		// returned.
		Collections.sort(loadList, new Comparator() {

			public int compareByHeadTable(EGS_IntegrationCopyControl o1, EGS_IntegrationCopyControl o2) {
				int o1IsHead,o2IsHead;
				try {
					o1IsHead = document.getMetaForm().getMetaTable(o1.getBillTableKey()).isHead() ? 1 : 0;
					o2IsHead = document.getMetaForm().getMetaTable(o2.getBillTableKey()).isHead() ? 1 : 0;
					if(o1IsHead == o2IsHead){
						return 0;
					}else if(o1IsHead < o2IsHead){
						return 1;
					}else{
						return -1;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return 1;
			}

			
			@Override
			public int compare(Object o1, Object o2) {
				return compareByHeadTable((EGS_IntegrationCopyControl)o1,(EGS_IntegrationCopyControl)o2);
			}

	    });
		IDLookup idLookup = IDLookup.getIDLookup(billForm);
		for(EGS_IntegrationCopyControl head:loadList){
			List<EGS_IntegrationCopyControlDtl> details = loadDetails(valueData, head.getOID());
			// Each configuration starts again from the posted bill detail ID. A switch to the bill
			// ID below holds for the rest of that configuration's details.
			Long postBillDtlID = valueData.getBillDtlID();
			if(details==null) continue;
			String tableKey = head.getBillTableKey();
			for(EGS_IntegrationCopyControlDtl d:details){
				String targetValue = d.getVCHPostField();
				String sourceValue = d.getBillField();
				idLookup.getColumnKeyByFieldKey(sourceValue);
				
				DataTable dt = document.getDataTable(tableKey);
				// When no row of the configured table has that OID, only the main table falls back
				// to the bill ID. For any other table, the remaining details of this configuration
				// are skipped.
				int	drop[] = dt.fastFilter("OID", postBillDtlID);
				if(drop==null || drop.length == 0){
					MetaForm metaForm = document.getMetaForm();
					String billDocKey = metaForm.getDataSource().getDataObject().getMainTableKey();
					if(billDocKey.equalsIgnoreCase(tableKey)){
						postBillDtlID = valueData.getBillID();
					}else{
						break;
					}
				}
				if(dt.size()>0){
					Object copyValue = document.getValue(sourceValue, postBillDtlID);
					// A configuration aimed at the voucher head (Vch_TableKey 1) is rejected with
					// an exception naming the transaction key code; those configurations are read
					// by copyValueHead instead.
					if(head.getVch_TableKey() == 1){
						throw new Exception("事务码"+valueData.getTransactionKeyCode()+"不应该分配业务单据头到凭证头的配置");
					}
					
					// Values are stored under the transaction key ID as a string, so a later
					// detail with the same target field replaces an earlier one.
					putCopyValue(valueData.getCopyControlMap(), TransactionKeyID, targetValue, copyValue);
				}				
			}
		}
	}

	private static List<EGS_IntegrationCopyControlDtl> loadDetails(EntityContextAction valueData, Long OID) throws Throwable {
		return EGS_IntegrationCopyControlDtl.loader(valueData.getMidContext()).SOID(OID).loadList();
	}
	
	/**
	 * Stores the value under the transaction key, creating that key's inner map on first use; an
	 * existing entry for the target field is replaced.
	 */
	@SuppressWarnings("unchecked")
	private static void putCopyValue(HashMap<String, HashMap<String,Object>> copyControlMap, String TransactionKeyID, String targetValue, Object copyValue) {
				
		if(copyControlMap==null)copyControlMap = new HashMap<String, HashMap<String,Object>>();
		HashMap<String,Object> targetValues = null;
					if(copyControlMap.containsKey(TransactionKeyID)){
						targetValues = copyControlMap.get(TransactionKeyID);
					}else{
						targetValues = new HashMap<String,Object>();
						copyControlMap.put(TransactionKeyID, targetValues);
					}
					targetValues.put(targetValue, copyValue);
	}


	
	/**
	 * Reads the voucher-head configurations (Vch_TableKey 1) for the integration key and takes
	 * each bill field at the bill ID. The values go under "HeadTranID" in the value beans' map and
	 * are then copied into the entity's EFI_VoucherHead fields. Returns early when the entity or
	 * the value beans are missing.
	 */
	public static void copyValueHead(AbstractTableEntity tableEntity, ValueData valueData) throws Throwable{
		if(tableEntity == null || valueData.getValueBeans() == null) return;
		String classfullname = EntityClassNameMap.instance.getEntityClassName(valueData.getValueBeans().getIGKey());
		AbstractBillEntity abe;
		if(ERPMetaFormUtil.getSourceKey(valueData.getDocument().getMetaForm()).equalsIgnoreCase(valueData.getValueBeans().getIGKey())){
			abe = (AbstractBillEntity) RttiUtil.invoke(classfullname, "parseDocument", new Class[] { RichDocument.class }, new Object[] { valueData.getDocument() });
		}else{
			abe = (AbstractBillEntity) RttiUtil.invoke(classfullname, "load", new Class[] { RichDocumentContext.class, Long.class }, new Object[] { valueData
				.getMidContext(), (valueData.getValueBeans().getBillID()) });
		}
		RichDocument document = abe.document;
		
		MetaForm billForm = document.getMetaForm();
		List<EGS_IntegrationCopyControl> GS_IntegrationCopyControlList = EGS_IntegrationCopyControl.loader(valueData.getMidContext())
				.BillKey(valueData.getValueBeans().getIGKey()).Vch_TableKey(1).loadList();
		if(GS_IntegrationCopyControlList == null || GS_IntegrationCopyControlList.size() == 0) return;
		IDLookup idLookup = IDLookup.getIDLookup(billForm);
		for(EGS_IntegrationCopyControl head:GS_IntegrationCopyControlList){
			List<EGS_IntegrationCopyControlDtl> details = loadDetails(valueData, head.getOID());
			for(EGS_IntegrationCopyControlDtl d:details){
				String sourceValue = d.getBillField();
				String targetValue = d.getVCHPostField();
				Object copyValue = document.getValue(sourceValue, valueData.getBillID());
				String TransactionKeyID = "HeadTranID";
				putCopyValue(valueData.getValueBeans().getCopyControlMap(), TransactionKeyID, targetValue, copyValue);
			}
		}
		if(valueData.getValueBeans()!=null && valueData.getValueBeans().getCopyControlMap().size()>0){
			copyValuesToEntity(valueData.getValueBeans(), tableEntity, valueData.getValueBeans().getCopyControlMap().get("HeadTranID"),"EFI_VoucherHead");
		}
	}
	
	/**
	 * The transaction key comes from the entity's TransactionKeyID column unless a transaction key
	 * rule is set, in which case the rule's ID is used. Only values stored under that key are
	 * copied, limited to EFI_VoucherDtl_Entry fields. With no map or no entry, the entity is left
	 * unchanged.
	 */
	@SuppressWarnings("unchecked")
	public static void copyValue(AbstractTableEntity tableEntity, ValueData valueData) throws Throwable{
		if(tableEntity == null)return;
		Long TransactionKeyID = TypeConvertor.toLong(tableEntity.valueByColumnName("TransactionKeyID"));
		if(valueData.getTransactionKeyRule()!=null){
			TransactionKeyID = (valueData.getTransactionKeyRule().getTransKeyID());
		}
		String transactionKey = TransactionKeyID+"";
	
		if(valueData.getCopyControlMap()!=null&&valueData.getCopyControlMap().containsKey(transactionKey)){	
			copyValuesToEntity(valueData, tableEntity, valueData.getCopyControlMap().get(transactionKey),"EFI_VoucherDtl_Entry");
		}
	}

	/**
	 * Returns the value stored for the field under the current rule's transaction key ID, reading
	 * a null ID as the empty key, and null when nothing is stored. Needs a transaction key rule
	 * and a copy control map to be set.
	 */
	@SuppressWarnings("unchecked")
	public static Object getCopyValue(ValueData valueData, String fieldKey) throws Throwable {
		String TransactionKeyID = valueData.getTransactionKeyRule().getTransKeyID()==null?"":valueData.getTransactionKeyRule().getTransKeyID()+"";
		Object value = null;
		if(valueData.getCopyControlMap().containsKey(TransactionKeyID)){
			HashMap<String,Object> map = valueData.getCopyControlMap().get(TransactionKeyID);
			value = map.get(fieldKey);
		}
		return value;
	}
	
	/**
	 * Each map key is a voucher field key looked up in the FI_Voucher form. It is written only
	 * when that form has a column for it and places it in tableKey, compared ignoring case, so
	 * entries for other tables or unknown fields are dropped.
	 */
	@SuppressWarnings("unchecked")
	private static void copyValuesToEntity(EntityContextAction valueData, AbstractTableEntity tableEntity, HashMap<String, Object> copyControlTable,String tableKey) throws Throwable{
		@SuppressWarnings("rawtypes")
		Iterator it = copyControlTable.keySet().iterator();
		IDLookup idLookup = IDLookup.getIDLookup(valueData.getMidContext().getMetaFactory().getMetaForm("FI_Voucher"));
		while(it.hasNext()){
			String vchField = (String)it.next();
			String col = idLookup.getColumnKeyByFieldKey(vchField);
			if(col != null && idLookup.containFieldKey(vchField)&&(idLookup.getTableKeyByFieldKey(vchField).equalsIgnoreCase(tableKey))){
				tableEntity.valueByFieldKey(col,copyControlTable.get(vchField));
			}
		}
	}

	/**
	 * Copies straight from one row of srcDTable for every copy control configuration of the
	 * integration key, without using the map. Details whose bill field is not a column of
	 * srcDTable are skipped. A voucher field is written only when the FI_Voucher form places it in
	 * tableKey, and when several details target the same field, the last one read wins.
	 */
	public static void copyValue(RichDocumentContext context, DataTable srcDTable, int srcRow, String igKey, AbstractTableEntity tableEntity, String tableKey) throws Throwable{
		IDLookup idLookup = IDLookup.getIDLookup(context.getMetaFactory().getMetaForm("FI_Voucher"));
		List<EGS_IntegrationCopyControl> GS_IntegrationCopyControlList = EGS_IntegrationCopyControl.loader(context).BillKey(igKey).loadList();
		if(GS_IntegrationCopyControlList == null) return;
		for(EGS_IntegrationCopyControl head:GS_IntegrationCopyControlList){
			Long oid = head.getOID();
			List<EGS_IntegrationCopyControlDtl> details = EGS_IntegrationCopyControlDtl.loader(context).SOID(oid).loadList();
			if(details == null) continue;
			for(EGS_IntegrationCopyControlDtl d:details){
				String sourceValue = d.getBillField();
				if(srcDTable.getMetaData().constains(sourceValue)==false){
					continue;
				}
				Object getSrcValue = srcDTable.getObject(srcRow, sourceValue);
				String targetValue = d.getVCHPostField();
				String TransactionKeyID = targetValue;
				String sourCol = idLookup.getColumnKeyByFieldKey(TransactionKeyID);
				if(sourCol != null && idLookup.containFieldKey(TransactionKeyID)&&(idLookup.getTableKeyByFieldKey(TransactionKeyID).equalsIgnoreCase(tableKey))){
					tableEntity.valueByFieldKey(sourCol, getSrcValue);
				}
			}
		}
	}
}
