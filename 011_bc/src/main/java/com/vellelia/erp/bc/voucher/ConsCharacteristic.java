/*
 * Keeps a process-wide cache of the characteristics flagged for sub-assignment, keyed by the
 * consolidation voucher field each one fills, with the data type that the BC_Voucher form gives
 * that field. For dictionary characteristics it also records the dictionary's data object key and
 * which code column to show. getConsCharacteristics fills the cache lazily on first use, and
 * updateConsCharacteristic replaces one entry in place. Both methods lock the map itself, so a
 * reload and an update never interleave.
 */
package com.vellelia.erp.bc.voucher;

import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * One cached entry; itemKey and showCodeFieldName are empty strings unless the characteristic's
 * data type is Dictionary.
 */
public class ConsCharacteristic {
	public final int dataType;
	
	public final String itemKey;
	
	public final String showCodeFieldName;
	
	public final EBC_Characteristic characteristic;
	
	public ConsCharacteristic(int dataType, EBC_Characteristic characteristic, String itemKey, String showCodeFieldName) {
		this.dataType = dataType;
		this.characteristic = characteristic;
		this.itemKey = itemKey;
		this.showCodeFieldName = showCodeFieldName;
	}
	
	/**
	 * Insertion order is kept, so iterating the map follows ShowPriority ascending from the
	 * initial load; entries put back by an update go to the end.
	 */
	private static final Map<String, ConsCharacteristic> ConsCharacteristics = new LinkedHashMap<String, ConsCharacteristic>();
	
	// Set once the first fill has completed under the lock.
	private static volatile boolean loaded = false;
	
	public static Map<String, ConsCharacteristic> getConsCharacteristics(RichDocumentContext context) throws Throwable{
		// The size test is checked again inside the lock, so only one thread runs the query; if
		// the query yields no usable rows the map stays empty and every later call queries again
		// even though loaded is true.
		if (!loaded || ConsCharacteristics.size() <= 0) {
			synchronized (ConsCharacteristics) {
				if (ConsCharacteristics.size() <= 0) {
					List<EBC_Characteristic> characteristicList = EBC_Characteristic.loader(context).IsSubAssign(1).orderBy("ShowPriority").asc().loadList();
					if (!CollectionUtils.isEmpty(characteristicList)) {
						for (EBC_Characteristic characteristic : characteristicList) {
							String voucherFieldKey = characteristic.getConsVchFieldKey();
							// Characteristics without a voucher field key have no slot on the
							// voucher and are not cached.
							if (ERPStringUtil.isBlankOrNull(voucherFieldKey)) {
								continue;
							}
							MetaForm metaform = context.getMetaFactory().getMetaForm("BC_Voucher");
							IDLookup lookUp = IDLookup.getIDLookup(metaform);
							int dataType = lookUp.getDataTypeByFieldKey(voucherFieldKey);
							if (characteristic.getDataType().equals("Dictionary")) {
								MetaForm dictMetaform = context.getMetaFactory().getMetaForm(characteristic.getDicKey());
								// The dictionary form must have form type 2, or an error with code
								// BC_CHARACTERISTIC011 is raised and the load stops partway.
								if(dictMetaform.getFormType().intValue() != 2) {
									MessageFacade.throwException("BC_CHARACTERISTIC011", new Object[] { metaform.getKey() });
								}
								String itemKey = dictMetaform.getDataSource().getDataObject().getKey();
								MetaTable mainTable = dictMetaform.getDataSource().getDataObject().getMainTable();
								String showCodeFieldName = "Code";
								// Dictionaries whose main table has a UseCode column display that
								// column; all others fall back to Code.
								if(mainTable != null && mainTable.containsKey("UseCode")) {
									showCodeFieldName = "UseCode";
								}
								ConsCharacteristics.put(voucherFieldKey, new ConsCharacteristic(dataType, characteristic, itemKey, showCodeFieldName));
							} else {
								ConsCharacteristics.put(voucherFieldKey, new ConsCharacteristic(dataType, characteristic, "", ""));
							}
						}
					}
					loaded = true;
				}
			}
		}
		return ConsCharacteristics;
	}
	
	/**
	 * Re-reads one characteristic and re-caches it under the given voucher field key, not under
	 * the key stored on the characteristic.
	 */
	public static void updateConsCharacteristic(RichDocumentContext context, String voucherFieldKey, Long charID) throws Exception, Throwable {
		synchronized (ConsCharacteristics) {
			// With an empty cache there is nothing to patch; the next getConsCharacteristics call
			// loads current data anyway.
			if (ConsCharacteristics.size() <= 0) {
				return;
			}
			EBC_Characteristic characteristic = EBC_Characteristic.load(context, charID);
			// Drops the old entry for this characteristic whatever field key it sat under;
			// breaking right after the removal keeps the loop from advancing over a map it has
			// just changed.
			for (Map.Entry<String, ConsCharacteristic> entity : ConsCharacteristics.entrySet()) {
				if (entity.getValue().characteristic.getOID().equals(charID)) {
					ConsCharacteristics.remove(entity.getKey());
					break;
				}
			}
			// A characteristic no longer flagged for sub-assignment stays removed.
			if (characteristic.getIsSubAssign() == 0) {
				return;
			}
			MetaForm metaform = context.getMetaFactory().getMetaForm("BC_Voucher");
			IDLookup lookUp = IDLookup.getIDLookup(metaform);
			int dataType = lookUp.getDataTypeByFieldKey(voucherFieldKey);
			if (characteristic.getDataType().equals("Dictionary")) {
				MetaForm dictMetaform = context.getMetaFactory().getMetaForm(characteristic.getDicKey());
				if(dictMetaform.getFormType().intValue() != 2) {
					MessageFacade.throwException("BC_CHARACTERISTIC011", new Object[] { metaform.getKey() });
				}
				String itemKey = dictMetaform.getDataSource().getDataObject().getKey();
				MetaTable mainTable = dictMetaform.getDataSource().getDataObject().getMainTable();
				String showCodeFieldName = null;
				if(mainTable != null && mainTable.containsKey("UseCode")) {
					showCodeFieldName = "UseCode";
				} else {
					showCodeFieldName = "Code";
				}
				ConsCharacteristics.put(voucherFieldKey, new ConsCharacteristic(dataType, characteristic, itemKey, showCodeFieldName));
			} else {
				ConsCharacteristics.put(voucherFieldKey, new ConsCharacteristic(dataType, characteristic, "", ""));
			}
		}
	}
}
