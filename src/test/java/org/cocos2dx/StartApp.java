package org.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (not a test): launches the app through its manifest, then plays the JS side,
 * each line of the file named by -Dcalls going to JsBridge.fromJsCall.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		String calls = System.getProperty("calls");
		List<String> lines = calls == null ? List.<String>of() : Files.readAllLines(Paths.get(calls));
		for (String line : lines) {
			JsBridge.fromJsCall(line);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
