/*
 * Entry action that chooses the calculator variant from the TCode parameter and runs it. MD01,
 * MS01 and MD01N map to MRP; MD02, MD03 and MS02 to MRPMultiLevel; MD40 to MPS; and MD41 to
 * MPSMultiLevel, all compared ignoring case. In simulation mode, the calculator's rich document is
 * opened in a new PP_MRPList form with _MRPSimulation set to 1.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;

public class MRPExecutiveFunction extends EntityContextAction {

	public MRPExecutiveFunction(RichDocumentContext context) {
		super(context);
	}

	MRPCalculatorBase calculator = null;

	public void executive() throws Throwable {
		String tCode = TypeConvertor.toString(_context.getPara("TCode"));
		if (tCode.equalsIgnoreCase("MD01") || tCode.equalsIgnoreCase("MS01")
				|| tCode.equalsIgnoreCase("MD01N")) {
			// MD01
			calculator = new MRP(_context);
		} else if (tCode.equalsIgnoreCase("MD02")
				|| tCode.equalsIgnoreCase("MD03")
				|| tCode.equalsIgnoreCase("MS02")) {
			// MD02,MD03
			calculator = new MRPMultiLevel(_context);
		} else if (tCode.equalsIgnoreCase("MD40")) {
			// MD40
			calculator = new MPS(_context);
		} else if (tCode.equalsIgnoreCase("MD41")) {
			// MD41
			calculator = new MPSMultiLevel(_context);
		}
		calculator.RunMRP();
		// When simulationMode is above 0, the UI command carries the form key, the calculator's
		// richDocument as JSON and the parameters.
		if(calculator.simulationMode>0) {
			RichDocument rd = calculator.richDocument;
			
			Paras paras = new Paras();
			paras.put("_MRPSimulation", 1);
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("formKey", "PP_MRPList");
			jsonObj.put("doc", rd.toJSON());
			jsonObj.put("para", paras.toJSON());
			getDocument().appendUICommand(
					new UICommand("NewFormShow", jsonObj, new Object[0]));
		}
	}

}
