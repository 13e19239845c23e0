/*
 * flatMap step that stores the uploaded image URL on the model, then calls the recognition API
 * through the app's REST adapter, passing the type jpg and that URL. The URL is stored before the
 * request, so getImageUrl returns it once recognition succeeds.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.app.AppContainer;

import rx.Observable;
import rx.functions.Func1;

final class RecogniseFunc implements Func1<String, Observable<SupportApi.RecognizeLicenceResult>> {

    private final LicenceRecognizeModel model;

    private RecogniseFunc(LicenceRecognizeModel model) {
        this.model = model;
    }

    public static Func1<String, Observable<SupportApi.RecognizeLicenceResult>> create(LicenceRecognizeModel model) {
        return new RecogniseFunc(model);
    }

    @Override
    public final Observable<SupportApi.RecognizeLicenceResult> call(String imageUrl) {
        model.imageUrl = imageUrl;
        return AppContainer.getInstance().getRestAdapter().create(SupportApi.class).recogniseLicence("jpg", imageUrl);
    }
}
