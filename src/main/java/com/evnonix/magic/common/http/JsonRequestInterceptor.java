/*
 * Rewrites the arguments of Retrofit POST calls whose parameters all carry @JsonField into one
 * JSON request body. Each non-null argument is put under its annotation's value. The method's
 * parameter annotations are then swapped for those of JsonPostApi's single @Body parameter, so the
 * method now takes that one body argument. Mixing @JsonField with other parameters throws, and
 * calls other than POST pass through unchanged.
 */
package com.evnonix.magic.common.http;

import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.http.JsonRequestBody;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestMethodInfo;
import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public final class JsonRequestInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
    }

    @Override
    public Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args) {

        // Non-POST calls, and calls whose requestMethod is null, return args unchanged.
        if (methodInfo.requestMethod != null && methodInfo.requestMethod.equalsIgnoreCase("POST")) {
            // The annotations are saved on the first call, because requestParamAnnotations is
            // overwritten below. Later calls on the same methodInfo still need the original
            // @JsonField annotations.
            if (methodInfo.originRequestParamAnnotations == null) {
                methodInfo.originRequestParamAnnotations = methodInfo.requestParamAnnotations;
            }
            Annotation[] origRequestParamAnnotations = methodInfo.originRequestParamAnnotations;
            // 判断参数全部带有JsonField, 还是一个都不带
            boolean allJsonField = true;
            boolean hasJsonField = false;
            // With null or empty args the loop does not run and allJsonField stays true. Such a
            // call is still rewritten, into a body of "{}".
            for (int i = 0; args != null && i < args.length; i++) {
                Annotation annotation = origRequestParamAnnotations[i];
                if (annotation != null && annotation.annotationType() == JsonField.class) {
                    hasJsonField = true;
                } else {
                    allJsonField = false;
                }
            }
            if (!allJsonField && hasJsonField) {
                throw new IllegalArgumentException("参数必须全部为JsonField, 不能混合用，以后优化");
            }

            if (allJsonField) { // 全部都是JsonField

                // JsonPostApi is used here only as a template: its single method supplies a
                // ready-made @Body parameter annotation.
                Method method = JsonPostApi.class.getDeclaredMethods()[0];   // 借用一个带@Body的方法，由默认的解析方式生成参数注解
                RestMethodInfo bodyMethodInfo = new RestMethodInfo(method);
                bodyMethodInfo.init();
                // After this, methodInfo describes a single @Body parameter, which matches the
                // one-element args array returned below.
                methodInfo.requestType = RestMethodInfo.RequestType.SIMPLE;  // 需要改成SIMPLE
                methodInfo.requestParamAnnotations = bodyMethodInfo.requestParamAnnotations;   // 使用默认method的参数注解
                JSONObject json = new JSONObject();
                for (int i = 0; args != null && i < args.length; i++) {
                    Annotation annotation = origRequestParamAnnotations[i];
                    Object arg = args[i];
                    // Null arguments are skipped, so their keys are left out of the JSON.
                    if (arg != null) {
                        // This cast holds, because allJsonField being true means every annotation
                        // was a JsonField.
                        JsonField jsonField = (JsonField) annotation;
                        String fieldName = jsonField.value();
                        // A Serializable class from the com.evnonix package is turned into a
                        // nested JSONObject through Gson. If parsing fails, the original object is
                        // put instead.
                        if (arg instanceof Serializable && arg.getClass().getName().startsWith("com.evnonix")) {     // 自定义的javabean
                            String jsonBeanString = JsonUtils.gson.toJson(arg);
                            try {
                                arg = new JSONObject(jsonBeanString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        JsonUtils.putJson(json, fieldName, arg);
                    }
                }
                // For example, args "a" and 5 annotated @JsonField("name") and @JsonField("age")
                // become a single JsonRequestBody holding {"name":"a","age":5}.
                args = new Object[1];
                args[0] = new JsonRequestBody(json.toString());
            }
        }
        return args;
    }


    public interface JsonPostApi {
        @POST("/test")
        Observable<JSONObject> api(@Body JsonRequestBody requestBody);
    }
}
