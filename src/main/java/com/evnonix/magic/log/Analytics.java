/*
 * Static entry point for analytics: each call builds an Event and hands it to one of two
 * dispatchers, which only store it, and nothing is uploaded until flush is called. The static
 * block wires a main pipeline (store "event", with the analysis-center handler followed by a
 * second handler) and an error pipeline (store "error", with the error handler). That block needs
 * TTYCApplication.appContext set before the class is first used. pageStart and pageEnd share a
 * stack to time nested page views.
 */
package com.evnonix.magic.log;

import android.content.Context;

import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.push.Message;
import com.evnonix.magic.utils.ServerTimeSync;
import com.evnonix.magic.utils.exception.BaseException;
import com.evnonix.magic.utils.exception.ReportContent;
import com.evnonix.magic.utils.exception.ReportException;

import java.lang.reflect.Method;
import java.util.Stack;

public final class Analytics {

    private static EventDispatcher mainDispatcher;
    private static EventDispatcher errorDispatcher;

    static {
        Context context = TTYCApplication.appContext;
        EventStore store = new SharedPrefsEventStore(context, "event");
        mainDispatcher = new EventDispatcher();
        mainDispatcher.setStore(store);

        EventReportHandler talkingDataHandler = new TalkingDataReportHandler(context);
        EventReportHandler analyseCenterHandler = new AnalyseCenterReportHandler(context, talkingDataHandler);
        mainDispatcher.setNext(analyseCenterHandler);

        EventStore errStore = new SharedPrefsEventStore(context, "error");
        errorDispatcher = new EventDispatcher();
        errorDispatcher.setStore(errStore);
        errorDispatcher.setNext(new ErrorReportHandler(context));
    }

    public final static void pageShow(String name, String ref, Object params) {
        Event e = new Event("page_show")
                .addParam("name", name)
                .addParam("ref", ref)
                .addParam("params", params);
        mainDispatcher.dispatch(e);
    }

    public final static void appActive() {
        Event e = new Event("appactive");
        mainDispatcher.dispatch(e);
    }

    public final static void report(Event event) {
        mainDispatcher.dispatch(event);
    }

    public final static void appStart() {
        Event e = new Event("appstart");
        mainDispatcher.dispatch(e);
    }

    public final static void pushEvent(Message message, String name) {
        Event e = new Event("push_event");
        // tm is server-synced time in seconds, separate from the event's own device time.
        e.addParam("id", message.id)
                .addParam("event", name)
                .addParam("tm", ServerTimeSync.getServerTimeMillis() / 1000)
                .addParam("detail", message);
        mainDispatcher.dispatch(e);
    }

    /**
     * Static state shared by all callers, with no locking.
     */
    private static Stack<PageRecord> pageStack = new Stack<>();

    private static final class PageRecord {
        public String pageName;
        public long startTime;
        public long endTime;
    }

    public final static void pageStart(String pageName) {
        PageRecord pr = new PageRecord();
        pr.pageName = pageName;
        pr.startTime = System.currentTimeMillis();
        pageStack.push(pr);
    }

    public final static void pageEnd(String pageName, String ref, Object params) {
        // The top record is popped even when its name differs, and then nothing is reported; e.g.
        // pageStart("A") at 1000 ms and pageEnd("A") at 4500 ms report a duration of 3500.
        if (!pageStack.empty()) {
            PageRecord pr = pageStack.pop();
            if (pr.pageName.equals(pageName)) {
                pr.endTime = System.currentTimeMillis();
                Event e = new Event("page_show_st")
                        .addParam("name", pr.pageName)
                        .addParam("ref", ref)
                        .addParam("duration", pr.endTime - pr.startTime)
                        .addParam("params", params);
                mainDispatcher.dispatch(e);
            }
        }
    }

    /**
     * Reports exceptions whose class carries @ReportException, using the value
     * returned by the method annotated with @ReportContent as content.
     */
    public final static void reportException(BaseException e) {
        if (e == null) {
            return;
        }

        Class clazz = e.getClass();
        ReportException re = (ReportException) clazz.getAnnotation(ReportException.class);
        // Exceptions whose class lacks @ReportException are dropped without a report.
        if (re == null) {
            return;
        }

        // getMethods includes inherited public methods, so a @ReportContent method declared on a
        // superclass also qualifies.
        Method[] methods = clazz.getMethods();
        Method contentMethod = null;
        // The first public method carrying @ReportContent is used. If none exists, contentMethod
        // stays null, the exception from invoke is caught, and the content is sent as "".
        if (methods != null && methods.length != 0) {
            for (Method method : methods) {
                ReportContent rc = method.getAnnotation(ReportContent.class);
                if (rc != null) {
                    contentMethod = method;
                    break;
                }
            }
        }

        Object content = null;
        try {
            content = contentMethod.invoke(e);
        } catch (Exception ignored) {

        }

        // The annotation's code becomes the event code, the name is empty and params is null; the
        // event time is the current second.
        Event event = new Event(re.code(), "", content == null ? "" : content.toString(), null);
        errorDispatcher.dispatch(event);
    }

    /**
     * Both uploads start here; a handler that is already reporting ignores the new call.
     */
    public static void flush() {
        mainDispatcher.flush();
        errorDispatcher.flush();
    }

}
