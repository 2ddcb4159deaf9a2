package com.lorvidor.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.kis.mts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command, not a test (its name keeps it out of `mvn -B test`): it starts the stand-in
 * server, launches the app in Robolectric from the manifest's launcher, and prints what the first
 * screens show, each also saved as a PNG under target/: the login screen, then the main screen after
 * logging in as the first user of the server's data file.
 * <pre>mvn -B -q test -Dtest=Start</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		show("login", App.start());
		String[] user = null;
		boolean inUsers = false;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("server.data", "stubs/server/data.txt")))) {
			if (line.startsWith("[")) {
				inUsers = line.equals("[users]");
			} else if (inUsers && user == null && !line.startsWith("#") && !line.isBlank()) {
				user = line.split("\\|");
			}
		}
		System.out.println("logging in as " + user[0] + " / " + user[1] + ", OTP " + user[6]);
		Activity main = App.login(user[0].trim(), user[1].trim(), user[6].trim());
		ListView indices = App.screen(Activity.class).findViewById(R.id.lst_market_info_index);
		App.waitFor("the market overview", () -> indices.getCount() > 0);
		show("main", main);
	}

	private static void show(String name, Activity screen) throws Exception {
		View view = screen.getWindow().getDecorView();
		System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
		System.out.print(App.texts(view));
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File png = new File("target", "start-" + name + ".png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screen saved to " + png + ")");
	}
}
