package com.Apps.honda;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.torvirel.managers.PreferencesManager;
import com.torvirel.managers.RController;
import com.torvirel.utils.RToastUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Runs the app's screens on Robolectric against the stand-in server in stubs/server, which starts
 * before any app class reads its server address settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * Started once per JVM and shared by all tests. Its recorded requests pile up, so tests count
     * from a snapshot.
     */
    static final StandInServer server;

    static {
        try {
            // Port 0 takes any free port.
            server = StandInServer.start(0);
        } catch (Exception e) {
            // A static block cannot throw a checked exception, so the failure is wrapped.
            throw new ExceptionInInitializerError(e);
        }
        String base = server.baseUrl();
        // Set during class initialisation, before any test method runs app code that reads these
        // addresses.
        System.setProperty("backend.url", base + "app/");
        System.setProperty("valuation.url", base + "api/");
        System.setProperty("dealerapp.url", base + "DealerApp.asmx");
        System.setProperty("tracker.url", base + "mobile_app_track/mobile_track.php");
    }

    /** Each test is a fresh install: process-wide holders let go of the last test's context. */
    @Before
    public void freshInstall() throws Exception {
        Field manager = RController.class.getDeclaredField("preferencesManager");
        manager.setAccessible(true);
        manager.set(RController.getInstance(), null);
        RToastUtils.mToast = null;
        // the user allows what LoginActivity asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS);
    }

    static PreferencesManager prefs() {
        return RController.getInstance().getPreferencesManager();
    }

    /** Runs the main thread until the condition holds, while requests go on in the background. */
    static void waitFor(BooleanSupplier condition) {
        // 20-second limit, polled every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling the main looper first lets callbacks posted from background threads run
            // before the check.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the screen that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Takes the intent off the queue, so a second call sees the next start, not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return (T) create(intent);
    }

    static Activity create(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the intent, so its extras reach the new screen. setup takes it through to
        // resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void waitForScreen(Activity from) {
        // Peeks without consuming, so next() can still take the intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** The launcher screen, resolved from the manifest as the home screen would. */
    static LoginActivity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity login = (LoginActivity) create(launcher);
        // the permission request that the screen starts is answered in freshInstall
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    /** A known dealer signs in from the launcher screen. */
    static SalesTeamActivity signIn() throws ClassNotFoundException {
        LoginActivity login = launch();
        type(login, R.id.dealercode_box, "DLR001");
        type(login, R.id.password_box, "pass123");
        click(login, R.id.login);
        waitForScreen(login);
        return next(login);
    }

    /** Then a consultant gives a name and a mobile number. */
    static NewCarDetails consultant() throws ClassNotFoundException {
        SalesTeamActivity sales = signIn();
        type(sales, R.id.consultant_name_box, "Ravi Kumar");
        type(sales, R.id.consultant_mob_box, "9876543210");
        click(sales, R.id.next);
        waitForScreen(sales);
        return next(sales);
    }

    /** Then a new car is chosen on the catalogue and its price shown. */
    static NewCarDetails priced(String model, String fuel, String variant) throws ClassNotFoundException {
        NewCarDetails newCar = consultant();
        choose(newCar, "Delhi", model, fuel, variant);
        click(newCar, R.id.submit);
        waitFor(() -> text(newCar, R.id.ex_showroomprice_box).length() > 0);
        return newCar;
    }

    /** Picks a city, model, fuel and variant from the catalogue. */
    static void choose(NewCarDetails newCar, String city, String model, String fuel, String variant) {
        click(newCar, R.id.city_box);
        pick("City", city);
        click(newCar, R.id.new_car_model_box);
        pick("Model", model);
        click(newCar, R.id.fuel_type_box);
        pick("Fuel", fuel);
        click(newCar, R.id.variant_box);
        pick("Variant", variant);
    }

    /** Android starts the service that a screen named with startService. */
    static Service runStartedService() throws ClassNotFoundException {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", started);
        Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
        // Flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(service, started).create().startCommand(0, 1).get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The back key, pressed and let go, as Android hands it to the screen. */
    static void pressBack(Activity screen) {
        // Down, then up, as a real key press arrives.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String toast() {
        // Toasts are posted, so the looper is idled before the latest one is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the dialog that asks the given question. */
    static void answer(String question, int button) {
        waitForDialog(question);
        dialog().getButton(button).performClick();
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a dialog that shows the given message. */
    static void waitForDialog(String message) {
        waitFor(() -> dialog() != null && dialog().isShowing() && message.equals(String.valueOf(shadowOf(dialog()).getMessage())));
    }

    /** Waits for a list dialog with the given title and picks the item with the given label. */
    static void pick(String title, String item) {
        // The title must match exactly, and so must the item, or the test fails naming both.
        waitFor(() -> dialog() != null && dialog().isShowing() && title.equals(shadowOf(dialog()).getTitle().toString()));
        AlertDialog list = dialog();
        CharSequence[] items = shadowOf(list).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(list).clickOnItem(i);
                return;
            }
        }
        fail(item + " not in " + title);
    }
}
