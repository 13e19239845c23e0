package com.evnonix.magic.hybrid.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evnonix.magic.utils.FileUtils;
import com.evnonix.magic.utils.StorageUtils;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    private final String TAG="BridgeWebView";

    /**
     * 通讯的js文件名
     */
    String jsAssetName = "ttyc-hybrid.js.txt";
    /**
     * 响应对象
     */
    Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
    /**
     * 执行对象 ..
     */
    Map<String, MessageHandler> handlers = new HashMap<String, MessageHandler>();
    /**
     * 默认执行对象 消息未指定handlerName时使用
     */
    MessageHandler defaultHandler = new DefaultMessageHandler();

    /**
     * 页面加载完成前缓存的待发送消息，加载完成后置为null
     */
    List<BridgeMessage> pendingMessages = new ArrayList<BridgeMessage>();

    long messageCount =0L;
    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setDefaultHandler(MessageHandler handler) {
        this.defaultHandler = handler;
    }

    private PageListener listener;

    public final PageListener getListener() {
        return listener;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    private void init() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.setWebViewClient(new BridgeWebViewClient());
    }

    public interface PageListener {
        /**
         * 页面开始加载
         */
        void onPageStart();

        /**
         * 页面加载完成
         */
        void onPageFinish();
    }


    /**
     * 配置WebviewClient，处理本地文件注入请求以及与js的通讯协议
     */
    final class BridgeWebViewClient extends WebViewClient {

        /**
         * 将带有**injection**标记的请求替换为本地文件，只取应用图片目录（FileUtils.getCacheDirectory()）下的文件
         * @param view WebView
         * @param url URL
         * @return WebResourceResponse
         */
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        	if(url!=null && url.contains("**injection**")) {
        		String injectionPath = url.substring(url.indexOf("**injection**")+"**injection**".length());
        		try {
        			 File file = new File(Uri.parse(injectionPath).getPath()).getCanonicalFile();
        			 // Canonical paths resolve .. and symbolic links before the prefix test. The
        			 // trailing separator keeps the cache directory itself, or a sibling whose
        			 // name merely starts the same way, from matching.
        			 if (!file.getPath().startsWith(new File(FileUtils.getCacheDirectory()).getCanonicalPath() + File.separator)) {
        				 return super.shouldInterceptRequest(view, url);
        			 }
        			 FileInputStream is = new FileInputStream(file);
        			  return new WebResourceResponse(
        	                  "image/*",
        	                  "binary",
        	                  is
        	                );
        		} catch (Throwable e) {
        			e.printStackTrace();
        		} 
        	}
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * 将带有**injection**标记的请求替换为本地文件，只取应用图片目录（FileUtils.getCacheDirectory()）下的文件
         * @param view WebView
         * @param request Request
         * @return WebResourceResponse
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The same rule as the URL-only overload, for API 21 and later, where this
            // WebResourceRequest form is called.
            if(url!=null && url.contains("**injection**")) {
        		String injectionPath = url.substring(url.indexOf("**injection**")+"**injection**".length());
        		try {
       			 	File file = new File(Uri.parse(injectionPath).getPath()).getCanonicalFile();
       			 	if (!file.getPath().startsWith(new File(FileUtils.getCacheDirectory()).getCanonicalPath() + File.separator)) {
       			 		return super.shouldInterceptRequest(view, request);
       			 	}
       			 	FileInputStream is = new FileInputStream(file);
       			 	return new WebResourceResponse(
        	                  "image/*",
        	                  "binary",
        	                  is
        	                );
        		} catch (Throwable e) {
        			e.printStackTrace();
        		} 
        	}
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridge URLs return true so the WebView does not navigate to them; only other URLs
            // reach the default handling.
            boolean result=true;
            try {
                // Decoding first means the prefixes and payload below are compared as plain text;
                // if decoding fails, the raw URL is used.
                url = URLDecoder.decode(url,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (url.startsWith("wvjbscheme://return/")) {//wvjbscheme://return/44/message
                String callbackId=null;
                String res = null;
                String returnId[] = url.replace("wvjbscheme://return/", "").split("/");
                if(returnId.length>0){
                    callbackId=returnId[0];
                }
                final ResponseCallback function = responseCallbacks.get(callbackId);
                if (url.startsWith("wvjbscheme://return/_fetchQueue/")) {
                    res = url.replace("wvjbscheme://return/_fetchQueue/", "");
                }else{
                    String params[] = url.replace("wvjbscheme://return/", "").split("/", 2);
                    if(params.length>=2){
                        StringBuilder sb = new StringBuilder();
                        for(int i=1;i<params.length;i++){
                            sb.append(params[i]);
                        }
                        res =sb.toString();
                    }
                }
                // The callback is removed after one use, so each _fetchQueue round trip needs a
                // fresh registration from getJsResponse. A return with no matching callback is
                // dropped.
                if(function != null) {
                    function.onResponse(res);
                    responseCallbacks.remove(callbackId);
                }
            } else if (url.startsWith("wvjbscheme://")) {
                if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                    getJsResponse(BridgeWebView.this, "javascript:WebViewJavascriptBridge._fetchQueue();");
                }
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (getListener() != null) {
                getListener().onPageStart();
            }
            super.onPageStarted(view, url, favicon);
        }

       @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
           if (getListener() != null) {
                getListener().onPageFinish();
           }
            // The bridge script is loaded before the queued messages are flushed, because each
            // flushed command calls WebViewJavascriptBridge._handleMessageFromObjC. Setting
            // pendingMessages to null switches dispatchMessage to immediate sends for the rest of
            // this view's life, including later page loads.
            loadUrl("javascript:" + StorageUtils.readAssetText(jsAssetName));
            if (pendingMessages != null) {
                for (BridgeMessage messageQueueMsg : pendingMessages) {
                    sendMessageToJs(messageQueueMsg);
                }
                pendingMessages = null;
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }


    /**
     * 发送消息给js，页面加载完成前先加入消息队列
     *
     * @param message 消息体，参见协议
     */
    final void dispatchMessage(BridgeMessage message) {
        // pendingMessages is non-null only before the first onPageFinished; after that, messages
        // go straight out.
        if (this.pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            sendMessageToJs(message);
        }
    }

    /**
     * 发送信息给js
     *
     * @param message 消息体
     */
    private void sendMessageToJs(BridgeMessage message) {
        //后一个字符不是\而且是"的匹配\"
        //(\\)([^utrn])的部分替换成\\\\$1$2
        String messageJson = message.toJson();
        // The JSON is placed inside a single-quoted JavaScript string, so it is escaped in three
        // passes. First, a backslash followed by anything but u, t, r or n gains two more, so an
        // escaped quote \" becomes \\\". Second, a quote not preceded by a backslash becomes \",
        // turning {"a":1} into {\"a\":1}. Third, every apostrophe becomes \'.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])",
                "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("'", "\\\\'");
        final String javascriptCommand =
                String.format("javascript:WebViewJavascriptBridge._handleMessageFromObjC('%s');", messageJson);
        // loadUrl runs directly on the main thread; from any other thread, the command is posted
        // to the view's message queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
        		this.loadUrl(javascriptCommand);
        } else {
        		post(() -> loadUrl(javascriptCommand));
        }
    }

    /**
     * 获取 js 反馈
     *
     * @param view WebView
     * @param url  调用的js命令
     */
    final void getJsResponse(WebView view, String url) {
    	view.loadUrl(url);
        final String functionName = url.replace("javascript:WebViewJavascriptBridge.","").replaceAll("\\(.*\\);","");
        final ResponseCallback functionInJs = new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                Log.e("hybrid", "flushMessageQueue:"+data);
                List<BridgeMessage> list ;
                try {
                    // parse keeps only the messages read before any JSON error, so a malformed
                    // reply may give an empty list and nothing happens.
                    list = BridgeMessage.parse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (list.size() != 0) {
                    Log.e("hybrid", "flushMessageQueue:1");
                    for (int i = 0; i < list.size(); i++) {
                        BridgeMessage message = list.get(i);
                        String responseId = message.getResponseId();

                        // A message with a responseId answers an earlier request: its responseData
                        // goes to the stored callback, which is then removed.
                        if (!TextUtils.isEmpty(responseId)) {
                            ResponseCallback function = responseCallbacks.get(responseId);
                            String responseData = message.getResponseData();
                            if (function != null) {
                                function.onResponse(responseData);
                                responseCallbacks.remove(responseId);
                            }
                           
                        } else {
                            final ResponseCallback responseFunction;
                            final String callbackId = message.getCallbackId();
                            // A message with a callbackId expects an answer. The handler gets a
                            // callback that sends its data back as a new message whose responseId
                            // is that callbackId. Without a callbackId, the handler's reply is
                            // discarded.
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = new ResponseCallback() {
                                    @Override
                                    public void onResponse(String data) {
                                        BridgeMessage message = new BridgeMessage();
                                        message.setResponseId(callbackId);
                                        message.setResponseData(data);
                                        dispatchMessage(message);
                                    }
                                };
                            } else {
                                responseFunction = new ResponseCallback() {
                                    @Override
                                    public void onResponse(String data) {
                                        // do nothing
                                    }
                                };
                            }
                            MessageHandler handler;
                            // A named message goes to the registered handler of that name, and an
                            // unknown name means it is skipped with no reply; unnamed messages go
                            // to defaultHandler.
                            if (!TextUtils.isEmpty(message.getHandlerName())) {
                                handler = handlers.get(message.getHandlerName());
                            } else {
                                Log.e("hybrid", "flushMessageQueue:2");
                                handler = defaultHandler;
                            }
                            if (handler != null) {
                                handler.handle(message.getData(), responseFunction);
                            }
                            
                        }
                    }
                }
            }
        };
        responseCallbacks.put(functionName, functionInJs);
    }

	/**
     * 发送消息给JS
     *
     * @param handlerName name 如果null用default
     * @param data        JSON格式的data
     */
    public final void callHandler(String handlerName, JSONObject data) {
        // An empty or null handlerName leaves the field unset, so toJson omits that key. No
        // callbackId is set either, so no reply is tracked for this message.
        BridgeMessage message = new BridgeMessage();
        message.setData(data);
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        dispatchMessage(message);
    }
}
