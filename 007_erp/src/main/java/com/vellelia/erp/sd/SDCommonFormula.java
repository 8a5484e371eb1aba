/*
 * Static helpers for the sales documents: they roll per-row progress statuses up into one document
 * status, build and compare semicolon-separated split keys, append parameterised value lists to
 * SQL, and compute a row's quantity change. The status helpers pick the detail rows by the
 * document's form key and read each row's value back through the document, so posKey must name a
 * row-level field. Split keys are built by getBillDataSplitKey from
 * SDConstant.SaleOrderSplitFields, one segment per field from getSplitFieldValue. isMatchSplitKey
 * compares two such keys segment by segment. No state is kept between calls.
 */
package com.vellelia.erp.sd;

import com.vellelia.erp.billentity.EMM_PartnerFunction;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_ShipmentCostDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_ShipmentCost;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDCommonFormula{
	
	/**
	 * Sale order, outbound delivery, billing and shipment cost documents feed rows; any other form
	 * key collects none and gives A, as do an empty row list and blank row values. The seed is the
	 * first non-blank row value, then every collected row, the seed row included, is folded in.
	 * Example: rows A, C give A, then A, then B; rows C, _, C stay C.
	 */
	public static String calcStringStatusByDataTable(RichDocument document, String posKey) throws Throwable{
		List<AbstractTableEntity> dts = new ArrayList<AbstractTableEntity>();
		
		String result = "";
		String resultNone = SDConstant.String_Status_None_A;
		
		String documentKey = document.getMetaForm().getKey();
		if (documentKey.equalsIgnoreCase("SD_SaleOrder")) {
			List<ESD_SaleOrderDtl> dtls = SD_SaleOrder.parseDocument(document).esd_saleOrderDtls();
			if (dtls == null || dtls.size() == 0) {
				return resultNone;
			}
			for (ESD_SaleOrderDtl dtl : dtls) {
				if (StringUtil.isBlankOrNull(result)) {
					 result =  TypeConvertor.toString(document.getValue(posKey, dtl.getOID()));
				}
				dts.add(dtl);
			}
		} else if (documentKey.equalsIgnoreCase("SD_OutboundDelivery")) {
				List<ESD_OutboundDeliveryDtl> dtls = SD_OutboundDelivery.parseDocument(document).esd_outboundDeliveryDtls();
				if (dtls == null || dtls.size() == 0) {
					return resultNone;
				}
				for (ESD_OutboundDeliveryDtl dtl : dtls) {
					// Over-batch-split rows are left out of both the seed and the fold, so only
					// the other delivery rows decide the status.
					if (dtl.getIsOverBatchSplitIndicator() == 1) {
						continue;
					}
					
					if (StringUtil.isBlankOrNull(result)) {
						 result =  TypeConvertor.toString(document.getValue(posKey, dtl.getOID()));
					}
					dts.add(dtl);
				}
		} else if (documentKey.equalsIgnoreCase("SD_SaleBilling")) {
				List<ESD_SaleBillingDtl> dtls = SD_SaleBilling.parseDocument(document).esd_saleBillingDtls();
				if (dtls == null || dtls.size() == 0) {
					return resultNone;
				}
				for (ESD_SaleBillingDtl dtl : dtls) {
					if (StringUtil.isBlankOrNull(result)) {
						 result =  TypeConvertor.toString(document.getValue(posKey, dtl.getOID()));
					}
					dts.add(dtl);
				}
		} else if (documentKey.equalsIgnoreCase("SD_ShipmentCost")) {
				List<ESD_ShipmentCostDtl> dtls = SD_ShipmentCost.parseDocument(document).esd_shipmentCostDtls();
				if (dtls == null || dtls.size() == 0) {
					return resultNone;
				}
				for (ESD_ShipmentCostDtl dtl : dtls) {
					if (StringUtil.isBlankOrNull(result)) {
						 result =  TypeConvertor.toString(document.getValue(posKey, dtl.getOID()));
					}
					dts.add(dtl);
				}
		}
		if (StringUtil.isBlankOrNull(result)) {
			return resultNone;
		}
		for (int i=0;i<dts.size();i++) {
			String current = TypeConvertor.toString(document.getValue(posKey, dts.get(i).oid));
			// A running value of _ simply takes the row's value.
			if (result.equalsIgnoreCase(SDConstant.String_Status_Nothing__)) {
				result = current;
			} else if (result.equalsIgnoreCase(SDConstant.String_Status_None_A)) {
				if (current.equalsIgnoreCase(SDConstant.String_Status_Nothing__)) {
					result = SDConstant.String_Status_None_A;
				} else if (current.equalsIgnoreCase(SDConstant.String_Status_None_A)) {
					result = SDConstant.String_Status_None_A;
				} else if (current.equalsIgnoreCase(SDConstant.String_Status_Part_B)) {
					result = SDConstant.String_Status_Part_B;
				} else if (current.equalsIgnoreCase(SDConstant.String_Status_All_C)) {
					result = SDConstant.String_Status_Part_B;
				}
			} else if (result.equalsIgnoreCase(SDConstant.String_Status_Part_B)) {
				result = SDConstant.String_Status_Part_B;
			} else if (result.equalsIgnoreCase(SDConstant.String_Status_All_C)) {
				if (current.equalsIgnoreCase(SDConstant.String_Status_Nothing__)) {
					result = SDConstant.String_Status_All_C;
				} else if (current.equalsIgnoreCase(SDConstant.String_Status_None_A)) {
					result = SDConstant.String_Status_Part_B;
				} else if (current.equalsIgnoreCase(SDConstant.String_Status_Part_B)) {
					result = SDConstant.String_Status_Part_B;
				} else if (current.equalsIgnoreCase(SDConstant.String_Status_All_C)) {
					result = SDConstant.String_Status_All_C;
				}
			}
		}
		return result;
	}
	/**
	 * Only sale order documents feed rows here; the seed is the first row's value and the fold
	 * uses 0, 1 and 2 as the string version uses A, B and C. Example: rows 2, 2, 0 give 2, 2, then
	 * 1.
	 */
	public static int calcIntStatusByDataTable(RichDocument document, String posKey) throws Throwable{
		List<AbstractTableEntity> dts = new ArrayList<AbstractTableEntity>();
		String documentKey = document.getMetaForm().getKey();
		int result = 0;
		int resultNone = SDConstant.Int_Status_None_0;
		int tmpresult = -999;

		if (documentKey.equalsIgnoreCase("SD_SaleOrder")) {
			List<ESD_SaleOrderDtl> dtls = SD_SaleOrder.parseDocument(document).esd_saleOrderDtls();
			if (dtls == null || dtls.size() == 0) {
				return resultNone;
			}
			for (ESD_SaleOrderDtl dtl : dtls) {
				// -999 marks that no row has been read yet, so only the first row seeds the fold.
				if (tmpresult == -999) {
					tmpresult =  TypeConvertor.toInteger(document.getValue(posKey, dtl.getOID()));
				}
				dts.add(dtl);
			}
		}
		for (int i=0;i<dts.size();i++) {
			int current = TypeConvertor.toInteger(document.getValue(posKey, dts.get(i).oid));
			if (tmpresult == SDConstant.Int_Status_None_0) {
				if (current == SDConstant.Int_Status_None_0) {
					tmpresult = SDConstant.Int_Status_None_0;
				} else if (current == SDConstant.Int_Status_Part_1) {
					tmpresult = SDConstant.Int_Status_Part_1;
				} else if (current == SDConstant.Int_Status_All_2) {
					tmpresult = SDConstant.Int_Status_Part_1;
				}
			} else if (tmpresult == SDConstant.Int_Status_Part_1) {
				tmpresult = SDConstant.Int_Status_Part_1;
			} else if (tmpresult == SDConstant.Int_Status_All_2) {
				if (current == SDConstant.Int_Status_None_0) {
					tmpresult = SDConstant.Int_Status_Part_1;
				} else if (current == SDConstant.Int_Status_Part_1) {
					tmpresult = SDConstant.Int_Status_Part_1;
				} else if (current == SDConstant.Int_Status_All_2) {
					tmpresult = SDConstant.Int_Status_All_2;
				}
			}
		}
		result = tmpresult;
		return result;
	}
	/**
	 * Queues a NewFormShow command on the context's dirty record, carrying the bill's form key,
	 * its document as JSON and its own context's parameters, so the UI can show the bill in a new
	 * form.
	 */
	public static void showBillForm(RichDocumentContext context, AbstractBillEntity bill) throws JSONException, Throwable {
		JSONObject optionObj = new JSONObject();
		String uiActionCommand = "NewFormShow";
		DocumentRecordDirty uiRecord = context.getDocumentRecordDirty();
		optionObj.put("formKey", bill.getMetaFormKey());
		optionObj.put("doc", bill.document.toJSON());
		optionObj.put("para", bill.document.getContext().getParas().toJSON());
		uiRecord.appendUICommand(new UICommand(uiActionCommand, optionObj));
	}
	/**
	 * Only non-system fields have an empty string or a zero long replaced by
	 * SDConstant.OrderFieldSplitCommonFlag, which isMatchSplitKey treats as a wildcard. Example: a
	 * long field holding 0 gives ?, one holding 42 gives 42.
	 */
	public static String getSplitFieldValue(IDLookup lookup, AbstractTableEntity entity, String fieldKey)throws Throwable{
		String rtVal = "";
		int datatype = lookup.getDataTypeByFieldKey(fieldKey);
		if (SystemField.isSystemField(fieldKey)) {
			rtVal = TypeConvertor.toString(entity.valueByColumnName(fieldKey));
		} else {
			// 1010: long-typed field, where 0 means no value
			if (datatype == 1010) {
				Long intval = TypeConvertor.toLong(entity.valueByColumnName(lookup.getColumnKeyByFieldKey(fieldKey)));
				if(intval.equals(0L)){
					rtVal = SDConstant.OrderFieldSplitCommonFlag;
				}else{
					rtVal = TypeConvertor.toString(intval);
				}
			} else {
				rtVal = TypeConvertor.toString(entity.valueByColumnName(lookup.getColumnKeyByFieldKey(fieldKey)));
				if(rtVal.isEmpty()){
					rtVal = SDConstant.OrderFieldSplitCommonFlag;
				}
			}
		}
		return rtVal;
	}
	/**
	 * Segments match when equal ignoring case or when either side is ?. Example: 1;?;3 against
	 * 1;5;3 matches, 1;4;3 against 1;5;3 does not. srcSplitKey must have no more segments than the
	 * built key.
	 */
	public static boolean isMatchSplitKey(DefaultContext context, String srcSplitKey,AbstractTableEntity entity)throws Throwable{
		boolean isMatch = true;
		String[] split1 = srcSplitKey.split(";");
		String[] split2 = getBillDataSplitKey(context, entity).split(";");
		for (int i = 0; i < split1.length; i++) {
			String src = split1[i];
			String des = split2[i];
			if(!src.equalsIgnoreCase(des)){
				if(!src.equalsIgnoreCase(SDConstant.OrderFieldSplitCommonFlag)&&!des.equalsIgnoreCase(SDConstant.OrderFieldSplitCommonFlag)){
					isMatch = false;
					break;
				}
			}
		}
		return isMatch;
	}
	/**
	 * Column keys are resolved through the SD_SaleOrder form whatever form the entity comes from.
	 * With the current field list the key has thirteen segments; a null entity gives an empty
	 * string.
	 */
	public static String getBillDataSplitKey(DefaultContext context, AbstractTableEntity entity)throws Throwable{
		if(entity ==  null){
			return "";
		}
		StringBuilder sBuilder = new StringBuilder();
		MetaForm targetForm = context.getVE().getMetaFactory().getMetaForm("SD_SaleOrder");
		IDLookup lookup = IDLookup.getIDLookup(targetForm);
		for (String c : SDConstant.SaleOrderSplitFields) {
			String vl = getSplitFieldValue(lookup, entity, c);
			// A separator goes before every value but the first, so thirteen values give twelve
			// semicolons.
			if(sBuilder.length()!=0){
				sBuilder.append(";");
			}
			sBuilder.append(vl);
		}
		return sBuilder.toString();
	}
	/**
	 * Each value is bound with appendPara rather than written into the text. Example: 3 and 7
	 * append field, an opening parenthesis, two parameters split by a comma, and a closing one. A
	 * null or empty array appends nothing, so field gets no clause at all.
	 */
	public static void setLongArrayWhereIn(SqlString mterial, String field, Long[] numbers) {
		if (numbers == null || numbers.length == 0) 
			return;
		
		mterial.append(field).append("(");
		Long item;
		for (int i = 0; i < numbers.length; i++) {
			item = numbers[i];
			mterial.appendPara(TypeConvertor.toLong(item));
			
			if (i < numbers.length - 1) {
				mterial.append(",");
			}
		}
		mterial.append(")");
	} 
	/**
	 * Copies the list into an array and delegates; a null or empty list appends nothing.
	 */
	public static void setLongArrayWhereIn(SqlString mterial, String field, List<Long> numbers) {
		if (numbers == null || numbers.size() == 0) 
			return;
		Long item;
		Long[] values = new Long[numbers.size()];
		for (int i = 0; i < numbers.size(); i++) { //---获取值
			item = numbers.get(i);
			values[i] = item;
		}
		setLongArrayWhereIn(mterial, field, values);
	} 
	/**
	 * Parses text such as 3,7 with string2LongArray; a blank string appends nothing.
	 */
	public static void setLongArrayWhereIn(SqlString mterial, String field, String numbersString) {
		if(StringUtil.isBlankOrNull(numbersString)) {
			return;
		}
		Long[] values = string2LongArray(numbersString);
		setLongArrayWhereIn(mterial, field, values);
	}
	/**
	 * Returns 0 when no partner function has the code.
	 */
	public static Long getPartnerRoleID(RichDocumentContext context, String code) throws Throwable{
		EMM_PartnerFunction partnerFunction = EMM_PartnerFunction.loader(context).Code(code).load();
		return partnerFunction == null? 0L : partnerFunction.getOID().longValue();
	}
	/**
	 * Any state other than the four handled gives zero. Example: a modified row with original
	 * Quantity 10 and new 12 gives 2; a deleted row with 5 gives -5.
	 */
	public static BigDecimal getDiffQuantity(DataTable dtl, int i, BigDecimal quantity) throws Throwable {
		BigDecimal diffQuantity = BigDecimal.ZERO;
		int rowState = dtl.getState(i);
		switch (rowState) {
		case 2: // modified row
		case 0: // unchanged row
			diffQuantity = quantity.subtract(TypeConvertor.toBigDecimal(dtl.getOriginalObject(i, "Quantity")));
			break;
		case 1: // new row
			diffQuantity = quantity;
			break;
		case 3: // deleted row
			diffQuantity = quantity.negate();
			break;
		}
		return diffQuantity;
	}
	/**
	 * A blank input returns null, not an empty array, which the String overload of
	 * setLongArrayWhereIn avoids by checking blankness first.
	 */
	public static Long[] string2LongArray(String numbersString) {
		if(StringUtil.isBlankOrNull(numbersString)) {
			return null;
		}
		
		String[] ss = numbersString.split(",");
		Long[] item = new Long[ss.length];
		for (int i = 0; i < ss.length; i++) {
			item[i] = TypeConvertor.toLong(ss[i]);
		}
		return item;
	}
}
