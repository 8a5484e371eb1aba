/*
 * Answers a data-interface query for the YE finance function. When the method name matches and
 * exactly five arguments are given, it reads them as strings, computes the value with
 * FinanceShortNameFunction and returns it with success fields. An exception becomes a failure
 * response with Value 0.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.dataInterface.IDataQuery;
import com.vellelia.erp.fi.customreport.calculate.FinanceShortNameFunction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class QueryData_FI implements IDataQuery {

	public JSONObject queryData(RichDocumentContext context, String queryMethod, HashMap<String, Object> queryMethodArgs)
			throws Throwable {
		JSONObject returnValue = new JSONObject();

		try {
			// Any other method name or argument count skips this branch and leaves the response
			// empty. A null queryMethod throws inside the try and is reported as a failure.
			if (queryMethod.equalsIgnoreCase("com.vellelia.erp.fi.customreport.calculate.FinanceShortNameFunction.YE")
					&& queryMethodArgs.keySet().size() == 5) {
				String account = TypeConvertor.toString(queryMethodArgs.get("account"));
				String currency = TypeConvertor.toString(queryMethodArgs.get("currency"));
				String period = TypeConvertor.toString(queryMethodArgs.get("period"));
				String year = TypeConvertor.toString(queryMethodArgs.get("year"));
				String corp = TypeConvertor.toString(queryMethodArgs.get("corp"));

				FinanceShortNameFunction financeShortNameFunction = new FinanceShortNameFunction(context);
				BigDecimal YE = financeShortNameFunction.YE(account, currency, period, year, corp);

				// IsSuccess is stored as the string "true" rather than as a boolean.
				returnValue.put("IsSuccess", "true");
				returnValue.put("SuccessInfo", "接口调用成功！");
				returnValue.put("ErrorInfo", "");
				returnValue.put("Value", YE);
			}

		} catch (Exception e) {
			// Only Exception is caught, so an Error raised by YE propagates instead of producing
			// this failure response.
			returnValue.put("IsSuccess", "false");
			returnValue.put("SuccessInfo", "接口调用失败！");
			returnValue.put("ErrorInfo", e.getMessage());
			returnValue.put("Value", BigDecimal.ZERO);
			LogSvr.getInstance().error(e.getMessage(), e);
		}

		// A method that is not served here gives null, so the gateway asks the next query.
		return returnValue.isEmpty() ? null : returnValue;
	}

}
