// Stand-in for the MP3 recorder library (the microphone): there is no microphone here, so each recording
// is an empty file (the chat drops it), unless a test has handed setTestClip the sound the microphone hears.
package com.buihha.audiorecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Mp3Recorder {

	private static File testClip = null;

	private String filePath = "";

	/** Test hook: an MP3 file that every following recording holds; null for silence. */
	public static void setTestClip(File clip) {
		testClip = clip;
	}

	public void startRecording() throws IOException {
		filePath = File.createTempFile("record_", ".mp3").getPath();
	}

	public void stopRecording() throws IOException {
		if (testClip != null && filePath.length() > 0) {
			Files.copy(testClip.toPath(), new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public String getFilePath() {
		return filePath;
	}
}
