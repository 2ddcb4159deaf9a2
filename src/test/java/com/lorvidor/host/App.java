package com.lorvidor.host;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.activity.LoginActivity;
import com.lorvidor.activity.MTSApplication;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.Protocol.Socket.SocketConnection;
import com.lorvidor.Protocol.Socket.SocketManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.TradingServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's harness for the job tests: it runs the app as a user would, through its real screens,
 * against the stand-in server. Looper mode PAUSED (the default): socket replies arrive on the app's
 * reader threads and are run on the UI thread by idle() / waitFor().
 *
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class TradeTest {
 *     &#64;Test public void j20BuyAndSell() {
 *         App.login("demo", "demo123", "1234");            // gate, login, OTP: MainActivity with its tabs
 *         TradeOrderActivity order = App.pick(2, 2, TradeOrderActivity.class); // tab 2's popup, item 2
 *         order.findViewById(R.id....).performClick();
 *         App.waitFor("the order's reply", () -&gt; App.dialog() != null);
 *         assertEquals("...", App.message());
 *     }
 * }
 * </pre>
 * Users of stubs/server/data.txt: demo / demo123, OTP 1234 (accounts 0001234567-01, -02, -80);
 * trader / trade456, OTP 5678. The stand-in runs once per JVM and keeps what earlier tests changed.
 * - start(): a new run of the app, as after a process start: the old run's sockets closed, its
 *   threads ended and windows gone, the app's static fields back to their first values, the application created
 *   again (what the app saved in preferences earlier in the same test stays, as on a device; each
 *   test begins with empty ones). Call it (or login) at the start of every test. It starts
 *   the stand-in, sets mts.host to 127.0.0.1 unless given, launches the manifest's launcher
 *   (GateViewActivity) and returns LoginActivity once the gate has opened it.
 * - login(user, password, otp): start(), enter(...), answerOtp(otp); returns MainActivity.
 *   enter(login, user, password): types id and password and presses Login; answerOtp(code): waits
 *   for the OTP dialog, types code and confirms (null: presses "view only").
 * - pick(tab, item, cls): taps tab's indicator and item in its popup, as a user picks a screen;
 *   screen(cls): the child screen on top of the current tab's group (checked to be a cls).
 * - next(): opens the activity the app asked for last with startActivity (the one on top is
 *   paused, finished ones go); started(cls): whether that activity is a cls; back(): closes the top activity (if it did not finish itself) and
 *   resumes the one below; top(): the activity on top.
 * - dialog(): the latest AlertDialog still showing (or null), message(): its message;
 *   click(which): presses one of its buttons; toast(): text of the latest toast.
 * - idle(): runs the UI work that is due, the UI clock going on 20 ms; waitFor(what, cond): idles
 *   until cond holds (20 s), then settle(): until the stand-in has answered every request and the
 *   app taken every reply (pick() settles first too: the app hands each reply on the main socket
 *   to the screen that sent last). Plain Dialogs (popups, pickers): ShadowDialog.getLatestDialog().
 * - exited(): whether the app called System.exit since start() (trapped here; the JVM stays).
 * - texts(view): the texts a view shows, one a line.
 */
public final class App {

	private static final long TIMEOUT_MS = 20000;
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private static Map<Field, Object> firstValues;
	private static volatile boolean exited;

	private App() {
	}

	public static LoginActivity start() {
		trapExit();
		if (System.getProperty("mts.host") == null) {
			System.setProperty("mts.host", "127.0.0.1");
		}
		try {
			TradingServer.start();
		} catch (Exception e) {
			throw new AssertionError("stand-in server", e);
		}
		newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest's launcher", launcher);
		launch(launcher);
		waitFor("the gate to open the login screen", () -> started(LoginActivity.class));
		return (LoginActivity) next();
	}

	public static MainActivity login(String user, String password, String otp) {
		enter(start(), user, password);
		answerOtp(otp);
		waitFor("MainActivity", () -> started(MainActivity.class));
		return (MainActivity) next();
	}

	/** Types user and password on the login screen and presses Login. */
	public static void enter(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		idle();
	}

	/** Waits for the OTP dialog, types code and confirms (null: presses "view only"). */
	public static void answerOtp(String code) {
		String title = RuntimeEnvironment.getApplication().getString(R.string.otp_card_number_message);
		waitFor("the OTP dialog", () -> dialog() != null && String.valueOf(shadowOf(dialog()).getTitle()).startsWith(title));
		if (code == null) {
			click(AlertDialog.BUTTON_POSITIVE);
		} else {
			((EditText) shadowOf(dialog()).getView()).setText(code);
			click(AlertDialog.BUTTON_NEGATIVE);
		}
	}

	public static <T extends Activity> T pick(int tab, int item, Class<T> cls) {
		settle();
		MainActivity.getInstance().getTabHost().getTabWidget().getChildAt(tab).performClick();
		idle();
		View popup = null;
		for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
			if (root.isShown() && root.findViewById(R.id.quickaction_tracks) != null) {
				popup = root;
			}
		}
		assertNotNull("tab " + tab + "'s popup", popup);
		((ViewGroup) popup.findViewById(R.id.quickaction_tracks)).getChildAt(item).performClick();
		idle();
		return screen(cls);
	}

	public static <T extends Activity> T screen(Class<T> cls) {
		Activity group = MainActivity.getInstance().getCurrentActivity();
		Activity child = ((ActivityGroup) group).getCurrentActivity();
		assertTrue("on top of " + group.getClass().getSimpleName() + ": " + child, cls.isInstance(child));
		return cls.cast(child);
	}

	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("an activity started by the app", intent);
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		below.pause();
		Activity activity = launch(intent);
		if (below.get().isFinishing()) {
			below.stop().destroy();
			stack.remove(below);
		}
		return activity;
	}

	public static Activity back() {
		ActivityController<? extends Activity> topController = stack.remove(stack.size() - 1);
		if (!topController.get().isFinishing()) {
			topController.get().finish();
		}
		topController.pause();
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		below.resume();
		topController.stop().destroy();
		idle();
		return below.get();
	}

	public static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Whether the activity the app asked for last is a cls. */
	public static boolean started(Class<? extends Activity> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
	}

	public static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static String message() {
		AlertDialog dialog = dialog();
		assertNotNull("a dialog", dialog);
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	public static void click(int which) {
		AlertDialog dialog = dialog();
		assertNotNull("a dialog", dialog);
		dialog.getButton(which).performClick();
		idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static boolean exited() {
		return exited;
	}

	/** Runs the UI work that is due, letting the UI clock go on 20 ms (frames, layouts). */
	public static void idle() {
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		} catch (SecurityException e) {
			if (!exited) {
				throw e;
			}
		}
	}

	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.nanoTime() + TIMEOUT_MS * 1000000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				settle();
				return;
			}
			if (System.nanoTime() > end) {
				fail("waited " + TIMEOUT_MS / 1000 + " s for " + what);
			}
			pause();
		}
	}

	/**
	 * Idles until every request the app has sent has been answered by the stand-in and every reply
	 * taken by the app, as a user waits for a screen to finish loading before going on: the app
	 * hands each reply on the main socket to whichever screen sent last.
	 */
	public static void settle() {
		long end = System.nanoTime() + TIMEOUT_MS * 1000000;
		for (int quiet = 0; quiet < 3; ) {
			idle();
			quiet = TradingServer.answered() && repliesTaken() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (System.nanoTime() > end) {
				fail("waited " + TIMEOUT_MS / 1000 + " s for the stand-in's replies to be taken");
			}
			pause();
		}
	}

	/** Whether the app's main socket holds no reply that its reader has not handed on. */
	private static boolean repliesTaken() {
		SocketManager manager = ReflectionHelpers.getStaticField(SocketManager.class, "mInstance");
		SocketConnection connection = manager == null ? null : ReflectionHelpers.getField(manager, "socketConnection");
		Socket socket = connection == null ? null : connection.sc;
		try {
			return socket == null || socket.isClosed() || socket.getInputStream().available() == 0
					&& ReflectionHelpers.<Boolean>getField(manager, "isdone");
		} catch (IOException e) {
			return true;
		}
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				out.append(text).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	private static Activity launch(Intent intent) {
		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		stack.add(controller);
		controller.setup();
		idle();
		return controller.get();
	}

	/**
	 * One JVM hosts every run of the app, a device a process each: the old run's sockets are
	 * closed the app's way, its windows removed, its static fields set back to their first values,
	 * and the application created again. Robolectric creates the application before a test's code runs, so the first
	 * values of the fields its onCreate sets are taken as the code gives them: null.
	 */
	private static void newProcess() {
		if (MTSApplication.instance != null) {
			MTSApplication.instance.exitApp();
		}
		quiesce();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (View root : new ArrayList<>(ReflectionHelpers.<List<View>>getField(windows, "mViews"))) {
			windows.removeView(root, true);
		}
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		stack.clear();
		exited = false;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		// storage was allowed on an earlier run: the login screen does not ask again
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (firstValues == null) {
			firstValues = new LinkedHashMap<>();
			for (Class<?> c : appClasses()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
						f.setAccessible(true);
						firstValues.put(f, copy(ReflectionHelpers.getStaticField(f)));
					}
				}
			}
			for (String name : new String[] {"activity.MTSApplication.instance", "Util.Constant.sharedPreferences",
					"Util.Constant.Language", "Util.LocaleUtil.sLocale", "Protocol.Socket.SocketManager.mInstance",
					"Protocol.Socket.SocketManagerAuto.mInstance"}) {
				int dot = name.lastIndexOf('.');
				firstValues.put(field("com.lorvidor." + name.substring(0, dot), name.substring(dot + 1)), null);
			}
		}
		for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
			ReflectionHelpers.setStaticField(e.getKey(), copy(e.getValue()));
		}
		app.onCreate();
	}

	/**
	 * The old run's sockets are closed: waits for its threads to end and runs what they handed to
	 * the UI thread, so that nothing of the old run reaches the new one.
	 */
	private static void quiesce() {
		long end = System.nanoTime() + TIMEOUT_MS * 1000000;
		List<Thread> running;
		while (!(running = appThreads()).isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.nanoTime() > end) {
				StringBuilder stacks = new StringBuilder();
				for (Thread t : running) {
					stacks.append('\n').append(t).append(Arrays.toString(t.getStackTrace()));
				}
				fail("the old run's threads did not end:" + stacks);
			}
			pause();
		}
	}

	/** Threads other than this one that are running the app's code. */
	private static List<Thread> appThreads() {
		List<Thread> running = new ArrayList<>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : e.getValue()) {
				if (e.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.lorvidor.")
						&& !frame.getClassName().startsWith("com.lorvidor.host.")) {
					running.add(e.getKey());
					break;
				}
			}
		}
		return running;
	}

	private static Field field(String className, String name) {
		try {
			Field f = Class.forName(className).getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object copy(Object value) {
		if (value instanceof ArrayList) {
			return new ArrayList((ArrayList) value);
		}
		if (value instanceof HashMap) {
			return new HashMap((HashMap) value);
		}
		return value;
	}

	private static List<Class<?>> appClasses() {
		String constant = "com/lorvidor/Util/Constant.class";
		File root = new File(App.class.getClassLoader().getResource(constant).getPath().replace(constant, ""));
		List<Class<?>> classes = new ArrayList<>();
		collect(new File(root, "com/lorvidor"), root.getPath().length() + 1, classes);
		return classes;
	}

	private static void collect(File dir, int prefix, List<Class<?>> classes) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				collect(f, prefix, classes);
			} else if (f.getName().endsWith(".class")) {
				String name = f.getPath().substring(prefix, f.getPath().length() - 6).replace('/', '.');
				try {
					classes.add(Class.forName(name, true, App.class.getClassLoader()));
				} catch (Throwable e) {
					// a class that cannot load cannot have changed
				}
			}
		}
	}

	/** The app ends itself with System.exit; here that is recorded and the JVM goes on. */
	private static void trapExit() {
		if (System.getSecurityManager() != null) {
			return;
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.lorvidor.") && !frame.getClassName().startsWith("com.lorvidor.host.")) {
						exited = true;
						throw new SecurityException("System.exit(" + status + ") by the app");
					}
				}
			}
		});
	}
}
