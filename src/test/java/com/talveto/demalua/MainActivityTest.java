/*
 * Robolectric tests of the whole app against the stubbed 360 SDK and TalkingData. Each test resets
 * static flags by reflection, builds MainActivity, and points q360.openapi at the local
 * OpenApiServer. It then plays the native side through invokeAsync and collects every answer in
 * order. Assertions read the SECOM and TCAgent logs, the toasts, and the activities started with a
 * 360 function code.
 */
package com.talveto.demalua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.matrix.OpenApiServer;
import com.talveto.component.ComponentManager;
import com.talveto.component.DefaultPlugin;
import com.talveto.component.jni.NativeInvoker;
import com.talveto.component.marketchannel.MarketChannelConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static final String GOLD = "{productId: 'gold', productName: 'Gold', amount: '600', orderId: 'order-1'}";

  /**
   * Answers in arrival order: login's answer at index 0 puts a later pay answer at index 1.
   */
  private final List<JSONObject> answers = new ArrayList<>();
  private ActivityController<MainActivity> app;

  /** Static state outlives a test in Robolectric's sandbox: each test starts the app anew. */
  @Before
  public void start() throws Exception {
    set(ComponentManager.class, "isInited", false);
    set(ComponentManager.class, "isPluginInited", false);
    set(ComponentManager.class, "PLUGINS", new ArrayList<>());
    set(Matrix.class, "registered", false);
    set(Matrix.class, "paid", false);
    app = Robolectric.buildActivity(MainActivity.class).setup();
    // Put again in every test, because the unreachable-API test replaces it and the shared table
    // outlives a test.
    MarketChannelConfigManager.getConfig().put("q360.openapi", OpenApiServer.start());
  }

  @After
  public void stop() {
    // Skipped when a test has already destroyed the app itself.
    if (!app.get().isDestroyed()) {
      app.pause().stop().destroy();
    }
  }

  // component core

  @Test
  public void startLoadsThePluginAndStartsStats() {
    // Startup alone, with no native call, must already have inited the user center and
    // TalkingData.
    assertTrue(logs("SECOM").contains("user center inited: true"));
    assertEquals(List.of("init com.talveto.demalua", "session start MainActivity"), logs("TCAgent"));
  }

  @Test
  public void componentSyncBringsThe360SdkUpAndLifecycleReachesStatsAndPlugins() throws Exception {
    Properties config = MarketChannelConfigManager.getConfig();
    // put returns the old plugin.classes value, which is restored right after loadPlugin so that
    // later loads see the usual plugins.
    Object classes = config.put("plugin.classes", RecordingPlugin.class.getName());
    ComponentManager.loadPlugin();
    config.put("plugin.classes", classes);
    call("componentSync");
    // The second componentSync must not init the plugin again: CALLS expects a single init.
    call("componentSync");
    call("login");
    app.pause().resume();
    MainActivity activity = app.get();
    activity.startActivityForResult(new Intent(activity, ContainerActivity.class), 7);
    // Delivers RESULT_OK for the started ContainerActivity with request code 7, which the plugin
    // must record as result 7.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
    app.pause().stop().destroy();
    // After destroy, this login is expected to answer with cancel, which answers.get(1) checks.
    call("login");
    assertEquals("360001", answers.get(0).getString("uid"));
    assertTrue(answers.get(1).getBoolean("cancel"));
    assertEquals(List.of("init", "pause", "resume", "result 7", "pause", "destroy"), RecordingPlugin.CALLS);
    // Entries 0 and 1 are startup's init and first session start; entries 2 to 4 come from the
    // pause, the resume and the final destroy.
    assertEquals(List.of("session end MainActivity", "session start MainActivity", "session end MainActivity"),
        logs("TCAgent").subList(2, 5));
  }

  @Test
  public void showToastMessageShowsItsText() {
    ComponentManager.showToastMessage("hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
  }

  // 360 login

  @Test
  public void loginTwiceGivesNewTokensForOneAccountRegisteredOnce() throws Exception {
    call("componentSync");
    call("login");
    call("login");
    assertEquals("360001", answers.get(0).getString("uid"));
    assertEquals("360001", answers.get(1).getString("uid"));
    assertNotEquals(answers.get(0).getString("token"), answers.get(1).getString("token"));
    // Only one screen with function code 260 may start: the second login finds the account already
    // registered.
    assertEquals(1, started(260));
  }

  @Test
  public void loginWhileThe360SdkIsDownToastsItsAnswerAndCancels() throws Exception {
    call("login");
    // Without componentSync the stub SDK is not up, so login's raw errno -1 answer is toasted.
    assertTrue(ShadowToast.getTextOfLatestToast().contains("\"errno\":-1"));
    assertTrue(answers.get(0).getBoolean("cancel"));
  }

  @Test
  public void loginWhenThe360OpenApiIsUnreachableCancels() throws Exception {
    // Nothing is expected to listen on port 1, so the account lookup fails and login must cancel.
    MarketChannelConfigManager.getConfig().put("q360.openapi", "http://127.0.0.1:1");
    call("componentSync");
    call("login");
    assertTrue(answers.get(0).getBoolean("cancel"));
  }

  // 360 payment

  @Test
  public void payAfterLoginToastsTheUnpaidResultAndAnswersFailure() throws Exception {
    call("componentSync");
    call("login");
    call("pay", GOLD);
    // The toast quotes code 1 and the stub's error_msg.
    assertEquals("支付结果：1，not paid: Gold, amount 0", ShadowToast.getTextOfLatestToast());
    assertFalse(answers.get(1).getBoolean("success"));
    assertEquals("1", answers.get(1).getString("code"));
  }

  @Test
  public void paidPayAnswersSuccess() throws Exception {
    set(Matrix.class, "paid", true);
    call("componentSync");
    call("login");
    call("pay", GOLD);
    // With paid set, the stub answers error code 0, so the toast begins with result 0.
    assertTrue(answers.get(1).getBoolean("success"));
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付结果：0，"));
  }

  @Test
  public void payBeforeLoginToastsTokenInvalidAndBringsLoginUp() throws Exception {
    call("componentSync");
    call("pay", GOLD);
    // A pay without a login token gets the stub's 4010201, which is expected to toast
    // access_token_invalid and start one screen with code 260.
    assertEquals(app.get().getString(R.string.access_token_invalid), ShadowToast.getTextOfLatestToast());
    assertEquals(1, started(260));
    assertFalse(answers.get(0).getBoolean("success"));
    assertEquals("4010201", answers.get(0).getString("code"));
  }

  private void call(String name) throws Exception {
    call(name, "{}");
  }

  private void call(String name, String data) throws Exception {
    // answers::add runs at once, since the listener runs directly on Robolectric's main thread.
    NativeInvoker.invokeAsync(name, new JSONObject(data), answers::add);
  }

  /** How many of the 360 SDK's screens with this function code were started. */
  private int started(int functionCode) {
    int count = 0;
    // Drains the started-activity queue, so a second call in one test counts only activities
    // started since the first.
    for (Intent intent; (intent = shadowOf(app.get()).getNextStartedActivity()) != null;) {
      count += intent.getIntExtra("function_code", 0) == functionCode ? 1 : 0;
    }
    return count;
  }

  private static List<String> logs(String tag) {
    // Only the message texts for the tag, in logging order.
    return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
  }

  /**
   * Sets a static field even if it is private; with a null receiver, set throws for an instance
   * field.
   */
  private static void set(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  /**
   * CALLS is static and nothing here clears it, so only the one test that loads this plugin may
   * assert on it.
   */
  public static class RecordingPlugin extends DefaultPlugin {
    static final List<String> CALLS = new ArrayList<>();

    public String getName() {
      return "recording";
    }

    public void init() {
      CALLS.add("init");
    }

    public void onResume() {
      CALLS.add("resume");
    }

    public void onPause() {
      CALLS.add("pause");
    }

    public void onDestroy() {
      CALLS.add("destroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      CALLS.add("result " + requestCode);
    }
  }

}
