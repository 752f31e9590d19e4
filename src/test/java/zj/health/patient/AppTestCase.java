package zj.health.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.HomeActivity;
import com.lanrelor.rubik.user.LoginActivity;
import com.lanrelor.rubik.user.R;

import hospital.HospitalServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zj.health.patient.model.TreateCardModel;

/**
 * Starts the server stand-in for each test, points the app at it, and walks screens as a user
 * does: the next screen is the one the current screen started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected HospitalServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() {
        server = new HospitalServer();
        int port = server.start(0);
        AppContext.isLogin = false;
        AppContext.userInfo = null;
        AppConfig.getInstance(RuntimeEnvironment.getApplication())
                .save(AppConfig.SERVER_URL, "http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (controller.get().isResumed()) {
                controller.pause();
            }
            if (!controller.get().isDestroyed()) {
                controller.stop().destroy();
            }
        }
        server.stop();
    }

    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PASS = "123456";

    /**
     * Types the phone and password into the login screen and submits them.
     */
    protected void login(LoginActivity login, String phone, String password) {
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pass, password);
        click(login, R.id.submit);
    }

    /**
     * Logs in through a fresh login screen and tells whether the server accepted it.
     */
    protected boolean logsIn(String phone, String password) {
        AppContext.isLogin = false;
        LoginActivity login = start(LoginActivity.class, null);
        ShadowToast.reset();
        login(login, phone, password);
        await(() -> login.isFinishing() || "用户名或密码错误".equals(toast()));
        return login.isFinishing();
    }

    /**
     * Calls the server as another client would, to set up what a test starts from.
     */
    protected JSONObject post(String api, String... params) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            body.put(params[i], params[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                AppConfig.getInstance(RuntimeEnvironment.getApplication()).getServerUrl() + api).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(reply.optString("ret_info"), 0, reply.optInt("ret_code"));
        return reply;
    }

    /**
     * Answers the card manager that the screen opened for a pick with 张伟's card on file.
     */
    protected static void pickCard(Activity from) throws Exception {
        pickCard(from, new JSONObject().put("card_no", "00012345").put("name", "张伟").put("patient_id", "P0001")
                .put("id_card", "110101199003071233").put("phone", "13900000001"));
    }

    protected static void pickCard(Activity from, JSONObject card) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        assertEquals("com.lanrelor.rubik.user.TreateCardManagerActivity", intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("from", 0));
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", new TreateCardModel(card)));
        idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * The controller of a screen that a test started, to move it through its life as a device does.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError("not started by the test");
    }

    /**
     * Builds the screen again from its saved state, as a device does after a rotation.
     */
    protected <T extends Activity> T recreate(T activity) {
        return controller(activity).recreate().get();
    }

    /**
     * Opens the screen that the given one started last, which must be of the given type.
     */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Starts the launcher and opens its entry with the given title.
     */
    protected <T extends Activity> T openFromHome(int titleRes, Class<T> type) {
        HomeActivity home = start(HomeActivity.class, null);
        ArrayList<View> found = new ArrayList<View>();
        home.getWindow().getDecorView().findViewsWithText(found, home.getString(titleRes),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        return next(home, type);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            fail("nothing handles the click");
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets replies from the server arrive until the condition holds.
     */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Waits for the given text to be shown as a toast.
     */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
