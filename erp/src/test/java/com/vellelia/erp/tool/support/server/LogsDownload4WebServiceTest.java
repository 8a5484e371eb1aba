package com.vellelia.erp.tool.support.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The service ServerLogsDownloadWebService that another server calls for its log files: it runs a method of
 * ServerLogsFormula only (here: one slice of the zipped logs under the solution's Data folder), and answers an error
 * for anything else.
 */
public class LogsDownload4WebServiceTest {

	private static JSONObject call(String className, String method, String para) throws Throwable {
		return (JSONObject) TestHost.host().callService("ServerLogsDownloadWebService",
				new Object[] { className, method, para, "session-1" });
	}

	@Test
	public void aSliceOfTheZippedLogsIsSentAsBase64AndOtherClassesOrMethodsAreRefused() throws Throwable {
		File data = new File(TestHost.context().getMetaFactory().getSolutionPath(), "Data/SU_LogsTest");
		Files.createDirectories(data.toPath());
		Files.write(new File(data, "ip日志文件.zip").toPath(), "abcdefg".getBytes(StandardCharsets.UTF_8));
		try {
			JSONObject slice = call(ServerLogsFormula.class.getName(), "getLogData4Slice",
					"{\"offset\":2,\"downloadSize\":3,\"formKey\":\"SU_LogsTest\"}");
			assertTrue(slice.toString(), slice.getBoolean("isSusses"));
			assertEquals("cde", new String(java.util.Base64.getDecoder().decode(slice.getString("data")), StandardCharsets.UTF_8));
		} finally {
			FileUtils.deleteDirectory(data);
			data.getParentFile().delete();
		}
		JSONObject other = call("com.vellelia.erp.tool.support.M_Main", "getVersion", "{}");
		assertFalse(other.getBoolean("isSusses"));
		assertEquals("WebServiceInvoker 参数错误", other.getString("message"));
		assertFalse(call(ServerLogsFormula.class.getName(), "toString", "{}").getBoolean("isSusses"));
	}
}
