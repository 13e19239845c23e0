/*
 * Drives JsBridgeActivity under Robolectric by playing the page's side of the bridge by hand. open
 * starts the activity on a URL, loaded replays the web view client's page-started and
 * page-finished callbacks, send delivers a message queue as the bridge script would (a
 * queue-message ping, then a _fetchQueue return URL), and answer decodes the javascript: URL the
 * Java side last loaded as its reply. call ties send and answer together under a fresh callback id
 * taken from the callbacks counter. The tests cover message handling, the Page, UI, Storage and
 * Share plugins, injected file addresses and the offline error page.
 */
package com.evnonix.magic.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.hybrid.jsbridge.BridgeWebView;
import com.evnonix.magic.page.message_list.MessageListActivity;
import com.evnonix.magic.utils.FileUtils;
import com.evnonix.magic.utils.StorageUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeActivityTest extends AppTest {

    /**
     * The script the Java side loads to ask the page for its queue; send checks it was loaded
     * right after the ping.
     */
    private static final String FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    /**
     * Prefix of the script that delivers an answer; the answer JSON follows as a single-quoted
     * literal closed by "');".
     */
    private static final String ANSWER = "javascript:WebViewJavascriptBridge._handleMessageFromObjC('";

    /**
     * Counter behind call's callback ids; JUnit makes a new instance per test, so it starts at
     * zero in each test.
     */
    private int callbacks;

    /** A served web page, as the notices link it. */
    private static String pageLink() {
        // Takes the link of the second promotion (index 1) from the notices the server answers, so
        // the tests depend on that entry holding a page link.
        return ask("/v1/misc/promote_notice", "{}").getAsJsonArray("promotiones").get(1).getAsJsonObject()
                .get("link").getAsString();
    }

    private static ActivityController<JsBridgeActivity> open(String url) {
        // The activity reads its address from the url extra; setup runs it through create, start
        // and resume before returning the controller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsBridgeActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(JsBridgeActivity.class, intent).setup();
    }

    /** The page's web view, after the page has loaded. */
    private static BridgeWebView loaded(JsBridgeActivity page) {
        // The activity's last loaded URL is the page address; replaying onPageStarted then
        // onPageFinished for it marks the page loaded, which releases held answers and injects the
        // bridge script.
        BridgeWebView web = (BridgeWebView) page.getContentView();
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return web;
    }

    /** The page hands its queue over, as the bridge script does: a ping, then the queue on the Java side's fetch. */
    private static void send(BridgeWebView web, String queue) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The ping must be consumed (true) and must make the Java side load FETCH_QUEUE, just as
        // the page would see before handing over its queue.
        assertTrue(client.shouldOverrideUrlLoading(web, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals(FETCH_QUEUE, shadowOf(web).getLastLoadedUrl());
        // URLEncoder writes a space as '+', so it is rewritten as %20 to keep the queue
        // percent-encoded only; for example "a b" travels as a%20b.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/"
                + URLEncoder.encode(queue, "UTF-8").replace("+", "%20"));
    }

    /**
     * Builds a message by plain concatenation: params is raw JSON inserted unquoted, and
     * callbackId is added only when an answer is wanted. For example
     * message("UI","toast","{}",null) gives
     * {"data":{"plugin":"UI","service":"toast","params":{}}}. Names are not escaped, so they must
     * hold no quotes.
     */
    private static String message(String plugin, String service, String params, String callbackId) {
        return "{\"data\":{\"plugin\":\"" + plugin + "\",\"service\":\"" + service + "\",\"params\":" + params + "}"
                + (callbackId == null ? "" : ",\"callbackId\":\"" + callbackId + "\"") + "}";
    }

    /** Sends one message that wants an answer and returns the answer the page's script gets for it. */
    private JSONObject call(BridgeWebView web, String plugin, String service, String params) throws Exception {
        // Ids run cb_1_1500000000000, cb_2_1500000000000 and so on within one test, so each answer
        // can be matched to its own call.
        String callbackId = "cb_" + (++callbacks) + "_1500000000000";
        send(web, "[" + message(plugin, service, params, callbackId) + "]");
        return answer(web, callbackId);
    }

    /** The answer last sent to the page: its responseId must be the callback id, its data is JSON. */
    private static JSONObject answer(BridgeWebView web, String callbackId) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // Fails unless the last loaded URL is an answer script, meaning something was actually
        // sent back.
        assertTrue(url, url.startsWith(ANSWER) && url.endsWith("');"));
        // the text the single-quoted script literal stands for
        String literal = url.substring(ANSWER.length(), url.length() - 3);
        StringBuilder json = new StringBuilder();
        // Undoes the literal's escaping: a backslash is dropped and the next character taken as
        // is, so \' becomes ' and \\ becomes \. A bare quote would end the script literal early,
        // hence the check that none is left unescaped.
        for (int i = 0; i < literal.length(); i++) {
            assertTrue(url, literal.charAt(i) != '\'');
            json.append(literal.charAt(i) == '\\' ? literal.charAt(++i) : literal.charAt(i));
        }
        JSONObject message = new JSONObject(json.toString());
        // responseData is itself a JSON string inside the message, so it is parsed a second time.
        assertEquals(callbackId, message.getString("responseId"));
        return new JSONObject(message.getString("responseData"));
    }

    @Test
    public void webLinkOpensThePageUnderItsToolbarAndThePagesMessagesAreAnswered() throws Exception {
        String link = pageLink();
        MessageListActivity notices = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.list);
        int[] position = {-1};
        // The notices load asynchronously; the poll looks for a PromoteItem with the same link and
        // remembers its position.
        waitFor("the notice with the page", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof MiscApi.PromoteItem && link.equals(((MiscApi.PromoteItem) item).link)) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        // The click starts JsBridgeActivity; building it from that captured intent gives it
        // exactly the extras the list put in.
        list.performItemClick(null, position[0], 0);
        Intent intent = nextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), intent.getComponent().getClassName());
        JsBridgeActivity page = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        BridgeWebView web = (BridgeWebView) page.getContentView();
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // A page opened from a notice keeps the toolbar shown above the web view.
        assertTrue(page.getToolbarWrapper().getView().isShown());

        loaded(page);
        // After loading, the activity injects the asset script as a javascript: URL, so the last
        // URL is exactly that prefix plus the asset text.
        String script = StorageUtils.readAssetText("ttyc-hybrid.js.txt");
        assertEquals("javascript:" + script, shadowOf(web).getLastLoadedUrl());

        // A message without a callbackId expects no answer; its effect shows in the toolbar title
        // view.
        send(web, "[" + message("Page", "updateTitle", "{\"title\":\"进京证免费办\"}", null) + "]");
        assertEquals("进京证免费办", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"promote\",\"key\":\"seen\",\"value\":true}", null) + "]");
        // Storage keeps the JSON type of a value: the stored true comes back as Boolean true, not
        // as a string.
        assertEquals(true, call(web, "Storage", "getItem", "{\"name\":\"promote\",\"key\":\"seen\"}").get("result"));
    }

    @Test
    public void bridgeParsesTheQueueAndAnswersByCallbackIdOnceThePageHasLoaded() throws Exception {
        JsBridgeActivity page = open(pageLink()).get();
        BridgeWebView web = (BridgeWebView) page.getContentView();

        // before the page has loaded, the answer waits
        send(web, "[" + message("Storage", "getItem", "{\"name\":\"n\",\"key\":\"k\"}", "cb_early") + "]");
        // The fetch script is still the last URL loaded, so no answer script has gone out yet.
        assertEquals(FETCH_QUEUE, shadowOf(web).getLastLoadedUrl());
        loaded(page);
        // Loading releases the held answer; a key never set reads back as a null result.
        assertTrue(answer(web, "cb_early").isNull("result"));

        // each message of a queue is handled in turn; an answer goes back under its message's callback id
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"n\",\"key\":\"k\",\"value\":\"v\"}", null)
                + "," + message("Storage", "getItem", "{\"name\":\"n\",\"key\":\"k\"}", "cb_1_2")
                + "," + message("UI", "toast", "{\"message\":\"第三条\"}", "cb_1_3") + "]");
        // The toast came from the third message, yet the last answer is still cb_1_2's, so the
        // toast service sends no answer even though that message carried a callback id.
        assertEquals("第三条", ShadowToast.getTextOfLatestToast());
        assertEquals("v", answer(web, "cb_1_2").get("result"));

        // an unknown plugin or service answers an error
        JSONObject error = call(web, "Nope", "toast", "{}");
        // An unknown plugin answers code -1, and so does an unknown service of a known plugin.
        assertEquals(-1, error.getInt("code"));
        assertEquals(-1, call(web, "Page", "nope", "{}").getInt("code"));
    }

    @Test
    public void answersWithAnApostropheOrFromAnotherThreadReachThePage() throws Exception {
        BridgeWebView web = loaded(open(pageLink()).get());
        // The apostrophe must be escaped inside the answer literal, which answer's loop checks and
        // undoes.
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"n\",\"key\":\"k\",\"value\":\"it's\"}", null) + "]");
        assertEquals("it's", call(web, "Storage", "getItem", "{\"name\":\"n\",\"key\":\"k\"}").get("result"));
        // callHandler runs off the main thread; the poll waits until a loaded URL mentions the
        // handler name, so such a call must still reach the web view.
        new Thread(() -> web.callHandler("refresh", new JSONObject())).start();
        waitFor("the message sent from another thread", () -> shadowOf(web).getLastLoadedUrl().contains("refresh"));
    }

    @Test
    public void messagesLackingTheirPartsAreAnsweredOrDroppedWithoutACrash() throws Exception {
        JsBridgeActivity page = open(pageLink()).get();
        BridgeWebView web = loaded(page);
        // The first message has a handlerName but no plugin or service; the second answers a
        // callback id the Java side never issued. Neither may crash the bridge.
        send(web, "[{\"handlerName\":\"nope\",\"data\":{}},{\"responseId\":\"cb_gone\",\"responseData\":\"{}\"}]");
        // The bridge still works afterwards: Share's share with empty params answers code -1.
        assertEquals(-1, call(web, "Share", "share", "{}").getInt("code"));
        // A confirm without buttons shows the one-button alert layout, and tapping btn_alert
        // answers 0.
        send(web, "[" + message("UI", "confirm", "{\"message\":\"已提交\"}", "cb_none") + "]");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert).performClick();
        assertEquals(0, answer(web, "cb_none").getInt("result"));
        // closeWithResult with no result still finishes the page with RESULT_OK.
        send(web, "[" + message("Page", "closeWithResult", "{}", null) + "]");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void injectedAddressesServeFilesOfTheAppsPictureFolderOnly() throws Exception {
        BridgeWebView web = loaded(open(pageLink()).get());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // One file in FileUtils' cache directory, which may be served, and one in the app's files
        // directory, which must not be.
        File picture = new File(FileUtils.getCacheDirectory(), "StartupImage.jpg");
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "account.txt");
        Files.write(picture.toPath(), new byte[] {1});
        Files.write(data.toPath(), new byte[] {1});
        String marker = server.url() + "/**injection**";
        // Both shouldInterceptRequest overloads are checked; for the WebResourceRequest one, a
        // dynamic proxy answers every method with the Uri, so getUrl returns the files-directory
        // address.
        assertNotNull(client.shouldInterceptRequest(web, marker + picture.getPath()));
        assertNull(client.shouldInterceptRequest(web, marker + data.getPath()));
        assertNull(client.shouldInterceptRequest(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(marker + data.getPath()))));
    }

    @Test
    public void pagePluginTitlesTheBarAddsItemsHidesTheBarAndClosesWithAResult() throws Exception {
        JsBridgeActivity page = open(pageLink()).get();
        BridgeWebView web = loaded(page);

        // An item added with a callback id shows in the first right toolbar slot, and tapping it
        // answers an empty object (length 0).
        send(web, "[" + message("Page", "addNavigationItem", "{\"title\":\"分享\"}", "cb_item") + "]");
        TextView item = (TextView) page.findViewById(R.id.tv_toolbar_right_item_1);
        assertTrue(item.isShown());
        assertEquals("分享", item.getText().toString());
        item.performClick();
        assertEquals(0, answer(web, "cb_item").length());
        // Clearing the items hides the slot again.
        send(web, "[" + message("Page", "clearNavigationItems", "{}", null) + "]");
        assertFalse(item.isShown());

        View bar = page.getToolbarWrapper().getView();
        // Hiding the bar sets it GONE, and showing it again restores VISIBLE.
        send(web, "[" + message("Page", "setNavigationBarHidden", "{\"hidden\":true}", null) + "]");
        assertEquals(View.GONE, bar.getVisibility());
        send(web, "[" + message("Page", "setNavigationBarHidden", "{\"hidden\":false}", null) + "]");
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The result object comes back as a JSON string in the result intent's result extra.
        send(web, "[" + message("Page", "closeWithResult", "{\"result\":{\"paid\":1}}", null) + "]");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, new JSONObject(shadowOf(page).getResultIntent().getStringExtra("result")).getInt("paid"));
    }

    @Test
    public void uiPluginShowsDialogsWaitingAndToastsAndAnswersWithTheTappedButton() throws Exception {
        JsBridgeActivity page = open(pageLink()).get();
        BridgeWebView web = loaded(page);

        // buttonCapture labels btn_alert, and tapping it answers result 0.
        send(web, "[" + message("UI", "alert", "{\"title\":\"提示\",\"message\":\"已提交\",\"buttonCapture\":\"好\"}", "cb_alert") + "]");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("好", ((TextView) alert.findViewById(R.id.btn_alert)).getText().toString());
        alert.findViewById(R.id.btn_alert).performClick();
        assertEquals(0, answer(web, "cb_alert").getInt("result"));

        // With two buttons the second one goes on btn_confirm_left, and tapping it answers its
        // index 1.
        send(web, "[" + message("UI", "confirm", "{\"message\":\"确定取消？\",\"buttons\":[\"确定\",\"再想想\"]}", "cb_two") + "]");
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView second = (TextView) confirm.findViewById(R.id.btn_confirm_left);
        assertEquals("再想想", second.getText().toString());
        second.performClick();
        assertEquals(1, answer(web, "cb_two").getInt("result"));

        // Three buttons become an AlertDialog list; clicking item 2 answers 2, the tapped button's
        // index.
        send(web, "[" + message("UI", "confirm", "{\"title\":\"选择\",\"message\":\"付款方式\",\"buttons\":[\"微信\",\"支付宝\",\"银行卡\"]}", "cb_three") + "]");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.getListView().isShown());
        assertEquals(3, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(2);
        assertEquals(2, answer(web, "cb_three").getInt("result"));

        // closeWaiting dismisses the same dialog showWaiting opened.
        send(web, "[" + message("UI", "showWaiting", "{\"message\":\"请稍候\"}", null) + "]");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        send(web, "[" + message("UI", "closeWaiting", "{}", null) + "]");
        assertFalse(waiting.isShowing());

        // A toast with an option object still shows its message.
        send(web, "[" + message("UI", "toast", "{\"message\":\"已保存\",\"option\":{\"duration\":1,\"position\":1}}", null) + "]");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePluginKeepsEachNamesValuesUntilRemovedOrCleared() throws Exception {
        BridgeWebView web = loaded(open(pageLink()).get());

        // Values of three JSON types go under one name, and the same key under a second name,
        // showing that names keep separate values.
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"cart\",\"key\":\"city\",\"value\":\"北京\"}", null) + "]");
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"cart\",\"key\":\"count\",\"value\":3}", null) + "]");
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"cart\",\"key\":\"car\",\"value\":{\"no\":\"京A12345\"}}", null) + "]");
        send(web, "[" + message("Storage", "setItem", "{\"name\":\"other\",\"key\":\"city\",\"value\":\"上海\"}", null) + "]");

        assertEquals("北京", call(web, "Storage", "getItem", "{\"name\":\"cart\",\"key\":\"city\"}").get("result"));
        // The number comes back as an Integer 3, compared as a boxed object.
        assertEquals(3, call(web, "Storage", "getItem", "{\"name\":\"cart\",\"key\":\"count\"}").get("result"));
        JSONObject all = call(web, "Storage", "getAllItems", "{\"name\":\"cart\"}").getJSONObject("result");
        // All three keys of cart come back, the object value intact.
        assertEquals(3, all.length());
        assertEquals("京A12345", all.getJSONObject("car").getString("no"));

        send(web, "[" + message("Storage", "removeItem", "{\"name\":\"cart\",\"key\":\"city\"}", null) + "]");
        // A removed key reads back as a null result.
        assertTrue(call(web, "Storage", "getItem", "{\"name\":\"cart\",\"key\":\"city\"}").isNull("result"));
        send(web, "[" + message("Storage", "clear", "{\"name\":\"cart\"}", null) + "]");
        // clear empties only cart: the other name still holds its city.
        assertEquals(0, call(web, "Storage", "getAllItems", "{\"name\":\"cart\"}").getJSONObject("result").length());
        assertEquals("上海", call(web, "Storage", "getItem", "{\"name\":\"other\",\"key\":\"city\"}").get("result"));
    }

    @Test
    public void sharePluginChecksSupportAndSharesTheWebPageThroughWeChat() throws Exception {
        BridgeWebView web = loaded(open(pageLink()).get());
        // Support for sharing is reported as true under the test setup.
        assertEquals(true, call(web, "Share", "checkSupportShare", "{}").get("result"));

        String link = server.url() + "/pages/shop/1.html";
        String icon = server.url() + "/img/service_by.png";
        // The share is sent asynchronously, so the number of requests already sent through
        // WXAPIFactory is taken first and the wait looks for it to grow.
        int before = WXAPIFactory.getTestSentRequests().size();
        send(web, "[" + message("Share", "share", "{\"type\":2,\"content\":{\"title\":\"汽车管家朝阳店\",\"desc\":\"营业时间 9:00-18:00\","
                + "\"link\":\"" + link + "\",\"icon\":\"" + icon + "\"}}", null) + "]");
        waitFor("the share", () -> WXAPIFactory.getTestSentRequests().size() > before);

        List<BaseReq> sent = WXAPIFactory.getTestSentRequests();
        SendMessageToWX.Req share = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        // A share of type 2 goes out with scene 1.
        assertEquals(1, share.scene);
        assertEquals("汽车管家朝阳店", share.message.title);
        assertEquals(link, ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        // The icon fetched from the server ends up as the thumbnail data.
        assertNotNull(share.message.thumbData);
    }

    @Test
    public void withoutNetworkTheErrorPageShowsAndItsTapReloads() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the activity show its error view instead of loading;
        // the original info is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        String link = pageLink();
        JsBridgeActivity page = open(link).get();
        BridgeWebView web = (BridgeWebView) page.getContentView();
        View error = page.getStateViewManager().getErrorView();
        assertTrue(error.isShown());
        // A null last URL shows that nothing was loaded while offline.
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, tapping the error view loads the link.
        error.performClick();
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        loaded(page);
        assertTrue(web.isShown());
    }
}
