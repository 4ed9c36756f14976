package com.velrirel.swiftsms2web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrirel.stubs.StubServers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Launches the manifest's launcher activity under Robolectric with the stub servers
 * running, prints the texts on the screen and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StubServers stubs = StubServers.start();
		// The app leaves cursors open; keep the output to the screen's texts
		dalvik.system.CloseGuard.setEnabled(false);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

		System.out.println("== " + activity.getTitle() + " (" + launcher.activityInfo.name + ")");
		printTexts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog on top");
			printTexts(dialog.getWindow().getDecorView());
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
		stubs.stop();
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
