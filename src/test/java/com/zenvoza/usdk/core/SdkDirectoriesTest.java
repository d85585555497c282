/*
 * Checks that ZenvoZaSDK.init creates the SDK's config folder only when external storage reports
 * mounted: init runs once with storage removed and once with it mounted.
 */
package com.zenvoza.usdk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenvoza.usdk.api.ZenvoZaSDK;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkDirectoriesTest {

	@Test
	public void initMakesTheSdkFoldersOnlyWhenStorageIsMounted() {
		File config = new File(SdkDirectories.configDir);
		// the paths are fixed when the class loads, so another test may have made them already
		config.delete();
		// File.delete removes only an empty folder, so config is deleted first to let the root
		// folder go as well.
		new File(SdkDirectories.sdkRootDir).delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ZenvoZaSDK.init(RuntimeEnvironment.getApplication(), 1, null, null);
		assertFalse(config.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZenvoZaSDK.init(RuntimeEnvironment.getApplication(), 1, null, null);
		assertTrue(config.isDirectory());
	}
}
