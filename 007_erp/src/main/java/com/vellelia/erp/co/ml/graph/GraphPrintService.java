/*
 * Serves as an extension command that unpacks eleven positional parameters and forwards them to
 * MLGraphPrintAction.getData, whose result it returns unchanged.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 图形数据服务类
 *
 */
public class GraphPrintService implements IExtService{

	@Override
	public Object doCmd(DefaultContext _context, ArrayList<Object> paramArr) throws Throwable {
		MLGraphPrintAction action = new MLGraphPrintAction(_context);
		// A null or empty list yields an empty JSON object. A non-empty list needs at least eleven
		// elements, or get throws.
		if(paramArr == null || paramArr.isEmpty()) {
			return new JSONObject();
		}
		String plantCode = TypeConvertor.toString(paramArr.get(0));
		String materialCode = TypeConvertor.toString(paramArr.get(1));
		String valuationTypeCode = TypeConvertor.toString(paramArr.get(2));
		String WBSElementCode = TypeConvertor.toString(paramArr.get(3));
		String saleOrderDocNo = TypeConvertor.toString(paramArr.get(4));
		int saleOrderItemNumber = TypeConvertor.toInteger(paramArr.get(5));
		int fiscalYear = TypeConvertor.toInteger(paramArr.get(6));
		int fiscalPeriod = TypeConvertor.toInteger(paramArr.get(7));
		boolean isSaleOrderStock = TypeConvertor.toBoolean(paramArr.get(8));
		int width = TypeConvertor.toInteger(paramArr.get(9));
		int height = TypeConvertor.toInteger(paramArr.get(10));
		// Year and period are folded into one number as year times 1000 plus period, so year 5 and
		// period 7 become 5007.
		return action.getData(plantCode, materialCode, valuationTypeCode, WBSElementCode, saleOrderDocNo, saleOrderItemNumber, fiscalYear * 1000 + fiscalPeriod, isSaleOrderStock, width, height);
	}
}
