/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

/** The client command that previews an attachment. */
public class AttachmentPreviewCmd {
	public static final String CMD = "AttachmentPreview";
}
