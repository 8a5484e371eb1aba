/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.extension.utils.yigo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.struct.HeadsInfoVO;

/** the request headers of the current thread; "headinfos" holds a JSON of Sys_Opt_* values */
public class ContextUtil {
	private static final ThreadLocal<Map<String, String>> HEADERS = ThreadLocal.withInitial(HashMap::new);

	public static void set(Map<String, String> headers) {
		HEADERS.set(new HashMap<String, String>(headers));
	}

	public static Map<String, String> get() {
		return HEADERS.get();
	}

	/** the operation named by the "headinfos" header (empty values when there is none) */
	public static HeadsInfoVO getHeadsInfoVO() {
		HeadsInfoVO vo = new HeadsInfoVO();
		String text = HEADERS.get().get("headinfos");
		if (text == null || text.trim().isEmpty()) {
			return vo;
		}
		JSONObject json = new JSONObject(text);
		vo.setFormKey(json.optString("Sys_Opt_FormKey", null));
		vo.setFormCaption(json.optString("Sys_Opt_FormCaption", null));
		vo.setOptKey(json.optString("Sys_Opt", null));
		vo.setOptName(json.optString("Sys_Opt_Caption", null));
		vo.setOptType(json.optString("Sys_Opt_Type", null));
		vo.setEntryPath(json.optString("Sys_Entry_Path", null));
		return vo;
	}
}
